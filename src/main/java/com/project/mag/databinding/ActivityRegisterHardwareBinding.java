/*
 * Holds the hardware registration screen's views: a code scanner view, a code input field, a
 * loading spinner, and the surrounding text views and back icon. The constructor receives every
 * slot's view but keeps only some. The headerText parameter, for example, gets no field.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.budiyev.android.codescanner.CodeScannerView;
import com.github.ybq.android.spinkit.SpinKitView;

public abstract class ActivityRegisterHardwareBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final SpinKitView loadingView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CodeScannerView scannerView;

  /**
   * The parameter order must match the subclass's super call exactly. titleText, headerText,
   * hintText and statusText are all TextViews, so a swap would compile but bind the wrong view.
   */
  public ActivityRegisterHardwareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, ImageView backIcon, EditText codeInput,
      TextView headerText, TextView hintText, SpinKitView loadingView, TextView statusText,
      ConstraintLayout rootLayout, CodeScannerView scannerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.backIcon = backIcon;
    this.codeInput = codeInput;
    this.hintText = hintText;
    this.loadingView = loadingView;
    this.statusText = statusText;
    this.rootLayout = rootLayout;
    this.scannerView = scannerView;
  }
}
