package com.project.mag.utils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ConnectionViewModel extends ViewModel {

    // The static instance of this view model
    public static final ConnectionViewModel instance = new ConnectionViewModel();

    // Live data holding the connection model object
    public final MutableLiveData<ConnectionModel> connectionModel = new MutableLiveData<>();

    // Live data holding the connected boolean
    public final MutableLiveData<Boolean> connectedState = new MutableLiveData<>();

    // Live data holding the ready boolean
    public final MutableLiveData<Boolean> readyState = new MutableLiveData<>();

    // Live data holding the active boolean
    public final MutableLiveData<Boolean> activeState = new MutableLiveData<>();

    // Live data holding the disabled state boolean
    public final MutableLiveData<Boolean> disabledState = new MutableLiveData<>();

    // Enabled flag of this instance
    public boolean enabled = true;

    // Kotlin-style companion giving access to the static instance
    public static final Companion Companion = new Companion();

    private ConnectionViewModel() {
    }

    public static ConnectionViewModel getInstance() {
        return instance;
    }

    public MutableLiveData<Boolean> getConnectedState() {
        return connectedState;
    }

    public MutableLiveData<Boolean> getReadyState() {
        return readyState;
    }

    public MutableLiveData<Boolean> getDisabledState() {
        return disabledState;
    }

    public static final class Companion {
        public ConnectionViewModel getInstance() {
            return instance;
        }
    }
}
