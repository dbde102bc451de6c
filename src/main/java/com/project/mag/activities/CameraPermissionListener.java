/*
 * Handles the result of a Dexter camera permission request started from TermOfServiceActivity. A
 * grant dims and locks headerLayout and checks firstSwitch. It then reveals termsText if
 * canContinue and termsAccepted both hold, and calls showTutorial for the next step. A denial
 * re-enables headerLayout so it can be tapped again. All state lives in the activity passed to the
 * constructor.
 */
package com.project.mag.activities;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class CameraPermissionListener implements PermissionListener {

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.binding.headerLayout.setAlpha(.5f);
        activity.binding.headerLayout.setEnabled(false);
        // firstSwitch is enabled only around setChecked, so it stays locked against user toggling
        // and only permission results change it.
        activity.binding.firstSwitch.setEnabled(true);
        activity.binding.firstSwitch.setChecked(true);
        activity.binding.firstSwitch.setEnabled(false);
        if (activity.canContinue() && activity.termsAccepted)
            activity.revealView(activity.binding.termsText, activity.binding.termsText.getWidth() / 2, activity.binding.termsText.getHeight() / 2, 400, (float) Math.hypot(activity.binding.termsText.getWidth() / 2f, activity.binding.termsText.getHeight() / 2f));
        activity.showTutorial();
    }

    public final TermOfServiceActivity activity;

    public CameraPermissionListener(TermOfServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        activity.binding.headerLayout.setEnabled(true);
        activity.binding.firstSwitch.setEnabled(true);
        activity.binding.firstSwitch.setChecked(false);
        activity.binding.firstSwitch.setEnabled(false);
        if (response.isPermanentlyDenied()) {
            // A permanent denial opens the settings dialog instead of the tutorial. The tutorial
            // then resumes through the dialog's cancel button, or through onActivityResult after a
            // visit to settings.
            TermOfServiceActivity.showSettingsDialog(activity, activity);
        } else {
            activity.showTutorial();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
