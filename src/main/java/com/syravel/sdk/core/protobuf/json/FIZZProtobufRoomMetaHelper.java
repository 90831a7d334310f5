/*
 * Converts room meta protobufs to JSON, one object per room in input order, with camelCase keys
 * from the public constants. Both methods are package-private and throw on any put failure, so a
 * single bad entry aborts the whole list.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPRoomMeta;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufRoomMetaHelper  extends FIZZProtobufBaseHelper
{
    public static final String FR_ROOM_ID_KEY = "roomId";
    public static final String FR_NAME_KEY = "name";
    public static final String FR_TYPE_KEY = "type";
    public static final String FR_USER_LIMIT_KEY = "userLimit";
    public static final String FR_ROOM_AVATAR_ID = "avatarId";
    public static final String FR_SETTINGS_KEY = "settings";
    public static final String FR_ROLES_KEY = "roles";
    public static final String FR_OWNER_USER_APP_ID_KEY = "ownerUserAppId";
    public static final String FR_IS_DELETED_KEY = "isDeleted";

    /**
     * The array must be non-null, as its length is read directly.
     */
    static JSONArray convertRoomMetaListAckToJson (FIZZPRoomMeta.FIZZRoomMetaP[] roomMetaPs) throws Exception
    {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < roomMetaPs.length; i++)
        {
            JSONObject jsonObject = convertRoomMetaAckToJson(roomMetaPs[i]);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    static JSONObject convertRoomMetaAckToJson(FIZZPRoomMeta.FIZZRoomMetaP roomMetaP) throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        // Keys are camelCase here, while FIZZProtobufRoomsHelper writes similar room data under
        // snake_case keys such as room_id. JSON readers must use the key set of the converter that
        // produced the object.
        jsonObject.put(FR_ROOM_ID_KEY,                roomMetaP.id);
        jsonObject.put(FR_NAME_KEY,                   roomMetaP.name);
        jsonObject.put(FR_USER_LIMIT_KEY,             roomMetaP.userlimit);
        jsonObject.put(FR_SETTINGS_KEY,               roomMetaP.settings);
        jsonObject.put(FR_ROLES_KEY,                  roomMetaP.roles);
        jsonObject.put(FR_TYPE_KEY,                   roomMetaP.type);
        jsonObject.put(FR_IS_DELETED_KEY,             roomMetaP.isDeleted);
        jsonObject.put(FR_ROOM_AVATAR_ID,             roomMetaP.avatar);
        jsonObject.put(FR_OWNER_USER_APP_ID_KEY,      roomMetaP.ownerUserAppId);

        return jsonObject;
    }
}
