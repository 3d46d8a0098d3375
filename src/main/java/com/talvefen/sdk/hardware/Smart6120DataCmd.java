package com.talvefen.sdk.hardware;

import java.nio.charset.StandardCharsets;

/**
 * A Smart6120 data command: one type byte followed by the data's bytes.
 */
public class Smart6120DataCmd {

    private int type;
    private String data;

    public Smart6120DataCmd(int type, String data) {
        this.type = type;
        this.data = data;
    }

    // (3, "1") gives "0331"
    public String getHexString() {
        StringBuilder hex = new StringBuilder(String.format("%02x", type & 0xFF));
        for (byte b : data.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
