/*
 * Holds typed references to the views of the scan-list screen so screen code can reach them
 * without looking them up by id. A concrete subclass passes every view of the layout to the
 * constructor. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding and keeps 22 of the 41 views as final fields.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

public abstract class ActivityScanListBinding extends ViewDataBinding {
    @NonNull
    public final TextView infoText;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final CheckBox selectAllToggle;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ConstraintLayout snackbarContainer;
    @NonNull
    public final RecyclerView scanList;
    @NonNull
    public final ImageView deleteButton;
    @NonNull
    public final ImageView importButton;
    @NonNull
    public final ImageView saveButton;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final ImageView sortButton;
    /**
     * Held as a plain View, so ImageView methods would need a cast, unlike backButton, which is
     * typed as a ConstraintLayout.
     */
    @NonNull
    public final View backIcon;
    /**
     * Also a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View scanButtonBackground;
    @NonNull
    public final FrameLayout lockScreenContainer;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout backButton;
    @NonNull
    public final ImageView scanIcon;
    @NonNull
    public final TextView scanStatusText;
    @NonNull
    public final TextView scanButtonText;
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * SpinKitView comes from the com.github.ybq spinkit library and draws an animated loading
     * indicator.
     */
    @NonNull
    public final SpinKitView scanProgress;
    @NonNull
    public final ImageView statusIcon;

    /**
     * Views are matched by position, so arguments must follow this parameter order exactly. The
     * other 19 views are accepted but not kept in any field: the panels, header and toolbar
     * layouts, exitIcon, the dividers and headerShadow.
     */
    public ActivityScanListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView infoText, ImageView infoIcon, CheckBox selectAllToggle, EditText searchInput
        , ConstraintLayout snackbarContainer, RecyclerView scanList, ConstraintLayout scanPanelFrame
        , ImageView deleteButton, ImageView importButton, ImageView saveButton
        , ImageView shareButton, ImageView sortButton, View backIcon
        , ConstraintLayout scanPanelInner, View scanButtonBackground
        , FrameLayout lockScreenContainer, ConstraintLayout rootLayout, ConstraintLayout backButton
        , ImageView scanIcon, ImageView exitIcon, ConstraintLayout scanPanel
        , TextView scanStatusText, TextView scanButtonText, ConstraintLayout contentLayout
        , SpinKitView scanProgress, ConstraintLayout headerLayout, ConstraintLayout toolbarLayout
        , View deleteDivider, View toolbarDivider, View searchTopDivider, View searchStartDivider
        , View searchBottomDivider, View shareDivider, View importDivider, View saveDivider
        , View sortDivider, View bottomDivider, View headerDivider, View scanPanelDivider
        , View headerShadow, ImageView statusIcon
        ) {
        // localFieldCount tells ViewDataBinding how many observable local fields the binding
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.infoText = infoText;
        this.infoIcon = infoIcon;
        this.selectAllToggle = selectAllToggle;
        this.searchInput = searchInput;
        this.snackbarContainer = snackbarContainer;
        this.scanList = scanList;
        this.deleteButton = deleteButton;
        this.importButton = importButton;
        this.saveButton = saveButton;
        this.shareButton = shareButton;
        this.sortButton = sortButton;
        this.backIcon = backIcon;
        this.scanButtonBackground = scanButtonBackground;
        this.lockScreenContainer = lockScreenContainer;
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.scanIcon = scanIcon;
        this.scanStatusText = scanStatusText;
        this.scanButtonText = scanButtonText;
        this.contentLayout = contentLayout;
        this.scanProgress = scanProgress;
        this.statusIcon = statusIcon;
    }
}
