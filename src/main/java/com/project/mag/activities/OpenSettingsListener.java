/*
 * Positive button of the settings dialog: closes the dialog and opens this app's system details
 * screen through a package URI built from the package name. It is started for a result, so
 * returning triggers onActivityResult, which rechecks each permission.
 */
package com.project.mag.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 40);
    }

    public final TermOfServiceActivity activity;

    public OpenSettingsListener(TermOfServiceActivity activity) {
        this.activity = activity;
    }
}
