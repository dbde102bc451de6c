/*
 * Handles the combined result of the Dexter request for write and read external storage.
 * footerLayout is dimmed and locked and thirdSwitch checked only when both permissions are
 * granted; otherwise the row is re-enabled and the switch cleared. The choice between the settings
 * dialog and the tutorial runs after either branch. So a partial grant with one permission
 * permanently denied still opens the settings dialog.
 */
package com.project.mag.activities;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

class StoragePermissionListener implements MultiplePermissionsListener {

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Example: write granted but read denied fails this check and leaves thirdSwitch
        // unchecked.
        if (report.areAllPermissionsGranted()) {
            activity.binding.footerLayout.setAlpha(.5f);
            activity.binding.footerLayout.setEnabled(false);
            activity.binding.thirdSwitch.setEnabled(true);
            activity.binding.thirdSwitch.setChecked(true);
            activity.binding.thirdSwitch.setEnabled(false);
            if (activity.canContinue() && activity.termsAccepted)
                activity.revealView(activity.binding.termsText, activity.binding.termsText.getWidth() / 2, activity.binding.termsText.getHeight() / 2, 400, (float) Math.hypot(activity.binding.termsText.getWidth() / 2f, activity.binding.termsText.getHeight() / 2f));


        } else {
            activity.binding.footerLayout.setEnabled(true);
            activity.binding.thirdSwitch.setEnabled(true);
            activity.binding.thirdSwitch.setChecked(false);
            activity.binding.thirdSwitch.setEnabled(false);
        }
        // Otherwise the tutorial resumes at whichever step is still missing.
        if (report.isAnyPermissionPermanentlyDenied()) {
            TermOfServiceActivity.showSettingsDialog(activity, activity);
        } else {
            activity.showTutorial();
        }
    }

    public final TermOfServiceActivity activity;

    public StoragePermissionListener(TermOfServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
