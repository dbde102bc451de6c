/*
 * Binds the terms screen. mapBindings fills 19 slots, the root in slot 0 and the 18 ids in
 * viewIdIndex in slots 1 to 18, and the private constructor casts them into
 * ActivityTermOfServiceBinding by position. Construction ends by tagging the root and setting
 * dirtyFlags to 1; executeBindings only clears the flag, since nothing is read into the views.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.suke.widget.SwitchButton;

public class ActivityTermOfServiceBindingImpl extends ActivityTermOfServiceBinding {

    // Maps view ids to their index in the bindings array
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        // Slots follow put order from 1 to 18. The three switch rows take slots 9 to 11, 12 to 14
        // and 15 to 17, each ordered as layout, text, switch, so bindings[11], [14] and [17]
        // become firstSwitch, secondSwitch and thirdSwitch.
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(2131428397, 1);
        viewIdIndex.put(2131428223, 2);
        viewIdIndex.put(2131427816, 3);
        viewIdIndex.put(2131428241, 4);
        viewIdIndex.put(2131428109, 5);
        viewIdIndex.put(2131427537, 6);
        viewIdIndex.put(2131427471, 7);
        viewIdIndex.put(2131428249, 8);
        viewIdIndex.put(2131427873, 9);
        viewIdIndex.put(2131427875, 10);
        viewIdIndex.put(2131427874, 11);
        viewIdIndex.put(2131428200, 12);
        viewIdIndex.put(2131428202, 13);
        viewIdIndex.put(2131428201, 14);
        viewIdIndex.put(2131427496, 15);
        viewIdIndex.put(2131427498, 16);
        viewIdIndex.put(2131427497, 17);
        viewIdIndex.put(2131427476, 18);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    public long dirtyFlags = -1L;

    public ActivityTermOfServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 counts the root plus the 18 listed slots; a new view needs slot 19 and a count of 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, viewIdIndex));
    }

    private ActivityTermOfServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root, bindings[0], goes to rootLayout. agreeCheckBox is bindings[7] and termsText is
        // bindings[18], the last slot. sectionLayout receives bindings[2] and buttonLayout
        // receives bindings[6].
        super(bindingComponent, root, 0, (CheckBox) bindings[7], (TextView) bindings[18], (ConstraintLayout) bindings[15], (SwitchButton) bindings[17], (TextView) bindings[16], (ConstraintLayout) bindings[6], (ImageView) bindings[3], (ConstraintLayout) bindings[9], (SwitchButton) bindings[11], (TextView) bindings[10], (ConstraintLayout) bindings[0], (ScrollView) bindings[5], (ConstraintLayout) bindings[12], (SwitchButton) bindings[14], (TextView) bindings[13], (ConstraintLayout) bindings[2], (TextView) bindings[4], (TextView) bindings[8], (View) bindings[1]);

        // rootLayout holds bindings[0], so this clears the tag on the root view itself.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero after construction, because invalidateAll set the flag to 1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
