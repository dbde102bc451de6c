/*
 * Builds the scan screen's view bindings from an inflated root view by finding each view by its
 * resource id and casting it into the positional order ActivityScanBinding expects. A static table
 * maps each id to a slot in a 104-element array. The public constructor has
 * ViewDataBinding.mapBindings fill that array from the view tree, and the private constructor
 * casts every slot and forwards it to the parent. No variables or observable fields are bound:
 * mDirtyFlags only records whether a rebind is pending. invalidateAll sets it and asks for a
 * rebind, and executeBindings clears it without touching any view.
 */
package com.project.mag.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.project.mag.plots.scanLines.DrawLine;
import com.xw.repo.BubbleSeekBar;

public class ActivityScanBindingImpl extends ActivityScanBinding  {

    /**
     * Keys are view resource ids and values are slots in the bindings array; the slots run from 1
     * to 103 with no gaps, because slot 0 is kept for the root view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id has to appear only once, because SparseIntArray.put replaces the value for a
        // repeated key and the earlier slot would then stay empty.
        sViewsWithIds.put(2131428143, 1);
        sViewsWithIds.put(2131428353, 2);
        sViewsWithIds.put(2131428352, 3);
        sViewsWithIds.put(2131427797, 4);
        sViewsWithIds.put(2131427509, 5);
        sViewsWithIds.put(2131428189, 6);
        sViewsWithIds.put(2131428384, 7);
        sViewsWithIds.put(2131427461, 8);
        sViewsWithIds.put(2131428055, 9);
        sViewsWithIds.put(2131427857, 10);
        sViewsWithIds.put(2131427922, 11);
        sViewsWithIds.put(2131427856, 12);
        sViewsWithIds.put(2131428029, 13);
        sViewsWithIds.put(2131428376, 14);
        sViewsWithIds.put(2131428243, 15);
        sViewsWithIds.put(2131428328, 16);
        sViewsWithIds.put(2131428297, 17);
        sViewsWithIds.put(2131428298, 18);
        sViewsWithIds.put(2131428170, 19);
        sViewsWithIds.put(2131428244, 20);
        sViewsWithIds.put(2131427462, 21);
        sViewsWithIds.put(2131428139, 22);
        sViewsWithIds.put(2131428261, 23);
        sViewsWithIds.put(2131428175, 24);
        sViewsWithIds.put(2131428176, 25);
        sViewsWithIds.put(2131427463, 26);
        sViewsWithIds.put(2131427859, 27);
        sViewsWithIds.put(2131428245, 28);
        sViewsWithIds.put(2131427826, 29);
        sViewsWithIds.put(2131427579, 30);
        sViewsWithIds.put(2131427647, 31);
        sViewsWithIds.put(2131428246, 32);
        sViewsWithIds.put(2131427825, 33);
        sViewsWithIds.put(2131427578, 34);
        sViewsWithIds.put(2131427641, 35);
        sViewsWithIds.put(2131428166, 36);
        sViewsWithIds.put(2131428247, 37);
        sViewsWithIds.put(2131427460, 38);
        sViewsWithIds.put(2131427860, 39);
        sViewsWithIds.put(2131427611, 40);
        sViewsWithIds.put(2131427612, 41);
        sViewsWithIds.put(2131427613, 42);
        sViewsWithIds.put(2131427614, 43);
        sViewsWithIds.put(2131428379, 44);
        sViewsWithIds.put(2131427654, 45);
        sViewsWithIds.put(2131427878, 46);
        sViewsWithIds.put(2131427854, 47);
        sViewsWithIds.put(2131427781, 48);
        sViewsWithIds.put(2131427782, 49);
        sViewsWithIds.put(2131428296, 50);
        sViewsWithIds.put(2131427923, 51);
        sViewsWithIds.put(2131427783, 52);
        sViewsWithIds.put(2131428307, 53);
        sViewsWithIds.put(2131428415, 54);
        sViewsWithIds.put(2131428413, 55);
        sViewsWithIds.put(2131427918, 56);
        sViewsWithIds.put(2131428024, 57);
        sViewsWithIds.put(2131428025, 58);
        sViewsWithIds.put(2131428406, 59);
        sViewsWithIds.put(2131428332, 60);
        sViewsWithIds.put(2131428405, 61);
        sViewsWithIds.put(2131427976, 62);
        sViewsWithIds.put(2131427975, 63);
        sViewsWithIds.put(2131428231, 64);
        sViewsWithIds.put(2131428374, 65);
        sViewsWithIds.put(2131427974, 66);
        sViewsWithIds.put(2131427973, 67);
        sViewsWithIds.put(2131428232, 68);
        sViewsWithIds.put(2131428368, 69);
        sViewsWithIds.put(2131428057, 70);
        sViewsWithIds.put(2131428058, 71);
        sViewsWithIds.put(2131428235, 72);
        sViewsWithIds.put(2131428367, 73);
        sViewsWithIds.put(2131428053, 74);
        sViewsWithIds.put(2131428054, 75);
        sViewsWithIds.put(2131428234, 76);
        sViewsWithIds.put(2131428411, 77);
        sViewsWithIds.put(2131427507, 78);
        sViewsWithIds.put(2131428408, 79);
        sViewsWithIds.put(2131427508, 80);
        sViewsWithIds.put(2131428410, 81);
        sViewsWithIds.put(2131427785, 82);
        sViewsWithIds.put(2131428360, 83);
        sViewsWithIds.put(2131427855, 84);
        sViewsWithIds.put(2131428365, 85);
        sViewsWithIds.put(2131427656, 86);
        sViewsWithIds.put(2131428366, 87);
        sViewsWithIds.put(2131428355, 88);
        sViewsWithIds.put(2131428363, 89);
        sViewsWithIds.put(2131427866, 90);
        sViewsWithIds.put(2131428086, 91);
        sViewsWithIds.put(2131428414, 92);
        sViewsWithIds.put(2131427569, 93);
        sViewsWithIds.put(2131428084, 94);
        sViewsWithIds.put(2131428085, 95);
        sViewsWithIds.put(2131427861, 96);
        sViewsWithIds.put(2131427800, 97);
        sViewsWithIds.put(2131428088, 98);
        sViewsWithIds.put(2131428163, 99);
        sViewsWithIds.put(2131428087, 100);
        sViewsWithIds.put(2131428453, 101);
        sViewsWithIds.put(2131427451, 102);
        sViewsWithIds.put(2131427450, 103);
    }

    /**
     * mapBindings walks root and stores each view whose id is in sViewsWithIds at its slot, with
     * the root itself in slot 0; 104 is the array length, one more than the highest slot, 103. The
     * filled array goes straight to the private constructor.
     */
    public ActivityScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 104, null, sViewsWithIds));
    }
    /**
     * Arguments are positional, so each cast below must match the parent constructor's parameter
     * at the same place; a slot holding a different view class throws ClassCastException while the
     * binding is built. For example, the parent's first view parameter, textView1, is read from
     * slot 103, which the table gives to the last id it lists.
     */
    private ActivityScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared, matching onFieldChange, which reacts to no change.
        super(bindingComponent, root, 0
            , (TextView) bindings[103]
            , (ImageView) bindings[102]
            , (View) bindings[38]
            , (View) bindings[8]
            , (View) bindings[21]
            , (View) bindings[26]
            , (ImageView) bindings[78]
            , (ImageView) bindings[80]
            , (CheckBox) bindings[5]
            , (TextView) bindings[93]
            , (ImageView) bindings[34]
            , (ImageView) bindings[30]
            , (ImageView) bindings[40]
            , (ImageView) bindings[41]
            , (ImageView) bindings[42]
            , (ImageView) bindings[43]
            , (EditText) bindings[35]
            , (EditText) bindings[31]
            , (ConstraintLayout) bindings[45]
            , (ImageView) bindings[86]
            , (Guideline) bindings[48]
            , (Guideline) bindings[49]
            , (Guideline) bindings[52]
            , (ImageView) bindings[82]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[97]
            , (ImageView) bindings[33]
            , (ImageView) bindings[29]
            , (LinearLayout) bindings[47]
            , (ImageView) bindings[84]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[27]
            , (ConstraintLayout) bindings[39]
            , (ConstraintLayout) bindings[96]
            , (View) bindings[90]
            , (DrawLine) bindings[46]
            , (ConstraintLayout) bindings[56]
            , (TextView) bindings[11]
            , (ListView) bindings[51]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[67]
            , (ConstraintLayout) bindings[66]
            , (ImageView) bindings[63]
            , (ConstraintLayout) bindings[62]
            , (ImageView) bindings[57]
            , (TextView) bindings[58]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[74]
            , (ImageView) bindings[75]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[70]
            , (ImageView) bindings[71]
            , (ImageView) bindings[94]
            , (ImageView) bindings[95]
            , (ConstraintLayout) bindings[91]
            , (TextView) bindings[100]
            , (TextView) bindings[98]
            , (LinearLayout) bindings[22]
            , (ConstraintLayout) bindings[1]
            , (SpinKitView) bindings[99]
            , (MaterialSpinner) bindings[36]
            , (ImageView) bindings[19]
            , (MaterialSpinner) bindings[24]
            , (MaterialSpinner) bindings[25]
            , (BubbleSeekBar) bindings[6]
            , (TextView) bindings[64]
            , (TextView) bindings[68]
            , (TextView) bindings[76]
            , (TextView) bindings[72]
            , (TextView) bindings[15]
            , (TextView) bindings[20]
            , (TextView) bindings[28]
            , (TextView) bindings[32]
            , (TextView) bindings[37]
            , (TextView) bindings[23]
            , (ConstraintLayout) bindings[50]
            , (ConstraintLayout) bindings[17]
            , (TextView) bindings[18]
            , (ConstraintLayout) bindings[53]
            , (TextView) bindings[16]
            , (ImageView) bindings[60]
            , (View) bindings[3]
            , (View) bindings[2]
            , (ImageView) bindings[88]
            , (View) bindings[83]
            , (View) bindings[89]
            , (View) bindings[85]
            , (View) bindings[87]
            , (View) bindings[73]
            , (View) bindings[69]
            , (View) bindings[65]
            , (View) bindings[14]
            , (View) bindings[44]
            , (View) bindings[7]
            , (View) bindings[61]
            , (View) bindings[59]
            , (View) bindings[79]
            , (View) bindings[81]
            , (View) bindings[77]
            , (View) bindings[55]
            , (View) bindings[92]
            , (View) bindings[54]
            , (ImageView) bindings[101]
            );
        // Slot 0 is the root layout, stored as constraintLayout31; its tag is cleared, and
        // setRootTag then tags root with this binding so the binding can later be found from the
        // view.
        this.constraintLayout31.setTag(null);
        setRootTag(root);
        // After the super call, field initialisers have already set mDirtyFlags to all ones;
        // invalidateAll lowers it to 1 and schedules the first rebind, so hasPendingBindings
        // reports true until executeBindings runs.
        invalidateAll();
    }

    /**
     * Any non-zero value means a rebind is pending, and 1 is the only value this class sets it to
     * besides clearing it.
     */
    @Override
    public void invalidateAll() {
        // The flag is written under this object's lock so the write cannot interleave with the
        // read in hasPendingBindings or the clear in executeBindings; requestRebind runs after the
        // lock is released.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any bit is set, including the all-ones value the field starts with.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist to store; the argument is ignored, and the result is true for
        // any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so a change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the pending flag only; there are no expressions to evaluate, so no view is
        // updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so the binding counts as dirty from the moment the object exists;
     * because it is public, other code can read or overwrite it without taking the lock.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
