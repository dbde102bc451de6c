// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Draws the data sets of a line chart as paths, with their circles and values.
 */
public class LineChartRenderer {

    /**
     * This is a fixed value here, while MPAndroidChart takes each set's own cubic intensity, which
     * defaults to 0.2.
     */
    private static final float CUBIC_INTENSITY = 0.2f;

    private final LineChart chart;
    private final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");

    public LineChartRenderer(LineChart chart) {
        this.chart = chart;
        renderPaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The paint the lines are drawn with; a shader set on it replaces the sets' colours.
     */
    public Paint getPaintRender() {
        return renderPaint;
    }

    /**
     * Draws the entries of every set up to the chart's animation phase.
     */
    public void drawData(Canvas canvas) {
        for (ILineDataSet set : chart.getData().getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int last = (int) Math.ceil((set.getEntryCount() - 1) * chart.getPhaseX());
        path.reset();
        path.moveTo(x(set, 0), y(set, 0));
        for (int i = 1; i <= last; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Control points follow the slopes through the neighbouring entries.
                int prev = Math.max(i - 2, 0);
                int next = Math.min(i + 1, last);
                float dx1 = (x(set, i) - x(set, prev)) * CUBIC_INTENSITY;
                float dy1 = (y(set, i) - y(set, prev)) * CUBIC_INTENSITY;
                float dx2 = (x(set, next) - x(set, i - 1)) * CUBIC_INTENSITY;
                float dy2 = (y(set, next) - y(set, i - 1)) * CUBIC_INTENSITY;
                path.cubicTo(x(set, i - 1) + dx1, y(set, i - 1) + dy1,
                        x(set, i) - dx2, y(set, i) - dy2, x(set, i), y(set, i));
            } else {
                path.lineTo(x(set, i), y(set, i));
            }
        }
        renderPaint.setColor(set.getColor());
        renderPaint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(path, renderPaint);

        // Circles are drawn whenever their colour is not fully transparent, while MPAndroidChart
        // checks each set's draw-circles setting.
        if (Color.alpha(set.getCircleColor()) != 0) {
            circlePaint.setColor(set.getCircleColor());
            for (int i = 0; i <= last; i++) {
                canvas.drawCircle(x(set, i), y(set, i), set.getCircleRadius(), circlePaint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(set.getValueTextSize());
            for (int i = 0; i <= last; i++) {
                canvas.drawText(valueFormat.format(set.getEntryForIndex(i).getY()), x(set, i),
                        y(set, i) - set.getCircleRadius() * 1.75f, valuePaint);
            }
        }
    }

    private float x(ILineDataSet set, int index) {
        return chart.valueToPixelX(set.getEntryForIndex(index).getX());
    }

    private float y(ILineDataSet set, int index) {
        Entry e = set.getEntryForIndex(index);
        return chart.valueToPixelY(e.getY(), set.getAxisDependency());
    }
}
