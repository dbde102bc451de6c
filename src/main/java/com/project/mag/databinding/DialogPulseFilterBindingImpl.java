/*
 * Binds a dialog layout without evaluating any expressions. A static table sends each listed view
 * id to a slot, ViewDataBinding.mapBindings fills a 20-slot array from the view tree, and the
 * private constructor casts the slots into the superclass's typed fields. The only state
 * afterwards is mDirtyFlags, read and written under this object's lock. invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

public class DialogPulseFilterBindingImpl extends DialogPulseFilterBinding  {

    // view id -> index in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Indices 1 to 19 come from this table. Since 19 is the largest, the constructor below
        // asks for 20 slots. Slot 0 is absent here, and the constructor casts it to
        // ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428031, 1);
        sViewsWithIds.put(2131427606, 2);
        sViewsWithIds.put(2131428361, 3);
        sViewsWithIds.put(2131427607, 4);
        sViewsWithIds.put(2131427415, 5);
        sViewsWithIds.put(2131428362, 6);
        sViewsWithIds.put(2131428030, 7);
        sViewsWithIds.put(2131427440, 8);
        sViewsWithIds.put(2131428396, 9);
        sViewsWithIds.put(2131428042, 10);
        sViewsWithIds.put(2131428292, 11);
        sViewsWithIds.put(2131427439, 12);
        sViewsWithIds.put(2131428378, 13);
        sViewsWithIds.put(2131427993, 14);
        sViewsWithIds.put(2131427991, 15);
        sViewsWithIds.put(2131427992, 16);
        sViewsWithIds.put(2131428462, 17);
        sViewsWithIds.put(2131428463, 18);
        sViewsWithIds.put(2131428464, 19);
    }

    public DialogPulseFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }
    private DialogPulseFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken in the superclass's parameter order, not slot order; for example, slot 5
        // goes first as the SwitchButton. A view of another type throws ClassCastException, while
        // a null slot passes through as null.
        super(bindingComponent, root, 0
            , (SwitchButton) bindings[5]
            , (CheckBox) bindings[12]
            , (ConstraintLayout) bindings[8]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[16]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[1]
            , (BubbleSeekBar) bindings[10]
            , (View) bindings[11]
            , (View) bindings[3]
            , (View) bindings[6]
            , (View) bindings[13]
            , (View) bindings[9]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[19]
            );
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts at all ones, so a new binding goes from -1 to 1 here and to 0
                // once executeBindings runs.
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
        // Stores nothing and returns true for every id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
