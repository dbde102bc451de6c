package com.project.mag.activities;

import android.os.CountDownTimer;

import com.getkeepsafe.taptargetview.TapTargetSequence;

class ScanPage$33 extends CountDownTimer {
   public final TapTargetSequence sequence;

   public ScanPage$33(ScanPage page, long millisInFuture, long countDownInterval, TapTargetSequence sequence) {
      super(millisInFuture, countDownInterval);
      this.sequence = sequence;
   }

   /**
    * When the countdown ends, the sequence starts. Ticks do nothing.
    */
   @Override
   public void onFinish() {
      this.sequence.start();
   }

   @Override
   public void onTick(long millisUntilFinished) {
   }
}
