/*
 * Input filter that rejects a single whitespace character typed into a field and lets every other
 * edit through unchanged.
 */
package com.project.mag.activities;

import android.text.InputFilter;
import android.text.Spanned;

public final class WhitespaceInputFilter implements InputFilter {

    /**
     * The filter keeps no state, so one shared instance can serve every field.
     */
    public static final WhitespaceInputFilter instance = new WhitespaceInputFilter();

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end,
                               final Spanned dest,
                               final int dstart, final int dend) {
        // Returning "" drops the insert and null keeps it. Only end == 1 is checked: a typed space
        // (end 1) is dropped, while a pasted "a b" (end 3) passes.
        return (end == 1 && Character.isWhitespace(source.charAt(0))) ? "" : null;
    }
}
