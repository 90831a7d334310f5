package com.syravel.sdk.core.actions.appkickeduser;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * Server-generated: the app removed a user from the room.
 */
public interface IFIZZAppKickedUserAction extends IFIZZAction {
    String getKickedUserId();

    String getKickedUserNick();
}
