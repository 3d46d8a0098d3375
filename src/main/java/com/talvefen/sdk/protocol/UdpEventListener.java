/*
 * Callback contract for data, stop and log events, implemented by UdpBroadcaster.
 */
package com.talvefen.sdk.protocol;

public interface UdpEventListener {
    void onData(UDPData data);

    void onStop();

    void onLog(String data);
}
