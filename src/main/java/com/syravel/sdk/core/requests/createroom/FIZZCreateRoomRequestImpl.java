package com.syravel.sdk.core.requests.createroom;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Creates a group room, or a one-to-one room with a single member. The room id is known only once
 * the server's ack has been parsed.
 */
public class FIZZCreateRoomRequestImpl extends FIZZRequestImpl<IFIZZCreateRoomRequest> implements IFIZZCreateRoomRequest {
    public static final String ROOM_ID_KEY = "room_id";

    @SerializedName("roomId")
    private String mRoomId;
    @SerializedName("roomName")
    private String mRoomName;
    @SerializedName("isPrivate")
    private boolean mIsPrivate;
    @SerializedName("settings")
    private FIZZServerDefines.FIZZRoomPrivacySetting mSettings;
    @SerializedName("members")
    private ArrayList mMemberList;
    /**
     * transient keeps the password out of the JSON sent to Unity.
     */
    private transient String mPassword;
    @SerializedName("isOneVOne")
    private boolean mIsOneVOne;
    @SerializedName("userLimit")
    private int mUserRoomLimit;
    @SerializedName("avatar")
    private IFIZZAvatarInfo mAvatar;

    /**
     * Null until a successful ack has been parsed.
     */
    public String getRoomId() {
        return this.mRoomId;
    }

    public String getRoomName() {
        return this.mRoomName;
    }

    public boolean isPrivate() {
        return this.mIsPrivate;
    }

    public FIZZServerDefines.FIZZRoomPrivacySetting getRoomSettings() {
        return this.mSettings;
    }

    /**
     * The user ids to add. Raw, as the callers pass it.
     */
    public ArrayList getMemberList() {
        return this.mMemberList;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public boolean isOneVOne() {
        return this.mIsOneVOne;
    }

    public int getUserRoomLimit() {
        return this.mUserRoomLimit;
    }

    /**
     * May be null.
     */
    public IFIZZAvatarInfo getAvatar() {
        return this.mAvatar;
    }

    private FIZZCreateRoomRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZCreateRoomRequestImpl create(String roomName, boolean isPrivate, FIZZServerDefines.FIZZRoomPrivacySetting settings,
                                                   ArrayList memberList, String password, boolean isOneVOne, int userRoomLimit,
                                                   IFIZZAvatarInfo avatar, int internalFizzId) {
        FIZZCreateRoomRequestImpl object = new FIZZCreateRoomRequestImpl(internalFizzId);
        object.init(roomName, isPrivate, settings, memberList, password, isOneVOne, userRoomLimit, avatar);
        return object;
    }

    private void init(String roomName, boolean isPrivate, FIZZServerDefines.FIZZRoomPrivacySetting settings,
                      ArrayList memberList, String password, boolean isOneVOne, int userRoomLimit, IFIZZAvatarInfo avatar) {
        mRoomName = roomName;
        mIsPrivate = isPrivate;
        mSettings = settings;
        mMemberList = memberList;
        mPassword = password;
        mIsOneVOne = isOneVOne;
        mUserRoomLimit = userRoomLimit;
        mAvatar = avatar;
    }

    public void setAck(FIZZAck<IFIZZCreateRoomRequest> ack) {
        mAck = ack;
    }

    /**
     * On a valid response the new room's id is read from ROOM_ID_KEY. The manager keys the request
     * by it until the room's subscription arrives.
     */
    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
            if (mError == null) {
                mRoomId = FIZZUtil.parseKey(mClassName, dict, ROOM_ID_KEY, String.class);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }

    /**
     * An empty room name, a null privacy setting (an unknown value from Unity) or, for a
     * one-to-one room, an empty partner id gives invalid params; a one-to-one room with the current
     * user as the partner gives ErrorSelfChatNotAllowed. Otherwise the existing mError is returned
     * unchanged.
     */
    public IFIZZError validateRequest() {
        if (FIZZUtil.isEmptyOrNull(mRoomName) || mSettings == null
                || (mIsOneVOne && FIZZUtil.isEmptyOrNull((String) mMemberList.get(0)))) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        } else if (mIsOneVOne && getFizzManager() != null && mMemberList.get(0).equals(getFizzManager().getUserId())) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorSelfChatNotAllowed, mInternalFizzId);
        }
        return mError;
    }
}
