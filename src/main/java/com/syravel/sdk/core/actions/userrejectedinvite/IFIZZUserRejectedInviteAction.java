package com.syravel.sdk.core.actions.userrejectedinvite;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * Server-generated: a user turned down an invite; that user is the action's user.
 */
public interface IFIZZUserRejectedInviteAction extends IFIZZAction {
}
