/*
 * Shows a window of a possibly very large image at 1:1 scale, decoding only the rectangle
 * currently on screen, and pans that window with drag gestures. setInputStream creates the region
 * decoder, records the image size and requests a layout; onMeasure then resets visibleRect to the
 * view's size at the image origin. Touches go to a TranslateGestureDetector whose listener shifts
 * visibleRect, clamps it to the image and invalidates. onDraw decodes visibleRect and draws it at
 * the view's top-left once setInputStream has set the decoder.
 */
package com.talvefen.sdk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * That's it, kool image viewer. :)
 *
 */
public class LargeImageView extends View {

	private BitmapRegionDecoder regionDecoder;

	/**
	 * Static, so every instance shares these options; RGB_565 stores two bytes per pixel and has
	 * no alpha channel.
	 */
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	static {
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; //saves memory
	}
	
	//Size of the decoded image
	private int imageWidth, imageHeight;
	/**
	 * Image-space rectangle shared by measure, the gesture listener and onDraw; it is always kept
	 * as wide and tall as the view.
	 */
	private volatile Rect visibleRect = new Rect();

	private TranslateGestureDetector gestureDetector;

	public LargeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture();
	}

	
	
	/**
	 * Pins the rectangle to the image's left or right edge while keeping its width equal to the
	 * view's. Example: image 2000 wide, view 720, right 2100 gives right 2000 and left 1280. It is
	 * only called when the image is wider than the view, so left stays at or above zero.
	 */
	private void clampHorizontal() {
		Rect intrinsicRect = new Rect(0, 0, imageWidth, imageHeight);

		//Adjust horizontal scroll boundaries
		if (visibleRect.right > intrinsicRect.right) {
			visibleRect.right = intrinsicRect.right;
			visibleRect.left = intrinsicRect.right - getWidth();
		}
		if (visibleRect.left < intrinsicRect.left) {
			visibleRect.left = intrinsicRect.left;
			visibleRect.right = intrinsicRect.left + getWidth();
		}
	}

	/**
	 * Same pinning as clampHorizontal for top and bottom, keeping the height equal to the view's;
	 * only called when the image is taller than the view.
	 */
	private void clampVertical() {
		Rect intrinsicRect = new Rect(0, 0, imageWidth, imageHeight);

		//Adjust vertical scroll boundaries
		if (visibleRect.bottom > intrinsicRect.bottom) {
			visibleRect.bottom = intrinsicRect.bottom;
			visibleRect.top = intrinsicRect.bottom - getHeight();
		}
		if (visibleRect.top < intrinsicRect.top) {
			visibleRect.top = intrinsicRect.top;
			visibleRect.bottom = intrinsicRect.top + getHeight();
		}
	}

	public void initGesture() {
		gestureDetector = new TranslateGestureDetector(getContext(), new TranslateGestureDetector.SimpleTranslateListener() {
			@Override
			public boolean onTranslate(TranslateGestureDetector detector) {

				// The cast truncates toward zero, so a 0.8 pixel move becomes 0; because this
				// listener returns true, the fraction is not carried into the next event.
				int xTrans = (int) detector.getTranslationX();
				int yTrans = (int) detector.getTranslationY();

				// Panning happens only on an axis where the image is larger than the view. The
				// offset is negated so the content follows the finger: a 30 pixel drag to the
				// right moves the window 30 pixels left.
				if (imageWidth > getWidth()) {
					visibleRect.offset(-xTrans, 0);
					clampHorizontal();
					invalidate();
				}

				if (imageHeight > getHeight()) {
					visibleRect.offset(0, -yTrans);
					clampVertical();
					invalidate();
				}

				// Returning true makes the detector keep this event as its new reference, so the
				// next translation is measured from here.
				return true;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A fresh bitmap of the visible region is decoded on every draw; nothing is drawn until
		// setInputStream has made a decoder.
		if (regionDecoder == null) {
			return;
		}
		Bitmap bitmap = regionDecoder.decodeRegion(visibleRect, decodeOptions); //This is where the magic happens
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		// Every measure pass puts the window back at the image's top-left corner, so any relayout
		// undoes the current pan.
		visibleRect.left = 0;
		visibleRect.top = 0;
		visibleRect.right = visibleRect.left + w;
		visibleRect.bottom = visibleRect.top + h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.dispatchEvent(event);

		// Consuming every event, ACTION_DOWN included, is what keeps the following move events
		// coming to this view.
		return true;
	}

	public void setInputStream(InputStream stream) {
		try {
			regionDecoder = BitmapRegionDecoder.newInstance(stream, false);

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
			opt.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(stream, null, opt);

			imageWidth = regionDecoder.getWidth();
			imageHeight = regionDecoder.getHeight();

			// The layout request runs onMeasure, which sizes visibleRect to the view; invalidate
			// then draws the new image.
			requestLayout();
			invalidate();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed here whether or not decoding succeeded, and any failure to
			// close is ignored.
			try {
				if(stream != null){
					stream.close();
				}
			} catch (Exception e) {
				
			}
		}
	}
}
