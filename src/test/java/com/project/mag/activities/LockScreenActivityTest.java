/*
 * Drives the lock screen through its keypad: creating a pin by entering it twice, unlocking with
 * the right pin, rejecting a wrong or mismatched pin, the effect of deleting the pin, and
 * cancelling with back. Before each test the shared PFPinCodeHelper is given the application
 * context. A pin is set by letting resetCode encode it and storing the result under authCode in
 * the app's preferences. The tests expect the screen to check entries against that value.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.mag.R;
import com.selvitia.shlockscreenlibrary.security.PFSecurityManager;
import com.selvitia.shlockscreenlibrary.views.PFCodeView;
import com.selvitia.shlockscreenlibrary.views.PFKeyButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        // isPinSet and delete answer with IllegalStateException until init has supplied the
        // preferences, so this runs before any test uses the helper.
        PFSecurityManager.instance.pinCodeHelper.init(context);
    }

    private LockScreenActivity start() {
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Runs posted work, so the screen has settled on its mode before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses the keypad's digit keys in the order of code. */
    private static void enter(Activity activity, String code) {
        ViewGroup keypad = activity.findViewById(R.id.pf_keypad);
        // Each digit is compared with every key's label, and each matching key is clicked.
        // Characters that match no key are skipped without error.
        for (char digit : code.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                View key = keypad.getChildAt(i);
                if (key instanceof PFKeyButton && ((PFKeyButton) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
        // The looper is idled once, after the last key, so a code completed by that key is handled
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setPin(String pin) {
        // resetCode stores a new salt and calls back before it returns, so authCode is written by
        // the time setPin ends. apply updates the in-memory preferences at once.
        PFSecurityManager.instance.pinCodeHelper.resetCode(context, pin,
                result -> prefs.edit().putString("authCode", result.result).apply());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.pf_title)).getText().toString();
    }

    @Test
    public void creatingPinStoresEncodedCodeAndReturnsOk() {
        LockScreenActivity activity = start();
        assertEquals(activity.getString(R.string.create_pin), title(activity));

        enter(activity, "2580");
        // After the first entry the screen waits for the repeat and stays open.
        assertFalse(activity.isFinishing());
        enter(activity, "2580");

        String authCode = prefs.getString("authCode", "");
        assertFalse(authCode.isEmpty());
        // The stored value is the Base64 form of a salted SHA-256 hash, not the digits themselves.
        assertNotEquals("2580", authCode);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A fresh start now finds a pin set and opens in confirm mode.
        assertEquals(activity.getString(R.string.confirm_pin), title(start()));
    }

    @Test
    public void rightPinUnlocks() {
        setPin("1234");
        LockScreenActivity activity = start();
        assertEquals(activity.getString(R.string.confirm_pin), title(activity));

        enter(activity, "1234");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.success_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPinKeepsLockedAndClearsEntry() {
        setPin("1234");
        LockScreenActivity activity = start();

        enter(activity, "4321");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_login_failed), ShadowToast.getTextOfLatestToast());
        // The code view is emptied, so the next attempt starts with no digits.
        assertEquals("", ((PFCodeView) activity.findViewById(R.id.pf_code_view)).getCode());
    }

    @Test
    public void mismatchedRepeatOfNewPinCreatesNothing() {
        LockScreenActivity activity = start();

        enter(activity, "1111");
        enter(activity, "2222");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.failed_pin), ShadowToast.getTextOfLatestToast());
        // A mismatch stores nothing and returns to the create step.
        assertEquals("", prefs.getString("authCode", ""));
        assertEquals(activity.getString(R.string.create_pin), title(activity));
    }

    @Test
    public void deletedPinNoLongerUnlocksAndAsksForANewOne() {
        setPin("1234");
        String oldCode = prefs.getString("authCode", "");
        // delete removes the salt, so isPinSet turns false and no code encoded with that salt can
        // verify again.
        PFSecurityManager.instance.pinCodeHelper.delete(result -> { });

        LockScreenActivity activity = start();
        assertEquals(activity.getString(R.string.create_pin), title(activity));
        // With no salt stored, verifyPin answers false at once. The callback runs before the call
        // returns, so a failed assertion inside it fails the test.
        PFSecurityManager.instance.pinCodeHelper.verifyPin(context, "1234", oldCode,
                result -> assertFalse(result.result));
    }

    @Test
    public void backCancels() {
        setPin("1234");
        LockScreenActivity activity = start();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // Back ends with RESULT_CANCELED, unlike the RESULT_OK of a successful entry.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
