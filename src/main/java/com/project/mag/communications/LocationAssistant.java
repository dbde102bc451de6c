/*
 * Tracks the device position through the platform LocationManager's GPS provider and reports
 * results to a Listener. The caller builds the assistant with an Activity and a Listener, then
 * calls provider.start(). That method checks the fine-location permission and that GPS is on,
 * registers this object for updates on the main looper, and replays the last known GPS fix. Each
 * fix passes through onLocationChanged, which rejects mock fixes unless they are allowed and keeps
 * bestLocation as the newest one. stop() unregisters, restart() runs stop then start, and setting
 * listener to null makes the next fix unregister the assistant.
 */
package com.project.mag.communications;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Follows the phone's location through the platform's LocationManager and tells the listener
 * about each better fix, a missing permission, location turned off, and errors.
 */
public class LocationAssistant implements LocationListener {

    public enum Accuracy {
        HIGH
    }

    public enum ErrorType {
        SETTINGS, RETRIEVAL
    }

    public interface Listener {
        void requestLocationPermission();

        void onLocationReceived(Location location);

        void onLocationUnavailable();

        /**
         * Location is turned off: positiveAction opens the location settings, negativeAction
         * gives up.
         */
        void showActionDialog(View.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction);

        /**
         * A mock location came in: positiveAction tries again, negativeAction gives up.
         */
        void showRetryDialog(View.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction);

        void onLocationError(ErrorType type, String message);
    }

    /**
     * Asks the LocationManager for GPS updates, the provider of HIGH accuracy.
     */
    public class Provider {
        /**
         * Returns without doing anything when detached. Each failed check hands a choice to the
         * listener instead of registering, so nothing arrives until start runs again, for example
         * after permission is granted or GPS is switched on.
         */
        public void start() {
            if (activity == null || listener == null)
                return;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                listener.requestLocationPermission();
                return;
            }
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The positive tap opens the system location settings. The negative tap goes
                // through onProviderDisabled, which ends in onLocationUnavailable.
                listener.showActionDialog(v -> openLocationSettings(), (dialog, which) -> onProviderDisabled(LocationManager.GPS_PROVIDER));
                return;
            }
            try {
                // A minimum distance of 0 means updates are limited only by updateInterval
                // milliseconds. Passing the main looper delivers the callbacks on the UI thread.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateInterval, 0, LocationAssistant.this, Looper.getMainLooper());
                // The cached fix goes through the same mock and recency checks in
                // onLocationChanged, so the listener can get a position before the first fresh
                // update.
                Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last != null)
                    onLocationChanged(last);
            } catch (SecurityException | IllegalArgumentException e) {
                // Both failures are reported as RETRIEVAL with the exception's message, which may
                // be null.
                listener.onLocationError(ErrorType.RETRIEVAL, e.getMessage());
            }
        }
    }

    public Activity activity;
    public Listener listener;
    public final Accuracy accuracy;
    public final long updateInterval;
    public final boolean allowMockLocations;
    public final LocationManager locationManager;
    public final Provider provider = new Provider();
    /**
     * The newest fix, or a more accurate one of the same age; null until the first fix.
     */
    public Location bestLocation;

    public LocationAssistant(Activity activity, Listener listener, Accuracy accuracy, long updateInterval, boolean allowMockLocations) {
        this.activity = activity;
        this.listener = listener;
        this.accuracy = accuracy;
        this.updateInterval = updateInterval;
        this.allowMockLocations = allowMockLocations;
        // activity must be non-null here or the constructor throws, even though start() later
        // tolerates a null activity.
        this.locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    public void restart() {
        // Used by the retry dialog after a mock fix. stop clears the current registration before
        // start re-runs the permission and GPS checks.
        stop();
        provider.start();
    }

    public void openLocationSettings() {
        try {
            // Any failure, such as no activity handling the settings intent or a null activity,
            // becomes a SETTINGS error. With a null listener the failure is dropped.
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            if (listener != null)
                listener.onLocationError(ErrorType.SETTINGS, e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // A detached assistant (the screen has paused) stops listening.
        if (listener == null) {
            stop();
            return;
        }
        // isMock exists from API 31. Earlier releases only offer isFromMockProvider.
        boolean mock = Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
        if (mock && !allowMockLocations) {
            // Retry restarts the provider. Giving up treats the fix's provider as disabled, which
            // reports onLocationUnavailable.
            listener.showRetryDialog(v -> restart(), (dialog, which) -> onProviderDisabled(location.getProvider()));
            return;
        }
        // For example, a fix at time 1000 with accuracy 8 m replaces one at 1000 with 12 m, while
        // a fix at 900 is ignored however accurate it is. A repeat with equal time and accuracy is
        // not reported again.
        if (bestLocation == null || location.getTime() > bestLocation.getTime()
                || (location.getTime() == bestLocation.getTime() && location.getAccuracy() < bestLocation.getAccuracy())) {
            bestLocation = location;
            listener.onLocationReceived(location);
        }
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        if (listener != null)
            listener.onLocationUnavailable();
    }

    /**
     * Switching GPS back on triggers nothing here; the caller must call start or restart.
     */
    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
