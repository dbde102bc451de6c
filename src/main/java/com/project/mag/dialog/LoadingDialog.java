/*
 * Non-cancelable progress dialog with two display modes that share secondaryText. While running is
 * true, a handler loop started on show counts seconds; otherwise setProgressValue shows a
 * percentage and scales an overlay. Dismissal sets running to false, which ends the loop at its
 * next tick.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.project.mag.communications.LanguageManager;
import com.project.mag.databinding.DialogLoadingBinding;
import com.project.mag.utils.Constants;

public class LoadingDialog extends Dialog {

    public DialogLoadingBinding binding;

    /**
     * Its initializer runs after the base constructor has already called setupViews, which does
     * not read it.
     */
    public boolean running = false;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        LanguageManager.Languages[] languages = Constants.supportedLanguages;
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context);
        LanguageManager.Languages[] languages = Constants.supportedLanguages;
    }

    @Override
    public void setupViews() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        float widthScale = 0.72f;
        float heightScale = 0.46f;
        window.setLayout((int) (displayRectangle.width() * widthScale),
                (int) (displayRectangle.height() * heightScale));

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                2131624007, null, false);
        setContentView(binding.getRoot());

        // The platform setCancelable, since neither class overrides it, so a back press or an
        // outside tap does not cancel.
        setCancelable(false);

        getContext().getSharedPreferences("MySavePref",
                Context.MODE_PRIVATE);

        setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface dialogInterface) {
                // A one-element array lets the anonymous Runnable change a captured local. The
                // first post shows 1 at once, then 2, 3 and so on. If running is false when a tick
                // runs, the loop stops until the next show, which starts again from 0.
                final int[] i = {0};
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (running) {
                            i[0]++;

                            binding.secondaryText.setText(String.valueOf(i[0]));

                            handler.postDelayed(this, 1000); // run every second
                        }
                    }
                });
            }
        });

        setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialogInterface) {
                running = false;
            }
        });
    }

    @Override
    public void setDescription(String text) {
        binding.descriptionText.setText(text);
    }

    public void setProgressValue(int progress) {
        // Ignored while the counter runs. The scale is progress*2/100, e.g. 25 gives 0.5 with the
        // text '25 %', and 50 gives 1.0.
        if (!running) {
            float progressWeight = (float) progress * 2;

            binding.dimOverlay.setScaleX(progressWeight / 100);
            binding.secondaryText.setText(progress + " %");
        }
    }

}
