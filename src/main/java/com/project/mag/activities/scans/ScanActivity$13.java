package com.project.mag.activities.scans;

import android.os.Handler;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.project.mag.models.scan.ScanConfig;

import java.util.ArrayList;

/**
 * Shows the onboarding tap-target sequence over the given targets. Finishing and cancelling both
 * make the scan screen controls usable again.
 */
class ScanActivity$13 implements Runnable {
    public final ScanActivity activity;
    public final ArrayList targets;

    @Override
    public void run() {
        // The sequence is built and started on whatever thread runs this Runnable.
        TapTargetSequence sequence = new TapTargetSequence(activity);
        ArrayList targets = this.targets;
        // Targets are shown in the order they sit in the list.
        sequence.targets(targets);
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget target) {
                ScanActivity$13.this.activity.binding.menuButton.setClickable(true);
                ScanActivity$13.this.activity.binding.gridButton.setClickable(true);
                ScanActivity$13.this.activity.binding.colorButton.setClickable(true);
                ScanActivity$13.this.activity.binding.filterButton.setClickable(true);
                ScanActivity$13.this.activity.binding.viewModeButton.setClickable(true);
                // The seek bar is switched with setEnabled, not setClickable like the buttons.
                ScanActivity$13.this.activity.binding.sensitivitySeekBar.setEnabled(true);
                ScanActivity$13.this.activity.binding.startStopButton.setClickable(true);
                ScanActivity$13.this.activity.binding.undoButton.setClickable(true);
                ScanActivity$13.this.activity.binding.soundButton.setClickable(true);
                ScanActivity$13.this.activity.binding.clearButton.setClickable(true);
                ScanActivity$13.this.activity.binding.saveButton.setClickable(true);
                ScanActivity$13.this.activity.binding.backButton.setClickable(true);
                ScanActivity$13.this.activity.binding.settingsButton.setClickable(true);
                ScanActivity$13.this.activity.binding.infoButton.setClickable(true);
                ScanActivity$13.this.activity.binding.helpButton.setClickable(true);
                // Cancel and finish pass the same keys, so both paths leave the same stored state.
                ScanActivity$13.this.activity.prefs.edit().putBoolean("ScanActivityLoaded", true).apply();
                ScanActivity activity = ScanActivity$13.this.activity;
                // The second key is passed only for UNIQUE_LGB scans.
                if (activity.scanType == ScanConfig.ScanType.UNIQUE_LGB) {
                    activity.prefs.edit().putBoolean("firstLineScanLoaded", true).apply();
                }
                // loadPreferences runs last, after the controls are clickable again.
                ScanActivity$13.this.activity.loadPreferences();
            }

            @Override
            public void onSequenceFinish() {
                ScanActivity$13.this.activity.prefs.edit().putBoolean("ScanActivityLoaded", true).apply();
                ScanActivity activity = ScanActivity$13.this.activity;
                if (activity.scanType == ScanConfig.ScanType.UNIQUE_LGB) {
                    activity.prefs.edit().putBoolean("firstLineScanLoaded", true).apply();
                }
                // Finishing waits 200 ms before re-enabling controls. new Handler() binds to the
                // calling thread's Looper, so this must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScanActivity activity = ScanActivity$13.this.activity;
                        // running is set back to true only on the finish path, never on
                        // cancel.
                        activity.scanDataManager.running = true;
                        activity.binding.menuButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.gridButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.colorButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.filterButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.viewModeButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.sensitivitySeekBar.setEnabled(true);
                        ScanActivity$13.this.activity.binding.startStopButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.undoButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.soundButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.clearButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.saveButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.backButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.settingsButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.infoButton.setClickable(true);
                        ScanActivity$13.this.activity.binding.helpButton.setClickable(true);
                        ScanActivity$13.this.activity.loadPreferences();
                    }
                }, 200L);
            }

            @Override
            public void onSequenceStep(TapTarget target, boolean targetClicked) {
            }
        });
        sequence.start();
    }

    public ScanActivity$13(ScanActivity activity, ArrayList targets) {
        this.activity = activity;
        this.targets = targets;
    }
}
