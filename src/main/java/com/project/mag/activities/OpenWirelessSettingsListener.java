/*
 * Dialog button handler that takes the user from a ScanPage dialog to the system wireless
 * settings.
 */
package com.project.mag.activities;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
   public final ScanPage page;

   public OpenWirelessSettingsListener(ScanPage page) {
      this.page = page;
   }

   /**
    * Cancels the dialog, then opens the system wireless settings.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      // Plain startActivity, so no result comes back to the page.
      this.page.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
   }
}
