/*
 * Builds the JSON for a fetch-room-meta acknowledgement. It adds the shared status, error and
 * warning fields plus the room metadata, the member list and a single user entry, and separate
 * helpers produce the last three.
 */
package com.syravel.sdk.core.protobuf.json;

import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMeta;

import org.json.JSONObject;

public class FIZZProtobufFetchRoomMetaHelper extends FIZZProtobufBaseHelper {

    //FetchRoomMeta Response
    public static final String ROOM_META_KEY = "roomMeta";
    public static final String ROOM_MEMBERS_KEY = "roomMembers";
    public static final String USER_STATUS_KEY = "userStatus";

    /**
     * Nothing is caught here, so a failure in any nested helper propagates and the caller gets no
     * object. The user field goes through the single-member conversion, while members goes through
     * the list conversion.
     */
    public static JSONObject convertFetchRoomMetaAckToJson(FIZZPFetchRoomMeta.FIZZFetchRoomMetaAckP fetchedAckP) throws Exception {
        JSONObject fetchJsonObj = new JSONObject();

        fetchJsonObj.put(STATUS_KEY, fetchedAckP.status);
        fetchJsonObj.put(ERROR_MESSAGE_KEY, fetchedAckP.errorMsg);
        fetchJsonObj.put(ERROR_CODE_KEY, fetchedAckP.errorCode);
        fetchJsonObj.put(WARNINGS_KEY, convertWarningsToJson(fetchedAckP.warning));
        fetchJsonObj.put(ROOM_META_KEY, FIZZProtobufRoomMetaHelper.convertRoomMetaAckToJson(fetchedAckP.meta));
        fetchJsonObj.put(ROOM_MEMBERS_KEY, FIZZProtobufRoomMembersListHelper.convertMembersAckToJson(fetchedAckP.members));
        fetchJsonObj.put(USER_STATUS_KEY, FIZZProtobufRoomMembersListHelper.convertMemberAckToJson(fetchedAckP.user));

        return fetchJsonObj;
    }
}
