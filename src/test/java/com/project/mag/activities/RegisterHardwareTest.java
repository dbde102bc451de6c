/*
 * Covers registering a scanner: entering its code by typing or by QR scan, joining its Wi-Fi,
 * saving the registration and moving on to the welcome and scan pages, and keeping a location fix.
 * StandInScannerRule supplies the device side. setUp clears WifiHandler's shared state, reports
 * Wi-Fi as on, marks the scanner as not connected and grants camera and location permissions.
 * answerWifiRequest replies to the Wi-Fi request as the system would, granting it only when the
 * requested name equals CODE. waitForNextScreen alternates looper time with short real sleeps
 * until a new screen starts, so replies from other threads can arrive.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.project.mag.R;
import com.project.mag.communications.WifiHandler;
import com.project.mag.scanManager.StandInScannerRule;
import com.project.mag.utils.ConnectionModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterHardwareTest {

    /** The code on the scanner's QR label, which is also the name of its Wi-Fi. */
    private static final String CODE = "1234567";

    @Rule
    public StandInScannerRule device = new StandInScannerRule();

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        // Granting these up front lets the activity use the camera and location without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // The handler is a process-wide singleton; each test has a new application.
        WifiHandler.instance = null;
        // The system's sticky Wi-Fi state: on.
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Not on the scanner's network yet.
        ConnectionModel.instance.connected = false;
    }

    private RegisterHardware start() {
        RegisterHardware activity = Robolectric.buildActivity(RegisterHardware.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Plays the system's side of the Wi-Fi request: only the scanner's network, named by its code,
     * is in range.
     */
    private static void answerWifiRequest() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the callback WifiHandler stored when it made the request, so the request must have
        // happened first. The idle above lets a posted request run.
        ConnectivityManager.NetworkCallback callback = WifiHandler.wifiNetworkCallback;
        // Any other name, such as a five-digit code, is answered as unavailable.
        if (CODE.equals(WifiHandler.wifiName))
            callback.onAvailable(ShadowNetwork.newInstance(1));
        else
            callback.onUnavailable();
    }

    /** Lets the timers run in steps while the scanner answers on its own threads. */
    private static Intent waitForNextScreen(Activity activity, int steps) throws InterruptedException {
        // Each step gives 200 ms of looper time and 20 ms of real sleep. 150 steps cover 30
        // simulated seconds and 260 steps cover 52.
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Returns the intent of the first activity started, or null if none starts within the
            // given steps.
            if (next != null)
                return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void rightCodeRegistersTheScannerAndWelcomes() throws Exception {
        RegisterHardware activity = start();

        activity.binding.codeInput.setText(CODE);
        // Clicking the title text submits the typed code and starts the connection.
        activity.binding.titleText.performClick();
        assertEquals(activity.getString(R.string.connecting_to_device), activity.binding.statusText.getText().toString());
        answerWifiRequest();
        Intent next = waitForNextScreen(activity, 150);

        assertEquals(WelcomePage.class.getName(), next.getComponent().getClassName());
        // The registration is saved as a flag plus the Wi-Fi name, which is the code itself.
        assertTrue(prefs.getBoolean("hardwareRegisteredKey", false));
        assertEquals(CODE, prefs.getString("wifiName", ""));

        WelcomePage welcome = Robolectric.buildActivity(WelcomePage.class, next).setup().get();
        // Four seconds of looper time let the welcome page move on to the scan page by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ScanPage.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedCodeOfWrongLengthIsRefused() throws Exception {
        RegisterHardware activity = start();
        // Submitting is disabled while the input is empty.
        assertFalse(activity.binding.titleText.isEnabled());

        activity.binding.codeInput.setText("12345");
        assertTrue(activity.binding.titleText.isEnabled());
        activity.binding.titleText.performClick();
        answerWifiRequest();

        // 260 steps, 52 simulated seconds, give the failed attempt time to finish; no screen may
        // start in that time.
        assertNull(waitForNextScreen(activity, 260));
        assertFalse(prefs.getBoolean("hardwareRegisteredKey", false));
        assertEquals(activity.getString(R.string.unable_to_connect), activity.binding.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.backIcon.getVisibility());
        // The back icon is shown, with the activity itself as its click listener.
        assertSame(activity, shadowOf(activity.binding.backIcon).getOnClickListener());
    }

    @Test
    public void qrCodeHoldingTheCodeFillsItIn() throws Exception {
        RegisterHardware activity = start();

        // A QR code holding other text, such as HELLO, leaves the input empty.
        activity.mCodeScanner.decodeFrame(qrImage("HELLO"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.binding.codeInput.getText().toString());

        // A QR code holding the code fills it in, saves it as the Wi-Fi name and starts connecting
        // without a click.
        activity.mCodeScanner.decodeFrame(qrImage(CODE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CODE, activity.binding.codeInput.getText().toString());
        assertEquals(CODE, prefs.getString("wifiName", ""));
        assertEquals(activity.getString(R.string.connecting_to_device), activity.binding.statusText.getText().toString());
    }

    @Test
    public void locationFixIsKeptForTheScans() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.137);
        fix.setLongitude(11.575);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to the location listeners registered on this manager.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // The coordinates are saved in Double's string form: 48.137 and 11.575.
        assertEquals("48.137", prefs.getString("LocationLat", ""));
        assertEquals("11.575", prefs.getString("LocationLng", ""));
    }

    /** A camera frame showing a QR code that holds text. */
    private static Bitmap qrImage(String text) throws Exception {
        // A 200 by 200 size makes the matrix cells map one-to-one onto bitmap pixels.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        return bitmap;
    }
}
