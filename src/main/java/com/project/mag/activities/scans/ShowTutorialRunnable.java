/*
 * Shows a tap-target tutorial over the scan screen and, when it ends, restores the screen's
 * controls and records that the tutorial was seen. Both listener paths make the activity's buttons
 * clickable and its sensitivity seek bar enabled again. They also store the ScanActivityLoaded
 * flag, plus firstLineScanLoaded for UNIQUE_LGB scans, then call loadPreferences. On cancel this
 * happens at once; on finish it is posted with a 200 ms delay.
 */
package com.project.mag.activities.scans;

import android.os.Handler;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.project.mag.models.scan.ScanConfig;

import java.util.ArrayList;

class ShowTutorialRunnable implements Runnable {
    public final ScanActivity activity;
    /**
     * Raw list handed unchanged to TapTargetSequence.targets, so its items are the tap targets
     * shown, in the order shown.
     */
    public final ArrayList targets;

    @Override
    public void run() {
        TapTargetSequence sequence = new TapTargetSequence(activity);
        ArrayList targets = this.targets;
        sequence.targets(targets);
        // Only cancel and finish have any effect; a cancel ends the sequence without
        // onSequenceFinish, so each path must restore the controls itself.
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget target) {
                ShowTutorialRunnable.this.activity.binding.menuButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.gridButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.colorButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.filterButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.viewModeButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.sensitivitySeekBar.setEnabled(true);
                ShowTutorialRunnable.this.activity.binding.startStopButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.undoButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.soundButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.clearButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.saveButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.backButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.settingsButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.infoButton.setClickable(true);
                ShowTutorialRunnable.this.activity.binding.helpButton.setClickable(true);
                // apply updates the in-memory preferences at once and writes to disk later, so
                // loadPreferences at the end of this method already sees the flag.
                ShowTutorialRunnable.this.activity.prefs.edit().putBoolean("ScanActivityLoaded", true).apply();
                ScanActivity activity = ShowTutorialRunnable.this.activity;
                // The first-line-scan flag is set only for UNIQUE_LGB scans; other scan types
                // leave it untouched.
                if (activity.scanType == ScanConfig.ScanType.UNIQUE_LGB) {
                    activity.prefs.edit().putBoolean("firstLineScanLoaded", true).apply();
                }
                // Called after the flags are stored, so the preferences it reads include them.
                ShowTutorialRunnable.this.activity.loadPreferences();
            }

            @Override
            public void onSequenceFinish() {
                ShowTutorialRunnable.this.activity.prefs.edit().putBoolean("ScanActivityLoaded", true).apply();
                ScanActivity activity = ShowTutorialRunnable.this.activity;
                if (activity.scanType == ScanConfig.ScanType.UNIQUE_LGB) {
                    activity.prefs.edit().putBoolean("firstLineScanLoaded", true).apply();
                }
                // The Handler is bound to the looper of the thread running this callback, and the
                // controls come back 200 ms after the last target closes rather than immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScanActivity activity = ShowTutorialRunnable.this.activity;
                        // running is set back to true only on the finish path, never on
                        // cancel.
                        activity.scanDataManager.running = true;
                        activity.binding.menuButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.gridButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.colorButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.filterButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.viewModeButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.sensitivitySeekBar.setEnabled(true);
                        ShowTutorialRunnable.this.activity.binding.startStopButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.undoButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.soundButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.clearButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.saveButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.backButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.settingsButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.infoButton.setClickable(true);
                        ShowTutorialRunnable.this.activity.binding.helpButton.setClickable(true);
                        // Same final step as the cancel path, after the running flag and the
                        // controls have been restored.
                        ShowTutorialRunnable.this.activity.loadPreferences();
                    }
                }, 200L);
            }

            // Steps need no handling, since controls stay disabled until the whole sequence ends.
            @Override
            public void onSequenceStep(TapTarget target, boolean targetClicked) {
            }
        });
        // start only begins the display; run returns while the targets are still showing, and the
        // listener above finishes the work.
        sequence.start();
    }

    public ShowTutorialRunnable(ScanActivity activity, ArrayList targets) {
        this.activity = activity;
        this.targets = targets;
    }
}
