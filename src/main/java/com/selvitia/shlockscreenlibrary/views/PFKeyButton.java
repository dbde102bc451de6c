package com.selvitia.shlockscreenlibrary.views;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view subclass whose only constructor is protected.
 */
public class PFKeyButton extends AppCompatTextView {

    protected PFKeyButton() {
        super(null);
    }

}
