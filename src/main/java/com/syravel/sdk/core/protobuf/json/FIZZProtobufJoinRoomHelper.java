/*
 * Converts a join-room acknowledgement to JSON with status, error details, warnings and the user's
 * room entry built by FIZZProtobufRoomsHelper.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPJoinRoom;

import org.json.JSONObject;

public class FIZZProtobufJoinRoomHelper extends FIZZProtobufBaseHelper {

    //JoinRoom Response
    public static final String USER_IN_ROOM_KEY = "userInRoom";

    /**
     * Keys are written in this order: status, error message, error code, userInRoom, warnings. A
     * failure in the room conversion is logged and also leaves out the warnings, because the
     * remaining puts are skipped.
     */
    public static JSONObject convertJoinRoomAckToJson(FIZZPJoinRoom.FIZZJoinRoomAckP joinRoomAckP) {
        JSONObject joinRmJsonObj = new JSONObject();
        try {
            joinRmJsonObj.put(STATUS_KEY, joinRoomAckP.status);
            joinRmJsonObj.put(ERROR_MESSAGE_KEY, joinRoomAckP.errorMsg);
            joinRmJsonObj.put(ERROR_CODE_KEY, joinRoomAckP.errorCode);
            joinRmJsonObj.put(USER_IN_ROOM_KEY, FIZZProtobufRoomsHelper.convertRoomsAckToJson(joinRoomAckP.userInRoom));
            joinRmJsonObj.put(WARNINGS_KEY, convertWarningsToJson(joinRoomAckP.warning));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return joinRmJsonObj;
    }
}
