/*
 * Reads and writes typed values in one private SharedPreferences file opened by name through the
 * SDK's context.
 */
package com.syravel.sdk.platform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file. Writes are applied in the background.
 */
public class FIZZSharedPreferencesPlatform {

    private SharedPreferences mPreferences;

    private FIZZSharedPreferencesPlatform(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static FIZZSharedPreferencesPlatform create(FIZZContextPlatform context, String name) {
        // Android keeps one SharedPreferences object per name, so handles made with the same name
        // share their data.
        return new FIZZSharedPreferencesPlatform(context.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once, so a read right after sees the value. It writes to disk
        // later, so a crash can lose the write.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
