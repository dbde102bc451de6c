/*
 * Handles the four buttons of the analysis dialog for one captured RepeatSimilarityDetails, acting
 * on the shared state of ScanActivity: scanDataManager.running, buttonManager, activeDialog and
 * scanField. Save and stop do the same thing: they pause processing, cancel the dialog and submit
 * the details, as a stretch when z is true and as gb otherwise. Start discards the last line while
 * paused and then turns processing back on.
 */
package com.project.mag.activities.scans;

import com.project.mag.dialog.Dialog;
import com.project.mag.models.scan.RepeatSimilarityDetails;

class AnalyzeDialogClickListener implements Dialog.OnAnalyzeDialogClickListener {
    public final ScanActivity activity;
    public final boolean z;
    public final RepeatSimilarityDetails repeatSimilarityDetails;

    @Override
    public void onStartAnalyze() {
        ScanActivity scanActivity = this.activity;
        scanActivity.scanDataManager.running = false;
        scanActivity.buttonManager.showIdleState();
        this.activity.activeDialog.dismiss();
        ScanActivity.removeLastLine(this.activity);
        this.activity.scanDataManager.running = true;
    }

    @Override
    public void onSaveAnalyze() {
        ScanActivity scanActivity = this.activity;
        scanActivity.scanDataManager.running = false;
        scanActivity.activeDialog.cancel();
        if (z) {
            this.activity.scanField.submitStretch(repeatSimilarityDetails);
        } else {
            this.activity.scanField.submitGb(repeatSimilarityDetails);
        }
    }

    @Override
    public void onStopAnalyze() {
        ScanActivity scanActivity = this.activity;
        scanActivity.scanDataManager.running = false;
        scanActivity.activeDialog.cancel();
        if (z) {
            this.activity.scanField.submitStretch(repeatSimilarityDetails);
        } else {
            this.activity.scanField.submitGb(repeatSimilarityDetails);
        }
    }

    @Override
    public void onCloseAnalyze() {
        // Closing only refreshes the buttons and dismisses, leaving running as it is.
        activity.buttonManager.showIdleState();
        activity.activeDialog.dismiss();
    }

    public AnalyzeDialogClickListener(ScanActivity activity, boolean z, RepeatSimilarityDetails repeatSimilarityDetails) {
        this.activity = activity;
        this.z = z;
        this.repeatSimilarityDetails = repeatSimilarityDetails;
    }
}
