package com.project.mag.activities.scans;

import android.content.DialogInterface;

/**
 * Whenever the similarity warning is dismissed, resumes processing in scanDataManager and puts the
 * buttons back into their idle state.
 */
class SimilarityWarningDismissListener implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.scanDataManager.resumeProcessing();
        activity.buttonManager.showIdleState();
    }

    public SimilarityWarningDismissListener(ScanActivity activity) {
        this.activity = activity;
    }
}
