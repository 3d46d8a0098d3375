/*
 * Connects a native device layer (LkcDmiInst, driven by JSON command strings) with a cloud client,
 * and keeps a local device list for the app. init sets static settings, and getInstance builds the
 * single manager, whose constructor starts two timers at once. One timer runs DevicePollTask every
 * second, rebuilding devices from the native getDevList reply and calling the cloud refresh. The
 * other drains outgoing native packets to the cloud every 100 ms. Cloud and binding-session
 * callbacks arrive in onDataReceived, which shares the countdown and pendingAdds state with the
 * timer tasks. The device list is guarded by the instance monitor.
 */
package cn.cydano.lkcsdk.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.config.AppContext;
import com.talvefen.sdk.config.AppSettings;
import com.talvefen.sdk.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class LkcDeviceManager extends EventDispatcher implements DataCallback {
    private final int retryLimit = 60;
    private LkcCloudClient cloudClient = null;
    private ConfigNetManager session = null;
    private Context context = null;
    private LkcDmiInst lkcDmi = null;
    /**
     * getFilteredDeviceList leaves out devices whose name equals this value; when it is null, no
     * filtering is done.
     */
    private String unknownDeviceName = "未识别的设备";

    private Timer pendingAddTimer = null;
    private Timer deviceListTimer = null;
    private Timer cloudPollTimer = null;

    private static LkcDeviceManager instance = null;

    /**
     * Number of one-second poll ticks to skip before the next cloud refresh. Other paths raise it
     * to defer a refresh (60, 15, 3) or lower it to hasten one (2 after login). After a refresh it
     * is reset to 5, so the next refresh comes on the sixth tick.
     */
    private int countdown = 0;

    // This List is Used to Store the Devices in Manager Lists.
    private ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    private ArrayList<DeviceInfo> filteredDevices = new ArrayList<DeviceInfo>();
    /**
     * Map of devices still waiting for a cloud add, keyed by the cloud's key string. Event 513
     * replaces it, events 514 and -4 remove keys, and PendingAddTask reads it.
     */
    private ConcurrentHashMap<String, String> pendingAdds = null;

    /**
     * Sets the static environment, HTTPS and log flags, sets up the shared context and utilities,
     * and installs a crash handler. It must take the same showLog value for both AppSettings.debug
     * and LogConfig.debugEnabled.
     */
    public static void init(Context context, boolean envTest, boolean useHttps, boolean showLog) {
        // Init the AppSettings
        AppSettings.testEnv = envTest;
        AppSettings.secure = useHttps;
        AppSettings.debug = showLog;

        // Init the AppContext
        AppContext.init(context);
        AppContext.setAppId(envTest ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID");
        AppContext.setAppSecret(envTest ? "YOUR_TEST_APP_SECRET" : "YOUR_APP_SECRET");

        // Init the AppUtils
        AppUtils.setup(context);

        // Debug Log Related
        LogConfig.debugEnabled = showLog;
        new CrashHandler().install();
    }

    /**
     * The context is used only on the first call, which builds the manager and starts its timers;
     * later calls return the same object and ignore their argument.
     */
    public static LkcDeviceManager getInstance(Context context) {
        synchronized (LkcDeviceManager.class) {
            if (instance == null) {
                instance = new LkcDeviceManager(context);
                LkcLog.logMessage("NEW CREATE");
            }
        }
        return instance;
    }

    /**
     * Linear scan comparing each entry's devIndex field; indexToTest must be non-null, since
     * equals is called on it.
     */
    private boolean containsDevice(JSONArray lists, String indexToTest) {
        boolean isInList = false;
        for (int i = 0; i < lists.size(); i++) {
            String jsonDevId = lists.getJSONObject(i).getString("devIndex");
            if (indexToTest.equals(jsonDevId)) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * Runs on deviceListTimer once a second, starting immediately, and does two jobs: it paces the
     * cloud refresh through countdown and syncs the local list from the native layer.
     */
    private class DevicePollTask extends TimerTask
    {
        @Override
        public void run()
        {
            // The Instace Should be existing.
            if (instance == null) {
                LkcLog.logMessage("！！！！！ gInst should not be NULL ！！！！");
                return;
            }

            // Send the Heart Beat
            if (countdown > 0)
            {
                countdown--;
                // Should not refresh status period
            }
            else
            {
                // When logged in, it refreshes; otherwise it posts event 256 with 0. Either way
                // countdown becomes 5, so a logged-out session is reported once every six ticks,
                // not every tick.
                if (cloudClient.isLoggedIn()) {
                    cloudClient.refresh();
                } else {
                    // Session is Expired
                    postEvent(256, 0);
                    LkcLog.logMessage("Login Info is not valid");
                }
                countdown = 5;
            }

            boolean sendNotify = false;
            // Same monitor as the synchronized list getters and removeDevice, so the list is never
            // read or changed by them mid-update.
            synchronized (instance)
            {
                String deviceInfoJson = lkcDmi.dmiJsonCommand("{\"strCmd\":\"getDevList\"}");
                LkcLog.logMessage("Get： " + deviceInfoJson);
                JSONArray deviceArray = JSON.parseObject(deviceInfoJson).getJSONArray("retData");
                LkcLog.logMessage("Total " + Integer.toString(deviceArray.size()) + " Devices from DMI");

                for (int i = 0; i < deviceArray.size(); i++) {
                    String devIndex = deviceArray.getJSONObject(i).getString("devIndex");
                    // Entries with a missing or empty devIndex are skipped entirely, so they
                    // neither create nor keep a local device.
                    if (devIndex != null && devIndex.length() > 0) {
                        DeviceInfo deviceInfo = findDevice(devIndex);
                        if (deviceInfo == null) {
                            // A new device is added first and then filled by updateFromJson, and
                            // the list-level notification is flagged.
                            deviceInfo = new DeviceInfo(instance);
                            devices.add(deviceInfo);
                            sendNotify = true;
                        }

                        // Posts a per-device event 768 carrying the devIndex only when
                        // updateFromJson reports a change.
                        boolean statusChanged = deviceInfo.updateFromJson(deviceArray.getJSONObject(i));
                        if (statusChanged)
                            postEvent(768, deviceInfo.getDevIndex());

                        deviceInfo.decrementSyncCounters();
                    }
                }

                // The removal pass runs only when the local list is longer than the native one. It
                // drops local devices whose getDescPart1 matches no devIndex. The k-- re-examines
                // the slot an element just shifted into. For example, with local [A,B,C] and
                // native [A,C], B is removed at k=1, k returns to 0 and then 1, so C is still
                // checked.
                if (devices.size() > deviceArray.size()) {
                    // One or some device is deleted..
                    for (int k = 0; k < devices.size(); k++) {
                        DeviceInfo tmpDevice = devices.get(k);
                        if (tmpDevice != null) {
                            if (!containsDevice(deviceArray, tmpDevice.getDescPart1())) {
                                devices.remove(k--);
                                sendNotify = true;
                            }
                        } else {
                            devices.remove(k--);
                        }
                    }
                }

                // A single event 768 with an empty string reports that devices were added or
                // removed, unlike the per-device form above.
                if (sendNotify == true) {
                    postEvent(768, "");
                }

                // Make Filtered Device List
                getFilteredDeviceList();

                LkcLog.logMessage("Total " + Integer.toString(devices.size()) + " Devices Put in list");
            } // End of Sync
        }
    }


    /**
     * Every 100 ms it pulls packets until dmiPullCloudPkt returns null, so a burst queued between
     * runs goes out in one pass.
     */
    private class CloudPollTask extends TimerTask
    {
        String res;
        @Override
        public void run()
        {
            // Perform the Task
            do {
                res = lkcDmi.dmiPullCloudPkt();
                if (res != null) {
                    cloudClient.sendCloudPacket(res);
                }
            } while (res != null);
        }
    }


    /**
     * Scheduled 3 s after the scan ends, then once a second. currentCount goes from 10 down, and
     * adds are resent at 9, 6 and 3. An empty map posts event 4 with the total. Reaching 0 with
     * keys left posts -5 with the number done. Both endings set countdown to 3 and cancel the
     * timer.
     */
    private class PendingAddTask extends TimerTask
    {
        int totalCount = 0;
        int currentCount = 10;
        public PendingAddTask() {
            super();
            // Captures the map size when the scan ended; later removals from pendingAdds shrink
            // the map but not this total.
            totalCount = pendingAdds.size();
        }

        @Override
        public void run()
        {
            // Every 3 seconds to send one
            if ((currentCount%3)==0 && currentCount>0) {
                for (String dds : pendingAdds.keySet()) {
                    cloudClient.addDevice(dds, pendingAdds.get(dds));
                }
            }

            // The empty-map check comes before the count check, so an add that finishes on the
            // last tick still counts as success.
            if (pendingAdds.size() == 0)
            {
                countdown = 3;	// means that successful..
                pendingAddTimer.cancel();
                pendingAddTimer = null;
                postEvent(4, totalCount);
            }
            else
            if (currentCount > 0) {
                postEvent(17, currentCount);
                currentCount--;
            }
            else {
                // For example, with totalCount 4 and one key still pending, event -5 carries 3.
                int finished = totalCount - pendingAdds.size();
                postEvent(-5, finished);
                countdown = 3;
                pendingAddTimer.cancel();
                pendingAddTimer = null;
            }
        }
    };


    // This Function Should Hold the Lock of Instance
    public DeviceInfo findDevice(String index)
    {
        // Returns the first device whose getDevIndex equals index, or null. Every entry and its
        // devIndex must be non-null.
        int count = devices.size();

        for (int i = 0; i < count; ++i)
        {
            DeviceInfo dev = devices.get(i);
            if (dev.getDevIndex().equals(index))
            {
                return dev;
            }
        }

        return null;
    }

    /**
     * Cancelling any running timer first keeps a single PendingAddTask alive; the new task takes
     * its total from the current pendingAdds.
     */
    private void startPendingAddCheck()
    {
        // And Make a Timer Task To Finish The Checking
        if (pendingAddTimer != null)
            pendingAddTimer.cancel();

        // Create the Pending Add Check Timer
        pendingAddTimer = new Timer();
        pendingAddTimer.schedule(new PendingAddTask(), 3000, 1000);
    }

    @Override
    public void onDataReceived(String topic, int code, Object msg) {
        switch (code)
        {
            case 512:
            {
                // Register the cloud device list in the DMI
                countdown = 60;
                // msg is inserted unquoted as the setValue value, so its string form must already
                // be JSON. countdown was set to 60 just before, which defers the next cloud
                // refresh by about a minute.
                String jsonParam = String.format("{\"strCmd\":\"regCloudDevList\",\"setValue\":%s}", msg);
                lkcDmi.dmiJsonCommand(jsonParam);
            }
            break;

            case 385:
            {
                // Defers the refresh the same way, then forwards the event unchanged.
                countdown = 60;
                postEvent(code, msg);
            }
            break;

            case 513:
            {
                // msg must be a ConcurrentHashMap of String to String. It becomes the live
                // pendingAdds map and is also forwarded before the pending-add timer restarts.
                pendingAdds = (ConcurrentHashMap<String, String>) msg;
                LkcLog.logMessage("Scanning End    " + Integer.toString(pendingAdds.size()));
                for(String index : pendingAdds.keySet()){
                    String value = pendingAdds.get(index);
                    LkcLog.logMessage(index + "  " + value);
                }
                postEvent(code, msg);
                startPendingAddCheck();
            }
            break;

            case 514:
            {
                // Clean Up The Pending Add.
                if (pendingAdds.containsKey((String)msg))
                    pendingAdds.remove((String)msg);
                LkcLog.logMessage("ADD success: " + (String)msg);
            }
            break;

            case -4:
            {
                // Clean Up The Pending Add.
                String desc1 = ((String)msg).substring(0, ((String)msg).indexOf('('));
                // msg must contain '('. The text before its first '(' is the key, so "ABC(x)"
                // removes "ABC". Without '(', substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                if (pendingAdds.containsKey(desc1))
                    pendingAdds.remove(desc1);
                LkcLog.logMessage("Removing ADD-OP failed: " + desc1);
            }
            break;

            default:
                // Just Send out the Event.
                postEvent(code, msg);
                break;
        }
    }

    public void updateBasicInfo(String nickName)
    {
        cloudClient.updateBasicInfo(nickName);
    }

    public void changePassword(String oldPassword, String newPassword) {
        cloudClient.changePassword(oldPassword, newPassword);
    }

    public void registerMobile(String mobile, String mobileCode, String password) {
        cloudClient.registerMobile(mobile, mobileCode, password);
    }

    /**
     * Copies under the instance lock, so callers can iterate while the poll task keeps changing
     * devices.
     */
    public synchronized ArrayList<DeviceInfo> getDeviceList()
    {
        LkcLog.logMessage("LIST:Get The Device LIST ........");
        return new ArrayList<DeviceInfo>(devices);
    }

    public void uploadAvatar(String path)
    {
        cloudClient.uploadAvatar(path);
    }

    /**
     * Sends pauseCommProc with 0, the counterpart of the 1 that startBind and startApBind send.
     */
    public void stopBind() {
        if (session != null)
            session.abort();
        String jsonParam = String.format("{\"strCmd\":\"pauseCommProc\",\"setValue\":%d}", 0);
        lkcDmi.dmiJsonCommand(jsonParam);
    }

    public void startBind(String ssid, String password)
    {
        // One session is reused: an existing one is aborted and reconfigured, and this manager is
        // its listener, so its results come through onDataReceived.
        if (session == null) {
            session = new ConfigNetManager(context, ssid, password);
            session.setListener(this);
        }
        else {
            session.abort();
            session.setConfig(ssid, password);
        }

        // pauseCommProc 1 is sent to the native layer before the session check starts.
        String jsonParam = String.format("{\"strCmd\":\"pauseCommProc\",\"setValue\":%d}", 1);
        lkcDmi.dmiJsonCommand(jsonParam);

        // Start the CHeck
        session.checkAndStart();
    }

    /**
     * Same flow as startBind, with an extra access-point SSID passed to the session.
     */
    public void startApBind(String ssid, String password, String apSsid)
    {
        if (session == null) {
            session = new ConfigNetManager(context, ssid, password, apSsid);
            session.setListener(this);
        }
        else {
            session.abort();
            session.setApConfig(ssid, password, apSsid);
        }

        String jsonParam = String.format("{\"strCmd\":\"pauseCommProc\",\"setValue\":%d}", 1);
        lkcDmi.dmiJsonCommand(jsonParam);

        // Start the CHeck
        session.checkAndStart();
    }



    public synchronized ArrayList<DeviceInfo> getFilteredDeviceList()
    {
        // The filtered list is rebuilt in place under the instance lock; callers get a copy, which
        // the next poll leaves as it is.
        if (unknownDeviceName != null) {
            filteredDevices.clear();
            // filter out the devices whose name equals unknownDeviceName
            for (int i = 0; i < devices.size(); i++) {
                DeviceInfo deviceInfo = devices.get(i);
                // Entries whose name equals unknownDeviceName are dropped; getDevName must be
                // non-null for every entry.
                if (deviceInfo != null && !deviceInfo.getDevName().equals(unknownDeviceName)) {
                    filteredDevices.add(deviceInfo);
                }
            }
        } else {
            filteredDevices = devices;
        }

        LkcLog.logMessage("LIST:Filtered List size is : " + Integer.toString(filteredDevices.size()));

        return new ArrayList<DeviceInfo>(filteredDevices);
    }

    /**
     * Binds to the native and cloud singletons and registers for cloud callbacks. It then starts
     * the device poll immediately at a 1000 ms period and the cloud drain at a 100 ms period, each
     * on its own Timer thread.
     */
    private LkcDeviceManager(Context context) {
        super();
        this.context = context;
        lkcDmi = LkcDmiInst.getInstance();
        cloudClient = LkcCloudClient.getInstance(context);
        cloudClient.addListener(this);

        devices.clear();

        // Create the Device List Poll Timer
        deviceListTimer = new Timer();
        deviceListTimer.schedule(new DevicePollTask(), 0, 1000);

        // Create the Cloud Communication Timer
        cloudPollTimer = new Timer();
        cloudPollTimer.schedule(new CloudPollTask(), 0, 100);
    }

    /**
     * Cancels both poll timers, aborts any binding session and unregisters from the cloud client.
     * It then clears the singleton, so the next getInstance builds a fresh manager.
     */
    public void release()
    {
        if (deviceListTimer != null)
            deviceListTimer.cancel();
        if (cloudPollTimer != null)
            cloudPollTimer.cancel();
        if (session != null)
            session.abort();
        cloudClient.removeListener(this);
        instance = null;
    }

    public void removeDevice(DeviceInfo deviceInfo)
    {
        // If instance is null, this only logs. Otherwise the device is deleted natively by its
        // index, in the cloud by MAC, and locally, all under the lock; the event 768 with an empty
        // string is posted after the lock is released.
        LkcLog.logMessage("to Removing Device :  " + deviceInfo.getDescPart1());
        if (instance != null)
        {
            // send to the DMI side to remove device from local
            String sendBuf = String.format("{\"strCmd\":\"deleteDevice\",\"strIndex\":\"%s\"}",
                    deviceInfo.getDevIndex());

            synchronized (instance) {
                lkcDmi.dmiJsonCommand(sendBuf);

                // Remove Device from the Cloud.
                cloudClient.removeDevice(deviceInfo.getMac());

                // Remove the Device From List
                devices.remove(deviceInfo);
            }

            // Send the Remove Message to the user
            postEvent(768, "");
        }
    }


    /**
     * Setting countdown to 2 makes the poll task refresh on its third tick instead of waiting up
     * to six.
     */
    public void login(String account, String password){
        cloudClient.login(account, password);
        // Force the Sync Immediately
        countdown = 2;
    }

    public void resetPassword(String phoneNumber, String code, String newPassword){
        cloudClient.resetPassword(phoneNumber, code, newPassword);


    }

    public short[] getDevicePga(DeviceInfo deviceInfo, int nId)
    {
        // The id becomes 'x' plus at least four uppercase hex digits, so 26 gives "x001A". A
        // retCode of 0 returns the parsed retData; any other code returns null.
        String strId = String.format("x%04X", nId);
        String jsonGet = String.format("{\"strCmd\":\"getDevPGA\",\"strIndex\":\"%s\",\"strPGAID\":\"%s\"}",
                deviceInfo.getDescPart1(), strId);
        String resultRetInfo = lkcDmi.dmiJsonCommand(jsonGet);

        JSONObject resultObj = JSON.parseObject(resultRetInfo);
        Integer retCode = resultObj.getInteger("retCode");
        if (retCode == 0)
            return LkcUtils.ShortArrayUtils.parseShortArray(resultObj.getString("retData"));
        else
            return null;
    }

    public void setDevicePga(DeviceInfo deviceInfo, int nId, short[] pdata)
    {
        // The modulo keeps the low 16 bits of a non-negative id, so 65562 gives "x001A".
        String strId = String.format("x%04X", (nId%(1<<16)));
        String sztemp = "";
        // Values builds a comma-separated list in which values above 999 are written as x-prefixed
        // hex and the rest as decimal, so {5, 1000, -1} gives "5,x3E8,-1".
        for (int i = 0; i < pdata.length; i++)
        {
            if (i == 0)
            {
                if (pdata[i] > 999)
                    sztemp += String.format(Locale.getDefault(), "x%X", pdata[i]);
                else
                    sztemp += String.format(Locale.getDefault(), "%d", pdata[i]);
            }
            else
            {
                if (pdata[i] > 999)
                    sztemp += String.format(Locale.getDefault(), ",x%X", pdata[i]);
                else
                    sztemp += String.format(Locale.getDefault(), ",%d", pdata[i]);
            }
        }
        String jsonSet = String.format("{\"strCmd\":\"setDevPGA\",\"strIndex\":\"%s\",\"strPGAID\":\"%s\",\"setValue\":\"%s\"}",
                deviceInfo.getDescPart1(), strId, sztemp);
        lkcDmi.dmiJsonCommand(jsonSet);

        // Defers the next cloud refresh by at least 15 ticks without shortening a longer deferral
        // already set.
        if (countdown < 15)
            countdown = 15;
    }

    public void shareDevice(DeviceInfo deviceInfo, String data)
    {
        cloudClient.shareDevice(deviceInfo.getMac(), data);
    }

    // Set A Device Name.
    public void setDeviceName(DeviceInfo deviceInfo, String szName)
    {
        // The name is written as an escaped JSON string value
        String jsonSet = String.format("{\"strCmd\":\"setDevName\",\"strIndex\":\"%s\",\"setValue\":%s}",
                deviceInfo.getDescPart1(), JSON.toJSONString(szName));
        lkcDmi.dmiJsonCommand(jsonSet);
    }

    public String getVersion()
    {
        String jsonGet = "{\"strCmd\":\"getVersion\"}";
        String resultRetInfo = lkcDmi.dmiJsonCommand(jsonGet);
        JSONObject resultObj = JSON.parseObject(resultRetInfo);
        String retInfo = resultObj.getString("retData");
        if (retInfo != null)
        {
            // A fixed "0.3.3," prefix is put before the native version string, or before "null"
            // when retData is absent.
            return "0.3.3," + retInfo;
        }
        else
            return "0.3.3,null";
    }

    public void sendVerifyCode(String phoneNumber, boolean isLogin)
    {
        cloudClient.sendVerifyCode(phoneNumber, isLogin);
    }

    public boolean isLoggedIn()
    {
        return cloudClient.isLoggedIn();
    }

    public void userLogout()
    {
        // The native layer is told of the logout before the cloud session is ended.
        String jsonGet = "{\"strCmd\":\"userLogout\"}";
        lkcDmi.dmiJsonCommand(jsonGet);
        cloudClient.logout();
    }

}
