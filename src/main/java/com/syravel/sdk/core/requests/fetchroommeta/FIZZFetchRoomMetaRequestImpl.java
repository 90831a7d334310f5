/*
 * Describes a request for a room's metadata, holding the room ID and the kind of metadata wanted,
 * and checks the server's reply. create sets both values through init and updateWithValues.
 * validateRequest can reject an empty room ID before sending, and parseResponse then reads the
 * reply. A successful reply replaces the stored room ID with the one under the key room_id, so
 * getRoomId reports the server's value after parsing.
 */
package com.syravel.sdk.core.requests.fetchroommeta;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;

import org.json.JSONObject;

public class FIZZFetchRoomMetaRequestImpl extends FIZZRequestImpl<IFIZZFetchRoomMetaRequest> implements IFIZZFetchRoomMetaRequest {
    private String mRoomId;
    private FIZZSDKEnums.FIZZFetchRoomMetaRequestType mRequestType;

    @Override
    public String getRoomId() {
        return this.mRoomId;
    }

    @Override
    public FIZZSDKEnums.FIZZFetchRoomMetaRequestType getRequestType() {
        return this.mRequestType;
    }

    private FIZZFetchRoomMetaRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZFetchRoomMetaRequestImpl create(String roomId, FIZZSDKEnums.FIZZFetchRoomMetaRequestType requestType, int internalFizzId) {
        FIZZFetchRoomMetaRequestImpl object = new FIZZFetchRoomMetaRequestImpl(internalFizzId);
        object.init(roomId, requestType);
        return object;
    }

    private void init(String roomId, FIZZSDKEnums.FIZZFetchRoomMetaRequestType requestType) {
        updateWithValues(roomId, requestType);
    }

    public void setAck(FIZZAck<IFIZZFetchRoomMetaRequest> ack) {
        mAck = ack;
    }

    /**
     * The only place that assigns both request values. Neither is checked here, so a null request
     * type is kept as given.
     */
    private void updateWithValues(String roomId, FIZZSDKEnums.FIZZFetchRoomMetaRequestType requestType) {
        mRoomId = roomId;
        mRequestType = requestType;
    }

    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
            if (mError == null) {
                // The key here is room_id, whereas the action-history result reads its room ID
                // under roomId.
                mRoomId = FIZZUtil.parseKey(mClassName, dict, "room_id", String.class);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }

    /**
     * Only a null or empty room ID sets an error, so a missing request type passes.
     */
    public IFIZZError validateRequest() {
        if (FIZZUtil.isEmptyOrNull(mRoomId)) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
