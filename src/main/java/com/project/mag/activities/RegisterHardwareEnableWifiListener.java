/*
 * Implements WifiHandler's EnableWifi callback for RegisterHardware by opening the system Wi-Fi
 * panel.
 */
package com.project.mag.activities;

import android.content.Intent;

import com.project.mag.communications.WifiHandler;

class RegisterHardwareEnableWifiListener implements WifiHandler.EnableWifi {
   public final RegisterHardware activity;

   public RegisterHardwareEnableWifiListener(RegisterHardware activity) {
      this.activity = activity;
   }

   /**
    * The panel's result returns to RegisterHardware under code 0, the same code the Help and
    * Location panels use.
    */
   @Override
   public void onEnableRequested() {
      // Opens the system Wi-Fi settings panel under request code 0.
      this.activity.startActivityForResult(new Intent("android.settings.panel.action.WIFI"), 0);
   }
}
