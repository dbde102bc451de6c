/*
 * Formats values into pattern and appends the parsed color int to out; for example "#%06X" with
 * 255 gives "#0000FF". Color.parseColor throws IllegalArgumentException on a string it cannot
 * read.
 */
package com.project.mag.models.scan;

import android.graphics.Color;

import java.util.ArrayList;

public final class ColorListHelper {
    public static void addParsedColor(String pattern, Object[] values, ArrayList<Integer> out) {
        out.add(Color.parseColor(String.format(pattern, values)));
    }
}
