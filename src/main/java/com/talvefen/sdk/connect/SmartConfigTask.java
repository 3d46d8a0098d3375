package com.talvefen.sdk.connect;

import android.content.Context;

import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.protocol.PacketSender;
import com.talvefen.sdk.url.UrlBuilder;

/**
 * SmartConfig: params are the network name and password; each round sends the encoder's symbols,
 * one datagram per symbol whose length is the symbol's value.
 */
public class SmartConfigTask extends DefaultConnectTask {

    private static final char SEPARATOR = '\n';
    private static final long SYMBOL_INTERVAL = 5;

    public SmartConfigTask(Context context, UrlBuilder deviceInfo, HardwareCallback callback) {
        super(context, deviceInfo, callback);
    }

    @Override
    protected void sendConfig(PacketSender sender, String... params) throws InterruptedException {
        int[] symbols = new SmartConfigEncoder(SEPARATOR, params[0], params[1]).getData();
        for (int symbol : symbols) {
            sender.send(new byte[symbol]);
            Thread.sleep(SYMBOL_INTERVAL);
        }
    }
}
