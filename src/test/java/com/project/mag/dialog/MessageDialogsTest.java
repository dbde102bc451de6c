/*
 * Tests the error, input, analyze, pulse-filter and loading dialogs. Each test shows a dialog on a
 * real activity, presses views in its binding and records each listener callback as a string in
 * the shared calls list. One equality check then covers which callbacks fired, with what values
 * and in which order, and isShowing() shows whether the dialog was dismissed. recorder builds the
 * click listener reused by the input-dialog tests, and showPulseFilter builds, wires and shows a
 * pulse-filter dialog.
 */
package com.project.mag.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.project.mag.models.scan.RepeatSimilarityDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The message dialogs' buttons as the scan screens wire them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {

    private AppCompatActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * onFirstClick records and then dismisses, so a test can see that the first action closes the
     * dialog. onThirdClick reads the dialog's input text at the moment of the click.
     */
    private Dialog.OnClickListener recorder(Dialog dialog) {
        return new Dialog.OnClickListener() {
            @Override
            public void onToggleClick(boolean isEnabled) {
                calls.add("toggle " + isEnabled);
            }

            @Override
            public void onFirstClick() {
                calls.add("first");
                dialog.dismiss();
            }

            @Override
            public void onThirdClick() {
                calls.add("third " + dialog.getInputText());
            }

            @Override
            public void onCloseClick() {
                calls.add("close");
            }
        };
    }

    @Test
    public void errorDialogConfirmReachesSubmitListener() {
        ErrorDialog dialog = new ErrorDialog(activity);
        dialog.setHeader("Error:");
        dialog.setSubheader("Connection failed");
        dialog.setMessage("Wi-Fi is off");
        dialog.setDetailText("No scanner answered");
        // The dialog is closed only through this listener, so the assertFalse below proves the
        // confirm button reaches onSubmitClickListener.
        dialog.onSubmitClickListener = dialog::dismiss;
        dialog.show();

        assertEquals("Error:", dialog.binding.titleText.getText().toString());
        assertEquals("Connection failed", dialog.binding.subtitleText.getText().toString());
        assertEquals("Wi-Fi is off", dialog.binding.messageText.getText().toString());
        assertEquals("No scanner answered", dialog.binding.detailText.getText().toString());

        dialog.binding.confirmButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogRowsReachClickListener() {
        InputDialog dialog = new InputDialog(activity);
        dialog.setInputFieldVisible(true);
        // The text has leading and trailing spaces; the expected "third North field" shows that
        // getInputText returns it trimmed.
        dialog.setInputText("  North field ");
        dialog.clickListener = recorder(dialog);
        dialog.show();

        // cancelText leads to onCloseClick and extraRow to onThirdClick. Neither dismisses the
        // dialog, which the isShowing check confirms before actionRow fires onFirstClick and the
        // recorder closes it.
        dialog.binding.cancelText.performClick();
        dialog.binding.extraRow.performClick();
        assertTrue(dialog.isShowing());
        dialog.binding.actionRow.performClick();

        assertEquals(Arrays.asList("close", "third North field", "first"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogToggleAlternates() {
        InputDialog dialog = new InputDialog(activity);
        dialog.clickListener = recorder(dialog);
        dialog.show();

        // The first press reports true and the second reports false even though they hit different
        // images, so both share one toggle state kept by the dialog.
        dialog.binding.clearImage.performClick();
        dialog.binding.iconImage.performClick();

        assertEquals(Arrays.asList("toggle true", "toggle false"), calls);
    }

    @Test
    public void analyzeDialogShowsResultAndForwardsEachButton() {
        RepeatSimilarityDetails details = new RepeatSimilarityDetails();
        details.threshold = 80.4f;
        AnalyzeDialog dialog = new AnalyzeDialog(activity, details);
        dialog.analyzeListener = new Dialog.OnAnalyzeDialogClickListener() {
            @Override
            public void onStartAnalyze() {
                calls.add("start");
            }

            @Override
            public void onStopAnalyze() {
                calls.add("stop");
            }

            @Override
            public void onSaveAnalyze() {
                calls.add("save");
            }

            @Override
            public void onCloseAnalyze() {
                calls.add("close");
            }
        };
        dialog.show();

        // A threshold of 80.4 appears as 80 both in the progress bar and in the "80 %" text.
        assertEquals(80, dialog.binding.progressBar.getProgress());
        assertEquals("80 %", dialog.binding.fifthText.getText().toString());
        // At 80.4 the third layout shows and the fourth is hidden; the test with 40 below gets the
        // reverse.
        assertEquals(View.VISIBLE, dialog.binding.thirdLayout.getVisibility());
        assertEquals(View.GONE, dialog.binding.fourthLayout.getVisibility());

        // Each view maps to one callback, checked in click order: firstLayout to start,
        // fifthLayout to stop, secondLayout to save and iconImage to close.
        dialog.binding.firstLayout.performClick();
        dialog.binding.fifthLayout.performClick();
        dialog.binding.secondLayout.performClick();
        dialog.binding.iconImage.performClick();
        assertEquals(Arrays.asList("start", "stop", "save", "close"), calls);
    }

    @Test
    public void analyzeDialogLowSimilarityShowsFourthLayout() {
        RepeatSimilarityDetails details = new RepeatSimilarityDetails();
        details.threshold = 40f;
        // The layout visibility is already set after construction, so this test checks it without
        // calling show().
        AnalyzeDialog dialog = new AnalyzeDialog(activity, details);

        assertEquals(View.GONE, dialog.binding.thirdLayout.getVisibility());
        assertEquals(View.VISIBLE, dialog.binding.fourthLayout.getVisibility());
    }

    /**
     * active, auto and level set the starting state of the dialog; every callback is recorded as a
     * string so tests can compare the full sequence.
     */
    private PulseFilterDialog showPulseFilter(boolean active, boolean auto, int level) {
        PulseFilterDialog dialog = new PulseFilterDialog(activity, active, auto, level,
                new String[]{"1", "2", "3", "4"});
        dialog.pulseFilterListener = new Dialog.OnPulseFilterDialogClickListener() {
            @Override
            public void onMainToggled(boolean isEnabled) {
                calls.add("main " + isEnabled);
            }

            @Override
            public void onSecondaryToggled(boolean isEnabled) {
                calls.add("auto " + isEnabled);
            }

            @Override
            public void onProgressChanged(int level) {
                calls.add("level " + level);
            }

            @Override
            public void onConfirm(boolean mainChecked, boolean secondaryChecked, int level) {
                calls.add("confirm " + mainChecked + " " + secondaryChecked + " " + level);
            }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void pulseFilterConfirmSendsCurrentStateAndCloseIconDismisses() {
        PulseFilterDialog dialog = showPulseFilter(true, false, 2);

        // Tapping the container confirms with the state given to the constructor, unchanged, and
        // produces no separate toggle or level events.
        dialog.binding.filterContainer.performClick();
        assertEquals(Arrays.asList("confirm true false 2"), calls);
        assertEquals(2, dialog.getProgress());

        // The close icon dismisses the dialog without adding anything to calls.
        dialog.binding.iconImage.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pulseFilterTogglesEnableOnlyTheAllowedControls() {
        // With the main switch off, both the auto check and the seek bar start disabled.
        PulseFilterDialog dialog = showPulseFilter(false, false, 1);
        assertFalse(dialog.binding.selectCheck.isEnabled());
        assertFalse(dialog.binding.levelSeekBar.isEnabled());

        // Idling the looper after toggle() lets any posted work run before the enabled states are
        // checked.
        dialog.binding.enableSwitch.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.binding.selectCheck.isEnabled());
        assertTrue(dialog.binding.levelSeekBar.isEnabled());

        // Checking auto disables the seek bar again. calls holds one main and one auto event and
        // no level change.
        dialog.binding.selectCheck.performClick();
        assertFalse(dialog.binding.levelSeekBar.isEnabled());
        assertEquals(Arrays.asList("main true", "auto true"), calls);
    }

    @Test
    public void loadingDialogShowsProgressAndIgnoresBack() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setDescription("Initialisation");
        dialog.show();

        // A progress of 25 shows as "25 %" and scales the dim overlay to 0.5 along x.
        dialog.setProgressValue(25);
        assertEquals("25 %", dialog.binding.secondaryText.getText().toString());
        assertEquals(0.5f, dialog.binding.dimOverlay.getScaleX(), 1e-6f);

        // A back press leaves the loading dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
