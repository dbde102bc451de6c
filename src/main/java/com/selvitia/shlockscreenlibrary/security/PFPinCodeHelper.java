package com.selvitia.shlockscreenlibrary.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selvitia.shlockscreenlibrary.security.callbacks.PFPinCodeHelperCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Encodes a pin code as the SHA-256 hash of a random salt and the code, and checks entered codes
 * against such an encoded code. The salt is the helper's own state, kept in its preferences: a
 * pin is set while a salt is stored, and deleting the salt voids every code encoded with it.
 * Results are handed to the callback before each call returns.
 */
public class PFPinCodeHelper {

    private static final String PREFERENCES_NAME = "pf_pin_code";
    private static final String SALT_KEY = "salt";

    private SharedPreferences preferences;

    /**
     * Gives the helper the preferences that isPinSet, isLockScreenEnabled and delete read.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the salt, so any earlier code stops matching, and answers with pinCode encoded.
     */
    public void resetCode(Context context, String pinCode, PFPinCodeHelperCallback<String> callback) {
        init(context);
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            String encodedCode = encode(salt, pinCode);
            preferences.edit().putString(SALT_KEY, Base64.encodeToString(salt, Base64.NO_WRAP)).apply();
            callback.onResult(new PFResult<String>(encodedCode));
        } catch (NoSuchAlgorithmException e) {
            callback.onResult(new PFResult<String>(e));
        }
    }

    public void verifyPin(Context context, String pinCode, String encodedCode, PFPinCodeHelperCallback<Boolean> callback) {
        init(context);
        String salt = preferences.getString(SALT_KEY, null);
        if (salt == null || encodedCode == null) {
            callback.onResult(new PFResult<Boolean>(false));
            return;
        }
        try {
            String enteredCode = encode(Base64.decode(salt, Base64.NO_WRAP), pinCode);
            callback.onResult(new PFResult<Boolean>(MessageDigest.isEqual(
                    enteredCode.getBytes(StandardCharsets.UTF_8), encodedCode.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            callback.onResult(new PFResult<Boolean>(e));
        }
    }

    public void isPinSet(PFPinCodeHelperCallback<Boolean> callback) {
        if (preferences == null) {
            callback.onResult(new PFResult<Boolean>(new IllegalStateException("PFPinCodeHelper.init was not called")));
            return;
        }
        callback.onResult(new PFResult<Boolean>(preferences.contains(SALT_KEY)));
    }

    /**
     * The lock screen is enabled exactly while a pin is set.
     */
    public void isLockScreenEnabled(PFPinCodeHelperCallback<Boolean> callback) {
        isPinSet(callback);
    }

    public void delete(PFPinCodeHelperCallback<Boolean> callback) {
        if (preferences == null) {
            callback.onResult(new PFResult<Boolean>(new IllegalStateException("PFPinCodeHelper.init was not called")));
            return;
        }
        preferences.edit().remove(SALT_KEY).apply();
        callback.onResult(new PFResult<Boolean>(true));
    }

    private static String encode(byte[] salt, String pinCode) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(salt);
        return Base64.encodeToString(digest.digest(pinCode.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

}
