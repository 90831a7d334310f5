/*
 * Read-only view of an application's identity and its online, user-room and private-chat
 * capability flags.
 */
package com.syravel.sdk.core.models.profile;

import com.syravel.sdk.core.common.IFIZZObject;

public interface IFIZZGameProfile extends IFIZZObject {

    /**
     * Getters
     */
    String getAppName();

    String getAppId();

    boolean isOnline();

    boolean canCreateUserRooms();

    boolean canCreatePrivateChats();
}
