/*
 * Empty request type, implemented by FIZZUpdateProfileRequestImpl, that adds no members of its
 * own.
 */
package com.syravel.sdk.core.requests.updateprofile;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZUpdateProfileRequest extends IFIZZRequest<IFIZZUpdateProfileRequest> {
}
