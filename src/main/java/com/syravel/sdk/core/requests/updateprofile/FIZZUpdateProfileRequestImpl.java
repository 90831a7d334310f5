package com.syravel.sdk.core.requests.updateprofile;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Updates the current user's profile. The settings map holds only the changed values, under the
 * keys "nick", "status" (the mood) and "avatar" (the avatar preset). A key whose value is null
 * counts as unchanged.
 */
public class FIZZUpdateProfileRequestImpl extends FIZZRequestImpl<IFIZZUpdateProfileRequest> implements IFIZZUpdateProfileRequest {
    private static final String NICK_KEY = "nick";
    private static final String STATUS_KEY = "status";
    private static final String AVATAR_KEY = "avatar";

    @SerializedName("profileSettings")
    private HashMap<String, Object> mProfileSettings;

    public boolean didUpdateNick() {
        return getUpdatedNick() != null;
    }

    public String getUpdatedNick() {
        return (String) mProfileSettings.get(NICK_KEY);
    }

    public boolean didUpdateStatus() {
        return getUpdatedStatus() != null;
    }

    public String getUpdatedStatus() {
        return (String) mProfileSettings.get(STATUS_KEY);
    }

    public boolean didUpdateAvatar() {
        return getUpdatedAvatar() != null;
    }

    /**
     * The avatar preset.
     */
    public String getUpdatedAvatar() {
        return (String) mProfileSettings.get(AVATAR_KEY);
    }

    private FIZZUpdateProfileRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZUpdateProfileRequestImpl create(HashMap<String, Object> profileSettings, int internalFizzId) {
        FIZZUpdateProfileRequestImpl object = new FIZZUpdateProfileRequestImpl(internalFizzId);
        object.init(profileSettings);
        return object;
    }

    private void init(HashMap<String, Object> profileSettings) {
        mProfileSettings = profileSettings;
    }

    public void setAck(FIZZAck<IFIZZUpdateProfileRequest> ack) {
        mAck = ack;
    }

    /**
     * Only the validity of the response is checked.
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
     * A request that changes nothing (an empty map, as for a null avatar, or only null values)
     * gives invalid params. Otherwise the existing mError is returned unchanged.
     */
    public IFIZZError validateRequest() {
        if (!didUpdateNick() && !didUpdateStatus() && !didUpdateAvatar()) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
