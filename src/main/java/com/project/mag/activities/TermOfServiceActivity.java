/*
 * Runs a setup screen where the user grants fine location, external storage and camera access and
 * accepts the terms before continuing. onCreate starts a background extraction of bundled private
 * data when its recorded version differs, and wires each permission row to a Dexter request. If
 * any permission is missing, it also starts showTutorial after two seconds. showTutorial
 * highlights the first missing item, in the order location, storage, camera, then the terms
 * checkbox. The listener classes call it again after each result, so the tutorial walks through
 * the steps. Once canContinue holds, termsText is revealed with a circular animation, and the
 * continue case creates folders and opens RegisterHardware.
 */
package com.project.mag.activities;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.project.mag.R;
import com.project.mag.databinding.ActivityTermOfServiceBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.renpy.android.AssetExtract;
import org.renpy.android.ResourceManager;

/**
 * Also serves as the click listener for agreeCheckBox and termsText, dispatching on view id in
 * onClick.
 */
public class TermOfServiceActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set by showSettingsDialog. Each request path cancels it if it is still showing before asking
     * Dexter again, so an open settings dialog does not linger over a new request.
     */
    public AlertDialog permissionDialog = null;
    /**
     * Assigned in onCreate; the listener classes reach every view through this public field.
     */
    public ActivityTermOfServiceBinding binding;
    /**
     * Changed only by the agree checkbox in onClick; termsText is revealed only while this and all
     * three permissions hold.
     */
    public boolean termsAccepted = false;
    /**
     * Created in onCreate and read from the background task to look up the private_version string.
     */
    public ResourceManager resourceManager = null;

    /**
     * Deletes children depth-first before the file itself, since File.delete only removes empty
     * directories. Failed deletes are not reported, and a path that does not exist just fails the
     * final delete quietly.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Grows a circular clip from radius 0 at (cx, cy) up to radius over duration milliseconds,
     * speeding up as it goes. The view is made visible just before start so the growing circle is
     * what the user sees.
     */
    public final void revealView(View view, int cx, int cy, int duration, float radius) {
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0F, radius);
        circularReveal.setDuration(duration);
        circularReveal.setInterpolator(new AccelerateInterpolator());
        view.setVisibility(View.VISIBLE);
        circularReveal.start();
    }

    /**
     * Re-syncs the three rows with the real permission state for any request code, since the user
     * may have granted permissions on the settings screen opened by OpenSettingsListener. Each
     * granted row is dimmed, its switch checked and locked; rows still missing are left as they
     * were. It then reveals termsText if everything is ready and restarts the tutorial.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasLocationPermission()) {
            binding.bodyLayout.setAlpha(.5f);
            binding.secondSwitch.setEnabled(true);
            binding.secondSwitch.setChecked(true);
            binding.secondSwitch.setEnabled(false);
            binding.bodyLayout.setEnabled(false);
        }
        if (hasStoragePermission()) {
            binding.footerLayout.setAlpha(.5f);
            binding.thirdSwitch.setEnabled(true);
            binding.thirdSwitch.setChecked(true);
            binding.thirdSwitch.setEnabled(false);
            binding.footerLayout.setEnabled(false);
        }

        if (hasCameraPermission()) {
            binding.headerLayout.setAlpha(.5f);
            binding.firstSwitch.setEnabled(true);
            binding.firstSwitch.setChecked(true);
            binding.firstSwitch.setEnabled(false);
            binding.headerLayout.setEnabled(false);
        }

        if (canContinue() && termsAccepted) {
            // The reveal starts at the center with radius hypot(w/2, h/2), the center-to-corner
            // distance. For example, a 200x100 view gives cx 100, cy 50 and radius about 111.8,
            // which covers the whole view.
            revealView(binding.termsText, binding.termsText.getWidth() / 2, binding.termsText.getHeight() / 2, 400, (float) Math.hypot(binding.termsText.getWidth() / 2f, binding.termsText.getHeight() / 2f));
        }
        showTutorial();
    }

    /**
     * Order matters here: binding must be set before the background task and the listeners use it,
     * and resourceManager must exist before the task reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_term_of_service);
        resourceManager = new ResourceManager(this);
        // Runs on AsyncTask's shared executor so the file work stays off the UI thread; any UI
        // feedback from it goes through runOnUiThread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() { // a potentially time consuming task
                // Private data lives in an app folder under the app's internal files directory,
                // with the version of the last successful extraction kept in private.version
                // inside it.
                String app_root = TermOfServiceActivity.this.getFilesDir().getAbsolutePath() + "/app";
                File app_root_file = new File(app_root);
                String version = TermOfServiceActivity.this.resourceManager.getString("private_version");
                String oldVersion = "";

                // When getString returns null, the whole version check and extraction is skipped.
                if (version != null) {
                    String filesDir = app_root_file.getAbsolutePath();
                    String oldVersionFn = filesDir + "/private.version";

                    // Check the version.
                    try {
                        // Reads at most 64 bytes of the stored version. Any failure leaves
                        // oldVersion empty, so it counts as no recorded version: a missing file,
                        // or an empty file where read returns -1 and the String constructor
                        // throws.
                        byte buf[] = new byte[64];
                        try (InputStream inputStream = new FileInputStream(oldVersionFn)) {
                            int len = inputStream.read(buf);
                            oldVersion = new String(buf, 0, len);
                        }
                    } catch (Exception e) {
                        oldVersion = "";
                    }

                    // If needed, remove the old private.
                    if (!version.equals(oldVersion)) {
                        deleteRecursively(app_root_file);
                        app_root_file.mkdirs();
                        AssetExtract ae = new AssetExtract(TermOfServiceActivity.this);
                        // extractTar receives the asset name private.mp3 and the destination
                        // folder; its boolean result decides whether the new version is recorded.
                        boolean extracted = ae.extractTar("private.mp3", app_root_file.getAbsolutePath());
                        if (!extracted) {
                            TermOfServiceActivity.this.runOnUiThread(new ShowMessageRunnable(TermOfServiceActivity.this, "Could not extract private data."));
                            // After posting the failure message, the background thread waits up to
                            // one second on the activity's monitor. wait requires holding that
                            // monitor, hence the synchronized block, and an interrupt just ends
                            // the wait early.
                            synchronized (TermOfServiceActivity.this) {
                                try {
                                    TermOfServiceActivity.this.wait(1000);
                                } catch (InterruptedException e) {
                                }
                            }
                        }

                        // Write .nomedia, and the version only after a successful extraction.
                        try {
                            new File(app_root_file, ".nomedia").createNewFile();
                            // Because the version is written only on success, a failed extraction
                            // is retried on the next launch, as the stored version still differs.
                            if (extracted) {
                                FileOutputStream fos = new FileOutputStream(oldVersionFn);
                                fos.write(version.getBytes());
                                fos.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        // Waits for the first layout pass so buttonLayout has real dimensions. The listener
        // removes itself first so the reveal runs only once. The reveal grows from the top center:
        // a 300x80 layout gives cx 150, cy 0 and radius 80 over 1000 ms.
        binding.sectionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.sectionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                revealView(binding.buttonLayout, binding.buttonLayout.getWidth() / 2, 0, 1000, (float) binding.buttonLayout.getHeight());
            }
        });

        getApplicationContext().getSharedPreferences("MySavePref", MODE_PRIVATE);

        // Each switch starts disabled: the rows take the taps, and the switches only display
        // state.
        binding.secondSwitch.setEnabled(false);
        binding.bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once secondSwitch is checked.
                if (!binding.secondSwitch.isChecked()) {
                    // The row is disabled while the request is pending to block repeated taps;
                    // only the denial branch re-enables it. onSameThread delivers Dexter's
                    // callbacks on the calling UI thread, so the binding can be touched directly.
                    // Unlike LocationPermissionListener, this inline listener never calls
                    // showTutorial, so a row tap does not advance the tutorial.
                    binding.bodyLayout.setEnabled(false);
                    if (permissionDialog != null && permissionDialog.isShowing())
                        permissionDialog.cancel();
                    Dexter.withContext(TermOfServiceActivity.this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            binding.bodyLayout.setAlpha(.5f);
                            binding.bodyLayout.setEnabled(false);
                            binding.secondSwitch.setEnabled(true);
                            binding.secondSwitch.setChecked(true);
                            binding.secondSwitch.setEnabled(false);
                            if (canContinue() && termsAccepted)
                                revealView(binding.termsText, binding.termsText.getWidth() / 2, binding.termsText.getHeight() / 2, 400, (float) Math.hypot(binding.termsText.getWidth() / 2f, binding.termsText.getHeight() / 2f));
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            binding.bodyLayout.setEnabled(true);
                            binding.secondSwitch.setEnabled(true);
                            binding.secondSwitch.setChecked(false);
                            binding.secondSwitch.setEnabled(false);
                            if (response.isPermanentlyDenied()) {
                                showSettingsDialog(TermOfServiceActivity.this, TermOfServiceActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).onSameThread().check();
                }
            }
        });

        binding.thirdSwitch.setEnabled(false);
        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.thirdSwitch.isChecked()) {
                    binding.footerLayout.setEnabled(false);
                    if (permissionDialog != null && permissionDialog.isShowing())
                        permissionDialog.cancel();
                    // Write and read storage are requested together, and the report counts as a
                    // grant only if both are granted.
                    Dexter.withContext(TermOfServiceActivity.this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                binding.footerLayout.setAlpha(.5f);
                                binding.footerLayout.setEnabled(false);
                                binding.thirdSwitch.setEnabled(true);
                                binding.thirdSwitch.setChecked(true);
                                binding.thirdSwitch.setEnabled(false);
                                if (canContinue() && termsAccepted)
                                    revealView(binding.termsText, binding.termsText.getWidth() / 2, binding.termsText.getHeight() / 2, 400, (float) Math.hypot(binding.termsText.getWidth() / 2f, binding.termsText.getHeight() / 2f));


                            } else {
                                binding.footerLayout.setEnabled(true);
                                binding.thirdSwitch.setEnabled(true);
                                binding.thirdSwitch.setChecked(false);
                                binding.thirdSwitch.setEnabled(false);
                            }
                            // Unlike StoragePermissionListener, no tutorial step follows here when
                            // nothing is permanently denied.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog(TermOfServiceActivity.this, TermOfServiceActivity.this);
                            }
                        }


                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).onSameThread().check();
                }
            }
        });
        binding.firstSwitch.setEnabled(false);
        binding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.firstSwitch.isChecked()) {
                    binding.headerLayout.setEnabled(false);
                    if (permissionDialog != null && permissionDialog.isShowing())
                        permissionDialog.cancel();
                    // Same flow as the location row, for CAMERA and the header row, again without
                    // advancing the tutorial.
                    Dexter.withContext(TermOfServiceActivity.this).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            binding.headerLayout.setAlpha(.5f);
                            binding.headerLayout.setEnabled(false);
                            binding.firstSwitch.setEnabled(true);
                            binding.firstSwitch.setChecked(true);
                            binding.firstSwitch.setEnabled(false);
                            if (canContinue() && termsAccepted)
                                revealView(binding.termsText, binding.termsText.getWidth() / 2, binding.termsText.getHeight() / 2, 400, (float) Math.hypot(binding.termsText.getWidth() / 2f, binding.termsText.getHeight() / 2f));
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            binding.headerLayout.setEnabled(true);
                            binding.firstSwitch.setEnabled(true);
                            binding.firstSwitch.setChecked(false);
                            binding.firstSwitch.setEnabled(false);
                            if (response.isPermanentlyDenied()) {
                                showSettingsDialog(TermOfServiceActivity.this, TermOfServiceActivity.this);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).onSameThread().check();
                }
            }
        });


        // Syncs the rows with permissions that are already granted, for example on a relaunch,
        // dimming and locking each granted row.
        if (hasLocationPermission()) {
            binding.bodyLayout.setAlpha(.5f);
            binding.secondSwitch.setEnabled(true);
            binding.secondSwitch.setChecked(true);
            binding.secondSwitch.setEnabled(false);
            binding.bodyLayout.setEnabled(false);
        }
        if (hasStoragePermission()) {
            binding.footerLayout.setAlpha(.5f);
            binding.thirdSwitch.setEnabled(true);
            binding.thirdSwitch.setChecked(true);
            binding.thirdSwitch.setEnabled(false);
            binding.footerLayout.setEnabled(false);
        }

        if (hasCameraPermission()) {
            binding.headerLayout.setAlpha(.5f);
            binding.firstSwitch.setEnabled(true);
            binding.firstSwitch.setChecked(true);
            binding.firstSwitch.setEnabled(false);
            binding.headerLayout.setEnabled(false);
        }

        // Both views route to this activity's onClick. termsText falls through to the default case
        // there, so a tap on it only runs the reveal check.
        binding.agreeCheckBox.setOnClickListener(this);
        binding.termsText.setOnClickListener(this);

        // When anything is missing, all rows are disabled and the tutorial starts after 2000 ms;
        // the 1000 ms ticks are ignored. If everything is granted, no tutorial is started from
        // here.
        if (!hasLocationPermission() || !hasStoragePermission() || !hasCameraPermission()) {
            binding.bodyLayout.setEnabled(false);
            binding.footerLayout.setEnabled(false);
            binding.headerLayout.setEnabled(false);
            new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // not used
                }

                public void onFinish() {
                    showTutorial();
                }
            }.start();

        }
    }

    /**
     * Recomputed from live permission state on every call; it is true only when location, storage
     * write and camera are granted and the terms are accepted.
     */
    public boolean canContinue() {
        return hasLocationPermission() && hasStoragePermission() && hasCameraPermission() && termsAccepted;
    }

    /**
     * Builds a non-cancelable dialog, so the back key and outside taps do not close it and the
     * user must choose settings or cancel. The shown dialog is stored in
     * activity.permissionDialog, replacing any earlier reference. context supplies the strings and
     * the dialog theme, and every caller in this code passes the activity for both arguments.
     */
    public static void showSettingsDialog(TermOfServiceActivity activity, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(context.getString(R.string.need_permissions_required));
        builder.setMessage(context.getString(R.string.needs_permission_to_access_feature));
        builder.setPositiveButton(context.getString(R.string.go_to_settings), new OpenSettingsListener(activity));
        builder.setNegativeButton(context.getString(android.R.string.cancel), new CancelSettingsListener(activity));
        activity.permissionDialog = builder.show();
    }

    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked here, although the storage requests ask for read
     * access as well.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Disables all three rows so they cannot be tapped while a target is shown, then highlights
     * exactly one step. That step is the first missing item among location, storage and camera,
     * else the terms checkbox. Each target is non-cancelable, so the user must tap it. The tap
     * dismisses it and starts a request whose listener class calls showTutorial again, chaining
     * the steps.
     */
    public final void showTutorial() {
        binding.bodyLayout.setEnabled(false);
        binding.footerLayout.setEnabled(false);
        binding.headerLayout.setEnabled(false);
        if (!hasLocationPermission()) {
            TapTarget target = TapTarget.forView(binding.secondSwitch, getString(R.string.call_permission), getString(R.string.call_permission_desc));
            target.tintTarget(true);
            target.titleTextColor(2131099807);
            target.descriptionTextColor(2131099807);
            target.titleTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.descriptionTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.outerCircleAlpha(0.8f);
            target.titleTextSize(16);
            target.descriptionTextSize(14);
            target.drawShadow(true);
            target.cancelable(false);
            TapTargetView.showFor(TermOfServiceActivity.this, target, new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    view.dismiss(true);
                    // Skips the request if secondSwitch became checked while the target was
                    // showing.
                    if (!binding.secondSwitch.isChecked()) {
                        binding.bodyLayout.setEnabled(false);
                        if (permissionDialog != null && permissionDialog.isShowing())
                            permissionDialog.cancel();
                        Dexter.withContext(TermOfServiceActivity.this).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new LocationPermissionListener(TermOfServiceActivity.this)).onSameThread().check();
                    }
                }
            });
        } else if (!hasStoragePermission()) {
            TapTarget target = TapTarget.forView(binding.thirdSwitch, getString(R.string.storage_permission), getString(R.string.storage_permission_desc));
            target.tintTarget(true);
            target.titleTextColor(2131099807);
            target.descriptionTextColor(2131099807);
            target.titleTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.descriptionTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.outerCircleAlpha(0.8f);
            target.titleTextSize(16);
            target.descriptionTextSize(14);
            target.drawShadow(true);
            target.cancelable(false);
            TapTargetView.showFor(TermOfServiceActivity.this, target, new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    view.dismiss(true);
                    if (!binding.thirdSwitch.isChecked()) {
                        binding.footerLayout.setEnabled(false);
                        if (permissionDialog != null && permissionDialog.isShowing())
                            permissionDialog.cancel();
                        // StoragePermissionListener then chooses between the settings dialog and
                        // the next tutorial step.
                        Dexter.withContext(TermOfServiceActivity.this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new StoragePermissionListener(TermOfServiceActivity.this)).onSameThread().check();
                    }
                }
            });
        } else if (!hasCameraPermission()) {

            TapTarget target = TapTarget.forView(binding.firstSwitch, getString(R.string.media_permission), getString(R.string.media_permission_desc));
            target.tintTarget(true);
            target.titleTextColor(2131099807);
            target.descriptionTextColor(2131099807);
            target.titleTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.descriptionTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.outerCircleAlpha(0.8f);
            target.titleTextSize(16);
            target.descriptionTextSize(14);
            target.drawShadow(true);
            target.cancelable(false);
            TapTargetView.showFor(TermOfServiceActivity.this, target, new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    view.dismiss(true);

                    // Delegates to requestCameraPermission, which attaches
                    // CameraPermissionListener.
                    requestCameraPermission(TermOfServiceActivity.this);
                }
            });
        } else {

            TapTarget target = TapTarget.forView(binding.agreeCheckBox, getString(R.string.agree_terms), getString(R.string.agree_terms_desc));
            target.tintTarget(true);
            target.titleTextColor(2131099807);
            target.descriptionTextColor(2131099807);
            target.titleTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.descriptionTypeface(ResourcesCompat.getFont(TermOfServiceActivity.this, R.font.montserrat));
            target.outerCircleAlpha(0.8f);
            target.titleTextSize(16);
            target.descriptionTextSize(14);
            target.drawShadow(true);
            target.cancelable(false);
            TapTargetView.showFor(TermOfServiceActivity.this, target, new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    view.dismiss(true);

                    // requestCameraPermission requests nothing when firstSwitch is already
                    // checked, leaving only the dismissal.
                    requestCameraPermission(TermOfServiceActivity.this);
                }
            });
        }
    }

    //request for camera permission
    public static void requestCameraPermission(TermOfServiceActivity activity) {
        // Static and takes the activity explicitly, so it can be called from listener code. A
        // checked firstSwitch means no request is made.
        if (!activity.binding.firstSwitch.isChecked()) {
            activity.binding.headerLayout.setEnabled(false);
            if (activity.permissionDialog != null && activity.permissionDialog.isShowing())
                activity.permissionDialog.cancel();
            Dexter.withContext(activity).withPermission(Manifest.permission.CAMERA).withListener(new CameraPermissionListener(activity)).onSameThread().check();
        }
    }

    /**
     * Only forwards to the superclass; this screen reacts to permission results through the Dexter
     * listeners instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Dispatches on view id. After any case, termsText is revealed if canContinue holds, so
     * ticking the checkbox with all permissions granted shows it immediately.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_checkBox:
                // Unchecking hides termsText at once. Checking relies on the reveal that follows
                // the switch statement.
                if (!termsAccepted) {
                    binding.agreeCheckBox.setChecked(true);
                    termsAccepted = true;
                } else {
                    binding.agreeCheckBox.setChecked(false);
                    termsAccepted = false;
                    binding.termsText.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.button_continue:
                // Builds a folder named after app_name under the public Documents directory, then
                // two subfolders inside it. mkdir creates only one level, so the parent must be
                // made before them.
                String app_root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + getResources().getString(R.string.app_name);
                File phoneOS_init_path = new File(app_root);
                if (!phoneOS_init_path.exists()) {
                    phoneOS_init_path.mkdir();
                }

                String system_content_path = app_root + "/" + getString(R.string.SYSTEM_CONTENT);
                phoneOS_init_path = new File(system_content_path);
                if (!phoneOS_init_path.exists()) {
                    phoneOS_init_path.mkdir();
                }

                String p2p_path = app_root + "/" + getString(R.string.p2p);
                phoneOS_init_path = new File(p2p_path);
                if (!phoneOS_init_path.exists()) {
                    phoneOS_init_path.mkdir();
                }

                // finish removes this screen from the back stack, and overridePendingTransition
                // right after startActivity applies the fade to the switch.
                startActivity(new Intent(this, RegisterHardware.class));
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                break;
            default:

                break;
        }

        if (canContinue())
            revealView(binding.termsText, binding.termsText.getWidth() / 2, binding.termsText.getHeight() / 2, 400, (float) Math.hypot(binding.termsText.getWidth() / 2f, binding.termsText.getHeight() / 2f));
    }
}
