/*
 * Public holder with no behavior of its own: string-keyed match and mismatch counts, groups of
 * Line lists, the params, a line count and a threshold. The lines field is not set here and stays
 * null until assigned.
 */
package com.project.mag.models.scan;

import java.util.ArrayList;
import java.util.HashMap;

public class RepeatSimilarityDetails  {
    public ArrayList<Lines> lines;
    public HashMap<String, Integer> matchCounts = new HashMap<>();
    public HashMap<String, Integer> mismatchCounts = new HashMap<>();
    public ArrayList<ArrayList<Line>> groups = new ArrayList<>();
    public ScanParams params;
    public int lineCount;
    public float threshold;

    public RepeatSimilarityDetails() {
        new ArrayList<>();
    }
}
