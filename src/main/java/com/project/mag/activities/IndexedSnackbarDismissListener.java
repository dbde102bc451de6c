/*
 * Dismisses a CustomSnackbar when a view is clicked. The listener keeps the snackbar and an
 * integer index, both set once in the constructor, and switches on the index on each click. Every
 * branch, default included, makes the same dismiss call, so the index picks a branch but never
 * changes the effect.
 */
package com.project.mag.activities;

import android.view.View;

import com.project.mag.utils.CustomSnackbar;

public final class IndexedSnackbarDismissListener implements View.OnClickListener {

    /**
     * Only selects the branch in onClick; 0 to 10 have their own cases and any other value,
     * negative ones included, reaches default.
     */
    public final int index;
    public final CustomSnackbar snackbar;

    /**
     * The snackbar comes first and the index second, the reverse of the field order.
     */
    public IndexedSnackbarDismissListener(CustomSnackbar snackbar, int index) {
        this.index = index;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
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
            default:
                snackbar.snackbar.dismiss();
        }
    }
}
