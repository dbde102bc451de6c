/*
 * Holds final references to the splash screen's two text views, its root ConstraintLayout and an
 * ExoPlayer PlayerView, filled once by ActivitySplashBindingImpl. Arguments match by position;
 * titleText is the first parameter but is assigned last, so the order of the assignments says
 * nothing about argument order.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class ActivitySplashBinding extends ViewDataBinding {

    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final TextView titleText;

    public ActivitySplashBinding(Object component, View root, int viewCount,
                                 TextView titleText, TextView subtitleText, ConstraintLayout contentLayout,
                                 PlayerView playerView) {

        super(component, root, viewCount);

        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.playerView = playerView;
        this.titleText = titleText;
    }
}
