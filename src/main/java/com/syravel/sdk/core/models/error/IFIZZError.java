/*
 * Read-only view of an error: its server error code and a display message.
 */
package com.syravel.sdk.core.models.error;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

public interface IFIZZError extends IFIZZObject {

    FIZZServerDefines.FIZZErrorCode getErrorCode();

    String getErrorMessage();
}
