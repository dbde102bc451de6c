/*
 * Drives the scan-mode, live-type and ground-balance chooser dialogs under Robolectric. Each test
 * fills the static lists in Constants, shows a dialog on a real activity and clicks rows in its
 * RecyclerView. Every listener callback appends a tagged string to the shared calls list, so one
 * equality check covers which callbacks fired, with which value, and in what order. A tap on the
 * background root layout closes the dialog, and is reported as a cancel only where an action
 * listener is set. A final test binds one LiveTypeAdapter holder twice to check that its alpha
 * resets when the holder is reused.
 */
package com.project.mag.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.mag.R;
import com.project.mag.adapters.LiveTypeAdapter;
import com.project.mag.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scan-mode, live-type and ground-balance choosers as the main screen opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooserDialogsTest {

    private AppCompatActivity activity;
    /**
     * Listener callbacks append here; JUnit builds a new test instance per test method, so the
     * list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a dialog shown on it can
        // attach a window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These lists are static and outlive a test, so entries filled by one test would otherwise
        // change which rows the next test's dialog shows and how they are enabled.
        Constants.scanTypes.clear();
        Constants.scanTypesList.clear();
        Constants.liveTypes.clear();
        Constants.scanLiveTypes.clear();
        Constants.gbScanTypes.clear();
        Constants.gbScanTypesList.clear();
    }

    /**
     * The varargs array is only read, which is what makes the generic varargs annotation
     * applicable here.
     */
    @SafeVarargs
    private static <T> void fill(ArrayList<T> list, T... items) {
        // Clearing first leaves the list holding exactly the given items, whatever an earlier step
        // put there.
        list.clear();
        list.addAll(Arrays.asList(items));
    }

    private static void clickItem(RecyclerView list, int position, int containerId) {
        list.scrollToPosition(position);
        // Idling the main looper after scrolling lets the RecyclerView lay out and bind the row;
        // without it findViewHolderForAdapterPosition can return null and the next line would
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the given child view inside the row, not to itemView itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(containerId).performClick();
    }

    /**
     * Only onCancel records anything, so the calls list shows just the cancel produced by a
     * background tap and none of the other actions.
     */
    private ChooseActionListener cancelRecorder() {
        return new ChooseActionListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onScan() {
            }

            @Override
            public void onAutoScan() {
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onDeleteAll() {
            }
        };
    }

    @Test
    public void chooseScanReportsModesAndCancelsOnBackground() {
        // With LIVE_SCAN and SCAN in one list and LIVEANDLINEAR in the other, the final assertion
        // expects a click on row 0 to arrive as the first toggle with true and a click on row 2 as
        // the fourth toggle with false.
        fill(Constants.scanTypes, Constants.ScanTypes.LIVE_SCAN, Constants.ScanTypes.SCAN);
        fill(Constants.scanTypesList, Constants.ScanTypes.LIVEANDLINEAR);
        ChooseScanDialog dialog = new ChooseScanDialog(activity);
        dialog.scanListener = new Dialog.ChooseScanListener() {
            @Override
            public void onFirstScanToggled(boolean isChecked) {
                calls.add("scan " + isChecked);
            }

            @Override
            public void onSecondScanToggled(boolean isChecked) {
                calls.add("live " + isChecked);
            }

            @Override
            public void onThirdScanToggled(boolean isChecked) {
                calls.add("linear " + isChecked);
            }

            @Override
            public void onFourthScanToggled(boolean isChecked) {
                calls.add("live and linear " + isChecked);
            }
        };
        dialog.actionListener = cancelRecorder();
        dialog.show();

        clickItem(dialog.binding.scanList, 0, R.id.card_container);
        clickItem(dialog.binding.scanList, 2, R.id.card_container);
        // The background tap must both call onCancel and dismiss the dialog, which the assertFalse
        // on isShowing() checks below.
        dialog.binding.rootLayout.performClick();

        // The two toggles appear in click order, and the cancel from the background tap comes
        // last.
        assertEquals(Arrays.asList("scan true", "live and linear false", "cancel"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chooseLiveTypeReportsTypesAndCancelsOnBackground() {
        // With GB_POINT in liveTypes and GB_360 in scanLiveTypes, the expected calls show row 0
        // switching on and row 1 switching off.
        fill(Constants.liveTypes, Constants.LiveTypes.GB_POINT);
        fill(Constants.scanLiveTypes, Constants.LiveTypes.GB_360);
        ChooseLiveTypeDialog dialog = new ChooseLiveTypeDialog(activity);
        dialog.liveTypeListener = new Dialog.ChooseLiveTypeListener() {
            @Override
            public void onFirstLiveTypeToggled(boolean isChecked) {
                calls.add("point " + isChecked);
            }

            @Override
            public void onSecondLiveTypeToggled(boolean isChecked) {
                calls.add("360 " + isChecked);
            }
        };
        dialog.actionListener = cancelRecorder();
        dialog.show();

        // The live-type rows are clicked through R.id.container, while the scan rows used
        // R.id.card_container.
        clickItem(dialog.binding.liveTypeList, 0, R.id.container);
        clickItem(dialog.binding.liveTypeList, 1, R.id.container);
        dialog.binding.rootLayout.performClick();

        assertEquals(Arrays.asList("point true", "360 false", "cancel"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chooseGbTypeReportsTypesAndDismissesOnBackground() {
        fill(Constants.gbScanTypes, Constants.ScanGbTypes.AUTO_GB);
        fill(Constants.gbScanTypesList, Constants.ScanGbTypes.FIRST_LINE_GB);
        ChooseScanGbTypeDialog dialog = new ChooseScanGbTypeDialog(activity);
        dialog.scanGbTypeListener = new Dialog.ChooseScanGbTypeListener() {
            @Override
            public void onFirstTypeToggled(boolean isEnabled) {
                calls.add("first " + isEnabled);
            }

            @Override
            public void onSecondTypeToggled(boolean isEnabled) {
                calls.add("second " + isEnabled);
            }
        };
        // No action listener is set, so the background tap only dismisses the dialog and adds
        // nothing to calls; that is why the expected list has two entries, not three.
        dialog.show();

        clickItem(dialog.binding.gbTypeList, 0, R.id.container);
        clickItem(dialog.binding.gbTypeList, 1, R.id.container);
        dialog.binding.rootLayout.performClick();

        assertEquals(Arrays.asList("first true", "second false"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recycledTypeCardIsUndimmedForAnEnabledType() {
        ArrayList<Constants.LiveTypes> enabled = new ArrayList<>(Arrays.asList(Constants.LiveTypes.GB_POINT));
        ArrayList<Constants.LiveTypes> disabled = new ArrayList<>(Arrays.asList(Constants.LiveTypes.GB_360));
        LiveTypeAdapter adapter = new LiveTypeAdapter(activity, enabled, disabled, null, false, 100, 100);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The holder is created once against a RecyclerView parent that has a layout manager, then
        // bound twice, as happens when a holder is recycled.
        LiveTypeAdapter.ViewHolder holder = (LiveTypeAdapter.ViewHolder) adapter.onCreateViewHolder(parent, 0);

        // Binding position 1 (the GB_360 entry) sets the container's alpha to 0.3. Rebinding the
        // same holder at position 0 must bring it back to 1, so the bind has to set alpha for
        // undimmed rows too, not only for dimmed ones.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0.3f, holder.container.getAlpha(), 1e-6f);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(1f, holder.container.getAlpha(), 1e-6f);
    }
}
