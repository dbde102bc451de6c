/*
 * Keeps only the root ConstraintLayout of the welcome page as a field; the two TextView arguments
 * fill the positions ActivityWelcomePageBindingImpl passes and are not stored.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWelcomePageBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityWelcomePageBinding(Object component, View root, int viewCount,
                                      ConstraintLayout rootLayout, TextView titleText, TextView subtitleText) {

        super(component, root, viewCount);

        this.rootLayout = rootLayout;
    }
}
