/*
 * Delays the start of a tap-target sequence until a countdown has run out.
 */
package com.project.mag.activities;

import android.os.CountDownTimer;

import com.getkeepsafe.taptargetview.TapTargetSequence;

class TourStartTimer extends CountDownTimer {
   public final TapTargetSequence sequence;

   /**
    * The ScanPage argument is not kept. Only the sequence is needed when the countdown ends.
    */
   public TourStartTimer(ScanPage page, long millisInFuture, long countDownInterval, TapTargetSequence sequence) {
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
