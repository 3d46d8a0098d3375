/*
 * Binds a non-blocking datagram channel to a fixed port on all local addresses and reads it
 * through a selector on a UdpReceiveThread. Received data and errors come back through the
 * UdpListener methods and are forwarded to the ServerListener. setListener must be called before
 * start, because both startup failures and incoming datagrams call the listener. stop closes the
 * channel and interrupts the receive thread.
 */
package com.talvefen.sdk.protocol;

import com.talvefen.sdk.util.Logger;

import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public class UdpServer implements UdpListener {
    private DatagramChannel channel;
    private Selector selector;
    private UdpReceiveThread receiveThread;
    private int port;
    private ServerListener listener;

    public UdpServer(int port) {
        this.port = port;
    }

    @Override
    public void onData(UDPData data) {
        listener.onData(data);
    }

    @Override
    public void onError() {
        listener.onError();
    }

    public void setListener(ServerListener listener) {
        this.listener = listener;
    }

    // 启动
    public void start() {
        try {

            Logger.info("begin to start udp server");
            channel = DatagramChannel.open();
            // Registration with a Selector requires non-blocking mode; register would otherwise
            // throw.
            channel.configureBlocking(false);
            // The timeout applies only to blocking reads on the socket adaptor; reads here go
            // through the selector.
            channel.socket().setSoTimeout(2000);
            // Binds to the wildcard address, so datagrams sent to this port on any local interface
            // are received.
            channel.socket().bind(new InetSocketAddress(port));
            selector = Selector.open();
            channel.register(selector, SelectionKey.OP_READ);

            receiveThread = new UdpReceiveThread(selector, this);
            receiveThread.start();
        } catch (Exception ex) {
            // On a setup failure no receive thread is started, and a partly opened channel stays
            // in the field for stop.
            listener.onError();
        }
    }

    // 关闭套接字、通道并中断接收线程
    public void stop() {
        try {
            // If called before start, channel is null and the resulting exception is caught and
            // printed. Interrupting wakes the receive thread from select.
            channel.socket().close();
            channel.close();
            if (receiveThread != null) {
                receiveThread.interrupt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface ServerListener {
        void onError();

        void onData(UDPData data);
    }
}
