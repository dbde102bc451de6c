/*
 * Wraps a one-euro filter whose constants are picked at construction. LIVE, LINEAR and
 * LIVEANDLINEAR scans use the B/D constant set; every other scan type, null included, uses the A/C
 * set. filter passes each value through it and narrows the double result to float.
 */
package com.project.mag.models.scan;

import com.project.mag.signalFilter.src.signal.library.OneEuroFilter;
import com.project.mag.utils.Constants;

public class NoiseFilter   {
    public enum FilterType {
        ONE_EURO
    };

    public FilterType filterType;

    public OneEuroFilter oneEuroFilter;

    public NoiseFilter(FilterType filterType, ScanConfig.ScanType scanType) {
        this.filterType = filterType;
        if (this.filterType == FilterType.ONE_EURO) {
            // initialize the filter
            try {
                if(scanType ==ScanConfig.ScanType.LIVE || scanType ==ScanConfig.ScanType.LINEAR || scanType ==ScanConfig.ScanType.LIVEANDLINEAR)
                    oneEuroFilter = new OneEuroFilter(Constants.widthB, Constants.gainB, Constants.toleranceB, Constants.toleranceD);
                else
                    oneEuroFilter = new OneEuroFilter(Constants.widthA, Constants.gainA, Constants.toleranceA, Constants.toleranceC);
            } catch (Exception e) {
                // A failure here is only printed and leaves oneEuroFilter null, so a later filter
                // call would throw NullPointerException.
                e.printStackTrace();
            }
        }
    }

    public float filter(float value) throws Exception {

        if (this.filterType == FilterType.ONE_EURO) {
            return (float) oneEuroFilter.filter(value);
        }
        return 0;

    }
}
