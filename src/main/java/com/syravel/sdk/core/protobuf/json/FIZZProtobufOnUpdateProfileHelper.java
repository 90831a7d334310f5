/*
 * Converts the profile update event to JSON: the shared ack fields plus the updated profile, built
 * by the user profile helper.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnUpdateProfile;

import org.json.JSONObject;

public class FIZZProtobufOnUpdateProfileHelper extends FIZZProtobufBaseHelper {

    //OnUpdateProfile Event
    public static final String USER_PROFILE_KEY = "userProfile";

    /**
     * The updated profile goes under "userProfile", left out when the event has none. Put
     * failures propagate to the caller.
     */
    public static JSONObject convertOnFetchProfileEventToJson(FIZZPOnUpdateProfile.FIZZOnUpdateProfileRequestP updateProfileP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, updateProfileP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, updateProfileP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, updateProfileP.errorCode);
        // Warnings go through the base helper's shared conversion.
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(updateProfileP.warning));

        // Uses the same "userProfile" string as the fetch profile ack, so both results carry the
        // profile under one key.
        if (updateProfileP.userProfile != null) {
            eventJsonObj.put(USER_PROFILE_KEY, FIZZProtobufUserProfileHelper.convertUserProfileAckToJson(updateProfileP.userProfile));
        }

        return eventJsonObj;
    }
}
