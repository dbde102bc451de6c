package com.project.mag.activities.scans;

import android.content.DialogInterface;

class ExtraLinePromptDismissListener implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Unlike the other dismiss listeners, this one sets running directly instead of
        // calling resumeProcessing.
        activity.buttonManager.showIdleState();
        activity.scanDataManager.running = true;
    }

    public ExtraLinePromptDismissListener(ScanActivity activity) {
        this.activity = activity;
    }
}
