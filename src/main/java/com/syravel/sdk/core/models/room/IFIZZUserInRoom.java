package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * A member of a room, as the room holds it: a user with its status and role there.
 */
public interface IFIZZUserInRoom extends IFIZZObject {

    String getUserId();

    FIZZServerDefines.FIZZRoomUserStatus getUserStatus();

    FIZZServerDefines.FIZZRoomUserRole getUserRole();
}
