/*
 * Holds one warranty card that Gson fills from the named JSON keys, and writes it to and reads it
 * from a Parcel so it can be passed between screens. The Parcel constructor reads the seven
 * strings in exactly the order writeToParcel writes them. A new field must go at the same position
 * in both, or every later field shifts.
 */
package cn.cydano.smarthome.data.model.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Warranty card as returned by warranty/list; Parcelable so the detail screen can receive it.
 */
public class WarrantyResp implements Parcelable {
    @SerializedName("id")
    public String id;

    /** Customer name. */
    @SerializedName("name")
    public String name;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("address")
    public String address;

    /** Serial number. */
    @SerializedName("barcode")
    public String barcode;

    /** Product model. */
    @SerializedName("model")
    public String model;

    /** Purchase time in epoch seconds. */
    @SerializedName("start_time")
    public String purchaseTime;

    /**
     * No-arg constructor used for JSON decoding; keys absent from the JSON leave their fields
     * null.
     */
    public WarrantyResp() {
    }

    protected WarrantyResp(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        barcode = in.readString();
        model = in.readString();
        purchaseTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(barcode);
        dest.writeString(model);
        dest.writeString(purchaseTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<WarrantyResp> CREATOR = new Creator<WarrantyResp>() {
        @Override
        public WarrantyResp createFromParcel(Parcel in) {
            return new WarrantyResp(in);
        }

        @Override
        public WarrantyResp[] newArray(int size) {
            // Returns an array of nulls that the Parcel machinery fills.
            return new WarrantyResp[size];
        }
    };
}
