package com.syravel.sdk.core.requests.changerelationship;

import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;

/**
 * Read-only view of the target user and the relationship command.
 */
public interface IFIZZChangeRelationshipRequest extends IFIZZRequest<IFIZZChangeRelationshipRequest> {
    String getUserId();
    FIZZSDKEnums.FIZZRelationshipCommand getRelation();
}
