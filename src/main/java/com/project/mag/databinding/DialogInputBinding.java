/*
 * Holds typed references to the views of a dialog built around an EditText, with two ImageViews,
 * TextViews and LinearLayout rows around it, for callers that read the input and wire clicks
 * themselves. The constructor forwards the binding basics to ViewDataBinding and stores those
 * views as final fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogInputBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final ImageView clearImage;
    @NonNull
    public final LinearLayout actionRow;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final LinearLayout extraRow;
    @NonNull
    public final TextView helperText;
    /**
     * Parameter order is the contract with DialogInputBindingImpl. For example, inputEdit is the
     * fourth view, which that class fills from slot 5 cast to EditText, and helperText is the
     * last, filled from slot 10.
     */
    public DialogInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout inputContainer, ImageView iconImage, TextView hintText, EditText inputEdit
        , ImageView clearImage, LinearLayout actionRow, TextView confirmText, LinearLayout topRow
        , LinearLayout bottomRow, TextView cancelText, LinearLayout extraRow, TextView helperText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputContainer = inputContainer;
        this.iconImage = iconImage;
        this.hintText = hintText;
        this.inputEdit = inputEdit;
        this.clearImage = clearImage;
        this.actionRow = actionRow;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.extraRow = extraRow;
        this.helperText = helperText;
    }
}
