/*
 * Builds the live scan binding from a root view. The static map tells mapBindings which array slot
 * each view id fills. The private constructor then casts each slot and passes it to the base class
 * in parameter order. After that it tags the root and marks the binding dirty so a first rebind is
 * requested. A long dirty flag, guarded by the binding's own lock, records whether a rebind is
 * still pending.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.ybq.android.spinkit.SpinKitView;
import com.project.mag.plots.colorBar.view.ColorBarView;
import com.xw.repo.BubbleSeekBar;

public class ActivityLiveScanBindingImpl extends ActivityLiveScanBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view ids and their slots in the bindings array
        sViewsWithIds = new SparseIntArray();
        // For example, the view with this id fills slot 1, and the constructor passes slot 1 as
        // motionLayout. Likewise, the entry for slot 26 becomes checkBox.
        sViewsWithIds.put(2131427654, 1);
        sViewsWithIds.put(2131427528, 2);
        sViewsWithIds.put(2131427815, 3);
        sViewsWithIds.put(2131427880, 4);
        sViewsWithIds.put(2131428310, 5);
        sViewsWithIds.put(2131428193, 6);
        sViewsWithIds.put(2131428307, 7);
        sViewsWithIds.put(2131428308, 8);
        sViewsWithIds.put(2131428415, 9);
        sViewsWithIds.put(2131428413, 10);
        sViewsWithIds.put(2131427918, 11);
        sViewsWithIds.put(2131428024, 12);
        sViewsWithIds.put(2131428025, 13);
        sViewsWithIds.put(2131428408, 14);
        sViewsWithIds.put(2131427446, 15);
        sViewsWithIds.put(2131427773, 16);
        sViewsWithIds.put(2131428360, 17);
        sViewsWithIds.put(2131428041, 18);
        sViewsWithIds.put(2131428364, 19);
        sViewsWithIds.put(2131427785, 20);
        sViewsWithIds.put(2131428363, 21);
        sViewsWithIds.put(2131428355, 22);
        sViewsWithIds.put(2131428398, 23);
        sViewsWithIds.put(2131428189, 24);
        sViewsWithIds.put(2131428293, 25);
        sViewsWithIds.put(2131427442, 26);
        sViewsWithIds.put(2131428399, 27);
        sViewsWithIds.put(2131428188, 28);
        sViewsWithIds.put(2131428400, 29);
        sViewsWithIds.put(2131428133, 30);
        sViewsWithIds.put(2131428401, 31);
        sViewsWithIds.put(2131427866, 32);
        sViewsWithIds.put(2131428086, 33);
        sViewsWithIds.put(2131428414, 34);
        sViewsWithIds.put(2131427569, 35);
        sViewsWithIds.put(2131428084, 36);
        sViewsWithIds.put(2131428085, 37);
        sViewsWithIds.put(2131427861, 38);
        sViewsWithIds.put(2131427800, 39);
        sViewsWithIds.put(2131428088, 40);
        sViewsWithIds.put(2131428163, 41);
        sViewsWithIds.put(2131428087, 42);
        sViewsWithIds.put(2131428453, 43);
        sViewsWithIds.put(2131427451, 44);
        sViewsWithIds.put(2131427450, 45);
        // Slots here run from 1 to 46 with none repeated. Slot 0 has no id and is read as the root
        // layout, so the array needs 47 entries.
        sViewsWithIds.put(2131428412, 46);
    }

    public ActivityLiveScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 47 entries. Adding a view means raising this count, adding its id
        // to the map, and passing its slot in the super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, null, sViewsWithIds));
    }
    private ActivityLiveScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot from 0 to 46 feeds exactly one parameter, in the base constructor's order. For
        // example, bindings[26] goes to checkBox, bindings[0] to rootLayout, and bindings[43] to
        // backIcon. A slot cast to the wrong type fails here with a ClassCastException.
        super(bindingComponent, root, 0, (CheckBox) bindings[26], (ImageView) bindings[15],
                (TextView) bindings[45], (ImageView) bindings[44], (ColorBarView) bindings[2],
                (TextView) bindings[35], (MotionLayout) bindings[1], (TextView) bindings[16],
                (ImageView) bindings[20], (ConstraintLayout) bindings[39], (ImageView) bindings[3],
                (ConstraintLayout) bindings[38], (View) bindings[32], (LineChart) bindings[4],
                (ConstraintLayout) bindings[11], (ConstraintLayout) bindings[0], (ImageView) bindings[12],
                (TextView) bindings[13], (ImageView) bindings[18], (ImageView) bindings[36],
                (ImageView) bindings[37], (ConstraintLayout) bindings[33], (TextView) bindings[42],
                (TextView) bindings[40], (ImageView) bindings[30], (SpinKitView) bindings[41],
                (EditText) bindings[28], (BubbleSeekBar) bindings[24], (Guideline) bindings[6],
                (View) bindings[25], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[8],
                (Guideline) bindings[5], (ImageView) bindings[22], (View) bindings[17], (View) bindings[21],
                (View) bindings[19], (View) bindings[23], (View) bindings[27], (View) bindings[29],
                (View) bindings[31], (View) bindings[14], (View) bindings[46], (View) bindings[10],
                (View) bindings[34], (View) bindings[9], (ImageView) bindings[43]);
        // rootLayout is slot 0. Its tag is cleared before setRootTag attaches this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run after the super call returns, so mDirtyFlags is already all ones
        // here. invalidateAll narrows it to 1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since this layout has a single dirty state.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use, so
            // a concurrent rebind request or clear cannot be seen halfway.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and nothing is stored; this layout has no variables to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is watched, so no change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so executing bindings only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
