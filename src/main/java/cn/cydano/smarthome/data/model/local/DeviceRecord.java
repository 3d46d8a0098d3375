package cn.cydano.smarthome.data.model.local;

/**
 * 本地设备记录
 * 表示本地存储的设备信息
 */
public class DeviceRecord {
    /** 设备密钥 */
    public String deviceKey;
    /** 设备标签 */
    public String label;
    /** 房间密钥 */
    public String roomKey;
    /** 排序顺序 */
    public int sortOrder;
    /** 是否在线 */
    public boolean online;
    /** 是否置顶 */
    public boolean pinned;
    /** 固件版本 */
    public String firmware;
    /** 设备型号 */
    public String model;
    /** 亮度 */
    public float brightness;
    /** 等级 */
    public byte level;
    /** 备注 */
    public String remark;
    /** 是否可见 */
    public boolean visible;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DeviceRecord that = (DeviceRecord) obj;

        if (pinned != that.pinned) return false;
        if (sortOrder != that.sortOrder) return false;
        if (online != that.online) return false;
        if (deviceKey != null ? !deviceKey.equals(that.deviceKey) : that.deviceKey != null)
            return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (firmware != null ? !firmware.equals(that.firmware) : that.firmware != null)
            return false;
        if (model != null ? !model.equals(that.model) : that.model != null)
            return false;

        if (brightness != that.brightness) return false;

        if (level != that.level) return false;

        if (remark != null ? !remark.equals(that.remark) : that.remark != null)
            return false;

        return roomKey != null ? roomKey.equals(that.roomKey) : that.roomKey == null;
    }

    @Override
    public int hashCode() {
        int result = deviceKey != null ? deviceKey.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (roomKey != null ? roomKey.hashCode() : 0);
        result = 31 * result + sortOrder;
        result = 31 * result + (online ? 1 : 0);
        result = 31 * result + (pinned ? 1 : 0);
        result = 31 * result + (firmware != null ? firmware.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        return result;
    }
}
