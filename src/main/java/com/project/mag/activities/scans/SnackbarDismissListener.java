/*
 * Dismisses the snackbar held inside a CustomSnackbar when a view is clicked. The action code is
 * stored, but every branch makes the same dismiss call, so the code picks no different behaviour.
 */
package com.project.mag.activities.scans;

import android.view.View;

import com.project.mag.utils.CustomSnackbar;

public final class SnackbarDismissListener implements View.OnClickListener {
    /**
     * This is the wrapper. Its inner snackbar field is the object that gets dismissed.
     */
    public final CustomSnackbar snackbar;
    public final int action;

    public SnackbarDismissListener(CustomSnackbar snackbar, int action){
        this.action = action;

        // The switch has only a default branch, so the snackbar is assigned for every action
        // value. This satisfies the rule that a final field is assigned exactly once in the
        // constructor.
        switch(action) {

            default:

                this.snackbar = snackbar;

                break;
        }
    }

    @Override
    public final void onClick(View v) {
        // Cases 0 through 25 and default each call snackbar.snackbar.dismiss(). Any int action,
        // including a negative value or one above 25, therefore gives the same result.
        switch(action) {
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

            default:

                snackbar.snackbar.dismiss();

                break;
        }
    }
}
