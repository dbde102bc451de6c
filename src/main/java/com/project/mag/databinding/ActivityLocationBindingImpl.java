/*
 * Builds the location binding from its root view. mapBindings first fills a 29-entry array using
 * the id-to-slot map. The private constructor then casts each slot into the base constructor's
 * parameters, clears the root layout's tag, attaches the binding to the root view and requests a
 * first rebind. A locked dirty flag tracks pending rebinds, and no variables or fields are bound.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mapbox.mapboxsdk.maps.MapView;

public class ActivityLocationBindingImpl extends ActivityLocationBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids and their slots in the bindings array
        sViewsWithIds = new SparseIntArray();
        // For example, the view with this id fills slot 1, which the constructor passes as
        // mapView.
        sViewsWithIds.put(2131427885, 1);
        sViewsWithIds.put(2131427465, 2);
        sViewsWithIds.put(2131428306, 3);
        sViewsWithIds.put(2131428307, 4);
        sViewsWithIds.put(2131427917, 5);
        sViewsWithIds.put(2131428415, 6);
        sViewsWithIds.put(2131428413, 7);
        sViewsWithIds.put(2131427918, 8);
        sViewsWithIds.put(2131428389, 9);
        sViewsWithIds.put(2131428326, 10);
        sViewsWithIds.put(2131428390, 11);
        sViewsWithIds.put(2131428327, 12);
        sViewsWithIds.put(2131428391, 13);
        sViewsWithIds.put(2131427866, 14);
        sViewsWithIds.put(2131428086, 15);
        sViewsWithIds.put(2131428414, 16);
        sViewsWithIds.put(2131427569, 17);
        sViewsWithIds.put(2131428084, 18);
        sViewsWithIds.put(2131428085, 19);
        sViewsWithIds.put(2131427861, 20);
        sViewsWithIds.put(2131427800, 21);
        sViewsWithIds.put(2131428088, 22);
        sViewsWithIds.put(2131428163, 23);
        sViewsWithIds.put(2131428087, 24);
        sViewsWithIds.put(2131428453, 25);
        sViewsWithIds.put(2131427451, 26);
        sViewsWithIds.put(2131427450, 27);
        // Slots run from 1 to 28 with no repeats. Slot 0 is left to the root layout, giving 29
        // entries.
        sViewsWithIds.put(2131428412, 28);
    }

    public ActivityLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 must stay one more than the highest slot in the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }
    private ActivityLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot from 0 to 28 is used exactly once. For example, slot 24 is passed as infoText
        // and so ends up in addressText, and slot 3 is passed as closeIcon3 and ends up in
        // recenterIcon. Slot 0 becomes rootLayout.
        super(bindingComponent, root, 0, (TextView) bindings[27], (ImageView) bindings[26],
                (ImageView) bindings[2], (TextView) bindings[17], (ConstraintLayout) bindings[21],
                (ConstraintLayout) bindings[20], (View) bindings[14], (ConstraintLayout) bindings[0],
                (MapView) bindings[1], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[8],
                (ImageView) bindings[18], (ImageView) bindings[19], (ConstraintLayout) bindings[15],
                (TextView) bindings[24], (TextView) bindings[22], (SpinKitView) bindings[23],
                (ImageView) bindings[3], (ConstraintLayout) bindings[4], (TextView) bindings[10],
                (TextView) bindings[12], (View) bindings[9], (View) bindings[11], (View) bindings[13],
                (View) bindings[28], (View) bindings[7], (View) bindings[16], (View) bindings[6],
                (ImageView) bindings[25]);
        // rootLayout comes from slot 0. Its tag is cleared before the binding is recorded on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags holds all ones from its initializer by now, and this sets it to 1 and
        // requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A non-zero flag means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read happens under the lock that invalidateAll and executeBindings also hold.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
