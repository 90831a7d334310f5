package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * A member entry of a room meta response: a user with its status and role in the room.
 */
public interface IFIZZRoomMember extends IFIZZObject {

    String getUserId();

    FIZZServerDefines.FIZZRoomUserStatus getUserStatus();

    FIZZServerDefines.FIZZRoomUserRole getUserRole();
}
