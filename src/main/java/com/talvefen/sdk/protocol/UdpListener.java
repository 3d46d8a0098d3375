/*
 * Callback contract for received datagrams and receive failures, implemented by UdpServer.
 */
package com.talvefen.sdk.protocol;

public interface UdpListener {
    void onData(UDPData data);

    void onError();
}
