/*
 * Handles the reset confirmation prompt. First and close clicks only dismiss it. The third click
 * resets the scan through resetScan2 and then dismisses the prompt.
 */
package com.project.mag.activities.scans;

import com.project.mag.dialog.Dialog;

class ResetPromptClickListener implements Dialog.OnClickListener {
    public final ScanActivity activity;

    @Override
    public void onFirstClick() {
        // No reset happens on this path, so the scan is unchanged apart from what the dismiss
        // listener does.
        activity.activeDialog.dismiss();
    }

    @Override
    public void onThirdClick() {
        ScanActivity scanActivity = this.activity;
        // running is held false while resetScan2 runs and the dialog closes, then set
        // back to true.
        scanActivity.scanDataManager.running = false;
        scanActivity.resetScan2();
        this.activity.activeDialog.dismiss();
        this.activity.scanDataManager.running = true;
    }

    @Override
    public void onCloseClick() {
        activity.activeDialog.dismiss();
    }

    public ResetPromptClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggleClick(boolean z) {
    }
}
