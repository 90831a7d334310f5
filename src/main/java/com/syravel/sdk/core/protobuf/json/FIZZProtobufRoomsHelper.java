/*
 * Converts the rooms a user belongs to into JSON, one object per room in input order. Each room
 * object carries the user id, room id and name, settings, roles and options, status, mute and
 * deletion flags, owner, type, user limit and avatar. These values are keyed by the public
 * constants, mostly in snake_case.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.protobuf.nano.FIZZPUserRoom;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufRoomsHelper  extends FIZZProtobufBaseHelper
{
    public static final String FR_USER_ID_KEY = "app_user_id";
    public static final String FR_ROOM_ID_KEY = "room_id";
    public static final String FR_NAME_KEY = "name";
    public static final String FR_OPTIONS_KEY = "options";
    public static final String FR_SETTINGS_KEY = "settings";
    public static final String FR_ROLES_KEY = "roles";
    public static final String FR_STATUS_KEY = "status";
    public static final String FR_IS_MUTE_KEY = "isMute";
    public static final String FR_OWNER_USER_APP_ID_KEY = "owner_user_app_id";
    public static final String FR_IS_DELETED_KEY = "is_deleted";
    public static final String FR_ROOM_AVATAR_ID = "avatar_id";
    public static final String FR_TYPE_KEY = "type";
    public static final String FR_USER_LIMIT_KEY = "userlimit";

    /**
     * The array must be non-null. Each entry is added even if its conversion failed part way,
     * because convertRoomAckToJson logs errors and returns what it built.
     */
    public static JSONArray convertRoomsAckToJson (FIZZPUserRoom.FIZZUserRoomP[] roomsP)
    {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < roomsP.length; i++)
        {
            JSONObject jsonObject = convertRoomAckToJson(roomsP[i]);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    public static JSONObject convertRoomAckToJson (FIZZPUserRoom.FIZZUserRoomP roomP)
    {
        JSONObject jsonObject = new JSONObject();

        // A failed put is logged and skips the remaining keys, so the returned object may lack
        // type, userlimit and avatar_id when an earlier key fails.
        try
        {
            jsonObject.put(FR_USER_ID_KEY, roomP.appUserId);
            jsonObject.put(FR_ROOM_ID_KEY, roomP.roomId);
            jsonObject.put(FR_NAME_KEY, roomP.name);
            jsonObject.put(FR_SETTINGS_KEY, roomP.settings);
            jsonObject.put(FR_ROLES_KEY, roomP.roles);
            jsonObject.put(FR_OPTIONS_KEY, roomP.options);
            jsonObject.put(FR_STATUS_KEY, roomP.status);
            // The mute flag uses the camelCase key isMute, unlike the snake_case keys around it.
            jsonObject.put(FR_IS_MUTE_KEY, roomP.ismute);
            jsonObject.put(FR_OWNER_USER_APP_ID_KEY, roomP.ownerUserAppId);
            jsonObject.put(FR_IS_DELETED_KEY, roomP.isDeleted);

            jsonObject.put(FR_TYPE_KEY, roomP.type);
            jsonObject.put(FR_USER_LIMIT_KEY, roomP.userlimit);
            jsonObject.put(FR_ROOM_AVATAR_ID, roomP.avatar);
        }
        catch (Exception e)
        {
            FIZZLog.e(e);
        }

        return jsonObject;
    }
}
