package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPFetchProfile;

import org.json.JSONObject;

public class FIZZProtobufFetchProfileHelper extends FIZZProtobufBaseHelper {

    //FetchProfile Response
    public static final String USER_PROFILE_KEY = "userProfile";

    /**
     * The basic ack plus the caller's own profile under "userProfile", left out when the ack has
     * none. Put failures propagate to the caller.
     */
    public static JSONObject convertFetchProfileAckToJson(FIZZPFetchProfile.FIZZFetchProfileAckP fetchProfileAckP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        ackJsonObj.put(STATUS_KEY, fetchProfileAckP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, fetchProfileAckP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, fetchProfileAckP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchProfileAckP.warning));

        if (fetchProfileAckP.userProfile != null) {
            ackJsonObj.put(USER_PROFILE_KEY, FIZZProtobufUserProfileHelper.convertUserProfileAckToJson(fetchProfileAckP.userProfile));
        }

        return ackJsonObj;
    }
}
