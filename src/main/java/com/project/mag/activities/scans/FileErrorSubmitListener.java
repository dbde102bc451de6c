/*
 * On submit, closes the file error dialog and clears activity.fileErrorDialog, so that field is
 * null once the dialog is gone.
 */
package com.project.mag.activities.scans;

import com.project.mag.dialog.Dialog;

class FileErrorSubmitListener implements Dialog.OnSubmitClickListener {
    public final ScanActivity activity;

    @Override
    public void onSubmit() {
        activity.fileErrorDialog.dismiss();
        activity.fileErrorDialog = null;
    }

    public FileErrorSubmitListener(ScanActivity activity) {
        this.activity = activity;
    }
}
