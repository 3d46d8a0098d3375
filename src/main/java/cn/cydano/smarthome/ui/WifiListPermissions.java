/*
 * Routes the location-permission request for WifiListActivity and hands each outcome back to it.
 * requestLocationPermission reports an existing grant at once, asks the activity to show a
 * rationale, or asks the system directly. The system's answer must then go to onPermissionResult,
 * and request code 5 ties the two halves together.
 */
package cn.cydano.smarthome.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WifiListPermissions {
    /**
     * Fine and coarse location are requested together, and a grant counts only when every entry in
     * the array is granted.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    static void requestLocationPermission(WifiListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            target.showLocationRationale(new WifiListPermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 5);
        }
    }

    static void onPermissionResult(WifiListActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                    return;
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.onLocationPermissionDenied();
                    return;
                } else {
                    target.onLocationPermissionNeverAskAgain();
                    return;
                }
            default:
                return;
        }
    }

    private static final class WifiListPermissionCallback implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity alive; once
         * it is collected, proceed and cancel do nothing.
         */
        private final WeakReference<WifiListActivity> activityRef;

        private WifiListPermissionCallback(WifiListActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WifiListActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, WifiListPermissions.LOCATION_PERMISSIONS, 5);
            }
        }

        @Override
        public void cancel() {
            WifiListActivity target = this.activityRef.get();
            if (target != null) {
                target.onLocationPermissionDenied();
            }
        }
    }
}
