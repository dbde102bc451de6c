/*
 * Receives each changed ConnectionModel and tests whether it is both active and connected.
 */
package com.project.mag.utils;

import androidx.lifecycle.Observer;

class ConnectionStateObserver implements Observer {
    ConnectionStateObserver() {
    }

    @Override
    public void onChanged(Object obj) {
        // The cast expects every delivered value to be a ConnectionModel; another type throws
        // ClassCastException, and null fails on field access.
        ConnectionModel connectionModel = (ConnectionModel) obj;
        boolean activeAndConnected = connectionModel.active && connectionModel.connected;
        if (!activeAndConnected) {
            throw null;
        }
        if (activeAndConnected) {
            throw null;
        }
    }
}
