/*
 * Holds typed, non-null references to a dialog's title TextView, RecyclerView and root
 * ConstraintLayout for callers that work with those views directly. The constructor hands the
 * component, root and local field count to ViewDataBinding and stores the views as final fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogChooseLiveTypeBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView liveTypeList;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Views arrive in a fixed order that DialogChooseLiveTypeBindingImpl follows when casting its
     * bindings array: the text, then the list, then the root.
     */
    public DialogChooseLiveTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, RecyclerView liveTypeList, ConstraintLayout rootLayout, ConstraintLayout topLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.liveTypeList = liveTypeList;
        this.rootLayout = rootLayout;
    }
}
