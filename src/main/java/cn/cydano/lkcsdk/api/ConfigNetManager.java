/*
 * Drives one provisioning session: checkAndStart launches a ConnectTask on the AsyncTask thread
 * pool and a one-second Timer. The task reports answering devices through the onCommand callbacks
 * into the found map. Meanwhile the timer's ProgressTask counts down, posts progress and decides
 * when to call finish. abort, which finish also calls, cancels both and clears the fields, after
 * which checkAndStart can begin a fresh session. The wake lock is taken at start and released by
 * abort.
 */
package cn.cydano.lkcsdk.api;

import android.content.Context;
import android.os.AsyncTask;

import com.talvefen.sdk.connect.ConnectTask;
import com.talvefen.sdk.connect.ConnectTaskFactory;
import com.talvefen.sdk.connect.ConnectWakeLock;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.url.UrlBuilder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One Wi-Fi provisioning session: sends the network name and password to new devices (SmartConfig,
 * or the AP-mode command when the device's access point is given) and collects the devices that
 * answer. Events to the listener: 16 each second (seconds left), then 513 with the devices found
 * (device id -> name) or -3 when none answered in time.
 */
public class ConfigNetManager implements HardwareCallback {
    private static final String TAG = "ConfigNet";
    private static final int TYPE_SMART_CONFIG = 6;
    private static final int TYPE_AP = 8;
    // The session ends this many seconds after the last new device answered.
    private static final int SETTLE_SECONDS = 5;

    private Context context;
    private String ssid;
    private String password;
    private String apSsid;
    private DataCallback listener;
    private ConnectTask task;
    private Timer timer;
    /**
     * Maps device id to the data it sent. It is written from onCommand and read on the Timer
     * thread, and replaced at each start so a session never reports an earlier one's devices.
     */
    private ConcurrentHashMap<String, String> found = new ConcurrentHashMap<String, String>();

    public ConfigNetManager(Context context, String ssid, String password) {
        this.context = context;
        setConfig(ssid, password);
    }

    public ConfigNetManager(Context context, String ssid, String password, String apSsid) {
        this.context = context;
        setApConfig(ssid, password, apSsid);
    }

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    public void setConfig(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        // A null apSsid makes checkAndStart take the SmartConfig branch.
        this.apSsid = null;
    }

    public void setApConfig(String ssid, String password, String apSsid) {
        this.ssid = ssid;
        this.password = password;
        // A non-null apSsid selects the AP-mode task, which also receives apSsid as its third
        // argument.
        this.apSsid = apSsid;
    }

    /**
     * Starts the session unless one is running; the password field may never have been typed in.
     */
    public synchronized void checkAndStart() {
        // While a session runs the call does nothing; settings changed meanwhile apply at the next
        // start.
        if (task != null)
            return;
        found = new ConcurrentHashMap<String, String>();
        // A null password is sent as an empty string.
        String key = password == null ? "" : password;
        ConnectWakeLock.acquire(context);
        if (apSsid != null) {
            task = ConnectTaskFactory.create(context, TYPE_AP, new UrlBuilder(), this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ssid, key, apSsid);
        } else {
            task = ConnectTaskFactory.create(context, TYPE_SMART_CONFIG, new UrlBuilder(), this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ssid, key);
        }
        LkcLog.logMessage("ConfigNet start: " + ssid + (apSsid != null ? " via " + apSsid : ""));
        timer = new Timer();
        // First tick after one second, then every second. The tick is given its own Timer so
        // finish can tell whether that timer still belongs to the current session.
        timer.schedule(new ProgressTask(timer), 1000, 1000);
    }

    public synchronized void abort() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The wake lock is released only when a task was running, pairing it with the acquire in
        // checkAndStart.
        if (task != null) {
            task.cancel(true);
            task = null;
            ConnectWakeLock.release();
        }
    }

    private class ProgressTask extends TimerTask {
        private Timer owner;
        // Seconds left, from the setting lkc.confignet.timeout (default 60).
        private int remaining = Integer.getInteger("lkc.confignet.timeout", 60);
        private int lastCount = 0;
        private int quiet = 0;

        ProgressTask(Timer owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            remaining--;
            int count = found.size();
            // quiet counts ticks without a new device id. If a device first appears at tick 10,
            // ticks 11 to 15 raise quiet to 5 and tick 15 finishes.
            quiet = count > lastCount ? 0 : quiet + 1;
            lastCount = count;
            // With no device, only the countdown ends it: at 60, ticks 1 to 59 post 59 down to 1
            // and tick 60 finishes with -3.
            if ((count > 0 && quiet >= SETTLE_SECONDS) || remaining <= 0) {
                finish(owner);
            } else {
                // The listener is called on the Timer thread, not the main thread.
                post(16, remaining);
            }
        }
    }

    private void finish(Timer owner) {
        ConcurrentHashMap<String, String> devices;
        synchronized (this) {
            // A session aborted or restarted meanwhile reports nothing.
            if (timer != owner)
                return;
            // The map is captured before abort, and the events are posted after the lock is left,
            // so other threads can call checkAndStart or abort while the listener runs.
            devices = found;
            // Cancelling the Timer from its own tick stops later ticks; the current run completes.
            abort();
        }
        LkcLog.logMessage("ConfigNet end: " + devices.size() + " device(s)");
        if (devices.isEmpty())
            post(-3, 0);
        else
            post(513, devices);
    }

    private void post(int code, Object msg) {
        // With no listener set, events are dropped.
        if (listener != null)
            listener.onDataReceived(TAG, code, msg);
    }

    @Override
    public void onCommand(int errcode, String data) {
        LkcLog.logMessage("ConfigNet: " + data);
    }

    @Override
    public void onCommand(int errcode, HardwareCmd[] cmds) {
        // Answers arriving after abort are ignored.
        if (task == null)
            return;
        for (HardwareCmd cmd : cmds) {
            if (!found.containsKey(cmd.deviceId))
                LkcLog.logMessage("ConfigNet found: " + cmd.deviceId + " " + cmd.data);
            // A repeated device id overwrites its data but does not grow the count, so it does not
            // reset quiet.
            found.put(cmd.deviceId, cmd.data);
        }
    }

    @Override
    public void onCommand(int errcode) {
        LkcLog.logMessage("ConfigNet: round sent");
    }

    @Override
    public void onDataReceived(int commandCode, String data) {
        LkcLog.logMessage("ConfigNet: " + data);
    }
}
