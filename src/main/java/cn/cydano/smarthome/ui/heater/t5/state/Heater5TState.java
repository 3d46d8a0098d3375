/*
 * Reads and writes heater settings held as fields of the current device's SensorConfig, so every
 * screen using these methods shares one in-memory copy held by DeviceManager. Getters return a
 * field directly, and plain setters write a field and then call markCommandTime. The schedule pair
 * works differently: both of its methods call queryDeviceStatus, and setScheduleBytes also calls
 * syncDeviceState after storing the array. resetDefaults hands the work to the config object and
 * calls neither markCommandTime nor a sync.
 */
package cn.cydano.smarthome.ui.heater.t5.state;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.SensorConfig;

/**
 * Static accessors over the current device's config. Every method casts the current device to
 * SensorConfig, so it throws if there is no current device or it has another type.
 */
public class Heater5TState {

	/**
	 * Mode is kept in the level field and returned as the raw byte, with no range check.
	 */
	public static byte getMode() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.level;
	}

	public static void setMode(byte mode) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.level = mode;
		// Setters record the command time after changing the field; none of them send anything to
		// the device themselves.
		DeviceManager.getInstance().markCommandTime();
	}

	/**
	 * Writes threshold, the field getMinTemperature reads, so setting 18 and then reading returns
	 * 18.
	 */
	public static void setMinTemperature(byte temperature) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.threshold = temperature;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getMinTemperature() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.threshold;
	}

	/**
	 * Reads release, which no method in this class writes, so it changes only when other code
	 * updates the config.
	 */
	public static byte getBoostLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.release;
	}

	/**
	 * Reads rate, which this class never sets.
	 */
	public static byte getCurrentTemperature() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.rate;
	}

	/**
	 * Reads hold, which this class never sets.
	 */
	public static byte getPower() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.hold;
	}

	/**
	 * Volume shares the window field with setVolume.
	 */
	public static byte getVolume() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.window;
	}

	public static void setVolume(byte volume) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.window = volume;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getTimeStart() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		LkcLog.logMessage("##### _TIME_GET_START " + cfg.count);
		return cfg.count;
	}

	/**
	 * The hour is logged before the cast, so a call with 200 logs 200 while count stores -56,
	 * which getTimeStart then returns and logs.
	 */
	public static void setTimeStart(int hour) {
		LkcLog.logMessage("##### _TIME_SET_START " + hour);
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		// Truncated to a byte, so only values from -128 to 127 keep their meaning.
		cfg.count = (byte)hour;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getTimeStop() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		LkcLog.logMessage("##### _TIME_GET_STOP " + cfg.period);
		return cfg.period;
	}

	/**
	 * Uses the same byte cast as setTimeStart and stores the result in period, so hours 0 to 23
	 * keep their value.
	 */
	public static void setTimeStop(int hour) {
		LkcLog.logMessage("##### _TIME_SET_STOP " + hour);
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.period = (byte)hour;
		DeviceManager.getInstance().markCommandTime();
	}

	public static void setPowerOn(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.enabled = state;
		DeviceManager.getInstance().markCommandTime();
	}

	/**
	 * Power state lives in the enabled flag.
	 */
	public static boolean isPowerOn() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.enabled;
	}

	/**
	 * Child lock is the inverted flag, the same field setChildLock writes.
	 */
	public static boolean isChildLock() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.inverted;
	}

	public static void setChildLock(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.inverted = state;
		DeviceManager.getInstance().markCommandTime();
	}

	/**
	 * LED state is the pulsed flag.
	 */
	public static boolean isLedOn() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.pulsed;
	}

	public static void setLedOn(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.pulsed = state;
		DeviceManager.getInstance().markCommandTime();
	}

	/**
	 * Stored in timeout, which getEnvironmentLevel returns unchanged.
	 */
	public static void setEnvironmentLevel(byte level) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.timeout = level;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getEnvironmentLevel() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.timeout;
	}

	/**
	 * Screen light is kept in offset.
	 */
	public static void setScreenLight(byte level) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.offset = level;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getScreenLight() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.offset;
	}

	/**
	 * The reset values are whatever SensorConfig.resetDefaults assigns, and callers read them back
	 * through the getters here.
	 */
	public static void resetDefaults() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.resetDefaults();
	}

	/**
	 * Sleep start and end hours are held in gain and slope, and sleep temperature in delay, each
	 * as a raw byte.
	 */
	public static byte getSleepStartHour() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.gain;
	}

	public static void setSleepStartHour(byte hour) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.gain = hour;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getSleepEndHour() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.slope;
	}

	public static void setSleepEndHour(byte hour) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.slope = hour;
		DeviceManager.getInstance().markCommandTime();
	}

	public static byte getSleepTemperature() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.delay;
	}

	public static void setSleepTemperature(byte temperature) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.delay = temperature;
		DeviceManager.getInstance().markCommandTime();
	}

	/**
	 * Returns the stored array itself, so a caller that edits it changes the config without going
	 * through any setter.
	 */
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
		// The status query starts before the new array is stored.
		DeviceManager.getInstance().queryDeviceStatus();
		cfg.configBytes = data;
		// Runs after the assignment so the sync sees the new schedule.
		DeviceManager.getInstance().syncDeviceState();
	}

	/**
	 * Voice prompt is the masked flag, and window detection below is the active flag.
	 */
	public static boolean isVoicePrompt() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.masked;
	}

	public static void setVoicePrompt(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.masked = state;
		DeviceManager.getInstance().markCommandTime();
	}

	public static boolean isWindowDetection() {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		return cfg.active;
	}

	public static void setWindowDetection(boolean state) {
		SensorConfig cfg = (SensorConfig) DeviceManager.getInstance().getCurrentDevice();
		cfg.active = state;
		DeviceManager.getInstance().markCommandTime();
	}

}
