/*
 * Shows a similarity result as a colored progress bar with a percentage and one of two layouts,
 * and passes taps on its views to analyzeListener. The constructor writes to binding right after
 * super returns, so setupViews, which inflates binding, must already have run by then. setupViews
 * also sizes the window and registers this dialog as the click listener for four views, and
 * onClick maps each tapped id to one listener method.
 */
package com.project.mag.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.project.mag.R;
import com.project.mag.databinding.DialogAnalyzeBinding;
import com.project.mag.models.scan.RepeatSimilarityDetails;

public class AnalyzeDialog extends Dialog {


    /**
     * Rounds threshold to pick a color band: 0 to 33 red, 34 to 66 yellow, 67 to 100 green, and a
     * result outside 0 to 100 keeps the current drawable. For example 33.4 rounds to 33 and is
     * red, while 33.5 rounds to 34 and is yellow.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public AnalyzeDialog(@NonNull Context context, RepeatSimilarityDetails repeatSimilarity) {
        super(context);
        binding.progressBar.setProgress(Math.round(repeatSimilarity.threshold));
        if(Math.round(repeatSimilarity.threshold) >= 0 && Math.round(repeatSimilarity.threshold) <= 33){
            binding.progressBar.setProgressDrawable(context.getDrawable(R.drawable.seekbar_style_red));
        } else if(Math.round(repeatSimilarity.threshold) > 33 && Math.round(repeatSimilarity.threshold) <= 66){
            binding.progressBar.setProgressDrawable(context.getDrawable(R.drawable.seekbar_style_yellow));
        } else if(Math.round(repeatSimilarity.threshold) > 66 && Math.round(repeatSimilarity.threshold) <= 100){
            binding.progressBar.setProgressDrawable(context.getDrawable(R.drawable.seekbar_style_green));
        }
        binding.fifthText.setText(Math.round(repeatSimilarity.threshold) + " %");
        // Uses the unrounded value, so 66.6 shows the third layout and hides the fourth, while
        // exactly 66 shows the fourth.
        if(repeatSimilarity.threshold > 66){
            binding.thirdLayout.setVisibility(View.VISIBLE);
            binding.fourthLayout.setVisibility(View.GONE);
        } else {
            binding.thirdLayout.setVisibility(View.GONE);
            binding.fourthLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null until setupViews inflates dialog_analyze; every setter below dereferences it.
     */
    public DialogAnalyzeBinding binding;

    @Override
    public void setupViews() {
        // Sizes the window to 72% of the visible frame's width and 46% of its height, truncated: a
        // 1080 by 2000 frame gives 777 by 920.
        final Rect display = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(display);
        final int width = (int) (display.width() * 0.72f);
        final int height = (int) (display.height() * 0.46f);
        getWindow().setLayout(width, height);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_analyze, null, false);
        setContentView(binding.getRoot());
        binding.fifthLayout.setOnClickListener(this);
        binding.firstLayout.setOnClickListener(this);
        binding.secondLayout.setOnClickListener(this);
        binding.iconImage.setOnClickListener(this);
    }

    @Override
    public void setMessage(String text) {
       binding.thirdText.setText(text);
    }

    @Override
    public void setSecondaryText(String text) {
        binding.sixthText.setText(text);
    }

    @Override
    public void setConfirmText(String text) {
        binding.fourthText.setText(text);
    }

    @Override
    public void setCancelText(String text) {
        binding.secondText.setText(text);
    }

    @Override
    public void setDescription(String text) {
        binding.firstText.setText(text);
    }

    @Override
    public void setActionVisible(boolean isVisible) {
        // INVISIBLE keeps the icon's space in the layout, and disabling it also stops clicks while
        // it is hidden.
        binding.iconImage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        binding.iconImage.setEnabled(isVisible);
    }

    @Override
    public void onClick(View view) {
        // Each handled id calls one listener method, and only when analyzeListener is set; ids
        // without a case are ignored.
        switch (view.getId()){
            case R.id.icon_image:
                if(analyzeListener != null){
                    analyzeListener.onCloseAnalyze();
                }
                break;
            case R.id.action_row:
                if(analyzeListener != null){
                    analyzeListener.onStartAnalyze();
                }
                break;
            case R.id.fifth_layout:
                if(analyzeListener != null){
                    analyzeListener.onStopAnalyze();
                }
                break;
            case R.id.second_layout:
                if(analyzeListener != null){
                    analyzeListener.onSaveAnalyze();
                }
                break;
        }
    }
}
