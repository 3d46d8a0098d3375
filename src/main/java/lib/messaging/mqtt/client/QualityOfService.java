/*
 * MqttPacket.Base shifts the ordinal into the QoS bits of the fixed header, so AT_MOST_ONCE is
 * level 0 and AT_LEAST_ONCE is level 1; reordering would change the encoding.
 */
package lib.messaging.mqtt.client;

public enum QualityOfService {
    AT_MOST_ONCE,
    AT_LEAST_ONCE
}
