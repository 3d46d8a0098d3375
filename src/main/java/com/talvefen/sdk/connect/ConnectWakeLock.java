/*
 * Holds one process-wide full wake lock for connection work, created on the first acquire with
 * double-checked locking on a static monitor.
 */
package com.talvefen.sdk.connect;

import android.content.Context;
import android.os.PowerManager;

import com.talvefen.sdk.util.Logger;

public class ConnectWakeLock {

    private static PowerManager.WakeLock wakeLock;
    private static Object lock = new Object();

    public static void release() {
        Logger.info("ConnectWakeLock releaseWakeLock");
        // Does nothing before the first acquire or while the lock is not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public static void acquire(Context context){
        if(wakeLock == null){
            synchronized (lock){
                if(wakeLock == null){
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "TalvefenSDK ConnectWakeLock");
                    // Not reference-counted, so one release() frees it however many times
                    // acquire() ran.
                    wakeLock.setReferenceCounted(false);
                }
            }
        }

        // A lock already held is released and taken again, leaving a single hold.
        if(wakeLock.isHeld()){
            wakeLock.release();
            wakeLock.acquire();
        }else{
            wakeLock.acquire();
        }

        Logger.info("ConnectWakeLock acquireWakeLock");
    }

}
