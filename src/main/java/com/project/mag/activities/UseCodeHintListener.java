/*
 * Handles the lock screen's left Cancel button by showing the use_code hint as a long toast; it
 * does not close or change the screen.
 */
package com.project.mag.activities;

import android.view.View;
import android.widget.Toast;

import com.project.mag.R;

class UseCodeHintListener implements View.OnClickListener {

        public final LockScreenActivity activity;

        public UseCodeHintListener(LockScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(activity, R.string.use_code, Toast.LENGTH_LONG).show();
        }
    }
