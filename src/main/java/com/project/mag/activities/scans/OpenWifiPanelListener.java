/*
 * Responds to a Wi-Fi enable request by opening the system Wi-Fi settings panel. The result
 * returns to the activity's onActivityResult with request code 0.
 */
package com.project.mag.activities.scans;

import android.content.Intent;

import com.project.mag.communications.WifiHandler;

class OpenWifiPanelListener implements WifiHandler.EnableWifi {
    public final ScanActivity activity;

    public OpenWifiPanelListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnableRequested() {
        activity.startActivityForResult(new Intent("android.settings.panel.action.WIFI"), 0);
    }
}
