/*
 * Empty request type that passes itself as IFIZZRequest's type parameter.
 */
package com.syravel.sdk.core.requests.updatependingjoinroomrequest;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZUpdatePendingJoinRoomRequest extends IFIZZRequest<IFIZZUpdatePendingJoinRoomRequest> {
}
