/*
 * Gates app start-up on device checks, then plays an intro video, prepares storage and sample
 * data, and hands off to the next screen after a timed title fade. attachBaseContext first applies
 * the language saved in preferences. onCreate then tests root, airplane mode, hotspot and
 * developer options in that order, stops at the first one that is on, and shows a dialog for it.
 * Only when all four checks pass does it load prefs, set up the player and folders, and start
 * FakeDataGenerator, whose callback runs startCountdown. The countdown then either opens the lock
 * screen under request 4040, answered in onActivityResult, or goes straight to ScanPage or the
 * terms screen depending on the registration flag.
 */
package com.project.mag.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.project.mag.R;
import com.project.mag.databinding.ActivitySplashBinding;
import com.project.mag.dialog.InfoDialog;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.AnimationManager;
import com.project.mag.utils.FakeDataGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    /**
     * Airplane-mode setting value that means off; any other value counts as on.
     */
    public static final int NONE = 0;
    public ActivitySplashBinding binding;
    /**
     * Assigned only in the branch of onCreate where every device check passes; startCountdown and
     * the 4040 handling in onActivityResult run only after that branch, so prefs is set by the
     * time they read it.
     */
    public SharedPreferences prefs;
    /**
     * Set once the fade-out has started so that later 50 ms ticks do not start it again; it is
     * never reset.
     */
    public boolean fadeStarted = false;
    private ExoPlayer player;
    /**
     * Holds whichever of the two chained timers is running, so that onDestroy can cancel it.
     */
    private CountDownTimer countdownTimer;

    @Override
    public void attachBaseContext(final Context newBase) {
        // Reads preferences from newBase directly, because this runs before onCreate, while the
        // activity has no base context of its own yet.
        final SharedPreferences prefs = newBase.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        // Falls back to English when no language has been saved.
        final String lang = prefs.getString("currentLang", "en");
        final Locale locale = new Locale(lang);
        // Also sets the JVM default locale, which affects formatting everywhere in the process,
        // not only on this screen.
        Locale.setDefault(locale);
        Context context;
        // From API 24 the locale goes into a wrapped context built by LocaleContextHelper; older
        // releases instead change the shared Resources configuration in place and keep newBase.
        if (Build.VERSION.SDK_INT >= 24) {
            context = LocaleContextHelper.wrap(newBase, locale);
        } else {
            final Resources resources = newBase.getResources();
            final Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            context = newBase;
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because startCountdown is static and reaches binding.titleText through
        // the activity reference.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);


        // The checks are nested, so at most one warning dialog appears and the checks after the
        // first failing one are never run.
        final boolean rooted = isRooted();
        if (!rooted) {
            final boolean airPlaneMode = isAirPlaneModeEnabled();
            if (!airPlaneMode) {
                final boolean hotspotMode = isHotspotModeEnabled();
                if (!hotspotMode) {
                    final boolean developerMode = isDeveloperModeEnabled();
                    if (!developerMode) {
                        prefs = getApplicationContext()
                                .getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
                        final boolean registered = prefs
                                .getBoolean("hardwareRegisteredKey", false);
                        if (!registered) {
                            //hardware register olmadiysa wifi adi ve passwordunu siliyoruz
                            prefs.edit().remove("wifiName").apply();
                            prefs.edit().remove("wifiPassword").apply();
                        }


                        // Plays the raw logo video through ExoPlayer; the player is released in
                        // onDestroy.
                        player = new ExoPlayer.Builder(this).build();
                        Uri uri = RawResourceDataSource.buildRawResourceUri(R.raw.logo_transparent);
                        player.setMediaItems(Collections.singletonList(MediaItem.fromUri(uri)));
                        player.prepare();
                        player.play();
                        binding.playerView.setPlayer(player);

                        binding.playerView.onResume();


                        ScanDataHandler.clearTempDirectory(this);


                        // Builds the app folder under Documents before its subfolders, because
                        // File.mkdir creates only one level and would not make a subfolder whose
                        // parent is missing.
                        final String magDir =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                        .getAbsolutePath() + "/" + getResources()
                                        .getString(R.string.app_name);
                        final File dataDir = new File(magDir);
                        if (!dataDir.exists()) {
                            dataDir.mkdir();
                        }
                        final String logsFolder = magDir
                                .concat("/")
                                .concat(getString(R.string.logs_folder));
                        final File logDir = new File(logsFolder);
                        if (!logDir.exists()) {
                            logDir.mkdir();
                        }
                        final String legFolder = magDir
                                .concat("/")
                                .concat(getString(R.string.leg_folder));
                        final File legDir = new File(legFolder);
                        if (!legDir.exists()) {
                            legDir.mkdir();
                        }


                        // The "coc" flag limits the copy to one launch, since it is set after the
                        // loop whether or not the asset was found and copied.
                        if (!prefs.getBoolean("coc", false)) {
                            final Context c = getApplicationContext();
                            AssetManager assManager = c.getAssets();
                            String[] files = null;
                            try {
                                files = assManager.list("");
                            } catch (final IOException e) {
                                //Ignored
                            }
                            for (final String filename : files) {
                                // Copies only the asset with this exact name, into the app's
                                // private files directory under the same name.
                                if (filename.equals("mbgl-offline.db")) {
                                    InputStream in = null;
                                    final File outFile;
                                    OutputStream out = null;
                                    try {
                                        in = assManager.open(filename);
                                        outFile = new File(c.getFilesDir(), "mbgl-offline.db");
                                        out = new FileOutputStream(outFile);
                                        // Copies in 1024-byte chunks, and read returns -1 at the
                                        // end of the stream. Writing only the bytes read keeps the
                                        // last chunk exact: a 2500-byte file is written as 1024,
                                        // 1024 and 452 bytes.
                                        final byte[] buffer = new byte[1024];
                                        int read;
                                        while ((read = in.read(buffer)) != -1) {
                                            out.write(buffer, 0, read);
                                        }
                                        in.close();
                                        out.flush();
                                        out.close();
                                    } catch (final IOException e) {
                                        //Ignored
                                    } finally {
                                        // Closes both streams again on the error path, each in its
                                        // own try, so a failure closing the input still lets the
                                        // output close.
                                        try {
                                            if (in != null) {
                                                in.close();
                                            }
                                        } catch (final IOException e) {
                                            //Ignored
                                        }
                                        try {
                                            if (out != null) {
                                                out.close();
                                            }
                                        } catch (final IOException e) {
                                            //Ignored
                                        }
                                    }
                                }
                            }
                            prefs.edit().putBoolean("coc", true).apply();
                        }

                        // Shown while FakeDataGenerator works; the countdown later fades this same
                        // text in and out.
                        binding.titleText.setText(R.string.create_fake_data);

                        //FAKE LIST BASLAT
                        new FakeDataGenerator(this)
                                .generate(() -> SplashActivity.startCountdown(SplashActivity.this));

                    } else {
                        // Not cancelable, so the user must choose. OK opens the developer settings
                        // and closes this screen; Cancel closes every activity in the task and
                        // then ends the process with System.exit.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.developers_enabled));
                        builder.setPositiveButton(getString(R.string.ok),
                                (dialog, id) -> {
                                    dialog.cancel();
                                    startActivity(new Intent(
                                            Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                                    finish();
                                });
                        builder.setNegativeButton(getString(android.R.string.cancel),
                                (dialog, id) -> {
                                    dialog.cancel();
                                    finishAffinity();
                                    System.exit(0);
                                });
                        builder.show();
                    }
                } else {
                    // Same two-button choice as the developer-options dialog, pointing to the
                    // wireless settings.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.hotspot_enabled);
                    builder.setPositiveButton(getString(R.string.ok),
                            (dialog, id) -> {
                                dialog.cancel();
                                startActivity(
                                        new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                finish();
                            });
                    builder.setNegativeButton(getString(android.R.string.cancel),
                            (dialog, id) -> {
                                dialog.cancel();
                                finishAffinity();
                                System.exit(0);
                            });
                    builder.show();
                }
            } else {
                // Same two-button choice again, pointing to the airplane-mode settings.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.airplane_mode_enabled);
                builder.setPositiveButton(getString(R.string.ok),
                        (dialog, id) -> {
                            dialog.cancel();
                            startActivity(
                                    new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                            finish();
                        });
                builder.setNegativeButton(getString(android.R.string.cancel),
                        (dialog, id) -> {
                            dialog.cancel();
                            finishAffinity();
                            System.exit(0);
                        });
                builder.show();
            }
        } else {
            // The root warning offers only a submit action, which closes the dialog and this
            // screen without continuing start-up.
            final InfoDialog dialog = new InfoDialog(SplashActivity.this);
            dialog.playShowSound();
            dialog.setDescription(getString(R.string.is_rooted));
            dialog.setMessage(getString(R.string.root_warning));
            dialog.onSubmitClickListener = () -> {
                dialog.dismiss();
                finish();
            };
            dialog.show();
        }
    }

    /*
     * root control
     * */
    private boolean isRooted() {
        // Returns true on the first of three signals: a build tagged with test-keys, an su binary
        // or Superuser app at one of the fixed paths, or which su printing a line.
        final String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
                "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().
                    exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Any output line means which found su; empty output reads as null and gives false.
            return in.readLine() != null;
        } catch (Throwable t) {
            // Any failure to run the command or read its output counts as not rooted.
            return false;
        } finally {
            // The finally block runs after the return value has been computed, so the process is
            // destroyed whether the check succeeded or failed.
            if (process != null) {
                process.destroy();
            }
        }
    }

    private boolean isAirPlaneModeEnabled() {
        // Reads the System table using the Global key name; a missing entry defaults to 0, which
        // equals NONE and therefore reads as off.
        return Settings.System.getInt(getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != NONE;

    }

    private boolean isHotspotModeEnabled() {
        final WifiManager wifiManager =
                (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        boolean result = false;
        try {
            // isWifiApEnabled is looked up by reflection on the WifiManager class; if the method
            // is absent or the call fails, result stays false.
            final Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            //noinspection ConstantConditions
            result = (boolean) method.invoke(wifiManager);
        } catch (final Throwable ignored) {
            //Ignored
        }
        return result;
    }

    private boolean isDeveloperModeEnabled() {
        // Reads the Secure table with the Global key name; a missing entry defaults to 0, which
        // means off.
        return Settings.Secure.getInt(this.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /**
     * Static and driven through an activity reference so that the generator callback can start it;
     * it needs prefs and binding, which onCreate has already set.
     */
    public static void startCountdown(final SplashActivity activity) {
        // The first timer is only a 500 ms delay with empty ticks; its onFinish starts the visible
        // sequence.
        activity.countdownTimer = new CountDownTimer(500, 100) {
            public void onTick(final long millisUntilFinished) {
            }

            public void onFinish() {
                AnimationManager.animateAlpha(activity.binding.titleText, 1000, 0f,
                        1f);
                // Replacing the field lets onDestroy cancel this second timer rather than the
                // finished first one. Over its 4000 ms the title finishes fading in near 1000 ms,
                // fades out from about 1000 ms to 4000 ms, and then onFinish navigates.
                activity.countdownTimer = new CountDownTimer(4000, 50) {
                    public void onTick(final long millisUntilFinished) {
                        // Ticks come every 50 ms, so the first one with at most 3000 ms left
                        // arrives about 1000 ms in, just as the fade-in ends; the 3000 ms fade-out
                        // then ends about when the timer does.
                        if (!activity.fadeStarted && millisUntilFinished <= 3000) {
                            activity.fadeStarted = true;
                            AnimationManager.animateAlpha(activity.binding.titleText, 3000, 1f,
                                    0f);
                        }
                    }

                    public void onFinish() {

                        // With the app lock on, the splash stays open to receive the lock screen's
                        // result under request 4040 instead of finishing here.
                        if (activity.prefs.getBoolean("authEnableKey", false)) {
                            final Intent intent = new Intent(activity, LockScreenActivity.class);
                            activity.startActivityForResult(intent, 4040);
                            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                        } else {
                            Intent intent;
                            final boolean registered =
                                    activity.prefs.getBoolean("hardwareRegisteredKey",
                                            false);
                            // Registered devices go to the scan page; all others go to the terms
                            // of service first.
                            if (registered) {
                                intent = new Intent(activity, ScanPage.class);
                            } else {
                                intent = new Intent(activity, TermOfServiceActivity.class);
                            }
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                            activity.finish();
                        }


                    }
                }.start();
            }

        }.start();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 @Nullable final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 4040 continues, using the same registration-based routing as
        // the countdown; RESULT_CANCELED closes this screen, and any other result leaves it open.
        if (requestCode == 4040 && resultCode == RESULT_OK) {
            Intent intent;
            final boolean registered =
                    prefs.getBoolean("hardwareRegisteredKey",
                            false);
            if (registered) {
                intent = new Intent(this, ScanPage.class);
            } else {
                intent = new Intent(this, TermOfServiceActivity.class);
            }
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        if (requestCode == 4040 && resultCode == RESULT_CANCELED) {
            this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Cancelling stops the pending timer, so its onFinish cannot start another activity after
        // this one is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (player != null) {
            player.release();
            // Cleared after release so that a later call does not release the player a second
            // time.
            player = null;
        }
        super.onDestroy();
    }
}
