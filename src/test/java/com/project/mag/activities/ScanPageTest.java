/*
 * Robolectric tests of ScanPage, run over sample scans that FakeDataGenerator writes before each
 * test. A JUnit rule plays the scanner the page talks to, and a shadow of PdfDocument lets PDF
 * export run on the host. Each test opens the page for one scan with a scanName extra, then drives
 * its buttons and dialogs and checks the intents it records, the files in app storage and static
 * state such as DataPoints. For the depth analysis, the requested PythonService is started by hand
 * and its thread joined, after which the marker read-out is checked against known pole positions
 * and depths.
 */
package com.project.mag.activities;

import static com.project.mag.scanManager.StandInScannerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.project.mag.R;
import com.project.mag.activities.scans.LiveScanActivity;
import com.project.mag.activities.scans.ScanActivity;
import com.project.mag.adapters.LiveTypeAdapter;
import com.project.mag.adapters.ScanGbTypeAdapter;
import com.project.mag.adapters.ScanTypeAdapter;
import com.project.mag.communications.WifiHandler;
import com.project.mag.dialog.ChooseLiveTypeDialog;
import com.project.mag.dialog.ChooseScanDialog;
import com.project.mag.dialog.ChooseScanGbTypeDialog;
import com.project.mag.dialog.ErrorDialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.plots.plot3D.DataPoints;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.scanManager.StandInScannerRule;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.Constants;
import com.project.mag.utils.FakeDataGenerator;
import com.project.mag.utils.FileManager;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kivy.android.PythonService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The main screen with the sample scans: starting scans, opening one from the list, its
 * description, saving the plot and the depth analysis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanPageTest.PdfShadow.class)
public class ScanPageTest {

    /**
     * The PDF writer is native code that the host lacks: pages get a plain canvas of their size,
     * and the written file names each page's size.
     */
    @Implements(PdfDocument.class)
    public static class PdfShadow {
        /**
         * Static so the test can read the page list after the export; it is cleared when a
         * document is created and gets one "width x height" entry per page.
         */
        static final List<String> pages = new ArrayList<>();

        @Implementation
        protected long nativeCreateDocument() {
            // Resets the list so that each document records only its own pages.
            pages.clear();
            // The handle is passed back to the other shadowed methods, which ignore it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            pages.add(width + "x" + height);
            // A bitmap of the page's size gives a canvas that Robolectric can draw on.
            Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            // Hands back the bitmap canvas's native wrapper, so drawing on the page goes to that
            // canvas.
            return ReflectionHelpers.getField(canvas, "mNativeCanvasWrapper");
        }

        @Implementation
        protected void nativeFinishPage(long document) {
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            // The file names the pages, for example "%PDF [320x240, 320x240]", so a test can tell
            // from the file how many pages were written and their sizes.
            out.write(("%PDF " + pages).getBytes(StandardCharsets.UTF_8));
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    @Rule
    public StandInScannerRule device = new StandInScannerRule();

    /**
     * The first two sample scans that setUp writes.
     */
    private static final String SAMPLE = FakeDataGenerator.NAMES[0];
    private static final String OTHER = FakeDataGenerator.NAMES[1];

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        prefs = app.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        // Skips ScanPage's first-open tour.
        prefs.edit().putBoolean("scanPageLoaded", true).apply();
        // The Wi-Fi handler is a process-wide singleton; each test has a new application.
        WifiHandler.instance = null;
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Samples are written into this folder, one subfolder per scan.
        new File(app.getFilesDir(), "Scans").mkdirs();
        FakeDataGenerator samples = new FakeDataGenerator(app);
        for (int i = 0; i < FakeDataGenerator.NAMES.length; i++)
            samples.writeSample(FakeDataGenerator.NAMES[i], FakeDataGenerator.SIZES[i], FakeDataGenerator.TARGETS[i], new Random(i));
    }

    private ScanPage open(String scanName) {
        ScanPage page = Robolectric.buildActivity(ScanPage.class,
                new Intent(app, ScanPage.class).putExtra("scanName", scanName)).setup().get();
        // Runs the work the page posts while loading the scan.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void idle(long millis) {
        // Moves the looper's clock forward, running whatever was posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void clickItem(RecyclerView list, int position, int containerId) {
        // Runs pending work first so the dialog's list has bound rows to find.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the view with the given id inside the row, not the row itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(containerId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the menu and waits for the scan chooser that follows the scanner's answer. */
    private static ChooseScanDialog chooseScan(ScanPage page) throws InterruptedException {
        page.binding.menu.performClick();
        // A limit of 5000 ms, since the chooser opens only after the scanner answers.
        await("the scan chooser", () -> page.dialog instanceof ChooseScanDialog && page.dialog.isShowing(), 5000);
        return (ChooseScanDialog) page.dialog;
    }

    /** Plays the GL thread's start, which builds the markers that depth results are placed on. */
    private static void startSurface(ScanPage page) {
        page.plotView.renderer.onSurfaceCreated(null, null);
        // The 400 x 400 surface matches the layout, and the depth test turns scan coordinates into
        // taps on this size.
        page.plotView.renderer.onSurfaceChanged(null, 400, 400);
        page.plotView.layout(0, 0, 400, 400);
    }

    private File scanFile(String scanName, String fileName) {
        return new File(app.getFilesDir() + "/Scans/" + scanName, fileName);
    }

    @Test
    public void areaAndLiveScanStartTheirScreensWithTheirScanType() throws Exception {
        // Connected first, so the menu leads to the scan chooser rather than the error dialog
        // shown when no scanner is connected.
        device.connect();
        ScanPage page = open(SAMPLE);

        ChooseScanDialog scans = chooseScan(page);
        List<Constants.ScanTypes> shown = ((ScanTypeAdapter) scans.binding.scanList.getAdapter()).allTypes;
        // Positions are looked up by type, so these clicks do not depend on the order of the list.
        clickItem(scans.binding.scanList, shown.indexOf(Constants.ScanTypes.SCAN), R.id.card_container);
        ChooseScanGbTypeDialog gbTypes = (ChooseScanGbTypeDialog) page.dialog;
        List<Constants.ScanGbTypes> gbShown = ((ScanGbTypeAdapter) gbTypes.binding.gbTypeList.getAdapter()).items;
        clickItem(gbTypes.binding.gbTypeList, gbShown.indexOf(Constants.ScanGbTypes.AUTO_GB), R.id.container);

        ShadowActivity.IntentForResult area = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), area.intent.getComponent().getClassName());
        // The area scan is started for a result with this request code.
        assertEquals(14131, area.requestCode);
        assertEquals(ScanConfig.ScanType.PLUG_AND_PLAY, area.intent.getSerializableExtra("scanType"));
        // Choosing a type closes the chooser.
        assertFalse(scans.isShowing());

        // A new chooser is opened for the second scan kind.
        scans = chooseScan(page);
        shown = ((ScanTypeAdapter) scans.binding.scanList.getAdapter()).allTypes;
        clickItem(scans.binding.scanList, shown.indexOf(Constants.ScanTypes.LIVEANDLINEAR), R.id.card_container);
        ChooseLiveTypeDialog liveTypes = (ChooseLiveTypeDialog) page.dialog;
        List<Constants.LiveTypes> liveShown = ((LiveTypeAdapter) liveTypes.binding.liveTypeList.getAdapter()).items;
        clickItem(liveTypes.binding.liveTypeList, liveShown.indexOf(Constants.LiveTypes.GB_360), R.id.container);

        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveScanActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(ScanConfig.ScanType.LIVEANDLINEAR, live.getSerializableExtra("scanType"));
        // The chosen live type is kept in static state in Constants.
        assertEquals(Constants.LiveTypes.GB_360, Constants.liveType);
    }

    @Test
    public void scanChosenInTheListIsOpened() {
        ScanPage page = open(SAMPLE);

        // Opens the scan list for a result, marked as called from this page.
        page.binding.menuOpen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult list = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(1413, list.requestCode);
        assertEquals("scanPage", list.intent.getStringExtra("callFrom"));

        // Returns another scan's name, as the list does when a row is tapped.
        shadowOf(page).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("scanName", OTHER));
        assertEquals(OTHER, page.scanName);
        assertEquals(OTHER, page.binding.name.getText().toString());
        assertEquals(OTHER, prefs.getString("openScan", ""));
        // The newly opened scan's data is loaded: the plot's y scale equals the first size of
        // sample 1, and there are POINT_COUNT heights.
        assertEquals(FakeDataGenerator.SIZES[1][0], DataPoints.scaleY, 0f);
        assertEquals(FakeDataGenerator.POINT_COUNT, DataPoints.rawHeights.length);
        assertEquals(View.VISIBLE, page.plotView.getVisibility());
        assertTrue(page.binding.saveSettings.isEnabled());
    }

    @Test
    public void editedDescriptionIsSavedAndReadBack() throws Exception {
        ScanPage page = open(SAMPLE);

        // No further action follows, so setting the text is enough to write it to scanInfo.json.
        page.binding.review.setText("Near the old well");

        assertEquals("Near the old well", FileManager.readJsonFile(app.getFilesDir() + "/Scans/" + SAMPLE, "scanInfo.json").getString("scan_description"));
        // A newly opened page reads the saved description back into its description field.
        assertEquals("Near the old well", open(SAMPLE).binding.description.getText().toString());
    }

    @Test
    public void plotIsSavedAsJpgPdfAndEncscanIntoTheChosenFolder() throws Exception {
        // The folder must exist before it is picked, like one chosen on a device.
        File folder = new File(app.getExternalFilesDir(null), "Chosen");
        folder.mkdirs();
        ScanPage page = open(SAMPLE);

        page.binding.selectSavePath.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // Answers the folder chooser with the chosen path, as DirectoryChooserActivity does.
        shadowOf(page).receiveResult(chooser.intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, folder.getPath()));

        page.binding.savePathImageSelection.performClick();
        // Choosing image output makes the renderer capture the next frame it draws.
        assertTrue(page.plotView.renderer.saveScreen);
        // The renderer hands its screenshot over from the next frame it draws.
        page.plotView.renderer.saveHandler.onBitmapReady(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // 2.5 s of looper time covers writing the three files.
        idle(2500);

        assertTrue(page.saveSucceeded);
        assertTrue(new File(folder, SAMPLE + ".jpg").length() > 0);
        assertTrue(new File(folder, SAMPLE + ".pdf").exists());
        // The PDF has two pages, both the size of the screenshot.
        assertEquals(List.of("320x240", "320x240"), PdfShadow.pages);
        String encscan = new String(Files.readAllBytes(new File(folder, SAMPLE + ".encscan").toPath()), StandardCharsets.UTF_8);
        // The exported .encscan decrypts into a scan that imports again; SAMPLE is already saved,
        // so the copy is named SAMPLE(1).
        String imported = ScanDataHandler.importScan(app, app.getFilesDir(),
                String.valueOf(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)), FileManager.decrypt(encscan));
        assertEquals(SAMPLE + "(1)", imported);
        // The imported copy's sensor data matches the source scan's.
        assertEquals(FileManager.readDecryptedFile(scanFile(SAMPLE, "sensorData.txt")),
                FileManager.readDecryptedFile(scanFile(imported, "sensorData.txt")));
    }

    /** Starts the depth analysis from the edit button and runs the service that it asks for. */
    private void analyse(ScanPage page) throws Exception {
        page.binding.menuEdit.performClick();
        // Gives the page time to prepare the analysis before it asks for the service.
        idle(500);
        await("the depth analysis", () -> shadowOf(app).peekNextStartedService() != null, 5000);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PythonService.class.getName(), service.getComponent().getClassName());
        // The service is only recorded as requested, so it is built and started by hand with the
        // intent that was sent.
        PythonService python = Robolectric.buildService(PythonService.class, service).create().startCommand(0, 1).get();
        // Joining the analysis thread means its results are complete before the main looper
        // delivers them.
        python.pythonThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void depthAnalysisFindsEachPoleAtItsPlaceAndDepth() throws Exception {
        // Two 6 m x 4 m scans, each over a buried pole {x, y, depth}: the field of its top end with
        // the noise of the samples, on lines along y of values along x as the app saves them.
        float[][] poles = {{1.5f, 3f, 0.4f}, {4.5f, 1f, 0.8f}};
        Random noise = new Random(7);
        for (float[] pole : poles) {
            String name = "Pole " + pole[2];
            // Writes the scan's info with no targets; its sensor data is replaced below.
            new FakeDataGenerator(app).writeSample(name, new float[]{6f, 4f}, new float[0][], noise);
            ArrayList<ArrayList<Float>> lines = new ArrayList<>();
            for (int line = 0; line < 100; line++) {
                lines.add(new ArrayList<>());
                for (int point = 0; point < 100; point++) {
                    // Point p on line l sits at x = p*6/99 and y = l*4/99, so 100 x 100 samples
                    // span the whole 6 x 4 m.
                    double dx = point * 6 / 99.0 - pole[0], dy = line * 4 / 99.0 - pole[1], r2 = dx * dx + dy * dy + pole[2] * pole[2];
                    // The field is 64*d/r^3 plus noise with standard deviation 4. Right above the
                    // pole, r^3 = d^3, so the peak is 64/d^2: 400 for d = 0.4 and 100 for d = 0.8.
                    lines.get(line).add((float) (64 * pole[2] / Math.pow(r2, 1.5) + 4 * noise.nextGaussian()));
                }
            }
            // These lines replace the sensor data that writeSample wrote.
            ScanDataHandler.writeSensorCsv(app, "Scans", name, "sensorData.txt", lines);
            ScanPage page = open(name);
            startSurface(page);
            // A pole's top is a pipe's end: structural index 2.
            page.binding.seekbar2.performClick();
            analyse(page);

            // The top view shows x from the left and y from the bottom; a tap on the pole's peak
            // reads out its marker, with x counted from the scan's far end as the read-out does.
            long now = SystemClock.uptimeMillis();
            // For the first pole, x = 1.5 gives 100 px from the left and y = 3 gives 400 - 300 =
            // 100 px from the top.
            float tapX = pole[0] / 6 * 400, tapY = 400 - pole[1] / 4 * 400;
            page.plotView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tapX, tapY, 0));
            page.plotView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, tapX, tapY, 0));
            idle(1000);
            // The read-out holds three values, each after "= " and followed by a space and a unit,
            // in the order x, y, depth.
            String[] readOut = page.binding.progressInfo.getText().toString().split("= ");
            // Expected x is 6 - 1.5 = 4.5 for the first pole, within 0.1 m.
            assertEquals(6 - pole[0], Float.parseFloat(readOut[1].split(" ")[0]), 0.1);
            assertEquals(pole[1], Float.parseFloat(readOut[2].split(" ")[0]), 0.1);
            assertEquals(pole[2], Float.parseFloat(readOut[3].split(" ")[0]), 0.1);
        }
    }

    @Test
    public void depthAnalysisIsCachedPerEulerType() throws Exception {
        ScanPage page = open(SAMPLE);
        startSurface(page);
        analyse(page);

        // moveCount counts the markers the renderer placed for the results.
        int placed = page.plotView.renderer.moveCount;
        assertTrue(placed > 0);
        JSONObject cache = new JSONObject(FileManager.readDecryptedFile(scanFile(SAMPLE, "eulerResult.txt")));
        // The results are saved per Euler type, with entry names ending in the current type.
        assertTrue(cache.has("mem3"));
        assertTrue(cache.has("points3"));

        // Leaving edit mode and analysing again shows the cached points without a new run.
        page.binding.plotSettings.performClick();
        page.binding.menuEdit.performClick();
        idle(500);
        // No service starts for a type that already has results in eulerResult.txt, and the marker
        // count stays the same.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(placed, page.plotView.renderer.moveCount);

        // Another Euler type has no cached points yet.
        page.binding.plotSettings.performClick();
        // Choosing another Euler type, which has no saved results, leads to a new run.
        page.binding.seekbar1.performClick();
        page.binding.menuEdit.performClick();
        idle(500);
        await("the next analysis", () -> shadowOf(app).peekNextStartedService() != null, 5000);
        String params = new String(Files.readAllBytes(new File(app.getFilesDir(), "app/euler.txt").toPath()), StandardCharsets.UTF_8);
        // The parameter file for the run ends with the chosen type's index.
        assertTrue(params.endsWith("#1"));
    }

    @Test
    public void scannerNotConnectedShowsTheReconnectPath() {
        // The shared connection state says no scanner is connected.
        ConnectionModel.instance.connected = false;
        ScanPage page = open(SAMPLE);

        page.binding.menu.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.dialog instanceof ErrorDialog && page.dialog.isShowing());
        ErrorDialog error = (ErrorDialog) page.dialog;
        // The message combines the not-connected text and the Wi-Fi hint.
        assertEquals(app.getString(R.string.device_not_connected) + app.getString(R.string.connect_to_device_wifi),
                error.binding.messageText.getText().toString());
        assertEquals(app.getString(R.string.check_connection), error.binding.secondaryText.getText().toString());
        // The page also opens the system Wi-Fi panel for a result.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        // Settings stay disabled without a scanner.
        assertFalse(page.binding.saveSettings.isEnabled());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ScanPage page = open(SAMPLE);

        // Back does not close the page at once; it asks first.
        page.onBackPressed();
        InputDialog question = (InputDialog) page.dialog;
        assertTrue(question.isShowing());
        assertEquals(app.getString(R.string.exit_app_question), question.binding.hintText.getText().toString());

        // actionRow closes the question and keeps the page open.
        question.binding.actionRow.performClick();
        assertFalse(question.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void saveFolderShownByDefaultIsTheOneWrittenTo() {
        ScanPage page = open(SAMPLE);

        // The default folder is the app's folder inside public Documents, plus one more level from
        // a string resource.
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                + "/" + app.getString(R.string.app_name) + "/" + app.getString(2131952180);
        // Only the last 18 characters of the path are shown, after "...".
        assertEquals("..." + folder.substring(folder.length() - 18), page.binding.savePath.getText().toString());
    }
}
