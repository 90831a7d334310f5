/*
 * Read-only view of a chat language: display name, code and language type.
 */
package com.syravel.sdk.core.models.language;

import com.syravel.sdk.core.constants.FIZZServerDefines;

public interface IFIZZLanguage {

    /**
     * Getters
     */
    String getName();

    String getCode();

    FIZZServerDefines.FIZZChatLanguage getLangType();
}
