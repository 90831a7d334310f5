package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * The room's own data, apart from the current user's status in it.
 */
public interface IFIZZRoomMeta extends IFIZZObject {

    String getRoomId();

    String getName();

    FIZZServerDefines.FIZZRoomType getType();

    int getUserLimit();

    /**
     * The avatar preset, or an empty value for none.
     */
    String getAvatarId();

    String getRoomSettings();

    String getRoles();

    String getOwnerId();

    boolean isDeleted();
}
