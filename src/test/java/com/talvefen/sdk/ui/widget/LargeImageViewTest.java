/*
 * Checks LargeImageView in a 100 by 100 px box: given a PNG stream of a wider image it draws the
 * image's top-left part, a horizontal drag moves the shown window, and before any stream it draws
 * nothing. Pixels are read back by drawing the view into a bitmap, which needs native graphics
 * mode to hold real colours.
 */
package com.talvefen.sdk.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LargeImageViewTest {

    @Test
    public void showsTheTopLeftOfALargeImageAndPansItByADrag() {
        // 400x100 image: red left half, blue right half; the view is 100x100
        Bitmap image = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        Canvas canvas = new Canvas(image);
        // Clipping to x 200..400 limits the blue fill to the right half, leaving x 0..199 red.
        canvas.clipRect(200, 0, 400, 100);
        canvas.drawColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the colours decode exactly.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LargeImageView view = new LargeImageView(activity, null);
        view.setInputStream(new ByteArrayInputStream(png.toByteArray()));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);

        // At first the window covers x 0..100, so its center at x 50 falls in the red half.
        assertEquals(Color.RED, centerPixel(view));

        // drag 300 px to the left: the window moves 300 px to the right (x 300..400)
        touch(view, MotionEvent.ACTION_DOWN, 350);
        touch(view, MotionEvent.ACTION_MOVE, 340);
        touch(view, MotionEvent.ACTION_MOVE, 50);
        touch(view, MotionEvent.ACTION_UP, 50);

        assertEquals(Color.BLUE, centerPixel(view));
    }

    @Test
    public void drawsNothingBeforeAnImageIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LargeImageView view = new LargeImageView(activity, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);

        // A new bitmap starts all zero, so transparent means the view painted nothing.
        assertEquals(Color.TRANSPARENT, centerPixel(view));
    }

    private static int centerPixel(View view) {
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(50, 50);
    }

    private static void touch(View view, int action, float x) {
        // Only x varies; y stays at 50, the middle row, so the drag is purely horizontal.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0);
        view.dispatchTouchEvent(e);
        // recycle returns the pooled event once it has been dispatched.
        e.recycle();
    }
}
