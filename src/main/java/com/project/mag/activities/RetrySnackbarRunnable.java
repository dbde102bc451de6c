package com.project.mag.activities;

import com.project.mag.R;
import com.project.mag.utils.CustomSnackbar;

/**
 * Shows message in a snackbar on bottomSheet with a Retry action. The action goes to
 * SnackbarDismissListener with 5, where RegisterHardware passes 21.
 */
class RetrySnackbarRunnable implements Runnable {
   public final ScanPage page;
   public final String message;

   public RetrySnackbarRunnable(ScanPage page, String message) {
      this.page = page;
      this.message = message;
   }

   @Override
   public void run() {
      CustomSnackbar customSnackbar = new CustomSnackbar(this.page, this.page.binding.bottomSheet, this.message, -1);
      String retry = this.page.getResources().getString(R.string.retry);
      SnackbarDismissListener dismissListener = new SnackbarDismissListener(customSnackbar, 5);
      customSnackbar.snackbar.setAction(retry, dismissListener);
      customSnackbar.snackbar.show();
   }
}
