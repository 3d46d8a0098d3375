package com.talvefen.sdk.connect;

import android.content.Context;

import com.talvefen.sdk.hardware.Smart6120Commands;
import com.talvefen.sdk.hardware.Smart6120Transfer;
import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.protocol.PacketSender;
import com.talvefen.sdk.url.UrlBuilder;

/**
 * Smart6120 devices: params are the network name and password, sent as the frames of the
 * Smart6120 data command once a second.
 */
public class Smart6120DeviceTask extends DefaultConnectTask {

    public Smart6120DeviceTask(Context context, UrlBuilder deviceInfo, HardwareCallback callback) {
        super(context, deviceInfo, callback);
    }

    @Override
    protected void sendConfig(PacketSender sender, String... params) throws InterruptedException {
        for (Smart6120Transfer transfer : Smart6120Commands.buildTransfers(params[0], params[1])) {
            sender.send(transfer.toBytes());
        }
        Thread.sleep(1000);
    }
}
