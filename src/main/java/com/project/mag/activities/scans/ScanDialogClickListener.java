/*
 * Handles a dialog's submit on the scan screen, choosing its effect by the action code fixed at
 * construction. Action 0 arms the scan data manager, sets up the scan field and dismisses the
 * dialog. Any other code releases the Wi-Fi handler, cancels the dialog, finishes the activity's
 * task stack and exits the process.
 */
package com.project.mag.activities.scans;

import com.project.mag.application.MyApplication;
import com.project.mag.communications.WifiHandler;
import com.project.mag.dialog.Dialog;

public final class ScanDialogClickListener implements Dialog.OnSubmitClickListener {
    public final ScanActivity activity;
    public final int action;

    public ScanDialogClickListener(ScanActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSubmit() {
        switch(action) {
            case 0:

                // armed is already true when initScanField() runs.
                activity.scanDataManager.armed = true;
                activity.initScanField();
                activity.activeDialog.dismiss();

                break;

            default:

                WifiHandler.getInstance(MyApplication.appContext).release();

                activity.activeDialog.cancel();

                activity.finishAffinity();
                System.exit(0);

                break;
        }
    }
}
