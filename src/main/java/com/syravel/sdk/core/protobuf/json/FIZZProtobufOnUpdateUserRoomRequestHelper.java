package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnUpdateUserRoomRequest;

import org.json.JSONObject;

public class FIZZProtobufOnUpdateUserRoomRequestHelper extends FIZZProtobufBaseHelper {

    //OnUpdateUserRoomRequest Event
    public static final String USER_IN_ROOM_KEY = "userInRoom";

    /**
     * "userInRoom" is one snake_case room object of FIZZProtobufRoomsHelper, left out when the
     * event has none. Put failures propagate to the caller.
     */
    public static JSONObject convertOnUpdateUserRoomRequestEventToJson(FIZZPOnUpdateUserRoomRequest.FIZZOnUpdateUserRoomRequestP requestP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, requestP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, requestP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, requestP.errorCode);
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(requestP.warning));

        if (requestP.userInRoom != null) {
            eventJsonObj.put(USER_IN_ROOM_KEY, FIZZProtobufRoomsHelper.convertRoomAckToJson(requestP.userInRoom));
        }

        return eventJsonObj;
    }
}
