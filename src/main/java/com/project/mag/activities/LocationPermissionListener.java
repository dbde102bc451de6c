/*
 * Handles the result of a Dexter fine-location permission request made from the tutorial in
 * TermOfServiceActivity. A grant dims and locks bodyLayout, checks secondSwitch, and reveals
 * termsText when canContinue and termsAccepted hold. It then calls showTutorial so the next
 * missing permission is highlighted. A denial re-enables bodyLayout for another try. It mirrors
 * CameraPermissionListener and differs only in the row and switch it updates.
 */
package com.project.mag.activities;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class LocationPermissionListener implements PermissionListener {

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.binding.bodyLayout.setAlpha(.5f);
        activity.binding.bodyLayout.setEnabled(false);
        // Enabling the switch briefly lets its checked state be set while it otherwise stays
        // locked against user toggling.
        activity.binding.secondSwitch.setEnabled(true);
        activity.binding.secondSwitch.setChecked(true);
        activity.binding.secondSwitch.setEnabled(false);
        if (activity.canContinue() && activity.termsAccepted)
            activity.revealView(activity.binding.termsText, activity.binding.termsText.getWidth() / 2, activity.binding.termsText.getHeight() / 2, 400, (float) Math.hypot(activity.binding.termsText.getWidth() / 2f, activity.binding.termsText.getHeight() / 2f));
        activity.showTutorial();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        activity.binding.bodyLayout.setEnabled(true);
        activity.binding.secondSwitch.setEnabled(true);
        activity.binding.secondSwitch.setChecked(false);
        activity.binding.secondSwitch.setEnabled(false);
        if (response.isPermanentlyDenied()) {
            TermOfServiceActivity.showSettingsDialog(activity, activity);
        } else {
            activity.showTutorial();
        }
    }


    public final TermOfServiceActivity activity;

    public LocationPermissionListener(TermOfServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // No rationale is shown; the request simply proceeds to the system prompt.
        token.continuePermissionRequest();
    }
}
