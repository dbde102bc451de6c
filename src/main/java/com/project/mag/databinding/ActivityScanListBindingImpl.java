/*
 * Builds the scan list screen's bindings from an inflated root, using the same scheme as the scan
 * screen: a static id-to-slot table, one mapBindings pass over a 41-slot array, then positional
 * casts into the parent ActivityScanListBinding constructor. No variables are bound, so
 * mDirtyFlags only tracks whether a rebind is pending, and executeBindings just clears it.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.project.mag.R;

public class ActivityScanListBindingImpl extends ActivityScanListBinding  {

    /**
     * Slots 1 to 40 are assigned here and slot 0 holds the root, which gives the array length of
     * 41 used below.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131427877, 1);
        sViewsWithIds.put(2131428091, 2);
        sViewsWithIds.put(2131428307, 3);
        sViewsWithIds.put(2131428309, 4);
        sViewsWithIds.put(2131428415, 5);
        sViewsWithIds.put(2131428413, 6);
        sViewsWithIds.put(2131427918, 7);
        // This key comes from the R.id.left constant instead of a literal; it fills slot 8, which
        // the private constructor passes to the parent as a plain View.
        sViewsWithIds.put(R.id.left, 8);
        sViewsWithIds.put(2131427510, 9);
        sViewsWithIds.put(2131428406, 10);
        sViewsWithIds.put(2131427820, 11);
        sViewsWithIds.put(2131428407, 12);
        sViewsWithIds.put(2131427818, 13);
        sViewsWithIds.put(2131428408, 14);
        sViewsWithIds.put(2131427819, 15);
        sViewsWithIds.put(2131428409, 16);
        sViewsWithIds.put(2131427821, 17);
        sViewsWithIds.put(2131428360, 18);
        sViewsWithIds.put(2131427813, 19);
        sViewsWithIds.put(2131428380, 20);
        sViewsWithIds.put(2131428386, 21);
        sViewsWithIds.put(2131428387, 22);
        sViewsWithIds.put(2131427643, 23);
        sViewsWithIds.put(2131428388, 24);
        sViewsWithIds.put(2131427654, 25);
        sViewsWithIds.put(2131427758, 26);
        sViewsWithIds.put(2131427866, 27);
        sViewsWithIds.put(2131428086, 28);
        sViewsWithIds.put(2131428414, 29);
        sViewsWithIds.put(2131428084, 30);
        sViewsWithIds.put(2131428085, 31);
        sViewsWithIds.put(2131427861, 32);
        sViewsWithIds.put(2131427800, 33);
        sViewsWithIds.put(2131428088, 34);
        sViewsWithIds.put(2131428163, 35);
        sViewsWithIds.put(2131428087, 36);
        sViewsWithIds.put(2131428453, 37);
        sViewsWithIds.put(2131427451, 38);
        sViewsWithIds.put(2131427450, 39);
        sViewsWithIds.put(2131428412, 40);
    }

    /**
     * mapBindings fills a 41-element array, one more than the highest slot, 40, from the views
     * under root, then hands it to the private constructor.
     */
    public ActivityScanListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 41, null, sViewsWithIds));
    }
    /**
     * Each cast must match the parent's parameter type at that position; for example, slot 26 must
     * be a RecyclerView and slot 35 a SpinKitView, or construction throws ClassCastException.
     */
    private ActivityScanListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[39]
            , (ImageView) bindings[38]
            , (CheckBox) bindings[9]
            , (EditText) bindings[23]
            , (ConstraintLayout) bindings[25]
            , (RecyclerView) bindings[26]
            , (ConstraintLayout) bindings[33]
            , (ImageView) bindings[19]
            , (ImageView) bindings[13]
            , (ImageView) bindings[15]
            , (ImageView) bindings[11]
            , (ImageView) bindings[17]
            , (View) bindings[8]
            , (ConstraintLayout) bindings[32]
            , (View) bindings[27]
            , (FrameLayout) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[7]
            , (ImageView) bindings[30]
            , (ImageView) bindings[31]
            , (ConstraintLayout) bindings[28]
            , (TextView) bindings[36]
            , (TextView) bindings[34]
            , (ConstraintLayout) bindings[2]
            , (SpinKitView) bindings[35]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (View) bindings[18]
            , (View) bindings[20]
            , (View) bindings[21]
            , (View) bindings[22]
            , (View) bindings[24]
            , (View) bindings[10]
            , (View) bindings[12]
            , (View) bindings[14]
            , (View) bindings[16]
            , (View) bindings[40]
            , (View) bindings[6]
            , (View) bindings[29]
            , (View) bindings[5]
            , (ImageView) bindings[37]
            );
        // Slot 0, the root, is stored as rootLayout; clearing its tag and then calling setRootTag
        // leaves root tagged with this binding instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initialisers have already run by now, so this drops mDirtyFlags from all ones to 1
        // and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the lock so hasPendingBindings and executeBindings see a consistent value;
        // requestRebind is called after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and the result is true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to the parent, so there is no change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only the flag is cleared; no view is changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones at creation, so the binding is dirty even before the constructor body runs.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
