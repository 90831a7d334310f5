package com.syravel.sdk.core.requests.updateuserroomstatus;

import com.syravel.sdk.core.requests.IFIZZRequest;

/**
 * Read-only view of the room whose membership status is changed.
 */
public interface IFIZZUpdateJoinRoomRequest extends IFIZZRequest<IFIZZUpdateJoinRoomRequest> {
    String getRoomId();
}
