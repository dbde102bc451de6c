/*
 * Plain record of an anomaly's start, end, peak index, peak value and type.
 */
package com.project.mag.models.scan;

public class Anomaly {
    public enum AnomalyType {
        MOUNTAIN,
        VALLEY
    }

    public int peakIndex;
    public int start;
    public int end;
    public float peakValue;
    public AnomalyType type;

}
