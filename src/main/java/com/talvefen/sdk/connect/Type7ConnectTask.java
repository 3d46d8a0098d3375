/*
 * Adds nothing to DefaultConnectTask: each round only sleeps a second while LAN discovery collects
 * replies.
 */
package com.talvefen.sdk.connect;

import android.content.Context;

import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.url.UrlBuilder;

public class Type7ConnectTask extends DefaultConnectTask {

    public Type7ConnectTask(Context context, UrlBuilder deviceInfo, HardwareCallback callback) {
        super(context, deviceInfo, callback);
    }
}
