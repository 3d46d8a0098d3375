/*
 * Carries one encoded packet as its type byte, flags byte and payload bytes, filled through
 * setters; MqttPacket.encode returns one. The fields start as 0, 0 and null until set.
 */
package mqtt.packet;

public class PacketFrame {

    private byte type;
    private byte flags;
    private byte[] payload;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
