package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.maintenance.IFIZZStatus;

/**
 * Result of fetchFizzStatus. status is null when the status could not be had.
 */
public interface FIZZStatusAck {
    void onResult(IFIZZStatus status, IFIZZError error);
}
