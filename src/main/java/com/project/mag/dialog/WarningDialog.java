/*
 * Compact warning dialog with icon, title, action text, message and footer, sized like the other
 * compact dialogs. onClick routes taps by id to clickListener's first, third or close callback,
 * and the first two flash a layout before calling. The dialog never dismisses itself.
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
import com.project.mag.databinding.DialogWarningBinding;
import com.project.mag.utils.AnimationManager;

public class WarningDialog extends Dialog {

    public DialogWarningBinding binding;

    public WarningDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Animations run even without a listener; only the callback depends on clickListener.
        switch (view.getId()) {
            case R.id.action_row:
                AnimationManager
                        .startAlphaAnimation(binding.contentLayout, 0.6f, 1, 80, 0);
                if (clickListener != null)
                    clickListener.onFirstClick();
                break;
            case R.id.extra_row:
                AnimationManager
                        .startAlphaAnimation(binding.buttonLayout, 0.6f, 1, 80, 0);
                if (clickListener != null)
                    clickListener.onThirdClick();
                break;
            // The icon and the cancel text both mean close.
            case R.id.icon_image:
            case R.id.cancel_text:
                if (clickListener != null)
                    clickListener.onCloseClick();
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
                2131624010, null, false);
        setContentView(binding.getRoot());

        // These three views are the click sources for onClick.
        binding.buttonLayout.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.iconView.setOnClickListener(this);
    }

    @Override
    public void setIconResource(int resourceId) {
        // Sets closeIcon's image; the clickable iconView is a separate view, shown or hidden by
        // setActionVisible.
        binding.closeIcon.setImageResource(resourceId);
    }

    @Override
    public void setDescription(String text) {
        // Each setter writes one bound view: description to titleView, confirm to actionView,
        // cancel to messageView and secondary to footerView.
        binding.titleView.setText(text);
    }

    @Override
    public void setConfirmText(String text) {
        binding.actionView.setText(text);
    }

    @Override
    public void setCancelText(String text) {
        binding.messageView.setText(text);
    }

    @Override
    public void setActionVisible(boolean visible) {
        // INVISIBLE keeps the view's space, and disabling it stops clicks while hidden.
        binding.iconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        binding.iconView.setEnabled(visible);
    }

    @Override
    public void setSecondaryText(String text) {
        binding.footerView.setText(text);
    }

}
