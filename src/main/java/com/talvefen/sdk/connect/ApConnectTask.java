package com.talvefen.sdk.connect;

import android.content.Context;

import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.protocol.PacketSender;
import com.talvefen.sdk.url.UrlBuilder;

import java.nio.charset.StandardCharsets;

/**
 * AP mode: params are the network name, its password and the device's access point (the network
 * the phone is on); each second the device gets "/<ap>/S99/1/<ssid>,<password>!".
 */
public class ApConnectTask extends DefaultConnectTask {

    public ApConnectTask(Context context, UrlBuilder deviceInfo, HardwareCallback callback) {
        super(context, deviceInfo, callback);
    }

    @Override
    protected void sendConfig(PacketSender sender, String... params) throws InterruptedException {
        sender.send(deviceInfo.buildPath(params[2], params[0], params[1]).getBytes(StandardCharsets.UTF_8));
        Thread.sleep(1000);
    }
}
