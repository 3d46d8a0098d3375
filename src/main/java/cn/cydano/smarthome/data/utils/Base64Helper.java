/*
 * Encodes a string as Base64 text by taking its UTF-8 bytes, passing them to Base64Codec.encode
 * and reading the resulting bytes back as UTF-8.
 */
package cn.cydano.smarthome.data.utils;

import java.io.UnsupportedEncodingException;

import cn.cydano.smarthome.data.utils.codec.base64.Base64Codec;

public class Base64Helper {

    public static String encode(String data) throws Exception {
        String base64Str = null;
        try {
            byte[] raw = data.getBytes("utf-8");
            if (raw != null) {
                byte[] result = Base64Codec.encode(raw);
                base64Str = new String(result,"utf-8");
            }
            return base64Str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        }
    }

}
