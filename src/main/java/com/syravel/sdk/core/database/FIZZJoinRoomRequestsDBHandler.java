/*
 * Stores pending join-room requests in the FIZZJoinRoomRequests table, one row per room and user
 * pair, with the user's status kept as an integer. The write methods build column values from a
 * FIZZPendingJoinRoomRequestInfoImpl and pass them to the platform helper, which is looked up
 * through the manager on every call instead of being held. loadJoinRoomRequests returns all rows
 * as JSON. Save, update and delete do nothing when the room id or user id is null or empty, so a
 * request like that never reaches the table.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.room.FIZZPendingJoinRoomRequestInfoImpl;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import java.util.ArrayList;

import org.json.JSONArray;

public class FIZZJoinRoomRequestsDBHandler extends FIZZObject {

    private FIZZJoinRoomRequestsDBHandler(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZJoinRoomRequestsDBHandler create(int internalFizzId) {
        // create is the only way to build this handler from outside, because the constructor is
        // private. It always runs init.
        FIZZJoinRoomRequestsDBHandler joinRoomRequestsDBHandler = new FIZZJoinRoomRequestsDBHandler(internalFizzId);
        joinRoomRequestsDBHandler.init();
        return joinRoomRequestsDBHandler;
    }

    @Override
    protected void init() {
        super.init();
    }

    public JSONArray loadJoinRoomRequests() {
        // The table name is written out in every method, so each copy must stay the same.
        String tableName = "FIZZJoinRoomRequests";

        // The list stays empty because the query has no placeholders. The result is every row,
        // with no filter.
        ArrayList<String> conditionalAgruments = new ArrayList<String>();

        StringBuilder queryString = new StringBuilder();
        queryString.append("SELECT * FROM ");
        queryString.append("'").append(tableName).append("'");

        return getFizzManager().getDBManager().getFIZZDBHelper().executeRawQuery(queryString.toString(), conditionalAgruments);
    }

    public void saveRequest(FIZZPendingJoinRoomRequestInfoImpl requestInfo) {
        // Both ids make up the row's identity, so a request that lacks either one is dropped
        // without notice. requestInfo itself must not be null.
        if (!FIZZUtil.isEmptyOrNull(requestInfo.getRoomId()) && !FIZZUtil.isEmptyOrNull(requestInfo.getUserId())) {
            final FIZZContentValuePlatform contentValues = new FIZZContentValuePlatform();
            contentValues.put(FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY, requestInfo.getRoomId());
            contentValues.put(FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY, requestInfo.getUserId());
            // The status is stored as its integer value. getUserStatus() must not return null, or
            // this line throws.
            contentValues.put(FIZZPendingJoinRoomRequestInfoImpl.STATUS_KEY, Integer.valueOf(requestInfo.getUserStatus().getValue()));
            getFizzManager().getDBManager().getFIZZDBHelper().insert("FIZZJoinRoomRequests", contentValues, null);
        }
    }

    public void updateRequest(FIZZPendingJoinRoomRequestInfoImpl requestInfo) {
        if (!FIZZUtil.isEmptyOrNull(requestInfo.getRoomId()) && !FIZZUtil.isEmptyOrNull(requestInfo.getUserId())) {
            final FIZZContentValuePlatform contentValues = new FIZZContentValuePlatform();
            contentValues.put(FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY, requestInfo.getRoomId());
            contentValues.put(FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY, requestInfo.getUserId());
            contentValues.put(FIZZPendingJoinRoomRequestInfoImpl.STATUS_KEY, Integer.valueOf(requestInfo.getUserStatus().getValue()));
            // Key names and values are matched by position, room id then user id, so only that
            // user's request in that room is changed.
            getFizzManager().getDBManager().getFIZZDBHelper().update("FIZZJoinRoomRequests",
                                                                     new String[]{FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY, FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY},
                                                                     new String[]{requestInfo.getRoomId(), requestInfo.getUserId()},
                                                                     contentValues,
                                                                     null);
        }
    }

    public void deleteRequest(FIZZPendingJoinRoomRequestInfoImpl requestInfo) {
        if (!FIZZUtil.isEmptyOrNull(requestInfo.getRoomId()) && !FIZZUtil.isEmptyOrNull(requestInfo.getUserId())) {
            String[] attributesKeys = {FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY, FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY};
            String[] attributesValues = {requestInfo.getRoomId(), requestInfo.getUserId()};
            // Deletes the single row that matches both the room id and the user id.
            getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZJoinRoomRequests",
                                                                     attributesKeys,
                                                                     attributesValues);
        }
    }

    public void deleteRoomRequests(String roomId) {
        // Only the room id is matched, so the requests of every user in that room are removed. A
        // null or empty id removes nothing.
        if (!FIZZUtil.isEmptyOrNull(roomId)) {
            String[] attributesKeys = {FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY};
            String[] attributesValues = {roomId};
            getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZJoinRoomRequests",
                                                                     attributesKeys,
                                                                     attributesValues);
        }
    }

    public void deleteAllRequests() {
        // Clears the whole table. No ids are checked.
        getFizzManager().getDBManager().getFIZZDBHelper().deleteAll("FIZZJoinRoomRequests");
    }

}
