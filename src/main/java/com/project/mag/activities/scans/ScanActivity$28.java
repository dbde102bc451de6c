package com.project.mag.activities.scans;

import android.content.DialogInterface;

class ScanActivity$28 implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Unlike the other dismiss listeners, this one sets running directly instead of
        // calling resumeProcessing.
        activity.buttonManager.showIdleState();
        activity.scanDataManager.running = true;
    }

    public ScanActivity$28(ScanActivity activity) {
        this.activity = activity;
    }
}
