/*
 * Connects a dialog layout's views to DialogInfoBinding. mapBindings walks the root into a
 * six-slot array, the root plus five ids, and the private constructor casts and reorders those
 * slots into the superclass's parameters. A dirty flag guarded by synchronized(this) then tracks a
 * pending rebind until executeBindings resets it.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class DialogInfoBindingImpl extends DialogInfoBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428031, 1);
        sViewsWithIds.put(2131427830, 2);
        sViewsWithIds.put(2131427671, 3);
        sViewsWithIds.put(2131427828, 4);
        sViewsWithIds.put(2131427829, 5);
    }

    public DialogInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 is the root slot plus five mapped ids; the size and the map must change
        // together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private DialogInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map to parameters as follows: headerLayout is slot 3, infoContainer slot 4,
        // labelText slot 5, valueText slot 2, and footerLayout slot 1.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root with this binding after its layout tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // This schedules a rebind and does not run it; executeBindings runs later and clears the
        // flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // The flag starts as all ones, so this is true even before invalidateAll runs.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so there is nothing to report.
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
