/*
 * Converts a join-request update in two directions: convertJsonToRequest builds the outgoing
 * protobuf request from a JSON dictionary, and convertUpdateJoinRoomRequestsAckToJson turns the
 * server's ack into a JSON object. The ack uses the status, error and warning keys inherited from
 * FIZZProtobufBaseHelper.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.models.room.FIZZPendingJoinRoomRequestInfoImpl;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateJoinRoomRequests;

import org.json.JSONObject;

public class FIZZProtobufUpdateJoinRoomRequestsHelper extends FIZZProtobufBaseHelper {

    /**
     * Reads the room id, the requesting user's id and the requested FIZZRoomUserStatus value under
     * the FIZZPendingJoinRoomRequestInfoImpl keys. Only keys that are present are copied. The
     * token is left for the caller to set.
     */
    public static FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomRequestP convertJsonToRequest(JSONObject requestDict) {
        FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomRequestP requestP = new FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomRequestP();

        // A single try covers all three reads. If one of them throws, the fields set before it
        // keep their values and the later ones keep the request's defaults.
        try {
            if (requestDict.has(FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY)) {
                requestP.roomId = requestDict.getString(FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY);
            }

            if (requestDict.has(FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY)) {
                requestP.userId = requestDict.getString(FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY);
            }

            if (requestDict.has(FIZZPendingJoinRoomRequestInfoImpl.STATUS_KEY)) {
                // The status is read as an int, so a value that is neither a number nor a numeric
                // string throws here and is logged.
                requestP.status = requestDict.getInt(FIZZPendingJoinRoomRequestInfoImpl.STATUS_KEY);
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return requestP;
    }

    //UpdateJoinRoomRequests Response
    public static JSONObject convertUpdateJoinRoomRequestsAckToJson(FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomAckP ackP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        // Every key is written, even when status is false or errorMsg is empty. A put failure is
        // not caught here; it reaches the caller through the declared throws.
        ackJsonObj.put(STATUS_KEY, ackP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, ackP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, ackP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(ackP.warning));

        return ackJsonObj;
    }
}
