/*
 * Gives the settings screen typed, final references to its views, so callers use fields instead of
 * searching the view tree. ActivitySettingsBindingImpl finds every view, casts it and passes all
 * 100 here in one fixed order; the constructor keeps 43 of them as fields and stores none of the
 * rest. Fields are matched to arguments by position, and the names on the two sides often
 * disagree, so the Impl's bindings index is the reliable way to tell which view a field holds.
 * Nothing here reads data, changes a view or listens for events.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.example.moeidbannerlibrary.banner.BannerLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jaredrummler.materialspinner.MaterialSpinner;

public abstract class ActivitySettingsBinding extends ViewDataBinding {

    /**
     * First view argument: the Impl fills it with bindings[78], the slot its viewIdIndex pairs
     * with one listed id.
     */
    @NonNull
    public final Button backButton;
    @NonNull
    public final EditText inputEditText;
    @NonNull
    public final View dividerView;
    /**
     * One of the few fields whose parameter has the same name; it comes from bindings[5].
     */
    @NonNull
    public final BannerLayout bannerLayout;
    @NonNull
    public final Button actionButton;
    /**
     * Takes the fifthSectionLayout argument, bindings[38], and is not the inflated root; the root,
     * bindings[0], is held by contentLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final EditText nameEditText;
    /**
     * firstSpinner comes from the fourthSpinner argument (bindings[31]) and secondSpinner from
     * thirdSpinner (bindings[23]), so the numbers in field and parameter names do not line up.
     */
    @NonNull
    public final MaterialSpinner firstSpinner;
    @NonNull
    public final EditText emailEditText;
    @NonNull
    public final EditText phoneEditText;
    @NonNull
    public final MaterialSpinner secondSpinner;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final Button resetButton;
    /**
     * Of the nine header button arguments only fifthHeaderButton, bindings[36], is kept, and it
     * lands here.
     */
    @NonNull
    public final Button logoutButton;
    /**
     * loadingView, spinKitView and spinnerView are three separate SpinKitView instances, from
     * bindings[14], [79] and [88].
     */
    @NonNull
    public final SpinKitView loadingView;
    /**
     * Holds the root itself: it takes the argument named rootLayout, which the Impl fills with
     * bindings[0], and the Impl clears this view's tag right after construction.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * Comes from the parameter named checkBox, bindings[86].
     */
    @NonNull
    public final CheckBox enableCheckBox;
    /**
     * The group and its three buttons come from consecutive slots: radioGroup is bindings[67], and
     * firstRadioButton, secondRadioButton and thirdRadioButton are bindings[68], [69] and [70].
     */
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton firstRadioButton;
    @NonNull
    public final RadioButton secondRadioButton;
    @NonNull
    public final RadioButton thirdRadioButton;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final Button helpButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final Button addButton;
    @NonNull
    public final Button removeButton;
    @NonNull
    public final Button editButton;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final SpinKitView spinKitView;
    @NonNull
    public final SpinKitView spinnerView;
    /**
     * labelOneText to labelFourText come from the titleText, fifthTitleText, ninthPrimaryText and
     * ninthSecondaryText arguments, that is bindings[1], [37], [98] and [97]; the other title
     * texts are not kept.
     */
    @NonNull
    public final TextView labelOneText;
    @NonNull
    public final TextView labelTwoText;
    @NonNull
    public final TextView labelThreeText;
    @NonNull
    public final TextView labelFourText;
    /**
     * Comes from the fifthDivider argument, bindings[43]; no other divider argument and no
     * separator argument is stored.
     */
    @NonNull
    public final View separatorView;
    /**
     * Takes the secondRowButton argument, bindings[50].
     */
    @NonNull
    public final Button exitButton;

    /**
     * The 100 view parameters must line up one for one with the casts in
     * ActivitySettingsBindingImpl. Inserting or reordering a parameter shifts every later view
     * into a different slot, and the compiler catches it only where the types differ. Arguments
     * that are not assigned below, such as the section and row layouts, are not used after the
     * call.
     */
    public ActivitySettingsBinding(Object component, View root, int viewCount,
                                   Button seventhActionButton, EditText seventhEditText, View bottomView,
                                   BannerLayout bannerLayout, Button secondActionButton,
                                   ConstraintLayout fourthRowLayout, ConstraintLayout seventhSectionLayout,
                                   ConstraintLayout thirdRowLayout, ConstraintLayout fifthSectionLayout,
                                   ConstraintLayout ninthSectionLayout, ConstraintLayout eighthSectionLayout,
                                   ConstraintLayout fifthRowLayout, ConstraintLayout firstRowLayout,
                                   ConstraintLayout secondSectionLayout, ConstraintLayout sixthSectionLayout,
                                   ConstraintLayout thirdSectionLayout, ConstraintLayout fourthSectionLayout,
                                   ConstraintLayout secondRowLayout, TextView secondStatusText,
                                   EditText fifthEditText, MaterialSpinner fourthSpinner, EditText secondEditText,
                                   EditText thirdEditText, MaterialSpinner thirdSpinner, Button fourthRowButton,
                                   Button fifthRowButton, Button thirdRowButton, Button sixthHeaderButton,
                                   Button seventhHeaderButton, Button eighthHeaderButton, Button ninthHeaderButton,
                                   Button firstHeaderButton, Button secondHeaderButton, Button thirdHeaderButton,
                                   Button fourthHeaderButton, Button fifthHeaderButton, SpinKitView secondProgress,
                                   ConstraintLayout rootLayout, CheckBox checkBox, RadioGroup radioGroup,
                                   RadioButton firstRadioButton, RadioButton secondRadioButton,
                                   RadioButton thirdRadioButton, Button ninthActionButton,
                                   ConstraintLayout ninthFooterLayout, Button eighthActionButton,
                                   TextView seventhLabelText, TextView eighthLabelText, ImageView seventhImage,
                                   ImageView eighthImage, ScrollView scrollView, Button firstRowButton,
                                   Button fifthActionButton, Button fourthActionButton, Button thirdActionButton,
                                   View thirdSeparator, SpinKitView seventhProgress, SpinKitView eighthProgress,
                                   TextView titleText, TextView firstTitleText, TextView secondTitleText,
                                   TextView thirdTitleText, TextView firstSubtitleText, TextView fourthTitleText,
                                   TextView seventhTitleText, TextView fifthTitleText, TextView ninthTitleText,
                                   TextView ninthPrimaryText, TextView ninthSecondaryText, TextView eighthTitleText,
                                   TextView sixthTitleText, View firstDivider, View eighthDivider,
                                   View secondDivider, View thirdDivider, View fourthDivider, View fifthDivider,
                                   View firstRowDivider, View secondRowDivider, View thirdRowDivider,
                                   View fourthRowDivider, View fifthRowDivider, View sixthDivider,
                                   View seventhDivider, Button secondRowButton, View secondSeparator,
                                   View fourthSeparator, View fifthSeparator, View ninthSeparator,
                                   TextView firstRowText, TextView secondRowText, TextView thirdRowText,
                                   TextView fourthRowText, TextView fifthRowText, View secondInnerSeparator,
                                   View fourthInnerSeparator, View fifthInnerSeparator, View ninthInnerSeparator,
                                   View thirdInnerSeparator, View thirdSpinnerSeparator) {

        // viewCount goes straight to ViewDataBinding; the Impl passes 0.
        super(component, root, viewCount);

        // Assignments copy by position, not by name: backButton takes seventhActionButton and
        // contentLayout takes rootLayout, so a rename must follow the argument position back to
        // its bindings index.
        this.backButton = seventhActionButton;
        this.inputEditText = seventhEditText;
        this.dividerView = bottomView;
        this.bannerLayout = bannerLayout;
        this.actionButton = secondActionButton;
        this.rootLayout = fifthSectionLayout;
        this.summaryText = secondStatusText;
        this.nameEditText = fifthEditText;
        this.firstSpinner = fourthSpinner;
        this.emailEditText = secondEditText;
        this.phoneEditText = thirdEditText;
        this.secondSpinner = thirdSpinner;
        this.cancelButton = fourthRowButton;
        this.confirmButton = fifthRowButton;
        this.resetButton = thirdRowButton;
        this.logoutButton = fifthHeaderButton;
        this.loadingView = secondProgress;
        this.contentLayout = rootLayout;
        this.enableCheckBox = checkBox;
        this.radioGroup = radioGroup;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.thirdRadioButton = thirdRadioButton;
        this.saveButton = ninthActionButton;
        this.footerLayout = ninthFooterLayout;
        this.helpButton = eighthActionButton;
        this.titleText = seventhLabelText;
        this.subtitleText = eighthLabelText;
        this.avatarImage = seventhImage;
        this.iconImage = eighthImage;
        this.scrollView = scrollView;
        this.addButton = firstRowButton;
        this.removeButton = fifthActionButton;
        this.editButton = fourthActionButton;
        this.deleteButton = thirdActionButton;
        this.spinKitView = seventhProgress;
        this.spinnerView = eighthProgress;
        this.labelOneText = titleText;
        this.labelTwoText = fifthTitleText;
        this.labelThreeText = ninthPrimaryText;
        this.labelFourText = ninthSecondaryText;
        this.separatorView = fifthDivider;
        this.exitButton = secondRowButton;
    }
}
