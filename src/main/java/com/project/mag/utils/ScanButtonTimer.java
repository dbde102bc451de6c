/*
 * A count-down timer built with zero length and zero interval, whose finish callback does nothing.
 */
package com.project.mag.utils;

import android.os.CountDownTimer;

class ScanButtonTimer extends CountDownTimer
{
    protected ScanButtonTimer() {
        super(0L, 0L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        throw null;
    }

    @Override
    public void onFinish() {

    }
}
