/*
 * Converts a fetch-user-profiles acknowledgement to JSON that holds only its status and warnings.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchUserProfiles;

import org.json.JSONObject;

public class FIZZProtobufFetchUserProfileHelper extends FIZZProtobufBaseHelper {

    //FetchUserProfile Response

    public static JSONObject convertFetchUserProfileAckToJson(FIZZPFetchUserProfiles.FIZZFetchUserProfilesAckP fetchAckP) {
        JSONObject fetchJsonObj = new JSONObject();
        try {
            fetchJsonObj.put(STATUS_KEY, fetchAckP.status);
            fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchAckP.warning));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fetchJsonObj;
    }
}
