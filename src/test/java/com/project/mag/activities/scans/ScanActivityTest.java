/*
 * Robolectric tests for ScanActivity's area scan, driven through the scanner's trigger, button 1,
 * and its side buttons 2 and 3. A shadow of TextureView gives the lines view a bitmap to paint on,
 * so that with native graphics the test can read the drawn screen pixel by pixel. setUp connects a
 * four-sensor scanner reading GROUND and builds the screen with a scan type chosen from the test's
 * name. It then hands the lines view its surface and runs the ground balance, leaving the manager
 * paused and armed. Helpers walk a pass over an object and answer the buttons' dialogs by waiting
 * on the manager's states, and the tests check saving, undo, reset, the timer, repeat analysis,
 * saved toggles and leaving.
 */
package com.project.mag.activities.scans;

import static com.project.mag.scanManager.StandInScannerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;

import com.project.mag.dialog.AnalyzeDialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.plots.scanLines.DrawLine;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.scanManager.NewScanDataManager.ReceivedDataState;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.scanManager.StandInScannerRule;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.FileManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import scanner.StandInScanner;

/**
 * The area scan against the stand-in scanner, driven by its trigger and side buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanActivityTest.HostSurface.class)
public class ScanActivityTest {

    /**
     * The host's part for the lines view, which Robolectric gives no surface: a bitmap that the
     * view's draw thread paints on, shown where the view is.
     */
    @Implements(TextureView.class)
    public static class HostSurface extends ShadowView {
        /**
         * The bitmap the draw thread paints into; setUp sizes it to the lines view once the view
         * has been laid out.
         */
        Bitmap surface;

        @Implementation
        protected Canvas lockCanvas() {
            // Each call returns a fresh canvas that draws straight into the bitmap, so what the
            // thread paints is kept without a post.
            return new Canvas(surface);
        }

        /**
         * There is nothing to post, because the bitmap already holds the frame.
         */
        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
        }

        @Implementation
        protected void draw(Canvas canvas) {
            // Opaque, as a TextureView is unless told otherwise.
            canvas.drawColor(Color.BLACK);
            // Until setUp assigns a bitmap, the view is drawn plain black.
            if (surface != null)
                canvas.drawBitmap(surface, 0, 0, null);
        }
    }

    /**
     * Ground and object levels are far apart, so the object's height stands out in the saved data;
     * the save test allows 10 percent of OBJECT, 500, either side of it.
     */
    private static final float GROUND = 100f;
    private static final float OBJECT = 5000f;

    @Rule
    public StandInScannerRule device = new StandInScannerRule();
    /**
     * The method name picks the scan type in setUp.
     */
    @Rule
    public TestName test = new TestName();

    private StandInScanner scanner;
    private NewScanDataManager manager;
    private ScanActivity activity;
    /**
     * The same texture is passed to the lines view when its surface appears and again when the
     * surface goes in tearDown.
     */
    private SurfaceTexture surface = new SurfaceTexture(false);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are written before the activity is built, so whatever it reads from these keys
        // already holds these values.
        app.getSharedPreferences("MySavePref", Context.MODE_PRIVATE).edit()
                .putBoolean("ScanActivityLoaded", true)
                .putBoolean("firstLineScanLoaded", true)
                .putBoolean("timerButtonEnableKey", false)
                .putInt("soundTypeKey", 1)
                .putInt("gbTimeMillis", 300)
                .apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The saved scan lands in a folder under Scans in the files directory, so that directory
        // must exist first.
        new File(app.getFilesDir(), "Scans").mkdir();
        scanner = device.scanner;
        manager = device.manager;
        scanner.setValues(GROUND, GROUND, GROUND, GROUND);
        device.connect();
        await("the sensors", () -> manager.packet.sensorCount() == 4, 10000);

        // Tests whose name starts with threeLines get UNIQUE_LGB, and all other tests get
        // PLUG_AND_PLAY.
        activity = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)
                .putExtra("scanType", test.getMethodName().startsWith("threeLines") ? ScanConfig.ScanType.UNIQUE_LGB
                        : ScanConfig.ScanType.PLUG_AND_PLAY)).setup().get();
        DrawLine lines = activity.binding.drawLine28;
        // The bitmap matches the view's laid-out size, so every sensor column the test later reads
        // lies inside it.
        Shadow.<HostSurface>extract(lines).surface = Bitmap.createBitmap(lines.getWidth(), lines.getHeight(), Bitmap.Config.ARGB_8888);
        // The listener is called by hand, as the host would call it once a surface exists, so the
        // view's draw thread has somewhere to paint.
        lines.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, lines.getWidth(), lines.getHeight());
        scanner.press("1");
        // gbProgress must reach exactly 100 before the trigger is let go, and the balance ends
        // with the manager paused and armed.
        await("the ground balance", () -> manager.gbProgress == 100, 15000);
        scanner.release();
        await("the pause after it", () -> manager.state == ReceivedDataState.PAUSE && manager.armed, 10000);
    }

    @After
    public void tearDown() {
        // Tells the view its surface is gone, mirroring the call in setUp.
        activity.binding.drawLine28.getSurfaceTextureListener().onSurfaceTextureDestroyed(surface);
    }

    /**
     * Walks one pass with the trigger held over ground with an object of the given height in its
     * middle. A sample reaches the line about 30 ticks after it is taken (the smoothing window),
     * and the filters lag it by about ten more, so the object comes that much before the middle
     * of the points; a pass walked back then shows it at the same place.
     */
    private void walk(float object) throws InterruptedException {
        // Starts each pass at ground, even after a pass that ended on other values.
        scanner.setValues(GROUND, GROUND, GROUND, GROUND);
        scanner.press("1");
        await("recording", () -> manager.state == ReceivedDataState.PLAY, 10000);
        // textView44 is hidden while recording and shown again once paused.
        assertEquals(View.INVISIBLE, activity.binding.textView44.getVisibility());
        await("ground", () -> points() >= 1, 15000);
        scanner.setValues(object, object, object, object);
        // About points 1 to 40 are taken over the object, and the rest of the 120 over ground.
        await("the object", () -> points() >= 41, 15000);
        scanner.setValues(GROUND, GROUND, GROUND, GROUND);
        await("ground again", () -> points() >= 120, 15000);
        scanner.release();
        // The pass ends only when both the manager and the screen report the pause.
        await("the pause", () -> manager.state == ReceivedDataState.PAUSE && activity.scanPaused, 10000);
        assertEquals(View.VISIBLE, activity.binding.textView44.getVisibility());
    }

    private int points() {
        // Counts the points of the line being scanned now, which is zero after undo or reset.
        return activity.scanField.getCurrentLines().getCurrentLine().getPointCount();
    }

    /** Presses a scanner button and waits until the dialog it opens lets the buttons answer it. */
    private void click(String button, ReceivedDataState dialogState) throws InterruptedException {
        scanner.press(button);
        await("the dialog", () -> manager.state == dialogState && activity.activeDialog != null
                && activity.activeDialog.isShowing(), 15000);
        // Letting go before answering makes the answer come from a fresh press.
        release();
    }

    private void release() throws InterruptedException {
        scanner.release();
        // The wait ends when the packet's button state is the one it reports after release and
        // actionDone is false, so the manager is ready for the next press.
        await("the release", () -> manager.packet.pushButtonState.equals("9") && !manager.actionDone, 10000);
    }

    /** Answers the dialog that shows with a scanner button and waits until it has closed. */
    private void answer(String button) throws InterruptedException {
        scanner.press(button);
        // The dialog counts as answered once the manager is back in PAUSE and the dialog has
        // closed.
        await("the answer", () -> manager.state == ReceivedDataState.PAUSE && !activity.activeDialog.isShowing(), 15000);
        release();
        // Runs the work the answer posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With a first-line ground balance, whose first line sets the balance for the area. */
    @Test
    public void threeLinesScannedWithTheButtonsAreSavedAndReturned() throws Exception {
        walk(OBJECT);
        // Button 2 after the first pass opens the BREAK_STRETCH dialog, and answering with 2
        // starts a second line walked in direction 1.
        click("2", ReceivedDataState.BREAK_STRETCH);
        answer("2");
        assertEquals(2, activity.scanField.getCurrentLines().lines.size());
        assertEquals(1, activity.scanField.getCurrentLines().getCurrentDirection());

        walk(OBJECT);
        // After the second pass, button 2 first offers one more line; taking the offer on screen
        // leads to BREAK_REPEAT_STRETCH.
        scanner.press("2");
        await("the offer of one more line", () -> activity.activeDialog instanceof InputDialog && activity.activeDialog.isShowing(), 15000);
        scanner.release();
        ((InputDialog) activity.activeDialog).binding.extraRow.performClick();
        await("the analysis", () -> manager.state == ReceivedDataState.BREAK_REPEAT_STRETCH, 15000);
        release();
        AnalyzeDialog analysis = (AnalyzeDialog) activity.activeDialog;
        // Matching passes give a similarity threshold of 100 and show the analysis's third layout,
        // while the disagreeing test gets 50 and the fourth layout.
        assertEquals(100f, activity.similarityDetails.threshold, 0.01f);
        assertEquals(View.VISIBLE, analysis.binding.thirdLayout.getVisibility());
        answer("2");
        // getLineCount reports 2 once the repeat is accepted.
        assertEquals(2, activity.scanField.getLineCount());

        walk(OBJECT);
        click("2", ReceivedDataState.BREAK_REPEAT_STRETCH);
        assertTrue(activity.activeDialog instanceof InputDialog);
        answer("2");
        walk(OBJECT);
        // Button 3 at the end leads to BREAK_REPEAT_GB, answered with 3, after which getLineCount
        // is 4.
        click("3", ReceivedDataState.BREAK_REPEAT_GB);
        answer("3");
        assertEquals(4, activity.scanField.getLineCount());
        // The lines view shows the three lines, a column a sensor.
        Bitmap screen = screen("three-lines");
        DrawLine lines = activity.binding.drawLine28;
        int[] at = new int[2];
        lines.getLocationInWindow(at);
        // The twelve columns are three lines of four sensors, each sampled at its centre,
        // lineWidth times the column plus one half, on the view's middle row. With a lineWidth of
        // 20, column 3 is read 70 pixels in. A black pixel would mean that column was left
        // unpainted.
        for (int column = 0; column < 12; column++)
            assertNotEquals(Color.BLACK, screen.getPixel(at[0] + (int) (lines.lineWidth * (column + 0.5f)), at[1] + lines.getHeight() / 2));

        // editText17 sets the saved scan_x to 12.
        activity.binding.editText17.setText("12");
        // A width that is no number keeps the field's own.
        activity.binding.editText18.setText(".");
        // Save asks for a name, and entering Field and confirming saves the scan and finishes with
        // that name in the result.
        activity.binding.saveButton.performClick();
        InputDialog nameDialog = (InputDialog) activity.activeDialog;
        nameDialog.setInputText("Field");
        nameDialog.binding.extraRow.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Field", shadowOf(activity).getResultIntent().getStringExtra("scanName"));
        // The info file is read back through FileManager.readDecryptedFile from Scans/Field in the
        // files directory.
        JSONObject info = new JSONObject(FileManager.readDecryptedFile(new File(activity.getFilesDir() + "/Scans/Field", "scanInfo.json")));
        // The saved info holds three lines of four sensors over a 12 by 1 field.
        assertEquals(3, info.getInt("lines_count"));
        assertEquals(4, info.getInt("sensors_count"));
        assertEquals(12, info.getDouble("scan_x"), 0);
        assertEquals(1, info.getDouble("scan_y"), 0);
        // The first row must stay within 1 of GROUND, and the largest value over all rows must
        // come within 500 of OBJECT.
        ArrayList<ArrayList<Float>> heights = ScanDataHandler.readSensorData(activity, "Field");
        float highest = -Float.MAX_VALUE;
        for (ArrayList<Float> row : heights)
            for (float height : row)
                highest = Math.max(highest, height);
        for (float height : heights.get(0))
            assertEquals(GROUND, height, 1f);
        assertEquals(OBJECT, highest, OBJECT * 0.1f);
        // Saving also writes a picture named after the scan to the external Pictures folder.
        assertTrue(new File(activity.getExternalFilesDir("Pictures"), "Field.png").exists());
    }

    /** The screen as drawn, saved as a PNG under the directory that the property "screens" names. */
    private Bitmap screen(String name) throws Exception {
        // Idling first lets pending UI work finish before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view paints every child, including the lines view through
        // HostSurface.draw.
        root.draw(new Canvas(screen));
        // The picture is saved only when the screens property is set, as scan-<name>.png.
        if (System.getProperty("screens") != null)
            try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("screens"), "scan-" + name + ".png"))) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        return screen;
    }

    @Test
    public void undoDropsTheLastPass() throws Exception {
        walk(OBJECT);
        // Undo leaves one line with no points.
        activity.binding.undoButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.scanField.getCurrentLines().lines.size());
        assertEquals(0, points());
    }

    @Test
    public void theTimerCountsTheScanningTime() throws Exception {
        walk(OBJECT);
        // After one pass the timer reads between 00:01 and 00:09.
        assertTrue(activity.binding.textView52.getText().toString().matches("00:0[1-9]"));
    }

    @Test
    public void resetStartsOverFromTheGroundBalance() throws Exception {
        walk(OBJECT);
        // The clear button moves the manager to BREAK_UNDO, and button 2 confirms the reset.
        activity.binding.clearButton.performClick();
        assertEquals(ReceivedDataState.BREAK_UNDO, manager.state);
        scanner.press("2");
        await("the reset", () -> manager.state == ReceivedDataState.NOTHING && !activity.activeDialog.isShowing(), 15000);
        // The balance must be run again, since gbFinished is false, and one empty line remains.
        assertFalse(manager.gbFinished);
        assertEquals(1, activity.scanField.getLineCount());
        assertEquals(0, points());
    }

    @Test
    public void repeatsThatDisagreeShowTheWarning() throws Exception {
        walk(OBJECT);
        click("2", ReceivedDataState.BREAK_STRETCH);
        answer("2");
        // The second pass is the negative of the first, so the two passes disagree.
        walk(-OBJECT);
        click("2", ReceivedDataState.BREAK_REPEAT_STRETCH);
        AnalyzeDialog analysis = (AnalyzeDialog) activity.activeDialog;
        assertEquals(50f, activity.similarityDetails.threshold, 0.01f);
        assertEquals(View.VISIBLE, analysis.binding.fourthLayout.getVisibility());
        assertNotNull(analysis.analyzeListener);
    }

    @Test
    public void theSoundAndVibrationTogglesAreKeptForTheNextScan() throws Exception {
        // The sound button mutes and the settings button turns vibration on, and both choices are
        // saved under the keys checked below.
        activity.binding.soundButton.performClick();
        activity.binding.settingsButton.performClick();
        assertTrue(activity.binding.drawLine28.isMuted());
        assertTrue(activity.binding.drawLine28.vibrateEnabled);
        assertTrue(activity.prefs.getBoolean("lastScanSoundStateKey", false));
        assertTrue(activity.prefs.getBoolean("scanVibrateEnableKey", false));

        // A second screen built in the same test must read those keys back, both in its own fields
        // and in the lines view, showing alpha 0.5 for the muted sound and 1 for vibration.
        ScanActivity reopened = Robolectric.buildActivity(ScanActivity.class, new Intent(activity, ScanActivity.class)
                .putExtra("scanType", ScanConfig.ScanType.PLUG_AND_PLAY)).setup().get();
        assertTrue(reopened.soundMuted);
        assertTrue(reopened.vibrateEnabled);
        assertTrue(reopened.binding.drawLine28.isMuted());
        assertTrue(reopened.binding.drawLine28.vibrateEnabled);
        assertEquals(0.5f, reopened.binding.soundButton.getAlpha(), 0.01f);
        assertEquals(1f, reopened.binding.settingsButton.getAlpha(), 0.01f);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        // A key down and a key up on back, as the device sends them, open the leave dialog with
        // its warning text.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog leave = (InputDialog) activity.activeDialog;
        assertTrue(leave.isShowing());
        assertEquals(activity.getString(com.project.mag.R.string.leave_scan_alert), leave.binding.hintText.getText().toString());
        // actionRow keeps the user on the screen, while extraRow leaves it.
        leave.binding.actionRow.performClick();
        assertFalse(leave.isShowing());
        assertFalse(activity.isFinishing());

        // The back button on screen opens the same dialog.
        activity.binding.backButton.performClick();
        leave = (InputDialog) activity.activeDialog;
        leave.binding.extraRow.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDisabledScannerEndsTheScan() throws Exception {
        // postValue hands the change to the main thread, so the test waits for the info dialog
        // rather than checking at once.
        ConnectionViewModel.instance.disabledState.postValue(true);
        await("the info dialog", () -> activity.infoDialog != null && activity.infoDialog.isShowing(), 15000);
        assertFalse(activity.isFinishing());
        // The screen finishes only once the dialog is clicked.
        activity.infoDialog.binding.infoContainer.performClick();
        assertFalse(activity.infoDialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
