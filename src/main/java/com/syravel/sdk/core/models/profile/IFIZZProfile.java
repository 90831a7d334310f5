/*
 * Read-only view of a user account profile: identifier, update marker, names, email, language,
 * gender and date of birth, mostly as strings.
 */
package com.syravel.sdk.core.models.profile;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

public interface IFIZZProfile extends IFIZZObject {

    /**
     * Getters
     */
    String getFizzId();

    String getUpdated();

    String getFirstName();

    String getLastName();

    String getEmail();

    String getLanguage();

    FIZZServerDefines.FIZZUserGender getGender();

    String getDateOfBirth();
}
