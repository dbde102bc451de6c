/*
 * Builds a styled Material Snackbar for one message. It sets the action and message text colors
 * from resources, gives the bar a background drawable and margins, and switches its animation mode
 * when it is shown and dismissed. The constructor only builds the bar; callers show it through the
 * public snackbar field.
 */
package com.project.mag.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.project.mag.R;

public class CustomSnackbar {

    public Snackbar snackbar;
    public View snackbarView;

    public CustomSnackbar(Context context, View rootView, String message, int duration) {

        snackbar = Snackbar.make(rootView, message, duration);

        //Setting action text color

        snackbar.setActionTextColor(context.getResources().getColor(2131099807));

        //Setting snackbar margin

        snackbarView = snackbar.getView();

        // The cast assumes the snackbar view carries FrameLayout params; any other params type
        // throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();

        // Margins are raw pixels, not dp: 20 on the left, right and bottom, none on top.
        params.setMargins(20, 0, 20, 20);

        snackbarView.setLayoutParams(params);
        snackbarView.setBackgroundResource(2131230883);

        //Setting snackbar's message text color

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(2131099954));


        // Once the bar is shown it is set to fade, so it fades out. After dismissal it is set back
        // to slide, so a later show of the same bar slides in.
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                CustomSnackbar.this.snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
            }

            @Override
            public void onShown(Snackbar snackbar) {
                CustomSnackbar.this.snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
            }
        });
    }

}
