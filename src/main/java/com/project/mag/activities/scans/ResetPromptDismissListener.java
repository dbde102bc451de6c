package com.project.mag.activities.scans;

import android.content.DialogInterface;

/**
 * Whenever the reset prompt is dismissed, resumes processing in scanDataManager and returns the
 * buttons to their idle state.
 */
class ResetPromptDismissListener implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.scanDataManager.resumeProcessing();
        activity.buttonManager.showIdleState();
    }

    public ResetPromptDismissListener(ScanActivity activity) {
        this.activity = activity;
    }
}
