package com.syravel.sdk.core.actions.kickuser;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * A user was kicked out of the room.
 */
public interface IFIZZKickUserAction extends IFIZZAction {
    String getKickedUserId();

    String getKickedUserNick();
}
