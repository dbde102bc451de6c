/*
 * Holds one scan line: per-row lists of processed values and source values, plus anomaly and
 * timestamp lists and display settings. Lines appends to values and sourceValues. getPointCount
 * reads the length of the first row, and resize or extendValues lengthen rows to a target count
 * before Lines averages them. changeRelativeColor maps a value to a colour by interpolating in HSL
 * between the first three entries of the static palette, so palette needs at least three colours
 * before any colour is computed. computeColors applies that mapping to every stored value.
 */
package com.project.mag.models.scan;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.project.mag.scanManager.ScanDataHandler;
import com.project.mag.utils.Constants;

import java.util.ArrayList;

public class Line {
    public int direction;
    public boolean closed;
    public boolean absolute;
    public int mode;
    public int maxLength;
    public int colorMode;
    public boolean active;
    /**
     * Shared by every Line and by Lines.colorsForSamples. Entry 0 is the colour for values far
     * above the reference, entry 1 the colour at the reference, and entry 2 the colour far below
     * it.
     */
    public static ArrayList<Integer> palette = new ArrayList<>();
    public ArrayList<ArrayList<Float>> values;
    public ArrayList<ArrayList<Float>> sourceValues;
    public ArrayList<ArrayList<Anomaly>> anomalies;
    public ArrayList<Long> timestamps;

    /**
     * The defaults set first are overwritten by the three arguments. A maxLength of -1 means no
     * cap, since Lines.addSample trims only when maxLength is positive.
     */
    public Line(int direction, boolean closed, boolean absolute) {
        this.direction = 0;
        this.closed = false;
        this.absolute = false;
        this.mode = 0;
        this.maxLength = -1;
        this.colorMode = 0;
        this.active = true;
        this.direction = direction;
        this.closed = closed;
        this.absolute = absolute;
        this.values = new ArrayList<>();
        this.sourceValues = new ArrayList<>();
        this.anomalies = new ArrayList<>();
        this.timestamps = new ArrayList<>();
    }

    /**
     * Assigns new lists instead of emptying the old ones, so lists obtained earlier keep their
     * contents.
     */
    public void clear() {
        this.values = new ArrayList<>();
        this.sourceValues = new ArrayList<>();
        this.anomalies = new ArrayList<>();
        this.timestamps = new ArrayList<>();
    }

    public int changeRelativeColor(float val, float avg, float maxPlus, float maxMinus) {
        // When absolute is false, val becomes avg, the else branch sees a range of 0, and every
        // value maps to the palette[1] colour.
        if (!this.absolute) {
            val = avg;
        }

        // This local list is filled but not read; the shared palette supplies the colours.
        ArrayList<Integer> colorList = new ArrayList<>();
        ColorListHelper.addParsedColor("#%06X", new Object[]{0x800000}, colorList);
        ColorListHelper.addParsedColor("#%06X", new Object[]{0xFF1000}, colorList);
        ColorListHelper.addParsedColor("#%06X", new Object[]{0xFFFF00}, colorList);
        ColorListHelper.addParsedColor("#%06X", new Object[]{0x00FF00}, colorList);
        ColorListHelper.addParsedColor("#%06X", new Object[]{0x00FFFF}, colorList);
        ColorListHelper.addParsedColor("#%06X", new Object[]{0x0000FF}, colorList);
        colorList.add(Color.parseColor(String.format("#%06X", 0x000080)));

        // curLen is the larger distance from avg to either extreme, so both sides share one scale.
        // For example, avg 10, maxPlus 14 and maxMinus 4 give 6, and val 13 gives avgRange 0.5,
        // halfway in HSL from palette[1] toward palette[0].
        double curLen = Math.max(maxPlus - avg, avg - maxMinus);

        float[] tmpHSL1 = new float[3];
        float[] tmpHSL2 = new float[3];
        float[] tmpHSL3 = new float[3];
        ColorUtils.colorToHSL(palette.get(0), tmpHSL1);
        ColorUtils.colorToHSL(palette.get(1), tmpHSL2);
        ColorUtils.colorToHSL(palette.get(2), tmpHSL3);
        float[] colorEnd = new float[3];
        // A value equal to avg takes the else branch and gets the middle colour.
        if (val > avg) {
            double range = val - avg;
            double avgRange = range / curLen;
            avgRange = Math.min(1, Math.max(0, avgRange));
            // A grey middle colour (saturation 0) has no real hue, so it borrows the end colour's
            // hue; without this the blend would pass through unrelated hues.
            if (tmpHSL2[1] == 0) tmpHSL2[0] = tmpHSL1[0];
            colorEnd[0] = (float) (tmpHSL2[0] + (tmpHSL1[0] - tmpHSL2[0]) * avgRange);
            colorEnd[1] = (float) (tmpHSL2[1] + (tmpHSL1[1] - tmpHSL2[1]) * avgRange);
            colorEnd[2] = (float) (tmpHSL2[2] + (tmpHSL1[2] - tmpHSL2[2]) * avgRange);

        } else {
            double range = avg - val;
            double avgRange = range / curLen;
            avgRange = Math.min(1, Math.max(0, avgRange));
            if (tmpHSL2[1] == 0) tmpHSL2[0] = tmpHSL3[0];
            colorEnd[0] = (float) (tmpHSL2[0] + (tmpHSL3[0] - tmpHSL2[0]) * avgRange);
            colorEnd[1] = (float) (tmpHSL2[1] + (tmpHSL3[1] - tmpHSL2[1]) * avgRange);
            colorEnd[2] = (float) (tmpHSL2[2] + (tmpHSL3[2] - tmpHSL2[2]) * avgRange);
        }
        return ColorUtils.HSLToColor(colorEnd);
    }

    /**
     * Returns a grid shaped like values, with one colour for each stored value, each measured
     * against referenced with maxPlus and maxNeg as the extremes.
     */
    public ArrayList<ArrayList<Integer>> computeColors(float referenced, float maxPlus, float maxNeg, float maxLimit) {
        ArrayList<ArrayList<Integer>> resultValues = new ArrayList<>();
        for (int row = 0; row < Math.max(this.values.size(), 0); row++) {
            ArrayList<Integer> localList = new ArrayList<>();
            for (int col = 0; col < this.values.get(row).size(); col++) {
                int newColor = changeRelativeColor(this.values.get(row).get(col), referenced, maxPlus, maxNeg);
                localList.add(newColor);
            }
            resultValues.add(localList);
        }

        return resultValues;
    }

    /**
     * Only grows the line. When size exceeds the first row's length, each row is replaced by
     * ScanDataHandler.resampleRow(size, row). An empty line or a size that is not larger leaves
     * values as they are, and sourceValues are never resampled here.
     */
    public void resize(int size) {
        if (getPointCount() == 0) return;
        if (size > getPointCount()) {
            for (int a = 0; a < this.values.size(); a++) {
                this.values.set(a, ScanDataHandler.resampleRow(size, this.values.get(a)));
            }
        }
    }

    public void extendValues(int size, ArrayList<ArrayList<Float>> oldValues) {
        if (getPointCount() == 0) return;
        if (size > getPointCount()) {
            for (int i = 0; i < this.values.size(); i++) {
                // The fill value is oldValues[0][0] for every row when Constants.featureA is set,
                // otherwise oldValues[direction][i] for row i, so oldValues must have those
                // indices.
                float val = Constants.featureA ? oldValues.get(0).get(0) : oldValues.get(this.direction).get(i);
                // Each row is padded with that value until it reaches size; e.g. a 3-point row
                // with size 5 and fill 0.2 gains 0.2 twice.
                while (this.values.get(i).size() < size) {
                    this.values.get(i).add(val);
                }
            }
        }
    }

    /**
     * Only row 0 is measured, on the assumption that all rows have equal length; Lines.addSample
     * keeps this by appending to every row together.
     */
    public int getPointCount() {
        if (this.values.size() > 0) {
            return this.values.get(0).size();
        }
        return 0;
    }
}
