package cern.jet.random;

/**
 * For Audio's tone loop: (target - current) / divisor + base, the frequency one smoothing step
 * nearer its target.
 */
public final class c_2 {
    public static double a(double target, double current, double divisor, double base) {
        return (target - current) / divisor + base;
    }
}
