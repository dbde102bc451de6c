package cern.jet.random;

/**
 * Shared step of the shrunk code: (target - current) / divisor + base, one smoothing step.
 */
public final class c_2 {
    public static double a(double target, double current, double divisor, double base) {
        return (target - current) / divisor + base;
    }
}
