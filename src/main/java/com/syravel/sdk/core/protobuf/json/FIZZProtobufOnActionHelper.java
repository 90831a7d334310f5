/*
 * Converts action messages into JSON objects, either singly or as arrays. The action-history
 * helpers reuse the array form for their actions fields.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnAction;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufOnActionHelper extends FIZZProtobufBaseHelper {

    /**
     * Keeps input order. Each element catches its own errors, so a bad action still adds a partly
     * filled object. A null array throws NullPointerException to the caller.
     */
    public static JSONArray convertOnActionListAckToJson(FIZZPOnAction.FIZZOnActionRequestP[] onActionRequestPS) {
        JSONArray onActionAckArray = new JSONArray();
        for (int i = 0; i < onActionRequestPS.length; i++) {
            JSONObject onActionObj = convertOnActionObjectAckToJson(onActionRequestPS[i]);
            onActionAckArray.put(onActionObj);
        }

        return onActionAckArray;
    }

    /**
     * Keys here are literals rather than constants. The timestamp goes through getStringValue, so
     * an empty one is left out. Each action carries its own warnings array, and extensions are
     * built by FIZZProtobufRoomExtensionHelper.
     */
    public static JSONObject convertOnActionObjectAckToJson(FIZZPOnAction.FIZZOnActionRequestP onActionRequestP) {
        JSONObject onActionObj = new JSONObject();

        try {
            onActionObj.put("roomID", onActionRequestP.roomID);
            onActionObj.put("nick", onActionRequestP.nick);
            onActionObj.put("timestamp", getStringValue(onActionRequestP.timestamp));
            onActionObj.put("id", onActionRequestP.id);
            onActionObj.put("fizz_user_id", onActionRequestP.fizzUserId);
            onActionObj.put("extensions", FIZZProtobufRoomExtensionHelper.convertRoomExtensionsAckToJsonArray(onActionRequestP.extensions));
            onActionObj.put(FIZZProtobufBaseHelper.WARNINGS_KEY, convertWarningsToJson(onActionRequestP.warning));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return onActionObj;
    }
}
