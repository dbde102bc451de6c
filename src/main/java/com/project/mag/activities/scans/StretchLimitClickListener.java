/*
 * Handles the prompt shown when the stretch exceeds Constants.maxStretch. The first click
 * reinitialises the scan field and dismisses the prompt. The third click dismisses it and opens
 * the analysis dialog with false. Close only dismisses it.
 */
package com.project.mag.activities.scans;

import com.project.mag.dialog.Dialog;

class StretchLimitClickListener implements Dialog.OnClickListener {
    public final ScanActivity activity;

    @Override
    public void onFirstClick() {
        ScanActivity scanActivity = this.activity;
        int constant = ScanActivity.zeroConstant;
        scanActivity.initScanField();
        this.activity.activeDialog.dismiss();
    }

    @Override
    public void onThirdClick() {
        this.activity.activeDialog.dismiss();
        ScanActivity scanActivity = this.activity;
        // Reads activity.similarityDetails at click time. ExtraLinePromptClickListener differs: it
        // keeps the details it was given when built.
        ScanActivity.showAnalyzeDialog(scanActivity, false, scanActivity.similarityDetails);
    }

    @Override
    public void onCloseClick() {
        activity.activeDialog.dismiss();
    }

    public StretchLimitClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggleClick(boolean z) {
    }
}
