/*
 * Wraps each pin code helper call in a LiveData. Every method creates a fresh PFLiveData and
 * passes the helper a callback that stores the helper's PFResult in it. It then returns that
 * object as read-only LiveData, so observers see the result whenever the callback fires. The
 * helper is reached through the PFSecurityManager.instance singleton, so these methods share
 * whatever state it holds. The view model keeps no state of its own, and each call yields a
 * separate LiveData.
 */
package com.selvitia.shlockscreenlibrary.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.selvitia.shlockscreenlibrary.security.PFResult;
import com.selvitia.shlockscreenlibrary.security.PFSecurityManager;
import com.selvitia.shlockscreenlibrary.security.callbacks.PFPinCodeHelperCallback;
import com.selvitia.shlockscreenlibrary.security.livedata.PFLiveData;

public class PFPinCodeViewModel extends ViewModel {

    public LiveData<PFResult<Boolean>> verifyPin(Context context, String pinCode, String prompt) {

        PFLiveData<PFResult<Boolean>> result = new PFLiveData<>();

        PFSecurityManager.instance.pinCodeHelper.verifyPin(context, pinCode, prompt, new PFPinCodeHelperCallback<Boolean>() {
            @Override
            public void onResult(PFResult<Boolean> data) {
                // LiveData.setValue must run on the main thread, so the helper has to invoke this
                // callback there.
                result.setValue(data);
            }
        });

        // This can return before the callback has fired; observers receive the value when it
        // arrives.
        return result;
    }

    public LiveData<PFResult<Boolean>> isPinSet() {

        PFLiveData<PFResult<Boolean>> result = new PFLiveData<>();

        PFSecurityManager.instance.pinCodeHelper.isPinSet(new PFPinCodeHelperCallback<Boolean>() {
            @Override
            public void onResult(PFResult<Boolean> data) {
                result.setValue(data);
            }
        });

        return result;
    }

    public LiveData<PFResult<String>> resetPin(Context context, String prompt) {

        PFLiveData<PFResult<String>> result = new PFLiveData<>();

        PFSecurityManager.instance.pinCodeHelper.resetCode(context, prompt, new PFPinCodeHelperCallback<String>() {
            @Override
            public void onResult(PFResult<String> data) {
                result.setValue(data);
            }
        });

        return result;
    }

    public LiveData<PFResult<Boolean>> isSecurityEnabled() {

        PFLiveData<PFResult<Boolean>> result = new PFLiveData<>();

        PFSecurityManager.instance.pinCodeHelper.isLockScreenEnabled(new PFPinCodeHelperCallback<Boolean>() {
            @Override
            public void onResult(PFResult<Boolean> data) {
                result.setValue(data);
            }
        });

        return result;

    }
}
