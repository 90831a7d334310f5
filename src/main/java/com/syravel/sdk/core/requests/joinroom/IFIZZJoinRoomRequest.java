package com.syravel.sdk.core.requests.joinroom;

import com.syravel.sdk.core.requests.IFIZZRequest;

/**
 * Read-only view of the room to join.
 */
public interface IFIZZJoinRoomRequest extends IFIZZRequest<IFIZZJoinRoomRequest> {
    String getRoomId();
}
