/*
 * Runnable that switches the owning activity's buttons to the scanning state, but only when its
 * scan field holds more than one line. It works for either a gb or a stretch submit task.
 */
package com.project.mag.activities.scans;

public final class SubmitCheckRunnable implements Runnable {
    public final Object obj;
    public final int action;

    /**
     * Each constructor fixes action, 0 for SubmitGbAsync and 1 for SubmitStretchAsync, so the cast
     * in run() always matches the stored object.
     */
    public SubmitCheckRunnable(ScanActivity.SubmitGbAsync asyncTaskGb){
        action = 0;
        this.obj = asyncTaskGb;
    }

    public SubmitCheckRunnable(ScanActivity.SubmitStretchAsync asyncTaskStretch){
        action = 1;
        this.obj = asyncTaskStretch;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0:
                ScanActivity.SubmitGbAsync asyncTaskGb = (ScanActivity.SubmitGbAsync) obj;
                // With zero or one line nothing changes. A count of 2 shows the scanning state.
                if(asyncTaskGb.activity.scanField.getLineCount() > 1){
                    asyncTaskGb.activity.buttonManager.showScanningState();
                }
                break;

            default:
                ScanActivity.SubmitStretchAsync asyncTaskStretch = (ScanActivity.SubmitStretchAsync) obj;
                if(asyncTaskStretch.activity.scanField.getLineCount() > 1){
                    asyncTaskStretch.activity.buttonManager.showScanningState();
                }
                break;
        }
    }
}
