/*
 * Runs the location permission flow for AddDeviceActivity. requestLocationPermissions calls
 * onLocationPermissionGranted at once if the permissions are held. If the system says a rationale
 * is due, it shows showLocationRationale with a retry object; otherwise it asks the system with
 * request code 0. The activity must forward its results to onRequestPermissionsResult, which sorts
 * code 0 into granted, never-ask-again or denied, and sends a grant under code 1 back into
 * target.requestLocationPermission.
 */
package cn.cydano.smarthome.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class AddDevicePermissions {

    /**
     * Matched in onRequestPermissionsResult; results with any code other than 0 or 1 fall to the
     * default branch and are ignored.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 0;

    private static final String[] locationPermissions = new String[]{
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] locationPermissionsAlt = new String[]{
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"};

    static void requestLocationPermissions(AddDeviceActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.onLocationPermissionGranted();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            target.showLocationRationale(new AddDevicePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Holds the activity weakly so a shown rationale does not keep a destroyed activity alive; proceed()
     * returns without asking once the activity is collected.
     */
    private static final class AddDevicePermissionRequest implements permissions.dispatcher.PermissionRequest {

        private final WeakReference<AddDeviceActivity> weakTarget;

        private AddDevicePermissionRequest(AddDeviceActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AddDeviceActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_LOCATION_PERMISSION);
        }

        @Override
        public void cancel() {
            AddDeviceActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationPermissionDenied();
        }
    }

    static void onRequestPermissionsResult(AddDeviceActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                } else {
                    // After a refusal, false from the rationale check means the user chose never
                    // ask again, and true means a plain denial that may be retried.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                        target.onLocationPermissionNeverAskAgain();
                    } else {
                        target.onLocationPermissionDenied();
                    }
                }
                break;
            // A grant under code 1 does not call onLocationPermissionGranted; it re-enters
            // target.requestLocationPermission instead, and refusals are sorted the same way as
            // for code 0.
            case 1:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else {
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissionsAlt)) {
                        target.onLocationPermissionNeverAskAgain();
                    } else {
                        target.onLocationPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
