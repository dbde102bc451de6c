/*
 * Handles the two live-type toggles of the dialog on page, for a scan type fixed at construction.
 * With no connection, either toggle only dismisses the dialog. When connected, checking a toggle
 * sets Constants.liveType to GB_POINT or GB_360, shows the calculating-scan-time text and starts
 * LiveScanActivity with scanType as an extra, sliding in from the right. Unchecking while
 * connected leaves the dialog open.
 */
package com.project.mag.activities;

import android.content.Intent;
import android.view.View;

import com.project.mag.R;
import com.project.mag.activities.scans.LiveScanActivity;
import com.project.mag.dialog.Dialog;
import com.project.mag.models.scan.ScanConfig;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.Constants;

class LiveTypeChoiceListener implements Dialog.ChooseLiveTypeListener {
   public final ScanPage page;
   public final ScanConfig.ScanType scanType;

   public LiveTypeChoiceListener(ScanPage page, ScanConfig.ScanType scanType) {
      this.page = page;
      this.scanType = scanType;
   }

   @Override
   public void onFirstLiveTypeToggled(boolean checked) {
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            // The live type travels through the static Constants field rather than the intent,
            // which carries only scanType.
            Constants.liveType = Constants.LiveTypes.GB_POINT;
            this.page.binding.timeText.setText(this.page.getString(R.string.calculating_scan_time));
            this.page.binding.timeText.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this.page, LiveScanActivity.class);
            // The extra key is "scanType", and the value is the enum passed to the constructor.
            intent.putExtra("scanType", this.scanType);
            this.page.startActivity(intent);
            this.page.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
         }

      }
   }

   @Override
   public void onSecondLiveTypeToggled(boolean checked) {
      if (!ConnectionModel.instance.connected) {
         this.page.dialog.dismiss();
      } else {
         if (checked) {
            this.page.dialog.dismiss();
            // Same steps as the first toggle; only the live type stored differs.
            Constants.liveType = Constants.LiveTypes.GB_360;
            this.page.binding.timeText.setText(this.page.getString(R.string.calculating_scan_time));
            this.page.binding.timeText.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this.page, LiveScanActivity.class);
            intent.putExtra("scanType", this.scanType);
            this.page.startActivity(intent);
            this.page.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
         }

      }
   }
}
