/*
 * Asks for camera and external storage read and write as one set before WarrantyAddActivity opens
 * the camera, under request code 4. showCamera runs at once when hasSelfPermissions accepts all
 * three. When a rationale is due, showRationaleForCamera goes first; otherwise showCamera runs
 * after the system dialog, once WarrantyAddActivity forwards its results here. A refusal ends in
 * onCameraNeverAskAgain or onCameraDenied.
 */
package cn.cydano.smarthome.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class WarrantyAddPermissions {
    /**
     * Only this code is handled in onRequestPermissionsResult; results with any other code are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 4;
    private static final String[] cameraPermissions = new String[]{
        "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static void requestCameraPermissions(WarrantyAddActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.showCamera();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.showRationaleForCamera(new WarrantyAddPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA);
        }
    }

    /**
     * Keeps only a weak reference to WarrantyAddActivity, so proceed() does nothing if the activity has
     * been collected before the user confirms the rationale.
     */
    private static final class WarrantyAddPermissionRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<WarrantyAddActivity> weakTarget;

        private WarrantyAddPermissionRequest(WarrantyAddActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WarrantyAddActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            WarrantyAddActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    static void onRequestPermissionsResult(WarrantyAddActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // After a refusal, a false rationale check means never ask again was chosen,
                    // so onCameraNeverAskAgain runs; true leads to onCameraDenied.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
