/*
 * A frame's fields are filled either by the setters after the no-arg constructor, or by the
 * four-argument constructor for a one-byte status reply; toBytes then packs them.
 */
package com.talvefen.sdk.hardware;

/**
 * One frame of a Smart6120 command: [category << 4 | cmdId][no << 4 | total] then the data bytes
 * (given as hex, at most 17 bytes).
 */
public class Smart6120Transfer {

    public enum Category {
        From_APP_request,
        From_APP_response
    }

    private Category category;
    private int cmdId;
    private byte no;
    private byte total;
    /**
     * Empty by default, so a frame with no data packs to just its two header bytes.
     */
    private String data = "";

    public Smart6120Transfer() {
    }

    // A response frame carries one status byte as its data.
    public Smart6120Transfer(Category category, int cmdId, byte no, byte status) {
        this.category = category;
        this.cmdId = cmdId;
        this.no = no;
        this.total = 1;
        this.data = String.format("%02x", status & 0xFF);
    }

    public int getCmdId() {
        return cmdId;
    }

    public byte getNo() {
        return no;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setNo(byte no) {
        this.no = no;
    }

    public void setTotal(byte total) {
        this.total = total;
    }

    public void setData(String data) {
        this.data = data;
    }

    public byte[] toBytes() {
        // Two hex digits make one byte: data "0a1b" gives a 4-byte frame, and an odd-length string
        // loses its last digit.
        byte[] frame = new byte[2 + data.length() / 2];
        // The category ordinal fills the high nibble, so From_APP_response (1) with cmdId 3 gives
        // 0x13; category must be set first.
        frame[0] = (byte) ((category.ordinal() << 4) | (cmdId & 0x0F));
        // Only the low four bits of no and total are kept: no 2 of total 3 gives 0x23.
        frame[1] = (byte) (((no & 0x0F) << 4) | (total & 0x0F));
        for (int i = 2; i < frame.length; i++) {
            frame[i] = (byte) Integer.parseInt(data.substring((i - 2) * 2, (i - 2) * 2 + 2), 16);
        }
        return frame;
    }
}
