/*
 * Converts a fetch-relations change-set event into a flat JSON object. It holds the shared status,
 * error and warning fields, a lists array, a details array, two timestamps, the page index and the
 * last-page flag. The private list and detail converters have the same names as those in
 * FIZZProtobufFetchRelationshipHelper but emit different keys, so the two helpers' outputs do not
 * share a shape.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRelationsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPRelationships;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufOnFetchRelationsChangeSetHelper extends FIZZProtobufBaseHelper {

    //OnFetchRelationsChangeSetEvent
    public static final String LIST_META_TIMESTAMP_KEY = "lastListTimeStamp";
    /**
     * The timestamps are copied unchanged. pageIndex takes the message's index field, and isLast
     * takes its isLast field.
     */
    public static final String LIST_DETAILS_TIMESTAMP_KEY = "lastDetailsTimeStamp";
    public static final String PAGE_INDEX_KEY = "pageIndex";
    public static final String IS_LAST_PAGE_KEY = "isLast";

    //OnFetchRelationsChangeSetResponse
    public static final String RM_DETAILS_KEY = "details";
    /**
     * These keys match the lists and details keys of FIZZProtobufFetchRelationshipHelper. Here
     * they sit on the top object rather than under a relationships object.
     */
    public static final String RM_LISTS_KEY = "lists";

    /**
     * Nothing is caught at this level, so a null message or a null lists or details array
     * propagates. The per-element converters still log their own failures and return partial
     * objects.
     */
    public static JSONObject convertOnFetchRelationsChangeSetEventToJson(FIZZPOnFetchRelationsChangeSet.FIZZOnFetchRelationsChangeSetP onFetchRelationsChangeSetP) throws Exception {
        JSONObject fetchJsonObj = new JSONObject();

        //for BaseAckRequest
        fetchJsonObj.put(STATUS_KEY, onFetchRelationsChangeSetP.status);
        fetchJsonObj.put(ERROR_CODE_KEY, onFetchRelationsChangeSetP.errorCode);
        fetchJsonObj.put(ERROR_MESSAGE_KEY, onFetchRelationsChangeSetP.errorMsg);
        fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(onFetchRelationsChangeSetP.warning));

        //for OnFetchRelationsChangeSetResponse
        fetchJsonObj.put(RM_LISTS_KEY, convertFizzRelationshipListAckToJson(onFetchRelationsChangeSetP.lists));
        fetchJsonObj.put(RM_DETAILS_KEY, convertFizzDetailListAckToJson(onFetchRelationsChangeSetP.details));
        fetchJsonObj.put(LIST_META_TIMESTAMP_KEY, onFetchRelationsChangeSetP.lastListTimeStamp);
        fetchJsonObj.put(LIST_DETAILS_TIMESTAMP_KEY, onFetchRelationsChangeSetP.lastDetailsTimeStamp);
        fetchJsonObj.put(PAGE_INDEX_KEY, onFetchRelationsChangeSetP.index);
        fetchJsonObj.put(IS_LAST_PAGE_KEY, onFetchRelationsChangeSetP.isLast);

        return fetchJsonObj;
    }

    /**
     * A zero-length array gives an empty JSONArray, and elements keep input order.
     */
    private static JSONArray convertFizzRelationshipListAckToJson(FIZZPRelationships.FIZZListP[] listP) {
        JSONArray fizzRelationshipAckArray = new JSONArray();

        for (int i = 0; i < listP.length; i++) {
            JSONObject fizzRelationshipAckObj = convertFizzListObjectActToJson(listP[i]);
            fizzRelationshipAckArray.put(fizzRelationshipAckObj);
        }

        return fizzRelationshipAckArray;
    }

    private static JSONArray convertFizzDetailListAckToJson(FIZZPRelationships.FIZZListDetailsP[] listDetailsP) {
        JSONArray fizzDetailAckArray = new JSONArray();

        for (int i = 0; i < listDetailsP.length; i++) {
            JSONObject fizzDetailAckObj = convertDetailListObjectActToJson(listDetailsP[i]);
            fizzDetailAckArray.put(fizzDetailAckObj);
        }

        return fizzDetailAckArray;
    }

    /**
     * Uses camelCase listId plus listOwner taken from appUserId, and writes no updated timestamp.
     * This differs from the list objects built by FIZZProtobufFetchRelationshipHelper.
     */
    private static JSONObject convertFizzListObjectActToJson(FIZZPRelationships.FIZZListP fizzListObjectP) {
        JSONObject fizzListObj = new JSONObject();
        try {
            fizzListObj.put("listOwner", fizzListObjectP.appUserId);
            fizzListObj.put("listId", fizzListObjectP.listId);
            fizzListObj.put("name", fizzListObjectP.name);
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fizzListObj;
    }

    /**
     * Detail entries expose appUserId2 as userId and carry no update time. The fetch-relationships
     * helper writes these as app_user_id2 and update instead.
     */
    private static JSONObject convertDetailListObjectActToJson(FIZZPRelationships.FIZZListDetailsP detailsP) {
        JSONObject fizzDetailListObj = new JSONObject();
        try {
            fizzDetailListObj.put("listId", detailsP.listId);
            fizzDetailListObj.put("userId", detailsP.appUserId2);
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fizzDetailListObj;
    }
}
