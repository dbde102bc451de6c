package com.selvitia.shlockscreenlibrary.security;

/**
 * Outcome of a pin code helper call: error is set when the call failed, otherwise result holds
 * the answer.
 */
public class PFResult<T> {

    public final Exception error;
    public final T result;

    public PFResult(Exception error) {
        this.error = error;
        this.result = null;
    }

    public PFResult(T result) {
        this.error = null;
        this.result = result;
    }

}
