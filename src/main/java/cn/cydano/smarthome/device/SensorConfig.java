/*
 * Mirrors a sensor's PGA settings in public fields. readSettings reads 16-bit words from the
 * device connection, splits them low byte first into bytes and maps each byte to a field, while
 * writeSettings packs the flags and the first eleven byte fields into twelve bytes and sends them
 * to address 0xef00. configBytes is a separate raw block, read from and written to address 0xef01.
 * load and send copy between powerOn and enabled around those transfers, and ByteShortCodec does
 * the byte and word conversion in both directions.
 */
package cn.cydano.smarthome.device;

import cn.cydano.lkcsdk.api.DeviceInfo;

/**
Holds Aux Sensor PGA Settings
Reads and interprets the values from the sensor
Writes new values back to the sensor
 */

public class SensorConfig {

//*** Variables
    // Settings
    DeviceInfo connection;
    /**
     * These five flags share byte 0 as bits 0x01, 0x02, 0x04, 0x08 and 0x10, in the same order in
     * readSettings and writeSettings.
     */
    public boolean enabled;
    public boolean inverted;
    public boolean pulsed;
    public boolean masked;
    public boolean active;
    public byte level;
    public byte threshold; // Trigger Threshold
    public byte delay;
    public byte gain;
    public byte slope;
    public byte offset;
    public byte window;
    public byte count;
    public byte period;
    public byte timeout;
    public byte limit;
    public byte hold;
    public byte release;
    public byte rate;
    /**
     * Filled from one signed byte, so after a read it lies between -128 and 127 even though the
     * field is an int.
     */
    public int cycles;
    public byte alarmLevel;
    public byte alarmDelay;
    public byte alarmGain;
    public byte alarmOffset;
    public byte alarmWindow;
    public byte alarmCount;
    public byte[] configBytes = new byte[24]; // The raw words split into bytes

    // Constructor
    public SensorConfig(DeviceInfo connection) {
        this.connection = connection;

        // Default values when not connected to this model
        if (this.connection == null||!this.connection.getModel().equals("ODM-JSOWS3T19")) {
            enabled = false;
            inverted = false;
            pulsed = false;
            masked = false;
            active = false;
            level = 0;
            threshold = 0;
            delay = 0;
            gain = 0;
            slope = 0;
            offset = 0;
            window = 0;
            count = 0;
            period = 0;
            timeout = 0;
            limit = 0;
            hold = 0;
            release = 0;
            rate = 0;
            cycles = 0;
            alarmLevel = 0;
            alarmDelay = 0;
            alarmGain = 0;
            alarmOffset = 0;
            alarmWindow = 0;
            alarmCount = 0;
        }
    }

//*** Methods
    public boolean powerOn;

    /**
     * If readSettings returns early, powerOn takes whatever enabled already held.
     */
    public void load() {
        readSettings();
        powerOn = enabled;
    }

    /**
     * Any value set directly on enabled is overwritten here by powerOn before packing.
     */
    public void send() {
        enabled = powerOn;
        writeSettings();
    }

// Transfers (Read)
    public void readSettings() {
    // Check connection
        if (connection == null) return;

        // Read from sensor
        short[] words = connection.getPgaValues();
        // Check response
        if (words == null || words.length < 12) return;

        // Unpack values
        byte[] bytes = ByteShortCodec.shortsToBytes(words);

        // A response of at least 12 words gives at least 24 bytes, so every index up to 21 used
        // below is in range.
        enabled =     (bytes[0] & 0x01) > 0;
        inverted =    (bytes[0] & 0x02) > 0;
        pulsed =      (bytes[0] & 0x04) > 0;
        masked =      (bytes[0] & 0x08) > 0;
        active =      (bytes[0] & 0x10) > 0;
        level =   bytes[1];
        threshold =   bytes[2];
        delay =   bytes[3];
        gain =   bytes[4];
        slope =   bytes[5];
        offset =           bytes[6];
        window =          bytes[7];
        count =           bytes[8];
        period =          bytes[9];
        timeout =   bytes[10];
        limit =             bytes[11];
        hold =              bytes[12];
        release =         bytes[13];
        rate =              bytes[14];
        // The signed byte is widened with sign extension, so a raw 0xFF gives cycles = -1, not
        // 255.
        cycles =         bytes[15];
        alarmLevel =        bytes[16];
        alarmDelay =        bytes[17];
        alarmGain =         bytes[18];
        alarmOffset =       bytes[19];
        alarmWindow =         bytes[20];
        alarmCount =         bytes[21];
    }

    /**
     * The array is replaced by one twice the length of the response, so a reply longer than 12
     * words makes configBytes longer, and writeConfigBytes then sends all of it.
     */
    public void readConfigBytes() {
        // Check connection
        if (connection == null || configBytes == null) return;

        // Read from sensor
        short[] words = connection.fetchPgaValues(0xef01);

        // Check response
        if (words == null || words.length < 12) return;

        // Load config bytes
        configBytes = ByteShortCodec.shortsToBytes(words);
    }

    /**
     * The result has the five flags as 1 or 0 on the first line, then level through limit, then
     * hold through alarmCount, with no comma after the last value.
     */
    public String formatSettings() {
        // Check connection
        if (connection == null) return "";
        String msg = " ";

        // Enabled, Status
        msg = " "+ String.format("%d,%d,%d,%d,%d,   ", (enabled?1:0),(inverted?1:0),(pulsed?1:0),(masked?1:0),(active?1:0));
        msg	+=	"\n";

        msg += Byte.toString(level) + ",";
        msg += Byte.toString(threshold) + ",";
        msg += Byte.toString(delay) + ",";
        msg += Byte.toString(gain) + ",";
        msg += Byte.toString(slope) + ",";
        msg += Byte.toString(offset) + ",";
        msg += Byte.toString(window) + ",";
        msg += Byte.toString(count) + ",";
        msg += Byte.toString(period) + ",";
        msg += Byte.toString(timeout) + ",";
        msg += Byte.toString(limit) + ",";
        msg	+=	" \n";

        msg += Byte.toString(hold) + ",";
        msg += Byte.toString(release) + ",";
        msg += Byte.toString(rate) + ",";
        msg += Integer.toString(cycles) + ",";
        msg += Byte.toString(alarmLevel) + ",";
        msg += Byte.toString(alarmDelay) + ",";
        msg += Byte.toString(alarmGain) + ",";
        msg += Byte.toString(alarmOffset) + ",";
        msg += Byte.toString(alarmWindow) + ",";
        msg += Byte.toString(alarmCount);


        return msg;
    }

// Transfers (Write)
    public void writeSettings() {
        // Check connection
        if (connection == null) return;

        // Pack the values into a byte array
        byte[] myData = new byte[12];

        // Enabled, Status
        myData[0] =     enabled?(byte)1:0;
        // The compound |= narrows the int result back to byte, so no explicit cast is needed here.
        myData[0] |=	inverted?0x02:0;
        myData[0] |=	pulsed?0x04:0;
        myData[0] |=	masked?0x08:0;
        myData[0] |=	active?0x10:0;
        myData[1] = 	level;
        myData[2] =		threshold;
        myData[3] = 	delay;
        myData[4] =		gain;
        myData[5] =		slope;
        myData[6] = 	offset;
        myData[7] = 	window;
        myData[8] = 	count;
        myData[9] = 	period;
        myData[10] =	timeout;
        myData[11] =	limit;

        // Pack into shorts
        short[] myShorts = ByteShortCodec.bytesToShorts(myData);

        // Send data
        connection.setPgaValue(0xef00, myShorts);
    }

    /**
     * Sends configBytes at whatever length it currently has; an odd length ends in a sign-extended
     * word.
     */
    public void writeConfigBytes() {
        // Check connection
        if (connection == null) return;

        // Convert bytes to shorts
        short[] myShorts = ByteShortCodec.bytesToShorts(configBytes);

        // Send data
        connection.setPgaValue(0xef01, myShorts);
    }

    /**
     * Fields not set here, such as timeout and hold through alarmCount, keep their current values.
     * Only bytes 0 to 11 reach the device through writeSettings.
     */
    public void resetDefaults() {
        // Default settings
        enabled = true;
        inverted = false;
        pulsed = true;
        masked = true;
        active = false;
        level = 0;
        threshold = 22;
        delay = 22;
        gain = 22;
        slope = 7;
        offset = 2;
        window = 3;
        count = 0;
        period = 0;
        limit = 0;
        for(int i=0;i<configBytes.length;i++)configBytes[i]=22;
        // Send to sensor
        writeSettings();
        // Every config byte is 22 at this point, so each word sent is 0x1616.
        writeConfigBytes();
    }

//*** Helper Classes
    public static class ByteShortCodec {
        /**
         * Low byte first: the short 0x1234 gives bytes 0x34 and then 0x12. Returns null for null
         * or empty input.
         */
        public static byte[] shortsToBytes(short[] shorts) {
            if (shorts == null || shorts.length == 0) return null;

            byte[] bytes = new byte[shorts.length * 2];

            for (int i = 0; i < shorts.length; i++) {
                bytes[i * 2] = (byte) (shorts[i] & 0x00ff);
                bytes[(i * 2) + 1] = (byte) ((shorts[i] >> 8) & 0xff);
            }

            return bytes;
        }

        /**
         * Rounds the length up for odd input, so 3 bytes give 2 shorts; e.g. bytes 0x34, 0x12,
         * 0x80 give 0x1234 and then 0xFF80.
         */
        public static short[] bytesToShorts(byte[] bytes) {
            if (bytes == null || bytes.length == 0) return null;

            short[] shorts = new short[(bytes.length % 2 + bytes.length) / 2];
            int i;

            for (i = 0; i < bytes.length / 2; i++) {
                // Masking with 0xff stops a negative low byte from filling the high bits, so byte
                // -1 becomes 0x00FF rather than 0xFFFF.
                shorts[i] = (short)((short) bytes[i * 2] & 0x00ff);
                // Multiplying by 256 moves the byte into the high position; the mask drops the
                // bits that sign extension spreads above bit 15.
                shorts[i] |= (short) ((bytes[(i * 2) + 1] * 256) & 0xff00);
            }

            // The odd last byte is cast directly, with no masking, so a value of 0x80 or more
            // becomes a sign-extended negative word.
            if (i * 2 < bytes.length) {
                shorts[i] = (short) bytes[i * 2];
            }

            return shorts;
        }
    }
}
