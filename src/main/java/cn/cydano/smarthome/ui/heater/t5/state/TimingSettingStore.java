package cn.cydano.smarthome.ui.heater.t5.state;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.SensorConfig;

/**
 * Static accessors over the current device's config. Every method casts the current device to
 * SensorConfig, so it throws if there is no current device or it has another type.
 */
public class TimingSettingStore {

	public static byte getTargetTemperature() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.level;
	}

	public static void setTargetTemperature(byte text) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.level = text;
		// Setters record the command time after changing the field; none of them send anything to
		// the device themselves.
		DeviceManager.getInstance().markCommandTime();
	}

	public static void setMinTemperature(byte text) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.threshold = text;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getMinTemperature() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.threshold;
	}

	public static byte getBoostLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.release;
	}

	public static byte getFrostLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.rate;
	}

	public static byte getEcoLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.hold;
	}

	public static byte getHeatMode() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.window;
	}

	public static void setHeatMode(byte text) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.window = text;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getTimeStart() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		// The cast to int makes the log print a number rather than a byte-typed value; negative
		// bytes still print as negative.
		LkcLog.logMessage("##### _TIME_GET_START " + (int)cfg.count);
		return cfg.count;
	}

	public static void setTimeStart(int text) {
		LkcLog.logMessage("##### _TIME_SET_START " + text);
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		// Truncated to a byte, so only values from -128 to 127 keep their meaning.
		cfg.count = (byte)text;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getTimeStop() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		LkcLog.logMessage("##### _TIME_GET_STOP " + (int)cfg.period);
		return cfg.period;
	}

	public static void setTimeStop(int text) {
		LkcLog.logMessage("##### _TIME_SET_STOP " + text);
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.period = (byte)text;
		DeviceManager.getInstance().markCommandTime();
	}

	public static void setPowerOn(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.enabled = state;
		DeviceManager.getInstance().markCommandTime();
	}

	public static boolean isPowerOn() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.enabled;
	}

	public static boolean isChildLock() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.inverted;
	}

	public static void setChildLock(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.inverted = state;
		DeviceManager.getInstance().markCommandTime();
	}

	public static boolean isScheduleEnabled() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.pulsed;
	}

	public static void setScheduleEnabled(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.pulsed = state;
		DeviceManager.getInstance().markCommandTime();
	}

	public static void setFanSpeed(byte value) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.timeout = value;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getFanSpeed() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.timeout;
	}

	public static void setLockLevel(byte value) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.offset = value;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getLockLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.offset;
	}

	public static void commitChanges() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.resetDefaults();
	}

	public static byte getPowerLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.gain;
	}

	public static void setPowerLevel(byte level) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.gain = level;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getMode() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.slope;
	}

	public static void setMode(byte mode) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.slope = mode;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.delay;
	}

	public static void setLevel(byte level) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.delay = level;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte[] getScheduleBytes() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		// The status query starts before the array is returned, so the caller gets the bytes held
		// now, not any fresh reply.
		DeviceManager.getInstance().queryDeviceStatus();
		return cfg.configBytes;
	}

	/**
	 * Keeps a reference to the caller's array; later writes to it change the stored schedule.
	 */
	public static void setScheduleBytes(byte[] data) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		DeviceManager.getInstance().queryDeviceStatus();
		cfg.configBytes = data;
		// Runs after the assignment so the sync sees the new schedule.
		DeviceManager.getInstance().syncDeviceState();
	}

	public static boolean isHeating() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.masked;
	}

	public static void setHeating(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.masked = state;
		DeviceManager.getInstance().markCommandTime();
	}

	public static boolean isLocked() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.active;
	}

	public static void setLocked(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.active = state;
		DeviceManager.getInstance().markCommandTime();
	}

}
