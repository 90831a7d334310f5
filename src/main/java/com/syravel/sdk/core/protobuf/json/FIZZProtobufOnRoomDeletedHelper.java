/*
 * Converts the room deleted event to JSON: the shared ack fields plus the id of the deleted room.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnRoomDeleted;

import org.json.JSONObject;

public class FIZZProtobufOnRoomDeletedHelper extends FIZZProtobufBaseHelper {

    //OnRoomDeleted Event
    public static final String DELETED_ROOM_ID_KEY = "roomID";

    /**
     * Put failures propagate to the caller.
     */
    public static JSONObject convertOnRoomDeletedEventToJson(FIZZPOnRoomDeleted.FIZZOnRoomDeletedP roomDeletedP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, roomDeletedP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, roomDeletedP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, roomDeletedP.errorCode);
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(roomDeletedP.warning));
        // Copied without a check; it is the event's only field beyond the shared ack fields.
        eventJsonObj.put(DELETED_ROOM_ID_KEY, roomDeletedP.roomID);

        return eventJsonObj;
    }
}
