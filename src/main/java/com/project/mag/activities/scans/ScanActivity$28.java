package com.project.mag.activities.scans;

import android.content.DialogInterface;

class ScanActivity$28 implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Unlike the other dismiss listeners, this one sets processingEnabled directly instead of
        // calling resumeProcessing.
        activity.buttonManager.refreshButtons();
        activity.scanDataManager.processingEnabled = true;
    }

    public ScanActivity$28(ScanActivity activity) {
        this.activity = activity;
    }
}
