package com.syravel.sdk.core.actions.appremoveduser;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.models.room.IFIZZRoomUserData;

import java.util.List;

/**
 * Server-generated: the app removed users from the room.
 */
public interface IFIZZAppRemovedUserAction extends IFIZZAction {
    /**
     * Never null; empty when the action names no users.
     */
    List<IFIZZRoomUserData> getRemovedUsers();
}
