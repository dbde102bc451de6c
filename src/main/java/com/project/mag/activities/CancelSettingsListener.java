/*
 * Cancel button of the permissions settings dialog: closes the dialog and resumes the step-by-step
 * tutorial on the activity given at construction.
 */
package com.project.mag.activities;

import android.content.DialogInterface;

class CancelSettingsListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.showTutorial();
    }

    public final TermOfServiceActivity activity;

    public CancelSettingsListener(TermOfServiceActivity activity) {
        this.activity = activity;
    }
}
