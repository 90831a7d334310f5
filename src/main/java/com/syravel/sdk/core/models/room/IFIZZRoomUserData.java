package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.IFIZZObject;

/**
 * A user added to or removed from a room by a server generated action.
 */
public interface IFIZZRoomUserData extends IFIZZObject {

    String getUserId();
}
