/*
 * Full-window picker that lists the available scan types side by side and reports each toggle to
 * scanListener. setupViews sorts two shared lists from Constants by enum ordinal, then shows
 * either a title, when both lists are empty, or a horizontal list whose adapter calls back into
 * onItemClick. Tapping the root layout notifies actionListener and dismisses the dialog, and
 * setCancelable enables or disables that tap. Switching a type off shows a snackbar with a dismiss
 * action, tagged with a number from 3 to 6 that differs for each scan type, before the listener is
 * told.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.project.mag.R;
import com.project.mag.adapters.ScanTypeAdapter;
import com.project.mag.databinding.DialogChooseScanBinding;
import com.project.mag.utils.Constants;
import com.project.mag.utils.CustomSnackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseScanDialog extends Dialog implements ScanTypeAdapter.ItemListener{

    /**
     * Set in setupViews; setCancelable, onClick and the snackbars all read it, so they must run
     * after inflation.
     */
    public DialogChooseScanBinding binding;
    public final static int defaultValue = 0;
    /**
     * Kept in a field after setupViews creates it, and null before that or when both lists are
     * empty.
     */
    public LinearLayoutManager layoutManager;
    public ChooseActionListener actionListener;

    public ChooseScanDialog(@NonNull Context context) {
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
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_choose_scan, null, false);
        setContentView(binding.getRoot());
        ArrayList<Constants.ScanTypes> list1 = Constants.scanTypes;
        // Sorts Constants.scanTypes itself, not a copy, by ordinal, which is the same order as the
        // enum's natural ordering. The raw Comparator casts each element, so the list may hold
        // only ScanTypes values.
        Collections.sort(list1, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                Constants.ScanTypes s1 = (Constants.ScanTypes) o1;
                Constants.ScanTypes s2 = (Constants.ScanTypes) o2;

                return Integer.compare(s1.ordinal(), s2.ordinal());
            }
        });

        // Same in-place ordinal sort for Constants.scanTypesList; both shared lists stay sorted
        // for every other reader afterwards.
        ArrayList<Constants.ScanTypes> list2 = Constants.scanTypesList;
        Collections.sort(list2, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                Constants.ScanTypes s1 = (Constants.ScanTypes) o1;
                Constants.ScanTypes s2 = (Constants.ScanTypes) o2;

                return Integer.compare(s1.ordinal(), s2.ordinal());
            }
        });
        // The title replaces the list only when both lists are empty; if either has items the
        // adapter is built from both.
        if(list1.size() == 0 && list2.size() == 0){
            binding.titleText.setVisibility(View.VISIBLE);
            binding.scanList.setVisibility(View.GONE);
        }
        else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.scanList.setHasFixedSize(true);
            binding.scanList.setLayoutManager(layoutManager);
            // Passes true where ChooseLiveTypeDialog passes false, and both int arguments are 40%
            // of the visible frame height, truncated: 800 each on a frame 2000 pixels tall.
            ScanTypeAdapter scanTypeAdapter = new ScanTypeAdapter(getContext(), list1, list2, this, true, (int)(display.height() * 0.4f), (int)(display.height() * 0.4f));
            binding.scanList.setAdapter(scanTypeAdapter);
        }
        binding.rootLayout.setOnClickListener(this);
    }


    @Override
    public void setCancelable(boolean cancelable) {binding.rootLayout.setEnabled(cancelable);}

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
    public void onItemClick(View view, Constants.ScanTypes scanTypes, boolean isEnabled) {
        // Every case does nothing at all when scanListener is null. Otherwise, turning a type off
        // first shows a snackbar and then reports isEnabled; turning it on reports only. The
        // DismissSnackbarListener tag is 3 for SCAN, 4 for LIVE_SCAN, 5 for LINEAR_SCAN and 6 for
        // LIVEANDLINEAR, and other types fall through untouched.
        switch (scanTypes){
            // Each case builds its snackbar text from two resources, with m076 appended after a
            // first string that is m066 here and in the next two cases.
            case SCAN:
                if(scanListener != null){
                    if(!isEnabled){
                        CustomSnackbar snackbar = new CustomSnackbar(getContext(), binding.rootLayout, getContext().getString(R.string.m066) + getContext().getString(R.string.m076), -1);
                        String text = getContext().getString(R.string.m013);
                        DismissSnackbarListener dismissListener = new DismissSnackbarListener(snackbar, 3);
                        snackbar.snackbar.setAction(text,dismissListener);
                        snackbar.snackbar.show();
                    }
                    scanListener.onFirstScanToggled(isEnabled);
                }
                break;
            case LIVE_SCAN:
                if(scanListener != null){
                    if(!isEnabled){
                        CustomSnackbar snackbar = new CustomSnackbar(getContext(), binding.rootLayout, getContext().getString(R.string.m066) + getContext().getString(R.string.m076), -1);
                        String text = getContext().getString(R.string.m013);
                        DismissSnackbarListener dismissListener = new DismissSnackbarListener(snackbar, 4);
                        snackbar.snackbar.setAction(text,dismissListener);
                        snackbar.snackbar.show();
                    }
                    scanListener.onSecondScanToggled(isEnabled);
                }
                break;
            case LINEAR_SCAN:
                if(scanListener != null){
                    if(!isEnabled){
                        CustomSnackbar snackbar = new CustomSnackbar(getContext(), binding.rootLayout, getContext().getString(R.string.m066) + getContext().getString(R.string.m076), -1);
                        String text = getContext().getString(R.string.m013);
                        DismissSnackbarListener dismissListener = new DismissSnackbarListener(snackbar, 5);
                        snackbar.snackbar.setAction(text,dismissListener);
                        snackbar.snackbar.show();
                    }
                    scanListener.onThirdScanToggled(isEnabled);
                }
                break;
            case LIVEANDLINEAR:
                if(scanListener != null){
                    if(!isEnabled){
                        // Only this case starts its snackbar text with m069 instead of m066.
                        CustomSnackbar snackbar = new CustomSnackbar(getContext(), binding.rootLayout, getContext().getString(R.string.m069) + getContext().getString(R.string.m076), -1);
                        String text = getContext().getString(R.string.m013);
                        DismissSnackbarListener dismissListener = new DismissSnackbarListener(snackbar, 6);
                        snackbar.snackbar.setAction(text,dismissListener);
                        snackbar.snackbar.show();
                    }
                    scanListener.onFourthScanToggled(isEnabled);
                }
                break;
        }
    }
}
