/*
 * Converts byte arrays to strings decoded with the CodecConstants.UTF_8 charset, returning null
 * when the array is null.
 */
package cn.cydano.smarthome.data.utils.codec.base64;

import cn.cydano.smarthome.data.utils.codec.CodecConstants;

import java.nio.charset.Charset;

public class StringUtils {
    public StringUtils() {
    }

    private static String toString(byte[] bytes, Charset charset) {
        return bytes == null?null:new String(bytes, charset);
    }

    public static String toUtf8String(byte[] bytes) {
        return toString(bytes, CodecConstants.UTF_8);
    }
}
