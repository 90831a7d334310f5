/*
 * Turns arrays of room member lists into nested JSON. Each list becomes an object with roomId and
 * a members array, and each member becomes an object with memberId, memberStatus and
 * memberOptions. The public entry point walks the lists, and two package-private methods handle
 * the member array and single members. No method catches, so a failure anywhere aborts the whole
 * conversion.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZProtobufRoomMembersListHelper extends FIZZProtobufBaseHelper
{
    public static final String RML_ROOM_ID_KEY = "roomId";
    public static final String RML_MEMBERS_KEY = "members";
    public static final String RML_MEMBER_ID_KEY = "memberId";
    public static final String RML_MEMBER_STATUS_KEY = "memberStatus";
    public static final String RML_MEMBER_OPTIONS_KEY = "memberOptions";

    /**
     * Keeps input order. Both this array and each list's m array must be non-null, since their
     * length is read directly.
     */
    public static JSONArray convertRoomMembersListAckToJson (FIZZPRoomMembersList.FIZZRoomMembersListP[] roomMembersListPs) throws Exception
    {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < roomMembersListPs.length; i++)
        {
            final JSONObject jsonObject = convertRoomMembersAckToJson(roomMembersListPs[i]);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    private static JSONObject convertRoomMembersAckToJson(FIZZPRoomMembersList.FIZZRoomMembersListP roomMembersListP) throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(RML_ROOM_ID_KEY, roomMembersListP.id);
        final JSONArray members = convertMembersAckToJson(roomMembersListP.m);
        jsonObject.put(RML_MEMBERS_KEY, members);

        return jsonObject;
    }

    static JSONArray convertMembersAckToJson(FIZZPRoomMembersList.FIZZRoomMembersP[] roomMembersPs) throws Exception
    {
        JSONArray members = new JSONArray();

        for (int i = 0; i < roomMembersPs.length; i++)
        {
            JSONObject jsonObject = convertMemberAckToJson(roomMembersPs[i]);
            members.put(jsonObject);
        }

        return members;
    }

    /**
     * The three keys take the member's id, status and options fields one to one, with no filtering
     * of empty values.
     */
    static JSONObject convertMemberAckToJson(FIZZPRoomMembersList.FIZZRoomMembersP roomMembersP) throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(RML_MEMBER_ID_KEY, roomMembersP.id);
        jsonObject.put(RML_MEMBER_STATUS_KEY, roomMembersP.status);
        jsonObject.put(RML_MEMBER_OPTIONS_KEY, roomMembersP.options);

        return jsonObject;
    }
}
