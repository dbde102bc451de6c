/*
 * Closes a CustomSnackbar from a click. The listener holds the snackbar and an index, both final
 * and set once in the constructor. On each click it branches on the index, then calls dismiss on
 * the object that CustomSnackbar keeps in its own snackbar field. All branches make that same
 * call.
 */
package com.project.mag.activities;

import android.view.View;

import com.project.mag.utils.CustomSnackbar;

public final class SnackbarDismissListener implements View.OnClickListener {

    /**
     * Only picks a branch; cases cover 0 through 28, and values outside that range, such as 29 or
     * -1, reach default with the same result.
     */
    public final int index;
    /**
     * Read on every click, so it must be non-null by then; a null wrapper or a null inner snackbar
     * makes onClick throw NullPointerException.
     */
    public final CustomSnackbar snackbar;

    public SnackbarDismissListener(CustomSnackbar snackbar, int index) {
        this.index = index;
        this.snackbar = snackbar;
    }

    /**
     * The clicked View is never read, so one instance can be attached to several views and each
     * click closes the same snackbar.
     */
    @Override
    public final void onClick(View v) {
        // Each numbered case ends in break, so exactly one dismiss call runs per click, whatever
        // the index.
        switch (index) {
            case 0:
                snackbar.snackbar.dismiss();
                break;
            case 1:
                snackbar.snackbar.dismiss();
                break;
            case 2:
                snackbar.snackbar.dismiss();
                break;
            case 3:
                snackbar.snackbar.dismiss();
                break;
            case 4:
                snackbar.snackbar.dismiss();
                break;
            case 5:
                snackbar.snackbar.dismiss();
                break;
            case 6:
                snackbar.snackbar.dismiss();
                break;
            case 7:
                snackbar.snackbar.dismiss();
                break;
            case 8:
                snackbar.snackbar.dismiss();
                break;
            case 9:
                snackbar.snackbar.dismiss();
                break;
            case 10:
                snackbar.snackbar.dismiss();
                break;
            case 11:
                snackbar.snackbar.dismiss();
                break;
            case 12:
                snackbar.snackbar.dismiss();
                break;
            case 13:
                snackbar.snackbar.dismiss();
                break;
            case 14:
                snackbar.snackbar.dismiss();
                break;
            case 15:
                snackbar.snackbar.dismiss();
                break;
            case 16:
                snackbar.snackbar.dismiss();
                break;
            case 17:
                snackbar.snackbar.dismiss();
                break;
            case 18:
                snackbar.snackbar.dismiss();
                break;
            case 19:
                snackbar.snackbar.dismiss();
                break;
            case 20:
                snackbar.snackbar.dismiss();
                break;
            case 21:
                snackbar.snackbar.dismiss();
                break;
            case 22:
                snackbar.snackbar.dismiss();
                break;
            case 23:
                snackbar.snackbar.dismiss();
                break;
            case 24:
                snackbar.snackbar.dismiss();
                break;
            case 25:
                snackbar.snackbar.dismiss();
                break;
            case 26:
                snackbar.snackbar.dismiss();
                break;
            case 27:
                snackbar.snackbar.dismiss();
                break;
            case 28:
                snackbar.snackbar.dismiss();
                break;
            // Default is the last branch and needs no break, since control leaves the switch after
            // it either way.
            default:
                snackbar.snackbar.dismiss();
        }
    }
}
