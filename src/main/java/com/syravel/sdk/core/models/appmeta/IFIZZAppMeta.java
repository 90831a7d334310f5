/*
 * Declares getters only, no setters, for application-wide settings. getAvatars returns the
 * concrete ArrayList type, so implementations must return an ArrayList.
 */
package com.syravel.sdk.core.models.appmeta;

import com.syravel.sdk.core.common.IFIZZObject;

import java.util.ArrayList;

/**
 * Settings of the application, fetched from the server.
 */
public interface IFIZZAppMeta extends IFIZZObject {

    /**
     * Getters
     */
    String getAvatarUri();

    String getAppName();

    String getAppId();

    String getDefaultUserNick();

    boolean isTranslationEnabled();

    ArrayList<IFIZZAvatarInfo> getAvatars();

    int getDefaultRoomUserLimit();

    String getPublicCDN();

    String getDevMeta();
}
