/*
 * Handles a confirmation dialog's submit on the live scan screen, with the effect chosen by the
 * action code fixed at construction. Action 0 restarts the scan in place: it resets the scan data
 * manager, disables the scan and flash icons, clears the activity's scan flags, resets the buffers
 * and dismisses the dialog. Any other action code releases the Wi-Fi handler, cancels the dialog
 * and ends the app.
 */
package com.project.mag.activities.scans;

import com.project.mag.application.MyApplication;
import com.project.mag.communications.WifiHandler;
import com.project.mag.dialog.Dialog;
import com.project.mag.utils.UiHandler;

public final class LiveScanDialogClickListener implements Dialog.OnSubmitClickListener {
    public final LiveScanActivity activity;
    public final int action;

    public LiveScanDialogClickListener(LiveScanActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSubmit() {
        // action is final, so a given listener instance takes the same branch on every submit.
        switch(action) {
            case 0:

                activity.scanDataManager.reset();

                UiHandler.disableViews(activity.binding.scanIcon, activity.binding.flashIcon);
                activity.binding.flashIcon.setImageResource(2131231032);

                // All four flags are cleared before resetBuffers() runs, so the restarted scan
                // starts with none of the previous run's state.
                activity.scanSuspended = false;
                activity.loadingShown = false;
                activity.scanFinished = false;
                activity.resumePending = false;

                activity.scanDataManager.resetBuffers();
                activity.activeDialog.dismiss();

                break;

            default:

                // Any action other than 0 lands here, such as 1 or -1.
                WifiHandler.getInstance(MyApplication.appContext).release();

                activity.activeDialog.cancel();

                activity.finishAffinity();
                // System.exit(0) ends the process, so the break below it is never reached.
                System.exit(0);

                break;
        }
    }
}
