/*
 * Binds the welcome page on a three-slot array, with the root in slot 0 and the two ids in
 * viewIdIndex in slots 1 and 2. The private constructor passes the root and both text views to
 * ActivityWelcomePageBinding, tags the root and sets dirtyFlags to 1. Later calls only set or
 * clear that flag.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityWelcomePageBindingImpl extends ActivityWelcomePageBinding {

    // Maps view ids to their index in the bindings array
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(2131428448, 1);
        viewIdIndex.put(2131428447, 2);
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

    public ActivityWelcomePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 counts the root plus the two slots listed in viewIdIndex.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdIndex));
    }

    private ActivityWelcomePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text slots are passed in reverse: bindings[2] goes to the titleText parameter and
        // bindings[1] to subtitleText. Neither is kept, so only bindings[0] remains, as
        // rootLayout.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[1]);

        // rootLayout is bindings[0], so this clears the tag on the root view.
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
