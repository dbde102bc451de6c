/*
 * Binds the settings screen. The public constructor has ViewDataBinding.mapBindings walk the
 * inflated root and fill a 100-slot array, using viewIdIndex to decide which slot each view id
 * goes to, with the root in slot 0. The private constructor casts every slot, hands them to
 * ActivitySettingsBinding in a fixed order, then tags the root and marks the binding dirty. After
 * that only dirtyFlags changes: invalidateAll sets it, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. No variable or observed field feeds any view,
 * so a binding pass moves no data.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.moeidbannerlibrary.banner.BannerLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {

    // Maps view ids to their index in the bindings array
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        // Slots run from 1 to 99 in put order with no gap; with slot 0 taken by the root, this
        // accounts for the 100 passed to mapBindings. SparseIntArray.put replaces the value for a
        // key already present, so an id listed twice would keep only its later slot. A new view
        // needs a put with slot 100, a count of 101 in the public constructor and a matching cast
        // in the private one.
        viewIdIndex = new SparseIntArray();
        // Example: slot 1 is passed as the titleText argument, so this id's view ends up in
        // labelOneText.
        viewIdIndex.put(2131428242, 1);
        viewIdIndex.put(2131428110, 2);
        viewIdIndex.put(2131427791, 3);
        viewIdIndex.put(2131428248, 4);
        viewIdIndex.put(2131427447, 5);
        viewIdIndex.put(2131428252, 6);
        viewIdIndex.put(2131428337, 7);
        viewIdIndex.put(2131427792, 8);
        viewIdIndex.put(2131428250, 9);
        viewIdIndex.put(2131427546, 10);
        viewIdIndex.put(2131427644, 11);
        viewIdIndex.put(2131428370, 12);
        viewIdIndex.put(2131427532, 13);
        viewIdIndex.put(2131427868, 14);
        viewIdIndex.put(2131428392, 15);
        viewIdIndex.put(2131427605, 16);
        viewIdIndex.put(2131428339, 17);
        viewIdIndex.put(2131427793, 18);
        viewIdIndex.put(2131428251, 19);
        viewIdIndex.put(2131427548, 20);
        viewIdIndex.put(2131427645, 21);
        viewIdIndex.put(2131428158, 22);
        viewIdIndex.put(2131427646, 23);
        viewIdIndex.put(2131428404, 24);
        viewIdIndex.put(2131428134, 25);
        viewIdIndex.put(2131428403, 26);
        viewIdIndex.put(2131428340, 27);
        viewIdIndex.put(2131427794, 28);
        viewIdIndex.put(2131428253, 29);
        viewIdIndex.put(2131427550, 30);
        viewIdIndex.put(2131427640, 31);
        viewIdIndex.put(2131428371, 32);
        viewIdIndex.put(2131428132, 33);
        viewIdIndex.put(2131428393, 34);
        viewIdIndex.put(2131428341, 35);
        viewIdIndex.put(2131427795, 36);
        viewIdIndex.put(2131428256, 37);
        viewIdIndex.put(2131427541, 38);
        viewIdIndex.put(2131427639, 39);
        viewIdIndex.put(2131428372, 40);
        viewIdIndex.put(2131428131, 41);
        viewIdIndex.put(2131428394, 42);
        viewIdIndex.put(2131428342, 43);
        viewIdIndex.put(2131427545, 44);
        viewIdIndex.put(2131428376, 45);
        viewIdIndex.put(2131428122, 46);
        viewIdIndex.put(2131428343, 47);
        viewIdIndex.put(2131427551, 48);
        viewIdIndex.put(2131428377, 49);
        viewIdIndex.put(2131428356, 50);
        viewIdIndex.put(2131428344, 51);
        viewIdIndex.put(2131427540, 52);
        viewIdIndex.put(2131428381, 53);
        viewIdIndex.put(2131427658, 54);
        viewIdIndex.put(2131428345, 55);
        viewIdIndex.put(2131427538, 56);
        viewIdIndex.put(2131428382, 57);
        viewIdIndex.put(2131427655, 58);
        viewIdIndex.put(2131428346, 59);
        viewIdIndex.put(2131427544, 60);
        viewIdIndex.put(2131428383, 61);
        viewIdIndex.put(2131427657, 62);
        viewIdIndex.put(2131428347, 63);
        viewIdIndex.put(2131427787, 64);
        viewIdIndex.put(2131428262, 65);
        viewIdIndex.put(2131427547, 66);
        viewIdIndex.put(2131428044, 67);
        viewIdIndex.put(2131428045, 68);
        viewIdIndex.put(2131428046, 69);
        viewIdIndex.put(2131428047, 70);
        viewIdIndex.put(2131428348, 71);
        viewIdIndex.put(2131427788, 72);
        viewIdIndex.put(2131428255, 73);
        viewIdIndex.put(2131427539, 74);
        viewIdIndex.put(2131428077, 75);
        viewIdIndex.put(2131428075, 76);
        viewIdIndex.put(2131427444, 77);
        // This id's view fills slot 78, which the private constructor passes first, so it becomes
        // backButton.
        viewIdIndex.put(2131427443, 78);
        viewIdIndex.put(2131428164, 79);
        viewIdIndex.put(2131428349, 80);
        viewIdIndex.put(2131427789, 81);
        viewIdIndex.put(2131428260, 82);
        viewIdIndex.put(2131427543, 83);
        viewIdIndex.put(2131428078, 84);
        viewIdIndex.put(2131428076, 85);
        viewIdIndex.put(2131428003, 86);
        viewIdIndex.put(2131428062, 87);
        viewIdIndex.put(2131428165, 88);
        viewIdIndex.put(2131428338, 89);
        viewIdIndex.put(2131427790, 90);
        viewIdIndex.put(2131428257, 91);
        viewIdIndex.put(2131427542, 92);
        viewIdIndex.put(2131428373, 93);
        viewIdIndex.put(2131428059, 94);
        viewIdIndex.put(2131428395, 95);
        viewIdIndex.put(2131428060, 96);
        viewIdIndex.put(2131428259, 97);
        viewIdIndex.put(2131428258, 98);
        // Slot 99 is the highest valid index for a 100-slot array; bindings[99] becomes
        // dividerView.
        viewIdIndex.put(2131427445, 99);
    }

    /**
     * Returns false for every field id, so no field change is reported as needing a rebind; the
     * super call also passes 0 as viewCount.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts any variable id and value without storing them; it returns true, yet no field or
     * view changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    /**
     * Nonzero means a rebind is pending. The -1 initializer runs just after the super call in the
     * private constructor, and invalidateAll replaces it with 1 before construction ends. The
     * methods below read and write it only while holding the lock on this binding.
     */
    public long dirtyFlags = -1L;

    /**
     * The array is built in the argument to this(...), so every slot is filled before any cast
     * runs. The 100 must be one more than the highest slot in viewIdIndex, or bindings[99] would
     * be out of range. Passing null tells mapBindings that no included layouts are described.
     */
    public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 100, (ViewDataBinding.IncludedLayouts) null, viewIdIndex));
    }

    /**
     * Private, so each instance gets its array from mapBindings through the public constructor.
     */
    private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each bindings[i] must hold the view type cast at that position, or a ClassCastException
        // is thrown here. Slot 0, the root, becomes contentLayout. The header buttons draw from slots
        // 64, 72, 81 and 90 before 3, 8, 18, 28 and 36, so argument order does not follow index
        // order.
        super(bindingComponent, root, 0, (Button) bindings[78], (EditText) bindings[77], (View) bindings[99],
                (BannerLayout) bindings[5], (Button) bindings[13], (ConstraintLayout) bindings[56],
                (ConstraintLayout) bindings[74], (ConstraintLayout) bindings[52], (ConstraintLayout) bindings[38],
                (ConstraintLayout) bindings[92], (ConstraintLayout) bindings[83], (ConstraintLayout) bindings[60],
                (ConstraintLayout) bindings[44], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[66],
                (ConstraintLayout) bindings[20], (ConstraintLayout) bindings[30], (ConstraintLayout) bindings[48],
                (TextView) bindings[16], (EditText) bindings[39], (MaterialSpinner) bindings[31],
                (EditText) bindings[11], (EditText) bindings[21], (MaterialSpinner) bindings[23],
                (Button) bindings[58], (Button) bindings[62], (Button) bindings[54], (Button) bindings[64],
                (Button) bindings[72], (Button) bindings[81], (Button) bindings[90], (Button) bindings[3],
                (Button) bindings[8], (Button) bindings[18], (Button) bindings[28], (Button) bindings[36],
                (SpinKitView) bindings[14], (ConstraintLayout) bindings[0], (CheckBox) bindings[86],
                (RadioGroup) bindings[67], (RadioButton) bindings[68], (RadioButton) bindings[69],
                (RadioButton) bindings[70], (Button) bindings[94], (ConstraintLayout) bindings[96],
                (Button) bindings[87], (TextView) bindings[76], (TextView) bindings[85], (ImageView) bindings[75],
                (ImageView) bindings[84], (ScrollView) bindings[2], (Button) bindings[46], (Button) bindings[41],
                (Button) bindings[33], (Button) bindings[25], (View) bindings[22], (SpinKitView) bindings[79],
                (SpinKitView) bindings[88], (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[9],
                (TextView) bindings[19], (TextView) bindings[6], (TextView) bindings[29], (TextView) bindings[73],
                (TextView) bindings[37], (TextView) bindings[91], (TextView) bindings[98], (TextView) bindings[97],
                (TextView) bindings[82], (TextView) bindings[65], (View) bindings[7], (View) bindings[89],
                (View) bindings[17], (View) bindings[27], (View) bindings[35], (View) bindings[43],
                (View) bindings[47], (View) bindings[51], (View) bindings[55], (View) bindings[59],
                (View) bindings[63], (View) bindings[71], (View) bindings[80], (Button) bindings[50],
                (View) bindings[12], (View) bindings[32], (View) bindings[40], (View) bindings[93],
                (TextView) bindings[45], (TextView) bindings[49], (TextView) bindings[53], (TextView) bindings[57],
                (TextView) bindings[61], (View) bindings[15], (View) bindings[34], (View) bindings[42],
                (View) bindings[95], (View) bindings[26], (View) bindings[24]);

        // contentLayout holds bindings[0], the root, so this clears the root's own tag;
        // mapBindings has already walked the tree by this point.
        this.contentLayout.setTag(null);
        // Attaches this binding to the root view so it can later be found from that view.
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Same lock as hasPendingBindings and executeBindings, so a flag check never sees a
        // half-finished update.
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Called after the synchronized block ends, so the lock is not held while the library
        // schedules the pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts; right after construction it is 1, so this returns true.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass: no view is written, since there is no
            // variable or observed field to read. hasPendingBindings then returns false until
            // invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }
}
