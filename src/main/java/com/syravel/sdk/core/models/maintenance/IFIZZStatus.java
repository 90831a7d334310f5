package com.syravel.sdk.core.models.maintenance;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * Core service status. In FIZZStatusImpl the remaining time is 0 until evaluateRemainingTime runs.
 */
public interface IFIZZStatus extends IFIZZObject {

    /**
     * Getters
     */
    FIZZServerDefines.FIZZState getState();

    FIZZServerDefines.FIZZStateReason getStateReason();

    /**
     * get remaining time
     *
     * @return : difference between the relevant suspension timestamp and the server time
     */
    long getRemainingTime();
}
