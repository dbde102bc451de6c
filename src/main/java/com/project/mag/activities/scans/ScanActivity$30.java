package com.project.mag.activities.scans;

import android.content.DialogInterface;

class ScanActivity$30 implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Any way of dismissing turns processing back on. The buttons are not refreshed here.
        activity.scanDataManager.running = true;
    }

    public ScanActivity$30(ScanActivity activity) {
        this.activity = activity;
    }
}
