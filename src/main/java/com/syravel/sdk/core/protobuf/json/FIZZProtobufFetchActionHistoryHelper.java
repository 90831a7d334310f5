/*
 * Turns a fetch-action-history response message into a JSON object. The object carries the shared
 * status, error and warning fields plus the last fetched action id and the action list, and each
 * action is converted by FIZZProtobufOnActionHelper.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchActionHistory;
import com.syravel.sdk.core.requests.fetchactionhistory.FIZZFetchActionHistoryRequestImpl;

import org.json.JSONObject;

public class FIZZProtobufFetchActionHistoryHelper extends FIZZProtobufBaseHelper {

    //FetchActionHistory Response
    public static final String FAHR_LAST_FETCHED_ACTION_ID_KEY = "lastFetchedActionId";
    public static final String FAHR_ACTIONS_KEY = "actions";

    /**
     * Fields are written in this order: status, error message, error code, last id, actions,
     * warnings. If any step throws, the exception is logged and the returned object holds only the
     * fields written before it. So a failure in the actions list also drops the warnings.
     */
    public static JSONObject convertFetchActionHistoryAckToJson(FIZZPFetchActionHistory.FIZZFetchActionHistoryResponseP fetchActionHistoryAckP) {
        JSONObject fetchJsonObj = new JSONObject();
        try {
            fetchJsonObj.put(STATUS_KEY, fetchActionHistoryAckP.status);
            fetchJsonObj.put(ERROR_MESSAGE_KEY, fetchActionHistoryAckP.errorMsg);
            fetchJsonObj.put(ERROR_CODE_KEY, fetchActionHistoryAckP.errorCode);
            // The id goes through getStringValue, so an empty or null id becomes null and the key
            // is removed. Consumers then see lastFetchedActionId as absent.
            fetchJsonObj.put(FAHR_LAST_FETCHED_ACTION_ID_KEY, getStringValue(fetchActionHistoryAckP.lastFetchedActionId));
            fetchJsonObj.put(FAHR_ACTIONS_KEY, FIZZProtobufOnActionHelper.convertOnActionListAckToJson(fetchActionHistoryAckP.actions));
            fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchActionHistoryAckP.warning));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fetchJsonObj;
    }

    public static FIZZPFetchActionHistory.FIZZFetchActionHistoryRequestP convertJsonToRequest(FIZZFetchActionHistoryRequestImpl historyRequest) {
        return new FIZZPFetchActionHistory.FIZZFetchActionHistoryRequestP();
    }
}
