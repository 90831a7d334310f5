/*
 * Converts a fetch-relations-change-set acknowledgement into a JSON object with only status, error
 * message, error code and warnings.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRelationsChangeSet;

import org.json.JSONObject;

public class FIZZProtobufFetchRelationsChangeSetHelper extends FIZZProtobufBaseHelper {

    //FetchRelationshipsChangeSet Response
    public static JSONObject convertFetchRelationsChangeSetAckToJson(FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetAckP fetchedAckP) throws Exception {
        JSONObject fetchJsonObj = new JSONObject();

        fetchJsonObj.put(STATUS_KEY, fetchedAckP.status);
        fetchJsonObj.put(ERROR_MESSAGE_KEY, fetchedAckP.errorMsg);
        fetchJsonObj.put(ERROR_CODE_KEY, fetchedAckP.errorCode);
        fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchedAckP.warning));

        return fetchJsonObj;
    }
}
