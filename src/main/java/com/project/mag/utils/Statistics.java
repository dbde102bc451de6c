/*
 * Filters a list of floats around its mean. Values within one sample standard deviation are kept.
 * Values outside are readmitted closest-first until only the given percentage of them, rounded
 * down, stays excluded. mean supplies the average used both for the deviation and for ranking
 * distances.
 */
package com.project.mag.utils;

import android.util.Log;

import java.util.ArrayList;

public class Statistics {

    /**
     * Example: 10 outliers with percent 30 leave 3 excluded, the three farthest from the mean.
     * Percent 0 keeps every point, and 100 drops every outlier. In-range values stay in input
     * order, and readmitted ones follow, nearest first.
     */
    public static ArrayList<Float> removeOutboundData(ArrayList<Float> dataPoints, int percent) {

        ArrayList<Float> dataWithinRange = new ArrayList<>();

        ArrayList<Float> dataOutRange = new ArrayList<>();
        // Calculate mean and standard deviation of dataSet
        float mean = mean(dataPoints);
        float meanNew = mean(dataPoints);
        double sumSquaredDiffs = 0;
        for (float dataPoint : dataPoints) {
            float diff = dataPoint - meanNew;
            sumSquaredDiffs += diff * diff;
        }
        // Divides by n - 1 for the sample standard deviation, so at least two points are needed
        // for a finite value.
        float stdDev = (float) Math.sqrt((float) (sumSquaredDiffs / (dataPoints.size() - 1)));

        // Separate dataSet into in-range and out-of-range data
        for (float dataPoint : dataPoints) {
            if (dataPoint <= mean + stdDev && dataPoint >= mean - stdDev) {
                dataWithinRange.add(dataPoint);
            } else {
                dataOutRange.add(dataPoint);
            }
        }

        // Add closest out-of-range data to inRangeData
        int numealsetData = (int) (dataOutRange.size() * percent / 100.0);
        while (numealsetData < dataOutRange.size()) {
            float minDistance = Float.POSITIVE_INFINITY;
            int closestIndex = 0;
            for (int i = 0; i < dataOutRange.size(); i++) {
                // Strict less-than keeps the earliest index among equally distant values.
                if (Math.abs(dataOutRange.get(i) - mean) < minDistance) {
                    minDistance = Math.abs(dataOutRange.get(i) - mean);
                    closestIndex = i;
                }
            }
            dataWithinRange.add(dataOutRange.remove(closestIndex));
        }
        Log.e("ggggggggggggg", "removeOutboundData size  " + dataWithinRange.size());
        return dataWithinRange;
    }

    /**
     * Sums in double to limit rounding before the final float cast; an empty list gives NaN, since
     * 0.0 / 0 is NaN.
     */
    public static float mean(ArrayList<Float> dataPoints) {
        double sum = 0;
        for (Float dataPoint : dataPoints) {
            sum += dataPoint;
        }
        return (float) (sum / dataPoints.size());
    }

}
