/*
 * Draws a dial as a grey background arc, a blue arc up to the progress and a thick round dot at
 * its tip, and turns touches into progress. Each touch point goes through progressAt to an angle
 * and then a value, which setProgress clamps to 0..max, redraws and reports to the listener with
 * fromUser true; setProgress(float) reports with fromUser false. A drag starts with
 * onStartTrackingTouch on down and ends with onStopTrackingTouch on up or cancel, and the parent
 * is kept from intercepting it in between.
 */
package com.project.mag.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial whose progress, from 0 to max, runs clockwise along an arc from the start angle to
 * the end angle. Angles are in degrees, 0 at the top, so a view rotated by the angle of the
 * progress points at the pointer. Dragging the pointer changes the progress.
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar circularSeekBar);

        void onStartTrackingTouch(CircularSeekBar circularSeekBar);
    }

    public float progress = 0f;
    public float max = 100f;
    /**
     * The default dial runs from -135 to 135 degrees, a 270 degree sweep that leaves a 90 degree
     * gap at the bottom.
     */
    public float startAngle = -135f;
    public float endAngle = 135f;
    public OnCircularSeekBarChangeListener listener;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The density turns the stroke widths into pixels: 6 dp for both arcs and 14 dp for the
        // pointer.
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.rgb(30, 136, 229));
        pointerPaint.setColor(Color.rgb(13, 71, 161));
        // Round caps make the zero-length stroke of drawPoint appear as a dot as wide as the
        // pointer stroke.
        for (Paint paint : new Paint[]{circlePaint, progressPaint, pointerPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        circlePaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeWidth(6 * density);
        pointerPaint.setStrokeWidth(14 * density);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    public float getMax() {
        return max;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getEndAngle() {
        return endAngle;
    }

    public final void setProgress(float value, boolean fromUser) {
        // With max 100, a value of 130 becomes 100 and -5 becomes 0; the listener is called even
        // when the value has not changed.
        progress = Math.max(0f, Math.min(max, value));
        invalidate();
        if (listener != null)
            listener.onProgressChanged(this, progress, fromUser);
    }

    public float getSweep() {
        float sweep = endAngle - startAngle;
        // A zero or negative difference wraps by 360: start 90 and end -90 give 180, and equal
        // angles give a full 360 degree circle.
        return sweep <= 0 ? sweep + 360f : sweep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the pointer width plus one pixel keeps the dot and the arcs inside the padding.
        float inset = pointerPaint.getStrokeWidth() / 2 + 1;
        arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Canvas angles start at three o'clock, the dial's at twelve.
        float sweep = getSweep();
        // With a 270 degree sweep and progress 50 of 100, the progress arc spans 135 degrees; a
        // max of 0 or less draws none and avoids dividing by zero.
        float progressSweep = max > 0 ? sweep * progress / max : 0;
        // With the default start, dial angle -135 becomes canvas angle -225, the lower left, which
        // the arc then sweeps clockwise from.
        canvas.drawArc(arcRect, startAngle - 90f, sweep, false, circlePaint);
        canvas.drawArc(arcRect, startAngle - 90f, progressSweep, false, progressPaint);
        double angle = Math.toRadians(startAngle + progressSweep);
        // Sine for x and minus cosine for y put dial angle 0 at the top and move clockwise: 90
        // degrees lands at the right edge.
        float x = arcRect.centerX() + (float) Math.sin(angle) * arcRect.width() / 2;
        float y = arcRect.centerY() - (float) Math.cos(angle) * arcRect.height() / 2;
        canvas.drawPoint(x, y, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag; the request is withdrawn on
                // up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onStartTrackingTouch(this);
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null)
                    listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The progress whose pointer lies in the direction of (x, y) from the centre. A point in the
     * gap between the end and the start counts as the nearer of the two.
     */
    public float progressAt(float x, float y) {
        // atan2 of the horizontal offset and the upward offset measures clockwise from twelve
        // o'clock around the view centre, so a touch right of centre gives 90 degrees.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        float sweep = getSweep();
        // The double modulo maps any angle into 0..360 from the start: angle 180 with start -135
        // gives 315.
        float fromStart = (float) (((angle - startAngle) % 360 + 360) % 360);
        if (fromStart > sweep)
            fromStart = fromStart - sweep < 360 - fromStart ? sweep : 0;
        // Example: fromStart 135 of a 270 degree sweep with max 100 gives 50.
        return fromStart / sweep * max;
    }
}
