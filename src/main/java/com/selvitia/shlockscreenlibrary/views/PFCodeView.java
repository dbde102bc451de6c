/*
 * Shows a row of checkboxes marking how many digits of a code have been typed. rebuildBoxes
 * inflates one box per digit, input appends digits and ticks boxes in order, and clearCode resets
 * both. The listener hears about every change and, once the typed code reaches codeLength,
 * receives the complete code. Changing the length rebuilds the row and discards any typed code.
 */
package com.selvitia.shlockscreenlibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selvitia.shlockscreenlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class PFCodeView extends LinearLayout {
    public List<CheckBox> checkBoxes = new ArrayList<>();
    public String code = "";
    public int codeLength = 4;
    public OnPFCodeListener listener;

    public PFCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.pf_pincode_custom_view, this);
        rebuildBoxes();
    }

    public void setListener(OnPFCodeListener listener) {
        this.listener = listener;
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        rebuildBoxes();
    }

    public String getCode() {
        return this.code;
    }

    public int getInputCodeLength() {
        return this.code.length();
    }

    /**
     * Appends a digit and checks its box; once codeLength digits are in, further ones are ignored
     * and the listener receives the complete code.
     */
    public void input(String number) {
        if (this.code.length() >= this.codeLength) {
            return;
        }
        // The box at index code.length() is the next unticked one; the length guard above keeps
        // this index below codeLength.
        this.checkBoxes.get(this.code.length()).setChecked(true);
        this.code += number;
        if (this.listener != null) {
            this.listener.onCodeChanged(this.code);
            // This is checked only when a listener is set. With a length of 4, the fourth digit
            // fires onCodeChanged and then onCodeComplete.
            if (this.code.length() == this.codeLength) {
                this.listener.onCodeComplete(this.code);
            }
        }
    }

    public void clearCode() {

        if (this.listener != null) {

            // The listener receives the code as it was before clearing, not the empty string.
            this.listener.onCodeChanged(this.code);

        }

        this.code = "";

        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    public final void rebuildBoxes() {

        // The old boxes and the typed code are dropped together so that the indices used in
        // input() line up with the new boxes.
        this.removeAllViews();
        this.checkBoxes.clear();
        this.code = "";

        for (int i = 0; i < codeLength; i++) {

            CheckBox currentCheckBox = (CheckBox) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pf_pincode_lock_screen_item, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = getResources().getDimensionPixelSize(R.dimen.pf_pincode_lock_screen_margin);

            layoutParams.setMargins(margin, margin, margin, margin);
            currentCheckBox.setLayoutParams(layoutParams);
            currentCheckBox.setChecked(false);

            this.addView(currentCheckBox);
            this.checkBoxes.add(currentCheckBox);
        }

        // During construction the listener is still null, so only later rebuilds notify it.
        if (this.listener != null) {

            this.listener.onCodeChanged(this.code);

        }
    }

    public interface OnPFCodeListener {
        void onCodeChanged(String code);

        void onCodeComplete(String code);
    }

}
