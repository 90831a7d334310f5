/*
 * Stores room objects as rows of the "FIZZRoom" table through the manager's DB helper and reads
 * them back as a JSON array. saveFizzRoom and updateFizzRoom build the same column set from a
 * room; save also writes room_id, while update uses room_id only as the row to match. On read, the
 * 0/1 flag columns are turned back into booleans so the JSON matches the room's boolean fields.
 * Instances are built through create, which runs init after construction.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.appmeta.FIZZAvatarInfoImpl;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FIZZRoomDBHandler handles database logic for a FIZZ room
 */
public class FIZZRoomDBHandler extends FIZZObject {
    
    /**
     * FIZZRoomDBHandler protected constructor
     *
     * @param fizzId of type int
     */
    protected FIZZRoomDBHandler(int fizzId) {
        super(fizzId);
    }
    
    /**
     * Create a new FIZZRoomDBHandler instance
     *
     * @param fizzId of type int
     * @return created FIZZRoomDBHandler instance
     */
    public static FIZZRoomDBHandler create(int fizzId) {
        // create is the construction path for callers outside the package, since the constructor
        // is protected; it runs init, which does nothing here, before returning.
        FIZZRoomDBHandler handler = new FIZZRoomDBHandler(fizzId);
        handler.init();
        return handler;
    }
    
    @Override
    protected void init() {
        //do nothing
    }
    
    /**
     * Store a new fizzRoom to the database
     *
     * @param fizzRoom to store
     */
    public void saveFizzRoom(FIZZRoomImpl fizzRoom) {
        
        // A room with an empty or null id is skipped without a write or an error, so callers
        // cannot tell a skipped save from a stored one.
        if (!FIZZUtil.isEmptyOrNull(fizzRoom.getRoomId())) {
            FIZZContentValuePlatform values = new FIZZContentValuePlatform();
            values.put("room_id", fizzRoom.getRoomId());
            values.put("name", fizzRoom.getName());
            values.put("settings", fizzRoom.getRoomSettingsString());
            values.put("roles", fizzRoom.getRoleString());
            values.put("options", fizzRoom.getOptionsString());
            values.put("status", fizzRoom.getUserStatus().getValue());
            // Booleans are stored as 1 or 0; getAllFizzRooms restores isMute, is_deleted and
            // complete_history_available by comparing the stored value with 1.
            values.put("isMute", fizzRoom.isMute() ? 1 : 0);
            values.put("owner_user_app_id", fizzRoom.getOwnerId());
            values.put("is_deleted", fizzRoom.isDeleted() ? 1 : 0);
            values.put("complete_history_available", fizzRoom.isCompleteMsgHistoryAvailable() ? 1 : 0);
            values.put("type", fizzRoom.getType().getValue());
            values.put("userlimit", fizzRoom.getUserLimit());
            values.put("unread_actions_count", fizzRoom.getUnreadActionsCount());
            values.put("last_fetched_action_id", fizzRoom.getLastFetchedActionId());
            
            // With no avatar the column gets an empty string, not null. The cast needs the avatar
            // to be a FIZZAvatarInfoImpl; any other implementation throws ClassCastException here.
            String avatarId = "";
            if (fizzRoom.getAvatar() != null) {
                avatarId = ((FIZZAvatarInfoImpl) fizzRoom.getAvatar()).getAvatarPreset();
            }
            values.put("avatar_id", avatarId);
            getFizzManager().getDBManager().getFIZZDBHelper().insert("FIZZRoom", values, null);
        }
        
    }
    
    /**
     * Update the given fizzRoom in the database
     *
     * @param fizzRoom to store
     */
    public void updateFizzRoom(FIZZRoomImpl fizzRoom) {
        
        // Same empty-id guard as saveFizzRoom; room_id stays out of the values because it is the
        // match key passed to update below.
        if (!FIZZUtil.isEmptyOrNull(fizzRoom.getRoomId())) {
            // The columns mirror saveFizzRoom except room_id, so a column added to one method must
            // be added to the other to keep rows consistent.
            FIZZContentValuePlatform values = new FIZZContentValuePlatform();
            values.put("name", fizzRoom.getName());
            values.put("settings", fizzRoom.getRoomSettingsString());
            values.put("roles", fizzRoom.getRoleString());
            values.put("options", fizzRoom.getOptionsString());
            values.put("status", fizzRoom.getUserStatus().getValue());
            values.put("isMute", fizzRoom.isMute() ? 1 : 0);
            values.put("owner_user_app_id", fizzRoom.getOwnerId());
            values.put("is_deleted", fizzRoom.isDeleted() ? 1 : 0);
            values.put("complete_history_available", fizzRoom.isCompleteMsgHistoryAvailable() ? 1 : 0);
            values.put("type", fizzRoom.getType().getValue());
            values.put("userlimit", fizzRoom.getUserLimit());
            values.put("unread_actions_count", fizzRoom.getUnreadActionsCount());
            values.put("last_fetched_action_id", fizzRoom.getLastFetchedActionId());
            
            String avatarId = "";
            if (fizzRoom.getAvatar() != null) {
                avatarId = ((FIZZAvatarInfoImpl) fizzRoom.getAvatar()).getAvatarPreset();
            }
            values.put("avatar_id", avatarId);
            
            getFizzManager().getDBManager().getFIZZDBHelper()
                .update("FIZZRoom", new String[]{"room_id"},
                    new String[]{fizzRoom.getRoomId()}, values, null);
        }
        
    }
    
    /**
     * Delete given room from db
     *
     * @param fizzRoom to delete
     */
    public void deleteFizzRoom(FIZZRoomImpl fizzRoom) {
        // Unlike save and update, no empty-id check is made; the room id goes straight to the
        // helper.
        getFizzManager().getDBManager().getFIZZDBHelper()
            .delete("FIZZRoom", "room_id", fizzRoom.getRoomId());
    }
    
    /**
     * Remove all FIZZRooms from db
     */
    public void deleteAllFizzRooms() {
        // Clears every row of the table, for all rooms.
        getFizzManager().getDBManager().getFIZZDBHelper().deleteAll("FIZZRoom");
    }
    
    /**
     * Fetch all FIZZRooms from db
     *
     * @return FIZZRooms JSONArray
     */
    public JSONArray getAllFizzRooms() {
        JSONArray fizzRoomsArr = getFizzManager().getDBManager().getFIZZDBHelper().fetchAllRecords(
            "FIZZRoom");
        
        // One try wraps the whole loop, so if any row throws, conversion stops there: earlier rows
        // already hold booleans, later rows keep integer flags, and the partly converted array is
        // still returned.
        try {
            // stored integer flags are turned back into booleans
            for (int i = 0; i < fizzRoomsArr.length(); i++) {
                JSONObject object = fizzRoomsArr.getJSONObject(i);
                
                int intMute = FIZZUtil.parseKey(mClassName, object, "isMute", int.class);
                // Removing and re-putting swaps the int for a boolean under the same key; a stored
                // 1 becomes true, while 0 or any other number becomes false.
                object.remove("isMute");
                object.put("isMute", (intMute == 1));
                
                int isDeleted = FIZZUtil.parseKey(mClassName, object, "is_deleted", int.class);
                object.remove("is_deleted");
                object.put("is_deleted", (isDeleted == 1));
    
                int isCompleteMsgHistoryAvailable = FIZZUtil.parseKey(mClassName, object, "complete_history_available", int.class);
                object.remove("complete_history_available");
                object.put("complete_history_available", (isCompleteMsgHistoryAvailable == 1));
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }
        
        return fizzRoomsArr;
    }

    /**
     * Update the room's unread action count in the database
     * @param fizzRoom FIZZRoomImpl
     */
    public void updateUnreadActionsCount(FIZZRoomImpl fizzRoom) {
        // Rewrites the whole row through updateFizzRoom, not just the count, so any other unsaved
        // changes on the room object are persisted as well.
        updateFizzRoom(fizzRoom);
    }
}
