/*
 * Converts between hex text and bytes around two JUtils calls. decrypt parses hex into bytes and
 * turns that call's result into a String, while decryptStored passes the raw text in and
 * hex-encodes the bytes that come back.
 */
package com.talvefen.sdk.crypto;

import android.text.TextUtils;

import com.talvefen.sdk.ndk.JUtils;

public class HexCrypto {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * Returns "" for null or empty input and null when hex parsing or the JUtils call throws, so
     * callers can meet two different failure values.
     */
    public static String decrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        String ret = null;
        try {
            ret = new String(JUtils.getReallyValue(hexToBytes(input)));
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reads two characters per byte, so an odd trailing character is dropped: "A1F" gives one
     * byte. "FF" parses to 255 and byteValue keeps the low 8 bits, giving -1; a non-hex pair
     * throws NumberFormatException.
     */
    private static byte[] hexToBytes(String input) {
        int len = input.length() / 2;
        byte[] buffer = new byte[len];
        for (int i = 0; i < len; ++i) {

            String temp = input.substring(i * 2, i * 2 + 2);
            int value = Integer.valueOf(temp, 16);

            buffer[i] = ((Integer) value).byteValue();
        }
        return buffer;
    }

    private static String toHex(byte[] input) {
        if (input == null)
            return "";

        final StringBuffer result = new StringBuffer(2 * input.length);
        for (int i = 0; i < input.length; ++i) {
            appendHexByte(result, input[i]);
        }
        return result.toString();
    }

    /**
     * Emits the high nibble, then the low one. The & 0x0f strips the sign extension of b >> 4, so
     * byte -1 becomes "FF" instead of a negative index.
     */
    private static void appendHexByte(StringBuffer r, byte b) {
        r.append(HEX.charAt((b >> 4) & 0x0f))
                .append(HEX.charAt(b & 0x0f));
    }

    /**
     * The input is not hex-decoded before the call, and a null result from JUtils yields "".
     */
    public static String decryptStored(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        // on failure the input is returned unchanged
        String ret = input;
        try {
            ret = toHex(JUtils.getStoreAccessValue(input));
        } catch (Exception e) {
        }
        return ret;
    }
}
