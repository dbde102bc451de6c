/*
 * Dialog button handler that only cancels the dialog it is given; the ScanPage argument is not
 * kept.
 */
package com.project.mag.activities;

import android.content.DialogInterface;

class CancelWirelessSettingsListener implements DialogInterface.OnClickListener {

   public CancelWirelessSettingsListener(ScanPage page) {
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
