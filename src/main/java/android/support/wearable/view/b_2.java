package android.support.wearable.view;

/**
 * Shared step of the shrunk code: factor * value / divisor + base.
 */
public final class b_2 {
    public static float a(float factor, float value, float divisor, float base) {
        return factor * value / divisor + base;
    }
}
