/*
 * Stores application metadata as rows of the "FIZZAppData" table and rebuilds it as nested JSON.
 * saveFizzAppMeta flattens the model into one row, storing the translation flag as 1 or 0 and the
 * avatar presets as a comma-joined string. getFizzAppMeta reads the first row only and rebuilds
 * app, user room and one-to-one room sections, splitting the comma strings back into arrays.
 * Saving does not clear earlier rows; deleteFizzAppMeta empties the table.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.appmeta.FIZZAvatarInfoImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZAppMetaDBHandler extends FIZZObject{
    /**
     * Instances come from create, which also calls init.
     */
    protected FIZZAppMetaDBHandler(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZAppMetaDBHandler create(int internalFizzId){
        FIZZAppMetaDBHandler retObj = new FIZZAppMetaDBHandler(internalFizzId);
        retObj.init();
        return retObj;
    }

    /**
     * The body is empty and does not call super.init.
     */
    @Override
    protected void init() {
    }

    public void saveFizzAppMeta(FIZZAppMetaImpl appMeta){
        FIZZContentValuePlatform contentValues = new FIZZContentValuePlatform();
        contentValues.put(FIZZAppMetaImpl.FIZZ_CDN_KEY,appMeta.getPublicCDN());
        contentValues.put(FIZZAppMetaImpl.FIZZ_TRANSLATION_ENABLED_KEY,(appMeta.isTranslationEnabled() ? 1 : 0));
        contentValues.put(FIZZAppMetaImpl.FIZZ_APP_NAME_KEY,appMeta.getAppName());
        contentValues.put(FIZZAppMetaImpl.FIZZ_APP_ID_KEY,appMeta.getAppId());
        contentValues.put(FIZZAppMetaImpl.FIZZ_DEV_META_KEY,appMeta.getDevMeta());
        contentValues.put(FIZZAppMetaImpl.FIZZ_AVATAR_URI_KEY,appMeta.getAvatarUri());
        // The model keeps only the user room's limit, not its enabled flag or permitted roles.
        contentValues.put(FIZZAppMetaImpl.FIZZ_USER_LIMIT_KEY,appMeta.getDefaultRoomUserLimit());

        // Avatar presets are stored as a comma-separated list
        String avatarPreset = "";
        // The list is null when no preset array was parsed; then nothing is stored.
        if (appMeta.getAvatars() != null) {
            // Each avatar is cast to FIZZAvatarInfoImpl, so any other IFIZZAvatarInfo
            // implementation in the list throws ClassCastException here.
            for (IFIZZAvatarInfo avatar : appMeta.getAvatars()){
                FIZZAvatarInfoImpl avatarInfoImpl = (FIZZAvatarInfoImpl) avatar;
                // A comma is added only once the string is non-empty: presets "p1", "p2", "p3"
                // give "p1,p2,p3".
                avatarPreset += avatarPreset.equalsIgnoreCase("") ? avatarInfoImpl.getAvatarPreset() : "," + avatarInfoImpl.getAvatarPreset();
            }
        }

        contentValues.put(FIZZAppMetaImpl.FIZZ_AVATAR_PRESET_KEY,avatarPreset);

        // This column is always written as an empty string, which getFizzAppMeta reads back as the
        // one-element array [""].
        contentValues.put(FIZZAppMetaImpl.FIZZ_PERMITTED_SETTINGS_KEY,"");
        getFizzManager().getDBManager().getFIZZDBHelper().insert(
                "FIZZAppData",
                contentValues,
                null
        );
    }

    public void deleteFizzAppMeta(){
        // Removes every row of the table.
        getFizzManager().getDBManager().getFIZZDBHelper().deleteAll("FIZZAppData");
    }

    /**
     * Returns an empty JSONObject when the table has no rows.
     */
    public JSONObject getFizzAppMeta(){
        JSONArray jsonArray = getFizzManager().getDBManager().getFIZZDBHelper().fetchAllRecords("FIZZAppData");
        JSONObject appMetaDict = new JSONObject();
        try{
            if(jsonArray.length() > 0){
                JSONObject vals = jsonArray.getJSONObject(0);
                JSONObject appDict = new JSONObject();
                // get throws JSONException for a missing column. The catch below logs it, and the
                // method returns only the sections added before the failure.
                appDict.put(FIZZAppMetaImpl.FIZZ_TRANSLATION_ENABLED_KEY, vals.get(FIZZAppMetaImpl.FIZZ_TRANSLATION_ENABLED_KEY));
                appDict.put(FIZZAppMetaImpl.FIZZ_APP_NAME_KEY, vals.get(FIZZAppMetaImpl.FIZZ_APP_NAME_KEY));
                appDict.put(FIZZAppMetaImpl.FIZZ_APP_ID_KEY, vals.get(FIZZAppMetaImpl.FIZZ_APP_ID_KEY));
                appDict.put(FIZZAppMetaImpl.FIZZ_DEV_META_KEY, vals.get(FIZZAppMetaImpl.FIZZ_DEV_META_KEY));
                appMetaDict.put(FIZZAppMetaImpl.FIZZ_APP_KEY, appDict);

                appMetaDict.put(FIZZAppMetaImpl.FIZZ_CDN_KEY, vals.get(FIZZAppMetaImpl.FIZZ_CDN_KEY));
                appMetaDict.put(FIZZAppMetaImpl.FIZZ_AVATAR_URI_KEY, vals.get(FIZZAppMetaImpl.FIZZ_AVATAR_URI_KEY));

                JSONArray avatarPresetJArr = new JSONArray();
                // This reverses the save format: "p1,p2" becomes ["p1","p2"], and an empty string
                // becomes [""].
                String avatarPreset = vals.getString(FIZZAppMetaImpl.FIZZ_AVATAR_PRESET_KEY);
                String[] listAvatarPreset = avatarPreset.split(",");
                for(String preset : listAvatarPreset){
                    avatarPresetJArr.put(preset);
                }
                appMetaDict.put(FIZZAppMetaImpl.FIZZ_AVATAR_PRESET_KEY, avatarPresetJArr);

                JSONObject userRoomDict = new JSONObject();
                userRoomDict.put(FIZZAppMetaImpl.FIZZ_IS_ENABLED_KEY, vals.get(FIZZAppMetaImpl.FIZZ_IS_ENABLED_KEY));
                userRoomDict.put(FIZZAppMetaImpl.FIZZ_USER_LIMIT_KEY, vals.get(FIZZAppMetaImpl.FIZZ_USER_LIMIT_KEY));
                userRoomDict.put(FIZZAppMetaImpl.FIZZ_PERMITTED_ROLES_KEY, vals.get(FIZZAppMetaImpl.FIZZ_PERMITTED_ROLES_KEY));

                JSONArray permittedRoomSettings = new JSONArray();
                String strPermittedRoomSettings = vals.getString(FIZZAppMetaImpl.FIZZ_PERMITTED_SETTINGS_KEY);
                String[] listPermittedRoomSettings = strPermittedRoomSettings.split(",");
                for(String permittedRoomSetting : listPermittedRoomSettings){
                    permittedRoomSettings.put(permittedRoomSetting);
                }
                userRoomDict.put(FIZZAppMetaImpl.FIZZ_PERMITTED_SETTINGS_KEY, permittedRoomSettings);

                appMetaDict.put(FIZZAppMetaImpl.FIZZ_USER_ROOM_KEY, userRoomDict);

                JSONObject oneXOneRoomDict = new JSONObject();
                // This reads the same column as the user room's enabled flag, so both sections
                // carry the same value.
                oneXOneRoomDict.put(FIZZAppMetaImpl.FIZZ_IS_ENABLED_KEY, vals.get(FIZZAppMetaImpl.FIZZ_IS_ENABLED_KEY));
                appMetaDict.put(FIZZAppMetaImpl.FIZZ_ONE_X_ONE_ROOM_KEY, oneXOneRoomDict);
            }
        }catch (Exception e){
            // A read failure is logged, not thrown.
            FIZZLog.e(e);
        }
        return appMetaDict;
    }
}
