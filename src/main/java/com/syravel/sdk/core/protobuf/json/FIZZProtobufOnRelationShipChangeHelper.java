/*
 * Converts the relationship change event to JSON. The output holds the shared ack fields plus the
 * lists the user was added to and removed from, each built by the fetch relationship helper.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnRelationShipChange;

import org.json.JSONObject;

public class FIZZProtobufOnRelationShipChangeHelper extends FIZZProtobufBaseHelper {

    //OnRelationShipChange Event
    public static final String ADDED_TO_KEY = "addedTo";
    public static final String REMOVED_FROM_KEY = "removedFrom";

    /**
     * Both lists hold {"list_id", "app_user_id2", "update"} objects from
     * FIZZProtobufFetchRelationshipHelper. Failures propagate to the caller.
     */
    public static JSONObject convertOnRelationShipChangeEventToJson(FIZZPOnRelationShipChange.FIZZOnRelationShipChangeP changeP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, changeP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, changeP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, changeP.errorCode);
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(changeP.warning));
        // Both lists go through the same converter, so added and removed entries share one layout.
        // A failure in either list reaches the caller.
        eventJsonObj.put(ADDED_TO_KEY, FIZZProtobufFetchRelationshipHelper.convertFizzDetailListAckToJson(changeP.addedTo));
        eventJsonObj.put(REMOVED_FROM_KEY, FIZZProtobufFetchRelationshipHelper.convertFizzDetailListAckToJson(changeP.removedFrom));

        return eventJsonObj;
    }
}
