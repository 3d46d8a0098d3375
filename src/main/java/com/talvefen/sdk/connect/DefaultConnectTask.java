package com.talvefen.sdk.connect;

import android.content.Context;

import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.protocol.PacketSender;
import com.talvefen.sdk.protocol.UDPData;
import com.talvefen.sdk.protocol.UdpBroadcaster;
import com.talvefen.sdk.protocol.UdpPacketSender;
import com.talvefen.sdk.protocol.UdpSettings;
import com.talvefen.sdk.url.UrlBuilder;

/**
 * Finds devices on the LAN: broadcasts the path suffix ("/type/1") and reports each
 * "/<deviceId>/type/1/<data>" reply as a command, round after round until cancelled. Subclasses
 * send their configuration data to the devices in each round.
 */
public class DefaultConnectTask extends ConnectTask {

    public DefaultConnectTask(Context context, UrlBuilder deviceInfo, HardwareCallback callback) {
        super(context, deviceInfo, callback);
    }

    /**
     * Called after each delivery of results: the next round reports only the replies that come
     * after it.
     */
    @Override
    public void connect() {
        commands.clear();
    }

    @Override
    protected Void doInBackground(String... params) {
        UdpBroadcaster broadcaster = new UdpBroadcaster(context, UdpSettings.broadcastAddress(), buildPathSuffix(), false);
        broadcaster.setHandler(new UdpBroadcaster.BroadcastHandler() {
            @Override
            public void onData(UDPData data) {
                if (data.getData().startsWith("/")) {
                    publishProgress(String.valueOf(PROGRESS_COMPLETE), data.getData());
                }
            }

            @Override
            public void onStop() {
            }
        });
        PacketSender sender = new UdpPacketSender(UdpSettings.broadcastAddress(), UdpSettings.devicePort());
        sender.open();
        broadcaster.start();
        try {
            while (!isCancelled()) {
                sendConfig(sender, params);
                publishProgress(String.valueOf(PROGRESS_INFO));
            }
        } catch (InterruptedException e) {
            reportInfo("connect task stopped");
        } finally {
            broadcaster.stop();
            sender.close();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Replies are parsed here, on the thread that delivers and clears the commands.
        if (Integer.valueOf(progress[0]) == PROGRESS_COMPLETE) {
            commands.add(parseCommand(progress[1]));
        }
        super.onProgressUpdate(progress);
    }

    /**
     * One round of configuration; this task only lets the discovery run for a second.
     */
    protected void sendConfig(PacketSender sender, String... params) throws InterruptedException {
        Thread.sleep(1000);
    }
}
