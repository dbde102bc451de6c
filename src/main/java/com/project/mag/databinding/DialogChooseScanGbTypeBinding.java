/*
 * Holds typed references to a dialog's root ConstraintLayout, title TextView and a RecyclerView
 * list. The constructor forwards the binding basics to ViewDataBinding and keeps those three views
 * as final fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogChooseScanGbTypeBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView gbTypeList;
    /**
     * The order is fixed: DialogChooseScanGbTypeBindingImpl passes slot 0 as rootLayout, 2 as
     * titleText, 3 as gbTypeList and 1 as topLayout.
     */
    public DialogChooseScanGbTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, TextView titleText, RecyclerView gbTypeList, ConstraintLayout topLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.gbTypeList = gbTypeList;
    }
}
