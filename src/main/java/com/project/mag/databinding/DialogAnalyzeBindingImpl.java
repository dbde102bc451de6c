/*
 * Fills the typed view fields of a dialog layout and tracks whether a rebind is pending. The
 * public constructor calls mapBindings to walk the root view into a 16-slot array, with the root
 * at index 0 and each id from sViewsWithIds at its mapped index, and the private constructor casts
 * those slots and passes them on to the superclass. The only state is mDirtyFlags, guarded by
 * synchronized(this). It starts as all ones, invalidateAll sets it to 1 and requests a rebind,
 * hasPendingBindings reports whether it is nonzero, and executeBindings clears it.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class DialogAnalyzeBindingImpl extends DialogAnalyzeBinding {

    /**
     * Index 0 is kept for the root view, so the 15 entries use indexes 1 to 15.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428031, 1);
        sViewsWithIds.put(2131427606, 2);
        sViewsWithIds.put(2131427607, 3);
        sViewsWithIds.put(2131428030, 4);
        sViewsWithIds.put(2131427520, 5);
        sViewsWithIds.put(2131428233, 6);
        sViewsWithIds.put(2131428056, 7);
        sViewsWithIds.put(2131427993, 8);
        sViewsWithIds.put(2131427991, 9);
        sViewsWithIds.put(2131427992, 10);
        sViewsWithIds.put(2131428462, 11);
        sViewsWithIds.put(2131428463, 12);
        sViewsWithIds.put(2131428464, 13);
        sViewsWithIds.put(2131427978, 14);
        sViewsWithIds.put(2131427979, 15);
    }

    public DialogAnalyzeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root slot plus the 15 mapped ids, so this size must grow with the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private DialogAnalyzeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views by position, so each cast must match its parameter. For
        // example, slot 5 goes first as a ProgressBar and slot 2 goes second as an ImageView. The
        // 0 before them is the count of observed local fields.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[5]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[15]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[13]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding as the root's tag so the binding can be looked up from the view; the
        // root's own tag was cleared just above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules the pass that ends in executeBindings.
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
        // No local fields are observed, so no change ever triggers a rebind here.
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
