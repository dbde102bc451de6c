/*
 * Lets the user view and change the app's stored preferences (the "MySavePref" shared
 * preferences), export and restore backup files, and wipe all app data. onCreate binds the layout,
 * loads the saved values into the toggle fields and labels, and wires every listener. Results from
 * the lock screen, the directory chooser and the document picker come back through
 * onActivityResult under request codes 4030, 1010 and 2336. Backup and restore each run in a
 * one-second CountDownTimer's onFinish, between showBusyState and showIdleState, whose overlay
 * also blocks back navigation. The reset flow runs an animated countdown that ends in
 * clearAppData, and onPause cancels it through resetTimerAnimation.
 */
package com.project.mag.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.project.mag.R;
import com.project.mag.application.MyApplication;
import com.project.mag.communications.LanguageManager;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ActivitySettingsBinding;
import com.project.mag.dialog.Dialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.plots.plot3D.DataPoints;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.Constants;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.FileManager;
import com.selvitia.shlockscreenlibrary.security.PFResult;
import com.selvitia.shlockscreenlibrary.security.PFSecurityManager;
import com.selvitia.shlockscreenlibrary.security.callbacks.PFPinCodeHelperCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import org.json.JSONObject;

/**
 * One listener instance serves several buttons; onClick chooses what to do from the clicked view's
 * id.
 */
public class Settings extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Assigned in onCreate; every method and listener that touches views depends on it being set
     * first.
     */
    public ActivitySettingsBinding binding;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Path of the file that restore reads. onCreate builds it from backupSavePath plus the dated
     * file name and ".encbackup". A document picked with request code 2336 replaces it but is
     * never saved to preferences.
     */
    public String backup = "";
    public SharedPreferences prefs;
    /**
     * In-memory copies of the boolean preference keys. onCreate overwrites these defaults with the
     * stored values, and each toggle keeps its field and its key in step.
     */
    public boolean authEnabled = false, vibrateEnabled = true, timerButtonEnabled = true,
            autoSaveEnabled = false,
            safeEnabled = true;
    /**
     * The reset countdown animation. It stays null until the reset dialog's third button is
     * clicked, which is why resetTimerAnimation checks for null.
     */
    public AnimatorSet set;
    /**
     * Only the connect button's polling timer is stored here so onDestroy can cancel it; the
     * backup and restore timers are locals.
     */
    public CountDownTimer timer;
    /**
     * Kept so onDestroy can hand this same instance to WifiHandler.clearWifiEnableListener.
     */
    private WifiHandler.EnableWifi wifiListener;
    /**
     * Sound type written to "soundTypeKey": 1, 2 or 3 for the three radio buttons.
     */
    public int select = 1;
    /**
     * Deletes the app's folder under the public Documents directory, then asks the system to clear
     * this app's user data. If that folder exists and cannot be fully deleted, only a snackbar is
     * shown and the data is not cleared.
     */
    public static void clearAppData(final Settings settings) {

        // The folder name comes from the app_name string resource, so the path follows whatever
        // that resource resolves to.
        String PAD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/"+settings.
                getResources().getString(R.string.app_name);
        File File = new File(PAD);
        if (File.exists()) {
            // deleteRecursively reports only whether the top folder itself was removed, so any
            // leftover child makes this branch run.
            if (!settings.deleteRecursively(File)) {
                CustomSnackbar snk = new CustomSnackbar(settings, settings.binding.contentLayout, settings.getString(R.string.folder_not_exists), Snackbar.LENGTH_SHORT);
                snk.snackbar.setAction(settings.getResources().getString(R.string.okey_button), new IndexedSnackbarDismissListener(snk, 10));
                snk.snackbar.show();
            } else ((ActivityManager) settings.getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
        } else ((ActivityManager) settings.getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
    }
    @Override
    public void attachBaseContext(Context base)
    {
        String selectedLang = base.getSharedPreferences("MySavePref", MODE_PRIVATE).getString("currentLang", "en");

        Locale locale = new Locale(selectedLang);
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            base = LocaleContextHelper.wrap(base, locale);
        }
        else
        {
            Resources resources = base.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        super.attachBaseContext(base);
    }
    /**
     * Fills the time field from "gbTimeMillis" and wires its save button. The "liveActivate"
     * preference then decides how that section looks: 2 shows it dimmed and disabled, 0 hides it,
     * and 1 shows it enabled. Any other value, including the default -1, leaves the views as they
     * are. This is called again once a connection is detected, so it must stay safe to run more
     * than once.
     */
    public final void updateLiveActivateState()
    {
        // Stored in milliseconds and shown in whole seconds; integer division drops the remainder,
        // so 2500 shows as "2".
        binding.nameEditText.setText(String.valueOf(prefs.getInt("gbTimeMillis",Constants.baudRate) / 1000));
        // Accepts whole seconds from Constants.baudRate/1000 up to 100, inclusive at both ends,
        // and stores them times 1000. For example, 30 is saved as 30000 if 30 is not below the
        // minimum. Anything outside that range only shows a snackbar.
        binding.removeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                try
                {
                    CustomSnackbar snk;
                    if(!binding.nameEditText.getText().toString().trim().isEmpty())
                    {
                        // Integer.parseInt throws on input such as "2.5" or "abc"; the catch below
                        // then shows the same range message as the empty case.
                        int y=Integer.parseInt(binding.nameEditText.getText().toString());
                        if(y<Constants.baudRate/1000)
                        {
                            snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.greater_than,Constants.baudRate/1000),Snackbar.LENGTH_SHORT);
                            snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 15));
                            snk.snackbar.show();
                        }
                        else
                        {
                            if(y<=100)
                            {
                                prefs.edit().putInt("gbTimeMillis", y*1000).apply();
                            }
                            else
                            {
                                snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.less_than,100),Snackbar.LENGTH_SHORT);
                                snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 16));
                                snk.snackbar.show();
                            }
                        }
                    }
                    else
                    {
                        // The empty field gets the range message, formatted with the minimum
                        // seconds and 100.
                        snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(2131951952,Constants.baudRate/1000,100),Snackbar.LENGTH_SHORT);
                        snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 17));
                        snk.snackbar.show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(2131951952,Constants.baudRate/1000,100),Snackbar.LENGTH_SHORT);
                    snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 18));
                    snk.snackbar.show();
                }
            }
        });
        // The -1 default matches no branch below, so when the key is missing nothing in the
        // section changes.
        int n= prefs.getInt("liveActivate", -1);
        if (n == 2)
        {
            binding.removeButton.setEnabled(false);
            binding.nameEditText.setEnabled(false);
            // Alpha 0.5 dims the section for state 2; state 1 sets it back to 1.0, and state 0
            // hides it with GONE.
            binding.rootLayout.setAlpha(0.5f);
            binding.rootLayout.setVisibility(View.VISIBLE);
            binding.labelTwoText.setVisibility(View.VISIBLE);
            binding.logoutButton.setVisibility(View.INVISIBLE);
            binding.separatorView.setVisibility(View.VISIBLE);
        }
        else if(n==0)
        {
            binding.removeButton.setEnabled(false);
            binding.nameEditText.setEnabled(false);
            binding.rootLayout.setVisibility(View.GONE);
            binding.labelTwoText.setVisibility(View.GONE);
            binding.logoutButton.setVisibility(View.GONE);
            binding.separatorView.setVisibility(View.GONE);
        }
        else if(n==1)
        {
            binding.removeButton.setEnabled(true);
            binding.nameEditText.setEnabled(true);
            binding.rootLayout.setAlpha(1.0f);
            binding.rootLayout.setVisibility(View.VISIBLE);
            binding.labelTwoText.setVisibility(View.VISIBLE);
            binding.logoutButton.setVisibility(View.INVISIBLE);
            binding.separatorView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful return from the lock screen flips authEnabled. Turning it off also
        // deletes the stored pin through the pin code helper, and that result is only logged.
        if(requestCode==4030&&resultCode==RESULT_OK)
        {
            if(!authEnabled)
            {
                authEnabled=true;
                binding.addButton.setText(getString(R.string.on_state));
                prefs.edit().putBoolean("authEnableKey", authEnabled).apply();
            }
            else
            {
                authEnabled=false;
                binding.addButton.setText(getString(R.string.off_state));
                prefs.edit().putBoolean("authEnableKey", authEnabled).apply();
                PFSecurityManager.instance.pinCodeHelper.delete(new PFPinCodeHelperCallback<Boolean>() {
                     @Override
                     public void onResult(PFResult<Boolean> resultData)
                     {
                         Log.e("fffff",String.valueOf(resultData));
                     }
                 });
            }
        }
        // The chosen directory is saved in full under "backupSavePath", while the label shows a
        // shortened form. Any result other than a selection resets the label to the default text
        // and leaves the preference unchanged.
        if(requestCode==1010)
        {
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED)
            {
                String dir = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
                prefs.edit().putString("backupSavePath", dir).apply();
                binding.titleText.setText(dir);
                // Keeps the last 28 characters behind "...", so a 40-character path shows as 31
                // characters.
                if (dir.length() > 30) dir = "..." + dir.substring((dir.length() - 28));
                binding.titleText.setText(dir);
            }
            else binding.titleText.setText(getString(R.string.default_folder_address));
        }
        // Takes the path of the picked document URI and uses it as the restore source. It is not
        // saved to preferences, so onCreate rebuilds the default next time.
        if(requestCode==2336&&resultCode==RESULT_OK)
        {
            try
            {
                String backupData = data.getData().getPath();
                // Paths on primary storage are rebuilt from the text after the first colon. For
                // example, "/document/primary:Backups/a.encbackup" becomes
                // "/storage/emulated/0/Backups/a.encbackup". A path that contains "primary" but no
                // colon throws and lands in the catch.
                if (backupData.contains("primary")) backupData = "/storage/emulated/0/" + backupData.split(":")[1];
                Log.d("backupData", backupData);
                binding.subtitleText.setText(backupData);
                // Same display rule as the directory label: longer than 30 characters shows "..."
                // plus the last 28.
                if (backupData.length() > 30) binding.subtitleText.setText("..." + backupData.substring((backupData.length() - 28)));
                else binding.subtitleText.setText(backupData);
                backup = backupData;
            }
            catch (Exception e) {
                e.printStackTrace();
                CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.file_path_is_not_detected),Snackbar.LENGTH_SHORT);
                snk.snackbar.setAction(getResources().getString(R.string.okey_button), new IndexedSnackbarDismissListener(snk, 11));
                snk.snackbar.show();
            }
        }
    }
    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.labelThreeText:
                // The confirmation dialog hides its input field and shows only the reset note.
                InputDialog dialog=new InputDialog(this);
                dialog.setDescription(getString(R.string.reset_life_note));
                dialog.setInputFieldVisible(false);
                dialog.setInputVisible(false);
                // Only the first and third buttons do anything: the first just closes the dialog,
                // and the third starts the countdown that ends in a data wipe.
                dialog.clickListener = new Dialog.OnClickListener()
                {
                    @Override
                    public void onFirstClick() {
                        dialog.dismiss();
                    }
                    @Override
                    public void onThirdClick()
                    {
                        dialog.dismiss();
                        // The settings content is hidden and the footer shown while the countdown
                        // runs; the end of the countdown and resetTimerAnimation both restore
                        // them.
                        binding.labelOneText.setVisibility(View.GONE);
                        binding.scrollView.setVisibility(View.GONE);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        binding.labelFourText.setAlpha(1);
                        // Counts down from 10 to 0, then clears the app data
                        final int targetValue = 0;
                        binding.labelFourText.setText(String.valueOf(10));
                        // With reverse false the number counts down toward targetValue; the other
                        // branch would count up.
                        boolean reverse = false;
                        // Each cycle uses five 320 ms animators on the same text view.
                        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(binding.labelFourText, "scaleX", 2f).setDuration(320);
                        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(binding.labelFourText, "scaleY", 2f).setDuration(320);
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(binding.labelFourText, "scaleX", 1f).setDuration(320);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(binding.labelFourText, "scaleY", 1f).setDuration(320);
                        ObjectAnimator fadeDown = ObjectAnimator.ofFloat(binding.labelFourText, "alpha", 0f).setDuration(320);
                        set = new AnimatorSet();
                        // play(scaleUpX).with(scaleUpY) runs the two scale-ups together. Each
                        // before(...) is anchored to scaleUpX, so the scale-downs and the fade all
                        // start together when it ends, giving about 640 ms per cycle.
                        set.play(scaleUpX).with(scaleUpY).before(scaleDownX).before(scaleDownY).before(fadeDown);
                        set.addListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animation) { }
                            @Override public void onAnimationRepeat(Animator animation) { }
                            @Override public void onAnimationCancel(Animator animation) { }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The text view itself holds the counter, so a non-numeric text
                                // here would throw.
                                int n=Integer.valueOf(binding.labelFourText.getText().toString());
                                // The fade left the text at alpha 0, so it is made visible again
                                // before the next number is shown.
                                binding.labelFourText.setAlpha(1);
                                if(reverse)
                                {
                                    if(n<targetValue)
                                    {
                                        binding.labelFourText.setText(String.valueOf(++n));
                                        set.start();
                                        return;
                                    }
                                } else {
                                    if(n>targetValue) {
                                        binding.labelFourText.setText(String.valueOf(--n));
                                        set.start();
                                        return;
                                    }
                                }
                                // Reached only once the number hits targetValue; it restores the
                                // normal layout and then wipes the data.
                                binding.labelOneText.setVisibility(View.VISIBLE);
                                binding.scrollView.setVisibility(View.VISIBLE);
                                binding.footerLayout.setVisibility(View.GONE);
                                clearAppData(Settings.this);
                            }
                        });
                        // The first cycle starts right away; each later one is started from
                        // onAnimationEnd.
                        set.start();
                    }
                    @Override
                    public void onToggleClick(boolean isChecked) { }

                    @Override
                    public void onCloseClick() { }
                };
                dialog.show();
                break;
            // Toggles "safeEnableKey"; its label is confirmButton.
            case R.id.safeEnableButton:
                if(!safeEnabled)
                {
                    safeEnabled=true;
                    binding.confirmButton.setText(getString(R.string.on_state));
                    prefs.edit().putBoolean("safeEnableKey", safeEnabled).apply();
                }
                else
                {
                    safeEnabled=false;
                    binding.confirmButton.setText(getString(R.string.off_state));
                    prefs.edit().putBoolean("safeEnableKey", safeEnabled).apply();
                }
                break;
            case R.id.lockAppButton:
                // The lock screen's result arrives in onActivityResult under 4030, and that is
                // where authEnabled actually changes.
                Intent intent = new Intent(this, LockScreenActivity.class);
                startActivityForResult(intent, 4030);
                break;
            // Toggles "vibrateEnableKey"; its label is exitButton.
            case R.id.vibrateEnableButton:
                if(!vibrateEnabled) {
                    vibrateEnabled=true;
                    binding.exitButton.setText(getString(R.string.on_state));
                    prefs.edit().putBoolean("vibrateEnableKey", vibrateEnabled).apply();
                }
                else {
                    vibrateEnabled=false;
                    binding.exitButton.setText(getString(R.string.off_state));
                    prefs.edit().putBoolean("vibrateEnableKey", vibrateEnabled).apply();
                }
                break;
            // Toggles "timerButtonEnableKey"; its label is resetButton.
            case R.id.timerButton:
                if(!timerButtonEnabled) {
                    timerButtonEnabled=true;
                    binding.resetButton.setText(getString(R.string.on_state));
                    prefs.edit().putBoolean("timerButtonEnableKey", timerButtonEnabled).apply();
                }
                else {
                    timerButtonEnabled=false;
                    binding.resetButton.setText(getString(R.string.off_state));
                    prefs.edit().putBoolean("timerButtonEnableKey", timerButtonEnabled).apply();
                }
                break;
            // Toggles "autoSaveEnableKey"; its label is cancelButton.
            case R.id.autoSaveEnableButton:
                if(!autoSaveEnabled) {
                    autoSaveEnabled=true;
                    binding.cancelButton.setText(getString(R.string.on_state));
                    prefs.edit().putBoolean("autoSaveEnableKey", autoSaveEnabled).apply();
                }
                else {
                    autoSaveEnabled=false;
                    binding.cancelButton.setText(getString(R.string.off_state));
                    prefs.edit().putBoolean("autoSaveEnableKey", autoSaveEnabled).apply();
                }
                break;
            case R.id.resetTimerButton:
                // Stops a running reset countdown before it reaches the wipe.
                resetTimerAnimation();
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        prefs = this.getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);
        // Runs once after the first layout, when the content height is known, and then removes
        // itself. It sets the banner to half that height, so 1200 px gives 600 px.
        binding.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                binding.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                binding.bannerLayout.getLayoutParams().height = ((binding.contentLayout.getHeight() * 50)/100);
            }
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String email = binding.emailEditText.getText().toString();
                if (ConnectionModel.instance.connected && NewScanDataManager.getInstance().udpClient.connectNotified)
                {
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    binding.actionButton.setText(getString(R.string.cancel_button));
                    binding.actionButton.setVisibility(View.VISIBLE);
                    binding.summaryText.setText(Constants.serverName + " " + getString(R.string.connected_status));
                }
                else
                {
                    // Release comes before register so any earlier registration is dropped before
                    // a fresh one is made.
                    WifiHandler.getInstance(MyApplication.appContext).release();
                    WifiHandler.getInstance(MyApplication.appContext).register();
                    binding.actionButton.setVisibility(View.INVISIBLE);
                    binding.loadingView.setVisibility(View.VISIBLE);
                    timer = new CountDownTimer(20000, 200)
                    {
                        @Override
                        public void onFinish()
                        {
                            binding.loadingView.setVisibility(View.INVISIBLE);
                            binding.actionButton.setText(getString(R.string.connect_button));
                            binding.actionButton.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The check is the same as on click: both the connection model and the
                            // UDP client must report a connection.
                            if (ConnectionModel.instance.connected && NewScanDataManager.getInstance().udpClient.connectNotified) {
                                timer.cancel();
                                binding.loadingView.setVisibility(View.INVISIBLE);
                                binding.actionButton.setText(getString(R.string.cancel_button));
                                binding.actionButton.setVisibility(View.VISIBLE);
                                binding.summaryText.setText(Constants.serverName + " " + getString(R.string.connected_status));
                                updateLiveActivateState();
                            }
                        }
                    };
                    timer.start();
                }
            }
        });
        // An empty device name leaves the summary at its layout default.
        if (!prefs.getString("deviceName", "").equals(""))
            binding.summaryText.setText(prefs.getString("deviceName", "") + " " + getString(R.string.connected_status));
        binding.emailEditText.setText(prefs.getString("wifiName", ""));
        try
        {
            // getFloat throws ClassCastException when the key was stored as an int, so the catch
            // reads it as an int instead.
            binding.phoneEditText.setText("" + prefs.getFloat("strideLengthInMeterKey",0.762f));
        }
        catch (Exception e)
        {
            binding.phoneEditText.setText(""+prefs.getInt("strideLengthInMeterKey",1));
        }
        binding.firstSpinner.setItems(new String[]{"cm", "in", "ft", "yr", "m", "km", "mi", "st"});
        List<String> dataset3 = binding.firstSpinner.getItems();
        try
        {
            // Selects the stored unit by its position in the list. If that throws, the key is
            // reset to "m" and "m" (index 4) is selected.
            binding.firstSpinner.setSelectedIndex(dataset3.indexOf(prefs.getString("lengthDefaultUnitKey", "m")));
        }
        catch (Exception e)
        {
            prefs.edit().putString("lengthDefaultUnitKey", "m").apply();
            binding.firstSpinner.setSelectedIndex(dataset3.indexOf(prefs.getString("lengthDefaultUnitKey", "m")));
        }
        updateLiveActivateState();
        // The stride unit list lacks "st", and it always starts on index 4, "m", whatever unit the
        // stride was entered in.
        binding.secondSpinner.setItems(new String[]{"cm", "in", "ft", "yr", "m", "km", "mi"});
        binding.secondSpinner.setSelectedIndex(4);
        // Both backup buttons start idle with their spinners hidden, which also hides the blocking
        // overlay.
        showIdleState(binding.backButton, binding.spinKitView);
        showIdleState(binding.helpButton, binding.spinnerView);
        binding.emailEditText.setEnabled(false);
        binding.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    float phone = Float.parseFloat(binding.phoneEditText.getText().toString());
                    String select3 = (binding.secondSpinner.getItems().get(binding.secondSpinner.getSelectedIndex())).toString();
                    float metricValue = DataPoints.fromUnit(phone, select3);
                    prefs.edit().putFloat("strideLengthInMeterKey", metricValue).apply();
                } catch (Exception ignored) { }
            }
        });
        binding.editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String select = (binding.firstSpinner.getItems().get(binding.firstSpinner.getSelectedIndex())).toString();
                prefs.edit().putString("lengthDefaultUnitKey", select).apply();
            }
        });
        LanguageManager.Languages[] languagesArray=Constants.supportedLanguages;
        ArrayList<LanguageManager.Languages> languagesList = new ArrayList<>(Arrays.asList(languagesArray));
        LanguageManager languageManager = new LanguageManager(this, languagesList, binding.bannerLayout);
        // Applies the newly saved language, reports RESULT_OK and closes the screen. The next
        // instance then picks the language up again in attachBaseContext from the same
        // "currentLang" key.
        languageManager.changeListener = new LanguageManager.LanguageChangeInterface() {
            @Override
            public void onLanguageChanged() {

                Locale locale = new Locale(prefs.getString("currentLang", "en"));
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };
        binding.saveButton.setOnClickListener(this);
        binding.labelThreeText.setOnClickListener(this);
        // The listener is stored in a static field of WifiHandler so the handler can open the
        // system Wi-Fi panel from this screen. Its request code 0 is not handled in
        // onActivityResult.
        WifiHandler.wifiEnableListener = wifiListener = new WifiHandler.EnableWifi()
        {
            @Override
            public void onEnableRequested()
            {
                Intent panelIntent = new Intent("android.settings.panel.action.WIFI");
                Settings.this.startActivityForResult(panelIntent, 0);
            }
        };
        // Checked before the change listener exists, so this first check writes nothing to
        // preferences.
        binding.firstRadioButton.setChecked(true);
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids not listed keep the previous select value, which is still written back.
                switch(checkedId) {
                    case R.id.firstRadioButton:
                        select=1;
                        break;
                    case R.id.secondRadioButton:
                        select=2;
                        break;
                    case R.id.thirdRadioButton:
                        select=3;
                        break;
                    default:
                        break;
                }
                prefs.edit().putInt("soundTypeKey", select).apply();
            }
        });
        binding.addButton.setOnClickListener(this);
        binding.exitButton.setOnClickListener(this);
        // Defaults here must match the ones used when these keys are read elsewhere; the sound
        // type defaults to 3.
        authEnabled=prefs.getBoolean("authEnableKey",false);
        vibrateEnabled=prefs.getBoolean("vibrateEnableKey",true);
        timerButtonEnabled=prefs.getBoolean("timerButtonEnableKey",true);
        select=prefs.getInt("soundTypeKey",3);
        autoSaveEnabled=prefs.getBoolean("autoSaveEnableKey",false);
        safeEnabled=prefs.getBoolean("safeEnableKey",true);
        if(authEnabled) binding.addButton.setText(getString(R.string.on_state));
        else binding.addButton.setText(getString(R.string.off_state));
        if(vibrateEnabled) binding.exitButton.setText(getString(R.string.on_state));
        else binding.exitButton.setText(getString(R.string.off_state));
        if(timerButtonEnabled) binding.resetButton.setText(getString(R.string.on_state));
        else binding.resetButton.setText(getString(R.string.off_state));
        // Checking the saved button fires the listener attached above, which stores the same value
        // again. Values outside 1 to 3 leave the first button checked.
        switch (select) {
            case 1:
                binding.firstRadioButton.setChecked(true);
                break;
            case 2:
                binding.secondRadioButton.setChecked(true);
                break;
            case 3:
                binding.thirdRadioButton.setChecked(true);
                break;
            default:
                break;
        }
        if(autoSaveEnabled)binding.cancelButton.setText(getString(R.string.on_state));
        else binding.cancelButton.setText(getString(R.string.off_state));
        if(safeEnabled)binding.confirmButton.setText(getString(R.string.on_state));
        else binding.confirmButton.setText(getString(R.string.off_state));
        binding.titleText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Dexter.withContext(Settings.this).withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted())
                            openDirectoryChooser(1010);
                        if (report.isAnyPermissionPermanentlyDenied())
                            ScanDataHandler.showSettingsDialog(Settings.this);
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing without explaining the request lets the system dialog appear
                        // straight away.
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });
        binding.avatarImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Dexter.withContext(Settings.this).withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted())
                            openDirectoryChooser(1010);
                        if (report.isAnyPermissionPermanentlyDenied())
                            ScanDataHandler.showSettingsDialog(Settings.this);
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });
        binding.subtitleText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                openDocumentPicker(2336);
            }
        });
        binding.iconImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                openDocumentPicker(2336);
            }
        });
        // The suggested name is the backup_text string, an underscore and today's date as eight
        // digits (year, month, day).
        binding.inputEditText.setText(buildBackupFileName());
        String PAD = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/"+getResources().getString(R.string.app_name);
        // Default backup folder: a subfolder named by backup_text inside the app's Documents
        // folder, used whenever "backupSavePath" is not set.
        String defaultValue=PAD+"/"+getString(R.string.backup_text);
        binding.titleText.setSelected(true);
        binding.titleText.setText(prefs.getString("backupSavePath", defaultValue));
        binding.backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(TextUtils.isEmpty(binding.inputEditText.getText().toString()))
                {
                    CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.select_a_name),Snackbar.LENGTH_SHORT);
                    snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 11));
                    snk.snackbar.show();
                }
                else
                {
                    String pdf=prefs.getString("backupSavePath", defaultValue);
                    String pdf2=binding.inputEditText.getText().toString();
                    showBusyState(binding.backButton, binding.spinKitView);
                    CountDownTimer timer = new CountDownTimer(1000, 500)
                    {
                        @Override
                        public void onFinish()
                        {
                            // exportToBackupFile restores the idle state itself on every path, so
                            // this callback only has to report the result.
                            boolean stat = exportToBackupFile(Settings.this, pdf, pdf2);
                            if(!stat)
                            {
                                CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.file_writing_exception),Snackbar.LENGTH_SHORT);
                                snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 13));
                                snk.snackbar.show();
                            }
                            else
                            {
                                CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.backup_saved),Snackbar.LENGTH_SHORT);
                                snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 12));
                                snk.snackbar.show();
                            }
                        }
                        @Override
                        public void onTick(long millisUntilFinished)
                        {}
                    };
                    timer.start();
                }
            }
        });
        // Default restore source: the saved or default folder plus today's backup name and
        // ".encbackup". This is the name restore looks for, while export's own extension is chosen
        // inside writeBackupFile.
        backup=prefs.getString("backupSavePath",defaultValue)+"/"+buildBackupFileName()+".encbackup";
        binding.subtitleText.setSelected(true);
        binding.subtitleText.setText(backup);
        binding.helpButton.setOnClickListener(new View.OnClickListener() {
            // File existence is checked both before the spinner is shown and again when the timer
            // fires, since the file could change during that second.
            @Override
            public void onClick(View v)
            {
                String pdf=backup;
                if(!new File(pdf).exists())
                {
                    CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(2131951687),Snackbar.LENGTH_SHORT);
                    snk.snackbar.setAction(getResources().getString(R.string.okey_button), new SnackbarDismissListener(snk, 14));
                    snk.snackbar.show();
                }
                else
                {
                    showBusyState(binding.helpButton, binding.spinnerView);
                    CountDownTimer timer = new CountDownTimer(1000, 500)
                    {
                        @Override
                        public void onFinish()
                        {
                            String pdf=backup;
                            // When checked, the saved settings overwrite the current preferences;
                            // when unchecked, only the scans are imported.
                            boolean bool = binding.enableCheckBox.isChecked();
                            if(!new File(pdf).exists())
                            {
                                CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(2131951687),Snackbar.LENGTH_SHORT);
                                snk.snackbar.setAction(getResources().getString(R.string.okey_button), new IndexedSnackbarDismissListener(snk, 6));
                                snk.snackbar.show();
                            }
                            else
                            {
                                try
                                {
                                    String yml = FileManager.readFile(new File(pdf));
                                    // This local prefs shadows the field but opens the same
                                    // "MySavePref" file.
                                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);
                                    JSONObject obj = new JSONObject(yml);
                                    // The file must be a JSON object with a "userSettings" entry.
                                    // Without it nothing is restored, not even the scans.
                                    if(obj.has("userSettings"))
                                    {
                                        // The settings block is the Base64 ciphertext that
                                        // exportToBackupFile writes; FileManager.decrypt must
                                        // return the JSON text.
                                        JSONObject obj2 = new JSONObject(FileManager.decrypt(obj.getString("userSettings")));
                                        if(bool)
                                        {
                                            // Each key is applied separately. If a later key is
                                            // missing, getX throws and the keys already applied
                                            // stay saved, so a restore can be partial.
                                            prefs.edit().putString("savePath",obj2.getString("savePath")).apply();
                                            prefs.edit().putString("backupSavePath",obj2.getString("backupSavePath")).apply();
                                            prefs.edit().putInt("lastShotScanDirectionKey",obj2.getInt("lastShotScanDirectionKey")).apply();
                                            prefs.edit().putInt("lastShotScanWidthKey",obj2.getInt("lastShotScanWidthKey")).apply();
                                            prefs.edit().putInt("lastShotScanLengthKey",obj2.getInt("lastShotScanLengthKey")).apply();
                                            prefs.edit().putInt("lastShotScanStageKey",obj2.getInt("lastShotScanStageKey")).apply();
                                            prefs.edit().putBoolean("lastShotScanAutoStateKey",obj2.getBoolean("lastShotScanAutoStateKey")).apply();
                                            prefs.edit().putBoolean("lastShotScanSoundStateKey",obj2.getBoolean("lastShotScanSoundStateKey")).apply();
                                            prefs.edit().putString("lastShotScanLengthDefaultUnitKey",obj2.getString("lastShotScanLengthDefaultUnitKey")).apply();
                                            prefs.edit().putInt("lastScanBDirectionKey",obj2.getInt("lastScanBDirectionKey")).apply();
                                            prefs.edit().putInt("lastScanWidthKey",obj2.getInt("lastScanWidthKey")).apply();
                                            prefs.edit().putInt("lastScanLengthKey",obj2.getInt("lastScanLengthKey")).apply();
                                            prefs.edit().putInt("lastScanShotSizeKey",obj2.getInt("lastScanShotSizeKey")).apply();
                                            prefs.edit().putInt("lastScanStageKey",obj2.getInt("lastScanStageKey")).apply();
                                            prefs.edit().putInt("lastScanLineRepeatKey",obj2.getInt("lastScanLineRepeatKey")).apply();
                                            prefs.edit().putBoolean("lastScanSoundStateKey",obj2.getBoolean("lastScanSoundStateKey")).apply();
                                            prefs.edit().putBoolean("lastScanAutoStateKey",obj2.getBoolean("lastScanAutoStateKey")).apply();
                                            prefs.edit().putBoolean("lastScanLineColorStateKey",obj2.getBoolean("lastScanLineColorStateKey")).apply();
                                            prefs.edit().putBoolean("lastScanLineSoundStateKey",obj2.getBoolean("lastScanLineSoundStateKey")).apply();
                                            prefs.edit().putString("lastScanLengthDefaultUnitKey",obj2.getString("lastScanLengthDefaultUnitKey")).apply();
                                            prefs.edit().putFloat("strideLengthInMeterKey",(float) obj2.getDouble("strideLengthInMeterKey")).apply();
                                            prefs.edit().putString("lengthDefaultUnitKey",obj2.getString("lengthDefaultUnitKey")).apply();
                                            prefs.edit().putBoolean("hardwareRegisteredKey",obj2.getBoolean("hardwareRegisteredKey")).apply();
                                            prefs.edit().putString("hardwareInfoDataKey",obj2.getString("hardwareInfoDataKey")).apply();
                                            prefs.edit().putInt("gbTimeMillis",obj2.getInt("gbTimeMillis")).apply();
                                            prefs.edit().putBoolean("autoSaveEnableKey",obj2.getBoolean("autoSaveEnableKey")).apply();
                                        }
                                        if(obj.has("scans"))
                                        {
                                            // "scans" holds a JSON array encoded as a string, as
                                            // produced by Gson in exportToBackupFile. Each element
                                            // is decrypted and passed to
                                            // ScanDataHandler.importScan with the internal files
                                            // directory and the external pictures directory.
                                            ArrayList<Object> array = new Gson().fromJson(obj.getString("scans"), ArrayList.class);
                                            for (int x=0; x < array.size(); x++) {
                                                ScanDataHandler.importScan(Settings.this, getFilesDir(), String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), FileManager.decrypt(array.get(x).toString()));
                                            }
                                            CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.restore_success),Snackbar.LENGTH_SHORT);
                                            snk.snackbar.setAction(getResources().getString(R.string.okey_button), new IndexedSnackbarDismissListener(snk, 8));
                                            snk.snackbar.show();
                                            showIdleState(binding.helpButton, binding.spinnerView);
                                        }
                                        else
                                        {
                                            CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(R.string.restore_success),Snackbar.LENGTH_SHORT);
                                            snk.snackbar.setAction(getResources().getString(R.string.okey_button), new IndexedSnackbarDismissListener(snk, 8));
                                            snk.snackbar.show();
                                            showIdleState(binding.helpButton, binding.spinnerView);                                        }
                                    }
                                    else
                                    {
                                        // The file parsed as JSON but has no "userSettings" entry,
                                        // so a separate message is shown.
                                        showIdleState(binding.helpButton, binding.spinnerView);
                                        CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(2131951686),Snackbar.LENGTH_SHORT);
                                        snk.snackbar.setAction(getResources().getString(R.string.okey_button), new IndexedSnackbarDismissListener(snk, 7));
                                        snk.snackbar.show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Bad JSON, a missing key, or a failed decryption or import
                                    // all end here with the spinner stopped and an error snackbar.
                                    showIdleState(binding.helpButton, binding.spinnerView);
                                    e.printStackTrace();
                                    CustomSnackbar snk= new CustomSnackbar(Settings.this, binding.contentLayout, getString(2131951684),Snackbar.LENGTH_SHORT);
                                    snk.snackbar.setAction(getResources().getString(R.string.okey_button), new IndexedSnackbarDismissListener(snk, 9));
                                    snk.snackbar.show();
                                }
                            }
                        }
                        @Override
                        public void onTick(long millisUntilFinished)
                        {}
                    };
                    timer.start();
                }
            }
        });
        // These three share onClick above with the other toggle buttons.
        binding.resetButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        // DialogObserver receives the connection view model's disabled state for as long as this
        // activity's lifecycle lasts.
        ConnectionViewModel.instance.disabledState.observe(this, new DialogObserver(this));
    }
    // Writes all saved scans and the encrypted user settings into one backup file
    public static boolean exportToBackupFile(Settings settings, String path, String fileName)
    {
        try
        {
            JSONObject obj = new JSONObject();
            ArrayList<String> scanNames = new ArrayList<>();
            File scansDir = new File(settings.getFilesDir() + "/Scans");
            if (!scansDir.isDirectory())
            {
                settings.showIdleState(settings.binding.backButton, settings.binding.spinKitView);
                return false;
            }
            // listFiles can return null, for example on an I/O error; the backup is then written
            // with an empty scan list.
            File[] files = scansDir.listFiles();
            if (files != null)
                for (File file : files) scanNames.add(file.getName());
            ArrayList<Object> scans = new ArrayList<>();
            for (int x = 0; x < scanNames.size(); x++)
                scans.add(ScanDataHandler.buildSharedScanString(settings, scanNames.get(x), true, true, true, scanNames.get(x), true, true));
            // Scans are stored as one JSON string holding an array, not as a nested array; restore
            // reads it with getString and parses it with Gson.
            obj.put("scans", new Gson().toJson(scans));
            SharedPreferences prefs = settings.getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);
            JSONObject obj2 = new JSONObject();
            // "wifiName" is written into the backup, but the restore branch does not read it.
            obj2.put("wifiName", prefs.getString("wifiName", ""));
            obj2.put("savePath", prefs.getString("savePath", ""));
            obj2.put("backupSavePath", prefs.getString("backupSavePath", ""));
            obj2.put("lastShotScanDirectionKey", prefs.getInt("lastShotScanDirectionKey", -1));
            obj2.put("lastShotScanWidthKey", prefs.getInt("lastShotScanWidthKey", -1));
            obj2.put("lastShotScanLengthKey", prefs.getInt("lastShotScanLengthKey", -1));
            obj2.put("lastShotScanStageKey", prefs.getInt("lastShotScanStageKey", -1));
            obj2.put("lastShotScanAutoStateKey", prefs.getBoolean("lastShotScanAutoStateKey", false));
            obj2.put("lastShotScanSoundStateKey", prefs.getBoolean("lastShotScanSoundStateKey", false));
            obj2.put("lastShotScanLengthDefaultUnitKey", prefs.getString("lastShotScanLengthDefaultUnitKey", "m"));
            obj2.put("lastScanBDirectionKey", prefs.getInt("lastScanBDirectionKey", -1));
            obj2.put("lastScanWidthKey", prefs.getInt("lastScanWidthKey", -1));
            obj2.put("lastScanLengthKey", prefs.getInt("lastScanLengthKey", -1));
            obj2.put("lastScanShotSizeKey", prefs.getInt("lastScanShotSizeKey", -1));
            obj2.put("lastScanStageKey", prefs.getInt("lastScanStageKey", -1));
            obj2.put("lastScanLineRepeatKey", prefs.getInt("lastScanLineRepeatKey", -1));
            obj2.put("lastScanSoundStateKey", prefs.getBoolean("lastScanSoundStateKey", false));
            obj2.put("lastScanAutoStateKey", prefs.getBoolean("lastScanAutoStateKey", false));
            obj2.put("lastScanLineColorStateKey", prefs.getBoolean("lastScanLineColorStateKey", true));
            obj2.put("lastScanLineSoundStateKey", prefs.getBoolean("lastScanLineSoundStateKey", false));
            obj2.put("lastScanLengthDefaultUnitKey", prefs.getString("lastScanLengthDefaultUnitKey", "m"));
            // Defaults mirror those used elsewhere in this screen, such as a stride of 0.762 m and
            // the unit "m".
            obj2.put("strideLengthInMeterKey", prefs.getFloat("strideLengthInMeterKey", 0.762f));
            obj2.put("lengthDefaultUnitKey", prefs.getString("lengthDefaultUnitKey", "m"));
            obj2.put("hardwareRegisteredKey", prefs.getBoolean("hardwareRegisteredKey", false));
            obj2.put("hardwareInfoDataKey", prefs.getString("hardwareInfoDataKey", ""));
            obj2.put("gbTimeMillis", prefs.getInt("gbTimeMillis", Constants.baudRate));
            obj2.put("autoSaveEnableKey", prefs.getBoolean("autoSaveEnableKey", false));
            // The settings JSON is encrypted with the key from ScanDataHandler.getSecretKey and
            // Base64-encoded so it fits in a JSON string.
            obj.put("userSettings", Base64.encodeToString(ScanDataHandler.encrypt(obj2.toString(), ScanDataHandler.getSecretKey()), Base64.DEFAULT));
            File dir = new File(path);
            // mkdir creates only the last folder level, and its result is not checked before the
            // write.
            if (!dir.exists()) dir.mkdir();
            ScanDataHandler.writeBackupFile(path, obj.toString(), fileName, false);
            settings.showIdleState(settings.binding.backButton, settings.binding.spinKitView);
            return true;
        }
        catch (Exception e)
        {
            settings.showIdleState(settings.binding.backButton, settings.binding.spinKitView);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Stops the reset countdown, removes its end listener and shows the settings content again.
     * Before the first countdown set is null, so nothing happens.
     */
    public void resetTimerAnimation()
    {
        if(set!=null)
        {
            set.cancel();
            set.removeAllListeners();
            binding.labelOneText.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.footerLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The chooser allows read-only folders and lets the user rename its suggested new folder. The
     * picked path returns through onActivityResult under the given request code, and that method
     * only handles 1010.
     */
    public void openDirectoryChooser(int request) {
        Intent chooserIntent = new Intent(Settings.this, DirectoryChooserActivity.class);
        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName(getString(R.string.create_new_backup_folder))
                .allowReadOnlyDirectory(true)
                .allowNewDirectoryNameModification(true)
                .build();
        chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);
        startActivityForResult(chooserIntent, request);
    }
    /**
     * Deletes children depth-first and returns only whether the top entry was deleted. A child
     * that cannot be deleted leaves its folder non-empty, so that folder's delete fails too.
     * requireNonNull throws if a directory cannot be listed.
     */
    public boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) for (File containedFile : Objects.requireNonNull(fileOrDirectory.listFiles())) deleteRecursively(containedFile);
        return fileOrDirectory.delete();
    }
    public final String buildBackupFileName() {
        // The pattern uses the default locale, so the digits follow the current locale's
        // formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDate = sdf.format(new Date());
        String fileName;
        fileName = getString(R.string.backup_text) + "_" + currentDate;
        return fileName;
    }
    /**
     * Hides the shared blocking overlay and stops it taking focus or clicks, then shows the given
     * button in place of its spinner. onBackPressed reads this overlay's visibility.
     */
    public void showIdleState(View view, SpinKitView spinner)
    {
        binding.dividerView.setVisibility(View.INVISIBLE);
        binding.dividerView.setFocusable(false);
        binding.dividerView.setClickable(false);
        view.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
    }
    public void openDocumentPicker(int request) {
        Intent chooseFile;
        // A single file of any MIME type that can be opened as a stream.
        chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFile.setType("*/*");
        startActivityForResult(chooseFile, request);
    }
    /**
     * Shows the overlay, focusable and clickable, so it takes touches meant for the views under
     * it, and swaps the button for its spinner. Back is ignored until showIdleState runs.
     */
    public void showBusyState(View view, SpinKitView spinner)
    {
        binding.dividerView.setVisibility(View.VISIBLE);
        binding.dividerView.setFocusable(true);
        binding.dividerView.setClickable(true);
        view.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {
        // While the overlay is visible a backup or restore is in progress, so back is swallowed.
        if (binding.dividerView.getVisibility() == View.VISIBLE)
            return;
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    @Override
    public void onPause() {
        // Leaving the screen cancels the countdown, so the data wipe only happens if the user
        // stays on this screen until it ends.
        resetTimerAnimation();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Cancels the connection poll so its ticks stop touching this activity's views after
        // destroy. The local backup and restore timers are not cancelled here.
        if (timer != null) timer.cancel();
        WifiHandler.clearWifiEnableListener(wifiListener);
        super.onDestroy();
    }
}
