package com.project.mag.plots.util;

/**
 * The colour bar's table: one row per sample, one colour per sensor, each colour as r, g, b, a.
 */
public class DataPointsColorBar {
    /**
     * The rows the bar draws, oldest first.
     */
    public static float[][][] sampleColorTable = new float[2][3][4];
    /**
     * Rows that replace the whole table on the bar's next frame, or null.
     */
    public static float[][][] replacementColors;
    public float[][][] colorData;
}
