/*
 * Full-screen filter dialog with a main switch, a secondary check box and a stepped seek bar whose
 * sections are labelled by the given items. The base constructor first runs setupViews, which
 * inflates the views and wires their listeners; this constructor then configures the seek bar and
 * applies the initial states. The main switch gates both other controls, and a set check box locks
 * the seek bar. Each change goes to pulseFilterListener, and the confirm click reports all three
 * current values at once.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.project.mag.R;
import com.project.mag.databinding.DialogPulseFilterBinding;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.UiHandler;
import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;

public class PulseFilterDialog extends Dialog {

    public DialogPulseFilterBinding binding;

    /**
     * binding is already set here because super() ran setupViews.
     */
    public PulseFilterDialog(@NonNull Context context, boolean mainChecked, boolean secondaryChecked,
                             int level, String[] items) {
        super(context);

        // One seek bar section per item
        BubbleConfigBuilder configBuilder = binding.levelSeekBar.getConfigBuilder();
        // Sections map to item indices, e.g. four items give max 3 and three sections, with marks
        // at 0, 1, 2 and 3.
        configBuilder.max(items.length - 1);
        configBuilder.min(0.0F);
        configBuilder.progress(0.0F);
        // This second call leaves the start on the last index; setProgress(level) below overrides
        // it.
        configBuilder.progress(items.length - 1);
        configBuilder.sectionCount(items.length - 1);
        configBuilder.showSectionText();
        configBuilder.sectionTextSize(10);
        configBuilder.showSectionMark();
        configBuilder.thumbTextSize(10);
        configBuilder.seekStepSection();
        configBuilder.touchToSeek();
        configBuilder.autoAdjustSectionMark();
        configBuilder.trackColor(ContextCompat.getColor(getContext(), 2131099807));
        configBuilder.secondTrackColor(ContextCompat.getColor(getContext(), 2131099690));
        configBuilder.thumbColor(ContextCompat.getColor(getContext(), 2131099690));
        configBuilder.sectionTextPosition(BubbleSeekBar.TextPosition.BELOW_SECTION_MARK);
        configBuilder.sectionTextColor(ContextCompat.getColor(getContext(), 2131099807));
        configBuilder.thumbTextColor(ContextCompat.getColor(getContext(), 2131099690));
        configBuilder.hideBubble();
        configBuilder.build();

        binding.levelSeekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {

            @Override
            public @NonNull
            SparseArray<String> onCustomize(int sectionCount,
                                           @NonNull SparseArray<String> array) {
                // Replaces the default numeric labels, so mark i shows items[i].
                array.clear();
                for (int i = 0; i < items.length; i++) {
                    array.put(i, items[i]);
                }
                return array;
            }

        });

        // The change listeners from setupViews may fire on these calls, but pulseFilterListener is
        // still null during construction, so no callback or snackbar results.
        binding.selectCheck.setChecked(secondaryChecked);
        binding.levelSeekBar.setProgress(level);

        binding.enableSwitch.setChecked(mainChecked);

        // Main on with secondary off enables both controls. Main and secondary both on leaves the
        // check box enabled but locks the seek bar. Main off disables both, whatever secondary is.
        if (mainChecked) {
            binding.enableSwitch.setChecked(true);

            UiHandler.enableViews(binding.selectCheck, binding.levelSeekBar);

            if (secondaryChecked) {
                UiHandler.disableViews((View) binding.levelSeekBar);
            }
        } else {
            binding.enableSwitch.setChecked(false);

            UiHandler.disableViews(binding.selectCheck, binding.levelSeekBar);
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm does not dismiss; the root layout, the close icon and the cancel text close it.
        switch (view.getId()) {
            case R.id.extra_row:
                if (pulseFilterListener != null) {
                    // Values are read from the views, not from the constructor arguments, so they
                    // reflect the user's latest edits.
                    pulseFilterListener.onConfirm(
                            binding.enableSwitch.isChecked(),
                            binding.selectCheck.isChecked(),
                            binding.levelSeekBar.getProgress()
                    );
                }
                break;
            case R.id.dialog_root_layout:
            case R.id.icon_image:
            case R.id.cancel_text:
                dismiss();
                break;
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // A disabled rootLayout stops delivering clicks, so an outside tap no longer dismisses;
        // the platform cancel flag is not touched.
        binding.rootLayout.setEnabled(cancelable);
    }

    @Override
    public void setupViews() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        float widthScale = 1.0f;
        float heightScale = 1.0f;
        window.setLayout((int) (displayRectangle.width() * widthScale),
                (int) (displayRectangle.height() * heightScale));

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                2131624009, null, false);
        setContentView(binding.getRoot());

        // The root layout, the filter container and the close icon all send clicks to onClick.
        binding.rootLayout.setOnClickListener(this);

        binding.filterContainer.setOnClickListener(this);
        binding.iconImage.setOnClickListener(this);

        binding.enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Everything below, including re-enabling the dependent controls and the snackbar,
                // runs only when a listener is set.
                if (pulseFilterListener != null) {
                    pulseFilterListener.onMainToggled(isChecked);

                    // Same gating as the constructor: turning the switch on enables both controls,
                    // then locks the seek bar again if the check box is still set.
                    if (isChecked) {
                        UiHandler.enableViews(binding.selectCheck, binding.levelSeekBar);
                        if (binding.selectCheck.isChecked())
                            UiHandler.disableViews((View) binding.levelSeekBar);
                    } else {
                        UiHandler.disableViews(binding.selectCheck, binding.levelSeekBar);
                    }

                    // The snackbar text differs for on and off, while both use the same action
                    // label.
                    String text;
                    if (isChecked)
                        text = getContext().getString(2131952129);
                    else
                        text = getContext().getString(2131952128);

                    CustomSnackbar customSnackbar = new CustomSnackbar(getContext(),
                            binding.rootLayout, text, Snackbar.LENGTH_SHORT);
                    customSnackbar.snackbar.setAction(getContext().getString(2131951737),
                            new DismissSnackbarListener(customSnackbar, 0));
                    customSnackbar.snackbar.show();
                }
            }
        });

        binding.selectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (pulseFilterListener != null) {
                    pulseFilterListener.onSecondaryToggled(isChecked);

                    // A checked box locks the seek bar so the level cannot change, and unchecking
                    // unlocks it.
                    if (isChecked)
                        UiHandler.disableViews((View) binding.levelSeekBar);
                    else
                        UiHandler.enableViews((View) binding.levelSeekBar);
                }
            }
        });

        binding.levelSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Forwards every change, whether or not fromUser is set, as an int section index.
                if (pulseFilterListener != null)
                    pulseFilterListener.onProgressChanged(progress);
            }

            // Left empty; only onProgressChanged is used.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    @Override
    public void setActionVisible(boolean visible) {
        binding.iconImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        binding.iconImage.setEnabled(visible);
    }

    @Override
    public void setDescription(String text) {
        binding.titleText.setText(text);
    }

    @Override
    public int getProgress() {
        // A section index into the items passed to the constructor.
        return binding.levelSeekBar.getProgress();
    }

}
