/*
 * Gathers small Android helpers: permission checks, time formatting, dp-to-pixel conversion,
 * storage paths and launching the package installer for a downloaded APK. installApk resolves the
 * file through FileUtils, which creates the folder if needed, then picks a content or file URI by
 * platform level. setup stores appContext, but no method here reads it.
 */
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

	private static Context appContext;

	public static void setup(Context context) {
		// Falls back to the given context when it has no application context.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static boolean checkPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static String formatTime(long time, String pattern) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe; the
		// pattern uses its syntax, such as yyyy-MM-dd.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int toPixels(Context context, int dp) {
		// applyDimension multiplies by the display density; for example, 16 dp at density 2.0
		// gives 32.0, which rounds to 32 pixels.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)));
	}

	/** Private files of the app: /data/data/PACKAGE/files */
	public static String getApplicationDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/** Files of the app on external storage: .../Android/data/PACKAGE/files */
	public static String getExternalDir(Context context) {
		return context.getExternalFilesDir(null).getAbsolutePath();
	}

	/** The shared download folder on external storage */
	public static String getPublicDir(Context context) {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
	}

	/** The root of external storage */
	public static String getPublicRootDir(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Opens the package installer for dir/fileName. From Android 7 on the file is handed over through
	 * the FileProvider with authority PACKAGE.fileprovider.
	 */
	public static void installApk(Context context, String dir, String fileName) {
		File apk;
		try {
			apk = FileUtils.getFile(fileName, dir);
		} catch (IOException e) {
			// When the folder cannot be created, the error is logged and no installer is opened.
			Logger.error(e);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
			// Lets the installer read the content URI without holding a storage permission.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed to start an activity from a context that is not an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
