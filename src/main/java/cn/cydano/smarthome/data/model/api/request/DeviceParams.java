package cn.cydano.smarthome.data.model.api.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * Request params filled by the presenters under their own names; each is sent under the
 * ApiRequestParams key it stands for.
 */
@JsonAdapter(DeviceParams.Serializer.class)
public class DeviceParams extends ApiRequestParams {
    /** Sent as id (warranty card id). */
    public String phoneModel;
    /** Sent as barcode (serial number). */
    public String about;
    /** Sent as start_time (purchase time in seconds). */
    public String model;
    /** Sent as price. */
    public String purpose;
    /** Sent as buy_way. */
    public String type;
    /** Sent as name. */
    public String nickname;
    /** Sent as mobile. */
    public String phone;
    /** Sent as address. */
    public String region;
    /** Sent as room_name. */
    public String mobileAreaCode;
    /** Sent as dids. */
    public String phoneNumber;

    static class Serializer implements JsonSerializer<DeviceParams> {

        @Override
        public JsonElement serialize(DeviceParams src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = context.serialize(src, ApiRequestParams.class).getAsJsonObject();
            put(json, "id", src.phoneModel);
            put(json, "barcode", src.about);
            put(json, "start_time", src.model);
            put(json, "price", src.purpose);
            put(json, "buy_way", src.type);
            put(json, "name", src.nickname);
            put(json, "mobile", src.phone);
            put(json, "address", src.region);
            put(json, "room_name", src.mobileAreaCode);
            put(json, "dids", src.phoneNumber);
            return json;
        }

        private static void put(JsonObject json, String key, String value) {
            if (value != null) {
                json.addProperty(key, value);
            }
        }
    }
}
