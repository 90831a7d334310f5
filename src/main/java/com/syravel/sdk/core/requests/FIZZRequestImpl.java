package com.syravel.sdk.core.requests;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Base of every request. It holds the ack the request reports to and the error it carries: a
 * validation error, a socket error or the server's error from parseResponse.
 */
public abstract class FIZZRequestImpl<T> extends FIZZObject implements IFIZZRequest<T> {
    /**
     * transient keeps the ack out of the Gson JSON sent to Unity.
     */
    protected transient FIZZAck<T> mAck;

    @SerializedName("error")
    protected IFIZZError mError;

    protected FIZZRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public FIZZAck<T> getAck() {
        return this.mAck;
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

    /**
     * Reads the server's response into the request. Returns the error it stores, null on success.
     */
    public abstract IFIZZError parseResponse(JSONObject dict);
}
