package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.error.IFIZZError;

/**
 * Result of an SDK call. error is null on success.
 */
public interface FIZZAck<T> {
    void onResult(T result, IFIZZError error);
}
