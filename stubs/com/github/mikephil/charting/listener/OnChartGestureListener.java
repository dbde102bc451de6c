// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Receives the touch gestures made on a chart.
 */
public interface OnChartGestureListener {

    /**
     * A touch started (ACTION_DOWN).
     */
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /**
     * A touch ended (ACTION_UP or ACTION_CANCEL).
     */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
