/*
 * Checks that DialogHelper leaves its latest request on screen: after two messages the dialog
 * showing holds the second one, and a button dialog asked for while a message is up is the one
 * showing, with a visible OK button that runs its listener when clicked.
 */
package com.brinovex.core.sdk.uiframework.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void aSecondMessageIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper helper = new DialogHelper(activity);
        // The second call comes while the first message is still up.
        helper.showMessage("Saving");
        helper.showMessage("Saved");

        // getLatestAlertDialog returns the most recently created AlertDialog, so this checks that
        // the newest one is the one showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void buttonsAskedForAfterAMessageAreShownAndAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper helper = new DialogHelper(activity);
        final List<String> answers = new ArrayList<>();
        helper.showMessage("Loading");
        helper.showWithButtons("Tips", "Delete the device?", true, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                answers.add("ok");
            }
        }, "Cancel", null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete the device?", shadowOf(dialog).getMessage().toString());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // Idles the main looper so any click handling posted there runs before the listener's
        // calls are counted.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, answers.size());
    }
}
