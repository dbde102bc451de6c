/*
 * Handles the two options of the GB-type dialog that ScanTypeChoiceListener opens after the first
 * scan type is picked. Each toggle reads the shared ConnectionModel flag and the page's current
 * dialog and binding. While disconnected it only dismisses the dialog. When connected and checked,
 * it dismisses, shows the time text, launches the scan and applies a slide transition.
 */
package com.project.mag.activities;

import android.content.Intent;
import android.view.View;

import com.project.mag.R;
import com.project.mag.activities.scans.ScanActivity;
import com.project.mag.dialog.Dialog;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.utils.ConnectionModel;

/**
 * Second step for the first scan type. Both options start ScanActivity for result 14131 and differ
 * only in scanType: PLUG_AND_PLAY or UNIQUE_LGB.
 */
class GbTypeChoiceListener implements Dialog.ChooseScanGbTypeListener {
   public final ScanPage page;

   public GbTypeChoiceListener(ScanPage page) {
      this.page = page;
   }

   @Override
   public void onFirstTypeToggled(boolean checked) {
      // Disconnected dismisses whether or not the toggle is checked, while an unchecked toggle
      // when connected leaves the dialog open.
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            // The calculating message is shown before ScanActivity opens.
            this.page.binding.timeText.setText(this.page.getString(R.string.calculating_scan_time));
            this.page.binding.timeText.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this.page, ScanActivity.class);
            intent.putExtra("scanType", ScanConfig.ScanType.PLUG_AND_PLAY);
            // Started for a result, unlike the live scans in LiveTypeChoiceListener.
            this.page.startActivityForResult(intent, 14131);
            // Called right after the launch so the slide animation applies to this transition.
            this.page.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
         }

      }
   }

   @Override
   public void onSecondTypeToggled(boolean checked) {
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            this.page.binding.timeText.setText(this.page.getString(R.string.calculating_scan_time));
            this.page.binding.timeText.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this.page, ScanActivity.class);
            // Same steps as the first toggle with only this extra changed; either result returns
            // to the page under 14131.
            intent.putExtra("scanType", ScanConfig.ScanType.UNIQUE_LGB);
            this.page.startActivityForResult(intent, 14131);
            this.page.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
         }

      }
   }
}
