/*
 * Reads and writes the current device's settings through a DeviceParamsTwo cast. Each accessor
 * fetches the device from DeviceManager on every call, so values follow whichever device is
 * current at that moment. The setters here only change the in-memory object; nothing in this class
 * sends the values anywhere or notifies listeners.
 */
package cn.cydano.smarthome.ui.airer.state;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.DeviceParamsTwo;

/**
 * Static accessors for the state of the current 2A device.
 */
public class AirerState {

    /**
     * Every accessor casts to DeviceParamsTwo, so a current device of another type throws
     * ClassCastException. The mode lives in lampLevel, and Controller2AFirstFragment treats 0 to 3
     * as its four buttons.
     */
    public static byte getMode() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).lampLevel;
    }

    public static void setMode(byte mode) {
        ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).lampLevel = mode;
    }

    /**
     * Fan speed is read from and written to the setTemp field.
     */
    public static byte getFanSpeed() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).setTemp;
    }

    public static void setFanSpeed(byte fanSpeed) {
        ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).setTemp = fanSpeed;
    }

    /**
     * Temperature is stored in the timerMinute field.
     */
    public static void setTemperature(byte temperature) {
        ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).timerMinute = temperature;
    }

    public static byte getTemperature() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).timerMinute;
    }

    /**
     * Period, timer value, probe temperature and lock state are read-only here, taken from
     * rangeHigh, probeC, probeD and sensorCode.
     */
    public static byte getPeriod() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).rangeHigh;
    }

    public static byte getTimerValue() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).probeC;
    }

    public static byte getProbeTemperature() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).probeD;
    }

    public static byte getLockState() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).sensorCode;
    }

    public static void setPowerOn(boolean powerOn) {
        ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).enabled = powerOn;
        // Only the power setter logs, and it does so after the flag has been stored.
        LkcLog.logMessage("2A_SWITCH");
    }

    public static boolean isPowerOn() {
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).enabled;
    }

    /**
     * Resets the current device's fields to their defaults.
     */
    public static void resetDefaults() {
        ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).resetDefaults();
    }

    public static int getProgramMask() {
        // The mask is stored in keyMask as a full int, unlike the byte-sized accessors.
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).keyMask;
    }

    /**
     * Stores the whole int, with no masking or range check.
     */
    public static void setProgramMask(int programMask) {
        ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).keyMask = programMask;
    }

    public static byte getDryTimeHours() {
        // The dry time lives in the timerHour field, which getProbeTemperature does not read; that
        // one reads probeD.
        return ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).timerHour;
    }

    public static void setDryTimeHours(byte dryTimeHours) {
        ((DeviceParamsTwo) DeviceManager.getInstance().getCurrentDevice()).timerHour = dryTimeHours;
    }
}
