/*
 * Checks the custom MaterialDialog made by its Builder. A two-button dialog shows its title,
 * message, divider and button labels, and each button dismisses the dialog and calls its listener
 * with the matching which code. The input variant keeps OK disabled until text is typed and then
 * hands that text to the listener. Builder fields with no setter are written by reflection before
 * create().
 */
package com.talvefen.sdk.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvefen.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so the list holds only one test's clicks, in
     * order, across both of that test's dialogs.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MaterialDialog.Builder twoButtonBuilder() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .setTitle("Delete device")
                .setMessage("Are you sure?")
                .setPositiveButton("OK", (d, which) -> clicks.add("positive " + which));
        // the Builder has no setter for the negative button or the input field: set its fields
        ReflectionHelpers.setField(builder, "negativeText", "Cancel");
        // The cast gives the lambda a target type, since setField takes a plain Object.
        ReflectionHelpers.setField(builder, "negativeListener", (DialogInterface.OnClickListener) (d, which) -> clicks.add("negative " + which));
        return builder;
    }

    @Test
    public void showsTitleMessageAndTwoButtonsThatCallTheirListeners() {
        MaterialDialog dialog = twoButtonBuilder().create();
        dialog.show();

        assertEquals("Delete device", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_line).getVisibility());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.dialog_negative)).getText().toString());

        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());

        // A second builder and dialog, since the first is dismissed; its negative click goes into
        // the same list.
        MaterialDialog second = twoButtonBuilder().create();
        second.show();
        second.findViewById(R.id.dialog_negative).performClick();
        assertFalse(second.isShowing());

        // With BUTTON_POSITIVE at -1 and BUTTON_NEGATIVE at -2, the expected text is [positive -1,
        // negative -2].
        assertEquals("[positive " + DialogInterface.BUTTON_POSITIVE + ", negative " + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
    }

    @Test
    public void inputVariantEnablesOkWhenTextIsTypedAndReturnsIt() {
        final StringBuilder typed = new StringBuilder();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .setTitle("Room name")
                .setPositiveButton("OK", (d, which) ->
                        typed.append(((EditText) ((MaterialDialog) d).findViewById(R.id.input)).getText()));
        // Setting check turns on the input variant.
        ReflectionHelpers.setField(builder, "check", true);
        MaterialDialog dialog = builder.create();
        dialog.show();

        EditText input = (EditText) dialog.findViewById(R.id.input);
        View ok = dialog.findViewById(R.id.dialog_positive);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertFalse(ok.isEnabled());

        input.setText("Kitchen");
        // setText alone enables OK, with no key events or looper idling.
        assertTrue(ok.isEnabled());
        ok.performClick();

        assertEquals("Kitchen", typed.toString());
    }
}
