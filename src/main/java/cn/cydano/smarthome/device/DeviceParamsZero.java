/*
 * Mirrors one device model's status block plus two further blocks, raw parameter bytes and
 * counters, each moving as little-endian 16-bit words through the DeviceInfo connection.
 * readStatus and writeStatus exchange the status fields with address 0xEF00. readParams fetches
 * 0xEF01 into paramBytes and 0xEF02 into counters and extras, and writeParams and writeCounters
 * send those arrays back. loadParams parses text into paramBytes and writes it; paramsText and
 * countersText render the arrays. resetDefaults fills all three blocks and writes them in the
 * order status, parameters, counters.
 */
package cn.cydano.smarthome.device;

import cn.cydano.lkcsdk.api.DeviceInfo;
import cn.cydano.lkcsdk.api.LkcLog;

public class DeviceParamsZero {

  DeviceInfo connection = null;


  public DeviceParamsZero(DeviceInfo con) {
    super();
    this.connection = con;
    // Fields are zeroed only when the connection is null or its model code is not "ODM-JSOWS0A"; a
    // matching device keeps Java defaults until readStatus runs. A null getModel throws here.
    if(this.connection == null || !this.connection.getModel().equals("ODM-JSOWS0A"))
    {
      this.enabled = false;
      this.screenLocked = false;
      this.lightOn = false;
      this.standby = false;
      this.heaterOn = false;
      this.buzzerVolume =  0x06;
      this.mode = 0x00;
      this.comfortTemp = 0x00;
      this.ecoTemp = 0x00;
      this.antifreezeTemp = 0x00;
      this.sleepStartHour = 0x00;
      this.sleepEndHour = 0x00;
      this.shellMode = 0x00;
      this.gear = 0x00;
      this.probeA = 0x00;
      this.probeB = 0x00;
      this.probeC = 0x00;
      this.roomTemp = 0x00;
      this.adjustedTemp = 0x00;
      this.rangeLow = 0x00;
      this.rangeHigh = 0x00;
      this.setPoint = 0x00;
      this.hold = 0x00;
      this.delay = 0x00;
      this.powerPercent = 0x00;
    }

  }

  /**
   * Working copy of enabled: load fills it after reading, and send copies it back before writing.
   */
  public boolean powerOn;

  public void load()
  {
    readStatus();
    this.powerOn = this.enabled;
  }

  public void send()
  {
    this.enabled = this.powerOn;
    writeStatus();
  }

  public void readStatus()
  {
    if(this.connection == null)
    {
      return;
    }
    short[] data = this.connection.getPgaValues();

    // Word 11 is the last word read, so fewer than 12 words leaves every field unchanged.
    if(data == null || data.length < 12)
    {
      return;
    }

    // The four flags are the low four bits of word 0, the same bits that writeStatus puts in byte
    // 0.
    this.enabled = (data[0] & 0x0001) > 0;
    this.screenLocked  = (data[0] & 0x0002) > 0;
    this.lightOn   = (data[0] & 0x0004) > 0;
    this.standby = (data[0] & 0x0008) > 0;
    // The mask and shift keep the high byte unsigned before the byte cast, e.g. 0x8A01 gives
    // buzzerVolume (byte)0x8A = -118.
    this.buzzerVolume   = (byte)((data[0] & 0xFF00) >> 8);

    this.mode = (byte)(data[1] & 0x00FF);
    this.comfortTemp = (byte)((data[1] & 0xFF00) >> 8);

    this.ecoTemp = (byte)(data[2] & 0x00FF);
    this.antifreezeTemp = (byte)((data[2] & 0xFF00) >> 8);

    this.sleepStartHour = (byte)(data[3] & 0x00FF);
    this.sleepEndHour = (byte)((data[3] & 0xFF00) >> 8);

    this.shellMode = (byte)(data[4] & 0x00FF);
    // The high byte of word 4 maps 0x6D, 0x75 and 0x7D to gears 3, 5 and 7, and any other code to
    // 2; writeStatus sends 0x69 for gear 2.
    this.levelCode = (byte)((data[4] & 0xFF00) >> 8);
    switch(this.levelCode)
    {
    case 0x6D:
      this.gear = 0x03;
      break;
    case 0x75:
      this.gear = 0x05;
      break;
    case 0x7D:
      this.gear = 0x07;
      break;
    default:
      this.gear = 0x02;
    }

    this.probeA = (byte)(data[5] & 0x00FF);
    this.probeB = (byte)((data[5] & 0xFF00) >> 8);

    this.probeC = (byte)(data[6] & 0x00FF);

    this.roomTemp = (byte)(data[7] & 0x00FF);
    // shellTemp holds 0 to 255; adjustedTemp is derived from it below, and writeStatus does not
    // send adjustedTemp.
    this.shellTemp = (short)((data[7] & 0xFF00) >> 8);
    if(this.shellMode == 1)
    {
      // In shell mode 1 the shell temperature is scaled by 1.25 and truncated, e.g. 50 becomes 62.
      this.adjustedTemp = (short)(this.shellTemp * 1.25);
    }else
    {
      this.adjustedTemp = this.shellTemp;  
    }
    LkcLog.logMessage("valTempShellsurface:== " + this.adjustedTemp);
    this.rangeLow = (byte)(data[8] & 0x00FF);
    // Stored as a short holding 0 to 255; writeStatus sends it back as a single byte.
    this.rangeHigh = (short)((data[8] & 0xFF00) >> 8);

    // setPoint takes the whole of word 9, which writeStatus splits back into bytes 18 and 19.
    this.setPoint = data[9];
    this.hold = (byte)(data[10] & 0x00FF);
    this.delay = (short)((data[10] & 0xFF00) >> 8);

    // Only bit 0x04 of the low byte of word 11 is read; writeStatus sets the same bit in byte 22.
    this.heaterOn  = (data[11] & 0x0004) > 0;
    this.powerPercent = (byte)((data[11] & 0xFF00) >> 8);

  }

  public static class ParamCodec  {

    public ParamCodec() {
      super();
    }


    /**
     * 将 Byte 数组转换为短整数，每两个字节一组，前一字节为低8位，后一字节为高8位
     */
    public static short[] pack(byte[] data)
    {
      if(data == null || data.length == 0)
      {
        return null;
      }

      int lenResult = data.length /2 + data.length % 2;
      short[] result = new short[lenResult];
      int i = 0;
      for(i = 0; i < data.length / 2; i++)
      {
        short b1 = (short)(data[i*2]);
        b1 = (short)(b1 & 0x00FF);
        short b2 = (short)(data[i*2 + 1]);
        b2 = (short)(b2 * 0x0100);
        b2 &= 0xFF00;
        result[i] = (short)(b1 | b2);
      }
      int parsedLen = i * 2;
      if(parsedLen < data.length)
      {
        // Odd lengths reach this branch, for example the 7 extras in writeCounters; the last byte
        // is cast without masking, so 0x80 becomes 0xFF80.
        result[i] = (short)(data[parsedLen]);
      }

      return result;
    }


    /**
     * 将整数数组转换为短整数，顺序：[0]低16位、[1]高16位、[2]低16位、[3]高16位……
     */
    public static short[] packInts(int[] data)
    {
      if(data == null || data.length == 0)
      {
        return null;
      }

      short[] result = new short[data.length * 2];
      for(int i = 0; i < data.length; i++)
      {
        // Each int becomes its low word followed by its high word, so 0x12345678 gives 0x5678 and
        // then 0x1234; the short cast keeps only those 16 bits.
        short b1 = (short)(data[i] & 0x0000FFFF);
        result[i*2] = b1;
        short b2 = (short)((data[i] & 0xFFFF0000) >> 16);
        result[i*2+1] = b2;
      }

      return result;
    }


  }

  public byte buzzerVolume;
  /**
   * Sizes follow the 0xEF02 layout used by readParams and writeCounters: nine ints in words 0 to
   * 17 and seven bytes in words 18 to 21.
   */
  public int[] counters = new int[9];
  public byte[] extras = new byte[7];

  public void readParams()
  {
    // A null paramBytes skips both fetches, including the counter fetch.
    if(this.connection == null || this.paramBytes == null)
    {
      return;
    }
    short[] data = this.connection.fetchPgaValues(0xEF01);
    // Each block is copied only if its fetch returns enough words, so the two fetches succeed or
    // fail independently; on a short or null result, the arrays keep their previous contents.
    if(data != null && data.length >= 12)
    {
      for(int i = 0; i < 12; i++)
      {
        this.paramBytes[i*2] = (byte)(data[i] & 0x00FF);
        this.paramBytes[i*2+1] = (byte)((data[i] & 0xFF00) >> 8);
      }
    }

    //// fetch counters
    data = this.connection.fetchPgaValues(0xEF02);
    if(data != null && data.length >= 22)
    {
      for(int j = 0; j < 9; j++)
      {
        // The low word is masked to undo sign extension, and the high word times 0x10000 fills the
        // top half, so words 0x5678 and 0x1234 give 0x12345678.
        this.counters[j] =  (data[j*2]) & 0x0000FFFF;
        this.counters[j] |= (data[j*2+1] * 0x10000) & 0xFFFF0000;
      }

      this.extras[0] = (byte)(data[18] & 0x00FF);
      this.extras[1] = (byte)((data[18] & 0xFF00) >> 8);
      this.extras[2] = (byte)(data[19] & 0x00FF);
      this.extras[3] = (byte)((data[19] & 0xFF00) >> 8);
      this.extras[4] = (byte)(data[20] & 0x00FF);
      this.extras[5] = (byte)((data[20] & 0xFF00) >> 8);
      // The high byte of word 21 is ignored; writeCounters sends extras[6] alone in the last word.
      this.extras[6] = (byte)(data[21] & 0x00FF);
    }

  }

  public String paramsText()
  {
    if(this.connection == null || this.paramBytes == null)
    {
      return "";
    }
    String text = "";
    for(int i = 0; i < 12; i++)
    {
      text += Byte.toString(this.paramBytes[i*2]) + ",";
      text += Byte.toString(this.paramBytes[i*2+1]) + ",";
      // A line break follows the twelfth value, splitting the 24 bytes into two rows; every value,
      // including the last, is followed by a comma.
      if(i == 5)
      {
        text += "\n";
      }
    }

    return text;
  }

  public String countersText()
  {
    if(this.connection == null || this.counters == null || this.paramBytes == null)
    {
      return "";
    }
    String text = "";
    for(int i = 0; i < 9; i++)
    {
      // toHexString prints a negative counter as its unsigned 32-bit pattern; the extras follow on
      // the next line as signed decimals.
      text += Integer.toHexString(this.counters[i]) + ",";
    }
    text += "\n"; 
    for(int j = 0; j < 7; j++)
    {
      text += Integer.toString(this.extras[j]) + ",";
    }

    return text;
  }

  /**
   * Needs at least 24 comma-separated items after all whitespace is removed. An "x" or "X" prefix
   * marks hex, anything else must parse as a signed byte. Returns true once the values are
   * written.
   */
  public boolean loadParams(String text)
  {
    if(text == null || text.length() == 0)
    {
      return false;
    }

    text = text.replaceAll( "\\s*", "");

    String[] items = text.split(",");
    if(items.length < 24)
    {
      return false;
    }

    for(int i = 0; i < 24; i++)
    {
      // An empty item, as from two commas in a row, makes charAt throw, and a malformed number
      // throws NumberFormatException; in either case the items before it are already stored in
      // paramBytes, and writeParams is not reached.
      if(items[i].charAt(0) == 'X' || items[i].charAt(0) == 'x')
      {
        int hexValue = Integer.parseInt(items[i].substring(1), 16);
        // Hex values are cut to 16 bits, then 0x100 is subtracted from anything 0x80 or above; xFF
        // gives 255 and then -1, and because the byte cast keeps the low 8 bits, x1FF also ends as
        // -1.
        hexValue %= 0x00010000;
        if(hexValue >= 0x000000080)
        {
          hexValue -= 0x00000100;
        }

        this.paramBytes[i] = (byte)hexValue;
      }else
      {
        // A decimal item must lie between -128 and 127.
        this.paramBytes[i] = Byte.parseByte(items[i]);
      }
    }

    // Writes only the 0xEF01 block; the status fields and counters are left as they are.
    this.writeParams();
    return true;
  }

  public void writeStatus() 
  {
    if(this.connection == null)
    {
      return;
    }
    // The 24 bytes pack into 12 words, matching the 12 words that readStatus decodes.
    byte[] data = new byte[24];

    byte statusByte = 0;
    statusByte |= (this.enabled ? 0x01 : 0x00);
    statusByte |= (this.screenLocked ? 0x02 : 0x00);
    statusByte |= (this.lightOn ? 0x04 : 0x00);
    statusByte |= (this.standby ? 0x08 : 0x00);

    data[0] = statusByte;
    data[1] = this.buzzerVolume;

    data[2] = this.mode;

    data[3] = this.comfortTemp;
    data[4] = this.ecoTemp;

    data[5] = this.antifreezeTemp;
    data[6] = this.sleepStartHour;

    data[7] = this.sleepEndHour;
    data[8] = this.shellMode;

    // A gear other than 2, 3, 5 or 7, such as the constructor's 0, leaves byte 9 at 0.
    switch(this.gear)
    {
    case 2:
      data[9] = 0x69;
      break;
    case 3:
      data[9] = 0x6d;
      break;
    case 5:
      data[9] = 0x75;
      break;
    case 7:
      data[9] = 0x7d;
      break;
    }
    data[10] = this.probeA;
    data[11] = this.probeB;
    data[12] = this.probeC;
    data[13] = 0;
    data[14] = this.roomTemp;
    data[15] = (byte)this.shellTemp;
    data[16] = this.rangeLow;
    data[17] = (byte)this.rangeHigh;
    data[18] = (byte)(this.setPoint & 0xFF);
    data[19] = (byte)((this.setPoint >> 8) & 0xFF);
    data[20] = this.hold;
    data[21] = (byte)(this.delay);
    // The array starts zeroed, so this OR can only set bit 0x04 of byte 22.
    data[22] |= this.heaterOn ? 0x04 : 0x00;
    data[23] = this.powerPercent;

    short[] datas = ParamCodec.pack(data);

    this.connection.setPgaValue(0xEF00, datas);
  }

  /**
   * The raw 24 bytes of the 0xEF01 block, filled by readParams, loadParams or resetDefaults and
   * sent by writeParams; if it is null, readParams, paramsText and countersText return without
   * effect.
   */
  public byte[] paramBytes = new byte[24];
  public byte mode;
  public byte ecoTemp;
  public byte antifreezeTemp;
  public short shellTemp;
  public byte rangeLow;
  public byte roomTemp;
  public byte probeC;
  public byte sleepStartHour;
  public byte probeA;
  public byte powerPercent;
  public byte shellMode;
  public short adjustedTemp;
  public short setPoint;
  public boolean lightOn;
  public byte probeB;
  public boolean standby;
  public byte hold;
  public byte gear;
  public short delay;
  public boolean screenLocked;
  public byte comfortTemp;
  public boolean heaterOn;
  public short rangeHigh;
  public boolean enabled;

  public void writeParams()
  {
    if(this.connection == null)
    {
      return;
    }
    // The 24 bytes give 12 words, the count that readParams requires from 0xEF01.
    short[] datas = ParamCodec.pack(this.paramBytes);
    LkcLog.logMessage("AUX W1:");  
    // paramsText returns an empty string when paramBytes is null, so the log then shows only the
    // prefix.
    LkcLog.logMessage("AUX W1:" + this.paramsText());

    this.connection.setPgaValue(0xEF01, datas);
  }

  public void writeCounters()
  {
    if(this.connection == null)
    {
      return;
    }
    short[] d1 = ParamCodec.packInts(this.counters);
    short[] d2 = ParamCodec.pack(this.extras);
    // The 18 words from packInts come first, then the 4 words from extras, giving the 22-word
    // block that readParams expects at 0xEF02.
    short[] datas = new short[d1.length + d2.length];
    System.arraycopy(d1, 0, datas, 0, d1.length);
    System.arraycopy(d2, 0, datas, d1.length, d2.length);
    LkcLog.logMessage("AUX W2:");  
    LkcLog.logMessage("AUX W2:" + this.countersText());  
    this.connection.setPgaValue(0xEF02, datas);
  }

  /**
   * Sets the status fields shown and every parameter byte, counter and extra, then writes status,
   * parameters and counters in that order; status fields not set here, such as gear and the
   * probes, are sent with their current values.
   */
  public void resetDefaults()
  {
    this.lightOn = true;
    this.enabled = false;
    this.screenLocked = false;
    this.standby = false;

    this.buzzerVolume = 0x03;
    this.mode = 0;
    this.comfortTemp = 44;
    this.ecoTemp = 36;
    this.antifreezeTemp = 14;
    this.shellMode = 0x00;

    this.sleepStartHour = 22;
    this.sleepEndHour = 7;

    this.paramBytes[0] = (byte)42;
    this.paramBytes[1] = (byte)40;
    this.paramBytes[2] = (byte)38;
    this.paramBytes[3] = (byte)36;
    this.paramBytes[4] = (byte)36;
    this.paramBytes[5] = (byte)36;
    this.paramBytes[6] = (byte)38;
    this.paramBytes[7] = (byte)40;

    for(int k = 8; k < 22; k++)
    {
      this.paramBytes[k] = 36;
    }

    paramBytes[22] = 44;
    paramBytes[23] = 44;

    counters[0] = 16516032;
    counters[1] = 16516032;
    counters[2] = 16516032;
    counters[3] = 16516032;
    counters[4] = 16516032;
    counters[5] = 16516032;
    counters[6] = 16516032;
    counters[7] = 16516032;
    counters[8] = 16516032;

    extras[0] = 0x00;
    extras[1] = 0x00;
    extras[2] = 0x00;
    extras[3] = 0x00;
    extras[4] = 0x00;
    extras[5] = 0x00;
    extras[6] = 0x00;

    this.writeStatus();
    this.writeParams();
    this.writeCounters();
  }

  public byte sleepEndHour;

  /**
   * The raw code from which readStatus derives gear; writeStatus encodes from gear, not from this
   * field.
   */
  public byte levelCode;
}
