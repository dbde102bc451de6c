// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis, drawn below the chart.
 */
public class XAxis extends AxisBase {

    private boolean avoidFirstLastClipping = false;

    /**
     * Keeps the first and last label inside the chart instead of centring them on their value.
     */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
