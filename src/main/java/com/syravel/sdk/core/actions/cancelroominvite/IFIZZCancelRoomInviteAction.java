package com.syravel.sdk.core.actions.cancelroominvite;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * A user's invite to the room was withdrawn.
 */
public interface IFIZZCancelRoomInviteAction extends IFIZZAction {
    String getInvitedUserId();

    String getInvitedUserNick();
}
