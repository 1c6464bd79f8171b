package com.xyz.event.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the event SDK's own preferences (device id, user secret, ...).
 */
public class EventPrefs {
    private final SharedPreferences prefs;

    private EventPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("xyz_event", Context.MODE_PRIVATE);
    }

    public static EventPrefs get(Context context) {
        return new EventPrefs(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
