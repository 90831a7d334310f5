/*
 * Builds the batched action history request from an action history request, with one protobuf page
 * request per room. It also converts the batched response back to JSON, carrying only the shared
 * status, error and warning keys.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.models.room.FIZZActionHistoryPageRequest;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchActionHistory;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchBatchedActionHistory;
import com.syravel.sdk.core.requests.fetchactionhistory.IFIZZFetchActionHistoryRequest;

import java.util.List;

import org.json.JSONObject;

public class FIZZProtobufFetchBatchedActionHistoryHelper extends FIZZProtobufBaseHelper {

    /**
     * One entry per room page request, each carrying the request's page size. Sets the token
     * itself. A null last fetched action id (a room with no actions yet) is sent as "".
     */
    public static FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryRequestP convertHistoryRequestToProtoRequest(IFIZZFetchActionHistoryRequest historyRequest, String token) {
        FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryRequestP requestP = new FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryRequestP();
        // Set before the try block, so the token is present even when the page requests fail to
        // convert.
        requestP.token = token;

        try {
            List<FIZZActionHistoryPageRequest> pageRequests = historyRequest.getActionHistoryRequests();
            // A null page request list throws here; the exception is caught and logged, and
            // requests stays unset.
            FIZZPFetchActionHistory.FIZZFetchActionHistoryRequestP[] requestsP = new FIZZPFetchActionHistory.FIZZFetchActionHistoryRequestP[pageRequests.size()];

            for (int i = 0; i < requestsP.length; i++) {
                FIZZActionHistoryPageRequest pageRequest = pageRequests.get(i);
                FIZZPFetchActionHistory.FIZZFetchActionHistoryRequestP pageRequestP = new FIZZPFetchActionHistory.FIZZFetchActionHistoryRequestP();
                pageRequestP.roomId = pageRequest.getRoomId();
                if (pageRequest.getLastFetchedActionId() != null) {
                    pageRequestP.lastFetchedActionId = pageRequest.getLastFetchedActionId();
                }
                pageRequestP.fetchNew = pageRequest.isFetchNew();
                // The page size comes from the outer request, so every room gets the same value: a
                // page size of 20 with three rooms gives three entries, each asking for 20.
                pageRequestP.pageSize = historyRequest.getPageSize();
                requestsP[i] = pageRequestP;
            }

            // Assigned only after the loop ends, so a failure on any entry drops the whole array
            // instead of sending a partial one.
            requestP.requests = requestsP;
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return requestP;
    }

    //FetchBatchedActionHistory Response
    public static JSONObject convertFetchBatchedActionHistoryAckToJson(FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryResponseP responseP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        ackJsonObj.put(STATUS_KEY, responseP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, responseP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, responseP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(responseP.warning));

        return ackJsonObj;
    }
}
