/*
 * Keeps one SharedPreferences-backed store named GENERAL_PREFERENCES that holds a single integer,
 * the last service id. getInstance builds it on the first call, and later calls reuse it whatever
 * Context they pass.
 */
package com.melrevio.mobile.passengercore.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class GeneralPreferencesManager {
    private static final String GENERAL_SHARED_PREFERENCES_NAME = "GENERAL_PREFERENCES";
    private static final String GENERAL_SHARED_PREFERENCES_LAST_ID_SERVICE = "lastId";
    private static GeneralPreferencesManager generalPreferencesManager = null;
    private SharedPreferences sharedPreferences;

    private GeneralPreferencesManager(Context c) {
        sharedPreferences = c.getSharedPreferences(GENERAL_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
    public static GeneralPreferencesManager getInstance(Context c) {
        if (generalPreferencesManager == null) {
            generalPreferencesManager = new GeneralPreferencesManager(c);
        }
        return generalPreferencesManager;
    }
    public void setLastId(int lastId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(GENERAL_SHARED_PREFERENCES_LAST_ID_SERVICE, lastId);
        // commit writes synchronously before returning, so a getLastId call that follows sees the
        // new value.
        editor.commit();
    }
    public int getLastId() throws ClassCastException {
        // Returns 0 when nothing has been stored yet; SharedPreferences throws ClassCastException
        // if the key holds a value that is not an int.
        return sharedPreferences.getInt(GENERAL_SHARED_PREFERENCES_LAST_ID_SERVICE, 0);
    }
}
