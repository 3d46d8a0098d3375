/*
 * Turns a stream of touch events into a translation for each event, measured at the centroid of
 * all pointers. ACTION_DOWN stores a copy of the event as the reference. While in onDown, each
 * later move asks onTranslateStart, and a true result switches dispatching to onMove. Each move in
 * onMove then measures the centroid's shift from the reference and calls onTranslate; only a true
 * return replaces the reference, so after a false return the next shift is still measured from the
 * last accepted event. Up or cancel calls onTranslateEnd and resets.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 功能 : translate gesture detector
 */
public class TranslateGestureDetector extends TouchGestureDetector {

	private PointF previousCentroid;//上一次的中心点
	private PointF currentCentroid;//当前的中心点

	private PointF startPoint = new PointF();

	private TranslateListener listener;

	private PointF translation = new PointF(); //只记录上次或缓存上次 ，在切换之间用于计算偏移

	public TranslateGestureDetector(Context context, TranslateListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Averages the positions of all pointers; fingers at (100,200) and (300,400) give (200,300).
	 */
	private PointF centroid(MotionEvent event) {
		float sumX = 0.0f, sumY = 0.0f;
		int n = event.getPointerCount();

		for (int i = 0; i < n; i++) {
			sumX += event.getX(i);
			sumY += event.getY(i);
		}

		return new PointF(sumX / n, sumY / n);
	}

	public float getTranslationX() {
		return translation.x;
	}

	@Override
	protected void trackMovement(MotionEvent event) {
		// When called from onDown, the reference is a copy of the same event, so the translation
		// comes out as zero.
		MotionEvent previousEvent = this.previousEvent;
		previousCentroid = centroid(previousEvent);
		currentCentroid = centroid(event);

		//如果手指数量改变，这个操作被看做是新起的，从中心点到中心点的跨度将是0
		boolean newDrag = (previousEvent.getPointerCount() != event.getPointerCount());

		// Calculate new translation vector
		translation.x = newDrag ? 0 : currentCentroid.x - previousCentroid.x;
		translation.y = newDrag ? 0 : currentCentroid.y - previousCentroid.y;

	}

	@Override
	protected void onMove(MotionEvent e) {
		// Masking removes the pointer-index bits from the action code before it is compared.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE: {
				trackMovement(e);
				if (listener.onTranslate(this)) {
					// The old copy is recycled before being replaced; obtain makes a copy because
					// the framework may reuse the event passed in.
					this.previousEvent.recycle();
					this.previousEvent = MotionEvent.obtain(e);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				listener.onTranslateEnd(this);
				reset();
				break;
			}
		}
	}

	public float getTranslationY() {
		return translation.y;
	}

	@Override
	protected void onDown(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// Clears any copies left from an unfinished gesture before storing the new reference.
			reset();
			previousEvent = MotionEvent.obtain(event);

			trackMovement(event);

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// The move that starts the drag produces no onTranslate call; if onTranslateStart
			// returns false, the detector stays in onDown and asks again on the next move.
			reset = listener.onTranslateStart(this);
		}
		}
	}

	public static interface TranslateListener {
		public boolean onTranslateStart(TranslateGestureDetector detector);

		public boolean onTranslate(TranslateGestureDetector detector);

		public void onTranslateEnd(TranslateGestureDetector detector);
	}

	/**
	 * Default callbacks: a drag is always allowed to start, onTranslate returns false so the
	 * reference event is never replaced, and the end callback does nothing.
	 */
	public static class SimpleTranslateListener implements TranslateListener {

		@Override
		public boolean onTranslate(TranslateGestureDetector detector) {
			return false;
		}

		@Override
		public boolean onTranslateStart(TranslateGestureDetector detector) {
			return true;
		}

		@Override
		public void onTranslateEnd(TranslateGestureDetector detector) {

		}

	}
}
