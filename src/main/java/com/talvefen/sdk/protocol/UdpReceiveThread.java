/*
 * Waits on a selector for readable datagram channels and hands each datagram to a UdpListener,
 * decoded as trimmed UTF-8 text together with its sender address. run blocks in select, calls
 * handleKey for every ready key, and then clears the selected set so keys are not processed again.
 * Any exception ends the thread and reports onError to the listener once.
 */
package com.talvefen.sdk.protocol;

import com.talvefen.sdk.util.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

public class UdpReceiveThread extends Thread {

    private Selector selector;
    private DatagramChannel channel;
    private UdpListener listener;

    public UdpReceiveThread(Selector selector, UdpListener listener) {
        this.selector = selector;
        this.listener = listener;
    }

    private UDPData readPacket(DatagramChannel channel) throws IOException {
        // Datagrams longer than 1024 bytes are cut to 1024 by receive, which drops the excess.
        ByteBuffer buf = ByteBuffer.allocate(1024);
        ((Buffer) buf).clear();
        InetSocketAddress client = (InetSocketAddress) channel.receive(buf);
        ((Buffer) buf).flip();
        // If receive returned null because nothing was waiting, the buffer stays empty, so this
        // check also returns before client is used. A zero-length datagram ends here too, and null
        // is passed on to the listener.
        if (buf.remaining() < 1) {
            return null;
        }
        byte[] data = new byte[buf.remaining()];
        // The absolute get(i) leaves the position unchanged, so remaining stays constant as the
        // loop bound.
        for (int i = 0; i < buf.remaining(); i++) {
            data[i] = buf.get(i);
        }
        /**
         * you have to create a String from the array, if you turn an array
         * directly into a string, it will be the instance name, for example
         * [b@40106498
         */
        String address = client.getAddress().getHostAddress();
        int port = client.getPort();
        // trim strips leading and trailing characters at or below space; for example, "S0000\n"
        // becomes "S0000".
        String udpdata = new String(data, "UTF-8").trim();

        return new UDPData(address, port, udpdata);
    }

    /**
     * A key that is not readable throws, which ends run and triggers onError. The channel field
     * keeps the last channel read.
     */
    private synchronized void handleKey(SelectionKey key) throws IOException {
        if (!key.isReadable())
            throw new IOException("read error");
        channel = (DatagramChannel) key.channel();
        UDPData packet = readPacket(channel);
        listener.onData(packet);
    }

    @Override
    public void run() {
        // When select returns 0, as after a wakeup with nothing ready, the loop ends without
        // calling onError.
        try {
            // selector.select方法在没有Channel可用时，线程会被阻塞,
            // 有可用的Channel时，终止阻塞，执行后面的代码，返回可用的通道数量
            while (selector.select() > 0) {
                // 取出可用的Channel的 SelectionKey
                Set<SelectionKey> readyKeys = selector.selectedKeys();

                Logger.info("receive the response");
                for (SelectionKey key : readyKeys) {
                    handleKey(key);
                }
                // 处理完后必须清除可用SelectionKey的集合，否则会一直被列入selectedKeys集合
                readyKeys.clear();
            }
        } catch (Exception ex) {
            Logger.info("tcp TCPClientRead die");
            ex.printStackTrace();
            // Also reached when the listener's own onData throws, so a listener failure is
            // reported as a receive error.
            listener.onError();
        }
    }
}
