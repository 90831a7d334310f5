package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.models.room.IFIZZUserInRoom;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import org.json.JSONArray;

/**
 * FIZZRoomMemberDBHandler handles DB Operations for FIZZ Room Members
 */
public class FIZZRoomMemberDBHandler extends FIZZObject {
    
    /**
     * FIZZRoomMemberDBHandler protected constructor
     *
     * @param fizzId of type int
     */
    protected FIZZRoomMemberDBHandler(int fizzId) {
        super(fizzId);
    }
    
    /**
     * Create a new FIZZRoomMemberDBHandler instance
     *
     * @param fizzId of type int
     * @return created FIZZRoomMemberDBHandler instance
     */
    public static FIZZRoomMemberDBHandler create(int fizzId) {
        FIZZRoomMemberDBHandler handler = new FIZZRoomMemberDBHandler(fizzId);
        handler.init();
        return handler;
    }
    
    @Override
    protected void init() {
        //do nothing
    }
    
    /**
     * Save a new FIZZ Room Member to DB
     * @param user IFIZZUserInRoom
     * @param roomID String
     */
    public void saveMember(IFIZZUserInRoom user, String roomID) {
        // Both ids are required; if either is null or empty, nothing is inserted.
        if (!FIZZUtil.isEmptyOrNull(user.getUserId()) && !FIZZUtil.isEmptyOrNull(roomID)) {
            FIZZContentValuePlatform values = new FIZZContentValuePlatform();
            values.put("room_id", roomID);
            values.put("app_user_id", user.getUserId());
            values.put("status", user.getUserStatus().getValue());
            // The role is stored as the string FIZZRoomImpl builds from the enum, so reading it
            // back must use the same format.
            values.put("options", FIZZRoomImpl.createUserRoleStringFromEnum(user.getUserRole()));
            getFizzManager().getDBManager().getFIZZDBHelper().insert("FIZZRoomMember", values, null);
        }
    }
    
    /**
     * Update a FIZZ Room Member in DB
     * @param user IFIZZUserInRoom
     * @param roomID String
     */
    public void updateMember(IFIZZUserInRoom user, String roomID) {
        
        if (!FIZZUtil.isEmptyOrNull(user.getUserId()) && !FIZZUtil.isEmptyOrNull(roomID)) {
            FIZZContentValuePlatform values = new FIZZContentValuePlatform();
            // The key columns are written again with the same values used to match the row, so the
            // row keeps its room and user.
            values.put("room_id", roomID);
            values.put("app_user_id", user.getUserId());
            values.put("status", user.getUserStatus().getValue());
            values.put("options", FIZZRoomImpl.createUserRoleStringFromEnum(user.getUserRole()));
            getFizzManager().getDBManager().getFIZZDBHelper()
                .update("FIZZRoomMember", new String[]{"room_id", "app_user_id"},
                    new String[]{roomID, user.getUserId()}, values, null);
        }
    }
    
    /**
     * Delete FIZZ Room Member from DB
     * @param userID String
     * @param roomID String
     */
    public void deleteMember(String userID, String roomID) {
        if (!FIZZUtil.isEmptyOrNull(userID) && !FIZZUtil.isEmptyOrNull(roomID)) {
            // Keys and values are paired by index: user id with app_user_id, room id with room_id.
            String arrKeys[] = {"app_user_id", "room_id"};
            String arrValues[] = {userID, roomID};
            getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZRoomMember", arrKeys, arrValues);
        }
        
    }
    
    /**
     * Delete all stored FIZZ Room Members for the given room
     * @param roomID String
     */
    public void deleteAllMembers(String roomID) {
        // A null or empty room id deletes nothing, so a blank id cannot reach the delete.
        if (!FIZZUtil.isEmptyOrNull(roomID)) {
            String arrKeys[] = {"room_id"};
            String arrValues[] = {roomID};
            getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZRoomMember", arrKeys, arrValues);
        }
    }
    
    /**
     * Get all stored FIZZ Room Members of a given room
     * @param roomID String
     * @return JSONArray
     */
    public JSONArray getAllMembers(String roomID) {
        // No empty check here; roomID is passed as given as the value matched against room_id.
        return getFizzManager().getDBManager().getFIZZDBHelper()
            .fetchAllRecords("FIZZRoomMember", "room_id",
                new String[]{roomID});
    }
}
