package com.syravel.sdk.core.requests.updateuserroomstatus;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The current user's answer about a room: accept an invitation (RoomStatusJoined), reject it
 * (RoomStatusRejectedJoinInvitation) or withdraw an own join request
 * (RoomStatusCanceledJoinRequest).
 */
public class FIZZUpdateJoinRoomRequestImpl extends FIZZRequestImpl<IFIZZUpdateJoinRoomRequest> implements IFIZZUpdateJoinRoomRequest {
    @SerializedName("roomId")
    private String mRoomId;
    @SerializedName("roomStatus")
    private FIZZServerDefines.FIZZRoomUserStatus mRoomStatus;
    /**
     * The client's time of the request in milliseconds, as a string.
     */
    @SerializedName("clientRequestId")
    private String mClientRequestId;

    @Override
    public String getRoomId() {
        return this.mRoomId;
    }

    public FIZZServerDefines.FIZZRoomUserStatus getRoomStatus() {
        return this.mRoomStatus;
    }

    public String getClientRequestId() {
        return this.mClientRequestId;
    }

    private FIZZUpdateJoinRoomRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZUpdateJoinRoomRequestImpl create(String roomId, FIZZServerDefines.FIZZRoomUserStatus roomStatus, int internalFizzId) {
        FIZZUpdateJoinRoomRequestImpl object = new FIZZUpdateJoinRoomRequestImpl(internalFizzId);
        object.init(roomId, roomStatus);
        return object;
    }

    private void init(String roomId, FIZZServerDefines.FIZZRoomUserStatus roomStatus) {
        mRoomId = roomId;
        mRoomStatus = roomStatus;
        mClientRequestId = String.valueOf(System.currentTimeMillis());
    }

    public void setAck(FIZZAck<IFIZZUpdateJoinRoomRequest> ack) {
        mAck = ack;
    }

    /**
     * Only the validity of the response is checked. The manager then applies the status to the
     * room.
     */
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
     * A null or empty room id gives invalid params. Otherwise the existing mError is returned
     * unchanged.
     */
    public IFIZZError validateRequest() {
        if (FIZZUtil.isEmptyOrNull(mRoomId)) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
