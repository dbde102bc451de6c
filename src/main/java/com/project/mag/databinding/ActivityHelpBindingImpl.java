/*
 * Builds the help screen binding from its root view. A static id-to-slot map lets mapBindings
 * gather views into an array, and the private constructor casts those slots into the base class
 * fields. A dirty-flag field then tracks whether a rebind is pending. The layout binds no
 * variables and watches no fields, so a rebind only clears that flag.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.github.barteksc.pdfviewer.PDFView;

public class ActivityHelpBindingImpl extends ActivityHelpBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids and their slots in the bindings array
        sViewsWithIds = new SparseIntArray();
        // The view with this id lands in slot 1, which the constructor casts to PDFView. Slot 0
        // has no entry and is read as the root ConstraintLayout.
        sViewsWithIds.put(2131428018, 1);
    }

    public ActivityHelpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 2 must exceed the highest slot in sViewsWithIds; slot 1 needs at least
        // two entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ActivityHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PDFView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // clears it.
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
        boolean variableSet = true;
        // Any variable id is accepted and the value is not stored.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No binding expressions exist, so a rebind only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
