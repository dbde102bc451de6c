/*
 * Holds final references to the views of an analysis dialog: a ProgressBar, an ImageView, seven
 * LinearLayouts and six TextViews. A subclass passes each view in once, by position, and the
 * constructor copies all fifteen into fields, so no argument is dropped. Nothing in this class
 * reads or writes the views.
 */
package com.project.mag.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAnalyzeBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final LinearLayout sixthLayout;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final LinearLayout seventhLayout;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView sixthText;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final LinearLayout fourthLayout;
    @NonNull
    public final LinearLayout fifthLayout;

    /**
     * Arguments are matched by position. Seven LinearLayouts and six TextViews are interleaved, so
     * swapping two of the same type compiles but binds the wrong view.
     */
    public DialogAnalyzeBinding(Object component, View root, int viewCount,
                                ProgressBar progressBar, ImageView iconImage, TextView firstText,
                                LinearLayout firstLayout, TextView secondText, LinearLayout secondLayout,
                                TextView thirdText, LinearLayout thirdLayout, LinearLayout fourthLayout,
                                LinearLayout fifthLayout, TextView fourthText, TextView fifthText,
                                LinearLayout sixthLayout, LinearLayout seventhLayout, TextView sixthText) {

        // viewCount goes straight to ViewDataBinding; this class does nothing else with it.
        super(component, root, viewCount);

        // Each field takes the parameter with the same name, so the order of these assignments
        // does not matter; only the parameter order fixes which view fills which field.
        this.firstLayout = firstLayout;
        this.firstText = firstText;
        this.sixthLayout = sixthLayout;
        this.fifthText = fifthText;
        this.seventhLayout = seventhLayout;
        this.fourthText = fourthText;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.secondLayout = secondLayout;
        this.secondText = secondText;
        this.sixthText = sixthText;
        this.thirdLayout = thirdLayout;
        this.thirdText = thirdText;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
    }
}
