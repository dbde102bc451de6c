/*
 * Click handler that closes the Snackbar held inside a CustomSnackbar when the view it is set on
 * is clicked. The constructor stores the snackbar and an index, and onClick switches on that
 * index.
 */
package com.project.mag.dialog;

import android.view.View;

import com.project.mag.utils.CustomSnackbar;

public final class DismissSnackbarListener implements View.OnClickListener {
  /**
   * Picks the switch branch in onClick; any value outside 0 to 7 goes to the default branch.
   */
  public final int index;
  public final CustomSnackbar snackbar;

  @Override
  public final void onClick(View view) {
      // Every variant only dismisses the wrapped snackbar.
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
          default:
              snackbar.snackbar.dismiss();
              break;
      }
  }

  /**
   * Both arguments are stored as given; a null snackbar fails only later, when onClick reads its
   * inner snackbar.
   */
  public DismissSnackbarListener(CustomSnackbar snackbar, int index) {
      this.index = index;
      this.snackbar = snackbar;
  }
}
