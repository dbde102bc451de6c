/*
 * Draws one line series on an MPAndroidChart LineChart and colors it with a vertical gradient. The
 * constructor styles the chart and axes, installs one empty data set from createDataSet, and
 * applies the gradient, redoing it whenever the view's height changes. updateData then replaces
 * every entry of data set 0, optionally clamping values to a band around an average first, and
 * redraws. setMinValue and setMaxValue move the fixed left-axis range, removeLimitLines takes
 * paired limit lines off that axis, and the gradient palette comes from the saved color mode in
 * shared preferences.
 */
package com.project.mag.plots.chart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mapbox.mapboxsdk.Mapbox;
import com.project.mag.R;
import com.project.mag.communications.LanguageManager;
import com.project.mag.models.scan.ColorListHelper;
import com.project.mag.utils.Constants;
import com.project.mag.utils.UiHandler;

import java.util.ArrayList;

/**
 * Class for rendering the graph by `MPAndroidChart`
 */
public class ChartManager {
    public Activity activity;

    /**
     * 1000/60 is about 16.67, and the int cast truncates it to 16 ms, roughly one frame at 60 fps.
     */
    public int animDuration = (int)(1000.0f /  60);

    public LineChart chart;
    public YAxis leftAxis;
    /**
     * Two slots per line index, so the six slots cover indices 0 to 2.
     */
    public LimitLine[] limitLines;
    /**
     * Starting left-axis range, applied in the constructor and changed by setMaxValue and
     * setMinValue.
     */
    public float maxValue  = Constants.maxLimit;
    public float minValue = Constants.minLimit;
    public float lineWidth = 0;
    /**
     * Larger distance of the plotted values from the ground balance, kept by the live scan
     * between samples.
     */
    public float span = 0;

    /**
     * Read by setGradient for the "savedColorMode" palette choice.
     */
    public SharedPreferences prefs = Mapbox.getApplicationContext().getSharedPreferences("MySavePref", Context.MODE_PRIVATE);

    public ChartManager(Activity activity, LineChart lineChart) {
        this.activity = activity;

        LanguageManager.Languages[] langs = Constants.supportedLanguages;

        int xCount = Constants.sampleLimit;
        chart = lineChart;
        chart.setBackgroundColor(Color.TRANSPARENT);

        chart.setDrawBorders(true);
        chart.setPinchZoom(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        // The chart starts with this single empty, styled set at index 0, which updateData fills.
        LineDataSet set1 = createDataSet();

        LineData data = new LineData(set1);
        chart.setData(data);

        // animate the x phase of the chart from 0 to 1
        chart.animateX(animDuration);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(null);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawLabels(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(false);

        leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(null);
        leftAxis.setTextColor(Color.WHITE);
        // Setting both ends fixes the range, so the axis does not auto-scale to each new data set.
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(minValue);
        leftAxis.setDrawLabels(false);
        // 100-unit dashes, 10-unit gaps, phase offset 0.
        leftAxis.enableGridDashedLine(100f, 10f, 0f);
        leftAxis.setGridLineWidth(2f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        limitLines = new LimitLine[6];
        new ArrayList<>();

        setGradient(0.3f);
        // The gradient spans the chart's height, which is known only once it is laid out.
        chart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only height matters because the gradient runs top to bottom, so a width-only
                // change keeps the current shader. For example, a height going from 0 to 600
                // triggers it.
                if (bottom - top != oldBottom - oldTop) {
                    setGradient(0.3f);
                }
            }
        });
    }

    /**
     * Creates the styled data set of the plot
     */
    public final LineDataSet createDataSet() {

        // A null entry list and null label start the set with no entries.
        LineDataSet set = new LineDataSet(null, null);

        // Cubic Bezier mode draws a smoothed curve through the entries instead of straight
        // segments.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        int aColor = this.activity.getApplicationContext().getResources().getColor(R.color.disabledColor);
        set.setColor(aColor);

        // The color int 0 has zero alpha, so point circles are invisible.
        set.setCircleColor(0);

        set.setLineWidth(4f);
        set.setCircleRadius(1f);

        set.setFillAlpha(100);
        set.setFillColor(Color.WHITE);

        set.setHighLightColor(Color.rgb(244, 117, 117));

        set.setValueTextColor(Color.WHITE);

        set.setValueTextSize(9f);

        // With value labels off, the value text color and size set above have no visible effect.
        set.setDrawValues(false);


        return set;
    }

    /**
     * Remove markers of deleted lines
     * @param index deleted index of line
     */
    public void removeLimitLines(int index) {
        // Line index i owns slots 2i and 2i+1; for example, index 1 removes slots 2 and 3. Null
        // slots are skipped, and an index above 2 throws ArrayIndexOutOfBoundsException.
        if(limitLines[index * 2] != null) {
            leftAxis.removeLimitLine(limitLines[index * 2]);
        }
        if(limitLines[index * 2 + 1] != null) {
            leftAxis.removeLimitLine(limitLines[index * 2 + 1]);
        }
    }

    /**
     * Set the lower limit of the left axis
     * @param min bottom range of graph
     */
    public void setMinValue(float min) {
        // Nothing is redrawn here; the new range shows at the next invalidate, such as the one in
        // updateData or setGradient.
        this.minValue = min;
        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.setAxisMinimum(minValue);
    }

    /**
     * Applies the gradient fill to the line renderer
     */
    public void setGradient(float grad) {
        // The shader goes on the renderer's line paint, and an Android paint draws with its shader
        // in place of its solid color.
        Paint paint = chart.getRenderer().getPaintRender();
        // Before layout this can be 0, giving a zero-length gradient until the layout listener
        // calls again.
        int height = chart.getHeight();

        float red, blue, green;
        float[] colorGradient = {0.0f, 0.5f, 1.0f};
        // Mode defaults to 0 when nothing is saved, which also selects the eleven-color gradient
        // below.
        int chartTheme = prefs.getInt("savedColorMode", 0);
        // colors.get(2) below needs the palette to hold at least three colors.
        ArrayList<Integer> colors = UiHandler.getPaletteColors(chartTheme);

        float[] startColorHsl = new float[3];
        float[] midColorHsl = new float[3];
        float[] endColorHsl = new float[3];

        ColorUtils.colorToHSL(colors.get(0), startColorHsl);
        ColorUtils.colorToHSL(colors.get(1), midColorHsl);
        ColorUtils.colorToHSL(colors.get(2), endColorHsl);

        if (midColorHsl[1] == 0) {
            // Middle color is achromatic (has no saturation)
            red = startColorHsl[0];
            blue = endColorHsl[0];
        } else {
            red = startColorHsl[0];
            green = midColorHsl[0];
            blue = midColorHsl[0];
            red = endColorHsl[0];
        }

        int[] gradientColors = {
                colors.get(0),
                colors.get(1),
                colors.get(2)
        };

        // Stops sit at 0, 0.5 and 1 of the height, with the first palette color at the top. For
        // example, at height 600 the middle color sits at y 300. CLAMP repeats the end colors
        // outside the span.
        LinearGradient linGrad = new LinearGradient(0, 0, 0, height,
                new int[]{gradientColors[0], gradientColors[1], gradientColors[2]},
                colorGradient, Shader.TileMode.CLAMP);

        // Mode 0 replaces the three-color gradient with eleven fixed colors, listed top to bottom.
        if (chartTheme ==0 ) {
            // Set gradient colors for the line chart
            ArrayList<Integer> gradientColors1 = new ArrayList<Integer>();

            // Each call formats the int as "#" plus six uppercase hex digits, parses it and
            // appends it in order.
            ColorListHelper.addParsedColor("#%06X", new Object[]{0x800000}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0xFF1000}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0xFFAF00}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0xFDFF40}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0xB0FF40}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0x00FF00}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0x40FFAF}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0x40FDFF}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0x40C8FF}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0x0040FF}, gradientColors1);
            ColorListHelper.addParsedColor("#%06X", new Object[]{0x000080}, gradientColors1);

            // LinearGradient requires as many positions as colors (11 each). The positions are
            // spaced more tightly around the middle (0.42, 0.5, 0.58) than at the ends.
            linGrad = new LinearGradient(0, 0, 0, height,
                    new int[]{gradientColors1.get(0), gradientColors1.get(1), gradientColors1.get(2),
                            gradientColors1.get(3), gradientColors1.get(4), gradientColors1.get(5),
                            gradientColors1.get(6), gradientColors1.get(7), gradientColors1.get(8),
                            gradientColors1.get(9), gradientColors1.get(10),
                    },
                    new float[]
                            {0.0f, 0.1f, 0.2f, 0.3f, 0.42f, 0.5f, 0.58f, 0.7f, 0.8f, 0.9f, 1f,
                    },
                    Shader.TileMode.CLAMP);
        }

        paint.setShader(linGrad);
        chart.invalidate();
    }

    /**
     * Set the vertical end of the graph
     * @param max Upper limit
     */
    public void setMaxValue(float max) {
        // As with setMinValue, no redraw happens until the next invalidate.
        this.maxValue = max;
        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.setAxisMaximum(maxValue);
    }

    /**
     * sets new data into the graph and invalidates it
     * @param data list of channel data
     * @param disableFiltering skips the clamping of the values if `true`
     */
    public void updateData(ArrayList<Float> data, float avg, float noise, boolean disableFiltering) {
        // Clamping rewrites the caller's list in place. For example, avg 10 and noise 2 give
        // spread 1.9 and the band 8.1 to 11.9, so 13 becomes 11.9 and 9 stays. When filtering is
        // disabled, avg and noise are unused.
        if(!disableFiltering) {
            // clamp values to 95% of the noise band around the average
            int size = data.size();
            double upper, lower, spread;

            for(int i = 0; i < size; i++) {
                spread = noise - 0.05 * noise;
                upper = avg + spread;
                lower = avg - spread;
                data.set(i, (float) Math.min(upper, Math.max(lower, data.get(i))));
            }
        }

        // add entry
        LineData dataList = chart.getData();

        // With no chart data the whole update is skipped; the constructor normally provides it.
        if(dataList != null) {
            // set always pos `0` because we only got 1 channel per pipe
            ILineDataSet set = (ILineDataSet) dataList.getDataSetByIndex(0);
            // getDataSetByIndex returns null when index 0 is absent; the appended set then becomes
            // index 0.
            if (set == null) {
                set = createDataSet();
                dataList.addDataSet(set);
            }
            // reset channel data
            set.clear();
            // set new data
            for (int i = 0; i < data.size(); i++) {
                // After clear the count restarts at 0, so x runs 0, 1, 2 and so on in list order.
                dataList.addEntry(new Entry(set.getEntryCount(), data.get(i)), 0);
            }
            // Data bounds and then chart layout are recalculated before the redraw, so the chart
            // does not draw with stale values.
            dataList.notifyDataChanged();

            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    /**
     * Computes the smaller of the two gaps between the lines and the distance indicators; the result is not used
     */
    public void clampDistance(double y1, double y2, float d1, float d2) {
        double d = Math.min(Math.abs(d1 - (y1 + y2)), Math.abs(y1 - y2 - d2));

    }
}
