/*
 * Error dialog with header, subheader, message and detail text, sized to 72% by 46% of the visible
 * frame; its confirm button reports onSubmit to the owner.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.project.mag.databinding.DialogErrorBinding;

public class ErrorDialog extends Dialog {

    public DialogErrorBinding binding;

    public ErrorDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        float widthScale = 0.72f;
        float heightScale = 0.46f;
        // E.g. a 1080x2200 frame gives 777x1012, since the int casts truncate the float products.
        window.setLayout((int) (displayRectangle.width() * widthScale),
                (int) (displayRectangle.height() * heightScale));

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                2131624004, null, false);
        setContentView(binding.getRoot());

        // This is the only view registered, so every click that reaches onClick comes from this
        // button.
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void setHeader(String text) {
        binding.titleText.setText(text);
    }

    @Override
    public void setSubheader(String text) {
        binding.subtitleText.setText(text);
    }

    @Override
    public void setMessage(String text) {
        binding.messageText.setText(text);
    }

    /**
     * Not among the base setters, so it is reachable only through an ErrorDialog reference.
     */
    public void setDetailText(String text) {
        binding.detailText.setText(text);
    }

    @Override
    public void onClick(View view) {
        // The dialog does not dismiss itself; the submit listener decides what happens next.
        if (onSubmitClickListener != null)
            onSubmitClickListener.onSubmit();
    }

}
