/*
 * Converts a batched action-history event into two levels of JSON. The outer object has status,
 * error and warning fields and an actions array of per-room history entries. Each entry has its
 * own status and error fields, the room id, the fetchNew flag, the last fetched action id, and an
 * actions array built by FIZZProtobufOnActionHelper. Each level catches and logs its own failures,
 * so a bad entry gives a partial object instead of stopping the whole event.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchBatchedActionHistory;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufOnFetchBatchedActionHistoryHelper extends FIZZProtobufBaseHelper {

    //OnFetchBatchedActionHistory
    public static final String ACTION_HISTORY_PARAMS_KEY = "actions";

    //OnActionHistoryParams
    public static final String ROOM_ID_KEY = "roomId";
    public static final String FETCH_NEW_KEY = "fetchNew";
    public static final String LAST_FETCH_ACTION_ID_KEY = "lastFetchedActionId";
    /**
     * ACTION_HISTORY_PARAMS_KEY and ACTIONS_KEY both hold actions. The first names the outer array
     * of room entries, and the second names the action list inside each entry.
     */
    public static final String ACTIONS_KEY = "actions";

    /**
     * The outer fields are written first and the entry array last. A failure is logged and the
     * fields written so far are returned. Because the array builder catches internally, a failing
     * entry does not drop the outer fields.
     */
    public static JSONObject convertOnFetchBatchedActionHistoryEventToJson(FIZZPOnFetchBatchedActionHistory.FIZZOnFetchBatchedActionHistoryP onFetchBatchedActionHistoryParamsP) {
        JSONObject fetchedActionHistoryEventJson = new JSONObject();

        try {
            //for BaseAckRequest
            fetchedActionHistoryEventJson.put(STATUS_KEY, onFetchBatchedActionHistoryParamsP.status);
            fetchedActionHistoryEventJson.put(ERROR_CODE_KEY, onFetchBatchedActionHistoryParamsP.errorCode);
            fetchedActionHistoryEventJson.put(ERROR_MESSAGE_KEY, onFetchBatchedActionHistoryParamsP.errorMsg);
            fetchedActionHistoryEventJson.put(WARNINGS_KEY, convertWarningsToJson(onFetchBatchedActionHistoryParamsP.warning));
            fetchedActionHistoryEventJson.put(ACTION_HISTORY_PARAMS_KEY, convertOnActionHistoryParamsListToJson(onFetchBatchedActionHistoryParamsP.actions));

        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fetchedActionHistoryEventJson;
    }

    /**
     * A null input array is logged and returns an empty array. Entries catch their own failures,
     * so each one is added even if it is only partly filled.
     */
    private static JSONArray convertOnActionHistoryParamsListToJson(FIZZPOnFetchBatchedActionHistory.FIZZOnActionHistoryParamsP[] actionHistoryParamsPS) {
        JSONArray joinedActionHistoryParamsArray = new JSONArray();

        try {
            for (int i = 0; i < actionHistoryParamsPS.length; i++) {
                JSONObject onActionHistoryParamsObj = convertOnActionHistoryParamsToJson(actionHistoryParamsPS[i]);
                joinedActionHistoryParamsArray.put(onActionHistoryParamsObj);
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return joinedActionHistoryParamsArray;
    }

    /**
     * No warnings key is written for entries. lastFetchedActionId is written without the
     * getStringValue filter that the fetch-action-history helper applies. The actions list is
     * written last, so a failure there still keeps every scalar field.
     */
    private static JSONObject convertOnActionHistoryParamsToJson(FIZZPOnFetchBatchedActionHistory.FIZZOnActionHistoryParamsP onActionHistoryParamsP) {
        JSONObject onActionHistoryParamsObj = new JSONObject();

        try {
            //for BaseEventResponse
            onActionHistoryParamsObj.put(STATUS_KEY, onActionHistoryParamsP.status);
            onActionHistoryParamsObj.put(ERROR_CODE_KEY, onActionHistoryParamsP.errorCode);
            onActionHistoryParamsObj.put(ERROR_MESSAGE_KEY, onActionHistoryParamsP.errorMsg);

            //for onFetchedActionHistoryEvent
            onActionHistoryParamsObj.put(ROOM_ID_KEY, onActionHistoryParamsP.roomId);
            onActionHistoryParamsObj.put(FETCH_NEW_KEY, onActionHistoryParamsP.fetchNew);
            onActionHistoryParamsObj.put(LAST_FETCH_ACTION_ID_KEY, onActionHistoryParamsP.lastFetchedActionId);
            onActionHistoryParamsObj.put(ACTIONS_KEY, FIZZProtobufOnActionHelper.convertOnActionListAckToJson(onActionHistoryParamsP.actions));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return onActionHistoryParamsObj;
    }
}
