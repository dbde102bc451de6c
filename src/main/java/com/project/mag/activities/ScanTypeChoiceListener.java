/*
 * Routes the four scan-type toggles of the dialog on page. Without a connection any toggle only
 * dismisses the dialog, and unchecking while connected does nothing. Checking the second, third or
 * fourth toggle dismisses the dialog and opens the live-type choice for LIVE, LINEAR or
 * LIVEANDLINEAR. Checking the first opens ChooseScanGbTypeDialog instead, so every path ends with
 * a new dialog held in page.dialog.
 */
package com.project.mag.activities;

import com.project.mag.dialog.ChooseScanGbTypeDialog;
import com.project.mag.dialog.Dialog;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.utils.ConnectionModel;

class ScanTypeChoiceListener implements Dialog.ChooseScanListener {
   public final ScanPage page;

   public ScanTypeChoiceListener(ScanPage page) {
      this.page = page;
   }

   @Override
   public void onFirstScanToggled(boolean checked) {
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            if (this.page.dialog != null) {
               this.page.dialog.dismiss();
            }

            // The first type needs a further choice, so the GB-type dialog replaces dialog
            // and reports to GbTypeChoiceListener.
            ChooseScanGbTypeDialog gbTypeDialog = new ChooseScanGbTypeDialog(this.page);
            // Storing the new dialog in page.dialog lets later listeners dismiss it through the
            // same field.
            this.page.dialog = gbTypeDialog;
            gbTypeDialog.scanGbTypeListener = new GbTypeChoiceListener(this.page);
            gbTypeDialog.show();
         }

      }
   }

   @Override
   public void onFourthScanToggled(boolean checked) {
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            // The fourth toggle maps to the combined LIVEANDLINEAR type, and
            // showChooseLiveTypeDialog builds the next dialog for it.
            ScanPage.showChooseLiveTypeDialog(this.page, ScanConfig.ScanType.LIVEANDLINEAR);
         }

      }
   }

   @Override
   public void onSecondScanToggled(boolean checked) {
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            // The second toggle maps to LIVE, and the live-type dialog then picks between point
            // and 360.
            ScanPage.showChooseLiveTypeDialog(this.page, ScanConfig.ScanType.LIVE);
         }

      }
   }

   @Override
   public void onThirdScanToggled(boolean checked) {
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            // The third toggle maps to LINEAR, which still goes through the live-type dialog.
            ScanPage.showChooseLiveTypeDialog(this.page, ScanConfig.ScanType.LINEAR);
         }

      }
   }
}
