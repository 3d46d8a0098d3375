/*
 * Repeatedly broadcasts a text command over UDP and passes the replies to a caller. start or
 * startOnPort picks a local port, then starts a BroadcastReplyThread built with that port and with
 * this object as its listener. It also starts a MultiBroadcastThread that sends the command about
 * every 500 ms. Replies arriving through onData go to the handler if one is set, otherwise to the
 * callback. With waitForReply they also interrupt the sender thread, so broadcasting ends after
 * the first reply. The port and the first-send time are shared between the caller's thread and the
 * sender thread.
 */
package com.talvefen.sdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.talvefen.sdk.util.Logger;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Random;

public class UdpBroadcaster implements UdpEventListener {

    private String address;
    private String payload;
    private int port;

    private BroadcastReplyThread broadcastThread;
    private MultiBroadcastThread multiThread;
    /**
     * When true, a reply stops the periodic sends; otherwise sending goes on until stop or onStop.
     */
    private boolean waitForReply = true;

    /**
     * The handler takes precedence over the callback for data and stop events; only the callback
     * receives log lines.
     */
    private BroadcastHandler handler;
    private BroadcastCallback callback;

    private Context context;

    public UdpBroadcaster(Context context, String address, String command) {
        this(context, address, command, true);
    }

    public UdpBroadcaster(Context context, String address, String command, boolean waitForReply) {
        this.context = context;
        this.address = address;
        this.payload = command;
        firstSendDone = false;
        this.waitForReply = waitForReply;

    }

    /**
     * Routes to the callback when one is set, otherwise to Logger.debug, so callers can capture
     * every log line.
     */
    private void log(String info) {
        if (callback != null) {
            callback.onLog(info);
        } else {
            Logger.debug(info);
        }
    }

    /**
     * nextInt(25534) yields 0..25533, so the port falls in 10001..35534.
     */
    private int randomPort() {
        return new Random().nextInt(25534) + 10001;
    }

    /**
     * Set by the sender thread just before its first send. lastSendTime records that moment, and
     * onData logs the time elapsed until a reply. It is volatile so that a read from another
     * thread sees the sender's write.
     */
    boolean firstSendDone;
    private volatile long lastSendTime;

    private class MultiBroadcastThread extends Thread {
        /**
         * requestStop does not wake the thread; the flag is only checked after the current send
         * and sleep. An interrupt, by contrast, breaks out of the sleep at once.
         */
        boolean stopRequested = false;

        void requestStop() {
            stopRequested = true;

        }

        @Override
        public void run() {
            log("udp MultiBroadcastThread start");
            while (!stopRequested) {
                if (!firstSendDone) {
                    firstSendDone = true;
                    lastSendTime = System.currentTimeMillis();
                }
                sendMultiBroadcast();
                try {
                    // An interrupt that arrives during sendMultiBroadcast leaves the interrupt
                    // flag set, so this sleep throws immediately and the loop still ends.
                    sleep(500);
                } catch (InterruptedException e) {
                    log("udp MultiBroadcastThread die");
                    break;
                }
            }
        }
    }

    /**
     * Sends the same datagram twice, both times to the broadcast address and device port from
     * UdpSettings. The first copy goes from a socket on a system-chosen port, the second from a
     * socket bound to this.port, the same port given to BroadcastReplyThread. Any failure is
     * printed, and the next loop pass tries again.
     */
    private void sendMultiBroadcast() {
        // Falls back to the default command when none was given
        String command = TextUtils.isEmpty(payload) ? "S0000" : payload;
        Logger.verbose("sendMultiBroadcast:" + command);
        if (callback != null)
            callback.onLog("sendMultiBroadcast:" + command);
        MulticastSocket multicastSocket0 = null;
        MulticastSocket multicastSocket = null;
        try {
            InetAddress broadcastAddr = InetAddress.getByName(UdpSettings.broadcastAddress());
            // The byte count is the encoded command's, so multi-byte characters are sent whole.
            DatagramPacket broadcastPacket = new DatagramPacket(command.getBytes(),
                    command.getBytes().length, broadcastAddr, UdpSettings.devicePort());


            // The multicast address is only joined, when UdpSettings.joinMulticast allows it;
            // nothing is sent to it.
            InetAddress multicastAddr = InetAddress.getByName(UdpSettings.multicastAddress());
            multicastSocket0 = new MulticastSocket();
            // Passing true disables loopback of this socket's outgoing multicast to the local
            // host.
            multicastSocket0.setLoopbackMode(true);
            if (UdpSettings.joinMulticast())
                multicastSocket0.joinGroup(multicastAddr);
            multicastSocket0.send(broadcastPacket);
            multicastSocket0.close();

            multicastSocket = new MulticastSocket(
                    port);
            multicastSocket.setLoopbackMode(true);
            if (UdpSettings.joinMulticast())
                multicastSocket.joinGroup(multicastAddr);
            multicastSocket.send(broadcastPacket);
            multicastSocket.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A socket left open by a failed join or send is closed here.
            if (multicastSocket0 != null)
                multicastSocket0.close();
            if (multicastSocket != null)
                multicastSocket.close();
        }
    }

    public void start() {
        startOnPort(randomPort());
    }

    /**
     * The port is stored before either thread starts, so the sender thread reads the final value.
     */
    public void startOnPort(int p) {
        this.port = p;
        broadcastThread = new BroadcastReplyThread(context, address, port,
                this, waitForReply);
        broadcastThread.start();
        multiThread = new MultiBroadcastThread();
        multiThread.start();
    }

    @Override
    public void onData(UDPData data) {
        // Measures from the first send only; for example, a reply 1200 ms after the first
        // broadcast logs 1200 even if several sends followed.
        log("send broadcast time is  = " + (System.currentTimeMillis() - lastSendTime));
        if (handler != null)
            handler.onData(data);
        else if (callback != null)
            callback.onData(data);
        // The interrupt ends the sender loop through its sleep; the reply thread is not touched
        // here.
        if (waitForReply)
            if (multiThread != null) {
                multiThread.interrupt();
            }
    }

    public void setHandler(BroadcastHandler handler) {
        this.handler = handler;
    }

    public void setCallback(BroadcastCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onLog(String data) {
        if (callback != null)
            callback.onLog(data);

    }

    /**
     * Variant without log lines. Set either this or the callback, because the handler wins when
     * both are present.
     */
    public interface BroadcastHandler {
        void onData(UDPData data);

        void onStop();
    }

    public interface BroadcastCallback {
        void onData(UDPData data);

        void onStop();

        void onLog(String data);
    }

    /**
     * The reply thread is interrupted, but the sender only gets requestStop, so it may send once
     * more after its current sleep. The fields are set to null, so a later onData or onStop no
     * longer reaches these threads.
     */
    public void stop() {
        if (broadcastThread != null) {
            broadcastThread.interrupt();
            broadcastThread = null;
        }
        if (multiThread != null) {
            multiThread.requestStop();
            multiThread = null;
        }

    }

    @Override
    public void onStop() {
        if (handler != null)
            handler.onStop();
        else if (callback != null)
            callback.onStop();
        if (multiThread != null)
            multiThread.interrupt();

    }
}
