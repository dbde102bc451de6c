// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/**
 * A view that draws its LineData as lines within the ranges of its axes, with grid, labels and an
 * optional border.
 */
public class LineChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final LineChartRenderer renderer = new LineChartRenderer(this);
    private final ChartTouchListener touchListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final DecimalFormat labelFormat = new DecimalFormat("0.#");
    private final float offset = Utils.convertDpToPixel(5f);
    private LineData data;
    private OnChartGestureListener gestureListener;
    private boolean drawBorders = false;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean highlightPerTapEnabled = true;
    private float phaseX = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchListener = new ChartTouchListener(this);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Takes the axis ranges from the data again after it changed; invalidate redraws.
     */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax());
        axisLeft.calculate(data.getYMin(YAxis.AxisDependency.LEFT), data.getYMax(YAxis.AxisDependency.LEFT));
        axisRight.calculate(data.getYMin(YAxis.AxisDependency.RIGHT), data.getYMax(YAxis.AxisDependency.RIGHT));
    }

    public float getYMax() {
        return data.getYMax();
    }

    public float getYMin() {
        return data.getYMin();
    }

    /**
     * Reveals the lines from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getPhaseX() {
        return phaseX;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineChartRenderer getRenderer() {
        return renderer;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        return touchListener.onTouch(this, event);
    }

    public float valueToPixelX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    public float valueToPixelY(float y, YAxis.AxisDependency axis) {
        YAxis yAxis = axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
        float range = yAxis.getAxisMaximum() - yAxis.getAxisMinimum();
        return content.bottom - (y - yAxis.getAxisMinimum()) / range * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        labelPaint.setTextSize(axisLeft.getTextSize());
        float left = offset + labelSpace(axisLeft);
        float right = offset + labelSpace(axisRight);
        float bottom = offset + (showsLabels(xAxis) ? xAxis.getTextSize() + offset : 0f);
        content.set(getPaddingLeft() + left, getPaddingTop() + offset,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        drawYAxis(canvas, axisLeft, content.left);
        drawYAxis(canvas, axisRight, content.right);
        drawXAxis(canvas);
        if (drawBorders) {
            linePaint.setPathEffect(null);
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            canvas.drawRect(content, linePaint);
        }
        canvas.save();
        canvas.clipRect(content);
        renderer.drawData(canvas);
        canvas.restore();
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelSpace(YAxis axis) {
        if (!showsLabels(axis)) {
            return 0f;
        }
        String widest = labelFormat.format(axis.getAxisMaximum()).length()
                >= labelFormat.format(axis.getAxisMinimum()).length()
                ? labelFormat.format(axis.getAxisMaximum()) : labelFormat.format(axis.getAxisMinimum());
        labelPaint.setTypeface(axis.getTypeface());
        return labelPaint.measureText(widest) + offset;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        float min = axis.getAxisMinimum();
        float step = (axis.getAxisMaximum() - min) / (count - 1);
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setColor(axis.getTextColor());
        labelPaint.setTextSize(axis.getTextSize());
        boolean onLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        labelPaint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float value = min + i * step;
            float y = valueToPixelY(value, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                setLineStyle(axis.getGridColor(), axis.getGridLineWidth());
                linePaint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = onLeft ? lineX - offset : lineX + offset;
                canvas.drawText(labelFormat.format(value), x, y + axis.getTextSize() / 3f, labelPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLineStyle(axis.getAxisLineColor(), axis.getAxisLineWidth());
            canvas.drawLine(lineX, content.top, lineX, content.bottom, linePaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        int count = xAxis.getLabelCount();
        float min = xAxis.getAxisMinimum();
        float step = (xAxis.getAxisMaximum() - min) / (count - 1);
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextSize(xAxis.getTextSize());
        for (int i = 0; i < count; i++) {
            float x = valueToPixelX(min + i * step);
            if (xAxis.isDrawGridLinesEnabled()) {
                setLineStyle(xAxis.getGridColor(), xAxis.getGridLineWidth());
                linePaint.setPathEffect(xAxis.getGridDashPathEffect());
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                Paint.Align align = Paint.Align.CENTER;
                if (xAxis.isAvoidFirstLastClippingEnabled() && i == 0) {
                    align = Paint.Align.LEFT;
                } else if (xAxis.isAvoidFirstLastClippingEnabled() && i == count - 1) {
                    align = Paint.Align.RIGHT;
                }
                labelPaint.setTextAlign(align);
                canvas.drawText(labelFormat.format(min + i * step), x,
                        content.bottom + offset + xAxis.getTextSize(), labelPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            setLineStyle(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
    }

    private void setLineStyle(int color, float width) {
        linePaint.setPathEffect(null);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
    }
}
