/*
 * Describes a request for pending join-room requests. It carries no parameters of its own, only
 * the internal ID passed to the base class. create runs the constructor and the empty init, and
 * setAck attaches the typed callback. parseResponse stores and returns the error found in the
 * server reply, or a parsing error if checking the reply throws.
 */
package com.syravel.sdk.core.requests.fetchjoinroompendingrequest;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;

import org.json.JSONObject;

public class FIZZFetchPendingJoinRoomRequestImpl extends FIZZRequestImpl<IFIZZFetchPendingJoinRoomRequest> implements IFIZZFetchPendingJoinRoomRequest {
    private FIZZFetchPendingJoinRoomRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZFetchPendingJoinRoomRequestImpl create(int internalFizzId) {
        FIZZFetchPendingJoinRoomRequestImpl object = new FIZZFetchPendingJoinRoomRequestImpl(internalFizzId);
        object.init();
        return object;
    }

    @Override
    protected void init() {
    }

    public void setAck(FIZZAck<IFIZZFetchPendingJoinRoomRequest> ack) {
        mAck = ack;
    }

    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }
}
