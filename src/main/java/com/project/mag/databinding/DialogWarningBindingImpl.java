/*
 * Finds the warning dialog's views and hands them to DialogWarningBinding. A static table sends
 * ten view ids to slots 1 to 10, mapBindings fills an 11-slot array from root, and the private
 * constructor casts each slot in the parent's parameter order. No expressions are evaluated;
 * mDirtyFlags, guarded by this object's lock, only records whether a rebind is pending.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogWarningBindingImpl extends DialogWarningBinding  {

    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The largest index is 10, so 11 slots are requested below, and slot 0 is left for the
        // root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428031, 1);
        sViewsWithIds.put(2131427606, 2);
        sViewsWithIds.put(2131427607, 3);
        sViewsWithIds.put(2131428030, 4);
        sViewsWithIds.put(2131428423, 5);
        sViewsWithIds.put(2131428263, 6);
        sViewsWithIds.put(2131428463, 7);
        sViewsWithIds.put(2131428464, 8);
        sViewsWithIds.put(2131427978, 9);
        sViewsWithIds.put(2131427979, 10);
    }

    public DialogWarningBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private DialogWarningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: slot 9 becomes contentLayout and slot 10 becomes
        // messageView, while slots 4 and 1 fill the linearLayout1 and linearLayout2 positions.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[6]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[8]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Attaches this binding to root. invalidateAll then moves mDirtyFlags from its all-ones
        // start to 1 and requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole bind step. After it, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
