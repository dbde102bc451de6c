// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.components;

/**
 * The chart's description component; the callers only switch it off.
 */
public class Description extends ComponentBase {
}
