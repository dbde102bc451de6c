/*
 * Label-and-value dialog sized like the other compact dialogs; a tap anywhere in the info
 * container reports onSubmit to the owner.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.project.mag.databinding.DialogInfoBinding;

public class InfoDialog extends Dialog {

    public DialogInfoBinding binding;

    public InfoDialog(@NonNull Context context) {
        super(context);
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
                2131624005, null, false);
        setContentView(binding.getRoot());

        // The container is the only click source, so onClick needs no id check.
        binding.infoContainer.setOnClickListener(this);
    }

    @Override
    public void setMessage(String text) {
        // setMessage fills the label and setDescription fills the value, each writing straight to
        // its bound view.
        binding.labelText.setText(text);
    }

    @Override
    public void setDescription(String text) {
        binding.valueText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Without a submit listener a tap does nothing, and the dialog never dismisses itself.
        if (onSubmitClickListener != null)
            onSubmitClickListener.onSubmit();
    }

}
