/*
 * Encodes an SSID and key into a sequence of tagged integer values, all built in the constructor
 * and read out with getData. The sequence is 400 preamble values, ten 4-value length headers, four
 * 4-value key-length headers, then ten copies of the payload split into indexed chunks. Each
 * header value carries one nibble with a tag in its high bits, and every header and chunk carries
 * a CRC-8 checksum.
 */
package com.talvefen.sdk.connect;

import java.util.Arrays;

public class SmartConfigEncoder {
    /**
     * Fixed capacity of 32768 values and pushValue has no bound check, so input long enough to
     * exceed it throws ArrayIndexOutOfBoundsException.
     */
    private int[] buffer = new int[1024 * 32];
    private int size = 0;

    public SmartConfigEncoder(char separator, String ssid, String key) {
        this.writePreamble();
        for(int i = 0; i < 10; i ++){
            this.writeLengthHeader(ssid, key);
        }
        for(int j = 0; j < 4; j ++){
            this.writeStringLength(key);
        }
        for (int k = 0; k < 10; k ++) {
            // Payload is key bytes, one separator byte, then SSID bytes; e.g. a 3-byte key and
            // 4-byte SSID give 8 bytes, sent as chunks 0 and 1.
            byte[] data = new byte[key.getBytes().length + 1 + ssid.getBytes().length];
            System.arraycopy(key.getBytes(), 0, data, 0, key.getBytes().length);
            data[key.getBytes().length] = (byte) separator;
            System.arraycopy(ssid.getBytes(), 0, data, key.getBytes().length + 1, ssid.getBytes().length);
            byte[] chunk_data = new byte[4];
            int chunk_count = 0;
            // Full 4-byte chunks come first, then a shorter chunk for the remainder; a 9-byte
            // payload gives chunks 0 and 1 plus chunk 2 with one byte.
            for (; chunk_count < data.length / 4; chunk_count++) {
                System.arraycopy(data, chunk_count * 4, chunk_data, 0, chunk_data.length);
                this.writeChunk(chunk_count, chunk_data);
            }
            if (data.length % 4 != 0) {
                byte[] left = new byte[data.length % 4];
                System.arraycopy(data, chunk_count * 4, left, 0, left.length);
                this.writeChunk(chunk_count, left);
            }
        }
    }

    private int checksum(String arrStr) {
        return this.checksum(arrStr.getBytes());
    }

    // CRC-8（反向多项式 0x8C，初值 0）
    private int checksum(byte[] arr) {
        int crc = 0x00;
        int extract, sum, b, length, i = 0;
        length = arr.length;
        while (length-- > 0) {
            extract = arr[i++];
            // Bits are taken least significant first: when the low bits of crc and input differ,
            // crc is shifted right and then XORed with 140.
            for (b = 8; b != 0; b--) {
                sum = ((crc & 0xFF) ^ (extract & 0xFF)) & 1;
                crc = (byte) ((crc & 0xFF) >>> 1);
                if (sum != 0) {
                    crc = (byte) ((crc & 0xFF) ^ 140);
                }
                extract = (byte) ((extract & 0xFF) >>> 1);
            }
        }
        return crc & 0xFF;
    }

    private void pushValue(int value) {
        this.buffer[this.size++] = value;
    }

    private void writeLengthHeader(String ssid, String key) {
        // Key and SSID are both counted in bytes, as the payload carries them.
        int length = ssid.getBytes().length + key.getBytes().length + 1;
        int[] header = new int[4];
        // Only the low 8 bits of the length are sent, as two nibbles; a zero high nibble is sent
        // as 0x08, so length 5 gives 0x08, 0x15 and length 20 gives 0x01, 0x14.
        header[0] = ((length >>> 4) & 0x0F) | 0x00;
        if (header[0] == 0) {
            header[0] = 0x08;
        }
        header[1] = (length & 0x0F) | 0x10;

        int crc = this.checksum(ssid);
        header[2] = ((crc >>> 4) & 0x0F) | 0x20;
        header[3] = (crc & 0x0F) | 0x30;
        for (int i = 0; i < header.length; i++) {
            this.pushValue(header[i]);
        }
    }

    private void writeStringLength(String key) {
        int length = key.getBytes().length;
        int[] header = new int[4];
        header[0] = ((length >>> 4) & 0x0F) | 0x40;
        header[1] = (length & 0x0F) | 0x50;

        // This header's checksum covers the single length byte, not the key itself.
        byte[] keyBytes = new byte[1];
        keyBytes[0] = (byte) length;
        int crc = this.checksum(keyBytes);
        header[2] = ((crc >>> 4) & 0x0F) | 0x60;
        header[3] = (crc & 0x0F) | 0x70;

        for (int i = 0; i < header.length; i++) {
            this.pushValue(header[i]);
        }
    }

    private void writeChunk(int index, byte[] data) {
        byte[] checksum_data = new byte[data.length + 1];
        // The checksum covers the index byte followed by the chunk's data bytes.
        checksum_data[0] = (byte) (index & 0xFF);
        System.arraycopy(data, 0, checksum_data, 1, data.length);
        int checksum_value = this.checksum(checksum_data);
        int chunk[] = new int[data.length + 2];
        // Checksum and index are tagged with 0x80 and data bytes with 0x100, so a chunk of n bytes
        // adds n + 2 values.
        chunk[0] = checksum_value | 0x80;
        chunk[1] = index | 0x80;

        for (int i = 0; i < data.length; i++) {
            int dataByte = data[i] & 0xFF;
            chunk[i + 2] = dataByte | 0x100;
        }

        for (int i = 0; i < chunk.length; i++) {
            this.pushValue(chunk[i]);
        }
    }

    private void writePreamble() {
        for (int i = 0; i < 100; i++) {
            for (int j = 1; j <= 4; j++) {
                this.pushValue(j);
            }
        }
    }

    public int[] getData() {
        // Returns only the filled part, as a new array.
        return Arrays.copyOf(this.buffer, this.size);
    }
}
