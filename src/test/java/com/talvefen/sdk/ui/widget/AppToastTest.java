/*
 * Checks that AppToast.showMessage puts the text into the toast's own message view and sets its y
 * offset to a sixth of the screen height.
 */
package com.talvefen.sdk.ui.widget;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.talvefen.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppToastTest {

    @Test
    public void showsItsMessageAtASixthOfTheScreenHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppToast.showMessage(activity, "Device added", Toast.LENGTH_SHORT);

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Device added", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        // Integer division, so a 1920 px tall screen gives 320 and any remainder is dropped.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 6, toast.getYOffset());
    }
}
