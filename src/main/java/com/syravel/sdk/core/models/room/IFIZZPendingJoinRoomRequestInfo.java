package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.IFIZZObject;

/**
 * A user's request to join a room, as seen by the room's admins.
 */
public interface IFIZZPendingJoinRoomRequestInfo extends IFIZZObject {

    String getRoomId();

    /**
     * The id of the user who asked to join.
     */
    String getUserId();

    /**
     * False once the request is accepted, rejected or canceled.
     */
    boolean isRequestPending();
}
