/*
 * Builds the JSON reply for a user-profile fetch. Each profile is converted by
 * FIZZProtobufUserProfileHelper into an array under userProfiles, the filtered ids become a string
 * array under filteredIds, and warnings go through the inherited converter.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchUserProfiles;
import com.syravel.sdk.core.protobuf.nano.FIZZPUserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufOnFetchUserProfileHelper extends FIZZProtobufBaseHelper
{
    public final static String USER_PROFILES_KEY = "userProfiles";
    public final static String USER_FILTEREDIDS_KEY = "filteredIds";

    /**
     * Exceptions are logged, not thrown. Keys put before the failure stay, so a caller may receive
     * an object holding only some of the three keys.
     */
    public static JSONObject convertOnFetchUserProfileAckToJson (FIZZPOnFetchUserProfiles.FIZZOnFetchUserProfilesP userProfilesP)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put(USER_PROFILES_KEY, convertUserProfileArrayToJson(userProfilesP.userProfiles));
            jsonObject.put(USER_FILTEREDIDS_KEY, convertFilteredIDsToJson(userProfilesP.filteredIds));
            jsonObject.put("warning", convertWarningsToJson(userProfilesP.warning));
        }
        catch (Exception e)
        {
            FIZZLog.e(e);
        }

        return jsonObject;
    }

    /**
     * Keeps input order. The array must be non-null because its length is read directly, and
     * exceptions propagate.
     */
    public static JSONArray convertUserProfileArrayToJson (FIZZPUserProfile.FIZZUserProfileP [] userProfilesP) throws Exception
    {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < userProfilesP.length; i++)
        {
            JSONObject userProfileJSON = FIZZProtobufUserProfileHelper.convertUserProfileAckToJson(userProfilesP[i]);
            jsonArray.put(userProfileJSON);
        }

        return jsonArray;
    }

    private static JSONArray convertFilteredIDsToJson (String[] filteredIds)
    {
        JSONArray jsonArray = new JSONArray();

        // Null and empty inputs both give an empty array, so filteredIds is written as [] rather
        // than left out.
        if (filteredIds == null || filteredIds.length == 0)
            return jsonArray;

        for (int i = 0; i < filteredIds.length; i++)
        {
            jsonArray.put(filteredIds[i]);
        }

        return jsonArray;
    }

}
