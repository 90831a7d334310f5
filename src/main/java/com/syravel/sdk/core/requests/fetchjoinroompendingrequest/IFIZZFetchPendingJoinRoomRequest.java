/*
 * Typed request interface for fetching pending join-room requests. It adds no methods.
 */
package com.syravel.sdk.core.requests.fetchjoinroompendingrequest;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZFetchPendingJoinRoomRequest extends IFIZZRequest<IFIZZFetchPendingJoinRoomRequest> {
}
