/*
 * A checked-state listener that, for either state, first requires the activity field to be
 * non-null through Objects.requireNonNull, which otherwise throws NullPointerException.
 */
package com.project.mag.plots.colorBar;

import android.widget.CompoundButton;

import java.util.Objects;

class ColorBarCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
        public ColorBarActivity activity;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              Objects.requireNonNull(activity);
              throw null;
        }

    }
