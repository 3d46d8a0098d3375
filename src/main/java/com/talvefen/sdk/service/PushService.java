/*
 * Android service holding one TCP connection to the push host: listen writes an AUTH line carrying
 * the access token, then passes each non-empty line it reads to every registered IPushCallback.
 * startConnection runs listen on a daemon worker thread. That start comes from onStartCommand,
 * from a callback registering through the binder, or from the static connect when an instance
 * already exists. disconnect sets closing and closes the socket so that the blocking read ends,
 * and closing decides whether listen reports the failure.
 */
package com.talvefen.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.config.AppSettings;
import com.talvefen.sdk.config.AuthKeys;
import com.talvefen.sdk.util.AccountPrefs;
import com.talvefen.sdk.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public class PushService extends Service {

    public static final String ACTION_LISTEN = "com.talvefen.sdk.push.listen";
    public static final String ACTION_CONNECT = "com.talvefen.sdk.push.connect";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Set in onCreate and cleared in onDestroy; connect uses it to skip the Intent when the
     * service already exists.
     */
    private static volatile PushService running;

    /**
     * Keyed by tag, so registering again under a tag replaces the earlier callback; concurrent
     * because the worker iterates while binder threads add.
     */
    private final ConcurrentHashMap<String, IPushCallback> callbacks = new ConcurrentHashMap<String, IPushCallback>();
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean closing;
    private Thread worker;

    private final IPushService.Stub binder = new IPushService.Stub() {
        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void registerCallback(String tag, IPushCallback callback) {
            callbacks.put(tag, callback);
            startConnection();
        }

        @Override
        public void disconnect() {
            PushService.this.disconnect();
        }
    };

    public static void connect(Context context) {
        PushService service = running;
        if (service != null) {
            service.startConnection();
        } else {
            Intent intent = new Intent(context, PushService.class);
            intent.setAction(ACTION_CONNECT);
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startConnection();
        // START_STICKY has the system recreate a killed service, which calls onStartCommand and so
        // startConnection again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = null;
        disconnect();
        super.onDestroy();
    }

    /**
     * Prefers the in-memory token from AuthKeys and falls back to the stored account; null means
     * no connection is attempted.
     */
    private String token() {
        String token = AuthKeys.getAccessToken();
        if (token == null) {
            Account account = AccountPrefs.getAccount(this);
            if (account != null) {
                token = account.getAccessToken();
            }
        }
        return token;
    }

    /**
     * Synchronized so two callers cannot both see no live worker and each start a thread.
     */
    synchronized void startConnection() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        final String token = token();
        if (token == null) {
            return;
        }
        // Reset before the thread starts, so an earlier disconnect does not hide this session's
        // errors.
        closing = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                listen(token);
            }
        }, "talvefen-push");
        worker.setDaemon(true);
        worker.start();
    }

    synchronized void disconnect() {
        closing = true;
        // Read once into a local because the worker may null the field; closing makes a blocked
        // connect or readLine throw.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void listen(String token) {
        Socket s = new Socket();
        // Published before connecting so disconnect can close it even during the five-second
        // connect.
        socket = s;
        try {
            s.connect(new InetSocketAddress(AppSettings.getPushHost(), AppSettings.getPushPort()), 5000);
            OutputStream os = s.getOutputStream();
            os.write(("AUTH " + token + "\n").getBytes(UTF8));
            os.flush();
            // Set once AUTH is written; no reply from the server is checked before onConnected
            // goes out.
            connected = true;
            Logger.info("push connected");
            for (IPushCallback cb : callbacks.values()) {
                try {
                    cb.onConnected();
                } catch (RemoteException e) {
                    Logger.error(e);
                }
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                for (IPushCallback cb : callbacks.values()) {
                    try {
                        cb.onMessage(line);
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
            }
        } catch (Exception e) {
            // A failure after disconnect is expected, so only unrequested failures reach onError.
            if (!closing) {
                Logger.error("push failed: " + e);
                for (IPushCallback cb : callbacks.values()) {
                    try {
                        cb.onError();
                    } catch (RemoteException re) {
                        Logger.error(re);
                    }
                }
            }
        } finally {
            // onClose goes out only if onConnected did, so a failed connect produces onError
            // alone.
            boolean wasConnected = connected;
            connected = false;
            socket = null;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            if (wasConnected) {
                for (IPushCallback cb : callbacks.values()) {
                    try {
                        cb.onClose();
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
            }
        }
    }
}
