package com.syravel.sdk.core.requests.joinroom;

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
 * Join-room request. The password is "" for rooms without one.
 */
public class FIZZJoinRoomRequestImpl extends FIZZRequestImpl<IFIZZJoinRoomRequest> implements IFIZZJoinRoomRequest {
    @SerializedName("roomId")
    private String mRoomId;
    /**
     * transient keeps the password out of the JSON sent to Unity.
     */
    private transient String mPassword;

    @Override
    public String getRoomId() {
        return this.mRoomId;
    }

    public String getPassword() {
        return this.mPassword;
    }

    private FIZZJoinRoomRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZJoinRoomRequestImpl create(String roomId, String password, int internalFizzId) {
        FIZZJoinRoomRequestImpl object = new FIZZJoinRoomRequestImpl(internalFizzId);
        object.init(roomId, password);
        return object;
    }

    private void init(String roomId, String password) {
        mRoomId = roomId;
        mPassword = password;
    }

    public void setAck(FIZZAck<IFIZZJoinRoomRequest> ack) {
        mAck = ack;
    }

    /**
     * Only the validity of the response is checked. On success the manager reads the joined
     * rooms ("userInRoom") from the same response.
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
     * A null or empty room id, or a null password ("" stands for none), gives invalid params.
     * Otherwise the existing mError is returned unchanged.
     */
    public IFIZZError validateRequest() {
        if (FIZZUtil.isEmptyOrNull(mRoomId) || mPassword == null) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
