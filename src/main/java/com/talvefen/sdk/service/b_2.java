package com.talvefen.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface b_2 extends IInterface {

    void a() throws RemoteException;

    void a(String message) throws RemoteException;

    void b() throws RemoteException;

    void c() throws RemoteException;

    abstract class a extends Binder implements b_2 {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
