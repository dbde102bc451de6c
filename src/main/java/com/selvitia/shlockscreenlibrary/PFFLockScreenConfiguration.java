package com.selvitia.shlockscreenlibrary;

import android.content.Context;

/**
 * Options of a PFLockScreenFragment, set on its Builder.
 */
public class PFFLockScreenConfiguration {

    /** Mode in which a new code is entered and handed on encoded. */
    public static final int MODE_CREATE = 0;
    /** Mode in which the entered code is checked against the encoded one. */
    public static final int MODE_AUTH = 1;

    public final boolean clearCodeOnError;
    public final String title;
    public final int mode;
    public final int codeLength;
    public final boolean newCodeValidation;
    public final boolean useLeftButton;
    public final String leftButton;

    private PFFLockScreenConfiguration(Builder builder) {
        this.clearCodeOnError = builder.clearCodeOnError;
        this.title = builder.title;
        this.mode = builder.mode;
        this.codeLength = builder.codeLength;
        this.newCodeValidation = builder.newCodeValidation;
        this.useLeftButton = builder.useLeftButton;
        this.leftButton = builder.leftButton;
    }

    public static class Builder {
        /** Empties the entered code after a wrong one. */
        public boolean clearCodeOnError = false;
        public String title;
        public int mode = MODE_CREATE;
        public int codeLength = 4;
        /** In MODE_CREATE the new code is entered twice and only handed on when both match. */
        public boolean newCodeValidation = false;
        /** Shows the left key, labelled leftButton, which empties the entered code. */
        public boolean useLeftButton = false;
        public String leftButton = "";

        public Builder(Context context) {
            this.title = context.getString(R.string.pf_lock_screen_title);
        }

        public PFFLockScreenConfiguration build() {
            return new PFFLockScreenConfiguration(this);
        }
    }

}
