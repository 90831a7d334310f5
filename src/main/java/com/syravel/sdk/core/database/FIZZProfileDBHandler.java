/*
 * Reads and writes user profiles in the FIZZUserProfile table, keyed by the id column. Save and
 * update flatten a FIZZUserProfileImpl into column values and store its two boolean flags as 1 or
 * 0. getUserProfiles reads rows back for a list of ids and turns those columns back into JSON
 * booleans, so callers get the same types they wrote. The database helper is looked up through the
 * manager on each call.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.profile.FIZZUserProfileImpl;
import com.syravel.sdk.platform.FIZZContentValuePlatform;
import com.syravel.sdk.platform.FIZZDBHelperPlatform;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProfileDBHandler extends FIZZObject {

    protected FIZZProfileDBHandler(int fizzId) {
        super(fizzId);
    }

    public static FIZZProfileDBHandler create(int internalFizzId) {
        // Every handler is built through create, so init always runs, even though it does nothing
        // here.
        FIZZProfileDBHandler handler = new FIZZProfileDBHandler(internalFizzId);
        handler.init();
        return handler;
    }

    @Override
    protected void init() {

    }

    public void saveUserProfile(FIZZUserProfileImpl fizzUserProfile) {
        final FIZZContentValuePlatform contentValues = new FIZZContentValuePlatform();
        // Only the insert writes the id column. Update uses the id just to find the row.
        contentValues.put("id", fizzUserProfile.getUserId());
        // The flags are stored as integers: true becomes 1 and false becomes 0. getUserProfiles
        // reverses this.
        contentValues.put("isAnonymous", Integer.valueOf(fizzUserProfile.isAnonymous() ? 1 : 0));
        contentValues.put("isPrivileged", Integer.valueOf(fizzUserProfile.isPrivileged() ? 1 : 0));
        contentValues.put("updated", fizzUserProfile.getUpdated());
        contentValues.put("nick", fizzUserProfile.getUserNick());
        contentValues.put("status", fizzUserProfile.getUserMood());
        contentValues.put("avatar", fizzUserProfile.getAvatarPreset());
        FIZZDBHelperPlatform dbHelper = getFizzManager().getDBManager().getFIZZDBHelper();
        dbHelper.insert("FIZZUserProfile", contentValues, null);
    }

    public void updateUserProfile(FIZZUserProfileImpl fizzUserProfile) {
        final FIZZContentValuePlatform contentValues = new FIZZContentValuePlatform();
        // The same columns as the insert, except id, which stays fixed and only picks the row to
        // change.
        contentValues.put("isPrivileged", Integer.valueOf(fizzUserProfile.isPrivileged() ? 1 : 0));
        contentValues.put("isAnonymous", Integer.valueOf(fizzUserProfile.isAnonymous() ? 1 : 0));
        contentValues.put("updated", fizzUserProfile.getUpdated());
        contentValues.put("nick", fizzUserProfile.getUserNick());
        contentValues.put("status", fizzUserProfile.getUserMood());
        contentValues.put("avatar", fizzUserProfile.getAvatarPreset());
        String[] attributesKeys = {"id"};
        String[] attributesValues = {fizzUserProfile.getUserId()};
        FIZZDBHelperPlatform dbHelper = getFizzManager().getDBManager().getFIZZDBHelper();
        dbHelper.update("FIZZUserProfile", attributesKeys, attributesValues, contentValues, null);
    }

    public void deleteUserProfile(FIZZUserProfileImpl fizzUserProfile) {
        FIZZDBHelperPlatform dbHelper = getFizzManager().getDBManager().getFIZZDBHelper();
        // Uses the helper's single key and value form of delete, matching on id.
        dbHelper.delete("FIZZUserProfile", "id", fizzUserProfile.getUserId());
    }

    public void deleteAllFizzProfiles() {
        FIZZDBHelperPlatform dbHelper = getFizzManager().getDBManager().getFIZZDBHelper();
        dbHelper.deleteAll("FIZZUserProfile");
    }

    public JSONArray getUserProfiles(List<String> userIds) {
        JSONArray jsonArrayUserProfiles = null;
        FIZZDBHelperPlatform dbHelper = getFizzManager().getDBManager().getFIZZDBHelper();
        // The ids go to the helper as an array for one fetch. userIds must not be null, because
        // toArray runs outside the try block.
        jsonArrayUserProfiles = dbHelper.fetchAllRecords("FIZZUserProfile",
                                                         "id",
                                                         userIds.toArray(new String[userIds.size()]));
        try {
            // Each record's integer flags become booleans. Example: isAnonymous 1 and isPrivileged
            // 0 become true and false. Any value other than 1 becomes false.
            for (int i = 0; i < jsonArrayUserProfiles.length(); i++) {
                JSONObject currentUserProfile = jsonArrayUserProfiles.getJSONObject(i);
                int isAnonymous = FIZZUtil.parseKey(mClassName, currentUserProfile, "isAnonymous", int.class).intValue();
                currentUserProfile.remove("isAnonymous");
                currentUserProfile.put("isAnonymous", isAnonymous == 1);
                int isPrivileged = FIZZUtil.parseKey(mClassName, currentUserProfile, "isPrivileged", int.class).intValue();
                currentUserProfile.remove("isPrivileged");
                currentUserProfile.put("isPrivileged", isPrivileged == 1);
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return jsonArrayUserProfiles;
    }

}
