package com.selvitia.shlockscreenlibrary.security.livedata;

import androidx.lifecycle.LiveData;

public class PFLiveData<T> extends LiveData<T> {

    // Makes setValue reachable for the view models that publish results
    @Override
    public void setValue(T value) {
        // LiveData only allows this call on the main thread.
        super.setValue(value);
    }
}
