/*
 * Reacts to a Dexter multi-permission check made before recording. If every permission is granted
 * and scanPaused is true, it locks the settings, navigation and layout views and starts scanning,
 * after a countdown if the timer is enabled. If they are granted and scanPaused is false, it
 * unlocks those views, cancels the animation and resets the scan UI. A permanent denial also shows
 * a settings dialog. The views given to the constructor are passed on to startScanning,
 * resetScanUi and cancelAnimation.
 */
package com.project.mag.activities.scans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.project.mag.databinding.ActivityScanBinding;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.UiHandler;

import java.util.List;

class RecordingPermissionListener implements MultiplePermissionsListener {
    public final ScanActivity activity;
    public final View rootView;
    public final View view1;
    public final View view2;
    public final View view3;
    public final View view4;
    public final ImageView imageView;
    public final TextView textView;
    public final boolean animate;
    public final TextView timerView;

    public RecordingPermissionListener(ScanActivity activity, View rootView, View view1, View view2, View view3, View view4,
            ImageView imageView, TextView textView, boolean animate, TextView timerView) {
        this.activity = activity;
        this.rootView = rootView;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.imageView = imageView;
        this.textView = textView;
        this.animate = animate;
        this.timerView = timerView;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continues the request at once, without showing the user any rationale.
        permissionToken.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        ActivityScanBinding binding = activity.binding;
        // Granted plus paused leads to the start branch and granted but not paused leads to the
        // stop branch. If any permission is missing, neither branch runs.
        if (multiplePermissionsReport.areAllPermissionsGranted() && activity.scanPaused) {
            UiHandler.disableViews(binding.settingsButton, binding.infoButton, binding.saveButton, binding.backButton,
                    binding.scanTypeLayout, binding.scanOptionsLayout);
            activity.binding.scanModeSwitch.setClickable(false);
            UiHandler.disableViews(rootView, view1, view2, view3, view4, activity.binding.headerLayout,
                    activity.binding.footerLayout);

            if (activity.timerEnabled) {
                // Start/stop stays disabled during the countdown and is enabled again only in the
                // else branch of onFinished.
                UiHandler.disableViews(activity.binding.startStopButton);
                activity.startCountdown(imageView, textView, 3, 1, false, 320, new ScanActivity.AnimListener() {
                    @Override
                    public void onFinished() {
                        // When animate is set and gb is not finished, the UI is reset instead of
                        // scanning, and the start/stop button stays disabled.
                        if (animate && !activity.scanDataManager.gbFinished) {
                            activity.resetScanUi(imageView, rootView, view1, view2, view3, view4);
                        } else {
                            UiHandler.enableViews(activity.binding.startStopButton);

                            // SHOT scans skip startScanning but still start processing, in both
                            // the countdown path and the direct path.
                            if (activity.scanType != ScanConfig.ScanType.SHOT) {
                                activity.startScanning(imageView, rootView, view1, view2, timerView, view3, view4);
                            }

                            activity.scanDataManager.startProcessing();
                        }
                    }
                });
            } else {
                if (activity.scanType != ScanConfig.ScanType.SHOT) {
                    activity.startScanning(imageView, rootView, view1, view2, timerView, view3, view4);
                }

                activity.scanDataManager.startProcessing();
            }
        } else if (multiplePermissionsReport.areAllPermissionsGranted()) {
            UiHandler.enableViews(binding.settingsButton, binding.infoButton, binding.saveButton, binding.backButton,
                    binding.scanTypeLayout, binding.scanOptionsLayout);
            activity.binding.scanModeSwitch.setClickable(true);

            activity.cancelAnimation(textView, imageView);
            activity.resetScanUi(imageView, rootView, view1, view2, view3, view4);
        }

        // Checked on its own after the branches, so the settings dialog can appear whether or not
        // either branch ran.
        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
            ScanDataHandler.showSettingsDialog(activity.getApplicationContext());
        }
    }
}
