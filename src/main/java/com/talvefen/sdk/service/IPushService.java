/*
 * Binder interface for querying and controlling the push connection. For a null binder or a binder
 * with no local IPushService under the descriptor, Stub.asInterface returns Dead, whose every
 * method throws DeadObjectException. Callers therefore handle a missing service through
 * RemoteException, as they would a remote failure.
 */
package com.talvefen.sdk.service;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPushService extends IInterface {

    boolean isConnected() throws RemoteException;

    void registerCallback(String tag, IPushCallback callback) throws RemoteException;

    void disconnect() throws RemoteException;

    abstract class Stub extends Binder implements IPushService {

        private static final String DESCRIPTOR = "com.talvefen.sdk.service.IPushService";

        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // return this object.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IPushService) {
                    return (IPushService) local;
                }
            }
            return new Dead();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Dead implements IPushService {

        @Override
        public boolean isConnected() throws RemoteException {
            throw new DeadObjectException();
        }

        @Override
        public void registerCallback(String tag, IPushCallback callback) throws RemoteException {
            throw new DeadObjectException();
        }

        @Override
        public void disconnect() throws RemoteException {
            throw new DeadObjectException();
        }

        @Override
        public IBinder asBinder() {
            // Dead has no binder behind it.
            return null;
        }
    }
}
