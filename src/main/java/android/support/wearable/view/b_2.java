package android.support.wearable.view;

/**
 * For Plot3DView.setgb: factor * value / divisor + base, the ground level handed to the renderer.
 */
public final class b_2 {
    public static float a(float factor, float value, float divisor, float base) {
        return factor * value / divisor + base;
    }
}
