/*
 * When the countdown animation finishes, makes the start/stop button usable again and starts
 * processing in scanDataManager.
 */
package com.project.mag.activities.scans;

import com.project.mag.utils.UiHandler;

class GbCountdownListener implements ScanActivity.AnimListener {
    public final ScanActivity activity;

    @Override
    public void onFinished() {
        UiHandler.enableViews(activity.binding.startStopButton);
        activity.scanDataManager.startProcessing();
    }

    public GbCountdownListener(ScanActivity activity) {
        this.activity = activity;
    }
}
