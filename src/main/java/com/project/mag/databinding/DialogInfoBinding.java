/*
 * Holds typed references to a container LinearLayout and two TextViews of a dialog layout for
 * callers that set them directly. The constructor hands the binding basics to ViewDataBinding and
 * stores those views as final fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogInfoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout infoContainer;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView valueText;
    /**
     * DialogInfoBindingImpl fills this in order, so labelText gets slot 5 and valueText gets slot
     * 2.
     */
    public DialogInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout headerLayout, LinearLayout infoContainer, TextView labelText, TextView valueText
        , LinearLayout footerLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoContainer = infoContainer;
        this.labelText = labelText;
        this.valueText = valueText;
    }
}
