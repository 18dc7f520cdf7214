/*
 * Persists a storage-permission flag in the app's default SharedPreferences, keyed by the
 * WRITE_EXTERNAL_STORAGE permission name.
 */
package com.norvofen.ailotER.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {
    private static final String TAG = "Preference";
    Context context;
    SharedPreferences sharedpreferences;

    boolean storagePermission;

    public Preference(Context context) {
        this.context = context;
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isStoragePermission() {
        // Returns false if the flag was never set, and also caches the value in the field.
        return storagePermission = sharedpreferences.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
    }

    public void setStoragePermission(boolean storagePermission) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermission);
        // commit writes synchronously on the calling thread, and its result is ignored.
        editor.commit();
    }
}
