/*
 * Compact dialog with a text field, two action rows, a cancel text and a two-state image toggle.
 * setupViews registers this dialog on five views, and onClick routes each click by id to a
 * callback on clickListener, animating the tapped row first. The toggle's state lives in the
 * inherited checked field. No path here dismisses the dialog; the owner does that from its
 * callbacks.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.project.mag.R;
import com.project.mag.databinding.DialogInputBinding;
import com.project.mag.utils.AnimationManager;

public class InputDialog extends Dialog {

    public DialogInputBinding binding;

    public InputDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // The animation runs before the null check, so visual feedback appears even with no
            // listener.
            case R.id.extra_row:
                AnimationManager
                        .startAlphaAnimation(binding.extraRow, 0.6f, 1, 80, 0);
                if (clickListener != null)
                    clickListener.onThirdClick();
                break;
            case R.id.action_row:
                AnimationManager
                        .startAlphaAnimation(binding.actionRow, 0.6f, 1, 80, 0);
                if (clickListener != null)
                    clickListener.onFirstClick();
                break;
            case R.id.cancel_text:
                if (clickListener != null)
                    clickListener.onCloseClick();
                break;
            // Both images share one toggle, and both animate clearImage. Starting unchecked, a
            // first tap shows the checked drawable, sets checked to true and reports true; the
            // next tap reverts to false.
            case R.id.clear_image:
            case R.id.icon_image:
                AnimationManager
                        .startAlphaAnimation(binding.clearImage, 0.6f, 1, 80, 0);
                if (!checked) {
                    // The drawable and checked change even without a listener, so the image always
                    // matches the state.
                    binding.clearImage.setImageDrawable(getContext().getDrawable(2131230834));
                    checked = true;
                    if (clickListener != null) {
                        clickListener.onToggleClick(true);
                    }
                } else {
                    binding.clearImage.setImageDrawable(getContext().getDrawable(2131230835));
                    checked = false;
                    if (clickListener != null) {
                        clickListener.onToggleClick(false);
                    }
                }
                break;
        }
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
                2131624006, null, false);
        setContentView(binding.getRoot());

        binding.extraRow.setOnClickListener(this);
        binding.actionRow.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
        binding.clearImage.setOnClickListener(this);
        // setActionVisible can disable iconImage, which then stops reaching onClick.
        binding.iconImage.setOnClickListener(this);
    }

    @Override
    public void setDescription(String text) {
        binding.hintText.setText(text);
    }

    @Override
    public void setActionVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the icon's space, so neighbouring views do not shift;
        // disabling it stops clicks.
        binding.iconImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        binding.iconImage.setEnabled(visible);
    }

    @Override
    public void setInputFieldVisible(boolean visible) {
        binding.inputEdit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setInputText(String text) {
        binding.inputEdit.setText(text);
    }

    @Override
    public String getInputText() {
        // Trimmed before return, e.g. '  abc ' yields 'abc' and a blank field yields an empty
        // string.
        return binding.inputEdit.getText()
                .toString()
                .trim();
    }

    @Override
    public void setInputVisible(boolean visible) {
        binding.inputContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setCancelText(String text) {
        // setCancelText writes the confirmText view, and setSecondaryText writes the helperText
        // view.
        binding.confirmText.setText(text);
    }

    @Override
    public void setSecondaryText(String text) {
        binding.helperText.setText(text);
    }

}
