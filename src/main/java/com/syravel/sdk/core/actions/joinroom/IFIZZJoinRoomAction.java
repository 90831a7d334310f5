package com.syravel.sdk.core.actions.joinroom;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.models.room.IFIZZRoomUserData;

import java.util.List;

/**
 * Server-generated: users joined the room.
 */
public interface IFIZZJoinRoomAction extends IFIZZAction {
    /**
     * Never null; empty when the action names no users.
     */
    List<IFIZZRoomUserData> getAddedUsers();
}
