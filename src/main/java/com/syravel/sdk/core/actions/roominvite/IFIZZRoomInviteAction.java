package com.syravel.sdk.core.actions.roominvite;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * A user was invited to the room.
 */
public interface IFIZZRoomInviteAction extends IFIZZAction {
    String getInvitedUserId();

    String getInvitedUserNick();
}
