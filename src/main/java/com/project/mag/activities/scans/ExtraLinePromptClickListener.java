/*
 * Handles the prompt that offers an extra scan line, using the details captured when the listener
 * was built. The first click returns to idle and reinitialises the scan field. The third click
 * cancels this dialog and opens the analysis dialog with true for those details. Close only
 * returns to idle.
 */
package com.project.mag.activities.scans;

import com.project.mag.dialog.Dialog;
import com.project.mag.models.scan.RepeatSimilarityDetails;

class ExtraLinePromptClickListener implements Dialog.OnClickListener {
    public final ScanActivity activity;
    public final RepeatSimilarityDetails repeatSimilarityDetails;

    @Override
    public void onFirstClick() {
        activity.buttonManager.showIdleState();
        activity.activeDialog.dismiss();
        activity.initScanField();
    }

    @Override
    public void onThirdClick() {
        activity.activeDialog.cancel();
        ScanActivity.showAnalyzeDialog(activity, true, repeatSimilarityDetails);
    }

    @Override
    public void onCloseClick() {
        activity.buttonManager.showIdleState();
        activity.activeDialog.dismiss();
    }

    public ExtraLinePromptClickListener(ScanActivity activity, RepeatSimilarityDetails repeatSimilarityDetails) {
        this.activity = activity;
        this.repeatSimilarityDetails = repeatSimilarityDetails;
    }

    @Override
    public void onToggleClick(boolean z) {
    }
}
