/*
 * Builds application metadata from a server JSON dictionary. Top-level keys give the CDN host, the
 * avatar path, the avatar preset names and two timestamps, while nested "app" and "userRoom"
 * objects give the app settings and the default room user limit. create returns null for a null
 * dictionary; otherwise it runs init and then updateWithDict. updateWithDict overwrites only the
 * fields whose keys are present, so it can be called again with partial dictionaries. Avatar
 * presets become avatar info objects kept in a map keyed by preset, and getAvatars returns a list
 * rebuilt from that map.
 */
package com.syravel.sdk.core.models.appmeta;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FIZZAppMetaImpl extends FIZZObject implements IFIZZAppMeta {

    /**
     * JSON keys read by updateWithDict; translation, name, id, devMeta and defaultNick are looked
     * up inside the "app" object and userLimit inside "userRoom", not at the top level.
     */
    public static String FIZZ_CDN_KEY = "publicCDN";
    public static String FIZZ_APP_KEY = "app";
    public static String FIZZ_TRANSLATION_ENABLED_KEY = "isTranslationEnabled";
    public static String FIZZ_APP_NAME_KEY = "name";
    public static String FIZZ_APP_ID_KEY = "id";
    public static String FIZZ_DEFAULT_NICK_KEY = "defaultNick";
    public static String FIZZ_AVATAR_URI_KEY = "avatarUri";
    public static String FIZZ_AVATAR_PRESET_KEY = "avatarPreset";
    public static String FIZZ_USER_ROOM_KEY = "userRoom";
    public static String FIZZ_IS_ENABLED_KEY = "isEnabled";
    public static String FIZZ_USER_LIMIT_KEY = "userLimit";
    public static String FIZZ_PERMITTED_ROLES_KEY = "permittedUserRoles";
    public static String FIZZ_PERMITTED_SETTINGS_KEY = "permittedRoomSettings";
    public static String FIZZ_ONE_X_ONE_ROOM_KEY = "oneXOneRoom";
    public static String FIZZ_DEV_META_KEY = "devMeta";
    public static String FIZZ_UPDATED_TIMESTAMP_KEY = "updated";
    public static String FIZZ_SERVER_TIMESTAMP_KEY = "serverTimestamp";

    //serializable vars
    @SerializedName("publicCDN")
    private String mPublicCDN;

    @SerializedName("avatarUri")
    private String mAvatarUri;

    /**
     * Rebuilt from mAvatarsInfoMap values after each preset array, so its order follows HashMap
     * iteration, not the order of the JSON array; null until a preset array is parsed.
     */
    @SerializedName("avatars")
    private ArrayList<IFIZZAvatarInfo> mAvatarsInfoList;

    @SerializedName("isTranslationEnabled")
    private boolean mIsTranslationEnabled;

    /**
     * Gson names such as "appName" differ from the keys updateWithDict reads ("name"), so Gson
     * output and the server dictionary do not share a shape.
     */
    @SerializedName("appName")
    private String mAppName;

    @SerializedName("appId")
    private String mAppId;

    @SerializedName("defaultUserNick")
    private String mDefaultUserNick;

    @SerializedName("devMeta")
    private String mDevMeta;

    /**
     * Stays 0 until a "userRoom" object carrying "userLimit" has been parsed.
     */
    @SerializedName("roomUserLimit")
    private int mRoomUserLimit;

    //transient
    private transient String mUpdatedTimestamp;
    private transient long mServerTimestamp;
    /**
     * Survives across updateWithDict calls, so a preset seen again updates its existing avatar
     * object instead of creating a new one; entries are only added, never removed.
     */
    private transient Map<String, IFIZZAvatarInfo> mAvatarsInfoMap = new HashMap<>();

    @Override
    public String getAvatarUri() {
        return mAvatarUri;
    }

    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getDefaultUserNick() {
        return mDefaultUserNick;
    }

    @Override
    public boolean isTranslationEnabled() {
        return mIsTranslationEnabled;
    }

    /**
     * Returns the internal list itself, not a copy, and null before any preset array has been
     * parsed.
     */
    @Override
    public ArrayList<IFIZZAvatarInfo> getAvatars() {
        return mAvatarsInfoList;
    }

    @Override
    public int getDefaultRoomUserLimit() {
        return mRoomUserLimit;
    }

    @Override
    public String getPublicCDN() {
        return mPublicCDN;
    }

    @Override
    public String getDevMeta() {
        return mDevMeta;
    }

    public String getUpdatedTimestamp() {
        return mUpdatedTimestamp;
    }

    public long getServerTimestamp() {
        return mServerTimestamp;
    }

    public void setServerTimestamp(long serverTimestamp) {
        mServerTimestamp = serverTimestamp;
    }

    private FIZZAppMetaImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null, not an empty object, when dict is null, so callers must check the result.
     */
    public static FIZZAppMetaImpl create(JSONObject dict, int internalFizzId) {
        FIZZAppMetaImpl appMeta = null;
        if (dict != null) {
            appMeta = new FIZZAppMetaImpl(internalFizzId);
            appMeta.init(dict);
        }
        return appMeta;
    }

    private void init(JSONObject dict) {
        super.init();
        updateWithDict(dict);
    }

    /**
     * Any exception from parsing is logged and stops the remaining keys, while fields already
     * assigned keep their new values. publicCDN and avatarUri are read before avatarPreset, so
     * avatar URLs built in this same call use the fresh CDN and path.
     */
    public void updateWithDict(JSONObject dict) {
        try {
            if (dict.has(FIZZ_SERVER_TIMESTAMP_KEY)) {
                mServerTimestamp = FIZZUtil.parseKey(mClassName, dict, FIZZ_SERVER_TIMESTAMP_KEY, long.class);
            }

            if (dict.has(FIZZ_UPDATED_TIMESTAMP_KEY)) {
                mUpdatedTimestamp = FIZZUtil.parseKey(mClassName, dict, FIZZ_UPDATED_TIMESTAMP_KEY, String.class);
            }

            if (dict.has(FIZZ_CDN_KEY)) {
                mPublicCDN = FIZZUtil.parseKey(mClassName, dict, FIZZ_CDN_KEY, String.class);
            }

            if (dict.has(FIZZ_AVATAR_URI_KEY)) {
                mAvatarUri = FIZZUtil.parseKey(mClassName, dict, FIZZ_AVATAR_URI_KEY, String.class);
            }

            if (dict.has(FIZZ_AVATAR_PRESET_KEY)) {
                JSONArray avatars = FIZZUtil.parseKey(mClassName, dict, FIZZ_AVATAR_PRESET_KEY, JSONArray.class);
                makeAvatarInfoList(avatars);
            }

            if (dict.has(FIZZ_APP_KEY)) {
                // Keys inside "app" are read only when "app" itself is present, so a dictionary
                // without it leaves name, id, devMeta, nick and translation flag unchanged.
                JSONObject appDict = FIZZUtil.parseKey(mClassName, dict, FIZZ_APP_KEY, JSONObject.class);
                if (appDict.has(FIZZ_TRANSLATION_ENABLED_KEY)) {
                    mIsTranslationEnabled = FIZZUtil.parseKey(mClassName, appDict, FIZZ_TRANSLATION_ENABLED_KEY, boolean.class);
                }

                if (appDict.has(FIZZ_APP_NAME_KEY)) {
                    mAppName = FIZZUtil.parseKey(mClassName, appDict, FIZZ_APP_NAME_KEY, String.class);
                }

                if (appDict.has(FIZZ_APP_ID_KEY)) {
                    mAppId = FIZZUtil.parseKey(mClassName, appDict, FIZZ_APP_ID_KEY, String.class);
                }

                if (appDict.has(FIZZ_DEV_META_KEY)) {
                    mDevMeta = FIZZUtil.parseKey(mClassName, appDict, FIZZ_DEV_META_KEY, String.class);
                }

                if (appDict.has(FIZZ_DEFAULT_NICK_KEY)) {
                    mDefaultUserNick = FIZZUtil.parseKey(mClassName, appDict, FIZZ_DEFAULT_NICK_KEY, String.class);
                }
            }

            if (dict.has(FIZZ_USER_ROOM_KEY)) {
                JSONObject userRoomDict = FIZZUtil.parseKey(mClassName, dict, FIZZ_USER_ROOM_KEY, JSONObject.class);
                if (userRoomDict.has(FIZZ_USER_LIMIT_KEY)) {
                    mRoomUserLimit = FIZZUtil.parseKey(mClassName, userRoomDict, FIZZ_USER_LIMIT_KEY, int.class);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

    }

    /**
     * Plain concatenation with no separator added: CDN "host", avatarUri "/img/" and preset
     * "a1.png" give the scheme prefix followed by "host/img/a1.png", so the slashes must come from
     * the stored values.
     */
    String getAvatarUriFromPreset(String preset) {
        return "http://" + mPublicCDN + mAvatarUri + preset;
    }

    /**
     * For each preset string, an existing entry is refreshed through
     * FIZZAvatarInfoImpl.update(preset), which builds its URL from the manager's app meta; a new
     * entry is created with a URL from this object's fields. The cast is valid because this map
     * holds only objects made by FIZZAvatarInfoImpl.create.
     */
    private void makeAvatarInfoList(JSONArray avatars) throws JSONException {
        for (int i = 0; i < avatars.length(); i++) {
            String preset = avatars.getString(i);
            FIZZAvatarInfoImpl avatarInfoOld = (FIZZAvatarInfoImpl) mAvatarsInfoMap.get(preset);
            if (avatarInfoOld != null) {
                avatarInfoOld.update(preset);
            } else {
                IFIZZAvatarInfo avatarInfo = FIZZAvatarInfoImpl.create(preset, getAvatarUriFromPreset(preset), mInternalFizzId);
                mAvatarsInfoMap.put(preset, avatarInfo);
            }
        }
        // A new list is made on each call, so a list obtained earlier from getAvatars does not see
        // later additions.
        mAvatarsInfoList = new ArrayList<>(mAvatarsInfoMap.values());
    }

    /**
     * Linear scan that returns null when no avatar has this preset, or while the list is still
     * null because no preset array has been parsed.
     */
    public IFIZZAvatarInfo getAvatarFromPreset(String preset) {
        IFIZZAvatarInfo avatar = null;
        List<IFIZZAvatarInfo> avatarInfoList = getAvatars();
        if (avatarInfoList == null) {
            return null;
        }
        for (IFIZZAvatarInfo avatarInfo : avatarInfoList) {
            FIZZAvatarInfoImpl avatarInfoImpl = (FIZZAvatarInfoImpl) avatarInfo;
            if (avatarInfoImpl.getAvatarPreset().equals(preset)) {
                avatar = avatarInfo;
                break;
            }
        }

        return avatar;
    }

}
