/*
 * Shows a short CustomSnackbar with the given message, anchored to sectionLayout, with an OK
 * action handled by SnackbarDismissListener. It is a Runnable so the background extraction code
 * can post it with runOnUiThread.
 */
package com.project.mag.activities;

import com.google.android.material.snackbar.Snackbar;
import com.project.mag.R;
import com.project.mag.utils.CustomSnackbar;

class ShowMessageRunnable implements Runnable {
    @Override
    public void run() {

        CustomSnackbar customSnackbar = new CustomSnackbar(
                activity, activity.binding.sectionLayout,
                message,
                Snackbar.LENGTH_SHORT);
        String actionTitle = activity.getResources().getString(R.string.ok);

        customSnackbar.snackbar.setAction(actionTitle, new SnackbarDismissListener(customSnackbar, 19));
        customSnackbar.snackbar.show();

    }

    public final TermOfServiceActivity activity;
    public final String message;

    public ShowMessageRunnable(TermOfServiceActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
}
