/*
 * Holds a preset program's start, end and mode integers, defaulting to 22, 7 and 0, and implements
 * Parcelable so instances can travel between Android components.
 */
package cn.cydano.smarthome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PresetProgramEntity implements Parcelable {
    public int start = 22; // 开始运行时间
    public int end = 7; // 结束运行时间
    public int model = 0; // 模式


    public PresetProgramEntity() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other swaps the values.
     */
    protected PresetProgramEntity(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        model = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(model);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PresetProgramEntity> CREATOR = new Creator<PresetProgramEntity>() {
        @Override
        public PresetProgramEntity createFromParcel(Parcel in) {
            return new PresetProgramEntity(in);
        }

        @Override
        public PresetProgramEntity[] newArray(int size) {
            return new PresetProgramEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PresetProgramEntity{" +
                "start=" + start +
                ", end=" + end +
                ", model=" + model +
                '}';
    }
}
