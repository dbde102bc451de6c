package com.project.mag.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.mapbox.mapboxsdk.Mapbox;
import com.project.mag.R;

/**
 * Application class that keeps static references to the app context and resources.
 */
public class MyApplication extends Application {
    /**
     * Both statics are null until onCreate has run.
     */
    public static Context appContext;
    public static Resources appResources;

    /**
     * Method that is called automatically when the App starts.
     * Everything that should be available throughout the whole app life should be initialised here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appResources = getResources();
        // Mapbox is set up with the access token from resources here, before any screen of the app
        // is created.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        appContext = getApplicationContext();
    }

}
