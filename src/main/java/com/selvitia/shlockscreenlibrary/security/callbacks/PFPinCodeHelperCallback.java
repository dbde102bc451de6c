/*
 * Single-method callback through which the pin code helper delivers a typed PFResult.
 */
package com.selvitia.shlockscreenlibrary.security.callbacks;

import com.selvitia.shlockscreenlibrary.security.PFResult;

public interface PFPinCodeHelperCallback<T> {

    void onResult(PFResult<T> result);

}
