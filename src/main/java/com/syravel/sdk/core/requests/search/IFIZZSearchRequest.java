/*
 * Empty request type, implemented by FIZZSearchRequestImpl, for paged user or room searches.
 */
package com.syravel.sdk.core.requests.search;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZSearchRequest extends IFIZZRequest<IFIZZSearchRequest> {
}
