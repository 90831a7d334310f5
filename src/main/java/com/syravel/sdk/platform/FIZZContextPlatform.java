package com.syravel.sdk.platform;

import android.content.Context;

/**
 * Holds the Android context the SDK was given. It is kept as given, so an Activity can still show
 * dialogs.
 */
public class FIZZContextPlatform {

    private Context mContext;

    private FIZZContextPlatform(Context context) {
        mContext = context;
    }

    public static FIZZContextPlatform create(Context context) {
        return new FIZZContextPlatform(context);
    }

    public Context getContext() {
        return mContext;
    }
}
