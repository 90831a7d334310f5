/*
 * Converts between JSON and the protobuf messages of the action call. A JSON action dictionary
 * becomes an action request, with each room extension handed to the room extension helper. An
 * action ack becomes a JSON object under the base helper's shared status, error and warning keys.
 * Both methods are static and keep no state.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPAction;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufActionHelper extends FIZZProtobufBaseHelper {

    //Action Request
    public static final String ROOM_ID_KEY = "roomID";
    public static final String NICK_KEY = "nick";
    public static final String EXTENSIONS_KEY = "extensions";

    /**
     * Reads an action dictionary {roomID, nick, extensions[]}. Each extension goes through
     * FIZZProtobufRoomExtensionHelper. The token is left for the caller to set. A failure is
     * logged and the fields read so far are kept.
     */
    public static FIZZPAction.FIZZActionRequestP convertJsonObjectToRequest(JSONObject actionDict) {
        FIZZPAction.FIZZActionRequestP requestP = new FIZZPAction.FIZZActionRequestP();

        try {
            if (actionDict.has(ROOM_ID_KEY)) {
                requestP.roomID = actionDict.getString(ROOM_ID_KEY);
            }

            if (actionDict.has(NICK_KEY)) {
                requestP.nick = actionDict.getString(NICK_KEY);
            }

            if (actionDict.has(EXTENSIONS_KEY)) {
                JSONArray extensions = actionDict.getJSONArray(EXTENSIONS_KEY);
                // The array is assigned to the request only after every element converts, so a
                // failure on any element leaves the request with no extensions rather than a
                // partial array.
                FIZZPRoomExtension.FIZZRoomExtensionP[] extensionsP = new FIZZPRoomExtension.FIZZRoomExtensionP[extensions.length()];

                for (int i = 0; i < extensions.length(); i++) {
                    extensionsP[i] = FIZZProtobufRoomExtensionHelper.convertJsonToRoomExtensionObject(extensions.getJSONObject(i));
                }

                requestP.extensions = extensionsP;
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return requestP;
    }

    //Action Response
    public static JSONObject convertActionAckToJson(FIZZPAction.FIZZActionAckP actionAckP) throws Exception {
        // Unlike the request side, there is no try block here, so any put failure reaches the
        // caller.
        JSONObject ackJsonObj = new JSONObject();

        ackJsonObj.put(STATUS_KEY, actionAckP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, actionAckP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, actionAckP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(actionAckP.warning));

        return ackJsonObj;
    }
}
