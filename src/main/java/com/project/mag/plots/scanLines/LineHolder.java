package com.project.mag.plots.scanLines;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * One column of the scan-line strip: its stroke from (x1, y1) to (x2, y2), the path it grows
 * along, its paint and the colours of its samples from y1 on.
 */
public class LineHolder {
    public float x1, y1, x2, y2;
    public Path h;
    public Paint p;
    public ArrayList<Integer> colors = new ArrayList<>();
}
