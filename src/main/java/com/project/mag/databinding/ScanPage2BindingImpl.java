/*
 * Binds the scan page layout's views to typed fields by finding each one through a fixed table of
 * view ids and slots. The public constructor has mapBindings walk the inflated tree and put each
 * view whose id is in sViewsWithIds into the matching slot of a 134-element array. The private
 * constructor then casts those slots, in the superclass's parameter order, and passes them up.
 * Binding state is one dirty-flag word guarded by synchronized(this): invalidateAll sets it and
 * asks for a rebind, executeBindings only clears it, and hasPendingBindings reports whether any
 * bit is still set.
 */
package com.project.mag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.mag.R;

public class ScanPage2BindingImpl extends ScanPage2Binding  {

    /**
     * Maps a view id to its slot in the bindings array; the values run from 1 to 133 with each
     * used once, and slot 0 has no entry here. This table and the casts in the private constructor
     * must stay in step: adding a view means a new unused slot here, a larger array size at the
     * mapBindings call, and a cast of that slot in the superclass argument list.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Filled once in the static initializer when the class loads, so every instance shares the
        // same table.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: a view with id progressLayout goes to slot 1, and the private constructor reads
        // bindings[1] back as a ConstraintLayout, so that view must be a ConstraintLayout or the
        // cast throws while the binding is being built.
        sViewsWithIds.put(R.id.progressLayout, 1);
        // Slot 2 is read back as a Plot3DView, so the view class declared in the layout and this
        // cast have to agree.
        sViewsWithIds.put(R.id.recordProgress, 2);
        sViewsWithIds.put(R.id.poleMark, 3);
        sViewsWithIds.put(R.id.recordLayout, 4);
        sViewsWithIds.put(R.id.pauseImage, 5);
        sViewsWithIds.put(R.id.loadingImage, 6);
        sViewsWithIds.put(R.id.buzzmeImage, 7);
        sViewsWithIds.put(R.id.loadingText, 8);
        sViewsWithIds.put(R.id.recordLoading, 9);
        // Slot 10 is cast to ConstraintLayout below, not to a text view, so the view carrying this
        // id must be a ConstraintLayout.
        sViewsWithIds.put(R.id.thunderText, 10);
        sViewsWithIds.put(R.id.thunderImage, 11);
        sViewsWithIds.put(R.id.thunderLightImage, 12);
        sViewsWithIds.put(R.id.scanningImage, 13);
        sViewsWithIds.put(R.id.scannedImage, 14);
        sViewsWithIds.put(R.id.resultImage, 15);
        sViewsWithIds.put(R.id.repeatSimilarity, 16);
        sViewsWithIds.put(R.id.title, 17);
        sViewsWithIds.put(R.id.layer, 18);
        sViewsWithIds.put(R.id.linearTrue, 19);
        sViewsWithIds.put(R.id.linearEquals, 20);
        // Slot 19 is cast to CircularSeekBar in the private constructor.
        sViewsWithIds.put(R.id.linearFalse, 21);
        // Slot 22 is cast only to View, so any view class fits there and code using that field has
        // to cast further itself.
        sViewsWithIds.put(R.id.horizontalListView, 22);
        sViewsWithIds.put(R.id.averageNoiseImage, 23);
        sViewsWithIds.put(R.id.point, 24);
        sViewsWithIds.put(R.id.line, 25);
        sViewsWithIds.put(R.id.leftLeak, 26);
        sViewsWithIds.put(R.id.leftLeakText, 27);
        sViewsWithIds.put(R.id.rightLeak, 28);
        sViewsWithIds.put(R.id.rightLeakText, 29);
        // This id and the one from androidx.appcompat.R are read from
        // library R classes. The lookup finds the view only while these ids equal the ids the
        // layout actually uses.
        sViewsWithIds.put(com.google.android.material.R.id.linear, 30);
        sViewsWithIds.put(R.id.rightLeakClip, 31);
        // Slot 32 is cast to CheckBox below, so the view carrying this library id must be a
        // CheckBox.
        sViewsWithIds.put(androidx.appcompat.R.id.checked, 32);
        sViewsWithIds.put(R.id.leftLeakEnd, 33);
        sViewsWithIds.put(R.id.topLeak, 34);
        sViewsWithIds.put(R.id.rightLeakClipEnd, 35);
        sViewsWithIds.put(R.id.deviceText, 36);
        sViewsWithIds.put(R.id.device, 37);
        sViewsWithIds.put(R.id.scroll, 38);
        sViewsWithIds.put(R.id.analyzeText, 39);
        sViewsWithIds.put(R.id.analyzeProgress, 40);
        sViewsWithIds.put(R.id.dividerView1, 41);
        sViewsWithIds.put(R.id.min_max_record, 42);
        sViewsWithIds.put(R.id.advanced_layout, 43);
        sViewsWithIds.put(R.id.standard_layout, 44);
        // Slot 45 is cast to ScrollView in the private constructor.
        sViewsWithIds.put(R.id.main_list, 45);
        sViewsWithIds.put(R.id.pin_type, 46);
        sViewsWithIds.put(R.id.feature_layout, 47);
        sViewsWithIds.put(R.id.axis_image, 48);
        sViewsWithIds.put(R.id.feature_list, 49);
        sViewsWithIds.put(R.id.reference_image, 50);
        sViewsWithIds.put(R.id.dividerView2, 51);
        sViewsWithIds.put(R.id.feature_time, 52);
        sViewsWithIds.put(R.id.feature_time_image, 53);
        sViewsWithIds.put(R.id.feature_frequency, 54);
        sViewsWithIds.put(R.id.feature_frequency_image, 55);
        sViewsWithIds.put(R.id.title_3d, 56);
        sViewsWithIds.put(R.id.advanced_3D_analyze_image, 57);
        sViewsWithIds.put(R.id.dividerView, 58);
        sViewsWithIds.put(R.id.title_live, 59);
        sViewsWithIds.put(R.id.unlock_live_plot, 60);
        sViewsWithIds.put(R.id.unlock_live_plot_check, 61);
        sViewsWithIds.put(R.id.unlock_live_plot_password, 62);
        sViewsWithIds.put(R.id.record_setting_image, 63);
        sViewsWithIds.put(R.id.record_setting_title, 64);
        sViewsWithIds.put(R.id.record_setting_view, 65);
        sViewsWithIds.put(R.id.record_record, 66);
        sViewsWithIds.put(R.id.record_record_image, 67);
        sViewsWithIds.put(R.id.record_record_title, 68);
        sViewsWithIds.put(R.id.record_record_view, 69);
        sViewsWithIds.put(R.id.record_video, 70);
        sViewsWithIds.put(R.id.record_video_image, 71);
        sViewsWithIds.put(R.id.record_video_title, 72);
        sViewsWithIds.put(R.id.record_audio, 73);
        // Slot 74 is cast to RecyclerView below, and slot 76 two lines down to ListView.
        sViewsWithIds.put(R.id.record_audio_image, 74);
        sViewsWithIds.put(R.id.record_audio_text, 75);
        sViewsWithIds.put(R.id.record_type_video, 76);
        sViewsWithIds.put(R.id.no_camera_permission, 77);
        sViewsWithIds.put(R.id.video_setting_image, 78);
        sViewsWithIds.put(R.id.video_setting_title, 79);
        sViewsWithIds.put(R.id.live_time_setting_layout, 80);
        sViewsWithIds.put(R.id.live_time_setting_image, 81);
        sViewsWithIds.put(R.id.live_time_setting_title, 82);
        sViewsWithIds.put(R.id.live_length_time_setting_layout, 83);
        sViewsWithIds.put(R.id.live_length_time_setting_image, 84);
        sViewsWithIds.put(R.id.live_length_time_setting_title, 85);
        sViewsWithIds.put(R.id.live_length_time_setting_text, 86);
        sViewsWithIds.put(R.id.distance, 87);
        sViewsWithIds.put(R.id.distance_unit, 88);
        sViewsWithIds.put(R.id.distance_title, 89);
        sViewsWithIds.put(R.id.distance_v, 90);
        sViewsWithIds.put(R.id.combine_sensors_image, 91);
        sViewsWithIds.put(R.id.combine_sensors_title, 92);
        sViewsWithIds.put(R.id.combine_sensors, 93);
        sViewsWithIds.put(R.id.combine_sensors_text, 94);
        sViewsWithIds.put(R.id.text_threshold_image, 95);
        sViewsWithIds.put(R.id.text_threshold_title, 96);
        sViewsWithIds.put(R.id.thunder, 97);
        sViewsWithIds.put(R.id.thunder_t, 98);
        sViewsWithIds.put(R.id.thunder_total, 99);
        sViewsWithIds.put(R.id.text_threshold, 100);
        sViewsWithIds.put(R.id.text_threshold_t, 101);
        sViewsWithIds.put(R.id.keep_screen, 102);
        sViewsWithIds.put(R.id.remove_layout, 103);
        sViewsWithIds.put(R.id.remove_title, 104);
        sViewsWithIds.put(R.id.remove_password, 105);
        sViewsWithIds.put(R.id.point_map_image, 106);
        sViewsWithIds.put(R.id.left, 107);
        sViewsWithIds.put(R.id.pin_info, 108);
        sViewsWithIds.put(R.id.settings_map, 109);
        sViewsWithIds.put(R.id.focus_image, 110);
        sViewsWithIds.put(R.id.right_10, 111);
        sViewsWithIds.put(R.id.left_1, 112);
        sViewsWithIds.put(R.id.set_scale_further, 113);
        sViewsWithIds.put(R.id.x, 114);
        sViewsWithIds.put(R.id.set_scale_nearer, 115);
        sViewsWithIds.put(R.id.left_100, 116);
        sViewsWithIds.put(R.id.set_auto, 117);
        sViewsWithIds.put(R.id.speed, 118);
        sViewsWithIds.put(R.id.right_1, 119);
        sViewsWithIds.put(R.id.device_info, 120);
        sViewsWithIds.put(R.id.left_10_t, 121);
        sViewsWithIds.put(R.id.y, 122);
        sViewsWithIds.put(R.id.right_10_t, 123);
        sViewsWithIds.put(R.id.left_100_t, 124);
        sViewsWithIds.put(R.id.y_unit, 125);
        sViewsWithIds.put(R.id.audio_scan_type_layout, 126);
        // Slot 127 is cast to SpinKitView in the private constructor.
        sViewsWithIds.put(R.id.container_live, 127);
        sViewsWithIds.put(R.id.right_1_t, 128);
        sViewsWithIds.put(R.id.max_value, 129);
        sViewsWithIds.put(R.id.cancel, 130);
        sViewsWithIds.put(R.id.save, 131);
        sViewsWithIds.put(R.id.reset_max_image, 132);
        // The highest slot is 133, which is why the array size passed to mapBindings is 134; an
        // entry at slot 134 would need that size raised to 135 to fit in the array.
        sViewsWithIds.put(R.id.save_live_image, 133);
    }

    /**
     * Used when inflating: builds the slot array from root with the id table and forwards it to
     * the private constructor. The null argument supplies no included-layout table.
     */
    public ScanPage2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 134, null, sViewsWithIds));
    }
    /**
     * Receives the filled slot array and passes each slot, cast to its view class, to the
     * superclass. The order of the arguments follows the superclass constructor's parameters, not
     * slot numbers, so moving one line here binds a view to the wrong field or makes a cast fail.
     * A slot that mapBindings did not fill is still null and is passed on as null.
     */
    private ScanPage2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[114]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[131]
            , (android.widget.ImageView) bindings[130]
            , (android.widget.CheckBox) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[121]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[63]
            , (android.widget.CheckBox) bindings[64]
            , (android.widget.LinearLayout) bindings[87]
            , (android.widget.ImageView) bindings[88]
            , (android.view.View) bindings[41]
            , (android.widget.ImageView) bindings[99]
            , (android.widget.TextView) bindings[89]
            , (android.widget.CheckBox) bindings[67]
            , (android.widget.EditText) bindings[68]
            , (android.widget.TextView) bindings[66]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.ScrollView) bindings[45]
            , (android.widget.LinearLayout) bindings[90]
            , (android.widget.TextView) bindings[92]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.ImageView) bindings[100]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[44]
            , (android.widget.ImageView) bindings[116]
            , (android.widget.LinearLayout) bindings[81]
            , (android.widget.ImageView) bindings[82]
            , (android.widget.ImageView) bindings[97]
            , (android.widget.TextView) bindings[83]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[40]
            , (android.widget.ImageView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[52]
            , (android.widget.ImageView) bindings[108]
            , (android.widget.CheckBox) bindings[59]
            , (android.widget.TextView) bindings[58]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[125]
            , (android.widget.ImageView) bindings[53]
            , (android.view.View) bindings[107]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[124]
            , (android.view.View) bindings[118]
            , (android.widget.CheckBox) bindings[57]
            , (android.widget.TextView) bindings[56]
            , (android.widget.ImageView) bindings[110]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[73]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[75]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[103]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[106]
            , (android.widget.ListView) bindings[76]
            , (android.widget.CheckBox) bindings[61]
            , (android.widget.EditText) bindings[62]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[48]
            , (android.widget.EditText) bindings[49]
            , (androidx.recyclerview.widget.RecyclerView) bindings[74]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.project.mag.plots.plot3D.views.Plot3DView) bindings[2]
            , (android.widget.LinearLayout) bindings[93]
            , (android.widget.ImageView) bindings[94]
            , (android.widget.ImageView) bindings[101]
            , (android.widget.TextView) bindings[95]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[72]
            , (android.widget.EditText) bindings[71]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.TextView) bindings[69]
            , (android.widget.ImageView) bindings[122]
            , (android.widget.ImageView) bindings[123]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[119]
            , (android.widget.TextView) bindings[128]
            , (android.widget.TextView) bindings[126]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[133]
            , (android.widget.LinearLayout) bindings[84]
            , (android.widget.ImageView) bindings[85]
            , (android.widget.ImageView) bindings[98]
            , (android.widget.TextView) bindings[86]
            , (com.project.mag.seekbar.CircularSeekBar) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[112]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[77]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[96]
            , (android.widget.ImageView) bindings[37]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[127]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.CheckBox) bindings[65]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[102]
            , (android.view.View) bindings[79]
            , (android.view.View) bindings[80]
            , (android.view.View) bindings[78]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[109]
            , (android.view.View) bindings[113]
            , (android.view.View) bindings[117]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[115]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[50]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[111]
            , (android.view.View) bindings[132]
            , (android.view.View) bindings[105]
            , (android.view.View) bindings[120]
            , (android.view.View) bindings[104]
            , (android.widget.ImageView) bindings[129]
            , (android.widget.ImageView) bindings[7]
            );
        this.bottomSheet.setTag(null);
        // setRootTag stores this binding on the root view so DataBindingUtil.getBinding(root) can
        // return it later; it runs after every cast, so a failing cast leaves no binding attached
        // to the root.
        setRootTag(root);
        // Starts the object with a pending bind; the bind pass that follows only resets the flags.
        invalidateAll();
    }

    /**
     * Sets the flags to bit 0 inside the lock, then calls requestRebind after the lock is
     * released, so scheduling the rebind never runs while this object's monitor is held.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock as the writers; it returns true from construction until
     * the first executeBindings, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every variable id without storing the value, so setting a variable changes
     * no view.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        
        return variableSet;
    }

    /**
     * Always reports no change, so a field notification never sets the dirty flags or causes a
     * rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Writes nothing to any view and only clears the flags; afterwards hasPendingBindings returns
     * false until invalidateAll runs again.
     */
    @Override
    public void executeBindings() {
        // Clearing under the lock orders this write with invalidateAll's write: an invalidate that
        // lands after this point leaves the flag set for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
