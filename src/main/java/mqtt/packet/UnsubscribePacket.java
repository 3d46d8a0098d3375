/*
 * Builds an MQTT UNSUBSCRIBE packet. Setters chain on this object, and encode writes an optional
 * message id followed by each topic into a payload. It then wraps the payload in a PacketFrame
 * with the packet's flags and type.
 */
package mqtt.packet;

import lib.messaging.io.MqttOutputStream;
import lib.messaging.io.Topic;
import lib.messaging.mqtt.client.QualityOfService;

import java.io.IOException;
import java.util.Arrays;

public class UnsubscribePacket extends MqttPacket.Base implements MqttPacket.MessageIdSetter, MqttPacket.DupSetter {

    private short messageId;
    /**
     * Defaults to a shared empty array, so encode writes no topics and needs no null check unless
     * setTopics is given null.
     */
    private Topic[] topics = EMPTY_TOPICS;

    public static final Topic[] EMPTY_TOPICS = new Topic[0];

    public UnsubscribePacket() {
        super();
        // QoS is fixed at AT_LEAST_ONCE, matching the MQTT rule that UNSUBSCRIBE carries a message
        // id; this also makes encode write messageId.
        super.setQos(QualityOfService.AT_LEAST_ONCE);
    }

    @Override
    public boolean isDup() {
        return super.isDup();
    }

    @Override
    public QualityOfService getQos() {
        return super.getQos();
    }

    @Override
    public MqttPacket.Base setDup(boolean dup) {
        // Routes the interface setter through withDup so both return the same object.
        return withDup(dup);
    }

    public UnsubscribePacket withDup(boolean dup) {
        return (UnsubscribePacket) super.setDup(dup);
    }

    @Override
    public byte getType() {
        // 10 is the MQTT control packet type number for UNSUBSCRIBE.
        return 10;
    }

    @Override
    public MqttPacket.MessageIdSetter setMessageId(short messageId) {
        return withMessageId(messageId);
    }

    public UnsubscribePacket withMessageId(short messageId) {
        this.messageId = messageId;
        return this;
    }

    public UnsubscribePacket setTopics(Topic[] topics) {
        this.topics = topics;
        return this;
    }

    @Override
    public PacketFrame encode() {
        try {
            MqttOutputStream out = new MqttOutputStream();
            // The message id is written only when QoS is above AT_MOST_ONCE; with the
            // constructor's default it is always written, as the first two payload bytes.
            if (getQos() != QualityOfService.AT_MOST_ONCE) {
                out.writeShort(messageId);
            }

            for (Topic topic : topics) {
                MqttPacket.writeTopic(out, topic);
            }

            PacketFrame frame = new PacketFrame();
            frame.setFlags(getFlags());
            frame.setType(getType());

            frame.setPayload(out.toByteArray());
            return frame;
        } catch (IOException e) {
            // IOException is rethrown unchecked, so encode needs no throws clause.
            throw new RuntimeException("The impossible happened");
        }
    }

    @Override
    public String toString() {
        return "UNSUBSCRIBE{" +
                "dup=" + isDup() +
                ", qos=" + getQos() +
                ", messageId=" + messageId +
                ", topics=" + (topics == null ? null : Arrays.asList(topics)) +
                '}';
    }
}
