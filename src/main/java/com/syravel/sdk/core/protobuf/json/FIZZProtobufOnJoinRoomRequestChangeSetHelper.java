/*
 * Converts one page of the join room request change set event to JSON. The output holds the shared
 * ack fields, the pending requests converted by the join room request helper, and the page
 * markers.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoomRequestChangeSet;

import org.json.JSONObject;

public class FIZZProtobufOnJoinRoomRequestChangeSetHelper extends FIZZProtobufBaseHelper {

    //OnJoinRoomRequestChangeSet Event
    public static final String REQUESTS_KEY = "requests";
    public static final String MAX_TIMESTAMP_KEY = "maxTimeStamp";
    public static final String PAGE_INDEX_KEY = "pageIndex";
    public static final String IS_LAST_PAGE_KEY = "isLast";

    /**
     * One page of the change set. The protobuf field index is written as "pageIndex". Failures,
     * including a null requests array, propagate to the caller.
     */
    public static JSONObject convertOnJoinRoomRequestChangeSetEventToJson(FIZZPOnJoinRoomRequestChangeSet.FIZZOnJoinRoomRequestChangeSetP changeSetP) throws Exception {
        JSONObject eventJsonObj = new JSONObject();

        eventJsonObj.put(STATUS_KEY, changeSetP.status);
        eventJsonObj.put(ERROR_MESSAGE_KEY, changeSetP.errorMsg);
        eventJsonObj.put(ERROR_CODE_KEY, changeSetP.errorCode);
        eventJsonObj.put(WARNINGS_KEY, convertWarningsToJson(changeSetP.warning));
        // Shares the "requests" key string and the per-request object layout with the single join
        // room request event, so both can be read the same way.
        eventJsonObj.put(REQUESTS_KEY, FIZZProtobufOnJoinRoomRequestHelper.convertJoinRoomRequestsToJson(changeSetP.requests));
        // The maxTimeStamp, pageIndex and isLast markers are copied from the event without checks.
        eventJsonObj.put(MAX_TIMESTAMP_KEY, changeSetP.maxTimeStamp);
        eventJsonObj.put(PAGE_INDEX_KEY, changeSetP.index);
        eventJsonObj.put(IS_LAST_PAGE_KEY, changeSetP.isLast);

        return eventJsonObj;
    }
}
