/*
 * Full-window picker that lists the available live types side by side and reports toggles to a
 * listener. setupViews sorts two shared lists from Constants in place, then either shows a title
 * when both are empty or builds a horizontal list whose adapter calls back into onTypeClick.
 * Tapping the root layout notifies actionListener and dismisses the dialog, and setCancelable
 * turns that tap on or off. When a type is switched off, a snackbar with a dismiss action appears
 * before liveTypeListener hears of the change.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.mag.R;
import com.project.mag.adapters.LiveTypeAdapter;
import com.project.mag.databinding.DialogChooseLiveTypeBinding;
import com.project.mag.utils.Constants;
import com.project.mag.utils.CustomSnackbar;

import java.util.ArrayList;
import java.util.Collections;

public class ChooseLiveTypeDialog extends Dialog implements LiveTypeAdapter.ItemListener {

    /**
     * Set by setupViews; setCancelable and onClick dereference it, so both must run after
     * inflation.
     */
    public DialogChooseLiveTypeBinding binding;
    public final static int defaultValue = 0;
    public RecyclerView.LayoutManager layoutManager;
    public ChooseActionListener actionListener;

    public ChooseLiveTypeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        final Rect display = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(display);
        final int width = (int) (display.width() * 1f);
        final int height = (int) (display.height() * 1f);
        getWindow().setLayout(width, height);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_choose_live_type, null, false);
        setContentView(binding.getRoot());
        // The sort reorders Constants.liveTypes and Constants.scanLiveTypes themselves, since no
        // copy is made, by the enum's declaration order; every other reader of those lists sees
        // them sorted too.
        ArrayList<Constants.LiveTypes> list1 = Constants.liveTypes;
        Collections.sort(list1);
        ArrayList<Constants.LiveTypes> list2 = Constants.scanLiveTypes;
        Collections.sort(list2);
        // The title replaces the list only when both lists are empty; one non-empty list is enough
        // to build the adapter.
        if(list1.size() == 0 && list2.size() == 0){
            binding.titleText.setVisibility(View.VISIBLE);
            binding.liveTypeList.setVisibility(View.GONE);
        }
        else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.liveTypeList.setHasFixedSize(true);
            binding.liveTypeList.setLayoutManager(layoutManager);
            // Both int arguments are 40% of the visible frame height, truncated: 800 each on a
            // frame 2000 pixels tall.
            LiveTypeAdapter scanTypeAdapter = new LiveTypeAdapter(getContext(), list1, list2, this, false, (int)(display.height() * 0.4f), (int)(display.height() * 0.4f));
            binding.liveTypeList.setAdapter(scanTypeAdapter);
        }
        // The root layout covers the whole window, so this listener is what lets a tap outside the
        // items cancel.
        binding.rootLayout.setOnClickListener(this);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Enabling or disabling rootLayout decides whether that tap reaches onClick; calling this
        // before setupViews throws because binding is still null.
        binding.rootLayout.setEnabled(cancelable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.root_layout:
                // The listener hears the cancel before dismiss runs.
                if (actionListener != null) actionListener.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    public void onTypeClick(View view, Constants.LiveTypes scanTypes, boolean isEnabled) {
        switch (scanTypes){
            case GB_POINT:
                if(liveTypeListener != null){
                    if(!isEnabled){
                        CustomSnackbar snackbar = new CustomSnackbar(getContext(), binding.rootLayout, getContext().getString(R.string.m063) + getContext().getString(R.string.m076), -1);
                        String text = getContext().getString(R.string.m013);
                        DismissSnackbarListener dismissListener = new DismissSnackbarListener(snackbar, 1);
                        snackbar.snackbar.setAction(text,dismissListener);
                        snackbar.snackbar.show();
                    }
                    liveTypeListener.onFirstLiveTypeToggled(isEnabled);
                }
                break;
            case GB_360:
                if(liveTypeListener != null){
                    if(!isEnabled){
                        CustomSnackbar snackbar = new CustomSnackbar(getContext(), binding.rootLayout, getContext().getString(R.string.m068) + getContext().getString(R.string.m076), -1);
                        String text = getContext().getString(R.string.m013);
                        DismissSnackbarListener dismissListener = new DismissSnackbarListener(snackbar, 2);
                        snackbar.snackbar.setAction(text,dismissListener);
                        snackbar.snackbar.show();
                    }
                    liveTypeListener.onSecondLiveTypeToggled(isEnabled);
                }
                break;
        }
    }
}
