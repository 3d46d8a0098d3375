package mqtt.packet;

import lib.messaging.io.MqttOutputStream;
import lib.messaging.io.Topic;
import lib.messaging.mqtt.client.QualityOfService;

import java.io.IOException;
import java.nio.charset.Charset;

public interface MqttPacket {

    byte getType();

    PacketFrame encode();

    /**
     * Writes a topic name as a UTF-8 string prefixed by its byte length (MQTT 3.1.1, 1.5.3).
     */
    static void writeTopic(MqttOutputStream out, Topic topic) throws IOException {
        byte[] name = topic.toString().getBytes(Charset.forName("UTF-8"));
        out.writeShort(name.length);
        out.write(name);
    }

    interface MessageIdSetter {
        MessageIdSetter setMessageId(short messageId);
    }

    interface DupSetter {
        Base setDup(boolean dup);
    }

    abstract class Base implements MqttPacket {

        private boolean dup;
        private QualityOfService qos = QualityOfService.AT_MOST_ONCE;

        public boolean isDup() {
            return dup;
        }

        public Base setDup(boolean dup) {
            this.dup = dup;
            return this;
        }

        public QualityOfService getQos() {
            return qos;
        }

        public Base setQos(QualityOfService qos) {
            this.qos = qos;
            return this;
        }

        /**
         * Low nibble of the fixed header: DUP in bit 3, QoS in bits 2-1, RETAIN (not used here) in bit 0.
         */
        protected byte getFlags() {
            return (byte) ((dup ? 0x08 : 0) | (qos.ordinal() << 1));
        }
    }
}
