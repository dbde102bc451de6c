/*
 * Shows an InfoDialog on a live activity and checks that the message and description land in the
 * label and value texts. It also checks that tapping the info container calls
 * onSubmitClickListener exactly once and leaves the dialog open.
 */
package com.project.mag.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoDialogTest {

    @Test
    public void showsLabelAndValueAndSubmitsOnTap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InfoDialog dialog = new InfoDialog(activity);
        dialog.setMessage("Scanner found");
        dialog.setDescription("Tap to continue");
        // A one-element array lets the lambda count calls, since a captured local variable must be
        // effectively final.
        int[] submits = {0};
        dialog.onSubmitClickListener = () -> submits[0]++;
        dialog.show();
        // Idling the main looper lets showing finish, so the root view is attached to a window
        // before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertTrue(dialog.binding.getRoot().isAttachedToWindow());
        assertSame(dialog.binding.infoContainer, dialog.findViewById(2131427828));
        assertEquals("Scanner found", dialog.binding.labelText.getText().toString());
        assertEquals("Tap to continue", dialog.binding.valueText.getText().toString());

        assertTrue(dialog.binding.infoContainer.performClick());
        assertEquals(1, submits[0]);
        // The tap runs the submit listener but does not dismiss the dialog; closing it is left to
        // the listener.
        assertTrue(dialog.isShowing());
    }
}
