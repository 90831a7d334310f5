package com.syravel.sdk.core.actions.leaveroom;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * A user left the room; that user is the action's user.
 */
public interface IFIZZLeaveRoomAction extends IFIZZAction {
}
