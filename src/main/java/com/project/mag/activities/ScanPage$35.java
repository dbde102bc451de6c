package com.project.mag.activities;

import android.content.DialogInterface;

class ScanPage$35 implements DialogInterface.OnClickListener {

   public ScanPage$35(ScanPage page) {
   }

   /**
    * Only closes the dialog. The page argument is not kept.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
