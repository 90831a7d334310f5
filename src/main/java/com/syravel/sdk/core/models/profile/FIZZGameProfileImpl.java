/*
 * Builds an application profile from a JSON object, taking its id and name from the object while
 * setting the online and capability flags to fixed values. create returns null for a null object.
 * Otherwise it constructs the model with the internal id and runs init, which calls the base init
 * before updateWithDict.
 */
package com.syravel.sdk.core.models.profile;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class FIZZGameProfileImpl extends FIZZObject implements IFIZZGameProfile {

    /**
     * These JSON keys are read by updateWithDict; the Gson names on the fields below ("appId",
     * "appName") are separate.
     */
    private static String FGP_APP_ID_KEY = "app_id";
    private static String FGP_APP_NAME_KEY = "app_name";
    @SerializedName("appName")
    private String mAppName; //Name of the Application
    @SerializedName("appId")
    private String mAppId; //Id of the Application
    @SerializedName("isOnline")
    private boolean mIsOnline; //Define if the Application is in "online" mode
    @SerializedName("canCreateUserRooms")
    private boolean mCanCreateUserRooms; //Define if the Application can create user based rooms
    @SerializedName("canCreatePrivateChats")
    private boolean mCanCreatePrivateChats; //Define if the Application can create private Chats

    private FIZZGameProfileImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Getters
     */
    @Override
    public String getAppName() {
        return mAppName;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public boolean isOnline() {
        return mIsOnline;
    }

    @Override
    public boolean canCreateUserRooms() {
        return mCanCreateUserRooms;
    }

    @Override
    public boolean canCreatePrivateChats() {
        return mCanCreatePrivateChats;
    }

    public static FIZZGameProfileImpl create(JSONObject dict, int internalFizzId) {
        FIZZGameProfileImpl profile = null;
        if (dict != null) {
            profile = new FIZZGameProfileImpl(internalFizzId);
            profile.init(dict);
        }
        return profile;
    }

    private void init(JSONObject dict) {
        super.init();

        updateWithDict(dict);
    }

    private void updateWithDict(JSONObject dict) {
        try {
            // If either parse throws, the flag assignments below are skipped, so
            // canCreateUserRooms and canCreatePrivateChats stay at the field default of false.
            mAppId = FIZZUtil.parseKey(mClassName, dict, FGP_APP_ID_KEY, String.class);
            mAppName = FIZZUtil.parseKey(mClassName, dict, FGP_APP_NAME_KEY, String.class);

            // The flags are not read from the JSON: after a successful parse, online is always
            // false and both creation permissions are always true.
            mIsOnline = false;

            mCanCreateUserRooms = true;
            mCanCreatePrivateChats = true;
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
