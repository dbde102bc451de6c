/*
 * Countdown for one Wi-Fi connection attempt started by RegisterHardware.connectWifi. Each tick
 * checks hardwareRegisteredKey; once it is true, the timer cancels the activity's current timer,
 * opens WelcomePage and finishes. If time runs out, the UI returns to the connect state with an
 * unable-to-connect message and the scanner preview restarts.
 */
package com.project.mag.activities;

import android.content.Intent;
import android.os.CountDownTimer;

import com.project.mag.R;
import com.project.mag.utils.UiHandler;

class WifiConnectTimer extends CountDownTimer {
   public final RegisterHardware activity;

   public WifiConnectTimer(RegisterHardware activity, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.activity = activity;
   }

   @Override
   public void onFinish() {
      this.activity.binding.statusText.setText(this.activity.getResources().getString(R.string.unable_to_connect));
      // 4 and 0 are View.INVISIBLE and View.VISIBLE.
      this.activity.binding.loadingView.setVisibility(4);
      this.activity.binding.backIcon.setVisibility(0);
      this.activity.mCodeScanner.startPreview();
      UiHandler.enableViews(this.activity.binding.titleText);
      this.activity.binding.titleText.setText(this.activity.getString(R.string.connect));
   }

   @Override
   public void onTick(long millisUntilFinished) {
      ++this.activity.tickCount;
      if (this.activity.prefs.getBoolean("hardwareRegisteredKey", false)) {
         // Cancelling stops further ticks and onFinish, so unable-to-connect is not shown after
         // success.
         this.activity.wifiTimer.cancel();
         Intent intent = new Intent(this.activity, WelcomePage.class);
         this.activity.startActivity(intent);
         this.activity.finish();
         this.activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
      }

   }
}
