/*
 * Reacts to LockScreenActivity's PIN-exists check by building a four-digit lock screen fragment
 * and putting it in activity_container. An existing PIN gives a confirm screen in mode 1, loaded
 * with the code saved under "authCode" and the activity's login listener; otherwise it gives a
 * create screen in mode 0. Both kinds get the activity's create listener and a left Cancel button
 * that only shows a hint.
 */
package com.project.mag.activities;

import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.project.mag.R;
import com.selvitia.shlockscreenlibrary.PFFLockScreenConfiguration;
import com.selvitia.shlockscreenlibrary.fragments.PFLockScreenFragment;
import com.selvitia.shlockscreenlibrary.security.PFResult;

class PinSetObserver implements Observer<PFResult<Boolean>> {

        public final LockScreenActivity activity;

        public PinSetObserver(LockScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(@Nullable PFResult<Boolean> result) {
            // A null result is ignored and an error only shows a toast, so in both cases no
            // fragment is shown.
            if (result != null){
                if (result.error != null){
                    Toast.makeText(activity, R.string.error_check_pin, Toast.LENGTH_SHORT).show();
                }else {
                    //  Show the lock screen for confirming an existing code or creating a new one
                    boolean isPinExists = result.result;

                    PFFLockScreenConfiguration.Builder builder = new PFFLockScreenConfiguration.Builder(activity);
                    builder.title = activity.getString(isPinExists ? R.string.confirm_pin : R.string.create_pin);
                    builder.codeLength = 4;
                    builder.useLeftButton = true;
                    builder.leftButton = activity.getString(R.string.cancel);
                    builder.newCodeValidation = true;
                    builder.clearCodeOnError = true;

                    PFLockScreenFragment fragment = new PFLockScreenFragment();
                    fragment.onLeftButtonClickListener = new UseCodeHintListener(activity);
                    // 1 selects confirming an existing code; DEFAULT_VALUE (0) selects creating
                    // one.
                    builder.mode = isPinExists ? 1 : LockScreenActivity.DEFAULT_VALUE;
                    if (isPinExists) {
                        fragment.encodedPinCode = activity.prefs.getString("authCode", "");
                        fragment.loginListener = activity.loginListener;
                    }
                    // The built configuration is stored on the fragment and applied before the
                    // transaction commits.
                    fragment.applyConfiguration(fragment.configuration = builder.build());
                    fragment.codeCreateListener = activity.codeCreateListener;
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.activity_container, fragment)
                            .commit();
                }
            }
        }
    }
