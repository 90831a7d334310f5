package com.syravel.sdk.platform;

import android.os.Handler;
import android.os.Looper;

import com.syravel.sdk.core.common.FIZZLog;

/**
 * Runs work on the main looper. Called from the scheduler's timer thread too, so nothing here
 * throws.
 */
public class FIZZMainHandlerPlatform {

    private Handler mHandler;

    private FIZZMainHandlerPlatform() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static FIZZMainHandlerPlatform create() {
        return new FIZZMainHandlerPlatform();
    }

    public void post(Runnable runnable) {
        try {
            mHandler.post(runnable);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * True when the calling thread is the main looper's thread.
     */
    public boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
