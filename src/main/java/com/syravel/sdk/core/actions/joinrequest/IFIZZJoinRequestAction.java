package com.syravel.sdk.core.actions.joinrequest;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * Server-generated: a user asked to join the room; the requesting user is the action's user.
 */
public interface IFIZZJoinRequestAction extends IFIZZAction {
}
