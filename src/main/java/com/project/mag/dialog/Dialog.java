/*
 * Abstract base for the app's dialogs: a title-less, transparent, heavily dimmed window whose
 * subclass builds its content in setupViews, called from this constructor. Callers reach any
 * subclass through the no-op setters here, which subclasses override for the views they have. They
 * also use the public listener fields, which each subclass checks for null before calling.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

public abstract class Dialog extends android.app.Dialog implements View.OnClickListener, DialogInterface {

    /**
     * Callbacks are assigned by the owner after construction, so they are still null while
     * setupViews runs.
     */
    public OnClickListener clickListener;
    public OnSubmitClickListener onSubmitClickListener;
    public OnAnalyzeDialogClickListener analyzeListener;
    public OnPulseFilterDialogClickListener pulseFilterListener;
    public ChooseScanGbTypeListener scanGbTypeListener;
    public ChooseScanListener scanListener;
    public ChooseLiveTypeListener liveTypeListener;

    /**
     * Toggle state used by InputDialog; it starts false.
     */
    public boolean checked = false;

    public interface OnClickListener {
        void onToggleClick(boolean isEnabled);

        void onFirstClick();

        void onThirdClick();

        void onCloseClick();
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }

    public interface OnProgressListener {

    }

    public interface OnAnalyzeDialogClickListener {
        void onStartAnalyze();

        void onStopAnalyze();

        void onSaveAnalyze();

        void onCloseAnalyze();
    }

    public interface OnPulseFilterDialogClickListener {
        void onMainToggled(boolean isEnabled);

        void onSecondaryToggled(boolean isEnabled);

        void onProgressChanged(int level);

        void onConfirm(boolean mainChecked, boolean secondaryChecked, int level);
    }

    public interface ChooseScanGbTypeListener {
        void onFirstTypeToggled(boolean isEnabled);

        void onSecondTypeToggled(boolean isEnabled);
    }

    public interface ChooseScanListener {
        void onFirstScanToggled(boolean isChecked);

        void onSecondScanToggled(boolean isChecked);

        void onThirdScanToggled(boolean isChecked);

        void onFourthScanToggled(boolean isChecked);
    }

    public interface ChooseLiveTypeListener {
        void onFirstLiveTypeToggled(boolean isChecked);

        void onSecondLiveTypeToggled(boolean isChecked);
    }

    public Dialog(@NonNull Context context) {
        super(context);

        // Must come before setupViews, because a window feature can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.85f);

        // Runs before the subclass constructor body and its field initializers; a subclass field
        // set here must have no initializer, or it is overwritten once super() returns.
        setupViews();
    }

    public abstract void setupViews();

    /**
     * The default setters do nothing, so code holding a plain Dialog can call them on any
     * subclass; getInputText gives null and getProgress gives 0 unless overridden.
     */
    public void setHeader(String text) {

    }

    public void setSubheader(String text) {

    }

    public void setIconResource(int resourceId) {

    }

    public void setInputText(String text) {

    }

    public String getInputText() {
        return null;
    }

    public void setConfirmText(String text) {

    }

    public void setCancelText(String text) {

    }

    public void setSecondaryText(String text) {

    }

    @Override
    public void onClick(View view) {

    }

    public void setMessage(String text) {

    }

    public void setDescription(String text) {

    }

    public int getProgress() {
        return 0;
    }

    public void setInputVisible(boolean visible) {

    }

    public void setInputFieldVisible(boolean visible) {

    }

    public void setActionVisible(boolean visible) {

    }

    public void playShowSound() {
        // A dialog keeps one show listener, so this replaces any set before it, such as
        // LoadingDialog's counter, and is replaced by any set later.
        setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface dialogInterface) {
                // A new player is created on every show and releases itself once playback
                // completes.
                MediaPlayer mediaPlayer = MediaPlayer.create(getContext(),
                        2131886083);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
        });
    }

}
