/*
 * Parses and formats short device codes made of a one-letter prefix and a number of at least two
 * digits.
 */
package com.talvefen.sdk.hardware;

import android.text.TextUtils;

public abstract class HardwareCodes {
    /**
     * Skips the first character and parses the rest. "S05" gives 5, while empty or unparsable
     * codes give -2 and "see" in any case gives -100.
     */
    public static int parseIndex(String code) {
        int index = -2;
        if (!TextUtils.isEmpty(code)) {
            try {
                index = Integer.valueOf(code.substring(1));
            } catch (Exception e) {
                if (TextUtils.equals("SEE", code.toUpperCase())) {
                    index = -100;
                }
            }
        }

        return index;
    }

    /**
     * Pads to at least two digits, so 5 gives "S05" and 123 gives "S123"; parseIndex reads these
     * back.
     */
    public static String formatSensorCode(int i) {
        return String.format("S%02d", i);
    }

    public static String formatBlockCode(int i) {
        return String.format("B%02d", i);
    }
}
