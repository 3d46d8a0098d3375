/*
 * Hardware command callbacks: an error code with a string, a HardwareCmd array or nothing, plus
 * received data.
 */
package com.talvefen.sdk.listener;

import com.talvefen.sdk.hardware.HardwareCmd;

public interface HardwareCallback {

    public void onCommand(int errcode, String data);

    public void onCommand(int errcode, HardwareCmd[] cmds);

    public void onCommand(int errcode);

    public void onDataReceived(int commandCode, String data);

}
