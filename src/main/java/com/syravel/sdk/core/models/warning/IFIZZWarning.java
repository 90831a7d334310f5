package com.syravel.sdk.core.models.warning;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * IFIZZWarning
 * <p/>
 * Description: Interface for warning model classes
 */

public interface IFIZZWarning extends IFIZZObject {

    /*****************************************************
     * Getters
     ****************************************************/

    /* Warning code */
    FIZZServerDefines.FIZZWarningCode getCode();
    /* Warning message */
    String getMessage();
}
