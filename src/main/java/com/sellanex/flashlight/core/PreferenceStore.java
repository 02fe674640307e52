/*
 * Stores and reads boolean flags in the app-private shared preferences file "preference.db", which
 * is opened through the application context.
 */
package com.sellanex.flashlight.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        context = context.getApplicationContext();
        prefs = context.getSharedPreferences("preference.db", Context.MODE_PRIVATE);
    }

    public boolean saveBoolean(String key, boolean value) {
        // commit() writes synchronously and returns whether the write succeeded.
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
