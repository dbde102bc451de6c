/*
 * Adds one second to the scan timer on each run, plays the tick sound and shows the time as MM:SS
 * in the view. It then reposts itself on timerHandler after 1000 ms, so it keeps ticking until it
 * is removed from that handler.
 */
package com.project.mag.activities.scans;

import android.widget.TextView;

class TimerTickRunnable implements Runnable {
    public final ScanActivity activity;
    public final TextView view;

    @Override
    public void run() {
        ScanActivity scanActivity = this.activity;
        // At 60 seconds the seconds wrap to 0 and the minutes increase, but only while they are
        // below 60. For example, 59:59 becomes 60:00, and later 60:59 wraps back to 60:00.
        if (++scanActivity.timerSeconds == 60) {
            scanActivity.timerSeconds = 0;
            int i = scanActivity.timerMinutes;
            if (i < 60) {
                i++;
                scanActivity.timerMinutes = i;
            }
        }
        scanActivity.soundManager.player.start();
        TextView textView = this.view;
        StringBuilder sb = new StringBuilder();
        int i = this.activity.timerMinutes;
        // Values below 10 get a leading zero, so 5 minutes and 7 seconds display as 05:07.
        StringBuilder sb2 = sb.append(i < 10
                ? new StringBuilder("0").append(this.activity.timerMinutes).toString() : Integer.valueOf(i))
                .append(":");
        int i2 = this.activity.timerSeconds;
        textView.setText(sb2.append(i2 < 10 ? new StringBuilder("0").append(this.activity.timerSeconds).toString()
                : Integer.valueOf(i2)).toString());
        this.activity.timerHandler.postDelayed(this, 1000L);
    }

    public TimerTickRunnable(ScanActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }
}
