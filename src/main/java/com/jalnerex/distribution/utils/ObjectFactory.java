package com.jalnerex.distribution.utils;

import android.content.Context;

/**
 * Single holder of the preference objects, kept with the application context. A context of
 * another application (a new one under a test host) gets a new holder.
 */
public class ObjectFactory {
    private static ObjectFactory instance;

    private final Context context;
    private final AppPreference appPreference;
    private final AppPreferenceManager appPreferenceManager;

    private ObjectFactory(Context context) {
        this.context = context;
        appPreference = new AppPreference(context);
        appPreferenceManager = new AppPreferenceManager(context);
    }

    public static synchronized ObjectFactory getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new ObjectFactory(applicationContext);
        }
        return instance;
    }

    public AppPreference getAppPreference() {
        return appPreference;
    }

    public AppPreferenceManager getAppPreferenceManager() {
        return appPreferenceManager;
    }
}
