/*
 * Holds one user's join request for one room. Its integer status decides both the pending flag and
 * the request status. create builds and parses an instance, and updateWithModel copies that state
 * from another instance. The setters change the flag and the request status one at a time and
 * never touch the user status. If parsing fails, the error is logged and the defaults stay: not
 * pending, with a request status of Pending.
 */
package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A join request built from a DB row or a server request; both use the keys below.
 */
public class FIZZPendingJoinRoomRequestInfoImpl extends FIZZObject implements IFIZZPendingJoinRoomRequestInfo {

    /**
     * DB columns, and the keys of a request dict.
     */
    public static final String ROOM_ID_KEY = "roomId";
    public static final String USER_ID_KEY = "userId";
    public static final String STATUS_KEY = "status";

    @SerializedName("roomId")
    private String mRoomId = null;
    @SerializedName("userId")
    private String mUserId = null;
    @SerializedName("userStatus")
    private FIZZServerDefines.FIZZRoomUserStatus mUserStatus = null;
    @SerializedName("isRequestPending")
    private boolean mIsRequestPending = false;
    @SerializedName("requestStatus")
    private FIZZSDKEnums.FIZZRoomRequestStatus mRequestStatus = FIZZSDKEnums.FIZZRoomRequestStatus.Pending;

    private FIZZPendingJoinRoomRequestInfoImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZPendingJoinRoomRequestInfoImpl create(JSONObject dict, int internalFizzId) {
        FIZZPendingJoinRoomRequestInfoImpl request = null;
        if (dict != null) {
            request = new FIZZPendingJoinRoomRequestInfoImpl(internalFizzId);
            request.init(dict);
        }
        return request;
    }

    /**
     * The request is pending while the user's status is join request sent.
     */
    private void init(JSONObject dict) {
        super.init();
        try {
            mRoomId = FIZZUtil.parseKey(mClassName, dict, ROOM_ID_KEY, String.class);
            mUserId = FIZZUtil.parseKey(mClassName, dict, USER_ID_KEY, String.class);
            // If reading or mapping the status throws, the two derived fields below keep their
            // defaults. The room and user ids read above it are kept.
            mUserStatus = FIZZServerDefines.FIZZRoomUserStatus.getEnum(FIZZUtil.parseKey(mClassName, dict, STATUS_KEY, int.class));
            // For example, RoomStatusJoinRequestSent gives true here and Pending from the mapper
            // below. RoomStatusJoined gives false here and Accepted.
            mIsRequestPending = mUserStatus == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestSent;
            mRequestStatus = getRoomRequestStatusForUserStatus(mUserStatus);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Getters
     */
    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public boolean isRequestPending() {
        return mIsRequestPending;
    }

    public FIZZServerDefines.FIZZRoomUserStatus getUserStatus() {
        return mUserStatus;
    }

    /**
     * Setters
     */
    public void setIsRequestPending(boolean isRequestPending) {
        // Changes only the flag. The user status and the request status keep their values.
        mIsRequestPending = isRequestPending;
    }

    public void setRequestStatus(FIZZSDKEnums.FIZZRoomRequestStatus requestStatus) {
        mRequestStatus = requestStatus;
    }

    /**
     * Takes the state of the other request for the same room and user.
     */
    public void updateWithModel(FIZZPendingJoinRoomRequestInfoImpl request) {
        mUserStatus = request.getUserStatus();
        mIsRequestPending = request.isRequestPending();
        // Read as a field because this class declares no getter for it. Private access works
        // across instances of the same class.
        mRequestStatus = request.mRequestStatus;
    }

    /**
     * Joined means accepted; a status that ends the request otherwise means rejected or canceled.
     */
    public static FIZZSDKEnums.FIZZRoomRequestStatus getRoomRequestStatusForUserStatus(FIZZServerDefines.FIZZRoomUserStatus userStatus) {
        // Any status other than the three matched below, including null and
        // RoomStatusJoinRequestSent, stays Pending.
        FIZZSDKEnums.FIZZRoomRequestStatus requestStatus = FIZZSDKEnums.FIZZRoomRequestStatus.Pending;
        if (userStatus == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined) {
            requestStatus = FIZZSDKEnums.FIZZRoomRequestStatus.Accepted;
        } else if (userStatus == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestRejected) {
            requestStatus = FIZZSDKEnums.FIZZRoomRequestStatus.Rejected;
        } else if (userStatus == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusCanceledJoinRequest) {
            requestStatus = FIZZSDKEnums.FIZZRoomRequestStatus.Canceled;
        }
        return requestStatus;
    }
}
