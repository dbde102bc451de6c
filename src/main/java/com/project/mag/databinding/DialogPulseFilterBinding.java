/*
 * Holds typed references to a dialog's controls: a SwitchButton, a CheckBox, an ImageView, a title
 * TextView, the root ConstraintLayout, a BubbleSeekBar and a container LinearLayout. The
 * constructor forwards the binding basics to ViewDataBinding and stores those seven views as final
 * fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

public abstract class DialogPulseFilterBinding extends ViewDataBinding {
    /**
     * This is a library SwitchButton rather than a framework Switch, so its listener and state
     * calls follow that library.
     */
    @NonNull
    public final SwitchButton enableSwitch;
    @NonNull
    public final CheckBox selectCheck;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * A BubbleSeekBar from its own library rather than a framework SeekBar; progress and listener
     * calls use its API.
     */
    @NonNull
    public final BubbleSeekBar levelSeekBar;
    @NonNull
    public final LinearLayout filterContainer;
    /**
     * This constructor takes twenty views in a fixed order, and an implementing class must pass
     * them with exactly these types. For example, the SwitchButton comes first and the
     * BubbleSeekBar twelfth, after the three row LinearLayouts and before the five Views.
     */
    public DialogPulseFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwitchButton enableSwitch, CheckBox selectCheck, ConstraintLayout topLayout, ImageView iconImage
        , TextView titleText, ConstraintLayout rootLayout, LinearLayout middleRow, TextView extraText
        , LinearLayout row2, LinearLayout row3, LinearLayout row4, BubbleSeekBar levelSeekBar
        , View spacer1, View spacer2, View spacer3, View spacer4, View spacer5
        , LinearLayout bottomRow, LinearLayout filterContainer, TextView footerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enableSwitch = enableSwitch;
        this.selectCheck = selectCheck;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.levelSeekBar = levelSeekBar;
        this.filterContainer = filterContainer;
    }
}
