package cn.cydano.smarthome.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system screens where location can be switched on or granted again.
 */
public class LocationPermissionRequester {

    /**
     * Opens the system location settings, for when location is switched off.
     */
    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void requestLocationService(Activity activity) {
        openLocationSettings(activity);
    }

    /**
     * Opens this app's settings page, for when the location app-op is ignored and only the user
     * can allow it there.
     */
    public static void showSettingsGuide(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void requestLocationPermission(Activity activity) {
        showSettingsGuide(activity);
    }
}
