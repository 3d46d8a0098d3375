/*
 * Builds Smart6120 requests. A command type and payload become a Smart6120DataCmd, whose hex
 * string is cut into numbered Smart6120Transfer chunks that share one 4-bit command id.
 * makeResponse builds the reply to a received transfer, echoing its id and number with a status
 * byte.
 */
package com.talvefen.sdk.hardware;

import com.talvefen.sdk.util.EncodeUtils;

import java.util.ArrayList;

public class Smart6120Commands {

    /**
     * The status byte is 0x00 for success and 0x01 for failure.
     */
    public static Smart6120Transfer makeResponse(boolean successed, Smart6120Transfer t) {
        return new Smart6120Transfer(Smart6120Transfer.Category.From_APP_response,
                t.getCmdId(), t.getNo(),  successed ? (byte) 0x00 : (byte) 0x01);
    }

    /**
     * Starts at -1, so the first nextCmdId call returns 0.
     */
    public static int cmdIdCounter = -1; // 4 bits, 0..15

    /**
     * Wraps after 15, because 15 + 1 = 16 and 16 & 0x0F gives 0. Synchronized so that two
     * concurrent builds cannot share one increment.
     */
    public static synchronized int nextCmdId() {
        cmdIdCounter = (++cmdIdCounter) & 0x0F;
        return cmdIdCounter;
    }

    public static ArrayList<Smart6120Transfer> buildTransfers(String wifi_ssid, String wifi_password) {

        return splitIntoTransfers(buildDataCmd(wifi_ssid, wifi_password));
    }

    public static ArrayList<Smart6120Transfer> buildQueryTransfers() {

        return splitIntoTransfers(buildStatusCmd());
    }

    public static ArrayList<Smart6120Transfer> buildStopTransfers() {

        return splitIntoTransfers(buildResetCmd());
    }

    /**
     * Each chunk holds 34 hex characters (17 bytes). A 70-character string gives count 3 with
     * chunks of 34, 34 and 2. Every chunk gets the same id plus its index and the total. An empty
     * string gives an empty list but still consumes an id.
     */
    public static ArrayList<Smart6120Transfer> splitIntoTransfers(Smart6120DataCmd dataCmd) {
        ArrayList<Smart6120Transfer> transfers = new ArrayList<Smart6120Transfer>();
        String whole = dataCmd.getHexString();
        int lenWhole = whole.length();
        int lenTransfer = 18 * 2 - 2;
        int count = lenWhole / lenTransfer + (lenWhole % lenTransfer == 0 ? 0 : 1);
        int id = nextCmdId();
        for (int i = 0; i < count; i++) {
            Smart6120Transfer t = new Smart6120Transfer();
            t.setCategory(Smart6120Transfer.Category.From_APP_request);
            
            t.setCmdId(id);
            t.setNo((byte) i);
            t.setTotal((byte) count);
            // The last chunk runs to the end of the string, so it may be shorter than the others.
            t.setData(whole.substring(i * lenTransfer, i == count - 1 ? lenWhole : i * lenTransfer + lenTransfer));
            transfers.add(t);
        }
        return transfers;
    }

    private static Smart6120DataCmd buildStatusCmd() {
        return createDataCmd(3, "1"); // 03 31
    }

    private static Smart6120DataCmd buildResetCmd() {
        return createDataCmd(10, "0");// 0a 30
    }

    /**
     * SSID and password are each encoded by EncodeUtils and joined by a comma; getBytes uses the
     * platform default charset.
     */
    private static Smart6120DataCmd buildDataCmd(String ssid, String password) {
        String data = EncodeUtils.encode(ssid.getBytes()) + "," + EncodeUtils.encode(password.getBytes());
        return createDataCmd(01, data);// 01 xx,yy: wifi ssid and password
    }

    private static Smart6120DataCmd createDataCmd(int type, String data) {
        return new Smart6120DataCmd(type, data);
    }


}
