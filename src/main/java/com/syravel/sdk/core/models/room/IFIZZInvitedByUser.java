package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.IFIZZObject;

/**
 * The user who invited the current user into a room.
 */
public interface IFIZZInvitedByUser extends IFIZZObject {
}
