package com.syravel.sdk.core.actions.usercanceledrequest;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * Server-generated: a user withdrew their join request; that user is the action's user.
 */
public interface IFIZZUserCanceledRequestAction extends IFIZZAction {
}
