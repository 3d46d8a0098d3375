/*
 * Asks for camera and external storage read and write as one set before UserInfoActivity opens the
 * camera, under request code 3. showCamera runs at once when hasSelfPermissions accepts all three.
 * When a rationale is due, showRationaleForCamera goes first; otherwise showCamera runs after the
 * system dialog, once the result is forwarded to onRequestPermissionsResult. A refusal ends in
 * showNeverAskForCamera or showDeniedForCamera.
 */
package cn.cydano.smarthome.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class UserInfoPermissions {

    private static final int REQUEST_CAMERA = 3;

    /**
     * All three are checked and requested together, so one system request covers camera and
     * storage access.
     */
    private static final String[] cameraPermissions = new String[]{
        "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    static void requestCameraPermissions(UserInfoActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.showCamera();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.showRationaleForCamera(new UserInfoPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA);
        }
    }

    /**
     * Keeps only a weak reference to UserInfoActivity; if the activity has been collected by the
     * time proceed() runs, no request is made.
     */
    private static final class UserInfoPermissionRequest implements permissions.dispatcher.PermissionRequest {

        private final WeakReference<UserInfoActivity> weakTarget;

        private UserInfoPermissionRequest(UserInfoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            UserInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            UserInfoActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }

    static void onRequestPermissionsResult(UserInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    // After a refusal, a false rationale check means never ask again was chosen,
                    // so showNeverAskForCamera runs; true leads to showDeniedForCamera.
                    if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            default:
                break;
        }
    }
}
