/*
 * Styles a TapTarget. It sets the title and description fonts, loaded through ResourcesCompat,
 * then the outer circle alpha and both text sizes.
 */
package com.project.mag.activities.scans;

import androidx.core.content.res.ResourcesCompat;

import com.getkeepsafe.taptargetview.TapTarget;

public final class TapTargetStyler {

    /**
     * Applies two font resources, a float value and two int values to the given TapTarget.
     */
    public static void applyTapTargetStyle(ScanActivity activity1, int typeface1, TapTarget tapTarget,
                                           ScanActivity activity2, int typeface2, float f1, int titleSize, int descriptionSize) {
        // Each font is looked up through its own activity argument, so callers may pass the same
        // activity twice.
        tapTarget.titleTypeface(ResourcesCompat.getFont(activity1, typeface1));
        tapTarget.descriptionTypeface(ResourcesCompat.getFont(activity2, typeface2));
        tapTarget.outerCircleAlpha(f1);
        tapTarget.titleTextSize(titleSize);
        tapTarget.descriptionTextSize(descriptionSize);
    }
}
