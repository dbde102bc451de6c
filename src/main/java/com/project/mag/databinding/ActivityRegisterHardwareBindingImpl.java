/*
 * Builds the hardware registration binding from its root view. mapBindings fills a 9-entry array
 * from the id-to-slot map, and the private constructor casts each slot into the base class
 * parameters. It then clears the root layout's tag, attaches the binding to root and requests a
 * rebind. A dirty flag under the binding's lock tracks whether a rebind is pending. No variables
 * or fields are bound.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.budiyev.android.codescanner.CodeScannerView;
import com.github.ybq.android.spinkit.SpinKitView;

public class ActivityRegisterHardwareBindingImpl extends ActivityRegisterHardwareBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids and their slots in the bindings array
        sViewsWithIds = new SparseIntArray();
        // For example, the view with this id fills slot 1, which is passed as headerText and so
        // gets no field.
        sViewsWithIds.put(2131427667, 1);
        sViewsWithIds.put(2131427644, 2);
        sViewsWithIds.put(2131427530, 3);
        sViewsWithIds.put(2131427868, 4);
        sViewsWithIds.put(2131427681, 5);
        sViewsWithIds.put(2131427533, 6);
        sViewsWithIds.put(2131428098, 7);
        // Slots 1 to 8 appear once each, and slot 0 is the root layout.
        sViewsWithIds.put(2131427869, 8);
    }

    public ActivityRegisterHardwareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, one above the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ActivityRegisterHardwareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every slot from 0 to 8 feeds one parameter. For example, bindings[7] becomes
        // scannerView, bindings[2] becomes codeInput, and bindings[0] becomes rootLayout.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[6],
                (EditText) bindings[2], (TextView) bindings[1], (TextView) bindings[5],
                (SpinKitView) bindings[4], (TextView) bindings[8], (ConstraintLayout) bindings[0],
                (CodeScannerView) bindings[7]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set all flag bits, and this narrows them to 1 and
        // requests the first rebind.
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
            // True while any flag bit is set, and read under the same lock as its writers.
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
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions bound, a rebind only resets the flag to clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
