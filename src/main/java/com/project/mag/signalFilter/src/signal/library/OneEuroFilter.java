package com.project.mag.signalFilter.src.signal.library;

/**
 * The 1€ filter (Casiez et al.): a low-pass filter whose cutoff rises with the speed of the
 * signal, so slow changes are smoothed strongly and fast changes follow with little lag.
 */
public class OneEuroFilter {
    public double freq; // Sample rate in Hz
    public double mincutoff; // Cutoff at zero speed in Hz
    public double beta; // Cutoff increase per unit of speed
    public double dcutoff; // Cutoff of the speed estimate in Hz
    public LowPassFilter x;
    public LowPassFilter dx;

    public OneEuroFilter(double freq, double mincutoff, double beta, double dcutoff) throws Exception {
        this.freq = freq;
        this.mincutoff = mincutoff;
        this.beta = beta;
        this.dcutoff = dcutoff;
        this.x = new LowPassFilter(alpha(mincutoff));
        this.dx = new LowPassFilter(alpha(dcutoff));
    }

    /**
     * Smoothing factor of a first order low-pass filter with the given cutoff at the sample rate
     */
    public double alpha(double cutoff) {
        double te = 1.0 / freq;
        double tau = 1.0 / (2 * Math.PI * cutoff);
        return 1.0 / (1.0 + tau / te);
    }

    /**
     * Filters one sample taken 1/freq seconds after the previous one
     */
    public double filter(double value) throws Exception {
        double speed = x.initialized ? (value - x.lastInput) * freq : 0.0;
        double edx = dx.applyFilter(speed, alpha(dcutoff));
        double cutoff = mincutoff + beta * Math.abs(edx);
        return x.applyFilter(value, alpha(cutoff));
    }
}
