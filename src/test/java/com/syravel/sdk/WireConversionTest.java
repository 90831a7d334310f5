/*
 * Checks that wire messages, built as nano protobuf objects, serialized and parsed back from
 * bytes, convert through the JSON helpers into what the model classes read. Change-set pages go
 * through FIZZRoomMetaImpl, FIZZRoomMemberImpl and FIZZRelationshipListImpl. Batch events and
 * history pages go through their helpers and FIZZFetchActionHistoryResult. Room extension fields
 * go to JSON and back. Most assertions join several read-back values into one space-separated
 * string, so one comparison checks them all.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.MessageNano;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZUserManager;
import com.syravel.sdk.core.models.relationships.FIZZRelationshipListImpl;
import com.syravel.sdk.core.models.room.FIZZRoomMemberImpl;
import com.syravel.sdk.core.models.room.FIZZRoomMetaImpl;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufBatchEventHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnFetchBatchedActionHistoryHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnFetchRelationsChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnFetchRoomMetaChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufRoomExtensionHelper;
import com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnAction.FIZZOnActionRequestP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZBatchEventP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents.FIZZOnBatchEventsP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchBatchedActionHistory.FIZZOnActionHistoryParamsP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchBatchedActionHistory.FIZZOnFetchBatchedActionHistoryP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRelationsChangeSet.FIZZOnFetchRelationsChangeSetP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRoomMetaChangeSet.FIZZOnFetchRoomMetaChangeSetP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnRoomDeleted.FIZZOnRoomDeletedP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListDetailsP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRelationships.FIZZListP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtFieldsP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtensionP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersListP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList.FIZZRoomMembersP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomMeta.FIZZRoomMetaP;
import com.syravel.sdk.core.requests.fetchactionhistory.FIZZFetchActionHistoryResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wire messages, as bytes from the server, turned into the JSON the managers read. */
@RunWith(RobolectricTestRunner.class)
public class WireConversionTest {

    /**
     * Reads the first entry of a members-list JSON through FIZZRoomMemberImpl and joins room id,
     * user id, status and role into one string.
     */
    private static String member(JSONObject list) throws Exception {
        FIZZRoomMemberImpl member = FIZZRoomMemberImpl.create(list.getJSONArray("members").getJSONObject(0), 0);
        return list.getString("roomId") + " " + member.getUserId() + " " + member.getUserStatus() + " " + member.getUserRole();
    }

    /**
     * Builds a one-member list for room r1; status is the wire int and options the role value as
     * text. Traced below: 1 with "2" reads back as RoomStatusJoined and RoomRoleSuperModerator, 3
     * with "" as RoomStatusKicked and RoomRoleMember.
     */
    private static FIZZRoomMembersListP members(String userId, int status, String role) {
        FIZZRoomMembersListP list = new FIZZRoomMembersListP();
        list.id = "r1";
        list.m = new FIZZRoomMembersP[]{new FIZZRoomMembersP()};
        list.m[0].id = userId;
        list.m[0].status = status;
        list.m[0].options = role;
        return list;
    }

    @Test
    public void changeSetPagesGiveTheKeysTheManagersRead() throws Exception {
        FIZZOnFetchRoomMetaChangeSetP rooms = new FIZZOnFetchRoomMetaChangeSetP();
        rooms.status = true;
        rooms.maxMetaTimeStamp = "20";
        rooms.maxMemberTimeStamp = "21";
        rooms.maxUserTimeStamp = "22";
        // Read back below as pageIndex "1", a string, like the three timestamps.
        rooms.index = 1;
        rooms.isLast = true;
        rooms.meta = new FIZZRoomMetaP[]{new FIZZRoomMetaP()};
        rooms.meta[0].id = "r1";
        rooms.meta[0].name = "Lobby";
        rooms.meta[0].userlimit = 50;
        // The privacy setting travels as the string "2" and is read back by getRoomSettings as 2.
        rooms.meta[0].settings = "2";
        // Type 1 reads back as RoomTypeGroup in the assertion below.
        rooms.meta[0].type = 1;
        rooms.meta[0].isDeleted = true;
        rooms.meta[0].avatar = "a3";
        rooms.meta[0].ownerUserAppId = "u1";
        rooms.members = new FIZZRoomMembersListP[]{members("u2", 1, "2")};
        rooms.user = new FIZZRoomMembersListP[]{members("u1", 3, "")};
        // The toByteArray and parseFrom round trip makes the helper see the message as decoded
        // from bytes, with unset fields at their defaults.
        JSONObject json = FIZZProtobufOnFetchRoomMetaChangeSetHelper.convertOnFetchRoomMetaChangeSetEventToJson(
                FIZZOnFetchRoomMetaChangeSetP.parseFrom(MessageNano.toByteArray(rooms)));
        // null means the converted JSON passes the validity check.
        assertNull(FIZZUtil.isValidResponse("test", json, 0));
        // The page handler reads the timestamps and the page index as strings.
        assertEquals("20 21 22 1 true", json.getString("maxMetaTimeStamp") + " " + json.getString("maxMemberTimeStamp") + " "
                + json.getString("maxUserTimeStamp") + " " + json.getString("pageIndex") + " " + json.getBoolean("isLast"));
        FIZZRoomMetaImpl meta = FIZZRoomMetaImpl.create(json.getJSONArray("roomMeta").getJSONObject(0), 0);
        assertEquals("r1 Lobby RoomTypeGroup 50 2 a3 u1 true", meta.getRoomId() + " " + meta.getName() + " " + meta.getType() + " "
                + meta.getUserLimit() + " " + meta.getRoomSettings() + " " + meta.getAvatarId() + " " + meta.getOwnerId() + " " + meta.isDeleted());
        // The proto's members field lands under roomMembers and its user field under userStatus;
        // both keep the list's room id.
        assertEquals("r1 u2 RoomStatusJoined RoomRoleSuperModerator", member(json.getJSONArray("roomMembers").getJSONObject(0)));
        assertEquals("r1 u1 RoomStatusKicked RoomRoleMember", member(json.getJSONArray("userStatus").getJSONObject(0)));

        // No page index is set on this page, unlike the room page.
        FIZZOnFetchRelationsChangeSetP relations = new FIZZOnFetchRelationsChangeSetP();
        relations.status = true;
        relations.lastListTimeStamp = "30";
        relations.lastDetailsTimeStamp = "31";
        relations.isLast = true;
        relations.lists = new FIZZListP[]{new FIZZListP()};
        relations.lists[0].appUserId = "u1";
        relations.lists[0].listId = "7";
        relations.lists[0].name = "Blocked";
        relations.details = new FIZZListDetailsP[]{new FIZZListDetailsP()};
        relations.details[0].listId = "7";
        relations.details[0].appUserId2 = "u9";
        json = FIZZProtobufOnFetchRelationsChangeSetHelper.convertOnFetchRelationsChangeSetEventToJson(
                FIZZOnFetchRelationsChangeSetP.parseFrom(MessageNano.toByteArray(relations)));
        assertNull(FIZZUtil.isValidResponse("test", json, 0));
        // The never-set index reads back as pageIndex "0", the proto's default.
        assertEquals("30 31 0 true", json.getString("lastListTimeStamp") + " " + json.getString("lastDetailsTimeStamp") + " "
                + json.getString("pageIndex") + " " + json.getBoolean("isLast"));
        FIZZRelationshipListImpl list = FIZZRelationshipListImpl.create(json.getJSONArray("lists").getJSONObject(0), 0);
        // The wire list id "7" reads back through getListId as RelationshipListBlocked; the owner
        // comes from appUserId.
        assertEquals("RelationshipListBlocked Blocked u1", list.getListId() + " " + list.getName() + " " + list.getOwnerId());
        JSONObject detail = json.getJSONArray("details").getJSONObject(0);
        // The detail's appUserId2 comes out under the key userId.
        assertEquals("7 u9", detail.getString("listId") + " " + detail.getString("userId"));
    }

    /**
     * Wraps a message as one batch event: its name plus its serialized bytes, which the event's
     * handler parses.
     */
    private static FIZZBatchEventP event(String name, MessageNano data) {
        FIZZBatchEventP event = new FIZZBatchEventP();
        event.name = name;
        event.data = MessageNano.toByteArray(data);
        return event;
    }

    /**
     * One room's history result; status is true only when errorCode is ERROR_NONE.
     */
    private static FIZZOnActionHistoryParamsP history(String roomId, int errorCode, String errorMsg) {
        FIZZOnActionHistoryParamsP history = new FIZZOnActionHistoryParamsP();
        history.status = errorCode == FIZZPErrorCodes.ERROR_NONE;
        history.errorCode = errorCode;
        history.errorMsg = errorMsg;
        history.roomId = roomId;
        return history;
    }

    @Test
    public void batchedEventsAndHistoryPagesReachTheirReaders() throws Exception {
        FIZZOnActionRequestP action = new FIZZOnActionRequestP();
        action.roomID = "r1";
        action.extensions = new FIZZRoomExtensionP[]{new FIZZRoomExtensionP()};
        action.extensions[0].id = 1;
        // The action id "0007" is what the history checks read back from both the page anchor and
        // the stored action.
        action.extensions[0].actionId = "0007";
        action.extensions[0].fields = new FIZZRoomExtFieldsP();
        FIZZOnRoomDeletedP deleted = new FIZZOnRoomDeletedP();
        deleted.roomID = "r2";
        FIZZOnBatchEventsP batch = new FIZZOnBatchEventsP();
        // Two events of different types, to check that each keeps its own name and bytes and that
        // their order holds.
        batch.events = new FIZZBatchEventP[]{event("onAction", action), event("onRoomDeleted", deleted)};
        // Each event keeps its name and the raw bytes its handler parses.
        JSONArray events = FIZZProtobufBatchEventHelper.parseBatchEventsResponse(
                FIZZOnBatchEventsP.parseFrom(MessageNano.toByteArray(batch))).getJSONArray("events");
        JSONObject first = events.getJSONObject(0);
        JSONObject second = events.getJSONObject(1);
        // data stays a byte[] in the JSON, so it is parsed again with the event's own message
        // type.
        assertEquals("onAction 0007", first.getString("name") + " " + FIZZOnActionRequestP.parseFrom((byte[]) first.get("data")).extensions[0].actionId);
        assertEquals("onRoomDeleted r2", second.getString("name") + " " + FIZZOnRoomDeletedP.parseFrom((byte[]) second.get("data")).roomID);

        FIZZOnActionHistoryParamsP found = history("r1", FIZZPErrorCodes.ERROR_NONE, "");
        found.fetchNew = true;
        found.lastFetchedActionId = "0007";
        found.actions = new FIZZOnActionRequestP[]{action};
        FIZZOnFetchBatchedActionHistoryP page = new FIZZOnFetchBatchedActionHistoryP();
        page.status = true;
        // The second room fails with ERROR_PERMISSION_DENIED and its own message, while the page
        // as a whole has status true.
        page.actions = new FIZZOnActionHistoryParamsP[]{found, history("r2", FIZZPErrorCodes.ERROR_PERMISSION_DENIED, "Not a member")};
        JSONObject json = FIZZProtobufOnFetchBatchedActionHistoryHelper.convertOnFetchBatchedActionHistoryEventToJson(
                FIZZOnFetchBatchedActionHistoryP.parseFrom(MessageNano.toByteArray(page)));
        assertNull(FIZZUtil.isValidResponse("test", json, 0));
        // create takes an internal FIZZ id, so a manager is made for one; the finally block
        // removes it again from FIZZUserManager.
        FIZZManager manager = FIZZUserManager.getInstance().createFizzManagerForUser();
        try {
            JSONArray results = json.getJSONArray("actions");
            FIZZFetchActionHistoryResult result = FIZZFetchActionHistoryResult.create(results.getJSONObject(0), manager.getInternalFizzId());
            // The result keeps fetchNew and the anchor "0007", and its first action carries the
            // same action id.
            assertEquals("true r1 true 0007 0007", result.status() + " " + result.getRoomId() + " " + result.isFetchNew() + " "
                    + result.getLastFetchedActionId() + " " + result.getActions().get(0).getActionId());
            // A room's own failure: its code maps to the error, and this code keeps the server's text.
            result = FIZZFetchActionHistoryResult.create(results.getJSONObject(1), manager.getInternalFizzId());
            // Status false, the code mapped to ErrorPermissionDenied, and the server's message
            // kept word for word.
            assertEquals("false r2 ErrorPermissionDenied Not a member", result.status() + " " + result.getRoomId() + " "
                    + result.getError().getErrorCode() + " " + result.getError().getErrorMessage());
            // A page without its actions is a failure too, not a success with nothing in it.
            result = FIZZFetchActionHistoryResult.create(new JSONObject("{\"status\":true,\"roomId\":\"r3\"}"), manager.getInternalFizzId());
            // status true and a room id but no actions array still gives a result with status
            // false and an error set.
            assertEquals("false true", result.status() + " " + (result.getError() != null));
        } finally {
            FIZZUserManager.getInstance().removeFizzManagerForUser(manager.getInternalFizzId());
        }
    }

    @Test
    public void roomExtensionIdsGoOutAsAJsonArrayAndReadBack() throws Exception {
        FIZZRoomExtFieldsP fields = new FIZZRoomExtFieldsP();
        fields.ids = new String[]{"u1", "u2"};
        fields.nick = "Ann";
        // Going through toString and back makes the read-back work from plain JSON text, as it
        // would after sending.
        JSONObject json = new JSONObject(FIZZProtobufRoomExtensionHelper.convertRoomExtensionFieldsAckToJson(fields).toString());
        FIZZRoomExtFieldsP back = FIZZProtobufRoomExtensionHelper.convertJsonToRoomExtensionFields(json);
        // Both ids come back in their original order, along with the nick.
        assertEquals("u1,u2 Ann", String.join(",", back.ids) + " " + back.nick);
    }
}
