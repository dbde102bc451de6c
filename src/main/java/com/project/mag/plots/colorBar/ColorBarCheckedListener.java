/*
 * A checked-state listener that needs its activity field assigned before it fires: both branches
 * pass it to Objects.requireNonNull, which throws NullPointerException when it is null.
 */
package com.project.mag.plots.colorBar;

import android.widget.CompoundButton;

import java.util.Objects;

class ColorBarCheckedListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Must be set by whoever attaches this listener.
         */
        public ColorBarActivity activity;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Objects.requireNonNull(activity);
                throw null;
            } else {
                Objects.requireNonNull(activity);
                throw null;
            }

        }
    }
