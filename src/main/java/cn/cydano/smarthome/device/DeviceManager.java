/*
 * Wraps a device SDK in a single shared manager. Account and binding calls pass straight through
 * to the SDK, which is created on first use, and SDK callbacks go out again as LkcEvent posts on
 * the default EventBus. The device list is fetched on demand or by a 3-second poll, turned into
 * DeviceRecord rows and posted as an ItemList. The selected device is wrapped in a model-specific
 * state object held in currentDevice, which the many getters and setters read and edit field by
 * field. Edits are written by a 500 ms timer once markCommandTime has stamped lastCommandTime, and
 * while that stamp is non-zero the selected device is not rebuilt or reread.
 */
package cn.cydano.smarthome.device;

import com.talvefen.sdk.config.AppContext;
import com.brinovex.core.sdk.util.PreferenceUtils;
import com.brinovex.core.sdk.util.StringUtils;

import cn.cydano.lkcsdk.api.DataCallback;
import cn.cydano.lkcsdk.api.DeviceInfo;
import cn.cydano.lkcsdk.api.LkcDeviceManager;
import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.event.ItemList;
import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.data.model.local.DeviceRecord;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * ensureSdk registers this manager as the SDK's listener, so SDK events arrive in onDataReceived;
 * removeListener undoes that registration.
 */
public class DeviceManager implements DataCallback {
    /**
     * Null until the first ensureSdk call. Every SDK-facing method goes through ensureInitialized,
     * so the instance and the listener registration exist before any SDK call.
     */
    private LkcDeviceManager sdk = null;
    /**
     * Null until the first rebuildDeviceRecords. After that the same list object is cleared and
     * refilled, so a reference obtained from getDeviceRecords sees every later rebuild, including
     * an emptied list.
     */
    private List<DeviceRecord> deviceRecords = null;
    /**
     * Set only by selectDevice. While it is null or empty, refreshDevices skips its
     * selected-device block and only rebuilds the list.
     */
    private String deviceId = null;
    /**
     * Handle of the polling interval created by startPolling; stopTimer disposes it and sets it
     * back to null.
     */
    private Disposable timerDisposable = null;
    /**
     * Handle of the 500 ms write timer created by startCommandTimeout; stopTimer disposes it and
     * clears it.
     */
    private Disposable commandDisposable = null;
    /**
     * When true, refreshDevices leaves currentDevice untouched but still stores the count,
     * rebuilds the rows and posts the device list.
     */
    private boolean refreshPaused = false;
    /**
     * When true, each refreshDevices with a selection also calls queryDeviceStatus, but only for
     * the models ODM-JS0A and ODM-JSOWS0A.
     */
    private boolean reportEnabled = false;
    /**
     * Holds one of ModuleConfig, DeviceParamsZero, DeviceParamsOne, DeviceParamsTwo or
     * SensorConfig. It is typed as Object, so every accessor dispatches with instanceof and
     * returns its own default for types it has no branch for.
     */
    private Object currentDevice = null;
    public int selectedIndex = -1;
    /**
     * Wall-clock milliseconds of the last markCommandTime, or 0 when no edit is pending. A
     * non-zero value stops refreshDevices from replacing currentDevice and stops
     * refreshCurrentDevice from rereading it, so pending edits survive until the command timer
     * writes them and resets this to 0.
     */
    public long lastCommandTime = 0;

    @Override
    public void onDataReceived(String type, int state, Object objData) {
        LkcEvent evt = new LkcEvent();
        evt.id = state;
        evt.tag = type;
        evt.data = objData;
        LkcLog.logMessage("##### SDK_EVENT ##### " + evt.toString());
        EventBus.getDefault().post(evt);
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, on the
     * first getInstance call, and class initialization is thread-safe.
     */
    private static class SingletonHolder {
        private static DeviceManager instance = new DeviceManager();
    }

    /**
     * Private, so getInstance is the only way to obtain the manager. It does no SDK work; that is
     * left to init and ensureSdk.
     */
    private DeviceManager() {

    }

    public static DeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Initializes the SDK statically with the application context. It does not set the sdk field;
     * the first ensureSdk call does that.
     */
    public void init() {
        LkcDeviceManager.init(AppContext.getContext(), false, true, true);
    }

    /**
     * Fetches the SDK instance, registers this manager as its listener and logs the SDK version.
     * The null check at the top makes every later call return at once.
     */
    private void ensureSdk() {
        if (sdk != null)
            return;
        sdk = LkcDeviceManager.getInstance(AppContext.getContext());
        this.sdk.addListener(this);
        LkcLog.logMessage("SDK Version: " + this.sdk.getVersion());
    }

    /**
     * Returns at once. The list is fetched on an io thread and handed to refreshDevices on a new
     * thread. A fetch that throws reaches the empty onError, so no refresh and no log follow. The
     * subscription is not stored, so stopTimer cannot cancel it.
     */
    public void loadDevices() {
        Observable.fromCallable(
                new Callable<List<DeviceInfo>>() {
                    @Override
                    public List<DeviceInfo> call() throws Exception {
                        // getDeviceList substitutes an empty list for a null one. This matters
                        // because fromCallable signals an error for a null result.
                        return getDeviceList();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<List<DeviceInfo>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<DeviceInfo> devices) {
                        LkcLog.logMessage("device_size---" + devices.size());
                        // Runs on the newThread scheduler, so everything refreshDevices posts
                        // comes from a background thread.
                        refreshDevices(devices);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts both timers: the device poll (first tick after 1 s, then every 3 s) and the 500 ms
     * write timer. stop cancels both through stopTimer.
     */
    public void start() {
        startPolling();
        startCommandTimeout();
    }

    /**
     * Cancels both timers but leaves the SDK session and its listener in place.
     */
    public void stop() {
        stopTimer();
    }

    /**
     * Only logs the user out. Timers, listener and SDK instance stay alive, so stop,
     * removeListener and releaseSdk remain separate calls.
     */
    public void destroy() {
        logout();
    }

    public void startPolling() {
        // Ticks every 3 seconds after a 1 second delay until stopTimer disposes it. Each tick
        // fetches the list and refreshes; a tick that throws is logged and the next one runs.
        timerDisposable = Observable
                .interval(1L, 3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        try {
                            // Both the fetch and the refresh run synchronously inside the tick, on
                            // a scheduler thread rather than the caller's.
                            refreshDevices(getDeviceList());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same as loadDevices: asynchronous, with no return value.
     */
    public void refreshDevices() {
        loadDevices();
    }

    /**
     * Fed by the poll and by loadDevices. If a device is selected, refresh is not paused and no
     * edit is pending, it rebuilds currentDevice, rereads it, may query extra status and posts it
     * wrapped in an ObjectHolder. In every case it then stores the count, rebuilds the rows and
     * posts an ItemList.
     */
    public void refreshDevices(List<DeviceInfo> lkcDeviceInfos) {
        // The selected device is looked up through the SDK rather than in lkcDeviceInfos, so it is
        // refreshed even when the passed list is empty.
        if (deviceId != null && !StringUtils.isEmpty(deviceId) && !isRefreshPaused() && lastCommandTime == 0) {
            // getDevice may find nothing; a null result makes getModel throw inside the try
            // block, and the report check below skips it.
            DeviceInfo selected = getDevice(deviceId);
            try {
                // A model outside these five cases keeps whatever currentDevice already holds. A
                // null model makes the string switch throw a NullPointerException, which the catch
                // below logs.
                switch (selected.getModel()) {
                    case "ODM-JS0A":
                        currentDevice = new ModuleConfig(selected);
                        break;
                    case "ODM-JSOWS0A":
                        currentDevice = new DeviceParamsZero(selected);
                        break;
                    case "ODM-JSOWS1A":
                        currentDevice = new DeviceParamsOne(selected);
                        break;
                    case "ODM-JSOWS2A":
                        currentDevice = new DeviceParamsTwo(selected);
                        break;
                    case "ODM-JSOWS3T19":
                        currentDevice = new SensorConfig(selected);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached only when no case matched, or the switch threw, and no earlier state
            // existed. The ModuleConfig fallback keeps currentDevice non-null from here on.
            if (currentDevice == null) {
                currentDevice = new ModuleConfig(selected);
            }
            refreshCurrentDevice();
            // The check uses the device's model, not currentDevice's class. SensorConfig devices,
            // which queryDeviceStatus also handles, are therefore not queried here.
            if (isReportEnabled() && selected != null && ("ODM-JS0A".equals(selected.getModel()) || "ODM-JSOWS0A".equals(selected.getModel()))) {
                queryDeviceStatus();
            }
            if (currentDevice != null) {
                LkcLog.logMessage("##### SDK_EVENT 刷新了设备 ##### " + currentDevice.toString());
                // Posts the same object currentDevice holds, for views showing the selected
                // device.
                EventBus.getDefault().post(new ObjectHolder(currentDevice));
            }
        }
        // Stores the list size under DEVICE_COUNT in the SmartHome preferences; a null list stores
        // 0.
        if (lkcDeviceInfos != null) {
            PreferenceUtils.put("DEVICE_COUNT", lkcDeviceInfos.size(), "SmartHome", true);
        } else {
            PreferenceUtils.put("DEVICE_COUNT", 0, "SmartHome", true);
        }
        // This runs even when the selected-device block was skipped, so the list keeps updating
        // while refresh is paused or an edit is pending.
        rebuildDeviceRecords(lkcDeviceInfos);
        LkcLog.logMessage("##### DEVICE_LIST_REFRESH 刷新了设备 ##### ");
        EventBus.getDefault().post(new ItemList(deviceRecords));
    }

    /**
     * Like every account and binding method below, this calls ensureInitialized first, so any of
     * them may be the call that creates the SDK instance and registers the listener.
     */
    public boolean isLoggedIn() {
        ensureInitialized();
        return this.sdk.isLoggedIn();
    }

    public void login(String account, String password) {
        ensureInitialized();
        this.sdk.login(account, password);
    }

    /**
     * Also reached through destroy.
     */
    public void logout() {
        ensureInitialized();
        this.sdk.userLogout();
    }

    public void sendVerifyCode(String phoneNumber, boolean isLogin) {
        ensureInitialized();
        this.sdk.sendVerifyCode(phoneNumber, isLogin);
    }

    public void registerMobile(String mobile, String code, String password) {
        ensureInitialized();
        this.sdk.registerMobile(mobile, code, password);
    }

    public void resetPassword(String mobile, String code, String newPassword) {
        ensureInitialized();
        this.sdk.resetPassword(mobile, code, newPassword);
    }

    public void changePassword(String oldPassword, String newPassword) {
        ensureInitialized();
        this.sdk.changePassword(oldPassword, newPassword);
    }

    public void updateNickname(String nickname) {
        ensureInitialized();
        this.sdk.updateBasicInfo(nickname);
    }

    public void uploadAvatar(String path) {
        ensureInitialized();
        this.sdk.uploadAvatar(path);
    }

    /**
     * Looks the id up through the SDK. getDeviceName, getDeviceType, setDeviceName, shareDevice
     * and deleteDevice call methods on this result directly.
     */
    public DeviceInfo getDevice(String deviceId) {
        ensureInitialized();
        return this.sdk.findDevice(deviceId);
    }

    public String getDeviceName(String devId) {
        return getDevice(devId).getDevName();
    }

    public String getDeviceType(String devId) {
        // Returns the same SDK field that rebuildDeviceRecords stores as a row's serial.
        return getDevice(devId).getDescPart1();
    }

    public void setDeviceName(String deviceId, String newName) {
        ensureInitialized();
        getDevice(deviceId).setDeviceName(newName);
    }

    /**
     * Asks the SDK to remove the device, then drops the first local row whose deviceIndex equals
     * the id. The next rebuild replaces all rows anyway.
     */
    public void deleteDevice(String deviceId) {
        ensureInitialized();
        getDevice(deviceId).removeDevice();
        for (DeviceRecord deviceRecord : deviceRecords) {
            if (deviceRecord.deviceIndex.equals(deviceId)) {
                // Breaking right after the removal stops the for-each before it advances over the
                // changed list, which would throw ConcurrentModificationException.
                deviceRecords.remove(deviceRecord);
                break;
            }
        }
    }

    public void shareDevice(String deviceId, String mobile) {
        ensureInitialized();
        getDevice(deviceId).shareDevice(mobile);
    }

    public void stopBind() {
        ensureInitialized();
        this.sdk.stopBind();
    }

    public void startBind(String ssid, String password) {
        ensureInitialized();
        this.sdk.startBind(ssid, password);
    }

    public void startApBind(String ssid, String password, String apSsid) {
        ensureInitialized();
        this.sdk.startApBind(ssid, password, apSsid);
    }

    /**
     * Undoes the registration made in ensureSdk. If this is the first SDK call, ensureInitialized
     * registers the listener only for it to be removed here.
     */
    public void removeListener() {
        ensureInitialized();
        this.sdk.removeListener(this);
    }

    /**
     * Releases the SDK but keeps the sdk field set, so ensureSdk will not fetch a new instance
     * afterwards.
     */
    public void releaseSdk() {
        ensureInitialized();
        this.sdk.release();
    }

    /**
     * Runs synchronously on the caller's thread. It returns the list object the SDK gave back, or
     * a new empty list.
     */
    public ArrayList<DeviceInfo> getDeviceList() {
        ensureInitialized();
        ArrayList<DeviceInfo> list = this.sdk.getDeviceList();
        // An empty SDK list is replaced as well. That changes nothing for callers, but the result
        // is never null.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Synchronized with selectDevice on this manager, so a rebuild and a selection never
     * interleave; other methods are not synchronized. Clearing first means null or empty input
     * leaves an empty, non-null list.
     */
    public synchronized void rebuildDeviceRecords(List<DeviceInfo> lkcDeviceInfos) {
        if (deviceRecords == null) {
            deviceRecords = new ArrayList<>();
        } else {
            deviceRecords.clear();
        }
        if (lkcDeviceInfos == null || lkcDeviceInfos.isEmpty()) {
            return;
        }
        int count = lkcDeviceInfos.size();
        // One row per device, in the SDK's order.
        for (int idx = 0; idx < count; idx++) {
            DeviceInfo deviceInfo = lkcDeviceInfos.get(idx);
            DeviceRecord record = new DeviceRecord();
            record.name = deviceInfo.getDevName();
            // getDescPart1 is also what getDeviceType returns.
            record.serial = deviceInfo.getDescPart1();
            record.linkState = deviceInfo.getLinkState();
            record.deviceIndex = deviceInfo.getDevIndex();
            record.mac = deviceInfo.getMac();
            record.model = deviceInfo.getModel();
            // Each of these five helpers calls createDeviceState again. A device therefore gets
            // five fresh state objects and five reads per rebuild: with 3 devices, one poll makes
            // 15.
            record.powerOn = isDeviceEnabled(deviceInfo);
            record.deviceOn = isDeviceOn(deviceInfo);
            record.level = getDeviceLevel(deviceInfo);
            record.modeName = getModeName(deviceInfo);
            record.temperature = getTemperature(deviceInfo);
            deviceRecords.add(record);
        }
    }

    /**
     * Stores the id that later refreshDevices calls use, then builds currentDevice from the
     * device's model with the same dispatch as refreshDevices. Unlike refreshDevices it ignores
     * refreshPaused and posts no ObjectHolder. The reread still waits while an edit is pending,
     * because refreshCurrentDevice checks lastCommandTime.
     */
    public synchronized void selectDevice(String id) {
        deviceId = id;
        DeviceInfo selected = getDevice(deviceId);
        try {
            // As in refreshDevices, an unmatched model keeps the previous state object, and a null
            // model throws into the catch below.
            switch (selected.getModel()) {
                case "ODM-JS0A":
                    currentDevice = new ModuleConfig(selected);
                    break;
                case "ODM-JSOWS0A":
                    currentDevice = new DeviceParamsZero(selected);
                    break;
                case "ODM-JSOWS1A":
                    currentDevice = new DeviceParamsOne(selected);
                    break;
                case "ODM-JSOWS2A":
                    currentDevice = new DeviceParamsTwo(selected);
                    break;
                case "ODM-JSOWS3T19":
                    currentDevice = new SensorConfig(selected);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A ModuleConfig is created only when nothing was assigned before and no case matched.
        if (currentDevice == null) {
            currentDevice = new ModuleConfig(selected);
        }
        refreshCurrentDevice();
    }

    /**
     * Single entry point used by every SDK-facing method; it simply delegates to ensureSdk.
     */
    private void ensureInitialized() {
        ensureSdk();
    }

    public boolean isRefreshPaused() {
        return refreshPaused;
    }

    public void setRefreshPaused(boolean flag) {
        refreshPaused = flag;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(boolean flag) {
        reportEnabled = flag;
    }

    /**
     * Null before the first rebuild. Otherwise it returns the live list, which later rebuilds
     * clear and refill.
     */
    public List<DeviceRecord> getDeviceRecords() {
        return deviceRecords;
    }

    /**
     * Null until selectDevice or a refreshDevices with a selection has run. While it is null,
     * every getter returns its default and every setter does nothing.
     */
    public Object getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Calls the type's read method only while lastCommandTime is 0, so unsent edits in
     * currentDevice are not overwritten. ModuleConfig and SensorConfig use readSettings; the other
     * three use readStatus.
     */
    public void refreshCurrentDevice() {
        Object current = getCurrentDevice();
        if (0L == lastCommandTime) {
            if (current instanceof ModuleConfig) {
                ((ModuleConfig) current).readSettings();
            }
            if (current instanceof DeviceParamsZero) {
                ((DeviceParamsZero) current).readStatus();
            }
            if (current instanceof DeviceParamsOne) {
                ((DeviceParamsOne) current).readStatus();
            }
            if (current instanceof DeviceParamsTwo) {
                ((DeviceParamsTwo) current).readStatus();
            }
            if (current instanceof SensorConfig) {
                ((SensorConfig) current).readSettings();
            }
        }
    }

    /**
     * The setters below only change fields of currentDevice and never call this. An edit the
     * caller does not mark is not written by the command timer, and the next refresh may replace
     * it.
     */
    public void markCommandTime() {
        lastCommandTime = System.currentTimeMillis();
    }

    /**
     * Writes at once, outside the timer and regardless of lastCommandTime. DeviceParamsOne and
     * DeviceParamsTwo have no branch, so nothing is written for them.
     */
    public void syncDeviceState() {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).writeConfigBytes();
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).writeParams();
        }
        if (current instanceof SensorConfig) {
            ((SensorConfig) current).writeConfigBytes();
        }
    }

    /**
     * Despite its name, this calls write methods: writeTables for ModuleConfig and writeCounters
     * for DeviceParamsZero. Other types do nothing.
     */
    public void refreshDeviceStatus() {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).writeTables();
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).writeCounters();
        }
    }

    /**
     * Calls the read methods of three types. It is also called from refreshDevices and from
     * getSleepSchedule.
     */
    public void queryDeviceStatus() {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).readTables();
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).readParams();
        }
        if (current instanceof SensorConfig) {
            ((SensorConfig) current).readConfigBytes();
        }
    }

    /**
     * Calls resetDefaults on ModuleConfig, DeviceParamsZero and DeviceParamsOne; DeviceParamsTwo
     * and SensorConfig are left alone.
     */
    public void applyDeviceSettings() {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).resetDefaults();
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).resetDefaults();
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).resetDefaults();
        }
    }

    /**
     * Returns currentDevice's light flag, not the per-device on flag that isDeviceOn(DeviceInfo)
     * computes.
     */
    public boolean isDeviceOn() {
        return isLightOn();
    }

    /**
     * Builds a fresh state from info, so it works for any listed device, not only the selected
     * one. ModuleConfig counts as on when the 4 bit of levelLow is set: levelLow 6 gives 6 & 4 =
     * 4, on, while 3 gives 0, off. SensorConfig uses the 1 bit of alarmLevel. DeviceParamsTwo has
     * no branch and reads as off.
     */
    public boolean isDeviceOn(DeviceInfo info) {
        boolean status = false;
        if (info != null) {
            Object state = createDeviceState(info);
            boolean on = false;
            if (state instanceof ModuleConfig) {
                on = (((ModuleConfig) state).levelLow & 4) == 4;
            }

            if (state instanceof DeviceParamsZero) {
                on = ((DeviceParamsZero) state).heaterOn;
            }

            if (state instanceof DeviceParamsOne) {
                on = ((DeviceParamsOne) state).heaterOn;
            }

            if (state instanceof SensorConfig) {
                on = (((SensorConfig) state).alarmLevel & 1) == 1;
            }

            status = on;
        }

        return status;
    }

    /**
     * For ModuleConfig the power switch lives in the field named inverted; the other two types use
     * enabled. getPowerState and isDeviceEnabled(DeviceInfo) read the same fields.
     */
    public void setPowerState(boolean isChecked) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).inverted = isChecked;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).enabled = isChecked;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).enabled = isChecked;
        }
    }

    public boolean getPowerState() {
        Object current = getCurrentDevice();
        boolean result = false;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).inverted;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).enabled;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).enabled;
        }
        return result;
    }

    /**
     * Light flag for three types; DeviceParamsOne has a second one in setSecondLightOn.
     */
    public void setLightOn(boolean isChecked) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).lightOn = isChecked;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).lightOn = isChecked;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).lightOn = isChecked;
        }
    }

    public boolean isLightOn() {
        Object current = getCurrentDevice();
        boolean result = false;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).lightOn;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).lightOn;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).lightOn;
        }
        return result;
    }

    /**
     * Lock flag for three types; the no-argument isDeviceEnabled returns the same value.
     */
    public void setScreenLocked(boolean isChecked) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).screenLocked = isChecked;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).screenLocked = isChecked;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).screenLocked = isChecked;
        }
    }

    public boolean isScreenLocked() {
        Object current = getCurrentDevice();
        boolean result = false;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).screenLocked;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).screenLocked;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).screenLocked;
        }
        return result;
    }

    /**
     * Calls queryDeviceStatus and then returns the state's own array. For ModuleConfig and
     * DeviceParamsZero, writes to the result change that state directly. Other types get a new
     * zero-filled 24-byte array.
     */
    public byte[] getSleepSchedule() {
        Object current = getCurrentDevice();
        queryDeviceStatus();
        byte[] result = new byte[24];
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).configBytes;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).paramBytes;
        }
        return result;
    }

    /**
     * Hands the string to the state's own parser; types other than ModuleConfig and
     * DeviceParamsZero ignore it.
     */
    public void setSleepSchedule(String schedule) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).parseConfig(schedule);
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).loadParams(schedule);
        }
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes the caller makes to it show
     * up in the state.
     */
    public void setDataBytes(byte[] data) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).tailBytes = data;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).extras = data;
        }
    }

    /**
     * Returns the state's own array for two types, and a new zero-filled 7-byte array otherwise.
     */
    public byte[] getDataBytes() {
        Object current = getCurrentDevice();
        byte[] result = new byte[7];
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).tailBytes;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).extras;
        }
        return result;
    }

    /**
     * Returns the state's own array for two types, and a new zero-filled 9-int array otherwise.
     */
    public int[] getTimings() {
        Object current = getCurrentDevice();
        int[] result = new int[9];
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).tableWords;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).counters;
        }
        return result;
    }

    /**
     * Stores the reference itself, like setDataBytes.
     */
    public void setTimings(int[] values) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).tableWords = values;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).counters = values;
        }
    }

    /**
     * ModuleConfig keeps its mode in the field named gain. getModeOf reads the same fields, and
     * getModeName turns them into labels.
     */
    public byte getMode() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).gain;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).mode;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).mode;
        }
        return result;
    }

    public void setMode(byte mode) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).gain = mode;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).mode = mode;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).mode = mode;
        }
    }

    /**
     * Comfort temperature for three types; 0 otherwise.
     */
    public byte getComfortTemp() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).comfortTemp;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).comfortTemp;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).comfortTemp;
        }
        return result;
    }

    public void setComfortTemp(byte temp) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).comfortTemp = temp;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).comfortTemp = temp;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).comfortTemp = temp;
        }
    }

    /**
     * DeviceParamsOne always reports 36 here, and setEcoTemp ignores that model.
     */
    public byte getEcoTemp() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).ecoTemp;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).ecoTemp;
        }
        if (current instanceof DeviceParamsOne) {
            result = 36;
        }
        return result;
    }

    public void setEcoTemp(byte temp) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).ecoTemp = temp;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).ecoTemp = temp;
        }
    }

    /**
     * Only ModuleConfig and DeviceParamsZero have this field; any other type reads 0.
     */
    public byte getAntifreezeTemp() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).antifreezeTemp;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).antifreezeTemp;
        }
        return result;
    }

    public void setAntifreezeTemp(byte temp) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).antifreezeTemp = temp;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).antifreezeTemp = temp;
        }
    }

    /**
     * Reads a different field per type: timeout for ModuleConfig, rangeLow for DeviceParamsZero
     * and errorCode for DeviceParamsOne.
     */
    public byte getFanSpeed() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).timeout;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).rangeLow;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).errorCode;
        }
        return result;
    }

    /**
     * Raw value without scaling. getTemperature halves the same field, so 45 here is shown as 22.5
     * there.
     */
    public byte getRoomTemp() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).roomTemp;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).roomTemp;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).roomTemp;
        }
        return result;
    }

    /**
     * Buzzer volume for three types; 0 otherwise.
     */
    public byte getBuzzerVolume() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).buzzerVolume;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).buzzerVolume;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).buzzerVolume;
        }
        return result;
    }

    public void setBuzzerVolume(byte volume) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).buzzerVolume = volume;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).buzzerVolume = volume;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).buzzerVolume = volume;
        }
    }

    /**
     * Reads adjustedTemp for DeviceParamsZero and setPoint for DeviceParamsOne. ModuleConfig and
     * all other types read 0.
     */
    public short getShellTemp() {
        Object current = getCurrentDevice();
        short result = 0;
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).adjustedTemp;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).setPoint;
        }
        return result;
    }

    /**
     * Same field that getDeviceLevel uses for the list rows of these three types.
     */
    public byte getPowerPercent() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).powerPercent;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).powerPercent;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).powerPercent;
        }
        return result;
    }

    /**
     * Only ModuleConfig has a humidity field.
     */
    public byte getRoomHumidity() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).humidity;
        }
        return result;
    }

    /**
     * Sleep start hour for three types; setSleepStartHour writes the same fields.
     */
    public byte getSleepStartHour() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).sleepStartHour;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).sleepStartHour;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).sleepStartHour;
        }
        return result;
    }

    public void setSleepStartHour(byte hour) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).sleepStartHour = hour;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).sleepStartHour = hour;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).sleepStartHour = hour;
        }
    }

    /**
     * Sleep end hour for three types, paired with setSleepEndHour.
     */
    public byte getSleepEndHour() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof ModuleConfig) {
            result = ((ModuleConfig) current).sleepEndHour;
        }
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).sleepEndHour;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).sleepEndHour;
        }
        return result;
    }

    public void setSleepEndHour(byte hour) {
        Object current = getCurrentDevice();
        if (current instanceof ModuleConfig) {
            ((ModuleConfig) current).sleepEndHour = hour;
        }
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).sleepEndHour = hour;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).sleepEndHour = hour;
        }
    }

    /**
     * Only DeviceParamsOne has this option; its setter below ignores other types.
     */
    public byte getOffTimerOption() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).offTimerOption;
        }
        return result;
    }

    public void setOffTimerOption(byte val) {
        Object current = getCurrentDevice();
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).offTimerOption = val;
        }
    }

    /**
     * The else-if gives the same result as two separate checks, because a state object is only
     * ever one of these types.
     */
    public byte getShellMode() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).shellMode;
        } else if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).shellMode;
        }
        return result;
    }

    public void setShellMode(byte val) {
        Object current = getCurrentDevice();
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).shellMode = val;
        } else if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).shellMode = val;
        }
    }

    /**
     * Only DeviceParamsOne has this field, and it is an int rather than a byte.
     */
    public int getProgramHours() {
        Object current = getCurrentDevice();
        int result = 0;
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).programHours;
        }
        return result;
    }

    public void setProgramHours(int val) {
        Object current = getCurrentDevice();
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).programHours = val;
        }
    }

    /**
     * Only DeviceParamsOne has a separate sleep temperature.
     */
    public byte getSleepTemp() {
        Object current = getCurrentDevice();
        byte result = 0;
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).sleepTemp;
        }
        return result;
    }

    public void setSleepTemp(byte val) {
        Object current = getCurrentDevice();
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).sleepTemp = val;
        }
    }

    /**
     * Second light flag, only for DeviceParamsOne; isSecondLightOn returns false for every other
     * type.
     */
    public void setSecondLightOn(boolean val) {
        Object current = getCurrentDevice();
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).secondLightOn = val;
        }
    }

    public boolean isSecondLightOn() {
        Object current = getCurrentDevice();
        boolean result = false;
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).secondLightOn;
        }
        return result;
    }

    /**
     * Level shown in each list row, from a fresh state object. Three types use powerPercent,
     * DeviceParamsTwo uses rangeHigh and SensorConfig uses hold. A null info or unknown model
     * gives 0.
     */
    public byte getDeviceLevel(DeviceInfo info) {
        Object state = createDeviceState(info);
        byte level = 0;
        if (state instanceof ModuleConfig) {
            level = ((ModuleConfig) state).powerPercent;
        }

        if (state instanceof DeviceParamsZero) {
            level = ((DeviceParamsZero) state).powerPercent;
        }

        if (state instanceof DeviceParamsOne) {
            level = ((DeviceParamsOne) state).powerPercent;
        }

        if (state instanceof DeviceParamsTwo) {
            level = ((DeviceParamsTwo) state).rangeHigh;
        }

        if (state instanceof SensorConfig) {
            level = ((SensorConfig) state).hold;
        }

        return level;
    }

    /**
     * Returns currentDevice's screen lock flag, whereas isDeviceEnabled(DeviceInfo) returns the
     * power flag used for a row's powerOn.
     */
    public boolean isDeviceEnabled() {
        return isScreenLocked();
    }

    /**
     * Covers all five types. ModuleConfig again reports inverted, matching getPowerState.
     */
    public boolean isDeviceEnabled(DeviceInfo info) {
        Object state = createDeviceState(info);
        boolean enabled = false;
        if (state instanceof ModuleConfig) {
            enabled = ((ModuleConfig) state).inverted;
        }

        if (state instanceof DeviceParamsZero) {
            enabled = ((DeviceParamsZero) state).enabled;
        }

        if (state instanceof DeviceParamsOne) {
            enabled = ((DeviceParamsOne) state).enabled;
        }

        if (state instanceof DeviceParamsTwo) {
            enabled = ((DeviceParamsTwo) state).enabled;
        }

        if (state instanceof SensorConfig) {
            enabled = ((SensorConfig) state).enabled;
        }

        return enabled;
    }

    /**
     * Goes through createDeviceState, so null info or an unknown model gives mode 0.
     */
    public byte getDeviceMode(DeviceInfo info) {
        Object state = createDeviceState(info);
        return getModeOf(state);
    }

    /**
     * Accepts any object. DeviceParamsTwo's lampLevel and SensorConfig's level serve as their
     * modes, and anything else gives 0.
     */
    public byte getModeOf(Object state) {
        byte mode = 0;
        if (state instanceof ModuleConfig) {
            mode = ((ModuleConfig) state).gain;
        }

        if (state instanceof DeviceParamsZero) {
            mode = ((DeviceParamsZero) state).mode;
        }

        if (state instanceof DeviceParamsOne) {
            mode = ((DeviceParamsOne) state).mode;
        }

        if (state instanceof DeviceParamsTwo) {
            mode = ((DeviceParamsTwo) state).lampLevel;
        }

        if (state instanceof SensorConfig) {
            mode = ((SensorConfig) state).level;
        }

        return mode;
    }

    /**
     * getDeviceMode runs before the null check; for null info createDeviceState returns null and
     * the mode is 0, so nothing throws. ODM-JS0A and ODM-JSOWS0A share one table. The other models
     * have their own, so mode 1 names a different label for ODM-JSOWS1A than for ODM-JS0A.
     */
    public String getModeName(DeviceInfo info) {
        byte mode = getDeviceMode(info);
        String name = "";
        if (info == null || info.getModel() == null) {
            return name;
        }
        switch (info.getModel()) {
            case "ODM-JS0A":
            case "ODM-JSOWS0A":
                switch (mode) {
                    case 0:
                        name = "舒适";
                        break;
                    case 1:
                        name = "节能";
                        break;
                    case 2:
                        name = "睡眠";
                        break;
                    case 3:
                        name = "防冻";
                        break;
                    case 4:
                        // The last case needs no break; control leaves the inner switch anyway.
                        name = "自动";
                }
                break;
            case "ODM-JSOWS1A":
                switch (mode) {
                    case 0:
                        name = "舒适";
                        break;
                    case 1:
                        name = "定时";
                        break;
                    case 2:
                        name = "睡眠";
                        break;
                    case 3:
                        name = "节能";
                        break;
                    case 4:
                        name = "自动";
                }
                break;
            // This table has only four entries, so mode 4 on ODM-JSOWS2A gives the empty label.
            case "ODM-JSOWS2A":
                switch (mode) {
                    case 0:
                        name = "烘干";
                        break;
                    case 1:
                        name = "取暖";
                        break;
                    case 2:
                        name = "防冻";
                        break;
                    case 3:
                        name = "编程";
                }
                break;
            case "ODM-JSOWS3T19":
                // Same labels as the first table, in another order: here 2 maps to the label that
                // the first table gives 4.
                switch (mode) {
                    case 0:
                        name = "舒适";
                        break;
                    case 1:
                        name = "节能";
                        break;
                    case 2:
                        name = "自动";
                        break;
                    case 3:
                        name = "定时";
                        break;
                    case 4:
                        name = "睡眠";
                }
        }

        return name;
    }

    /**
     * Builds a new state object and reads its settings from the device. It does not touch
     * currentDevice. A null info, a missing model or an unrecognised one returns null, and every
     * caller's instanceof checks then fall through to their defaults.
     */
    public Object createDeviceState(DeviceInfo info) {
        Object state = null;
        if (info == null || info.getModel() == null) {
            return state;
        }

        // Same five models as refreshDevices and selectDevice. An unmatched model yields null here
        // instead of a ModuleConfig fallback.
        switch (info.getModel()) {
            case "ODM-JS0A":
                state = new ModuleConfig(info);
                ((ModuleConfig) state).readSettings();
                break;
            case "ODM-JSOWS0A":
                state = new DeviceParamsZero(info);
                ((DeviceParamsZero) state).readStatus();
                break;
            case "ODM-JSOWS1A":
                state = new DeviceParamsOne(info);
                ((DeviceParamsOne) state).readStatus();
                break;
            case "ODM-JSOWS2A":
                state = new DeviceParamsTwo(info);
                ((DeviceParamsTwo) state).readStatus();
                break;
            case "ODM-JSOWS3T19":
                state = new SensorConfig(info);
                ((SensorConfig) state).readSettings();
        }

        return state;
    }

    /**
     * Halves the raw value for four types: a roomTemp of 41 gives 20.5, and DeviceParamsTwo uses
     * probeD the same way. Dividing by 2.0F keeps the half degree that integer division would
     * drop. SensorConfig's rate is used unscaled, and an unknown model gives 0.0.
     */
    public float getTemperature(DeviceInfo info) {
        Object state = createDeviceState(info);
        float temperature = 0.0F;
        if (state instanceof ModuleConfig) {
            temperature = ((ModuleConfig) state).roomTemp / 2.0F;
        }

        if (state instanceof DeviceParamsZero) {
            temperature = ((DeviceParamsZero) state).roomTemp / 2.0F;
        }

        if (state instanceof DeviceParamsOne) {
            temperature = ((DeviceParamsOne) state).roomTemp / 2.0F;
        }

        if (state instanceof DeviceParamsTwo) {
            temperature = ((DeviceParamsTwo) state).probeD / 2.0F;
        }

        if (state instanceof SensorConfig) {
            temperature = ((SensorConfig) state).rate;
        }

        return temperature;
    }

    /**
     * gear exists only on DeviceParamsZero and DeviceParamsOne.
     */
    public void setEnvironmentSetting(byte setting) {
        Object current = getCurrentDevice();
        if (current instanceof DeviceParamsZero) {
            ((DeviceParamsZero) current).gear = setting;
        }
        if (current instanceof DeviceParamsOne) {
            ((DeviceParamsOne) current).gear = setting;
        }
    }

    /**
     * Unlike the other getters, the default for other types is 4, not 0.
     */
    public byte getEnvironmentSetting() {
        Object current = getCurrentDevice();
        byte result = 4;
        if (current instanceof DeviceParamsZero) {
            result = ((DeviceParamsZero) current).gear;
        }
        if (current instanceof DeviceParamsOne) {
            result = ((DeviceParamsOne) current).gear;
        }
        return result;
    }

    // Writes the pending settings once 500 ms have passed since the last marked change.
    public void startCommandTimeout() {
        // Ticks on a background scheduler thread every 500 ms until stopTimer disposes it, so a
        // pending write waits at most about one extra tick.
        commandDisposable = Observable
                .interval(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long currentTime = System.currentTimeMillis();
                        if (lastCommandTime != 0) {
                            // A change marked at 1000 ms is written by a tick at 1500 ms or later;
                            // a tick at 1400 ms leaves it pending for the next tick.
                            if (currentTime - lastCommandTime >= 500) {
                                // Writes currentDevice as it is at this tick, so several edits go
                                // out in one write. Each new mark restarts the wait: marks at 1000
                                // ms and 1300 ms are written by the first tick at or after 1800
                                // ms.
                                Object current = getCurrentDevice();
                                if (current instanceof ModuleConfig) {
                                    ((ModuleConfig) current).writeSettings();
                                }
                                if (current instanceof DeviceParamsZero) {
                                    ((DeviceParamsZero) current).writeStatus();
                                }
                                if (current instanceof DeviceParamsOne) {
                                    ((DeviceParamsOne) current).writeStatus();
                                }
                                if (current instanceof DeviceParamsTwo) {
                                    ((DeviceParamsTwo) current).writeStatus();
                                }
                                if (current instanceof SensorConfig) {
                                    // Logs SensorConfig's formatted settings before writing them.
                                    LkcLog.logMessage("##### _TIME_LKC_SET_MAIN_WRAPPER ##### " + ((SensorConfig) current).formatSettings());
                                    ((SensorConfig) current).writeSettings();
                                }
                                // Zeroing the stamp allows the next poll to rebuild and reread the
                                // selected device again.
                                lastCommandTime = 0L;
                            }
                        }
                    }
                });
    }

    /**
     * Cancels the polling and the command timer and clears their handles, so a repeated call
     * does nothing.
     */
    public void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (commandDisposable != null && !commandDisposable.isDisposed()) {
            commandDisposable.dispose();
            commandDisposable = null;
        }
    }

}
