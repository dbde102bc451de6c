// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversion shared by the chart classes.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Converts density-independent pixels to pixels of the system display.
     */
    public static float convertDpToPixel(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
}
