/*
 * Empty request type, implemented by FIZZCreateRoomRequestImpl, that adds no members of its own.
 */
package com.syravel.sdk.core.requests.createroom;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZCreateRoomRequest extends IFIZZRequest<IFIZZCreateRoomRequest> {
}
