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

    // Constructor of ConnectionModel
    private  ConnectionModel() {
    }
}
