/*
 * The caller opens once, sends any number of payloads, then closes. open resolves the address and
 * enables broadcast, and every I/O failure is logged rather than thrown.
 */
package com.talvefen.sdk.protocol;

import com.talvefen.sdk.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends each payload as one UDP datagram to a fixed address and port.
 */
public class UdpPacketSender implements PacketSender {

    private String address;
    private int port;
    private DatagramSocket socket;
    private InetAddress target;

    public UdpPacketSender(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void open() {
        try {
            target = InetAddress.getByName(address);
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    @Override
    public void send(byte[] content) {
        // If open failed or close already ran, the payload is silently dropped.
        if (socket == null)
            return;
        try {
            socket.send(new DatagramPacket(content, content.length, target, port));
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close();
            // Clearing the field makes a repeated close harmless and turns later sends into
            // no-ops.
            socket = null;
        }
    }
}
