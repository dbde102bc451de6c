package com.project.mag.activities;

import android.content.DialogInterface;

class ScanPage$37 implements DialogInterface.OnClickListener {

   public ScanPage$37(ScanPage page) {
   }

   /**
    * Only closes the dialog. The page argument is not kept.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
