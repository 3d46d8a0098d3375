package com.talvefen.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.config.AppSettings;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.l;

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

    private static volatile PushService running;

    private final ConcurrentHashMap<String, b_2> callbacks = new ConcurrentHashMap<String, b_2>();
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean closing;
    private Thread worker;

    private final c.a binder = new c.a() {
        @Override
        public boolean a() {
            return connected;
        }

        @Override
        public void a(String tag, b_2 callback) {
            callbacks.put(tag, callback);
            startConnection();
        }

        @Override
        public void c() {
            disconnect();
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
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = null;
        disconnect();
        super.onDestroy();
    }

    private String token() {
        String token = com.talvefen.sdk.c.b_2.getAccessToken();
        if (token == null) {
            Account account = l.b(this);
            if (account != null) {
                token = account.getAccessToken();
            }
        }
        return token;
    }

    synchronized void startConnection() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        final String token = token();
        if (token == null) {
            return;
        }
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
        socket = s;
        try {
            s.connect(new InetSocketAddress(AppSettings.getPushHost(), AppSettings.getPushPort()), 5000);
            OutputStream os = s.getOutputStream();
            os.write(("AUTH " + token + "\n").getBytes(UTF8));
            os.flush();
            connected = true;
            Logger.info("push connected");
            for (b_2 cb : callbacks.values()) {
                try {
                    cb.a();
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
                for (b_2 cb : callbacks.values()) {
                    try {
                        cb.a(line);
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
            }
        } catch (Exception e) {
            if (!closing) {
                Logger.error("push failed: " + e);
                for (b_2 cb : callbacks.values()) {
                    try {
                        cb.b();
                    } catch (RemoteException re) {
                        Logger.error(re);
                    }
                }
            }
        } finally {
            boolean wasConnected = connected;
            connected = false;
            socket = null;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            if (wasConnected) {
                for (b_2 cb : callbacks.values()) {
                    try {
                        cb.c();
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
            }
        }
    }
}
