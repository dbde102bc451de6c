package com.project.mag.activities;

import android.animation.ValueAnimator;

import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue;
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

/**
 * Grows the selected icon. Each frame sets ICON_SELECTED, full opacity and the current size, which
 * runs from 1 to 1.1 over 300 ms. The Location argument is not kept.
 */
class SelectedIconGrowListener implements ValueAnimator.AnimatorUpdateListener {

            public final SymbolLayer layer;

            public SelectedIconGrowListener(Location location, SymbolLayer layer) {
                this.layer = layer;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layer.setProperties(
                        PropertyFactory.iconImage("ICON_SELECTED"),
                        new PaintPropertyValue<>("icon-opacity", 1f),
                        new LayoutPropertyValue<>("icon-size", (float) animation.getAnimatedValue()));
            }
        }
