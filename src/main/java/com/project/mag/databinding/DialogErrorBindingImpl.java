/*
 * Connects a dialog layout's views to the fields of DialogErrorBinding. The public constructor has
 * mapBindings walk the root into a nine-slot array, with the root at slot 0 and eight ids from
 * sViewsWithIds at slots 1 to 8. The private constructor casts the slots into the superclass's
 * parameter order. After that, mDirtyFlags, guarded by the instance lock, is the only state: it is
 * set when bindings are invalidated and cleared when they execute.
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

public class DialogErrorBindingImpl extends DialogErrorBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428031, 1);
        sViewsWithIds.put(2131427670, 2);
        sViewsWithIds.put(2131427671, 3);
        sViewsWithIds.put(2131427674, 4);
        sViewsWithIds.put(2131427673, 5);
        sViewsWithIds.put(2131427672, 6);
        sViewsWithIds.put(2131427668, 7);
        sViewsWithIds.put(2131427669, 8);
    }

    public DialogErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: one for the root plus the eight entries in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private DialogErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameters, not slot order. For example, slot 7 goes
        // first as a LinearLayout, slot 8 second as a TextView, and slot 1 last as a LinearLayout.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Runs after the root's layout tag is cleared, and puts this binding on the root so it can
        // be found from the view.
        setRootTag(root);
        // Leaves the flag at 1, so a first rebind is scheduled as soon as the binding exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // This is outside the lock, so the request is not made while the flag is held.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are zero observed local fields, so this never reports a change.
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
