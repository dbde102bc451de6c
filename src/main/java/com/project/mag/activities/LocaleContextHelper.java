package com.project.mag.activities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources use the given locale, for attachBaseContext from API 24.
 */
public final class LocaleContextHelper {

    public static Context wrap(Context base, Locale locale) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
