// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.components;

/**
 * A marker line at a fixed value of an axis.
 */
public class LimitLine {
}
