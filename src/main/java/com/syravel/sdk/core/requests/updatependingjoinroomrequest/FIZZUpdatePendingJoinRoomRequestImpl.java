/*
 * Carries an admin's decision on a pending join through create, validateRequest,
 * getRequestDictionary and parseResponse. These methods share the inherited mError field.
 * validateRequest sets it only when the pending info is null and otherwise returns it unchanged,
 * while parseResponse overwrites it with the response's result. getRequestDictionary flattens the
 * pending info and the requested status into one JSON object.
 */
package com.syravel.sdk.core.requests.updatependingjoinroomrequest;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.FIZZPendingJoinRoomRequestInfoImpl;
import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * An admin's answer to another user's request to join a room: accept (RoomStatusJoined) or reject
 * (RoomStatusJoinRequestRejected).
 */
public class FIZZUpdatePendingJoinRoomRequestImpl extends FIZZRequestImpl<IFIZZUpdatePendingJoinRoomRequest> implements IFIZZUpdatePendingJoinRoomRequest {
    /**
     * getRequestDictionary reads only its room id and user id.
     */
    @SerializedName("pendingJoinRoomRequest")
    private IFIZZPendingJoinRoomRequestInfo mPendingJoinRoomRequest;
    /**
     * getRequestDictionary sends its int value from getValue(), not the enum name.
     */
    @SerializedName("requestedRoomUserStatus")
    private FIZZServerDefines.FIZZRoomUserStatus mRequestedRoomUserStatus;

    public IFIZZPendingJoinRoomRequestInfo getPendingJoinRoomRequest() {
        return this.mPendingJoinRoomRequest;
    }

    public FIZZServerDefines.FIZZRoomUserStatus getRequestedRoomUserStatus() {
        return this.mRequestedRoomUserStatus;
    }

    private FIZZUpdatePendingJoinRoomRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Both arguments are stored as given. validateRequest later checks only the pending info, not
     * the status.
     */
    public static FIZZUpdatePendingJoinRoomRequestImpl create(IFIZZPendingJoinRoomRequestInfo pendingJoinRoomRequest,
                                                              FIZZServerDefines.FIZZRoomUserStatus requestedRoomUserStatus,
                                                              int internalFizzId) {
        FIZZUpdatePendingJoinRoomRequestImpl object = new FIZZUpdatePendingJoinRoomRequestImpl(internalFizzId);
        object.init(pendingJoinRoomRequest, requestedRoomUserStatus);
        return object;
    }

    private void init(IFIZZPendingJoinRoomRequestInfo pendingJoinRoomRequest,
                      FIZZServerDefines.FIZZRoomUserStatus requestedRoomUserStatus) {
        mPendingJoinRoomRequest = pendingJoinRoomRequest;
        mRequestedRoomUserStatus = requestedRoomUserStatus;
    }

    /**
     * Replaces any earlier ack in the inherited mAck field.
     */
    public void setAck(FIZZAck<IFIZZUpdatePendingJoinRoomRequest> ack) {
        mAck = ack;
    }

    /**
     * The room id, the requesting user's id and the requested status (int), under the keys of
     * FIZZPendingJoinRoomRequestInfoImpl. A failure is logged and the keys written so far are
     * kept.
     */
    public JSONObject getRequestDictionary() {
        JSONObject requestDict = new JSONObject();
        try {
            // validateRequest must run first. With a null pending info this line throws, the catch
            // only logs, and an empty dictionary is returned.
            requestDict.put(FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY, mPendingJoinRoomRequest.getRoomId());
            requestDict.put(FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY, mPendingJoinRoomRequest.getUserId());
            // For example, accepting user "u2" into room "r1" yields the two ids plus the int
            // value of RoomStatusJoined. If the status is null, getValue() throws here and only
            // the two ids are kept.
            requestDict.put(FIZZPendingJoinRoomRequestInfoImpl.STATUS_KEY, mRequestedRoomUserStatus.getValue());
        } catch (Exception ex) {
            // Any exception, including a NullPointerException, is swallowed here, so callers
            // always get a non-null object.
            FIZZLog.e(ex);
        }
        return requestDict;
    }

    /**
     * Only the validity of the response is checked.
     */
    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            // Overwrites any error set by validateRequest, so after parsing mError reflects only
            // the response.
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            // The exception message becomes the parsing error's text.
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }

    /**
     * A null pending request (an unknown id from Unity) gives invalid params. Otherwise the
     * existing mError is returned unchanged.
     */
    public IFIZZError validateRequest() {
        if (mPendingJoinRoomRequest == null) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
