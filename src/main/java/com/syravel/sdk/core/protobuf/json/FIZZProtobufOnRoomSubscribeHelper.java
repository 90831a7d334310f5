/*
 * Converts a room-subscribe event into a JSONObject with status, errorCode, errorMsg, the
 * inherited warnings conversion and the subscribed room id under roomID; any exception from put
 * propagates to the caller.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnRoomSubscribe;

import org.json.JSONObject;

public class FIZZProtobufOnRoomSubscribeHelper extends FIZZProtobufBaseHelper
{
    public final static String SUBSCRIBED_ROOM_ID_KEY = "roomID";

    public static JSONObject convertOnRoomSubscribeEventToJson (FIZZPOnRoomSubscribe.FIZZOnRoomSubscribeP eventP) throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("status", eventP.status);
        jsonObject.put("errorCode", eventP.errorCode);
        jsonObject.put("errorMsg", eventP.errorMsg);
        jsonObject.put("warning", convertWarningsToJson(eventP.warning));
        jsonObject.put(SUBSCRIBED_ROOM_ID_KEY, eventP.roomId);

        return jsonObject;
    }
}
