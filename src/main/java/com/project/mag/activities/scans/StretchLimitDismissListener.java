/*
 * When the stretch limit prompt is dismissed, sets scanDataManager.running to true directly,
 * without calling resumeProcessing or changing the buttons.
 */
package com.project.mag.activities.scans;

import android.content.DialogInterface;

class StretchLimitDismissListener implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.scanDataManager.running = true;
    }

    public StretchLimitDismissListener(ScanActivity activity) {
        this.activity = activity;
    }
}
