/*
 * Describes a request to delete one room, identified by its room ID, and checks the server's
 * reply. A caller builds it with create, may attach an acknowledgement callback with setAck, can
 * call validateRequest to reject a missing room ID before sending, and passes the reply to
 * parseResponse. Both checks record their outcome in the shared mError field.
 */
package com.syravel.sdk.core.requests.deleteroom;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class FIZZDeleteRoomRequestImpl extends FIZZRequestImpl<IFIZZDeleteRoomRequest> implements IFIZZDeleteRoomRequest {
    /**
     * Gson writes and reads this field under the key roomId.
     */
    @SerializedName("roomId")
    protected String mRoomId = null;

    @Override
    public String getRoomId() {
        return this.mRoomId;
    }

    private FIZZDeleteRoomRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZDeleteRoomRequestImpl create(String roomId, int internalFizzId) {
        FIZZDeleteRoomRequestImpl object = new FIZZDeleteRoomRequestImpl(internalFizzId);
        object.init(roomId);
        return object;
    }

    protected void init(String roomId) {
        mRoomId = roomId;
    }

    public void setAck(FIZZAck<IFIZZDeleteRoomRequest> ack) {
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

    /**
     * Sets an invalid-params error when the room ID is null or empty. Otherwise mError is left
     * unchanged and returned as it is.
     */
    public IFIZZError validateRequest() {
        if (FIZZUtil.isEmptyOrNull(mRoomId)) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
