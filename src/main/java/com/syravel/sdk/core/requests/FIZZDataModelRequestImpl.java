package com.syravel.sdk.core.requests;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a model for sending. The model validates itself; its error is stored here with setError.
 * The response is read by the managers, not by this class.
 */
public class FIZZDataModelRequestImpl<T> extends FIZZObject implements IFIZZDataModelRequest<T> {
    @SerializedName("model")
    private T mModel;

    /**
     * transient keeps the ack out of the Gson JSON sent to Unity.
     */
    private transient FIZZAck<IFIZZDataModelRequest<T>> mAck;

    @SerializedName("error")
    private IFIZZError mError;

    private FIZZDataModelRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static <T> FIZZDataModelRequestImpl<T> create(T model, int internalFizzId) {
        FIZZDataModelRequestImpl<T> object = new FIZZDataModelRequestImpl<T>(internalFizzId);
        object.init(model);
        return object;
    }

    private void init(T model) {
        mModel = model;
    }

    public T getModel() {
        return this.mModel;
    }

    public FIZZAck<IFIZZDataModelRequest<T>> getAck() {
        return this.mAck;
    }

    public void setAck(FIZZAck<IFIZZDataModelRequest<T>> ack) {
        mAck = ack;
    }

    @Override
    public IFIZZError getError() {
        return this.mError;
    }

    /**
     * null clears the error.
     */
    public void setError(IFIZZError error) {
        mError = error;
    }
}
