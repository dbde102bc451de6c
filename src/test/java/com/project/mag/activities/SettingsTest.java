/*
 * Robolectric tests that drive the Settings screen through its widgets, then check the
 * "MySavePref" preferences, the scan folders under the app's files directory, and how other
 * screens (live scan, scan page, lock screen, splash) act on those values. Each test builds
 * activities with Robolectric, clicks their bound views, and advances the paused main looper with
 * idle so posted and delayed work runs. Results of activities started for a result are passed back
 * by hand with receiveResult. Before each test, setUp clears the Wi-Fi handler singleton and gives
 * the rule's client the same preferences the screens use; the shadowed ActivityManager makes
 * clearing app data really remove files and preferences.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.project.mag.R;
import com.project.mag.activities.scans.LiveScanActivity;
import com.project.mag.communications.WifiHandler;
import com.project.mag.dialog.InputDialog;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.plots.plot3D.DataPoints;
import com.project.mag.scanManager.StandInScannerRule;
import com.project.mag.utils.Constants;
import com.project.mag.utils.FakeDataGenerator;
import com.project.mag.utils.FileManager;
import com.selvitia.shlockscreenlibrary.security.PFSecurityManager;
import com.selvitia.shlockscreenlibrary.views.PFKeyButton;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Registering the shadow here means any clearApplicationUserData call made by code under test in
 * this class runs ClearingActivityManager's version instead of Robolectric's default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ClearingActivityManager.class)
public class SettingsTest {

    /**
     * JUnit creates a new rule instance for each test; setUp points its client at the same
     * preferences object the activities use.
     */
    @Rule
    public StandInScannerRule device = new StandInScannerRule();

    private Context context;
    /**
     * The assertions read this preferences file directly rather than through any screen, so they
     * see exactly what the activities stored.
     */
    private SharedPreferences prefs;

    /**
     * What the system does on clearApplicationUserData: the app's files and preferences are gone.
     */
    @Implements(ActivityManager.class)
    public static class ClearingActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected boolean clearApplicationUserData() {
            // Preference files are found by listing the shared_prefs folder; each name has ".xml"
            // removed so getSharedPreferences opens the same in-memory instance the app holds, and
            // clear().commit() empties it synchronously.
            Context app = RuntimeEnvironment.getApplication();
            String[] names = new File(app.getDataDir(), "shared_prefs").list();
            // list() returns null when the folder does not exist yet, for example when no
            // preference was ever written.
            if (names != null)
                for (String name : names)
                    app.getSharedPreferences(name.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
            // Both the internal files directory and the external app files directory are removed
            // recursively; the superclass result is returned so callers still see its success
            // value.
            delete(app.getFilesDir());
            delete(app.getExternalFilesDir(null));
            return super.clearApplicationUserData();
        }

        /**
         * Depth-first delete: children go first because File.delete fails on a directory that
         * still has entries. listFiles returns null for a plain file or a missing path, which ends
         * the recursion.
         */
        static void delete(File file) {
            File[] children = file.listFiles();
            if (children != null)
                for (File child : children)
                    delete(child);
            file.delete();
        }
    }

    @Before
    public void setUp() {
        // Each test gets a new application, so the context and preferences are fetched again here
        // rather than kept in static fields.
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        // The Wi-Fi handler and the UDP client are process-wide singletons; each test has a new
        // application.
        WifiHandler.instance = null;
        // Without this, the rule's client would read and write a different preferences object from
        // the one the screens and assertions use.
        device.client.prefs = prefs;
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that span,
     * including delayed posts such as countdowns and snackbar animations.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Settings open() {
        // setup() runs create, start, post-create, resume and visible; the 100 ms idle then lets
        // work the screen posts during startup finish before the test reads its views.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        idle(100);
        return settings;
    }

    /** The text of the snackbar shown last. */
    private static String snackbar(Activity activity) {
        List<TextView> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // The tree is walked in child order and the last snackbar text found wins; null means no
        // snackbar is on screen.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1).getText().toString();
    }

    private static void collect(View view, List<TextView> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text)
            texts.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Presses the lock screen's digit keys in the order of code. */
    private static void enterPin(Activity activity, String code) {
        // For each digit of code, every keypad child is checked and a PFKeyButton whose label
        // equals that digit is clicked; a digit with no matching key is skipped without error. The
        // looper is idled once after the whole code.
        ViewGroup keypad = activity.findViewById(R.id.pf_keypad);
        for (char digit : code.toCharArray())
            for (int i = 0; i < keypad.getChildCount(); i++)
                if (keypad.getChildAt(i) instanceof PFKeyButton && ((PFKeyButton) keypad.getChildAt(i)).getText().toString().equals(String.valueOf(digit)))
                    keypad.getChildAt(i).performClick();
        idle(100);
    }

    private void writeScan(String name) {
        // The Scans folder is created first; the fixed Random seed 1 makes the written sample
        // identical on every run.
        new File(context.getFilesDir(), "Scans").mkdirs();
        new FakeDataGenerator(context).writeSample(name, FakeDataGenerator.SIZES[0], FakeDataGenerator.TARGETS[0], new Random(1));
    }

    private ScanPage openScanPage() {
        // Granting these permissions up front keeps ScanPage from starting a permission request
        // that the test would otherwise have to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The flag is set before the activity is built so the page starts in its loaded state, and
        // the scan named by the extra is written first so the page has data to open.
        prefs.edit().putBoolean("scanPageLoaded", true).apply();
        writeScan(FakeDataGenerator.NAMES[0]);
        ScanPage page = Robolectric.buildActivity(ScanPage.class,
                new Intent(context, ScanPage.class).putExtra("scanName", FakeDataGenerator.NAMES[0])).setup().get();
        idle(100);
        return page;
    }

    private String[] scans() {
        String[] names = new File(context.getFilesDir(), "Scans").list();
        // Returns an empty array when the Scans folder is missing, so callers can compare lengths
        // without a null check.
        return names == null ? new String[0] : names;
    }

    @Test
    public void switchesAndValuesSurviveLeavingAndReopening() {
        // With liveActivate 1 the ground balance field is shown and editable;
        // groundBalanceRowFollowsWhatTheScannerAllows shows 0 hides the row and 2 disables the
        // field.
        prefs.edit().putInt("liveActivate", 1).apply();
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        // Each of the four switch buttons is clicked once to change it from its starting state;
        // the asserts after reopening show the stored result.
        settings.binding.exitButton.performClick();
        settings.binding.resetButton.performClick();
        settings.binding.cancelButton.performClick();
        settings.binding.confirmButton.performClick();
        settings.binding.secondRadioButton.performClick();
        // Typed "30" is saved only when removeButton is clicked; the preference below then holds
        // 30 × 1000 = 30000.
        settings.binding.nameEditText.setText("30");
        settings.binding.removeButton.performClick();
        settings.binding.phoneEditText.setText("3");
        // Index 2 of the sound spinner is what later appears as soundTypeKey 2 and as
        // LiveScanActivity.soundType.
        settings.binding.secondSpinner.setSelectedIndex(2);
        settings.binding.deleteButton.performClick();
        settings.binding.firstSpinner.setSelectedIndex(1);
        settings.binding.editButton.performClick();
        // The screen is paused, stopped and destroyed before reopening, so the checks below only
        // pass if every value was written to preferences, not kept in the old activity.
        controller.pause().stop().destroy();

        Settings reopened = open();
        String on = reopened.getString(R.string.on_state);
        String off = reopened.getString(R.string.off_state);
        assertEquals(off, reopened.binding.exitButton.getText().toString());
        assertEquals(off, reopened.binding.resetButton.getText().toString());
        assertEquals(on, reopened.binding.cancelButton.getText().toString());
        assertEquals(off, reopened.binding.confirmButton.getText().toString());
        assertTrue(reopened.binding.secondRadioButton.isChecked());
        assertEquals("30", reopened.binding.nameEditText.getText().toString());
        // The stride was typed as 3 and is shown again as the number DataPoints.fromUnit gives for
        // 3 ft; the preference below holds 0.91 for that entry.
        assertEquals(DataPoints.fromUnit(3f, "ft"), Float.parseFloat(reopened.binding.phoneEditText.getText().toString()), 1e-6);
        assertEquals("in", reopened.binding.firstSpinner.getItems().get(reopened.binding.firstSpinner.getSelectedIndex()));

        assertFalse(prefs.getBoolean("vibrateEnableKey", true));
        assertFalse(prefs.getBoolean("timerButtonEnableKey", true));
        assertTrue(prefs.getBoolean("autoSaveEnableKey", false));
        assertFalse(prefs.getBoolean("safeEnableKey", true));
        assertEquals(2, prefs.getInt("soundTypeKey", 3));
        // The default passed here does not matter, because the stored value must be exactly 30000
        // for the assert to pass.
        assertEquals(30000, prefs.getInt("gbTimeMillis", Constants.baudRate));
        assertEquals(0.91f, prefs.getFloat("strideLengthInMeterKey", 0), 1e-6);
        assertEquals("in", prefs.getString("lengthDefaultUnitKey", "m"));

        // A live scan started after the change must take the stored sound type 2 and the disabled
        // timer.
        LiveScanActivity live = Robolectric.buildActivity(LiveScanActivity.class,
                new Intent(context, LiveScanActivity.class).putExtra("scanType", ScanConfig.ScanType.LIVE)).setup().get();
        idle(100);
        assertEquals(2, live.soundType);
        assertFalse(live.timerEnabled);
        ScanPage page = openScanPage();
        // A tapped point's info text must use the stored "in" length unit, and the shared
        // DataPoints.stoneWeight must equal the stored stride of 0.91.
        page.tapHandler.onTap("1 1 1");
        assertTrue(page.binding.progressInfo.getText().toString().contains(" in\n"));
        assertEquals(0.91f, DataPoints.stoneWeight, 1e-6);
        page.binding.menu.performClick();
        // With vibration turned off, clicking the menu must leave the vibrator idle.
        assertFalse(shadowOf((Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void typedValuesThatTheChecksRefuseAreNotStored() {
        prefs.edit().putInt("liveActivate", 1).apply();
        Settings settings = open();
        // min is the lowest accepted ground balance value in the typed unit; values are stored
        // ×1000, so Constants.baudRate / 1000 matches the scale of the 30 → 30000 case above.
        int min = Constants.baudRate / 1000;

        // Text that does not parse as a number must leave the stride key absent rather than store
        // a default.
        settings.binding.phoneEditText.setText("one step");
        settings.binding.deleteButton.performClick();
        assertFalse(prefs.contains("strideLengthInMeterKey"));

        // min − 1 is one below the allowed range and gives the greater_than message with min; 101
        // is one above the upper bound of 100 and gives less_than with 100.
        settings.binding.nameEditText.setText(String.valueOf(min - 1));
        settings.binding.removeButton.performClick();
        idle(100);
        assertEquals(settings.getString(R.string.greater_than, min), snackbar(settings));
        settings.binding.nameEditText.setText("101");
        settings.binding.removeButton.performClick();
        idle(100);
        assertEquals(settings.getString(R.string.less_than, 100), snackbar(settings));
        // A blank entry gives the range message with both bounds, and none of the three refused
        // inputs creates the gbTimeMillis key.
        settings.binding.nameEditText.setText(" ");
        settings.binding.removeButton.performClick();
        idle(100);
        assertEquals(settings.getString(R.string.gb_time_range, min, 100), snackbar(settings));
        assertFalse(prefs.contains("gbTimeMillis"));
    }

    @Test
    public void groundBalanceRowFollowsWhatTheScannerAllows() {
        // Each open() builds a new Settings, so the liveActivate value in force at creation
        // decides how the row looks.
        prefs.edit().putInt("liveActivate", 0).apply();
        assertEquals(View.GONE, open().binding.rootLayout.getVisibility());
        prefs.edit().putInt("liveActivate", 2).apply();
        Settings settings = open();
        assertEquals(View.VISIBLE, settings.binding.rootLayout.getVisibility());
        assertFalse(settings.binding.nameEditText.isEnabled());
    }

    @Test
    public void pinSwitchGoesThroughTheLockScreen() {
        Settings settings = open();
        // The PIN switch does not change the preference itself; it starts the lock screen for a
        // result and acts on the reply.
        settings.binding.addButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LockScreenActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(4030, request.requestCode);

        // A cancelled lock screen must leave authEnableKey unset.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean("authEnableKey", false));

        // The lock screen is built from the exact intent Settings sent, so it runs in the mode
        // Settings asked for.
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, request.intent).setup().get();
        idle(100);
        // Entering the same code twice completes the lock screen; its recorded result code and
        // intent are then passed back to Settings as the system would.
        enterPin(lock, "2580");
        enterPin(lock, "2580");
        shadowOf(settings).receiveResult(request.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertTrue(prefs.getBoolean("authEnableKey", false));
        // A newly opened Settings must show the switch as on, read from the stored preference.
        assertEquals(settings.getString(R.string.on_state), open().binding.addButton.getText().toString());

        Settings again = open();
        again.binding.addButton.performClick();
        request = shadowOf(again).getNextStartedActivityForResult();
        lock = Robolectric.buildActivity(LockScreenActivity.class, request.intent).setup().get();
        idle(100);
        // With a PIN set, a single entry of the code completes the lock screen; passing that
        // result back must turn the setting off.
        enterPin(lock, "2580");
        shadowOf(again).receiveResult(request.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertFalse(prefs.getBoolean("authEnableKey", true));
        assertEquals(again.getString(R.string.off_state), again.binding.addButton.getText().toString());
        // A one-element array lets the callback store its answer; it starts as true, so the assert
        // also fails if the callback never runs.
        final boolean[] pinSet = {true};
        PFSecurityManager.instance.pinCodeHelper.isPinSet(result -> pinSet[0] = result.result);
        assertFalse(pinSet[0]);
    }

    @Test
    public void connectReachesTheScannerAndShowsItsName() throws Exception {
        Settings settings = open();
        // Clicking connect alone is not enough: the connectivity broadcast below is what makes the
        // screen check the network again.
        settings.binding.actionButton.performClick();
        // As the system tells when the scanner's network comes up.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String connected = settings.getString(R.string.connected_status);
        // The summary is polled for up to 10000 ms because the connection completes off the main
        // thread.
        StandInScannerRule.await("the connected scanner", () ->
                settings.binding.summaryText.getText().toString().equals(Constants.serverName + " " + connected), 10000);

        assertEquals(settings.getString(R.string.cancel_button), settings.binding.actionButton.getText().toString());
        assertEquals(View.VISIBLE, settings.binding.actionButton.getVisibility());
        // A new Settings must show the same status, so the connected state is kept outside the
        // activity that made it.
        assertEquals(Constants.serverName + " " + connected, open().binding.summaryText.getText().toString());
    }

    @Test
    public void germanRelabelsTheScreens() {
        ScanPage page = openScanPage();
        page.binding.menuSettings.performClick();
        // The settings menu item starts Settings for a result with request code 1111; the test
        // builds Settings from that intent so the result can go back to ScanPage.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1111, request.requestCode);
        Settings settings = Robolectric.buildActivity(Settings.class, request.intent).setup().get();
        idle(100);
        // The language flags are a RecyclerView placed first in bannerLayout; there are two
        // entries and position 1 chooses German.
        RecyclerView flags = (RecyclerView) settings.binding.bannerLayout.getChildAt(0);
        assertEquals(2, flags.getAdapter().getItemCount());
        flags.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Choosing the flag stores "de", finishes Settings with RESULT_OK, and passing that result
        // back makes ScanPage relabel its own views.
        assertEquals("de", prefs.getString("currentLang", "en"));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(page).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("Scandetails", page.binding.contourDirectionTxt.getText().toString());
        // A newly opened Settings must also use German, showing "Aus" for an off switch.
        assertEquals("Aus", open().binding.addButton.getText().toString());
        assertEquals("Verbinden", LocaleContextHelper.wrap(context, Locale.GERMAN).getString(R.string.connect_button));
    }

    @Test
    public void backupRestoredOnAResetAppBringsBackSettingsAndScans() throws Exception {
        writeScan("Field A");
        writeScan("Field B");
        // These five values, with the two scans above, are what the backup must carry and the
        // restore must bring back.
        prefs.edit().putFloat("strideLengthInMeterKey", 0.9f).putString("lengthDefaultUnitKey", "ft")
                .putInt("gbTimeMillis", 20000).putBoolean("autoSaveEnableKey", true)
                .putBoolean("hardwareRegisteredKey", true).apply();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Backups");
        // mkdirs returning true confirms the Backups folder did not exist before this test.
        assertTrue(folder.mkdirs());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings settings = open();
        // The backup row first starts the permission helper activity; building it with the
        // permissions already granted lets its callback run, and only then is the folder chooser
        // started.
        settings.binding.titleText.performClick();
        Intent permissions = shadowOf(settings).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, permissions).setup();
        idle(100);
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        // The chooser is started with request code 1010 and a config extra; the reply carries the
        // selected folder path.
        assertEquals(1010, chooser.requestCode);
        DirectoryChooserConfig config = chooser.intent.getParcelableExtra(DirectoryChooserActivity.EXTRA_CONFIG);
        assertNotNull(config);
        shadowOf(settings).receiveResult(chooser.intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
                new Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, folder.getAbsolutePath()));
        // The backup is written off the main thread; 1500 ms of looper time gives it time to
        // finish and show its snackbar.
        settings.binding.backButton.performClick();
        idle(1500);
        assertEquals(settings.getString(R.string.backup_saved), snackbar(settings));
        // The file must be named from buildBackupFileName() with the ".encbackup" extension, in
        // the chosen folder.
        File backup = new File(folder, settings.buildBackupFileName() + ".encbackup");
        assertTrue(backup.exists());

        // commit writes the clear at once, so the new screen below starts with empty preferences;
        // scans are removed with the same recursive delete as the shadow.
        prefs.edit().clear().commit();
        for (String scan : scans())
            ClearingActivityManager.delete(new File(context.getFilesDir() + "/Scans", scan));

        Settings fresh = open();
        fresh.binding.subtitleText.performClick();
        // Restore opens the system document picker; its reply gives the backup file as a file Uri.
        ShadowActivity.IntentForResult picker = shadowOf(fresh).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(fresh).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        // The check box is set before restore is clicked; the restored scans asserted below
        // include "Field A" and number two in total.
        fresh.binding.enableCheckBox.setChecked(true);
        fresh.binding.helpButton.performClick();
        idle(1500);

        assertEquals(fresh.getString(R.string.restore_success), snackbar(fresh));
        assertEquals(0.9f, prefs.getFloat("strideLengthInMeterKey", 0), 1e-6);
        assertEquals("ft", prefs.getString("lengthDefaultUnitKey", "m"));
        assertEquals(20000, prefs.getInt("gbTimeMillis", 0));
        assertTrue(prefs.getBoolean("autoSaveEnableKey", false));
        assertTrue(prefs.getBoolean("hardwareRegisteredKey", false));
        assertEquals("Field A", FileManager.readJsonFile(context.getFilesDir() + "/Scans/Field A", "scanInfo.json").getString("scan_name"));
        assertEquals(2, scans().length);
    }

    @Test
    public void factoryResetEmptiesTheScansAndStartsAtTheTerms() throws Exception {
        writeScan("Field A");
        prefs.edit().putBoolean("hardwareRegisteredKey", true).apply();
        // A Backup folder inside the app's public Documents folder is created so the reset can be
        // shown to remove the whole app folder.
        File appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), context.getString(R.string.app_name));
        assertTrue(new File(appFolder, "Backup").mkdirs());

        Settings settings = open();
        // The reset row opens an InputDialog with the reset note; clicking its extraRow confirms
        // and starts a countdown shown in footerLayout.
        settings.binding.labelThreeText.performClick();
        InputDialog warning = (InputDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.reset_life_note), warning.binding.hintText.getText().toString());
        warning.binding.extraRow.performClick();
        assertEquals(View.VISIBLE, settings.binding.footerLayout.getVisibility());
        // 10000 ms of looper time lets the countdown run out and the reset run.
        idle(10000);

        assertFalse(appFolder.exists());
        assertEquals(0, scans().length);
        assertFalse(prefs.getBoolean("hardwareRegisteredKey", false));

        // After the reset clears hardwareRegisteredKey, a new splash must lead to the terms of
        // service instead of the scan page.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 300 rounds of 100 ms looper time with a 10 ms real sleep; the sleep gives the
        // splash's background thread time to run, since idling the looper does not wait for it.
        for (int i = 0; i < 300 && next == null; i++) {
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(TermOfServiceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resetCanBeStoppedDuringTheCountdown() {
        writeScan("Field A");
        Settings settings = open();
        settings.binding.labelThreeText.performClick();
        ((InputDialog) ShadowDialog.getLatestDialog()).binding.extraRow.performClick();
        assertEquals(View.VISIBLE, settings.binding.footerLayout.getVisibility());
        // Clicking saveButton while the countdown runs must hide the footer and leave the single
        // written scan in place after the full 10000 ms.
        settings.binding.saveButton.performClick();
        idle(10000);

        assertEquals(View.GONE, settings.binding.footerLayout.getVisibility());
        assertEquals(1, scans().length);
    }
}
