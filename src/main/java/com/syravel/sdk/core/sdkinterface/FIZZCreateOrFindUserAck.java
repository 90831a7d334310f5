package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.error.IFIZZError;

/**
 * Result of FIZZSDKConfig.createOrFindUser: a config holding the user token, or an error.
 */
public interface FIZZCreateOrFindUserAck {
    void onResult(FIZZSDKConfig config, IFIZZError error);
}
