/*
 * Typed request interface for fetching relationships. It declares no methods of its own.
 */
package com.syravel.sdk.core.requests.fetchrelationships;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZFetchRelationshipsRequest extends IFIZZRequest<IFIZZFetchRelationshipsRequest> {
}
