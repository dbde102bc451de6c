/*
 * Hosts a PIN lock screen. onCreate sets up the library's PIN helper and asks a view model whether
 * a PIN exists; PinSetObserver then places a create or confirm fragment wired to this activity's
 * two listeners. Creating a code saves it in preferences under "authCode". A successful entry or
 * recovery closes the screen with RESULT_OK, while failures only show a toast and keep it open.
 */
package com.project.mag.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.project.mag.R;
import com.selvitia.shlockscreenlibrary.fragments.PFLockScreenFragment;
import com.selvitia.shlockscreenlibrary.security.PFSecurityManager;
import com.selvitia.shlockscreenlibrary.viewmodels.PFPinCodeViewModel;

public class LockScreenActivity extends AppCompatActivity {

    /**
     * Mode value that PinSetObserver uses when no PIN exists yet, selecting code creation; the
     * confirm mode is 1.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set in onCreate and read by PinSetObserver to load the saved code.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);

        Context context = getApplicationContext();
        prefs =  context.getSharedPreferences("MySavePref", MODE_PRIVATE);
        // Initialised with the application context before the PIN check below starts.
        PFSecurityManager.instance.pinCodeHelper.init(context);

        PFPinCodeViewModel viewModel = new PFPinCodeViewModel();
        // The observer receives the check result and builds the fragment; the container stays
        // empty until that result arrives.
        viewModel.isPinSet().observe(this, new PinSetObserver(this));
    }

    /**
     * Built when the activity object is constructed, so it already exists when PinSetObserver
     * hands it to the fragment.
     */
    public final PFLockScreenFragment.OnPFLockScreenCodeCreateListener codeCreateListener = new PFLockScreenFragment.OnPFLockScreenCodeCreateListener() {
        /**
         * Stores the newly created code and closes the screen.
         * @param encodedCode encoded code provided by the library
         */
        @Override
        public void onCodeCreated(String encodedCode) {
            Toast.makeText(LockScreenActivity.this, R.string.created_pin, Toast.LENGTH_SHORT).show();
            // Stored under "authCode", the key PinSetObserver reads back when confirming.
            prefs.edit().putString("authCode", encodedCode).apply();
            setResult(Activity.RESULT_OK);
            overridePendingTransition(R.anim.no_animation, R.anim.fade_out);
            finish();
        }

        @Override
        public void onNewCodeValidationFailed() {
            Toast.makeText(LockScreenActivity.this, R.string.failed_pin, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Success and recovery both close the screen with RESULT_OK; a failed entry or a lock only
     * shows a toast and keeps the user on the screen.
     */
    public final PFLockScreenFragment.OnPFLockScreenLoginListener loginListener = new PFLockScreenFragment.OnPFLockScreenLoginListener() {
        @Override
        public void onCodeInputSuccessful() {
            Toast.makeText(LockScreenActivity.this, R.string.success_login, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            overridePendingTransition(R.anim.no_animation, R.anim.fade_out);
            finish();
        }

        @Override
        public void onPinLoginFailed() {
            Toast.makeText(LockScreenActivity.this, R.string.error_login_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRecoverSuccessful() {
            Toast.makeText(LockScreenActivity.this, R.string.success_recover, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            overridePendingTransition(R.anim.no_animation, R.anim.fade_out);
            finish();
        }

        @Override
        public void onLocked() {
            Toast.makeText(LockScreenActivity.this, R.string.error_locked, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }
}
