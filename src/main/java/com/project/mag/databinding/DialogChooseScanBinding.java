/*
 * Holds typed references to a dialog's root ConstraintLayout, its title TextView and a
 * RecyclerView. The constructor passes the binding basics to ViewDataBinding and stores those
 * three views as final fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogChooseScanBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView scanList;
    /**
     * The parameter order is the order DialogChooseScanBindingImpl casts in: for example, the root
     * ConstraintLayout comes first and the RecyclerView comes last.
     */
    public DialogChooseScanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, ConstraintLayout topLayout, TextView titleText, RecyclerView scanList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.scanList = scanList;
    }
}
