package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.error.IFIZZError;

/**
 * Result of initialize. error is null on success.
 */
public interface FIZZInitializeAck {
    void onResult(IFIZZError error);
}
