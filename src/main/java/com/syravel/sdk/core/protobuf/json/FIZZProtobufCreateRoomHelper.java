package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.models.appmeta.FIZZAvatarInfoImpl;
import com.syravel.sdk.core.protobuf.nano.FIZZPCreateRoom;
import com.syravel.sdk.core.requests.createroom.FIZZCreateRoomRequestImpl;

import java.util.ArrayList;

import org.json.JSONObject;

public class FIZZProtobufCreateRoomHelper extends FIZZProtobufBaseHelper {

    /**
     * The privacy setting goes out as its value in text, the avatar as its preset name. A null
     * password, avatar or member list is left unset. The token is left for the caller to set.
     */
    public static FIZZPCreateRoom.FIZZCreateRoomRequestP convertJsonToRequest(FIZZCreateRoomRequestImpl createRoomRequest) {
        FIZZPCreateRoom.FIZZCreateRoomRequestP requestP = new FIZZPCreateRoom.FIZZCreateRoomRequestP();

        try {
            requestP.name = createRoomRequest.getRoomName();
            requestP.isPrivate = createRoomRequest.isPrivate();
            requestP.isOneXOne = createRoomRequest.isOneVOne();
            requestP.userLimit = createRoomRequest.getUserRoomLimit();
            requestP.settings = String.valueOf(createRoomRequest.getRoomSettings().getValue());

            if (createRoomRequest.getPassword() != null) {
                requestP.password = createRoomRequest.getPassword();
            }

            if (createRoomRequest.getAvatar() != null) {
                requestP.avatar = ((FIZZAvatarInfoImpl) createRoomRequest.getAvatar()).getAvatarPreset();
            }

            ArrayList members = createRoomRequest.getMemberList();
            if (members != null) {
                requestP.members = (String[]) members.toArray(new String[members.size()]);
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return requestP;
    }

    /**
     * The basic ack plus the new room's id under the key FIZZCreateRoomRequestImpl reads. Put failures propagate to the caller.
     */
    public static JSONObject convertCreateRoomAckToJson(FIZZPCreateRoom.FIZZCreateRoomAckP createRoomAckP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        ackJsonObj.put(STATUS_KEY, createRoomAckP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, createRoomAckP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, createRoomAckP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(createRoomAckP.warning));
        ackJsonObj.put(FIZZCreateRoomRequestImpl.ROOM_ID_KEY, getStringValue(createRoomAckP.roomId));

        return ackJsonObj;
    }
}
