/*
 * Abstract Runnable carrying a FIZZRunnablePriority, Normal unless one is given.
 * FIZZExecutorService reads it to order queued tasks, so every task submitted there extends this.
 */
package com.syravel.sdk.core.common;

import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;

public  abstract class FIZZRunnable implements Runnable{

    public FIZZSDKEnums.FIZZRunnablePriority getPriority() {
        return mPriority;
    }

    private FIZZSDKEnums.FIZZRunnablePriority mPriority;

    public FIZZRunnable() {
        this.mPriority = FIZZSDKEnums.FIZZRunnablePriority.Normal;
    }

    public FIZZRunnable(FIZZSDKEnums.FIZZRunnablePriority priority) {
        this.mPriority = priority;
    }

}
