package com.project.mag.signalFilter.src.signal.library;

class LowPassFilter {
    public double alpha; // Low-pass filter coefficient
    public double filteredValue = 0; // Filtered signal
    public double lastInput = 0; // Last input value
    public boolean initialized; // Initialized flag

    /**
     * Constructor
     * @param alpha (0 < alpha <= 1.0)
     *  * - high value of alpha (> 0.5) means that result is strongly based on the current value
     *  * - low value of alpha (<< 0.5) means that the result is strongly based on the previous value
     * @throws Exception e
     */
    public LowPassFilter(double alpha) throws Exception {
        this.setAlpha(alpha);
        this.initialized = false;
    }

    /**
     * Apply the filter with the given value
     * @param value The value to filter
     * @return Filtered value
     * @throws Exception e
     */
    public double applyFilter(double value, double fAlpha) throws Exception {
        this.setAlpha(fAlpha);
        double result;

        if (this.initialized) {
            result = this.alpha * value + (1.0 - this.alpha) * this.filteredValue;
        } else {
            result = value;
            this.initialized = true;
        }
        this.lastInput = value;
        this.filteredValue = result;

        return result;
    }

    /**
     * Set low-pass filtering coefficient
     *
     * @param alpha (0 < alpha <= 1.0)
     *              * - high value of alpha (> 0.5) means that result is strongly based on the current value
     *              * - low value of alpha (<< 0.5) means that the result is strongly based on the previous value
     * @throws Exception e
     */
    public void setAlpha(double alpha) throws Exception {
        // bound check
        if (alpha <= 0.0 || alpha > 1.0) {
            throw new Exception("alpha should be in (0.0, 1.0] and is now " + alpha);
        } else {
            this.alpha = alpha;
        }
    }
}
