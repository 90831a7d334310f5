/*
 * Request type for deleting a room; it exposes only the room id.
 */
package com.syravel.sdk.core.requests.deleteroom;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZDeleteRoomRequest extends IFIZZRequest<IFIZZDeleteRoomRequest> {
    String getRoomId();
}
