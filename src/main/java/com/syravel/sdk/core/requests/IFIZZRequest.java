package com.syravel.sdk.core.requests;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.models.error.IFIZZError;

/**
 * A request to the server. T is the request's own interface type, the type its ack reports.
 */
public interface IFIZZRequest<T> extends IFIZZObject {
    IFIZZError getError();
}
