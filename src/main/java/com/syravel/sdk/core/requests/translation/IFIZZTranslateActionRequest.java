/*
 * Empty request type, implemented by FIZZTranslateActionRequestImpl, for one translation batch.
 */
package com.syravel.sdk.core.requests.translation;

import com.syravel.sdk.core.requests.IFIZZRequest;

public interface IFIZZTranslateActionRequest extends IFIZZRequest<IFIZZTranslateActionRequest> {
}
