/*
 * Declares getters only for one user's profile. getUpdated returns a String, and the avatar uses
 * the same IFIZZAvatarInfo type as app metadata.
 */
package com.syravel.sdk.core.models.profile;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;

/**
 * Chat profile of a user.
 */
public interface IFIZZUserProfile extends IFIZZObject {

    /**
     * Getters
     */
    String getUserId();

    String getUpdated();

    String getUserNick();

    IFIZZAvatarInfo getAvatar();

    String getUserMood();

    boolean isAnonymous();

    boolean isPrivileged();
}
