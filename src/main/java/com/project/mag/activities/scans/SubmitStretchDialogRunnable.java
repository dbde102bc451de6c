/*
 * Runs after a stretch submission and chooses the follow-up dialog from the current lines, after
 * dismissing any active dialog. With one line or none it shows the similarity warning with true.
 * With more lines, a UNIQUE_LGB scan whose line count is 1 goes through three checks in order: an
 * out-of-range sample, a stretch above Constants.maxStretch, and a spread that is not small. Each
 * check, if it applies, pauses processing, replaces activeDialog and returns. Otherwise the
 * analysis dialog opens with true.
 */
package com.project.mag.activities.scans;

import android.app.Dialog;

import com.project.mag.R;
import com.project.mag.dialog.InfoDialog;
import com.project.mag.dialog.InputDialog;
import com.project.mag.models.scan.RepeatSimilarityDetails;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.models.scan.ScanField;
import com.project.mag.models.scan.ScanParams;
import com.project.mag.utils.Constants;

class SubmitStretchDialogRunnable implements Runnable {
    public final ScanActivity.SubmitStretchAsync task;

    public SubmitStretchDialogRunnable(ScanActivity.SubmitStretchAsync task) {
        this.task = task;
    }

    @Override
    public void run() {
        ScanActivity activity = task.activity;
        Dialog dialog = activity.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.scanField.getCurrentLines().lines.size() > 1) {
            if (activity.scanField.getLineCount() == 1 && activity.scanType == ScanConfig.ScanType.UNIQUE_LGB) {
                // Checked first, so an out-of-range sample takes this path even when the stretch
                // is also above the limit.
                if (activity.scanField.hasOutOfRangeSample(activity.similarityDetails.params)) {
                    // The dialog dismissed at the top is still held in activeDialog. Here it is
                    // dismissed and the field is set to null before a new dialog is built.
                    Dialog previous = activity.activeDialog;
                    if (previous != null) {
                        previous.dismiss();
                        activity.activeDialog = null;
                    }
                    // Processing is paused first. The info dialog is made non-cancelable, so back
                    // or an outside touch won't close it, and only its submit listener ends it.
                    activity.scanDataManager.running = false;
                    (activity.activeDialog = new InfoDialog(activity)).setCancelable(false);
                    activity.activeDialog.setIconResource(android.R.drawable.ic_dialog_alert);
                    activity.activeDialog.setDescription(activity.getString(2131951943));
                    activity.activeDialog.setMessage(activity.getString(2131952205));
                    com.project.mag.dialog.Dialog infoDialog = activity.activeDialog;
                    infoDialog.onSubmitClickListener = new ScanDialogClickListener(activity, 0);
                    infoDialog.show();
                    return;
                }
                ScanParams params = activity.similarityDetails.params;
                // The comparison is strict, so a stretch equal to Constants.maxStretch passes on
                // to the spread check.
                if (params.stretch > Constants.maxStretch) {
                    Dialog previous = activity.activeDialog;
                    if (previous != null) {
                        previous.dismiss();
                        activity.activeDialog = null;
                    }
                    activity.scanDataManager.running = false;
                    InputDialog inputDialog = new InputDialog(activity);
                    activity.activeDialog = inputDialog;
                    inputDialog.setDescription(activity.getString(2131952130));
                    activity.activeDialog.setInputFieldVisible(false);
                    activity.activeDialog.setInputVisible(false);
                    activity.activeDialog.setActionVisible(true);
                    activity.activeDialog.setCancelText(activity.getString(2131951774));
                    activity.activeDialog.setSecondaryText(activity.getString(2131952208));
                    // StretchLimitDismissListener turns processing back on when dismissed.
                    // StretchLimitClickListener either reinitialises the field or opens gb analysis.
                    activity.activeDialog.setOnDismissListener(new StretchLimitDismissListener(activity));
                    com.project.mag.dialog.Dialog stretchDialog = activity.activeDialog;
                    stretchDialog.clickListener = new StretchLimitClickListener(activity);
                    stretchDialog.show();
                    return;
                }
                ScanField scanField = activity.scanField;
                // When the spread is not small, an extra line is offered. ExtraLinePromptClickListener
                // captures the details now and can go on to stretch analysis.
                if (!scanField.isSpreadSmall(scanField.getCurrentLines())) {
                    RepeatSimilarityDetails details = activity.similarityDetails;
                    activity.scanDataManager.running = false;
                    InputDialog inputDialog = new InputDialog(activity);
                    activity.activeDialog = inputDialog;
                    inputDialog.setDescription(activity.getString(R.string.shot_rec_addl_line));
                    activity.activeDialog.setInputFieldVisible(false);
                    activity.activeDialog.setInputVisible(false);
                    activity.activeDialog.setActionVisible(true);
                    activity.activeDialog.setOnDismissListener(new ExtraLinePromptDismissListener(activity));
                    com.project.mag.dialog.Dialog lineDialog = activity.activeDialog;
                    lineDialog.clickListener = new ExtraLinePromptClickListener(activity, details);
                    lineDialog.show();
                    return;
                }
            }
            // Reached for multi-line scans that are not single-line UNIQUE_LGB, or that pass all
            // three checks.
            ScanActivity.showAnalyzeDialog(activity, true, activity.similarityDetails);
        } else {
            // The same warning as the gb path, but called with true instead of false.
            ScanActivity.showSimilarityWarning(activity, true, activity.similarityDetails);
        }
    }
}
