/*
 * Converts a fetch-join-room acknowledgement to JSON that carries only its status and warnings.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchJoinRoomRequests;

import org.json.JSONObject;

public class FIZZProtobufFetchJoinRoomHelper extends FIZZProtobufBaseHelper {
    //FetchJoinRoom Response
    public static JSONObject convertFetchJoinRoomAckToJson(FIZZPFetchJoinRoomRequests.FIZZFetchJoinRoomAckP fetchJoinRoomAckP) {
        JSONObject fetchJsonObj = new JSONObject();
        try {
            fetchJsonObj.put(STATUS_KEY, fetchJoinRoomAckP.status);
            fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchJoinRoomAckP.warning));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fetchJsonObj;
    }
}
