/*
 * Converts a fetch-room-meta-change-set acknowledgement into a JSON object with only status, error
 * message, error code and warnings.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMetaChangeSet;

import org.json.JSONObject;

public class FIZZProtobufFetchRoomMetaChangeSetHelper extends FIZZProtobufBaseHelper {

    //FetchRoomMetaChangeSet Response
    public static JSONObject convertFetchRoomMetaChangeSetAckToJson(FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetAckP fetchedAckP) throws Exception {
        JSONObject fetchJsonObj = new JSONObject();

        fetchJsonObj.put(STATUS_KEY, fetchedAckP.status);
        fetchJsonObj.put(ERROR_MESSAGE_KEY, fetchedAckP.errorMsg);
        fetchJsonObj.put(ERROR_CODE_KEY, fetchedAckP.errorCode);
        fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchedAckP.warning));

        return fetchJsonObj;
    }
}
