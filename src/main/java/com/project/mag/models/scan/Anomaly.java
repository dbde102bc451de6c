package com.project.mag.models.scan;

/**
 * Plain holder set by callers; nothing here orders start, peak and end.
 */
public class Anomaly {
    public enum AnomalyType {
        MOUNTAIN,
        VALLEY
    }

    public int peakIndex;
    public int startIndex;
    public int endIndex;
    public float magnitude;
    public AnomalyType type;

}
