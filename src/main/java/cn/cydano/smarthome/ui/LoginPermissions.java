/*
 * Runs the location permission flow for LoginActivity under request code 2. If the permissions are
 * already held, startLocation runs at once. If a rationale is due,
 * showLocationRationale gets a retry object; otherwise the system dialog opens. LoginActivity must
 * pass its results to onRequestPermissionsResult, which maps a grant to
 * startLocation and a refusal to onLocationNeverAskAgain or onLocationDenied.
 */
package cn.cydano.smarthome.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class LoginPermissions {

    /**
     * Matched in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int REQUEST_LOCATIONPERMISSION = 2;

    private static final String[] locationPermissions = new String[]{
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"};

    static void requestLocationPermissions(LoginActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.startLocation();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            target.showLocationRationale(new LoginPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_LOCATIONPERMISSION);
        }
    }

    /**
     * The weak reference lets LoginActivity be collected while its rationale is showing; proceed() then
     * returns without asking again.
     */
    private static final class LoginPermissionRequest implements permissions.dispatcher.PermissionRequest {

        private final WeakReference<LoginActivity> weakTarget;

        private LoginPermissionRequest(LoginActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LoginActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_LOCATIONPERMISSION);
        }

        @Override
        public void cancel() {
            LoginActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }
    }

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONPERMISSION:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocation();
                } else {
                    // After a refusal, a false rationale check means never ask again was chosen,
                    // so onLocationNeverAskAgain runs; true leads to onLocationDenied.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
