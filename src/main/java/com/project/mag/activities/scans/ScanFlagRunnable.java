package com.project.mag.activities.scans;

/**
 * Both branches set armed to true, so the action value does not change the effect.
 */
public final class ScanFlagRunnable implements Runnable {
    public final ScanActivity activity;
    public final int action;

    public ScanFlagRunnable(ScanActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0:

                activity.scanDataManager.armed = true;

                break;

            default:

                activity.scanDataManager.armed = true;

                break;
        }
    }
}
