/*
 * When WifiHandler asks for Wi-Fi to be enabled, opens the system Wi-Fi settings panel from the
 * Help activity it was built with, using request code 0.
 */
package com.project.mag.activities;

import android.content.Intent;
import android.provider.Settings;

import com.project.mag.communications.WifiHandler;

class HelpEnableWifiListener implements WifiHandler.EnableWifi {

        public final Help activity;

        public HelpEnableWifiListener(Help activity) {
            this.activity = activity;
        }

        @Override
        public void onEnableRequested() {
            final Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            activity.startActivityForResult(panelIntent, 0);
        }
    }
