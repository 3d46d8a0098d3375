/*
 * Mirrors the status block of a second device model as public fields. readStatus decodes the low
 * and high bytes of the little-endian words from getPgaValues. writeStatus lays the fields out as
 * 22 bytes, which SensorCodec.pack turns into 11 words for setPgaValue at 0xEF00. load and send
 * wrap these two calls and keep powerOn and enabled in step, and resetDefaults overwrites a few
 * fields before writing. With a null connection, reads and writes return without touching the
 * device.
 */
package cn.cydano.smarthome.device;

import cn.cydano.lkcsdk.api.DeviceInfo;
import cn.cydano.lkcsdk.api.LkcLog;

public class DeviceParamsTwo {

  DeviceInfo connection = null;


  public DeviceParamsTwo(DeviceInfo con) {
    super();
    this.connection = con;

    // Only a null connection or a model other than ODM-JSOWS2A zeroes the fields; a null getModel
    // result throws here.
    if(this.connection == null || !this.connection.getModel().equals("ODM-JSOWS2A"))
    {
      this.enabled = false;
      this.lampLevel = 0;
      this.setTemp = 0;
      this.timerMinute = 0;
      this.keyMask = 0;
      this.timerHour = 0;
      this.unitCode = 0;
      this.levelIndex = 0;
      this.probeA = 0;
      this.probeB = 0;
      this.probeC = 0;
      this.probeD = 0;
      this.rangeLow = 0; 
      this.rangeHigh = 0;
      this.rangeMid = 0;
      this.delaySec = 0;
      this.keyCode = 0;
      this.invalidFlag = 0;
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

    // Only bit 0x0001 of word 0 is read; writeStatus puts 0 or 1 in byte 0, so the other bits of
    // that byte are sent as 0.
    this.enabled = (data[0] & 0x0001) > 0;
    this.lampLevel  = (byte)((data[0] & 0xFF00) >> 8);

    this.setTemp = (byte)(data[1] & 0x00FF);
    this.timerMinute = (byte)((data[1] & 0xFF00) >> 8);
    // keyMask takes 24 bits, all of word 2 plus the low byte of word 3; writeStatus sends four
    // bytes, so the top byte goes out as 0 for any mask read here.
    this.keyMask = (data[2] & 0x0000FFFF) | ((data[3] & 0x000000FF) << 16);

    this.timerHour = (byte)(data[4] & 0x00FF);
    this.unitCode = (byte)((data[4] & 0xFF00) >> 8);

    // modeCode is an int from 0 to 255, so the case labels above 0x7F can match; as a byte, these
    // codes would be negative.
    this.modeCode = (int)(data[5] & 0x00FF);
    LkcLog.logMessage("sos:== " + this.modeCode);
    // Codes run from 0xC1 in steps of 4, one per level from 0 to 10; for example, 0xD1 = 0xC1 +
    // 4*4 gives 4. An unknown code leaves levelIndex unchanged.
    switch(this.modeCode)
    {
    case 0xC1:
      this.levelIndex = 0;
      break;
    case 0xC5:
      this.levelIndex = 1;
      break;
    case 0xC9:
      this.levelIndex = 2;
      break;
    case 0xCD:
      this.levelIndex = 3;
      break;
    case 0xD1:
      this.levelIndex = 4;
      break;
    case 0xD5:
      this.levelIndex = 5;
      break;
    case 0xD9:
      this.levelIndex = 6;
      break;
    case 0xDD:
      this.levelIndex = 7;
      break;
    case 0xE1:
      this.levelIndex = 8;
      break;
    case 0xE5:
      this.levelIndex = 9;
      break;
    case 0xE9:
      this.levelIndex = 10;
      break;
    default:
    }
    this.probeA = (byte)(data[6] & 0x00FF);
    this.probeB = (byte)((data[6] & 0xFF00) >> 8);
    // The high byte of word 7 is ignored here, and writeStatus sends byte 15 as 0.
    this.sensorCode = (byte)(data[7] & 0x00FF);
    this.probeC = (byte)(data[8] & 0x00FF);
    this.probeD = (byte)((data[8] & 0xFF00) >> 8);
    this.rangeLow = (byte)(data[9] & 0x00FF);
    this.rangeHigh = (byte)((data[9] & 0xFF00) >> 8);
    this.rangeMid = (byte)(data[10] & 0x00FF);
    this.delaySec = (byte)((data[10] & 0xFF00) >> 8);
    // keyCode and invalidFlag come from word 11, which lies past the 22 bytes writeStatus sends,
    // so they are only read.
    this.keyCode = (byte)(data[11] & 0x00FF);
    LkcLog.logMessage("stKeyCode:== " + this.keyCode);  
    this.invalidFlag = (byte)((data[11] & 0xFF00) >> 8);
    LkcLog.logMessage("stinvalid:== " + this.invalidFlag);  
  }

  public boolean enabled;
  public byte lampLevel;
  public byte setTemp;
  public byte probeB;
  public byte delaySec;
  public int modeCode;
  public byte timerMinute;
  public byte levelIndex;
  public byte unitCode;
  public byte keyCode;
  public byte sensorCode;
  public int keyMask;
  public byte rangeHigh;
  public byte probeC;
  public byte timerHour;
  public byte probeA;
  public byte rangeLow;
  public byte rangeMid;
  public byte probeD;
  public byte invalidFlag;

  public static class SensorCodec {

    public SensorCodec() {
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

      // The word count rounds up for an odd byte count; the 22 bytes from writeStatus give 11
      // words.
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
        result[i] = (short)(data[parsedLen]);
      }

      return result;
    }

  }



  /**
   * Changes six fields and leaves the rest, including levelIndex and the probes, as they are
   * before sending the whole block.
   */
  public void resetDefaults()
  {
    this.enabled = false;
    this.lampLevel = 0;
    this.setTemp = 100;
    this.timerMinute = 44;
    this.keyMask = 0x00FFFFFF;
    this.timerHour = 0x06;

    this.writeStatus();
  }

  public void writeStatus() 
  {
    if(this.connection == null)
    {
      return;
    }
    byte[] data = new byte[22];

    data[0] = this.enabled ? (byte)1 : 0;
    data[1] = this.lampLevel;

    data[2] = this.setTemp;

    data[3] = this.timerMinute;

    data[4] = (byte)(this.keyMask & 0xFF);
    data[5] = (byte)((this.keyMask >> 8) & 0xFF);
    data[6] = (byte)((this.keyMask >> 16) & 0xFF);
    data[7] = (byte)((this.keyMask >> 24) & 0xFF);

    data[8] = this.timerHour;
    data[9] = this.unitCode;

    // A levelIndex outside 0 to 10 matches no case and leaves byte 10 at 0.
    switch(this.levelIndex)
    {
    case 0:
      data[10] = (byte)0xC1;
      break;
    case 1:
      data[10] = (byte)0xC5;
      break;
    case 2:
      data[10] = (byte)0xC9;
      break;
    case 3:
      data[10] = (byte)0xCD;
      break;
    case 4:
      data[10] = (byte)0xD1;
      break;
    case 5:
      data[10] = (byte)0xD5;
      break;
    case 6:
      data[10] = (byte)0xD9;
      break;
    case 7:
      data[10] = (byte)0xDD;
      break;
    case 8:
      data[10] = (byte)0xE1;
      break;
    case 9:
      data[10] = (byte)0xE5;
      break;
    case 10:
      data[10] = (byte)0xE9; 
      break;
    }
    data[11] = 0;
    data[12] = this.probeA;
    data[13] = this.probeB;
    data[14] = this.sensorCode;
    data[15] = 0;
    data[16] = this.probeC;
    data[17] = this.probeD;
    data[18] = this.rangeLow;
    data[19] = this.rangeHigh;
    data[20] = this.rangeMid;
    data[21] = this.delaySec;

    short[] datas = SensorCodec.pack(data);

    // Goes to the same address, 0xEF00, that the other status classes write to.
    this.connection.setPgaValue(0xEF00, datas);
  }

}
