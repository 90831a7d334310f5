/*
 * Empty request type, implemented by FIZZFetchUserProfilesRequestImpl, that adds no members of its
 * own.
 */
package com.syravel.sdk.core.requests.fetchuserprofiles;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZFetchUserProfilesRequest extends IFIZZRequest<IFIZZFetchUserProfilesRequest> {
}
