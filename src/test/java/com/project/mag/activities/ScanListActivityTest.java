/*
 * Robolectric tests of ScanListActivity, run against real encrypted scan folders in app storage.
 * setUp marks the list's first-open tour as done and saves two scans whose creation times,
 * modification times, latitudes and name casing differ, so every sort order and the search give a
 * result that can be told apart. Each test starts the activity through start, which polls until
 * the adapter is built or the lock screen shows. The grid is read by laying out its RecyclerView
 * at a fixed phone size, and snackbars are found by walking the window's views. Import cases build
 * .encscan files with ScanDataHandler and pass them in as ACTION_VIEW intents or as document
 * picker results.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.project.mag.R;
import com.project.mag.dialog.InputDialog;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.FileManager;
import com.selvitia.shlockscreenlibrary.security.PFSecurityManager;
import com.selvitia.shlockscreenlibrary.views.PFKeyButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScanListActivityTest {

    /**
     * The Robolectric application, which the activity under test shares for its files and
     * preferences.
     */
    private Context context;
    /**
     * The same "MySavePref" store the activity reads, so tests can preset the first-open flag and
     * read back the saved sort choice.
     */
    private SharedPreferences prefs;
    /**
     * files/Scans, where each saved scan is a subfolder named after the scan.
     */
    private File scans;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        // With this flag set the tour is skipped; the tests for first open and for a scan handed
        // over on first open clear it again before starting.
        prefs.edit().putBoolean("scanListLoaded", true).apply();
        scans = new File(context.getFilesDir(), "Scans");
        scans.mkdirs();
        // "alpha" is lower case and "Beta" upper case so that name order and search must ignore
        // case: in plain character order "B" would sort before "a".
        writeScan("alpha", 1000, 2000, "10.0", "1.5,2.5\n3.5,4.5\n");
        // Beta is newer on both dates and closer to latitude 0 (0.001 against 10.0), so it leads
        // under date modified and under location, and alpha leads under date created and under
        // name.
        writeScan("Beta", 3000, 5000, "0.001", "7.0,8.0\n9.0,6.0\n");
    }

    /** Saves a scan as the app keeps it: encrypted scanInfo.json and sensorData.txt in Scans/name. */
    private void writeScan(String name, long created, long modified, String lat, String heights) throws Exception {
        // Both scans use the same longitude, so their location order depends only on the latitude.
        JSONObject scanInfo = new JSONObject().put("scan_name", name).put("date_and_time", created)
                .put("modify_millis", modified).put("lat", lat).put("lon", "0.0");
        FileManager.writeEncryptedFile(scans.getPath(), name, "scanInfo.json", scanInfo.toString(), true);
        // Heights are lines of comma-separated values; each scan here has two lines of two values.
        FileManager.writeEncryptedFile(scans.getPath(), name, "sensorData.txt", heights, true);
    }

    /** Runs the main looper until the condition holds; the list loads and filters on other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The cap is 1000 rounds of 50 ms of looper time plus a 5 ms real sleep, so background
        // threads get real time to post their results to the main thread.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition that never holds fails the test instead
        // of letting it go on.
        assertTrue(condition.getAsBoolean());
    }

    private ScanListActivity start(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume.
        ScanListActivity activity = Robolectric.buildActivity(ScanListActivity.class, intent).setup().get();
        // When a PIN is set, the lock screen shows and the list is not built until the code is
        // entered, so either state ends the wait.
        waitFor(() -> activity.adapter != null || activity.binding.lockScreenContainer.getVisibility() == View.VISIBLE);
        return activity;
    }

    private ScanListActivity startFromScanPage() throws InterruptedException {
        // ScanPage opens the list with this extra (ScanPageTest checks it). It makes a tapped row
        // return its name as a result; without it, the tap starts ScanPage instead.
        return start(new Intent(context, ScanListActivity.class).putExtra("callFrom", "scanPage"));
    }

    /** The names in the order the grid shows them. */
    private static List<String> shown(ScanListActivity activity) {
        RecyclerView list = activity.binding.scanList;
        // Robolectric does not lay views out by itself. An exact 1080 x 1920 measure and layout
        // makes the grid create and bind rows for the items that fit, which both scans do.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        // Children are read in layout order, which is the order the grid shows.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_scan_name)).getText().toString());
        return names;
    }

    private static View row(ScanListActivity activity, String name) {
        // Lays the grid out first so that view holders exist to look up.
        shown(activity);
        // visibleItems holds the filtered and sorted names, so a name's index there is its adapter
        // position. The lookup has no holder if the name is filtered out.
        return activity.binding.scanList.findViewHolderForAdapterPosition(activity.adapter.visibleItems.indexOf(name)).itemView;
    }

    /** Texts of the snackbars in the window. */
    private static List<String> messages(Activity activity) {
        // Runs posted work so that snackbars shown by earlier steps are in the window before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Matches Material's snackbar text view by id, then goes depth-first through every child
        // group.
        if (view.getId() == com.google.android.material.R.id.snackbar_text)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Types name into the open rename dialog and confirms it. */
    private static void confirmName(ScanListActivity activity, String name) {
        InputDialog dialog = (InputDialog) activity.dialog;
        // Sets the field directly rather than typing, so no key events are needed.
        dialog.binding.inputEdit.setText(name);
        dialog.binding.extraRow.performClick();
        // Runs the work the dialog posts on confirm, such as the rename and its snackbar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File encscanFile(String scanName, String sharedName) throws Exception {
        // Written to the cache folder, outside Scans, so importing it has to create a new scan
        // folder named sharedName.
        File file = new File(context.getCacheDir(), sharedName + ".encscan");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Exports the saved scan scanName under the name sharedName, in the same form the
            // share button produces.
            out.write(ScanDataHandler.buildSharedScanString(context, scanName, true, true, true, sharedName, true, true).getBytes());
        }
        return file;
    }

    @Test
    public void listShowsSavedScansAndSearchNarrowsIt() throws Exception {
        ScanListActivity activity = startFromScanPage();
        assertEquals(Arrays.asList("Beta", "alpha"), shown(activity));

        // The upper-case query still finds "alpha", so the search ignores case.
        activity.binding.searchInput.setText("ALP");
        // Filtering ends off the main thread, so the test waits for the visible list to shrink.
        waitFor(() -> activity.adapter.visibleItems.size() == 1);
        assertEquals(Arrays.asList("alpha"), shown(activity));
        // Filtering only narrows visibleItems; items still holds every saved scan.
        assertEquals(2, activity.adapter.items.size());
    }

    @Test
    public void sortButtonCyclesTheFourOrdersAndKeepsTheChoice() throws Exception {
        ScanListActivity activity = startFromScanPage();
        // The default order is date modified, newest first: Beta (5000) before alpha (2000).
        assertEquals(Arrays.asList("Beta", "alpha"), shown(activity));

        // Each click moves to the next order and saves it at once. The cycle runs date modified,
        // date created, location, name, then back to date modified.
        activity.binding.sortButton.performClick();
        assertEquals("DATE_CREATED", prefs.getString("savedSort", ""));
        assertEquals(Arrays.asList("alpha", "Beta"), shown(activity));
        activity.binding.sortButton.performClick();
        // Location order puts latitude 0.001 (Beta) before 10.0 (alpha).
        assertEquals("LOCATION", prefs.getString("savedSort", ""));
        assertEquals(Arrays.asList("Beta", "alpha"), shown(activity));
        activity.binding.sortButton.performClick();
        assertEquals("NAME", prefs.getString("savedSort", ""));
        assertEquals(Arrays.asList("alpha", "Beta"), shown(activity));
        activity.binding.sortButton.performClick();
        assertEquals("DATE_MODIFIED", prefs.getString("savedSort", ""));
        assertEquals(Arrays.asList("Beta", "alpha"), shown(activity));

        // A fifth click returns to DATE_CREATED; a new activity must restore it from the saved
        // preference.
        activity.binding.sortButton.performClick();
        ScanListActivity reopened = startFromScanPage();
        assertEquals("DATE_CREATED", reopened.adapter.sortType.name());
        assertEquals(Arrays.asList("alpha", "Beta"), shown(reopened));
    }

    @Test
    public void renameAndDeleteChangeTheScansFolder() throws Exception {
        ScanListActivity activity = startFromScanPage();
        // A long click selects the row, which the save button then renames.
        row(activity, "alpha").performLongClick();
        activity.binding.saveButton.performClick();
        // The rename dialog opens filled with the current name.
        assertEquals("alpha", activity.dialog.getInputText());
        confirmName(activity, "Gamma");

        // Renaming moves the folder and rewrites scan_name inside its scanInfo.json.
        assertFalse(new File(scans, "alpha").exists());
        assertEquals("Gamma", FileManager.readJsonFile(scans + "/Gamma", "scanInfo.json").getString("scan_name"));
        // Under the default date-modified order the renamed scan now comes before Beta.
        assertEquals(Arrays.asList("Gamma", "Beta"), shown(activity));

        row(activity, "Beta").performLongClick();
        // Deleting asks for confirmation through an InputDialog; its extraRow confirms.
        activity.binding.deleteButton.performClick();
        ((InputDialog) activity.dialog).binding.extraRow.performClick();

        assertFalse(new File(scans, "Beta").exists());
        // Only the renamed folder is left in Scans.
        assertEquals(Arrays.asList("Gamma"), Arrays.asList(scans.list()));
        assertEquals(Arrays.asList("Gamma"), shown(activity));
    }

    @Test
    public void renameRefusesAnEmptyOrTakenName() throws Exception {
        ScanListActivity activity = startFromScanPage();
        row(activity, "alpha").performLongClick();
        activity.binding.saveButton.performClick();

        // A name of spaces counts as empty: the dialog stays open and shows the empty-name
        // snackbar.
        confirmName(activity, "  ");
        assertTrue(activity.dialog.isShowing());
        assertTrue(messages(activity).contains(activity.getString(R.string.MESSAGE_EMPTY)));

        // A name already in use closes the dialog with a failure snackbar and leaves both folders
        // as they were.
        confirmName(activity, "Beta");
        assertFalse(activity.dialog.isShowing());
        assertTrue(messages(activity).contains(activity.getString(R.string.MESSAGE_RENAME_FAILED)));
        assertTrue(new File(scans, "alpha").exists());
        assertEquals(2, scans.list().length);
    }

    @Test
    public void exportedScanImportsAgainAsNewScanWithSameHeights() throws Exception {
        // The export writes to the public documents folder, which needs the storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric keeps public folders apart from external storage; a phone has them inside it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        // FileProvider keeps the storage folders of the first test that used it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ScanListActivity activity = startFromScanPage();
        // Selecting all scans is what enables sharing.
        activity.binding.selectAllToggle.performClick();
        assertTrue(activity.binding.shareButton.isEnabled());

        activity.binding.shareButton.performClick();
        // The export runs in the background, so the test waits for the chooser to start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started activity is a chooser; the send intent itself is carried in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> names = new ArrayList<>();
        File exportedFile = null;
        for (Uri exported : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // The shared content URI's path starts with "/external/"; the rest is the file's path
            // under external storage.
            File file = new File(Environment.getExternalStorageDirectory(), exported.getPath().replaceFirst("/external/", ""));
            names.add(file.getName());
            if (file.getName().equals("alpha.encscan"))
                exportedFile = file;
        }
        // One file per selected scan, named after it, in grid order.
        assertEquals(Arrays.asList("Beta.encscan", "alpha.encscan"), names);
        assertTrue(activity.backEnabled);

        activity.binding.importButton.performClick();
        // Import opens the system document picker; its result is the exported alpha file.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exportedFile)));

        // alpha is already saved, so the import takes the first free name with a "(1)" suffix.
        assertTrue(activity.adapter.items.contains("alpha(1)"));
        // The imported copy has the same sensor data as the scan it came from.
        assertEquals(ScanDataHandler.readSensorData(context, "alpha"), ScanDataHandler.readSensorData(context, "alpha(1)"));
    }

    @Test
    public void scanHandedOverOnTheFirstOpenIsImportedAndOpensInScanPage() throws Exception {
        // First open: the handed-over file is imported while the list loads for the first time.
        prefs.edit().putBoolean("scanListLoaded", false).apply();
        File file = encscanFile("Beta", "Shared");

        ScanListActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        // The scan is saved under the name it was shared with ("Shared"), not the name of its
        // source.
        assertEquals(ScanDataHandler.readSensorData(context, "Beta"), ScanDataHandler.readSensorData(context, "Shared"));
        assertTrue(activity.adapter.items.contains("Shared"));

        // No callFrom extra here, so a tap starts ScanPage with the scan's name and closes the
        // list.
        row(activity, "Shared").performClick();
        Intent scanPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanPage.class.getName(), scanPage.getComponent().getClassName());
        assertEquals("Shared", scanPage.getStringExtra("scanName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanHandedOverWhilePinIsOnOpensOnlyAfterTheRightPin() throws Exception {
        // Sets the PIN to "1234" and stores the result under the preference keys the activity
        // checks, which turns the lock on.
        PFSecurityManager.instance.pinCodeHelper.init(context);
        PFSecurityManager.instance.pinCodeHelper.resetCode(context, "1234",
                result -> prefs.edit().putString("authCode", result.result).putBoolean("authEnableKey", true).apply());
        // The shared file is built before the activity starts, so the import waits behind the lock
        // screen.
        File file = encscanFile("alpha", "Shared");

        ScanListActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        // While locked, the list content stays hidden behind the PIN prompt.
        assertEquals(View.GONE, activity.binding.contentLayout.getVisibility());
        assertEquals(activity.getString(R.string.confirm_pin), ((TextView) activity.findViewById(R.id.pf_title)).getText().toString());

        // A wrong code imports nothing and shows the failure snackbar.
        enterPin(activity, "4321");
        assertFalse(new File(scans, "Shared").exists());
        assertTrue(messages(activity).contains(activity.getString(R.string.MESSAGE_LOCKSCREEN_FAILED_RESET)));

        // The right code imports the file, then hides the lock screen and shows the list.
        enterPin(activity, "1234");
        assertTrue(new File(scans, "Shared").exists());
        assertEquals(View.VISIBLE, activity.binding.contentLayout.getVisibility());
        assertEquals(View.GONE, activity.binding.lockScreenContainer.getVisibility());
    }

    @Test
    public void fileThatIsNoScanIsRefusedAndTheListStillLoads() throws Exception {
        File file = new File(context.getCacheDir(), "notes.encscan");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain text that is not an encrypted scan.
            out.write("notes".getBytes());
        }

        ScanListActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        // The file is refused with a snackbar, and the search still filters afterwards, so the
        // list loaded despite the failed import.
        assertTrue(messages(activity).contains(activity.getString(R.string.MESSAGE_IMPORT_SCAN_FAILED)));
        activity.binding.searchInput.setText("ALP");
        waitFor(() -> activity.adapter.visibleItems.size() == 1);
    }

    private static void enterPin(Activity activity, String code) {
        ViewGroup keypad = activity.findViewById(R.id.pf_keypad);
        // For each digit, clicks the keypad button whose label is that digit; a character with no
        // matching key clicks nothing.
        for (char digit : code.toCharArray())
            for (int i = 0; i < keypad.getChildCount(); i++)
                if (keypad.getChildAt(i) instanceof PFKeyButton && ((PFKeyButton) keypad.getChildAt(i)).getText().toString().equals(String.valueOf(digit)))
                    keypad.getChildAt(i).performClick();
        // Lets the lock screen handle the code once every digit is in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstOpenRunsTheTourThenLoadsTheList() throws Exception {
        prefs.edit().putBoolean("scanListLoaded", false).apply();
        // Built directly rather than through start, because the adapter does not exist until the
        // tour ends, so start would wait too long.
        ScanListActivity activity = Robolectric.buildActivity(ScanListActivity.class,
                new Intent(context, ScanListActivity.class).putExtra("callFrom", "scanPage")).setup().get();
        // Controls are not clickable while the tour runs.
        assertFalse(activity.binding.sortButton.isClickable());
        // The tour's steps in the order they appear; each step highlights one of these views.
        View[] targets = {activity.binding.scanButtonText, activity.binding.selectAllToggle, activity.binding.saveButton,
                activity.binding.deleteButton, activity.binding.shareButton, activity.binding.sortButton,
                activity.binding.importButton, activity.binding.searchInput};
        for (View target : targets) {
            waitFor(() -> tourView(activity) != null);
            // Gives the overlay a second to finish showing before it is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            int[] at = new int[2];
            target.getLocationInWindow(at);
            View tour = tourView(activity);
            // The overlay checks the last touch point against the highlighted target when clicked,
            // so a down event at the target's center comes before the click.
            tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0));
            tour.performClick();
            // Lets the step close before the next one is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // After the last step the flag is saved, controls become clickable again and the list
        // loads.
        waitFor(() -> activity.adapter != null);
        assertTrue(prefs.getBoolean("scanListLoaded", false));
        assertTrue(activity.binding.sortButton.isClickable());
        assertEquals(2, activity.adapter.items.size());
    }

    /** The tour's current step, which TapTargetView lays over the screen. */
    private static TapTargetView tourView(Activity activity) {
        // Each tour step is added as a direct child of the window's decor view; null when no step
        // is showing.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof TapTargetView)
                return (TapTargetView) decor.getChildAt(i);
        return null;
    }

    @Test
    public void tappingScanReturnsItsNameToScanPage() throws Exception {
        ScanListActivity activity = startFromScanPage();
        // Opened from ScanPage, a tap sends the scan's name back as a result and closes the list.
        row(activity, "alpha").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("alpha", shadowOf(activity).getResultIntent().getStringExtra("scanName"));
    }
}
