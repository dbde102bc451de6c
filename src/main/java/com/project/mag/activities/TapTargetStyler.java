/*
 * Sets fonts, outer circle alpha and text sizes on a TapTarget in place. The title font comes from
 * context and titleFont, and the description font from context2 and titleFont2.
 */
package com.project.mag.activities;

import androidx.core.content.res.ResourcesCompat;

import com.getkeepsafe.taptargetview.TapTarget;

public final class TapTargetStyler {
    public static void applyStyle(ScanPage context, int titleFont, TapTarget target, ScanPage context2, int titleFont2, float outerCircleAlpha, int titleTextSize, int descriptionTextSize) {
        target.titleTypeface(ResourcesCompat.getFont(context, titleFont));
        target.descriptionTypeface(ResourcesCompat.getFont(context2, titleFont2));
        target.outerCircleAlpha(outerCircleAlpha);
        target.titleTextSize(titleTextSize);
        target.descriptionTextSize(descriptionTextSize);

    }
}
