/*
 * Holds references to the live scan screen's views, such as a motion layout, a line chart, a color
 * bar, a seek bar, a loading spinner, and several icons, overlays and text views. The constructor
 * receives one view per layout slot but keeps only part of them as public final fields. A view is
 * reachable through this binding only if the constructor assigns it here. A subclass supplies
 * every view already cast to its declared type.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.github.ybq.android.spinkit.SpinKitView;
import com.project.mag.plots.colorBar.view.ColorBarView;
import com.xw.repo.BubbleSeekBar;

public abstract class ActivityLiveScanBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ColorBarView colorBarView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView flashIcon;

  @NonNull
  public final ImageView zoomInIcon;

  @NonNull
  public final ImageView zoomOutIcon;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SpinKitView loadingView;

  @NonNull
  public final BubbleSeekBar seekBar;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ImageView backIcon;

  /**
   * A subclass's super call must match these parameters position by position. Swapping two
   * parameters of the same type, such as two ImageViews, still compiles but binds the wrong view.
   * For example, closeIcon and closeIcon3 are both ImageViews, and only closeIcon becomes a field.
   */
  public ActivityLiveScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ImageView leftIcon, TextView titleText, ImageView rightIcon,
      ColorBarView colorBarView, TextView statusText,
      MotionLayout motionLayout, TextView valueText, ImageView closeIcon,
      ConstraintLayout panelLayout10, ImageView titleIcon, ConstraintLayout panelLayout11,
      View divider, LineChart lineChart, ConstraintLayout panelLayout12,
      ConstraintLayout rootLayout, ImageView scanIcon, TextView timeText,
      ImageView flashIcon, ImageView zoomInIcon, ImageView zoomOutIcon,
      ConstraintLayout panelLayout, TextView infoText, TextView subtitleText,
      ImageView closeIcon3, SpinKitView loadingView, EditText editText, BubbleSeekBar seekBar,
      Guideline verticalGuideline7, View divider10, ConstraintLayout panelLayout15,
      ConstraintLayout panelLayout16, Guideline verticalGuideline8, ImageView settingsIcon,
      View overlayView4, View overlayView6, View overlayView, View overlayView7,
      View overlayView9, View overlayView10, View overlayView11, View overlayView5,
      View overlayView8, View overlayView2, View overlayView3, View overlayView12,
      ImageView backIcon) {
    // The _localFieldCount value is the number of observable fields the binding tracks; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.leftIcon = leftIcon;
    this.titleText = titleText;
    this.rightIcon = rightIcon;
    this.colorBarView = colorBarView;
    this.statusText = statusText;
    this.motionLayout = motionLayout;
    this.valueText = valueText;
    this.closeIcon = closeIcon;
    // This takes the parameter named divider, not divider10.
    this.divider = divider;
    this.lineChart = lineChart;
    this.rootLayout = rootLayout;
    this.scanIcon = scanIcon;
    this.timeText = timeText;
    this.flashIcon = flashIcon;
    this.zoomInIcon = zoomInIcon;
    this.zoomOutIcon = zoomOutIcon;
    // Only the parameter named panelLayout is stored. The numbered panel layouts get no field.
    this.panelLayout = panelLayout;
    this.infoText = infoText;
    this.subtitleText = subtitleText;
    this.loadingView = loadingView;
    this.seekBar = seekBar;
    this.settingsIcon = settingsIcon;
    // Only the parameter named overlayView is kept. The numbered overlay views are not reachable
    // from this binding.
    this.overlayView = overlayView;
    this.backIcon = backIcon;
  }
}
