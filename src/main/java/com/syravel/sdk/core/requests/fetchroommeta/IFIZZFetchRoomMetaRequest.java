/*
 * Typed request interface for room metadata, exposing the target room ID and the requested
 * metadata type.
 */
package com.syravel.sdk.core.requests.fetchroommeta;

import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;

public interface IFIZZFetchRoomMetaRequest extends IFIZZRequest<IFIZZFetchRoomMetaRequest> {
    String getRoomId();
    FIZZSDKEnums.FIZZFetchRoomMetaRequestType getRequestType();
}
