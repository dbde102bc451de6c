/*
 * Appends value to target, then separately returns aSum + bSum, which wraps on int overflow.
 */
package com.project.mag.models.scan;

import java.util.ArrayList;

public final class ListAccumulator {
    public static int addFloatAndSum(float value, ArrayList<Float> target, int aSum, int bSum) {
        target.add(value);
        return aSum + bSum;
    }
}
