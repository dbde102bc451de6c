package com.project.mag.activities;

import android.os.CountDownTimer;
import android.view.View;

import com.project.mag.utils.UiHandler;

class MenuDisableTimer extends CountDownTimer {
   public final ScanPage page;

   public MenuDisableTimer(ScanPage page, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.page = page;
   }

   /**
    * Runs once when the countdown ends, since onTick does nothing. It disables the save-settings
    * icon and the contour, memory, plot-settings, location and save-button layouts together.
    */
   @Override
   public void onFinish() {
      View[] views = new View[]{this.page.binding.saveSettings, this.page.binding.contourDirection, this.page.binding.memoryIndicator, this.page.binding.plotSettings, this.page.binding.location, this.page.binding.menuSaveBtn};
      UiHandler.disableViews(views);
   }

   @Override
   public void onTick(long millisUntilFinished) {
   }
}
