package com.talvefen.sdk.hardware;

/**
 * One device message in the form "/<deviceId>/<option>/<version>/<data>", e.g. "/A1B2C3/S00/1/25".
 */
public class HardwareCmd {

    public String deviceId;
    public String option;
    public String version;
    public String data;
    public int optionCode;

    public HardwareCmd(String deviceId, String option, String version, String data) {
        this.deviceId = deviceId;
        this.option = option;
        this.version = version;
        this.data = data;
        this.optionCode = HardwareCodes.parseIndex(option);
    }

    /**
     * Returns null when the text is not of that form; the data is everything after the fourth "/".
     */
    public static HardwareCmd parse(String text) {
        if (text == null || !text.startsWith("/")) {
            return null;
        }
        String[] parts = text.split("/", 5);
        if (parts.length < 5) {
            return null;
        }
        return new HardwareCmd(parts[1], parts[2], parts[3], parts[4].trim());
    }
}
