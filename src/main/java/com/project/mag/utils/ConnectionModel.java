package com.project.mag.utils;

public class ConnectionModel {

    // static instance of ConnectionModel
    public static final ConnectionModel instance = new ConnectionModel();

    // The active state
    public boolean active;

    // The connected state
    public boolean connected;

    // The ready state
    public boolean ready;

    // The disabled flag
    public boolean disabled = false;

    // Kotlin-style companion giving access to the static instance
    public static final Companion Companion = new Companion();

    // Constructor of ConnectionModel
    private  ConnectionModel() {
    }

    public static ConnectionModel getInstance() {
        return instance;
    }

    public boolean getConnected() {
        return connected;
    }

    public static final class Companion {
        public ConnectionModel getInstance() {
            return instance;
        }
    }
}
