/*
 * Holds eight view references for a warning dialog layout, each a final field set once by the
 * constructor from the parameter of the same name. A subclass that has already found the views
 * hands them in.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogWarningBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView footerView;

  /**
   * Arguments are positional, and several share a type (four TextView and four LinearLayout).
   * Swapping two of one type still compiles but binds the wrong views.
   */
  public DialogWarningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView titleView, LinearLayout contentLayout, TextView messageView,
      LinearLayout linearLayout1, LinearLayout linearLayout2, TextView actionView,
      ImageView closeIcon, LinearLayout buttonLayout, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.messageView = messageView;
    this.actionView = actionView;
    this.closeIcon = closeIcon;
    this.buttonLayout = buttonLayout;
    this.footerView = footerView;
  }
}
