package com.project.mag.activities;

import android.os.CountDownTimer;
import android.view.View;

import com.project.mag.utils.UiHandler;

class ScanPage$27 extends CountDownTimer {
   public final ScanPage page;

   public ScanPage$27(ScanPage page, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.page = page;
   }

   /**
    * Runs once when the countdown ends, since onTick does nothing. It disables the auto icon and
    * the footer, time, option, detail and bottom layouts together.
    */
   @Override
   public void onFinish() {
      View[] views = new View[]{this.page.binding.autoIcon, this.page.binding.footerLayout, this.page.binding.timeLayout, this.page.binding.optionLayout, this.page.binding.detailLayout, this.page.binding.bottomLayout};
      UiHandler.disableViews(views);
   }

   @Override
   public void onTick(long millisUntilFinished) {
   }
}
