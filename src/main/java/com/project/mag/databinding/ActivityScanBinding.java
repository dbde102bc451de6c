/*
 * Holds typed references to the views of the scan screen, so callers can reach them without
 * looking each one up by id. The constructor receives every view of the layout in one fixed
 * positional order. It hands the binding component, root and local field count to ViewDataBinding,
 * then copies a chosen subset into public final fields. Several parameters are stored under a
 * different name from the one they arrive with, such as imageView7 becoming menuButton, so the
 * parameter's position, not the field name, decides which view lands where. A subclass must pass
 * the views in exactly this order: swapping two of the same type still compiles but silently swaps
 * the fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.project.mag.plots.scanLines.DrawLine;
import com.xw.repo.BubbleSeekBar;

public abstract class ActivityScanBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  /**
   * Filled from the constructor's imageView7 parameter, not from a parameter of the same name.
   */
  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView gridButton;

  /**
   * The only CheckBox kept; it arrives as checkBox9.
   */
  @NonNull
  public final CheckBox scanModeSwitch;

  @NonNull
  public final TextView textView10;

  /**
   * clearButton and undoButton take imageView11 and imageView12, in that order.
   */
  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView undoButton;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final EditText editText17;

  @NonNull
  public final EditText editText18;

  /**
   * helpButton takes imageView19 and infoButton takes imageView20; the cl1 layout and the three
   * Guideline parameters passed around them are dropped.
   */
  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final ImageView infoButton;

  /**
   * soundButton and viewModeButton take imageView21 and imageView22.
   */
  @NonNull
  public final ImageView soundButton;

  @NonNull
  public final ImageView viewModeButton;

  @NonNull
  public final LinearLayout linearLayout23;

  /**
   * Set from imageView24, which arrives right after linearLayout23.
   */
  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final TextView textView25;

  /**
   * Set from constraintLayout26, which the constructor receives between tv2 and cl3.
   */
  @NonNull
  public final ConstraintLayout scanOptionsLayout;

  @NonNull
  public final View view27;

  /**
   * Typed as the project's DrawLine view, so the subclass must supply that class at this position
   * rather than a plain View.
   */
  @NonNull
  public final DrawLine drawLine28;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final ListView listView30;

  @NonNull
  public final ConstraintLayout constraintLayout31;

  @NonNull
  public final ConstraintLayout constraintLayout32;

  @NonNull
  public final ConstraintLayout constraintLayout33;

  /**
   * Set from imageView34, passed just after constraintLayout33.
   */
  @NonNull
  public final ImageView startStopButton;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final ConstraintLayout constraintLayout37;

  /**
   * Set from constraintLayout38; the iv3 image passed just before it is discarded.
   */
  @NonNull
  public final ConstraintLayout scanTypeLayout;

  @NonNull
  public final ConstraintLayout constraintLayout39;

  @NonNull
  public final ImageView imageView40;

  /**
   * backButton takes imageView41 and footerLayout below takes constraintLayout42.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final LinearLayout linearLayout45;

  @NonNull
  public final SpinKitView spinKitView46;

  @NonNull
  public final MaterialSpinner materialSpinner47;

  /**
   * Set from imageView48, which sits between the materialSpinner47 and materialSpinner49
   * parameters.
   */
  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final MaterialSpinner materialSpinner49;

  @NonNull
  public final MaterialSpinner materialSpinner50;

  /**
   * Set from the bubbleSeekBar51 parameter.
   */
  @NonNull
  public final BubbleSeekBar sensitivitySeekBar;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final ConstraintLayout constraintLayout57;

  /**
   * Set from constraintLayout58; the five TextView parameters tv3 to tv7, passed before
   * constraintLayout57, are not kept.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView60;

  /**
   * colorButton takes imageView61 and settingsButton takes imageView62; the v1 and v2 views passed
   * between them are discarded.
   */
  @NonNull
  public final ImageView colorButton;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final View view63;

  @NonNull
  public final View view64;

  @NonNull
  public final View view65;

  @NonNull
  public final View view66;

  @NonNull
  public final View view67;

  @NonNull
  public final View view68;

  /**
   * The last parameter and the last field; view66 to view68 before it are kept, while v12 to v14
   * are dropped.
   */
  @NonNull
  public final ImageView imageView69;

  // Views passed without a field (cl*, tv*, iv*, v*, guidelines) are not kept.
  public ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView1, ImageView imageView2, View view3, View view4, View view5, View view6,
      ImageView imageView7, ImageView imageView8, CheckBox checkBox9, TextView textView10,
      ImageView imageView11, ImageView imageView12, ImageView imageView13, ImageView imageView14,
      ImageView imageView15, ImageView imageView16, EditText editText17, EditText editText18,
      ConstraintLayout cl1, ImageView imageView19, Guideline guideline48, Guideline guideline49,
      Guideline guideline52, ImageView imageView20, TextView tv1, ConstraintLayout cl2,
      ImageView imageView21, ImageView imageView22, LinearLayout linearLayout23,
      ImageView imageView24, TextView textView25, TextView tv2, ConstraintLayout constraintLayout26,
      ConstraintLayout cl3, ConstraintLayout cl4, View view27, DrawLine drawLine28,
      ConstraintLayout cl5, TextView textView29, ListView listView30,
      ConstraintLayout constraintLayout31, ImageView iv1, ConstraintLayout constraintLayout32,
      ImageView iv2, ConstraintLayout constraintLayout33, ImageView imageView34,
      TextView textView35, TextView textView36, ConstraintLayout constraintLayout37,
      ImageView iv3, ConstraintLayout constraintLayout38, ConstraintLayout constraintLayout39,
      ImageView iv4, ImageView imageView40, ImageView imageView41,
      ConstraintLayout constraintLayout42, TextView textView43, TextView textView44,
      LinearLayout linearLayout45, ConstraintLayout cl6, SpinKitView spinKitView46,
      MaterialSpinner materialSpinner47, ImageView imageView48, MaterialSpinner materialSpinner49,
      MaterialSpinner materialSpinner50, BubbleSeekBar bubbleSeekBar51, TextView textView52,
      TextView textView53, TextView textView54, TextView textView55, TextView textView56,
      TextView tv3, TextView tv4, TextView tv5, TextView tv6, TextView tv7,
      ConstraintLayout constraintLayout57, ConstraintLayout constraintLayout58,
      TextView textView59, ConstraintLayout cl7, TextView textView60, ImageView imageView61,
      View v1, View v2, ImageView imageView62, View v3, View view63, View view64, View v4,
      View view65, View v5, View v6, View v7, View v8, View v9, View v10, View v11,
      View view66, View view67, View view68, View v12, View v13, View v14,
      ImageView imageView69) {
    // ViewDataBinding's constructor must run first, so the parent receives the component, root and
    // local field count before any field below is assigned; the view parameters are only stored
    // after that, never used for lookups.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.imageView2 = imageView2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    // From here on, a renamed field takes a parameter with a numbered name; for example,
    // menuButton is whatever the caller passed in the seventh view position, after textView1
    // through view6.
    this.menuButton = imageView7;
    this.gridButton = imageView8;
    this.scanModeSwitch = checkBox9;
    this.textView10 = textView10;
    this.clearButton = imageView11;
    this.undoButton = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.editText17 = editText17;
    this.editText18 = editText18;
    this.helpButton = imageView19;
    this.infoButton = imageView20;
    this.soundButton = imageView21;
    this.viewModeButton = imageView22;
    this.linearLayout23 = linearLayout23;
    this.saveButton = imageView24;
    this.textView25 = textView25;
    // scanOptionsLayout receives constraintLayout26, while cl3 and cl4, passed right after it, are
    // discarded.
    this.scanOptionsLayout = constraintLayout26;
    this.view27 = view27;
    this.drawLine28 = drawLine28;
    this.textView29 = textView29;
    this.listView30 = listView30;
    this.constraintLayout31 = constraintLayout31;
    this.constraintLayout32 = constraintLayout32;
    this.constraintLayout33 = constraintLayout33;
    this.startStopButton = imageView34;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.constraintLayout37 = constraintLayout37;
    // scanTypeLayout is constraintLayout38, the second of two adjacent layouts where only
    // constraintLayout39 keeps its own name.
    this.scanTypeLayout = constraintLayout38;
    this.constraintLayout39 = constraintLayout39;
    this.imageView40 = imageView40;
    this.backButton = imageView41;
    this.footerLayout = constraintLayout42;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.linearLayout45 = linearLayout45;
    this.spinKitView46 = spinKitView46;
    this.materialSpinner47 = materialSpinner47;
    this.filterButton = imageView48;
    this.materialSpinner49 = materialSpinner49;
    this.materialSpinner50 = materialSpinner50;
    // The seek bar is stored under a new name and type-checked as BubbleSeekBar, so the caller
    // must pass that class here.
    this.sensitivitySeekBar = bubbleSeekBar51;
    this.textView52 = textView52;
    this.textView53 = textView53;
    this.textView54 = textView54;
    this.textView55 = textView55;
    this.textView56 = textView56;
    this.constraintLayout57 = constraintLayout57;
    // headerLayout is constraintLayout58, passed right after constraintLayout57.
    this.headerLayout = constraintLayout58;
    this.textView59 = textView59;
    this.textView60 = textView60;
    this.colorButton = imageView61;
    this.settingsButton = imageView62;
    this.view63 = view63;
    this.view64 = view64;
    this.view65 = view65;
    this.view66 = view66;
    this.view67 = view67;
    this.view68 = view68;
    this.imageView69 = imageView69;
  }
}
