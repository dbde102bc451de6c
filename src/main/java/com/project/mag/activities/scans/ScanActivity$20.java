package com.project.mag.activities.scans;

import android.content.DialogInterface;

class ScanActivity$20 implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs however the dialog is closed: processing resumes and the buttons are refreshed.
        activity.scanDataManager.resumeProcessing();
        activity.buttonManager.showIdleState();
    }

    public ScanActivity$20(ScanActivity activity) {
        this.activity = activity;
    }
}
