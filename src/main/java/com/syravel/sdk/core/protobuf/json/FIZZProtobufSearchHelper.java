package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPSearch;
import com.syravel.sdk.core.requests.search.FIZZRoomSearchResultImpl;
import com.syravel.sdk.core.requests.search.FIZZSearchRequestImpl;
import com.syravel.sdk.core.requests.search.FIZZUserSearchResultImpl;

import org.json.JSONObject;

public class FIZZProtobufSearchHelper extends FIZZProtobufBaseHelper {

    /**
     * The cursor is the one the previous page's ack returned, "" for the first page. The token is
     * left for the caller to set.
     */
    public static FIZZPSearch.FIZZSearchRequestP convertJsonToRequest(FIZZSearchRequestImpl searchRequest) {
        FIZZPSearch.FIZZSearchRequestP requestP = new FIZZPSearch.FIZZSearchRequestP();

        try {
            requestP.query = searchRequest.getSearchText();
            requestP.type = searchRequest.getType().getValue();
            requestP.pageSize = searchRequest.getPageSize();
            requestP.cursor = searchRequest.getCursor();
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return requestP;
    }

    /**
     * The basic ack plus "rooms" (room meta objects of FIZZProtobufRoomMetaHelper), "users"
     * (profile objects of FIZZProtobufUserProfileHelper) and "cursor", the next page's cursor,
     * left out when there is no next page. Failures propagate to the caller.
     */
    public static JSONObject convertSearchAckToJson(FIZZPSearch.FIZZSearchAckP searchAckP) throws Exception {
        JSONObject ackJsonObj = new JSONObject();

        ackJsonObj.put(STATUS_KEY, searchAckP.status);
        ackJsonObj.put(ERROR_MESSAGE_KEY, searchAckP.errorMsg);
        ackJsonObj.put(ERROR_CODE_KEY, searchAckP.errorCode);
        ackJsonObj.put(WARNINGS_KEY, convertWarningsToJson(searchAckP.warning));
        ackJsonObj.put(FIZZRoomSearchResultImpl.ROOMS_KEY, FIZZProtobufRoomMetaHelper.convertRoomMetaListAckToJson(searchAckP.rooms));
        ackJsonObj.put(FIZZUserSearchResultImpl.USERS_KEY, FIZZProtobufOnFetchUserProfileHelper.convertUserProfileArrayToJson(searchAckP.users));
        ackJsonObj.put(FIZZSearchRequestImpl.CURSOR_KEY, getStringValue(searchAckP.cursor));

        return ackJsonObj;
    }
}
