package com.syravel.sdk.core.actions.adminrejectedrequest;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * Server-generated: an admin turned down a user's join request.
 */
public interface IFIZZAdminRejectedRequestAction extends IFIZZAction {
    String getRejectedUserId();

    String getRejectedUserNick();
}
