package com.selvitia.shlockscreenlibrary.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view subclass for the digit keys of the lock screen; its text is the digit it enters.
 */
public class PFKeyButton extends AppCompatTextView {

    protected PFKeyButton() {
        super(null);
    }

    public PFKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
