/*
 * Holds typed references to the error dialog's views: a LinearLayout confirmButton and five
 * TextViews. The constructor hands the binding component, root and local field count to
 * ViewDataBinding. The contentLayout and outerLayout arguments are accepted but not stored.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogErrorBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout confirmButton;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView subtitleText;

    public DialogErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout confirmButton, TextView secondaryText, TextView titleText, LinearLayout contentLayout
        , TextView detailText, TextView messageText, TextView subtitleText, LinearLayout outerLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.secondaryText = secondaryText;
        this.titleText = titleText;
        this.detailText = detailText;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
    }
}
