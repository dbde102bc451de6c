/*
 * Connects a dialog layout's views to DialogInputBinding. The public constructor lets mapBindings
 * walk the root into a 13-slot array, with the root at slot 0 and twelve ids from sViewsWithIds at
 * slots 1 to 12. The private constructor casts each slot to the type its superclass parameter
 * expects. The single mDirtyFlags value, locked on this, marks a rebind as pending from
 * construction until executeBindings clears it.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class DialogInputBindingImpl extends DialogInputBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428031, 1);
        sViewsWithIds.put(2131427606, 2);
        sViewsWithIds.put(2131427607, 3);
        sViewsWithIds.put(2131428030, 4);
        sViewsWithIds.put(2131427642, 5);
        sViewsWithIds.put(2131427441, 6);
        sViewsWithIds.put(2131427817, 7);
        sViewsWithIds.put(2131428254, 8);
        sViewsWithIds.put(2131428463, 9);
        sViewsWithIds.put(2131428464, 10);
        sViewsWithIds.put(2131427978, 11);
        sViewsWithIds.put(2131427979, 12);
    }

    public DialogInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 covers the root plus the twelve entries in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private DialogInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast for each slot must match the parameter's type. Slot 5 is the EditText, slots 2
        // and 7 are the ImageViews, slots 6, 11, 4, 1 and 9 are LinearLayouts, and slots 3, 12, 8
        // and 10 are TextViews.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (EditText) bindings[5]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[10]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root after its layout tag was cleared, so a lookup from the
        // root view returns this object.
        setRootTag(root);
        // Replaces the all-ones starting value with 1 and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps a write here from racing the reset in executeBindings.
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
        // The value passed in is not stored, and true comes back for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables were registered, so a field change never leads to a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
