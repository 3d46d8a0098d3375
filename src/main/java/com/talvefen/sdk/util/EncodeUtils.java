/*
 * Turns bytes into upper-case hex text, two characters per byte.
 */
package com.talvefen.sdk.util;

public class EncodeUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * The bytes as upper-case hex text.
     */
    public static String encode(byte[] data) {
        StringBuilder text = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask undoes the sign extension of the shift: byte 0xF3 is -13, (b >> 4) & 0x0F
            // is 15 and b & 0x0F is 3, giving F3.
            text.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return text.toString();
    }
}
