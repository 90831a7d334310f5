package com.syravel.sdk.core.models.profile;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.appmeta.FIZZAvatarInfoImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model contains the data for a user profile.
 */
public class FIZZUserProfileImpl extends FIZZObject implements IFIZZUserProfile {

    @SerializedName("userId")
    private String mUserId = null;
    @SerializedName("updated")
    private String mUpdated = null;
    @SerializedName("avatar")
    private IFIZZAvatarInfo mAvatar = null;
    @SerializedName("nick")
    private String mNick = null;
    @SerializedName("userMood")
    private String mUserMood = null;
    @SerializedName("isPrivileged")
    private boolean mIsPrivileged = false;
    /**
     * An absent profile counts as anonymous until parsed.
     */
    @SerializedName("isAnonymous")
    private boolean mIsAnonymous = true;
    private transient String mAvatarPreset = null; // Used to resolve the avatar locally when mAvatar was not set
    /**
     * The fetch time is set at construction. updateWithDict never changes it, while
     * updateWithModel copies it and the setter overrides it.
     */
    private transient long mFetchedTimestamp = Calendar.getInstance().getTimeInMillis();

    /**
     * Constructor for FIZZUserProfileImpl.
     */
    private FIZZUserProfileImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Init method for FIZZUserProfileImpl.
     *
     * @param dict the JSONObject that will be used to construct the user profile
     */
    protected void init(JSONObject dict) {
        super.init();

        updateWithDict(dict);
    }

    /**
     * Getters
     */
    @Override
    public String getUserId() {
        return this.mUserId;
    }

    @Override
    public String getUpdated() {
        return this.mUpdated;
    }

    @Override
    public String getUserNick() {
        return this.mNick;
    }

    @Override
    public IFIZZAvatarInfo getAvatar() {
        // The avatar resolves lazily when the preset arrived before app meta was available. A
        // result is cached, but a null app meta or a null lookup result retries on the next call.
        if (mAvatar == null && mAvatarPreset != null) {
            // try to get the preset locally
            FIZZAppMetaImpl appMetaImpl = (FIZZAppMetaImpl) getFizzManager().getAppMeta();
            if (appMetaImpl != null) {
                mAvatar = appMetaImpl.getAvatarFromPreset(mAvatarPreset);
            }
        }
        return this.mAvatar;
    }

    @Override
    public String getUserMood() {
        return this.mUserMood;
    }

    @Override
    public boolean isAnonymous() {
        return this.mIsAnonymous;
    }

    @Override
    public boolean isPrivileged() {
        return this.mIsPrivileged;
    }

    public long getFetchedTimestamp() {
        return mFetchedTimestamp;
    }

    public String getAvatarPreset() {
        return mAvatarPreset;
    }

    /**
     * Setters
     */
    public void setFetchedTimestamp(long fetchedTimestamp) {
        this.mFetchedTimestamp = fetchedTimestamp;
    }


    /**
     * Create method for FIZZUserProfileImpl.
     *
     * @param dict the JSONObject that will be used to construct the user profile
     * @return Returns a new initialized user profile model instance or null if dict is null
     */
    public static FIZZUserProfileImpl create(JSONObject dict, int internalFizzId) {
        // A null dict returns null instead of a profile.
        FIZZUserProfileImpl profile = null;
        if (dict != null) {
            profile = new FIZZUserProfileImpl(internalFizzId);
            profile.init(dict);
        }
        return profile;
    }

    /**
     * Update method for FIZZUserProfileImpl.
     *
     * @param dict the JSONObject that will be used to update the user profile
     */
    public void updateWithDict(JSONObject dict) {
        try {
            this.mUserId = FIZZUtil.parseKey(mClassName, dict, "id", String.class);
            this.mUpdated = FIZZUtil.parseKey(mClassName, dict, "updated", String.class);
            this.mNick = FIZZUtil.parseKey(mClassName, dict, "nick", String.class);
            // The server key "status" holds the mood, and toJson writes it back under "status".
            this.mUserMood = FIZZUtil.parseKey(mClassName, dict, "status", String.class);
            // If a boolean key throws, the later fields, including the avatar preset, keep their
            // previous values.
            this.mIsAnonymous = FIZZUtil.parseKey(mClassName, dict, "isAnonymous", boolean.class);
            this.mIsPrivileged = FIZZUtil.parseKey(mClassName, dict, "isPrivileged", boolean.class);
            // The avatar is passed as a preset name
            mAvatarPreset = FIZZUtil.parseKey(mClassName, dict, "avatar", String.class);
            // If app meta is null, mAvatar keeps its previous value even when the preset changed.
            FIZZAppMetaImpl appMetaImpl = (FIZZAppMetaImpl) getFizzManager().getAppMeta();
            if (appMetaImpl != null) {
                mAvatar = appMetaImpl.getAvatarFromPreset(mAvatarPreset);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * update model with specific model
     *
     * @param profile profile that is being used to populate the model
     */
    public void updateWithModel(FIZZUserProfileImpl profile) {
        // A null profile throws inside this try and is only logged, leaving this model unchanged.
        try {
            this.mUserId = profile.getUserId();
            this.mUpdated = profile.getUpdated();
            // Reading through the source's getter first resolves its avatar from its preset.
            // mAvatarPreset itself is not copied.
            this.mAvatar = profile.getAvatar();
            this.mNick = profile.getUserNick();
            this.mUserMood = profile.getUserMood();
            this.mIsAnonymous = profile.isAnonymous();
            this.mIsPrivileged = profile.isPrivileged();
            this.mFetchedTimestamp = profile.getFetchedTimestamp();
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Builds a JSON representation of the user profile.
     *
     * @return Returns a JSONObject containing a JSON representation of the data contained in the Model
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so null fields are left out of
            // the JSON.
            jsonObject.put("id", this.mUserId);
            jsonObject.put("updated", this.mUpdated);
            if (this.mAvatar != null) {
                // The avatar is written as its preset name, matching how "avatar" is parsed. The
                // key is omitted when mAvatar is null, and a non-FIZZAvatarInfoImpl avatar throws
                // ClassCastException, which this catch does not handle.
                jsonObject.put("avatar", ((FIZZAvatarInfoImpl) this.mAvatar).getAvatarPreset());
            }
            jsonObject.put("nick", this.mNick);
            jsonObject.put("status", this.mUserMood);
            jsonObject.put("isAnonymous", this.mIsAnonymous);
            jsonObject.put("isPrivileged", this.mIsPrivileged);
        } catch (JSONException e) {
            FIZZLog.e(e);
        }
        return jsonObject;
    }
}
