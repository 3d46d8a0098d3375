/*
 * Mutable holder for one datagram: a peer IP and port plus a text payload. It is serializable, and
 * it carries received replies from the UDP reader and broadcaster to their listeners.
 */
package com.talvefen.sdk.protocol;

import java.io.Serializable;

public class UDPData implements Serializable {

    private String ip;
    private int port;
    private String data;

    public UDPData(String ip, int port, String data) {
        super();
        this.ip = ip;
        this.port = port;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Formats as "address is ip:port,data is text", with no space after the comma, for log lines.
     */
    @Override
    public String toString() {
        return "address is " + ip + ":" + port + ",data is " + data;
    }

}
