/*
 * Flattens one page of a fetched room-meta change set into a JSONObject. It holds the status
 * fields and warnings, three maximum timestamps, the room meta list, member lists for rooms and
 * for user status, and the page index with its last-page flag. Nested lists are handed to
 * FIZZProtobufRoomMetaHelper and FIZZProtobufRoomMembersListHelper. The key constants are public
 * so readers of the JSON can use the same names.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRoomMetaChangeSet;

import org.json.JSONObject;

public class FIZZProtobufOnFetchRoomMetaChangeSetHelper extends FIZZProtobufBaseHelper
{
    public static final String ROOM_META_KEY = "roomMeta";
    public static final String ROOM_MEMBER_KEY = "roomMembers";
    public static final String USER_STATUS_KEY = "userStatus";
    public static final String MAX_META_TIMESTAMP_KEY = "maxMetaTimeStamp";
    public static final String MAX_MEMBER_TIMESTAMP_KEY = "maxMemberTimeStamp";
    public static final String MAX_USER_TIMESTAMP_KEY = "maxUserTimeStamp";
    public static final String IS_LAST_PAGE_KEY = "isLast";
    public static final String PAGE_INDEX_KEY = "pageIndex";

    /**
     * Any exception from put or from the nested converters propagates to the caller, so no partial
     * object is returned. The meta, members and user arrays must be non-null because the nested
     * converters read their length directly.
     */
    public static JSONObject convertOnFetchRoomMetaChangeSetEventToJson (
            FIZZPOnFetchRoomMetaChangeSet.FIZZOnFetchRoomMetaChangeSetP changeSetP) throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("status", changeSetP.status);
        jsonObject.put("errorCode", changeSetP.errorCode);
        jsonObject.put("errorMsg", changeSetP.errorMsg);
        jsonObject.put("warning", convertWarningsToJson(changeSetP.warning));
        jsonObject.put(MAX_META_TIMESTAMP_KEY, changeSetP.maxMetaTimeStamp);
        jsonObject.put(MAX_MEMBER_TIMESTAMP_KEY, changeSetP.maxMemberTimeStamp);
        jsonObject.put(MAX_USER_TIMESTAMP_KEY, changeSetP.maxUserTimeStamp);
        jsonObject.put(ROOM_META_KEY, FIZZProtobufRoomMetaHelper.convertRoomMetaListAckToJson(changeSetP.meta));
        jsonObject.put(ROOM_MEMBER_KEY, FIZZProtobufRoomMembersListHelper.convertRoomMembersListAckToJson(changeSetP.members));
        jsonObject.put(USER_STATUS_KEY, FIZZProtobufRoomMembersListHelper.convertRoomMembersListAckToJson(changeSetP.user));
        jsonObject.put(PAGE_INDEX_KEY, changeSetP.index);
        jsonObject.put(IS_LAST_PAGE_KEY, changeSetP.isLast);

        return jsonObject;
    }
}
