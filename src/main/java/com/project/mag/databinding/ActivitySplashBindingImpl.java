/*
 * Binds the splash layout on a four-slot array. mapBindings puts the root in slot 0 and the three
 * ids listed in viewIdIndex in slots 1 to 3, and the private constructor casts them into
 * ActivitySplashBinding. dirtyFlags records only whether a rebind was requested, and no data
 * reaches the views.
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

import com.google.android.exoplayer2.ui.PlayerView;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    // Maps view ids to their index in the bindings array
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(2131428357, 1);
        viewIdIndex.put(2131427430, 2);
        viewIdIndex.put(2131427431, 3);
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

    public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 counts the root plus the three slots listed in viewIdIndex; a new view needs slot 4
        // and a count of 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdIndex));
    }

    private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the PlayerView and slots 2 and 3 are the text views: titleText is bindings[2],
        // subtitleText is bindings[3], and the root, bindings[0], becomes contentLayout.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[3], (ConstraintLayout) bindings[0], (PlayerView) bindings[1]);

        // contentLayout is bindings[0], so this clears the tag on the root view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Replaces the -1 initializer with 1 and requests a rebind.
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
