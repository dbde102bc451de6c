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
    * When the countdown ends, b() is called on the sequence. Ticks do nothing.
    */
   @Override
   public void onFinish() {
      this.sequence.b();
   }

   @Override
   public void onTick(long millisUntilFinished) {
   }
}
