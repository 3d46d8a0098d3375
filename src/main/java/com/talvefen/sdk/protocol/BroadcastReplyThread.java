package com.talvefen.sdk.protocol;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * Receives the replies to a broadcast on the port the broadcast is sent from, until interrupted
 * (or after the first reply when waiting for one).
 */
public class BroadcastReplyThread extends Thread implements UdpListener {

    private Context context;
    private String address;
    private int port;
    private UdpEventListener listener;
    private boolean waitForReply;

    public BroadcastReplyThread(Context context, String address, int port, UdpEventListener listener, boolean waitForReply) {
        this.context = context;
        this.address = address;
        this.port = port;
        this.listener = listener;
        this.waitForReply = waitForReply;
    }

    @Override
    public void run() {
        DatagramChannel channel = null;
        Selector selector = null;
        try {
            channel = DatagramChannel.open();
            channel.configureBlocking(false);
            // The broadcast sockets bind the same port, so both sides allow sharing it.
            channel.socket().setReuseAddress(true);
            channel.socket().bind(new InetSocketAddress(port));
            selector = Selector.open();
            channel.register(selector, SelectionKey.OP_READ);
            listener.onLog("udp reply port " + port + " for broadcast to " + address);
            // Runs in this thread; an interrupt ends the select and so the loop.
            new UdpReceiveThread(selector, this).run();
        } catch (IOException e) {
            listener.onLog("udp reply port " + port + " failed: " + e.getMessage());
        } finally {
            try {
                if (selector != null)
                    selector.close();
                if (channel != null)
                    channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            listener.onStop();
        }
    }

    @Override
    public void onData(UDPData data) {
        if (data == null)
            return;
        listener.onData(data);
        if (waitForReply)
            interrupt();
    }

    @Override
    public void onError() {
        listener.onLog("udp reply port " + port + " closed");
    }
}
