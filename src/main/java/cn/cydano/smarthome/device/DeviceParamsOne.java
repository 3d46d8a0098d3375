/*
 * Mirrors the status block of one device model as public fields. readStatus decodes it from the
 * little-endian 16-bit words that the DeviceInfo connection returns. writeStatus encodes the
 * fields back into bytes, which StatusCodec.pack turns into words for setPgaValue at 0xEF00.
 * Callers read with load or readStatus, change fields, then write with send, writeStatus or
 * resetDefaults; load and send keep powerOn and enabled in step. Byte n of the written block is
 * the low byte of word n/2 when n is even and the high byte when n is odd, which is how
 * readStatus's word-and-mask reads line up with writeStatus's byte indexes.
 */
package cn.cydano.smarthome.device;

import cn.cydano.lkcsdk.api.DeviceInfo;
import cn.cydano.lkcsdk.api.LkcLog;

public class DeviceParamsOne {

  /**
   * Set once by the constructor; when null, readStatus and writeStatus return at once and
   * statusText returns an empty string.
   */
  DeviceInfo connection = null;


  public DeviceParamsOne(DeviceInfo con) {
    super();
    this.connection = con;
    // Fields are reset only for a null or non-matching connection; a null getModel throws.
    if(this.connection == null || !this.connection.getModel().equals("ODM-JSOWS1A"))
    {
      this.enabled = false;
      this.screenLocked = false;
      this.standby = false;
      this.lightOn = false;
      this.secondLightOn = false;
      this.heaterOn = false;
      this.programHours = 0;
      this.mode = 0;
      this.comfortTemp = 0;
      this.sleepTemp = 0;
      this.sleepStartHour = 0;
      this.sleepEndHour = 0;
      this.gear = 8;
      this.rangeLow = 0; 
      this.shellMode = 0;
      this.adjustedTemp = 0;
      this.rangeHigh = 0;
      this.errorCode = 0;
      this.probeA = 0;
      this.buzzerVolume = 0;
      this.offTimerOption = 0;
      this.rangeMid = 3;
      this.powerPercent = 0;
      this.rangeHighShort = 0;
      this.setPoint = 0;
      this.hold = 0;
      this.checksum = 0x00;
      this.tail = 0;
    }
  }



  /**
   * Working copy of enabled for callers: load copies enabled into it after reading, and send
   * copies it back before writing, so edits to powerOn reach the device only through send.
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

    // Word 15 is the last word read, so fewer than 16 words leaves every field as it was.
    if(data == null || data.length < 16)
    {
      return;
    }

    // Each byte field takes either the low byte of one word (mask 0x00FF) or its high byte (mask
    // 0xFF00, then shift 8); for example, word 0 = 0x2C01 gives mode 1 and comfortTemp 44.
    this.mode = (byte)(data[0] & 0x00FF);
    this.comfortTemp = (byte)((data[0] & 0xFF00) >> 8);
    this.sleepTemp = (byte)(data[1] & 0x00FF);
    // programHours takes 24 bits: all of word 2 plus the low byte of word 3. writeStatus sends all 4
    // bytes back.
    this.programHours = (data[2] & 0x0000FFFF) | ((data[3] & 0x000000FF) << 16);
    this.sleepStartHour = (byte)(data[4] & 0x00FF);
    this.sleepEndHour = (byte)((data[4] & 0xFF00) >> 8);
    // The flag bits sit in the high byte of word 5, which is byte 11 of the written block;
    // writeStatus sets the same flags as bits 1, 2, 4, 8 and 0x10 of that byte.
    this.enabled = (data[5] & 0x0100) > 0;
    this.screenLocked  = (data[5] & 0x0200) > 0;
    this.standby   = (data[5] & 0x0400) > 0;
    this.lightOn = (data[5] & 0x0800) > 0;
    this.secondLightOn   = (data[5] & 0x1000) > 0;
    this.levelCode = (byte)(data[6] & 0x00FF);
    // levelCode 0x6D gives gear 3, 0x75 gives 5 and 0x7D gives 7; any other code, including 0x69,
    // gives 2, and writeStatus sends 0x69 for gear 2.
    switch(this.levelCode)
    {
    case 0x6D:
      this.gear = 3;
      break;
    case 0x75:
      this.gear = 5;
      break;
    case 0x7D:
      this.gear = 7;
      break;
    default:
      this.gear = 2;
    }
    this.rangeLow = (byte)((data[6] & 0xFF00) >> 8);
    this.probeA = (byte)(data[7] & 0x00FF);
    this.adjustedTemp = (byte)((data[7] & 0xFF00) >> 8);
    this.rangeHigh = (byte)(data[8] & 0x00FF);
    this.rangeMid = (byte)((data[8] & 0xFF00) >> 8);
    this.powerPercent = (byte)(data[9] & 0x00FF);
    this.shellMode = (byte)((data[9] & 0xFF00) >> 8);
    // heaterOn is bit 0x04 of the low byte of word 10, which is byte 20 in writeStatus; the other
    // bits of that byte are neither kept nor sent.
    this.heaterOn  = (data[10] & 0x0004) > 0;
    this.buzzerVolume = (byte)((data[10] & 0xFF00) >> 8);
    this.offTimerOption = (byte)(data[11] & 0x00FF);
    this.errorCode = (byte)((data[11] & 0xFF00) >> 8);

    // Only the low byte of word 12 is kept, so shellTemp ranges from 0 to 255.
    this.shellTemp = (short)(data[12] & 0x00FF);
    if(this.shellMode == 1)
    {
      // In shell mode 1, setPoint is the shell temperature times 1.25, truncated: 40 gives 50.
      this.setPoint = (short)(this.shellTemp * 1.25);
    }else
    {
      this.setPoint = this.shellTemp;  
    }
    LkcLog.logMessage("valTempShellsurface:== " + this.setPoint);  
    this.rangeHighShort = (short)((data[12] & 0xFF00) >> 8);
    this.hold = (short)(data[13] & 0x00FF);
    this.checksum = (byte)((data[13] & 0xFF00) >> 8);
    // tail takes the whole of word 14; writeStatus splits it back into bytes 28 and 29.
    this.tail = data[14];
    // roomTemp comes from word 15, which lies beyond the 30 bytes (15 words) that writeStatus
    // sends, so writeStatus never sends it.
    this.roomTemp = (byte)(data[15] & 0x00FF);

  }

  public byte mode;
  public byte sleepTemp;
  public int programHours;
  public byte sleepStartHour;
  public byte sleepEndHour;
  public boolean enabled;
  public byte comfortTemp;
  public byte gear;
  public boolean screenLocked;
  public byte errorCode;
  public byte buzzerVolume;
  public byte adjustedTemp;
  public boolean standby;
  public boolean heaterOn;
  public short shellTemp;
  public boolean lightOn;
  public short setPoint;
  public byte levelCode;
  public short hold;
  public byte checksum;
  public byte powerPercent;
  public byte rangeLow;
  public byte probeA;
  public byte rangeMid;
  public byte shellMode;
  public boolean secondLightOn;
  public byte rangeHigh;
  public byte offTimerOption;
  public byte roomTemp;
  public short rangeHighShort;
  public short tail;

  public static class StatusCodec {

    public StatusCodec() {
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

      // One word per byte pair, plus one for an odd trailing byte: 30 bytes give 15 words.
      int lenResult = data.length /2 + data.length % 2;
      short[] result = new short[lenResult];
      int i = 0;
      for(i = 0; i < data.length / 2; i++)
      {
        // b1 is masked to drop sign extension, and b2 is multiplied by 0x0100 and masked to
        // 0xFF00, so bytes 0x90 and 0xF0 give the word 0xF090.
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
        // An odd final byte is stored by a plain cast, so it is sign-extended: 0x80 becomes
        // 0xFF80.
        result[i] = (short)(data[parsedLen]);
      }

      return result;
    }

  }

  /**
   * Sets only the listed fields and then sends the block; fields not set here, such as gear and
   * tail, are sent with their current values.
   */
  public void resetDefaults()
  {
    this.enabled = false;
    this.screenLocked = false;
    this.standby = false;
    this.lightOn = true;

    this.secondLightOn = true;
    // writeStatus sends this value as bytes 0x80, 0xFF, 0xFF and 0x00 in bytes 4 to 7.
    this.programHours = 0x00FFFF80;
    this.mode = 0;
    this.comfortTemp = 44;
    this.sleepTemp = 44;
    this.sleepStartHour = 22;
    this.sleepEndHour = 7;
    this.rangeHigh = 0x03;
    this.rangeMid = 0x03;
    this.powerPercent = 0x00;
    this.shellMode = 0x00;

    this.writeStatus();
  }

  public void writeStatus() 
  {
    if(this.connection == null)
    {
      return;
    }
    // Thirty bytes pack into 15 words; bytes not assigned below, such as 3 and 10, stay 0.
    byte[] data = new byte[30];

    data[0] = this.mode;
    data[1] = this.comfortTemp;

    data[2] = this.sleepTemp;
    data[3] = 0;

    data[4] = (byte)(this.programHours & 0xFF);
    data[5] = (byte)((this.programHours >> 8) & 0xFF);
    data[6] = (byte)((this.programHours >> 16) & 0xFF);
    data[7] = (byte)((this.programHours >> 24) & 0xFF);

    data[8] = this.sleepStartHour;

    data[9] = this.sleepEndHour;
    data[10] = 0;

    data[11] = this.enabled ? (byte)1 : 0;
    data[11]  |= this.screenLocked ? (byte)2 : 0;
    data[11]  |= this.standby ? (byte)4 : 0;
    data[11]  |= this.lightOn ? (byte)8 : 0;
    data[11]  |= this.secondLightOn ? (byte)0x10 : 0;

    // A gear other than 2, 3, 5 or 7, such as the constructor's 8, matches no case and leaves byte
    // 12 at 0.
    switch(this.gear)
    {
    case 2:
      data[12] = 0x69;
      break;
    case 3:
      data[12] = 0x6d;
      break;
    case 5:
      data[12] = 0x75;
      break;
    case 7:
      data[12] = 0x7d;
      break;
    }
    data[13] = this.rangeLow;
    data[14] = this.probeA;
    data[15] = this.adjustedTemp;
    data[16] = this.rangeHigh;
    data[17] = this.rangeMid;

    data[18] = this.powerPercent;
    data[19] = this.shellMode;
    // The new array is all zero, so this OR can only set bit 0x04 of byte 20.
    data[20] |= this.heaterOn ? (byte)4 : 0;
    data[21] = this.buzzerVolume;
    data[22] = this.offTimerOption;
    data[23] = this.errorCode;

    // Byte 24 carries shellTemp, not the derived setPoint, and the cast drops any bits above the
    // low byte.
    data[24] = (byte)this.shellTemp;
    data[25] = (byte)this.rangeHighShort;
    data[26] = (byte)this.hold;
    data[27] = this.checksum;

    data[28] = (byte)(this.tail & 0xFF);
    data[29] = (byte)((this.tail >> 8) & 0xFF);

    short[] datas = StatusCodec.pack(data);

    // The whole block goes to address 0xEF00 in a single call.
    this.connection.setPgaValue(0xEF00, datas);
  }

  public String statusText()
  {
    if(this.connection == null)
    {
      return "";
    }
    String text = "";
    // Prints 27 values in a fixed order, with flags as 0 or 1 and byte fields as signed decimals;
    // roomTemp, levelCode, programHours and shellTemp are not included.
    text = String.format("  %d, %d, %d, %d, %d,     %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d,         %d, %d, %d, %d, %d, %d, %d, %d, %d",

        this.enabled ? 1 : 0,
        this.screenLocked ? 1 : 0,
        this.standby ? 1 : 0,
        this.lightOn ? 1 : 0,
        this.secondLightOn ? 1 : 0,
        this.mode,
        this.comfortTemp,
        this.sleepTemp,
        this.sleepStartHour,
        this.sleepEndHour,
        this.gear,
        this.rangeHigh,
        this.rangeMid,
        this.powerPercent,
        this.shellMode,
        this.rangeLow,
        this.probeA,
        this.adjustedTemp,
        this.heaterOn ? 1 : 0,
        this.offTimerOption,
        this.buzzerVolume,
        this.errorCode,
        this.setPoint,
        this.rangeHighShort,
        this.hold,
        this.checksum,
        this.tail);
    return text;
  }


}
