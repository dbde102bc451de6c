/*
 * Full-screen dialog that lists the available scan types in a horizontal RecyclerView and reports
 * each item's toggle to the owner. The base constructor calls setupViews. That method sizes the
 * window to the visible frame, sorts two shared type lists and builds the adapter with this dialog
 * as its ItemListener. The adapter calls onTypeClick, which shows a snackbar when a type is turned
 * off and then forwards the new state to scanGbTypeListener.
 */
package com.project.mag.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.project.mag.R;
import com.project.mag.adapters.ScanGbTypeAdapter;
import com.project.mag.databinding.DialogChooseScanGbTypeBinding;
import com.project.mag.utils.Constants;
import com.project.mag.utils.CustomSnackbar;

import java.util.ArrayList;
import java.util.Collections;

public class ChooseScanGbTypeDialog extends Dialog implements ScanGbTypeAdapter.ItemListener {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Assigned in setupViews while the base constructor runs; it has no initializer, so the field
     * setup that follows super() leaves it intact.
     */
    public DialogChooseScanGbTypeBinding binding;
    public LinearLayoutManager layoutManager;

    public ChooseScanGbTypeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Only a view with id dialog_root_layout dismisses; any other id is ignored.
        int viewId = view.getId();
        if (viewId == R.id.dialog_root_layout) {
            dismiss();
        }
    }

    @Override
    public void onTypeClick(View view, Constants.ScanGbTypes type, boolean isEnabled) {
        // Ordinal 0 is the first scan type, ordinal 1 the second
        switch (type.ordinal()) {
            // Both the snackbar and the callback require a listener; with none set, a toggle does
            // nothing here. Turning a type on skips the snackbar and only forwards true.
            case 0:
                if (scanGbTypeListener != null) {
                    if (!isEnabled) {
                        // The message joins two string resources, and anchoring to rootLayout
                        // keeps the snackbar inside this full-screen dialog.
                        CustomSnackbar customSnackbar = new CustomSnackbar(getContext(),
                                binding.rootLayout,
                                getContext().getString(2131951673) +
                                        getContext().getString(2131951981),
                                Snackbar.LENGTH_SHORT);
                        customSnackbar.snackbar.setAction(getContext().getString(2131951737),
                                new DismissSnackbarListener(customSnackbar, 7));
                        customSnackbar.snackbar.show();
                    }

                    // Runs after the snackbar for both on and off, so the owner learns every new
                    // state.
                    scanGbTypeListener.onFirstTypeToggled(isEnabled);
                }
                break;
            // Same flow as case 0, with its own message and dismiss code, reporting to
            // onSecondTypeToggled; any other ordinal matches no case and is ignored.
            case 1:
                if (scanGbTypeListener != null) {
                    if (!isEnabled) {
                        CustomSnackbar customSnackbar = new CustomSnackbar(getContext(),
                                binding.rootLayout,
                                getContext().getString(2131951936) +
                                        getContext().getString(2131951981),
                                Snackbar.LENGTH_SHORT);
                        customSnackbar.snackbar.setAction(getContext().getString(2131951737),
                                new DismissSnackbarListener(customSnackbar, 8));
                        customSnackbar.snackbar.show();
                    }

                    scanGbTypeListener.onSecondTypeToggled(isEnabled);
                }
                break;
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Replaces the platform behaviour: a disabled rootLayout no longer delivers clicks to
        // onClick, so an outside tap cannot dismiss.
        binding.rootLayout.setEnabled(cancelable);
    }

    @Override
    public void setupViews() {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        float widthScale = 1.0f;
        float heightScale = 1.0f;
        // Scale 1.0 makes the window cover the whole visible frame, e.g. 1080x2200 stays
        // 1080x2200.
        window.setLayout((int) (displayRectangle.width() * widthScale),
                (int) (displayRectangle.height() * heightScale));

        binding = DataBindingUtil
                .inflate(LayoutInflater.from(getContext()), 2131624003,
                        null, false);
        setContentView(binding.getRoot());

        ArrayList<Constants.ScanGbTypes> typeList = Constants.gbScanTypes;
        ArrayList<Constants.ScanGbTypes> typeListItems = Constants.gbScanTypesList;
        // Sorted in place by id, ignoring case; these are the Constants lists themselves, so every
        // other user of them sees the new order.
        Collections.sort(typeList, (type1, type2) -> type1.getId().compareToIgnoreCase(type2.getId()));
        Collections.sort(typeListItems, (type1, type2) -> type1.getId().compareToIgnoreCase(type2.getId()));

        // With both lists empty, the title text replaces the list and no adapter is made, so
        // layoutManager stays null.
        if (typeList.size() == 0 && typeListItems.size() == 0) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.gbTypeList.setVisibility(View.GONE);
        } else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.gbTypeList.setHasFixedSize(true);
            binding.gbTypeList.setLayoutManager(layoutManager);

            // Both item sizes are 40% of the visible height, e.g. 2200 px gives 880 px each.
            ScanGbTypeAdapter adapter = new ScanGbTypeAdapter(getContext(), typeList, typeListItems,
                    this, false, (int) (displayRectangle.height() * 0.4f), (int) (displayRectangle.height() * 0.4f));
            binding.gbTypeList.setAdapter(adapter);
        }

        // Registered in both branches, so the empty state can still be dismissed by a tap.
        binding.rootLayout.setOnClickListener(this);
    }

}
