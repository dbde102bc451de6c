package com.project.mag.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.suke.widget.SwitchButton;

/**
 * View references for the terms screen: three permission rows (header, body and footer) with their
 * switches, a checkbox, the terms text that continues, and the root layout.
 */
public abstract class ActivityTermOfServiceBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox agreeCheckBox;
    @NonNull
    public final TextView termsText;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final SwitchButton thirdSwitch;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final SwitchButton firstSwitch;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final SwitchButton secondSwitch;
    @NonNull
    public final ConstraintLayout sectionLayout;
    @NonNull
    public final ConstraintLayout buttonLayout;

    /**
     * Arguments are matched by position. The three switch groups repeat the same ConstraintLayout,
     * SwitchButton and TextView types, so a swap inside a group compiles unnoticed. Only eleven of
     * the nineteen views are kept as fields.
     */
    public ActivityTermOfServiceBinding(Object component, View root, int viewCount,
                                        CheckBox agreeCheckBox, TextView footerText, ConstraintLayout thirdSwitchLayout,
                                        SwitchButton thirdSwitch, TextView thirdSwitchText, ConstraintLayout contentLayout,
                                        ImageView iconImage, ConstraintLayout firstSwitchLayout, SwitchButton firstSwitch,
                                        TextView firstSwitchText, ConstraintLayout rootLayout, ScrollView scrollView,
                                        ConstraintLayout secondSwitchLayout, SwitchButton secondSwitch,
                                        TextView secondSwitchText, ConstraintLayout headerLayout, TextView titleText,
                                        TextView checkBoxText, View topView) {

        // The subclass passes 0, so no fields are observed.
        super(component, root, viewCount);

        this.agreeCheckBox = agreeCheckBox;
        this.termsText = footerText;
        this.footerLayout = thirdSwitchLayout;
        this.thirdSwitch = thirdSwitch;
        this.headerLayout = firstSwitchLayout;
        this.firstSwitch = firstSwitch;
        this.rootLayout = rootLayout;
        this.bodyLayout = secondSwitchLayout;
        this.secondSwitch = secondSwitch;
        this.sectionLayout = headerLayout;
        this.buttonLayout = contentLayout;
    }
}
