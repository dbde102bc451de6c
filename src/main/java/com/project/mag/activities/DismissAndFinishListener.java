/*
 * Submit handler that dismisses dialog and then finishes activity; both fields must be set first.
 */
package com.project.mag.activities;

import com.project.mag.dialog.Dialog;

class DismissAndFinishListener implements Dialog.OnSubmitClickListener {
   public RegisterHardware activity;
   public Dialog dialog;

   @Override
   public void onSubmit() {
      this.dialog.dismiss();
      this.activity.finish();
   }
}
