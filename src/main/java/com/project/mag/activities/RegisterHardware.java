/*
 * Registers hardware by taking a code from the camera scanner or the text input, saving it as the
 * Wi-Fi name and asking WifiHandler to connect. A 200 ms WifiConnectTimer watches the
 * hardwareRegisteredKey preference, which the once-a-second pollHardware timer sets when UDPClient
 * reports connectNotified. Once the key is set, WelcomePage opens and this activity finishes;
 * after 50 s without it, the UI returns to the connect state. A LocationAssistant is created on
 * each resume and detached on pause, and the best location it finds is stored as strings in the
 * same preferences file.
 */
package com.project.mag.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.budiyev.android.codescanner.ScanMode;
import com.google.zxing.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.project.mag.R;
import com.project.mag.application.MyApplication;
import com.project.mag.communications.LocationAssistant;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ActivityRegisterHardwareBinding;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.scanManager.UDPClient;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.UiHandler;

import java.util.List;

public class RegisterHardware extends AppCompatActivity implements View.OnClickListener, LocationAssistant.Listener {

    /**
     * Opened from the "MySavePref" file; it holds wifiName, wifiPassword and
     * hardwareRegisteredKey, and the location handler writes its coordinates to the same file.
     */
    public SharedPreferences prefs;
    public ActivityRegisterHardwareBinding binding;

    public CodeScanner mCodeScanner;
    /**
     * Polls once a second and restarts itself whenever it runs out, so it keeps running until
     * onDestroy cancels it.
     */
    public CountDownTimer pollHardware;
    private WifiHandler.EnableWifi wifiListener;
    /**
     * The last code read by the scanner, set in the handler just before connecting.
     */
    public String scannedText = "";
    /**
     * Only one connection countdown exists at a time, because connectWifi cancels the previous
     * timer before replacing it.
     */
    public CountDownTimer wifiTimer;
    /**
     * Only WifiConnectTimer increments this, once per 200 ms tick. Nothing here resets it.
     */
    public int tickCount = 0;
    /**
     * Main-looper handler that receives decoded codes from the scanner callback and does the UI
     * work for them.
     */
    public Handler handler;
    public static final int NO_FLAG = 0;
    public LocationAssistant locationAssistant;

    @Override
    public void onLocationUnavailable() {
        // Stops the assistant, then offers a retry in a snackbar on rootLayout; the retry action
        // goes to SnackbarDismissListener with 21.
        locationAssistant.stop();
        CustomSnackbar customSnackbar = new CustomSnackbar(this, binding.rootLayout, getResources().getString(R.string.fetch_location_error), -1);
        String retry = getResources().getString(R.string.retry);
        SnackbarDismissListener dismissListener = new SnackbarDismissListener(customSnackbar, 21);
        customSnackbar.snackbar.setAction(retry, dismissListener);
        customSnackbar.snackbar.show();
    }

    @Override
    public void onLocationReceived(Location location) {
        // Uses the same "MySavePref" file as prefs. The values come from
        // locationAssistant.bestLocation, not from the location argument, and each coordinate is
        // saved as a string by its own apply.
        SharedPreferences locationPrefs = getSharedPreferences("MySavePref", MODE_PRIVATE);
        locationPrefs.edit().putString("LocationLat", String.valueOf(locationAssistant.bestLocation.getLatitude())).apply();
        locationPrefs.edit().putString("LocationLng", String.valueOf(locationAssistant.bestLocation.getLongitude())).apply();
    }

    @Override
    public void showActionDialog(View.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction) {

    }

    @Override
    public void showRetryDialog(View.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction) {

    }

    @Override
    public void onLocationError(LocationAssistant.ErrorType type, String message) {

    }

    /**
     * Starts one connection attempt for code, whether scanned or typed. Each preference is written
     * by its own apply, and the WifiHandler singleton is released before connect is called. The
     * connect title is disabled and cleared while the loading view shows, until the timer ends or
     * a text change restores it.
     */
    public void connectWifi(String code)
    {
        prefs.edit().putString("wifiName", code).apply();
        prefs.edit().putString("wifiPassword", "<WIFI_PASSWORD>").apply();

        WifiHandler.getInstance(MyApplication.appContext).release();
        WifiHandler.getInstance(MyApplication.appContext).connect();

        UiHandler.disableViews(binding.titleText);
        binding.titleText.setText("");

        binding.loadingView.setVisibility(View.VISIBLE);
        binding.backIcon.setVisibility(View.INVISIBLE);
        binding.statusText.setText(getResources().getString(R.string.connecting_to_device));
        binding.statusText.setVisibility(View.VISIBLE);

        // Cancelling the old timer first keeps its onFinish from showing unable-to-connect in the
        // middle of the new attempt.
        if (wifiTimer != null) {
            wifiTimer.cancel();
        }
        // 50000 ms with 200 ms ticks gives about 250 checks of hardwareRegisteredKey before the
        // attempt gives up.
        wifiTimer = new WifiConnectTimer(this, 50000L, 200L);
        wifiTimer.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register_hardware);

        prefs = getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);
        //initialise ui views
        binding.backIcon.setOnClickListener(this);

        // The connect title stays disabled until the input has text or a code is scanned.
        UiHandler.disableViews(binding.titleText);
        // 1,000,000 ms with 1,000 ms ticks gives about 1,000 checks per run, and onFinish starts
        // the timer again.
        pollHardware = new CountDownTimer(1000000, 1000) {
            @Override
            public void onTick(long l) {

                // Only ever writes true; nothing in this activity clears the key again.
                if (UDPClient.instance.connectNotified) {
                    prefs.edit().putBoolean("hardwareRegisteredKey", true).apply();
                }
            }

            @Override
            public void onFinish() {
                pollHardware.start();
            }
        }.start();
        // Camera permission is requested only when it is missing, and the answer comes back in
        // onRequestPermissionsResult under request code 30.
        if (ContextCompat.checkSelfPermission(RegisterHardware.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RegisterHardware.this,
                    new String[]{Manifest.permission.CAMERA},
                    30);
        }

        mCodeScanner = new CodeScanner(this, binding.scannerView);
        // switch to the default camera
        mCodeScanner.setCamera(CodeScanner.CAMERA_BACK);

        mCodeScanner.setFormats(CodeScanner.ALL_FORMATS);
        // safe auto focus mode
        mCodeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
        mCodeScanner.setScanMode(ScanMode.CONTINUOUS);
        mCodeScanner.setAutoFocusEnabled(true);
        mCodeScanner.setFlashEnabled(false);
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {
                // matches needs the whole text to be exactly seven digits: "1234567" passes, while
                // "123456" and "12345678" are dropped and continuous scanning goes on.
                if (result.getText().matches("\\d{7}")) {
                    // The code travels as message.obj; handleMessage does not look at the what
                    // value.
                    handler.obtainMessage(111, result.getText()).sendToTarget();
                }
            }
        });
        mCodeScanner.setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(@NonNull Exception e) {
            }
        });

        mCodeScanner.startPreview();
        // Tapping the scanner view starts the preview again, for example after a scan has stopped
        // it.
        binding.scannerView.setOnClickListener(view -> mCodeScanner.startPreview());

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Setting codeInput fires the TextWatcher first, which resets any running attempt
                // and cancels wifiTimer; connectWifi then starts a fresh one.
                scannedText = message.obj.toString();
                binding.codeInput.setText(scannedText);
                // The preview stops so the same code is not decoded again while connecting;
                // WifiConnectTimer.onFinish restarts it.
                mCodeScanner.stopPreview();
                connectWifi(scannedText);
                UiHandler.enableViews(binding.titleText);
                binding.titleText.setOnClickListener(RegisterHardware.this);

            }
        };

        binding.codeInput.setFilters(new InputFilter[]{WhitespaceInputFilter.instance});
        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit while an attempt is running, shown by the visible loading view,
                // abandons it: the UI goes back to the connect state and the countdown is
                // cancelled, so its onFinish never fires.
                if (binding.loadingView.getVisibility() == View.VISIBLE) {
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    binding.titleText.setText(getString(R.string.connect));
                    UiHandler.enableViews(binding.titleText);
                    binding.backIcon.setVisibility(View.VISIBLE);
                    binding.statusText.setVisibility(View.INVISIBLE);
                    if (wifiTimer != null) {
                        wifiTimer.cancel();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Connect is clickable only while the input holds text; clearing the input also
                // removes the click listener.
                if (editable.toString().length() > 0) {
                    UiHandler.enableViews(binding.titleText);
                    binding.titleText.setOnClickListener(RegisterHardware.this);
                } else {
                    UiHandler.disableViews(binding.titleText);
                    binding.titleText.setOnClickListener(null);
                }
            }
        });
        //Wifi enable
        WifiHandler.wifiEnableListener = wifiListener = new RegisterHardwareEnableWifiListener(this);

        WifiHandler.enableWifi(RegisterHardware.this);

        // Observing with this activity as the LifecycleOwner stops delivery once the activity is
        // destroyed.
        ConnectionViewModel.instance.disabledState.observe(RegisterHardware.this, new DialogObserver(RegisterHardware.this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                this.finish();
                // System.exit(0) ends the whole app process after finishing, not just this screen.
                System.exit(0);
                break;
            case R.id.title_text:

                // Typed codes skip the seven-digit check that scanned codes must pass.
                connectWifi(binding.codeInput.getText().toString());
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Without this, pollHardware would keep restarting itself after the activity is gone.
        pollHardware.cancel();
        WifiHandler.clearWifiEnableListener(wifiListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // onResume builds a new LocationAssistant every time, so the old one is stopped and detached here.
        locationAssistant.stop();
        locationAssistant.activity = null;
        locationAssistant.listener = null;
        // The camera is released on pause, and onResume starts the preview again.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public void onResume() {
        // A new assistant is made on every resume with HIGH accuracy and 1000 * 10 = 10000 as its
        // fourth argument, and its provider is started directly.
        locationAssistant = new LocationAssistant(this, this, LocationAssistant.Accuracy.HIGH,
                1000 * 10, false);
        locationAssistant.provider.start();
        super.onResume();
        mCodeScanner.startPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request can deliver empty results, so the length is checked, and only code
        // 30, the camera request, is handled.
        if (permissions != null && grantResults != null) {
            if (requestCode == 30 && grantResults.length > 0) {
                // A denial asks again at once, with no rationale, unless the user chose not to be asked again.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(RegisterHardware.this,
                            Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(RegisterHardware.this,
                                new String[]{Manifest.permission.CAMERA},
                                30);
                    }
                } else {
                    // Once permission is granted, the preview is started again.
                    mCodeScanner.startPreview();
                }
            }
        }
    }

    @Override
    public void requestLocationPermission() {
        Dexter.withContext(this).withPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Always continues the request without showing a rationale.
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                report.areAllPermissionsGranted();
                // Only a permanent denial leads to the settings dialog; a plain denial is left
                // alone.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    ScanDataHandler.showSettingsDialog(RegisterHardware.this);
                }

            }
        }).check();
    }
}
