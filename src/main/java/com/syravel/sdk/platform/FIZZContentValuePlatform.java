/*
 * Collects one row's column values for database writes and hands over the underlying
 * ContentValues.
 */
package com.syravel.sdk.platform;

import android.content.ContentValues;

/**
 * Column values of one database row, over Android's ContentValues.
 */
public class FIZZContentValuePlatform {

    private ContentValues mContentValues;

    public FIZZContentValuePlatform() {
        mContentValues = new ContentValues();
    }

    public void put(String key, String value) {
        // Putting a key again replaces its earlier value.
        mContentValues.put(key, value);
    }

    public void put(String key, Integer value) {
        mContentValues.put(key, value);
    }

    public void put(String key, Long value) {
        mContentValues.put(key, value);
    }

    public void put(String key, Boolean value) {
        mContentValues.put(key, value);
    }

    /**
     * Returns the live object, not a copy, so later puts still show up in it.
     */
    public ContentValues getContentValues() {
        return mContentValues;
    }
}
