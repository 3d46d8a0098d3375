/*
 * Base class for touch detectors: dispatchEvent sends events to onDown while the reset flag is
 * false and to onMove once a subclass sets it. Subclasses keep copies of the previous and current
 * events, and reset() releases them.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 功能 : touch gesture detector base
 */
public abstract class TouchGestureDetector {
	
	protected Context context;
	protected boolean reset;
	protected MotionEvent previousEvent;
	protected MotionEvent currentEvent;
	
	public TouchGestureDetector(Context context) {
		this.context = context;
	}
	
	/**
	 * Recycles the stored event copies and clears the flag, so the next event is handled by onDown
	 * again.
	 */
	protected void reset() {
		if (previousEvent != null) {
			previousEvent.recycle();
			previousEvent = null;
		}
		if (currentEvent != null) {
			currentEvent.recycle();
			currentEvent = null;
		}
		reset = false;
	}
	
	protected abstract void onDown(MotionEvent e);
	
	protected abstract void onMove(MotionEvent e);
	
	protected abstract void trackMovement(MotionEvent e);

	public boolean dispatchEvent(MotionEvent e) {
		if (!reset) {
			onDown(e);
		} else {
			onMove(e);
		}
		return true;
	}

}
