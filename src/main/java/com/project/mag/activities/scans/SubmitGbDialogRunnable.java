/*
 * Runs after a gb submission and chooses the next dialog from the current lines, first dismissing
 * any active dialog. With one line or none it shows the similarity warning. With more lines it
 * shows the analysis dialog, except when the field has exactly one line count, a spread that is
 * not small and the UNIQUE_LGB type; in that case it offers an extra line instead.
 */
package com.project.mag.activities.scans;

import android.app.Dialog;

import com.project.mag.R;
import com.project.mag.dialog.InputDialog;
import com.project.mag.models.scan.ScanConfig;

class SubmitGbDialogRunnable implements Runnable {
    public final ScanActivity.SubmitGbAsync task;

    public SubmitGbDialogRunnable(ScanActivity.SubmitGbAsync task) {
        this.task = task;
    }

    @Override
    public void run() {
        Dialog dialog = task.activity.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The line list size decides between warning and analysis. A size of 1 or 0 goes to the
        // warning with false.
        if (task.activity.scanField.getCurrentLines().lines.size() <= 1) {
            ScanActivity scanActivity = task.activity;
            ScanActivity.showSimilarityWarning(scanActivity, false, scanActivity.similarityDetails);
        } else if (task.activity.scanField.getLineCount() != 1
                || task.activity.scanField.isSpreadSmall(task.activity.scanField.getCurrentLines())
                || task.activity.scanType != ScanConfig.ScanType.UNIQUE_LGB) {
            // Reached when any one check fails, for example a getLineCount() of 2, a small spread,
            // or a type other than UNIQUE_LGB.
            ScanActivity scanActivity = task.activity;
            ScanActivity.showAnalyzeDialog(scanActivity, false, scanActivity.similarityDetails);
        } else {
            // The extra-line offer has its own listener. The third click dismisses it and opens
            // the analysis dialog, the first click dismisses it and reinitialises the field, and
            // close does nothing. No dismiss listener is set on this dialog.
            task.activity.activeDialog = new InputDialog(task.activity);
            task.activity.activeDialog.setDescription(task.activity.getString(R.string.shot_rec_addl_line));
            task.activity.activeDialog.setInputFieldVisible(false);
            task.activity.activeDialog.setInputVisible(false);
            task.activity.activeDialog.clickListener = new com.project.mag.dialog.Dialog.OnClickListener() {
                @Override
                public void onToggleClick(boolean z) {
                }

                @Override
                public void onThirdClick() {
                    task.activity.activeDialog.dismiss();
                    ScanActivity scanActivity = task.activity;
                    ScanActivity.showAnalyzeDialog(scanActivity, false, scanActivity.similarityDetails);
                }

                @Override
                public void onFirstClick() {
                    task.activity.activeDialog.dismiss();
                    task.activity.initScanField();
                }

                @Override
                public void onCloseClick() {
                }
            };
            task.activity.activeDialog.show();
        }
    }
}
