/*
 * Static helpers for two checks: whether any location provider is on, and which app-op mode
 * applies to this app. The app-op check calls AppOpsManager.checkOp(int, int, String) by
 * reflection. When reflection fails on Android 6 or later, it falls back to
 * AppOpsManagerCompat.noteOp with the permission name, and otherwise it returns -1.
 */
package cn.cydano.smarthome.util.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;

import java.lang.reflect.Method;

public class PermissionUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Location counts as enabled if either the GPS or the network provider is on; other
        // providers are not checked.
        return gps_enabled || network_enabled;
    }

    /**
     * 检查应用是否开启该项权限
     */
    public static int checkAppOp(Context context, int op, String permission) {
        // AppOpsManager exists only from API 19, so older systems go straight to -1.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = appOpsManager.getClass();
            Class[] argsClass = new Class[3];
            argsClass[0] = Integer.TYPE;
            argsClass[1] = Integer.TYPE;
            argsClass[2] = String.class;

            try {
                Method method = clazz.getDeclaredMethod("checkOp", argsClass);
                Object[] argsObject = new Object[3];
                argsObject[0] = op;
                // Binder.getCallingUid gives the caller's uid during an incoming binder call and
                // this process's own uid otherwise.
                argsObject[1] = Binder.getCallingUid();
                argsObject[2] = context.getPackageName();
                // The result is an AppOpsManager mode such as MODE_ALLOWED (0) or MODE_IGNORED
                // (1).
                return (int) method.invoke(appOpsManager, argsObject);

            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The fallback looks the op up from the permission name rather than the
                    // numeric op, and noteOp also records the access, which checkOp does not.
                    return AppOpsManagerCompat.noteOp(context, permission, context.getApplicationInfo().uid, context.getPackageName());
                }
            }
        }

        // -1 means no answer: either the API is below 19, or reflection failed on API 19 to 22.
        return -1;
    }
}
