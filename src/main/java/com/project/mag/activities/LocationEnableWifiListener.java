/*
 * The same as the Help version, but for Location: when WifiHandler asks for Wi-Fi to be enabled,
 * it starts the system Wi-Fi settings panel from the given activity with request code 0.
 */
package com.project.mag.activities;

import android.content.Intent;
import android.provider.Settings;

import com.project.mag.communications.WifiHandler;

class LocationEnableWifiListener implements WifiHandler.EnableWifi {

        public final Location activity;

        public LocationEnableWifiListener(Location activity) {
            this.activity = activity;
        }

        @Override
        public void onEnableRequested() {
            final Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
            activity.startActivityForResult(panelIntent, 0);
        }
    }
