package com.project.mag.adapters;

import android.view.View;

import com.project.mag.utils.CustomSnackbar;

/**
 * Click listener that dismisses the snackbar of a CustomSnackbar.
 */
public final class SnackbarDismissListener implements View.OnClickListener {

    public final CustomSnackbar snackbar;
    public final int mode;

    public SnackbarDismissListener(CustomSnackbar snackbar, int mode) {
        this.mode = mode;
        this.snackbar = snackbar;
    }

    /**
     * Invoked when the button is clicked.
     * @param view The view on which the listener is set to
     */
    @Override
    public final void onClick(View view) {

        // Every mode, including values outside 0 to 3, dismisses the wrapped snackbar.
        switch (mode) {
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
            default:
                snackbar.snackbar.dismiss();
                break;
        }
    }
}
