/*
 * Implements WifiHandler's EnableWifi callback for ScanPage by opening the system Wi-Fi panel.
 */
package com.project.mag.activities;

import android.content.Intent;

import com.project.mag.communications.WifiHandler;

class ScanPageEnableWifiListener implements WifiHandler.EnableWifi {
   public final ScanPage page;

   public ScanPageEnableWifiListener(ScanPage page) {
      this.page = page;
   }

   /**
    * Code 90 keeps this panel's result apart from the scan result that ScanPage receives under
    * 14131.
    */
   @Override
   public void onEnableRequested() {
      // Opens the system Wi-Fi settings panel under request code 90.
      this.page.startActivityForResult(new Intent("android.settings.panel.action.WIFI"), 90);
   }
}
