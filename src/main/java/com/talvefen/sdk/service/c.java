package com.talvefen.sdk.service;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface c extends IInterface {

    boolean a() throws RemoteException;

    void a(String tag, b_2 callback) throws RemoteException;

    void c() throws RemoteException;

    abstract class a extends Binder implements c {

        private static final String DESCRIPTOR = "com.talvefen.sdk.service.c";

        public a() {
            attachInterface(this, DESCRIPTOR);
        }

        public static c a(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof c) {
                    return (c) local;
                }
            }
            return new Dead();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Dead implements c {

        @Override
        public boolean a() throws RemoteException {
            throw new DeadObjectException();
        }

        @Override
        public void a(String tag, b_2 callback) throws RemoteException {
            throw new DeadObjectException();
        }

        @Override
        public void c() throws RemoteException {
            throw new DeadObjectException();
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
