/*
 * Binder interface the push service uses to report connecting, each received line, errors and
 * closing; Stub serves as its own binder.
 */
package com.talvefen.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPushCallback extends IInterface {

    void onConnected() throws RemoteException;

    void onMessage(String message) throws RemoteException;

    void onError() throws RemoteException;

    void onClose() throws RemoteException;

    abstract class Stub extends Binder implements IPushCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
