package com.syravel.sdk.core.actions.roomsettings;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Room settings change: the fields "name", "password", "setting" (privacy value), "userLimit" and
 * "avatar" (preset), each present only when it changed. The server leaves empty values out and
 * the DB gives them as "", so an empty value counts as unchanged on every path.
 */
public class FIZZRoomSettingsActionImpl extends FIZZActionImpl implements IFIZZRoomSettingsAction {

    @SerializedName("name")
    private String mName = null;

    @SerializedName("password")
    private String mPassword = null;

    @SerializedName("roomSettings")
    private FIZZServerDefines.FIZZRoomPrivacySetting mRoomSettings = null;

    @SerializedName("userLimit")
    private String mUserLimit = null;

    @SerializedName("avatar")
    private IFIZZAvatarInfo mAvatar = null;

    private transient String mSettingsStr = null;

    private transient String mAvatarPreset = null;

    @Override
    public boolean didUpdateName() {
        return mName != null;
    }

    @Override
    public boolean didUpdatePassword() {
        return mPassword != null;
    }

    @Override
    public boolean didUpdateRoomSettings() {
        return mSettingsStr != null;
    }

    @Override
    public boolean didUpdateUserLimit() {
        return mUserLimit != null;
    }

    @Override
    public boolean didUpdateAvatar() {
        return mAvatarPreset != null;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public FIZZServerDefines.FIZZRoomPrivacySetting getRoomSettings() {
        return mRoomSettings;
    }

    @Override
    public String getUserLimit() {
        return mUserLimit;
    }

    @Override
    public IFIZZAvatarInfo getAvatar() {
        return mAvatar;
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * The privacy setting as it travels: its value as a decimal string.
     */
    public String getSettingsStr() {
        return mSettingsStr;
    }

    private FIZZRoomSettingsActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZRoomSettingsActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZRoomSettingsActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZRoomSettingsActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    /**
     * A new settings change by the current user, to be sent. The map holds only the changed keys:
     * "name", "password", "setting" (privacy value), "userLimit" (Integer), "avatar" (preset).
     */
    public static FIZZRoomSettingsActionImpl createAction(HashMap<String, Object> settings, String roomId, int internalFizzId) {
        FIZZRoomSettingsActionImpl action = new FIZZRoomSettingsActionImpl(internalFizzId);

        try {
            JSONObject fields = new JSONObject();
            for (Map.Entry<String, Object> setting : settings.entrySet()) {
                fields.put(setting.getKey(), setting.getValue());
            }
            JSONObject actionDict = action.createLocalActionDict(FIZZServerDefines.FIZZActionType.ActionRoomSettings, roomId, fields);
            action.initWithActionDict(actionDict, getFirstExtension(actionDict));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            if (mExtensionFields != null) {
                mName = parseSetting("name");
                mPassword = parseSetting("password");
                mUserLimit = parseSetting("userLimit");
                mSettingsStr = parseSetting("setting");
                if (mSettingsStr != null) {
                    mRoomSettings = FIZZServerDefines.FIZZRoomPrivacySetting.getEnum(Integer.parseInt(mSettingsStr));
                }
                mAvatarPreset = parseSetting("avatar");
                FIZZAppMetaImpl appMetaImpl = (FIZZAppMetaImpl) getFizzManager().getAppMeta();
                if (mAvatarPreset != null && appMetaImpl != null) {
                    mAvatar = appMetaImpl.getAvatarFromPreset(mAvatarPreset);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * The value of a field as a string, null when absent or empty.
     */
    private String parseSetting(String key) throws Exception {
        String value = FIZZUtil.parseKey(mClassName, mExtensionFields, key, String.class);
        return FIZZUtil.isEmptyOrNull(value) ? null : value;
    }

    /**
     * An invalid-params error when the room id is empty or nothing changes, else null.
     */
    public IFIZZError validateRequest() {
        IFIZZError error = validateNotEmpty(getRoomId());
        boolean didUpdate = didUpdateName() || didUpdatePassword() || didUpdateRoomSettings()
                || didUpdateUserLimit() || didUpdateAvatar();
        if (error == null && !didUpdate) {
            error = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return error;
    }
}
