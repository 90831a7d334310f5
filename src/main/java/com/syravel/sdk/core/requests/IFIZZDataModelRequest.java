package com.syravel.sdk.core.requests;

/**
 * A request that carries a model (an action) to the server. T is the model's type.
 */
public interface IFIZZDataModelRequest<T> extends IFIZZRequest<IFIZZDataModelRequest<T>> {
}
