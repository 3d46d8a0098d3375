/*
 * Checks the bytes of an MQTT unsubscribe packet: its type and flags, and a payload of the message
 * id followed by each topic.
 */
package mqtt.packet;

import lib.messaging.io.Topic;
import lib.messaging.mqtt.client.QualityOfService;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class UnsubscribePacketTest {

    private static final Topic[] TOPICS = {new Topic("a/b"), new Topic("c")};

    @Test
    public void encodesMessageIdThenEachTopic() {
        PacketFrame frame = new UnsubscribePacket().withMessageId((short) 0x1234).setTopics(TOPICS).encode();

        // Type 10 is UNSUBSCRIBE, and flags 0x02 set the QoS bits to 1.
        assertEquals(10, frame.getType());
        assertEquals(0x02, frame.getFlags());
        // The id 0x1234 is written big-endian, then each topic as a two-byte length and its bytes:
        // 0, 3 then a/b, then 0, 1 then c.
        assertArrayEquals(new byte[]{0x12, 0x34, 0, 3, 'a', '/', 'b', 0, 1, 'c'}, frame.getPayload());
    }

    @Test
    public void qosZeroLeavesTheMessageIdOut() {
        UnsubscribePacket packet = new UnsubscribePacket().withMessageId((short) 0x1234).setTopics(TOPICS);
        packet.setQos(QualityOfService.AT_MOST_ONCE);
        PacketFrame frame = packet.withDup(true).encode();

        // 0x08 is the DUP bit with QoS 0, and the payload starts straight with the first topic.
        assertEquals(0x08, frame.getFlags());
        assertArrayEquals(new byte[]{0, 3, 'a', '/', 'b', 0, 1, 'c'}, frame.getPayload());
    }
}
