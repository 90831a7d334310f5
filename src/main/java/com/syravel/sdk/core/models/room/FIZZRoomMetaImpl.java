/*
 * Turns a room meta dict into a read-only room description. create returns null for a null dict;
 * otherwise init reads nine values with FIZZUtil.parseKey under the FIZZProtobufRoomMetaHelper
 * keys, and the getters return them unchanged. The room type comes in as an int and is mapped to
 * FIZZRoomType, and the current user's status in the room is not held here. The @SerializedName
 * names are the ones Gson uses for these fields and are separate from the dict keys read in init.
 */
package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufRoomMetaHelper;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Built from a room meta dict, with the FIZZProtobufRoomMetaHelper keys.
 */
public class FIZZRoomMetaImpl extends FIZZObject implements IFIZZRoomMeta {

    @SerializedName("roomId")
    private String mRoomId = null;
    @SerializedName("name")
    private String mName = null;
    @SerializedName("type")
    private FIZZServerDefines.FIZZRoomType mType = null;
    @SerializedName("userLimit")
    private int mUserLimit = 0;
    @SerializedName("avatarId")
    private String mAvatarId = null;
    @SerializedName("settings")
    private String mRoomSettings = null;
    @SerializedName("roles")
    private String mRoles = null;
    @SerializedName("ownerId")
    private String mOwnerId = null;
    /**
     * Defaults to false, so a dict whose parse fails early reads as a room that is not deleted.
     */
    @SerializedName("isDeleted")
    private boolean mIsDeleted = false;

    private FIZZRoomMetaImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZRoomMetaImpl create(JSONObject dict, int internalFizzId) {
        FIZZRoomMetaImpl roomMeta = null;
        if (dict != null) {
            roomMeta = new FIZZRoomMetaImpl(internalFizzId);
            roomMeta.init(dict);
        }
        return roomMeta;
    }

    private void init(JSONObject dict) {
        // FIZZObject.init runs before any key is read.
        super.init();
        try {
            // Reads go in order and share one try: if, say, the type read at the third step
            // throws, mRoomId and mName keep their parsed values while every later field keeps its
            // default (null, 0 or false), and the exception is only logged.
            mRoomId = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_ROOM_ID_KEY, String.class);
            mName = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_NAME_KEY, String.class);
            mType = FIZZServerDefines.FIZZRoomType.getEnum(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_TYPE_KEY, int.class));
            mUserLimit = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_USER_LIMIT_KEY, int.class);
            mAvatarId = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_ROOM_AVATAR_ID, String.class);
            mRoomSettings = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_SETTINGS_KEY, String.class);
            mRoles = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_ROLES_KEY, String.class);
            mOwnerId = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_OWNER_USER_APP_ID_KEY, String.class);
            mIsDeleted = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMetaHelper.FR_IS_DELETED_KEY, boolean.class);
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
    public String getName() {
        return mName;
    }

    @Override
    public FIZZServerDefines.FIZZRoomType getType() {
        return mType;
    }

    @Override
    public int getUserLimit() {
        return mUserLimit;
    }

    @Override
    public String getAvatarId() {
        return mAvatarId;
    }

    @Override
    public String getRoomSettings() {
        return mRoomSettings;
    }

    @Override
    public String getRoles() {
        return mRoles;
    }

    @Override
    public String getOwnerId() {
        return mOwnerId;
    }

    @Override
    public boolean isDeleted() {
        return mIsDeleted;
    }
}
