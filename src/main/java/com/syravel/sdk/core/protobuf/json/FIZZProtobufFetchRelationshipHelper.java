/*
 * Converts a fetch-relationships response into nested JSON. The top object holds status, warnings
 * and a relationships object, and that object holds a lists array and a details array built one
 * element at a time. Private per-element methods catch their own failures. The two public array
 * builders let failures rise to convertRelationshipInfoAckToJson, which logs them. The key
 * constants fix the names that consumers read.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRelationships;
import com.syravel.sdk.core.protobuf.nano.FIZZPRelationships;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufFetchRelationshipHelper extends FIZZProtobufBaseHelper {

    //FetchRelationship Response
    public static final String FR_RELATIONSHIPS_KEY = "relationships";
    /**
     * List entries carry their timestamp under updated, while detail entries use LD_UPDATE_KEY,
     * which is update. Readers must pick the key by entry type.
     */
    public static final String RM_LISTS_KEY = "lists";
    public static final String RM_DETAILS_KEY = "details";
    public static final String RL_UPDATED_TS_KEY = "updated";
    public static final String LD_UPDATE_KEY = "update";

    /**
     * RL_LIST_ID_KEY and LD_LIST_ID_KEY share the value list_id, so list and detail objects both
     * expose the id under the same name.
     */
    public static final String RL_LIST_ID_KEY = "list_id";
    public static final String RL_NAME_KEY = "name";
    public static final String LD_USER_KEY = "app_user_id2";
    public static final String LD_LIST_ID_KEY = "list_id";

    /**
     * Failures in the nested relationships conversion are caught inside
     * convertRelationshipInfoAckToJson. Only a null message or a failing put is logged at this
     * level, and the object keeps the fields written so far.
     */
    public static JSONObject convertFetchRelationshipAckToJson(FIZZPFetchRelationships.FIZZFetchRelationshipAckP fetchRelationshipAckP) {
        JSONObject fetchJsonObj = new JSONObject();
        try {
            fetchJsonObj.put(STATUS_KEY, fetchRelationshipAckP.status);
            fetchJsonObj.put(FR_RELATIONSHIPS_KEY, FIZZProtobufFetchRelationshipHelper.convertRelationshipInfoAckToJson(fetchRelationshipAckP.relationships));
            fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchRelationshipAckP.warning));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fetchJsonObj;
    }

    /**
     * A null lists array makes the first builder throw. The exception is logged and the details
     * array is skipped, so the returned object may lack both keys.
     */
    public static JSONObject convertRelationshipInfoAckToJson(FIZZPRelationships.FIZZRelationshipsP relationshipsP) {
        JSONObject relationshipInfoObj = new JSONObject();
        try {
            relationshipInfoObj.put(RM_LISTS_KEY, convertFizzRelationshipListAckToJson(relationshipsP.lists));
            relationshipInfoObj.put(RM_DETAILS_KEY, convertFizzDetailListAckToJson(relationshipsP.details));
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return relationshipInfoObj;
    }

    /**
     * Produces one object per list, in input order. A zero-length array returns an empty
     * JSONArray, and a null array throws NullPointerException to the caller.
     */
    public static JSONArray convertFizzRelationshipListAckToJson(FIZZPRelationships.FIZZListP[] listP) {
        JSONArray fizzRelationshipAckArray = new JSONArray();

        for (int i = 0; i < listP.length; i++) {
            JSONObject fizzRelationshipAckObj = convertFizzListObjectActToJson(listP[i]);
            fizzRelationshipAckArray.put(fizzRelationshipAckObj);
        }

        return fizzRelationshipAckArray;
    }

    public static JSONArray convertFizzDetailListAckToJson(FIZZPRelationships.FIZZListDetailsP[] listDetailsP) {
        JSONArray fizzDetailAckArray = new JSONArray();

        for (int i = 0; i < listDetailsP.length; i++) {
            JSONObject fizzDetailAckObj = convertDetailListObjectActToJson(listDetailsP[i]);
            fizzDetailAckArray.put(fizzDetailAckObj);
        }

        return fizzDetailAckArray;
    }

    /**
     * Copies the list id, name and updated timestamp. A failing put is logged, and the partly
     * filled object is still added to the array.
     */
    private static JSONObject convertFizzListObjectActToJson(FIZZPRelationships.FIZZListP fizzListObjectP) {
        JSONObject fizzListObj = new JSONObject();
        try {
            fizzListObj.put(RL_LIST_ID_KEY, fizzListObjectP.listId);
            fizzListObj.put(RL_NAME_KEY, fizzListObjectP.name);
            fizzListObj.put(RL_UPDATED_TS_KEY, fizzListObjectP.updated);
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fizzListObj;
    }

    /**
     * Detail entries map appUserId2 to app_user_id2, next to the list id and update time. Failures
     * are logged the same way as for list entries.
     */
    private static JSONObject convertDetailListObjectActToJson(FIZZPRelationships.FIZZListDetailsP detailsP) {
        JSONObject fizzDetailListObj = new JSONObject();
        try {
            fizzDetailListObj.put(LD_LIST_ID_KEY, detailsP.listId);
            fizzDetailListObj.put(LD_USER_KEY, detailsP.appUserId2);
            fizzDetailListObj.put(LD_UPDATE_KEY, detailsP.updated);
        } catch (Exception e) {
            FIZZLog.e(e);
        }

        return fizzDetailListObj;
    }
}
