/*
 * Dialog button handler that takes the user from a ScanPage dialog to the system airplane mode
 * settings.
 */
package com.project.mag.activities;

import android.content.DialogInterface;
import android.content.Intent;

class OpenAirplaneSettingsListener implements DialogInterface.OnClickListener {
   public final ScanPage page;

   public OpenAirplaneSettingsListener(ScanPage page) {
      this.page = page;
   }

   /**
    * Cancels the dialog, then opens the system airplane mode settings.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      // Plain startActivity, so no result comes back to the page.
      this.page.startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
   }
}
