package cn.cydano.smarthome.device;

import cn.cydano.lkcsdk.api.DeviceInfo;
import cn.cydano.lkcsdk.api.LkcLog;

/**
 * Holds Aux Sensor PGA Settings 
 * Reads and interprets the values from the sensor
 * Writes new values back to the sensor
 */

public class ModuleConfig {

	//*** Variables
	// Settings
	DeviceInfo connection;
	public boolean lightOn;
	public boolean inverted;
	public boolean screenLocked;
	public boolean masked;
	public byte levelLow; // Level low byte
	public byte powerPercent;
	public byte buzzerVolume;
	public byte roomTemp;
	public byte humidity;
	public byte gain; // Gain Low
	public byte comfortTemp;
	public byte ecoTemp;
	public byte antifreezeTemp;
	public byte sleepStartHour;
	public byte sleepEndHour;
	public byte timeout;
	public byte hold;
	public byte mode;
	public byte[] configBytes = new byte[24]; // The raw words split into bytes
	public int[] tableWords = new int[9];
	public byte[] tailBytes = new byte[7];

	// Constructor
	public ModuleConfig(DeviceInfo connection) {
		this.connection = connection;
		mode = 8;

		// Default values when not connected to this model
		if (this.connection == null||!this.connection.getModel().equals("ODM-JS0A")){
			lightOn = false;
			inverted = false;
			screenLocked = false;
			masked = false;
			levelLow = 0;
			powerPercent = 0;
			buzzerVolume = 6;
			roomTemp = 0;
			humidity = 0;
			gain = 0;
			comfortTemp = 0;
			ecoTemp = 0;
			antifreezeTemp = 0;
			sleepStartHour = 0;
			sleepEndHour = 0;
			timeout = 0;
			hold = 0;
			mode = 8;
		}
	}

	public boolean powerOn;

	public void load() {
		readSettings();
		powerOn = inverted;
	}

	public void send() {
		inverted = powerOn;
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
		levelLow = (byte) (words[0] & 0xff);
		// Each 16-bit word carries two settings, low byte first; e.g. word 0x1234 gives levelLow
		// 0x34 and powerPercent 0x12.
		powerPercent = (byte) ((words[0] & 0xff00) >> 8);
		roomTemp = (byte) (words[1] & 0xff);
		humidity = (byte) ((words[1] & 0xff00) >> 8);
		// Word 2 packs four flag bits in its low byte and the buzzer volume in its high byte;
		// writeSettings rebuilds it the same way.
		inverted = (words[2] & 0x1) > 0;
		screenLocked = (words[2] & 0x2) > 0;
		lightOn = (words[2] & 0x4) > 0;
		masked = (words[2] & 0x8) > 0;
		buzzerVolume = (byte) ((words[2] & 0xff00) >> 8);
		gain = (byte) (words[3] & 0xff);
		comfortTemp = (byte) ((words[3] & 0xff00) >> 8);
		ecoTemp = (byte) (words[4] & 0xff);
		antifreezeTemp = (byte) ((words[4] & 0xff00) >> 8);
		sleepStartHour = (byte) (words[5] & 0xff);
		sleepEndHour = (byte) ((words[5] & 0xff00) >> 8);
		hold = (byte) (words[6] & 0xff);
		timeout = (byte) (words[7] & 0xff);
		mode = (byte) (words[8] & 0xff);
	}

	/**
	 * Reads 0xef01 and 0xef02 independently; a short first reply leaves configBytes unchanged but
	 * the tables are still read.
	 */
	public void readTables() {
		// Check connection
		if (connection == null || configBytes == null) return;

		// Read from sensor
		short[] words = connection.fetchPgaValues(0xef01);

		// Check response
		if (words != null && words.length >= 12) {
			// Load config bytes
			for (int i = 0; i < 12; i++) {
				// Split each word into low and high byte
				configBytes[(i * 2)] = (byte) (words[i] & 0xff);
				configBytes[(i * 2) + 1] = (byte) ((words[i] & 0xff00) >> 8);
			}
		}

		// Read tables
		words = connection.fetchPgaValues(0xef02);

		// Check response
		if (words == null || words.length < 22) return;

		// Load table words
		for (int i = 0; i < 9; i++) {
			// Join two words into one int
			tableWords[i] = (words[i *2] &0xffff);
			// Word 2i is the low half and word 2i+1 the high half; e.g. 0x0040 and 0x00FC give
			// 0x00FC0040.
			tableWords[i] |= (words[(i * 2) + 1] * 0x10000)&0xffff0000;
		}

		// Load tail bytes
		tailBytes[0] = (byte) (words[18] & 0xff);
		tailBytes[1] = (byte) ((words[18] & 0xff00) >> 8);
		tailBytes[2] = (byte) (words[19] & 0xff);
		tailBytes[3] = (byte) ((words[19] & 0xff00) >> 8);
		tailBytes[4] = (byte) (words[20] & 0xff);
		tailBytes[5] = (byte) ((words[20] & 0xff00) >> 8);
		// Only the low byte of word 21 is kept, so seven tail bytes come from four words.
		tailBytes[6] = (byte) (words[21] & 0xff);
	}

	/**
	 * Emits 24 signed decimal bytes with a line break after the first twelve, each followed by a
	 * comma.
	 */
	public String formatConfigBytes() {
		// Check connection
		if (connection == null || configBytes == null) return "";

		String msg = "";

		for (int i = 0; i < 12; i++) {
			// Append the low and high byte of each word
			msg += Byte.toString(configBytes[(i * 2)]) + ",";
			msg += Byte.toString(configBytes[(i * 2) + 1]) + ",";

			if (i == 5)
				msg += "\n";
		}

		return msg;
	}

	public String formatTables() {

		// Check connection
		if (connection == null || tableWords == null || configBytes == null) return "";

		String msg = "";

		for (int i = 0; i < 9; i++) {
			// Append each table word in hex
			msg += Integer.toHexString(tableWords[i]) + ",";
		}
		msg += "\n";

		for (int i = 0; i < 7; i++) {
			// Append the tail bytes
			msg += Integer.toString(tailBytes[i]) + ",";
		}

		return msg;
	}

	// Parses 24 comma-separated values (decimal, or hex with an x prefix) into the config bytes and sends them
	public boolean parseConfig(String config){
		// Returns true once all 24 values are parsed and written.
		if(config==null||config.length()==0)return false;
		String[] configStringBytes;
		// Whitespace is stripped before splitting, so "1, 2" and "1,2" parse alike; values past
		// the 24th are ignored.
		configStringBytes = config.replaceAll("\\s*", "").split(",");
		if(configStringBytes.length<24)return false;
		for(int i=0;i<24;i++){
			if(configStringBytes[i].charAt(0)=='X'||configStringBytes[i].charAt(0)=='x'){
				// Hex input keeps its low 16 bits, and the byte cast then keeps only the low 8.
				int myData = Integer.parseInt(configStringBytes[i].substring(1),16)%0x10000;
				myData = (byte)myData;
				if(myData>=128)myData-=256;
				configBytes[i] = (byte)myData;
				continue;
			}
			// Decimal input must fit -128..127, or Byte.parseByte throws NumberFormatException.
			configBytes[i]=Byte.parseByte(configStringBytes[i]);
		}
		// Sends only when every one of the 24 values parsed.
		writeConfigBytes();
		return true;
	}

	// Transfers (Write)
	public void writeSettings() {
		// Check connection
		if (connection == null) return;

		// Pack the values into a byte array
		byte[] myData = new byte[18];
		myData[0] = levelLow;
		myData[1] = powerPercent;
		myData[2] = roomTemp;
		myData[3] = humidity;
		myData[4] = 0;
		myData[4] |= inverted ? 0x01:0;
		myData[4] |= screenLocked ? 0x02:0;
		myData[4] |= lightOn ? 0x04:0;
		myData[4] |= masked ? 0x08:0;

		myData[5] = buzzerVolume;
		myData[6] = gain;
		myData[7] = comfortTemp;
		myData[8] = ecoTemp;
		myData[9] = antifreezeTemp;
		myData[10] = sleepStartHour;
		myData[11] = sleepEndHour;
		myData[12] = hold;
		myData[13] = 0;
		myData[14] = timeout;
		myData[15] = 0;
		// Mode is always forced to 10 here, overwriting any value read from the sensor or set by
		// resetDefaults.
		mode = 10;
		myData[16] = mode;
		myData[17] = 0;

		// Pack into shorts
		short[] myShorts = ShortPacker.bytesToShorts(myData);

		// Send data
		connection.setPgaValue(0xef00, myShorts);
	}

	public void writeConfigBytes() {
		// Check connection
		if (connection == null) return;

		// Convert bytes to shorts
		short[] myShorts = ShortPacker.bytesToShorts(configBytes);
		LkcLog.logMessage("AUX W1:");
		LkcLog.logMessage("AUX W1:"+formatConfigBytes());
		// Send data
		connection.setPgaValue(0xef01, myShorts);
	}

	public void writeTables() {
		// Check connection
		if (connection == null) return;

		// Convert words to shorts
		short[] tablesData = ShortPacker.intsToShorts(tableWords);

		// Convert bytes to shorts
		// Seven tail bytes make four words; the odd last byte becomes a sign-extended word of its
		// own.
		short[] tailShorts = ShortPacker.bytesToShorts(tailBytes);

		// Combine
		short[] myShorts = new short[tablesData.length + tailShorts.length];
		System.arraycopy(tablesData, 0, myShorts, 0, tablesData.length);
		System.arraycopy(tailShorts, 0, myShorts, tablesData.length, tailShorts.length);
		LkcLog.logMessage("AUX W2:");
		LkcLog.logMessage("AUX W2:"+formatTables());
		// Send data
		connection.setPgaValue(0xef02, myShorts);
	}

	/**
	 * Overwrites the fields and arrays and then immediately writes settings, config bytes and
	 * tables to the sensor, in that order.
	 */
	public void resetDefaults() {
		lightOn = true;
		inverted = false;
		screenLocked = true;
		masked = false;
		buzzerVolume = 3;
		gain = 0x00;
		comfortTemp = 0x28;
		ecoTemp = 0x21;
		antifreezeTemp = 0x0e;
		sleepStartHour = 0x16;
		sleepEndHour = 0x07;
		mode = 8;

		// Default config bytes
		configBytes[0] = 42;
		configBytes[1] = 40;
		configBytes[2] = 38;
		configBytes[3] = 36;
		configBytes[4] = 36;
		configBytes[5] = 36;
		configBytes[6] = 38;
		configBytes[7] = 40;

		for (int i = 8; i < 22; i++) {
			configBytes[i] = 33;
		}

		configBytes[22] = 40;
		configBytes[23] = 44;

		// Default tables
		tableWords[0] = 16516032;
		tableWords[1] = 16516032;
		tableWords[2] = 16516032;
		tableWords[3] = 16516032;
		tableWords[4] = 16516032;
		tableWords[5] = 16516032;
		tableWords[6] = 16516032;
		tableWords[7] = 16516032;
		tableWords[8] = 16516032;

		tailBytes[0] = 0;
		tailBytes[1] = 0;
		tailBytes[2] = 0;
		tailBytes[3] = 0;
		tailBytes[4] = 0;
		tailBytes[5] = 0;
		tailBytes[6] = 0;

		// Send to sensor
		writeSettings();
		// writeSettings sets mode to 10 first, so the mode of 8 assigned above is never sent.
		writeConfigBytes();
		writeTables();
	}


	public static class ShortPacker {
		public static short[] bytesToShorts(byte[] bytes) {
			if (bytes == null || bytes.length == 0) return null;

			// Rounds up for odd lengths; e.g. 7 bytes give 4 shorts. Null or empty input returns
			// null.
			short[] shorts = new short[(bytes.length % 2 + bytes.length) / 2];
			int i;

			for (i = 0; i < bytes.length / 2; i++) {
				shorts[i] = (short) ((short) bytes[i * 2] & 0x00ff);
				shorts[i] |= (short) ((bytes[(i * 2) + 1] * 256) & 0xff00);
			}

			if (i * 2 < bytes.length) {
				// A trailing odd byte is stored sign-extended, so 0x80 becomes 0xFF80 rather than
				// 0x0080.
				shorts[i] = (short) bytes[i * 2];
			}

			return shorts;
		}

		public static short[] intsToShorts(int[] ints) {
			if (ints == null || ints.length == 0) return null;

			short[] shorts = new short[ints.length * 2];

			for (int i = 0; i < ints.length; i++) {
				shorts[i * 2] = (short) (ints[i] & 0xffff);
				// The arithmetic shift keeps the sign, but the short cast keeps only the high 16
				// bits.
				shorts[(i * 2) + 1] = (short) ((ints[i] & 0xffff0000) >> 16);
			}

			return shorts;
		}
	}
}
