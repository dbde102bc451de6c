package com.project.mag.communications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * Class used to check that everything required is enabled and connected in the user's device.
 * The interface needs to be implemented in order to get states changes in the device's connectivity.
 */
public class CheckDeviceConnectivity extends BroadcastReceiver implements GpsStatus.Listener {

    /**
     * The interface to implement in order to check changes in the device connectivity.
     */
    public interface ConnectivityReceiverListener {
        void onWifiEnabled();

        void onWifiDisabled();

        void onConnectivityChanged(Intent intent);
    }

    /**
     * The listener that needs to be initialised.
     */
    public ConnectivityReceiverListener listener;

    /**
     * onReceive calls the listener without a null check, so it must be non-null.
     */
    public CheckDeviceConnectivity(ConnectivityReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Without a wifi-state extra the value defaults to DISABLING, which matches no case. Such
        // broadcasts, and the enabling, disabling and unknown states, fire no wifi callback.
        switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING)) {
            case WifiManager.WIFI_STATE_ENABLED:
                listener.onWifiEnabled();
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                listener.onWifiDisabled();
        }

        // This is checked separately from the wifi state, so one intent can trigger both a wifi
        // callback and onConnectivityChanged.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            listener.onConnectivityChanged(intent);
        }

    }

    /**
     * GPS status events are received but ignored.
     */
    @Override
    public void onGpsStatusChanged(int event) {
    }


}
