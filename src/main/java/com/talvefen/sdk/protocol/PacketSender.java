/*
 * Contract for a sender that is opened, given raw byte payloads, and then closed.
 */
package com.talvefen.sdk.protocol;

public interface PacketSender {
    void open();
    void send(byte[] content);
    void close();
}
