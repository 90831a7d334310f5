/*
 * Converts the join room request event to JSON. It also exposes the conversion of a pending join
 * request array, which the change set helper uses too.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.models.room.FIZZPendingJoinRoomRequestInfoImpl;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoomRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufOnJoinRoomRequestHelper extends FIZZProtobufBaseHelper {

    //OnJoinRoomRequest Event
    public static final String SOURCE_KEY = "source";
    public static final String REQUESTS_KEY = "requests";

    /**
     * Put failures propagate to the caller.
     */
    public static JSONObject convertOnJoinRoomRequestEventToJson(FIZZPOnJoinRoomRequest.FIZZOnJoinRoomRequestP onJoinRoomRequestP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, onJoinRoomRequestP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, onJoinRoomRequestP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, onJoinRoomRequestP.errorCode);
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(onJoinRoomRequestP.warning));
        // The source is copied as the protobuf holds it, with no mapping.
        eventJsonObj.put(SOURCE_KEY, onJoinRoomRequestP.source);
        eventJsonObj.put(REQUESTS_KEY, convertJoinRoomRequestsToJson(onJoinRoomRequestP.requests));

        return eventJsonObj;
    }

    /**
     * Each pending request becomes an object with the keys FIZZPendingJoinRoomRequestInfoImpl
     * reads, in input order. A null array throws.
     */
    public static JSONArray convertJoinRoomRequestsToJson(FIZZPOnJoinRoomRequest.FIZZJoinRoomRequestInfoP[] requestsP) throws Exception {
        JSONArray requests = new JSONArray();

        // Each protobuf entry gives one JSON object, so the output is as long as the input; an
        // empty array gives an empty JSON array.
        for (int i = 0; i < requestsP.length; i++) {
            JSONObject request = new JSONObject();
            request.put(FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY, requestsP[i].roomId);
            request.put(FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY, requestsP[i].userId);
            // Written under the model's status key inside each request object, apart from the
            // status written at the event's top level.
            request.put(FIZZPendingJoinRoomRequestInfoImpl.STATUS_KEY, requestsP[i].status);
            requests.put(request);
        }

        return requests;
    }
}
