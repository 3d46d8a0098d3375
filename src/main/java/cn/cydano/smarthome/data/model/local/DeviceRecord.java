/*
 * Holds a mutable snapshot of one device's state, with value-based equality over its fields. The
 * equals method compares identity, link and power state, name, serial, MAC, model, temperature,
 * level, mode name and index. The hashCode method mixes only a subset of those fields, so equal
 * records always hash alike. The selected flag takes part in neither method.
 */
package cn.cydano.smarthome.data.model.local;

/**
 * 本地设备记录
 * 表示本地存储的设备信息
 */
public class DeviceRecord {
    /** 设备名称 */
    public String name;
    /** 序列号 */
    public String serial;
    /** 设备索引 */
    public String deviceIndex;
    /** 连接状态 */
    public int linkState;
    /** 是否开机 */
    public boolean powerOn;
    /** 设备是否运行 */
    public boolean deviceOn;
    /** MAC地址 */
    public String mac;
    /** 设备型号 */
    public String model;
    /** 温度 */
    public float temperature;
    /** 等级 */
    public byte level;
    /** 模式名称 */
    public String modeName;
    /** 是否选中 */
    public boolean selected;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact-class check means an instance of any subclass never equals a plain
        // DeviceRecord.
        if (obj == null || getClass() != obj.getClass()) return false;

        DeviceRecord that = (DeviceRecord) obj;

        if (deviceOn != that.deviceOn) return false;
        if (linkState != that.linkState) return false;
        if (powerOn != that.powerOn) return false;
        // Each nullable string counts as equal when both sides are null or both hold equal text.
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (serial != null ? !serial.equals(that.serial) : that.serial != null) return false;
        if (mac != null ? !mac.equals(that.mac) : that.mac != null)
            return false;
        if (model != null ? !model.equals(that.model) : that.model != null)
            return false;

        // The float != comparison treats 0.0 and -0.0 as equal, and a NaN temperature makes two
        // distinct records unequal.
        if (temperature != that.temperature) return false;

        if (level != that.level) return false;

        if (modeName != null ? !modeName.equals(that.modeName) : that.modeName != null)
            return false;

        return deviceIndex != null ? deviceIndex.equals(that.deviceIndex) : that.deviceIndex == null;
    }

    /**
     * Temperature, level and modeName are compared in equals but left out here. Records that
     * differ only in those fields therefore share a hash code, which still keeps the equals and
     * hashCode contract.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (serial != null ? serial.hashCode() : 0);
        result = 31 * result + (deviceIndex != null ? deviceIndex.hashCode() : 0);
        result = 31 * result + linkState;
        // The booleans contribute 1 or 0. For example, with every other field zero or null,
        // powerOn alone gives 31*31*31 = 29791.
        result = 31 * result + (powerOn ? 1 : 0);
        result = 31 * result + (deviceOn ? 1 : 0);
        result = 31 * result + (mac != null ? mac.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        return result;
    }
}
