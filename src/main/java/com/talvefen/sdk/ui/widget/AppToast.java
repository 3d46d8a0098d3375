/*
 * Shows short messages through a single reused toast held by a weak reference; each call inflates
 * a fresh layout containing the text and sets the toast's y offset to one sixth of the screen
 * height. screenHeight is static and set in the constructor, so it comes from whichever context
 * created the most recent toast.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvefen.sdk.R;
import com.talvefen.sdk.util.ScreenUtil;

import java.lang.ref.WeakReference;

public class AppToast extends Toast{
	
	private static WeakReference<AppToast> cachedToast;
	private static int screenHeight;
	
	public AppToast(Context context) {
		super(context);
		screenHeight = ScreenUtil.getScreenHeight(context);
	}

	public static void showMessage(Context context, CharSequence msg, int duration) {
		// The application context is passed on, so a toast that is created and cached is bound to
		// the application rather than to the caller's context.
		makeToast(context.getApplicationContext(), msg, duration).show();
	}

	public static Toast makeToast(Context context, CharSequence msg, int duration) {
		AppToast result;
		// The cached toast is reused until it has been garbage collected; a new message then
		// replaces the view and duration on that same instance.
		if (cachedToast != null && cachedToast.get() != null) {
			result = cachedToast.get();
		} else {
			result = new AppToast(context);
			cachedToast = new WeakReference<AppToast>(result);
		}

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.widget_app_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		tv.setText(msg);
		result.setView(v);
		result.setDuration(duration);
		// Gravity and x offset are kept; only y moves, for example to 320 on a 1920 pixel tall
		// screen.
		result.setGravity(result.getGravity(), result.getXOffset(), screenHeight/6);

		return result;
	}
}
