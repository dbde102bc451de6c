/*
 * Handles the similarity warning for the captured details. First and close clicks only dismiss it.
 * The third click pauses processing, submits the details anyway, as a stretch when z is true and
 * as gb otherwise, and then dismisses the active dialog if there is one.
 */
package com.project.mag.activities.scans;

import com.project.mag.dialog.Dialog;
import com.project.mag.models.scan.RepeatSimilarityDetails;

class SimilarityWarningClickListener implements Dialog.OnClickListener {
    public final ScanActivity activity;
    public final boolean z;
    public final RepeatSimilarityDetails repeatSimilarityDetails;

    @Override
    public void onFirstClick() {
        activity.activeDialog.dismiss();
    }

    @Override
    public void onThirdClick() {
        ScanActivity scanActivity = this.activity;
        // Running stays false after the submission, because this method never sets it back.
        scanActivity.scanDataManager.running = false;
        if (z) {
            scanActivity.scanField.submitStretch(repeatSimilarityDetails);
        } else {
            scanActivity.scanField.submitGb(repeatSimilarityDetails);
        }

        // activeDialog is read again after the submission and checked for null before it is
        // dismissed.
        android.app.Dialog dialog2 = this.activity.activeDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    @Override
    public void onCloseClick() {
        activity.activeDialog.dismiss();
    }

    public SimilarityWarningClickListener(ScanActivity activity, boolean z, RepeatSimilarityDetails repeatSimilarityDetails) {
        this.activity = activity;
        this.z = z;
        this.repeatSimilarityDetails = repeatSimilarityDetails;
    }

    @Override
    public void onToggleClick(boolean z) {
    }
}
