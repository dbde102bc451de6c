/*
 * Robolectric tests for LiveScanActivity, run against the StandInScanner and NewScanDataManager
 * that the rule provides. setUp connects the scanner with three sensors reading 1000 and waits
 * until they are reported. Each test then opens the screen with a scan type, holds the trigger to
 * run the ground balance, and sends new sensor values while a scan runs. The checks follow the
 * data from the manager's states to the chart, the colour bar's table and the tone and vibration,
 * and cover the level and pulse filter settings, the lost and disabled scanner dialogs, saved
 * toggles and leaving the screen.
 */
package com.project.mag.activities.scans;

import static com.project.mag.scanManager.StandInScannerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.project.mag.dialog.InfoDialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.dialog.PulseFilterDialog;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.plots.colorBar.view.ColorBarView;
import com.project.mag.plots.util.DataPointsColorBar;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.scanManager.StandInScannerRule;
import com.project.mag.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import scanner.StandInScanner;

/**
 * The live scan screen against the stand-in scanner, whose three sensors read 1000 until a test
 * sends other values.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScanActivityTest {

    /**
     * The 3 matches the three sensors that setUp waits for the packet to report.
     */
    @Rule
    public StandInScannerRule device = new StandInScannerRule(3);

    private NewScanDataManager manager;
    private StandInScanner scanner;
    private SharedPreferences prefs;
    /**
     * Holds only the most recently opened screen; tearDown closes it if a test has not.
     */
    private ActivityController<LiveScanActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Lets MediaPlayer load the screen's raw sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The pulse filter test reads its saved choice back from these same preferences. apply()
        // updates the in-memory copy at once, so the flag is in place before open() builds the
        // activity.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("liveScanLoaded", true).apply();
        manager = device.manager;
        scanner = device.scanner;
        // Every sensor starts at 1000, so the ground balance settles near 1000 and a later 1600 or
        // 400 stands out above or below it.
        scanner.setValues(1000f, 1000f, 1000f);
        device.connect();
        // Waits up to 15 seconds for the connection to report all three sensors before any screen
        // opens.
        await("the sensors", () -> manager.packet.sensorCount() == 3, 15000);
        // liveType is static and outlives a test, so it is set again before each one.
        Constants.liveType = Constants.LiveTypes.GB_POINT;
    }

    @After
    public void tearDown() {
        // Some tests destroy the screen themselves, and this check keeps a destroyed controller
        // from being driven through its lifecycle a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private LiveScanActivity open(ScanConfig.ScanType type) {
        // The scan type travels as the scanType extra, and the first test checks that it ends up
        // in the scan field's config.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScanActivity.class).putExtra("scanType", type);
        controller = Robolectric.buildActivity(LiveScanActivity.class, intent).setup();
        // Runs the tasks posted while the screen was created and resumed.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Holds the trigger through the countdown and the balance, then lets it go. */
    private void groundBalance(LiveScanActivity activity) throws InterruptedException {
        // Button 1 is the trigger; holding it through the countdown starts the balance, which is
        // done once gbProgress reaches 100.
        scanner.press("1");
        await("the balance", () -> manager.gbProgress >= 100, 15000);
        scanner.release();
        // scanFinished marks the ready state after the balance, which the trigger test checks
        // together with the PAUSE state.
        await("the ready state", () -> activity.scanFinished, 15000);
    }

    /** Holds the trigger through the countdown, then sends the values while the scan runs. */
    private void play(LiveScanActivity activity, float... values) throws InterruptedException {
        scanner.press("1");
        // scanSuspended is true while a scan runs, so the new values arrive only once samples are
        // being recorded.
        await("the scan", () -> activity.scanSuspended, 15000);
        scanner.setValues(values);
    }

    private static ILineDataSet plotted(LiveScanActivity activity) {
        // This is the first data set on the chart; it can be null before any sample is plotted,
        // which is why the waits check for null.
        return activity.chartManager.chart.getData().getDataSetByIndex(0);
    }

    /**
     * Each row of the colour table holds one entry per sensor, and the last row is the newest, so
     * in the trigger test a row has three entries.
     */
    private static float[][] latestBarRow() {
        float[][][] table = DataPointsColorBar.sampleColorTable;
        return table[table.length - 1];
    }

    @Test
    public void eachModeOpensWithItsLayout() {
        // The three modes are opened and closed in turn within one test, each into the same
        // controller field.
        for (ScanConfig.ScanType type : new ScanConfig.ScanType[]{ScanConfig.ScanType.LIVE, ScanConfig.ScanType.LINEAR, ScanConfig.ScanType.LIVEANDLINEAR}) {
            LiveScanActivity activity = open(type);
            boolean both = type == ScanConfig.ScanType.LIVEANDLINEAR;

            assertEquals(type, activity.scanField.config.scanType);
            assertSame(activity.scanField, NewScanDataManager.listener);
            // Only the combined live-and-linear mode lets the motion layout be dragged and the
            // colour bar be clicked to expand.
            assertEquals(both, activity.binding.motionLayout.isInteractionEnabled());
            assertEquals(both, activity.binding.colorBarView.isEnabled());
            // The scan icon stays disabled until a ground balance has run, and the trigger test
            // sees it enabled afterwards.
            assertFalse(activity.binding.scanIcon.isEnabled());
            if (both) {
                activity.binding.colorBarView.performClick();
                assertTrue(activity.expanded);
            }
            // The screen is destroyed here rather than in tearDown, because the loop's next pass
            // opens a new screen into the same controller.
            controller.pause().stop().destroy();
            // The signal ring's one-second task ends with the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // hasCallbacks confirms that no scanTask is left queued on the button manager's
            // handler once the screen is gone.
            assertFalse(activity.buttonManager.handler.hasCallbacks(activity.buttonManager.scanTask));
        }
    }

    @Test
    public void triggerRunsGroundBalanceThenSamplesReachChartAndColourBar() throws Exception {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVEANDLINEAR);

        scanner.press("1");
        // During the balance the manager is in CALCULATEGB and the loading dialog shows.
        await("the balance", () -> manager.state == NewScanDataManager.ReceivedDataState.CALCULATEGB
                && activity.loadingDialog != null && activity.loadingDialog.isShowing(), 15000);
        await("the balance's end", () -> manager.gbProgress >= 100, 15000);
        scanner.release();
        await("the ready state", () -> activity.scanFinished, 15000);
        assertEquals(NewScanDataManager.ReceivedDataState.PAUSE, manager.state);
        // After the balance the manager pauses armed, with sensor 0's balance at 1000 give or take
        // 1, matching the value it read.
        assertTrue(manager.armed);
        assertEquals(1000f, activity.scanField.getGroundBalance(0), 1f);
        assertFalse(activity.loadingDialog.isShowing());
        assertTrue(activity.binding.scanIcon.isEnabled());

        // Only the middle sensor rises, from 1000 to 1600.
        play(activity, 1000f, 1600f, 1000f);
        // The chart must plot a value above 1500, and the bar's newest row must colour the first
        // two sensors differently, since only the second sensor changed.
        await("the samples", () -> plotted(activity) != null && plotted(activity).getYMax() > 1500f
                && !Arrays.equals(latestBarRow()[0], latestBarRow()[1]), 15000);
        float[][] row = latestBarRow();
        assertEquals(3, row.length);
        // Sensors 0 and 2 both still read 1000, so their colours must be exactly equal.
        assertArrayEquals(row[0], row[2], 0f);

        scanner.release();
        // Letting go of the trigger returns the manager to PAUSE and clears scanSuspended.
        await("the pause", () -> manager.state == NewScanDataManager.ReceivedDataState.PAUSE && !activity.scanSuspended, 15000);
    }

    @Test
    public void toneAndVibrationFollowTheSignal() throws Exception {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVE);
        groundBalance(activity);
        // The settings icon toggles vibration, which must be on after this click.
        activity.binding.settingsIcon.performClick();
        assertTrue(activity.vibrateEnabled);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        play(activity, 1000f, 1600f, 1000f);
        // A signal above the balance plays waveform 2 at a frequency above highRange, and the
        // device vibrates.
        await("the high tone", () -> activity.audio.waveform == 2 && activity.audio.frequency > activity.highRange, 15000);
        await("the vibration", () -> shadowOf(vibrator).isVibrating(), 15000);

        // Dropping the middle sensor to 400, below the 1000 balance, switches to waveform 1 with a
        // frequency between lowRange and lowRange plus lowBase.
        scanner.setValues(1000f, 400f, 1000f);
        await("the low tone", () -> activity.audio.waveform == 1 && activity.audio.frequency > activity.lowRange
                && activity.audio.frequency < activity.lowRange + activity.lowBase, 15000);

        scanner.setValues(1000f, 1000f, 1000f);
        // Back at the balance, the frequency falls to exactly zero.
        await("silence", () -> activity.audio.frequency == 0.0, 15000);
    }

    @Test
    public void levelSettingChangesTheRangeShown() throws Exception {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVEANDLINEAR);
        groundBalance(activity);
        // Clicking the box turns the automatic level off, so the seek bar below sets the level.
        activity.binding.checkBox.performClick();
        assertFalse(activity.autoMode);

        activity.binding.seekBar.setProgress(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.scanField.params.levelIndex);
        // This is the width of the chart's value range at level 0.
        float wide = activity.chartManager.maxValue - activity.chartManager.minValue;

        // The highest level index is the last index of Constants.spsValues.
        int top = Constants.spsValues.size() - 1;
        activity.binding.seekBar.setProgress(top);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(top, activity.scanField.params.levelIndex);
        float narrow = activity.chartManager.maxValue - activity.chartManager.minValue;

        assertTrue(narrow < wide);
        // At the top level the range spans 2.1 times the scan field's sensitivity, to within 1,
        // and the screen records that level as its last stage.
        assertEquals(2.1f * activity.scanField.getSensitivity(), narrow, 1f);
        assertEquals(top, activity.lastStage);
    }

    @Test
    public void pulseFilterChoiceIsSavedAndApplied() throws Exception {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVEANDLINEAR);
        groundBalance(activity);

        activity.binding.flashIcon.performClick();
        PulseFilterDialog dialog = (PulseFilterDialog) activity.activeDialog;
        assertTrue(dialog.isShowing());
        // Ticking the select box turns the automatic filter off, which is saved as
        // pulseFilterAutoLive false.
        dialog.binding.selectCheck.performClick();
        dialog.binding.levelSeekBar.setProgress(1);
        // Clicking the container closes the dialog and saves level 1 as pulseFilterStateLive.
        dialog.binding.filterContainer.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("pulseFilterAutoLive", true));
        assertEquals(1, prefs.getInt("pulseFilterStateLive", -1));
        // Level 1 maps to a window through Constants.pendingCodes; the window is queued as
        // nextWindow and becomes currentWindow once a scan runs.
        int window = Constants.pendingCodes.get(1);
        assertEquals(window, activity.scanField.nextWindow);

        play(activity, 1000f, 1600f, 1000f);
        await("the filtered samples", () -> activity.scanField.currentWindow == window
                && plotted(activity) != null && plotted(activity).getEntryCount() > 0, 15000);

        activity.binding.flashIcon.performClick();
        // Reopening the dialog shows the saved level again.
        assertEquals(1, ((PulseFilterDialog) activity.activeDialog).binding.levelSeekBar.getProgress());
    }

    @Test
    public void silentScannerShowsTheLostConnectionDialog() throws Exception {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVE);
        // A silent scanner stops sending, and the screen shows its error dialog with no scan left
        // running.
        scanner.setSilent(true);

        await("the dialog", () -> activity.errorDialog != null && activity.errorDialog.isShowing(), 15000);
        assertFalse(activity.scanSuspended);
    }

    @Test
    public void disabledScannerClosesTheScreen() throws Exception {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVE);
        // A changed config followed by a new hello makes the screen show an InfoDialog, and
        // clicking that dialog closes the screen.
        scanner.setConfig("{\"n\":2,\"v\":5}");
        device.client.sendHello();

        await("the dialog", () -> activity.activeDialog instanceof InfoDialog && activity.activeDialog.isShowing(), 15000);
        ((InfoDialog) activity.activeDialog).binding.infoContainer.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundAndVibrationSettingsAreRestored() {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVE);
        // The close icon toggles the sound and the settings icon toggles vibration, and both
        // choices must survive closing and reopening the screen.
        activity.binding.closeIcon.performClick();
        activity.binding.settingsIcon.performClick();
        controller.pause().stop().destroy();

        LiveScanActivity reopened = open(ScanConfig.ScanType.LIVE);
        assertTrue(reopened.soundMuted);
        assertTrue(reopened.audio.muted);
        assertTrue(reopened.vibrateEnabled);
        // Alpha shows each toggle's state: 0.5 for the muted sound and 1 for vibration on.
        assertEquals(0.5f, reopened.binding.closeIcon.getAlpha(), 0f);
        assertEquals(1f, reopened.binding.settingsIcon.getAlpha(), 0f);
    }

    @Test
    public void backLeavesOnlyThroughTheDialog() {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVE);
        // Back does not close the screen at once; it shows an InputDialog and waits.
        activity.onBackPressed();
        InputDialog dialog = (InputDialog) activity.activeDialog;
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.binding.extraRow.performClick();
        assertTrue(activity.isFinishing());
        // Leaving through the dialog also clears the manager's static listener, which the first
        // test sees set to the scan field while the screen is open.
        assertNull(NewScanDataManager.listener);
    }

    @Test
    public void barShowsTheReplacementColoursOnItsNextFrame() throws Exception {
        LiveScanActivity activity = open(ScanConfig.ScanType.LIVEANDLINEAR);
        groundBalance(activity);
        play(activity, 1000f, 1600f, 1000f);
        // More than three points are plotted before the trigger is let go.
        await("the samples", () -> plotted(activity) != null && plotted(activity).getEntryCount() > 3, 15000);
        scanner.release();
        await("the pause", () -> !activity.scanSuspended, 15000);

        // Adding the current line fills replacementColors with one entry per point of that line.
        activity.addLine(activity.scanField.getCurrentLines().getCurrentLine());
        float[][][] replacement = DataPointsColorBar.replacementColors;
        assertEquals(activity.scanField.getCurrentLines().getCurrentLine().getPointCount(), replacement.length);

        // The renderer is driven by hand with null GL arguments, so only its swap of the colour
        // tables on a frame is checked.
        ColorBarView.ScenRenderer renderer = activity.binding.colorBarView.new ScenRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onDrawFrame(null);
        // After one frame the replacement table becomes the sample table itself, and the
        // replacement slot is emptied.
        assertSame(replacement, DataPointsColorBar.sampleColorTable);
        assertNull(DataPointsColorBar.replacementColors);
    }
}
