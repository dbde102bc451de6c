/*
 * Robolectric tests for the splash screen's start-up paths: first start, registered device, PIN
 * lock and airplane mode. nextScreen advances the main looper and sleeps in turns until the splash
 * starts another activity, because sample scans are written on a background thread before a
 * countdown on the main looper. Each test sets flags in "MySavePref" or system settings before
 * building the splash, then checks the started screen together with the preferences and files left
 * behind.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.project.mag.R;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.FakeDataGenerator;
import com.project.mag.utils.FileManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Tests write flags into this file before the splash is built, because the splash reads
        // them while starting.
        prefs = context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
    }

    /**
     * Runs the splash until it starts the next screen: the sample scans are written on a
     * background thread, then the countdown runs on the main looper.
     */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        // At most 300 rounds of 100 ms looper time, about 30 seconds in all; null means nothing
        // was started in that time.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            // The real sleep lets the background thread move on between rounds, since idling the
            // looper does not wait for it.
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void firstStartReachesTermsOfService() throws Exception {
        // wifiName is stored first so the test can show that a start without registration removes
        // it.
        prefs.edit().putString("wifiName", "1234567").apply();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextScreen(activity);

        assertEquals(TermOfServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(prefs.contains("wifiName"));
        // Besides moving on, the first start must create the mbgl-offline.db file in the files
        // directory.
        assertTrue(new File(context.getFilesDir(), "mbgl-offline.db").exists());
    }

    @Test
    public void registeredStartReachesScanPageWithSampleScans() throws Exception {
        // Registration is set, so the stored wifiName must survive and the splash must move on to
        // the scan page.
        prefs.edit().putBoolean("hardwareRegisteredKey", true).putString("wifiName", "1234567").apply();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextScreen(activity);

        assertEquals(ScanPage.class.getName(), next.getComponent().getClassName());
        assertEquals("1234567", prefs.getString("wifiName", ""));
        // Every sample name must have a scanInfo.json marked as a sample, and sensor data with
        // POINT_COUNT rows, the first of which has POINT_COUNT values.
        for (String name : FakeDataGenerator.NAMES) {
            JSONObject scanInfo = FileManager.readJsonFile(context.getFilesDir() + "/Scans/" + name, "scanInfo.json");
            assertNotNull(name, scanInfo);
            assertEquals(name, scanInfo.getString("scan_name"));
            assertTrue(scanInfo.getBoolean("is_sample"));
            ArrayList<ArrayList<Float>> data = ScanDataHandler.readSensorData(context, name);
            assertEquals(FakeDataGenerator.POINT_COUNT, data.size());
            assertEquals(FakeDataGenerator.POINT_COUNT, data.get(0).size());
        }
    }

    @Test
    public void pinLockComesFirstAndItsCancelLeaves() throws Exception {
        // With authEnableKey set, the lock screen is started before any other screen, using
        // request code 4040.
        prefs.edit().putBoolean("authEnableKey", true).putBoolean("hardwareRegisteredKey", true).apply();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent lock = nextScreen(activity);

        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4040, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The splash stays open while it waits for the lock screen's reply.
        assertFalse(activity.isFinishing());
        // Cancelling the lock screen must finish the splash without starting anything else.
        shadowOf(activity).receiveResult(lock, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void airplaneModeShowsItsDialogAndGoesNoFurther() throws Exception {
        // A device answers this key from either table; Robolectric keeps the two apart.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // Airplane mode is set before the splash is built, so the check runs during setup and the
        // dialog is already showing when setup returns.
        Settings.System.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.airplane_mode_enabled),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A null result means no screen was started during the whole wait, and the missing Scans
        // folder shows the sample scans were not written either.
        assertNull(nextScreen(activity));
        assertFalse(new File(context.getFilesDir(), "Scans").exists());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click is handled on the main looper, so the looper is idled before the
        // started intent is read; the splash then opens the airplane mode settings and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
