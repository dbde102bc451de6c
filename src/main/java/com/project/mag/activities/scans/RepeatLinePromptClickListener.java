/*
 * Handles the repeat-line prompt. First and close clicks only dismiss it. The third click pauses
 * processing, then either finishes the line if it is ready (z true) or tries to advance to the
 * next line (z false), and finally dismisses the active dialog.
 */
package com.project.mag.activities.scans;

import com.project.mag.dialog.Dialog;

class RepeatLinePromptClickListener implements Dialog.OnClickListener {
    public final ScanActivity activity;
    public final boolean z;

    @Override
    public void onFirstClick() {
        activity.activeDialog.dismiss();
    }

    @Override
    public void onThirdClick() {
        ScanActivity scanActivity = this.activity;
        scanActivity.scanDataManager.running = false;
        if (z) {
            scanActivity.scanField.finishLineIfReady();
        } else {
            scanActivity.scanField.tryAdvanceLine();
        }

        // activeDialog is read again after the scanField call and checked for null before it is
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

    public RepeatLinePromptClickListener(ScanActivity activity, boolean z) {
        this.activity = activity;
        this.z = z;
    }

    @Override
    public void onToggleClick(boolean z) {
    }
}
