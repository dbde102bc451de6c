/*
 * Connects a dialog layout's views to DialogLoadingBinding. mapBindings walks the root into seven
 * slots, the root plus six ids, and the private constructor casts them into the superclass's
 * parameter order, including a GifImageView from the GIF library and a plain View. A lock-guarded
 * dirty flag records that a rebind is pending, and executeBindings clears it.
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

import pl.droidsonroids.gif.GifImageView;

public class DialogLoadingBindingImpl extends DialogLoadingBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131427870, 1);
        sViewsWithIds.put(2131427871, 2);
        sViewsWithIds.put(2131427868, 3);
        sViewsWithIds.put(2131427769, 4);
        sViewsWithIds.put(2131428038, 5);
        sViewsWithIds.put(2131427867, 6);
    }

    public DialogLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: one for the root and six from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private DialogLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots become, in order: slot 4 as the GifImageView (iconImage), slot 6 as
        // messageText, slot 3 as the plain View (dimOverlay), slot 1 as the LinearLayout, slot 2
        // as descriptionText, and slot 5 as secondaryText.
        super(bindingComponent, root, 0
            , (GifImageView) bindings[4]
            , (TextView) bindings[6]
            , (View) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root once its layout tag is cleared, so the view can lead
        // back to the binding.
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock and only schedules; the flag is reset later in executeBindings.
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
        // The count of local fields is 0, so this returns false for every change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // This layout binds no expressions, so the only work is resetting the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
