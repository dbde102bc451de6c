package com.project.mag.activities;

import androidx.core.content.res.ResourcesCompat;

import com.getkeepsafe.taptargetview.TapTarget;

public final class TapTargetStyler {
    public static void applyStyle(ScanPage context, int titleFont, TapTarget target, ScanPage context2, int titleFont2, float textSize, int colorId, int colorId2) {
        // An unknown font id makes ResourcesCompat.getFont throw, leaving the later setters on
        // target unapplied.
        target.d(ResourcesCompat.getFont(context, titleFont));
        target.h(ResourcesCompat.getFont(context2, titleFont2));
        target.b(textSize);
        target.i(colorId);
        target.c(colorId2);

    }
}
