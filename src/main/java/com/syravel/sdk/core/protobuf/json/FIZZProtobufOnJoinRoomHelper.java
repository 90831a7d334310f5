package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoom;

import org.json.JSONObject;

public class FIZZProtobufOnJoinRoomHelper extends FIZZProtobufBaseHelper {

    //OnJoinRoom Event
    public static final String ROOM_KEY = "room";
    public static final String INVITED_BY_KEY = "invitedBy";

    /**
     * "room" is the snake_case room object of FIZZProtobufRoomsHelper. "invitedBy" is the
     * inviter's profile (FIZZProtobufUserProfileHelper keys) and is left out when absent, as is a
     * missing room. Put failures propagate to the caller.
     */
    public static JSONObject convertOnJoinRoomEventToJson(FIZZPOnJoinRoom.FIZZOnJoinRoomP onJoinRoomP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, onJoinRoomP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, onJoinRoomP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, onJoinRoomP.errorCode);
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(onJoinRoomP.warning));

        if (onJoinRoomP.room != null) {
            eventJsonObj.put(ROOM_KEY, FIZZProtobufRoomsHelper.convertRoomAckToJson(onJoinRoomP.room));
        }

        if (onJoinRoomP.invitedBy != null) {
            eventJsonObj.put(INVITED_BY_KEY, FIZZProtobufUserProfileHelper.convertUserProfileAckToJson(onJoinRoomP.invitedBy));
        }

        return eventJsonObj;
    }
}
