/*
 * Checks rules the SDK's models keep: how app-generated kick and removal actions change a live
 * room's members and the user's own status, which defaults models keep when a server dict leaves
 * out a key, and that a failing queued database write does not stop later writes. Server actions
 * are built as protobuf, round-tripped through bytes and converted to JSON before they are handed
 * to the room manager's onAction.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.maintenance.FIZZStatusImpl;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.models.room.IFIZZUserInRoom;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnActionHelper;
import com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnAction.FIZZOnActionRequestP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtFieldsP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtensionP;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.platform.FIZZContentValuePlatform;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.sdk.platform.FIZZDBHelperPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ModelRulesTest extends StandInTestBase {

    /** A server-generated action as the socket path hands it to the room manager. */
    private static JSONObject serverAction(String roomId, String actionId, FIZZActionType type,
                                           FIZZRoomExtFieldsP fields) throws Exception {
        // A single extension; the message's nick, timestamp and user fields are left unset.
        FIZZRoomExtensionP extension = new FIZZRoomExtensionP();
        extension.id = type.getValue();
        extension.actionId = actionId;
        extension.fields = fields;
        FIZZOnActionRequestP action = new FIZZOnActionRequestP();
        action.roomID = roomId;
        action.extensions = new FIZZRoomExtensionP[]{extension};
        // Serializing and parsing again yields the decoded wire form, as a message from the socket
        // would arrive.
        return FIZZProtobufOnActionHelper.convertOnActionObjectAckToJson(
                FIZZOnActionRequestP.parseFrom(MessageNano.toByteArray(action)));
    }

    /**
     * Linear scan of the member list by user id.
     */
    private static boolean isMember(FIZZRoomImpl room, String userId) {
        for (IFIZZUserInRoom member : room.getMembersList()) {
            if (member.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The app kicking or removing users (actions the app's backend makes) applied to a live room. */
    @Test
    public void appKickAndRemovalUpdateTheRoomsMembersAndStatus() throws Exception {
        String bob = newUserId("bob");
        // Bob exists on the server but has no manager here; only ann's side is observed.
        createUser(bob);
        String annId = newUserId("ann");
        FIZZManager ann = initializePeer(annId);
        Calls created = new Calls();
        ann.processChatRoomCreationRequest(ann.createPrivateChatRoomCreationRequest(bob), created.as(FIZZAck.class));
        assertNull(created.error());
        FIZZRoomImpl room;
        // Waits at most 30 seconds, idling the main looper every 10 ms, until the room exists, is
        // no longer marked history-dirty and lists bob.
        long end = System.currentTimeMillis() + 30000;
        while ((room = (FIZZRoomImpl) ann.getPrivateChatRoom(bob)) == null || room.isHistoryDirty() || !isMember(room, bob)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            assertTrue("room not live", System.currentTimeMillis() < end);
        }
        assertEquals(FIZZRoomUserStatus.RoomStatusJoined, room.getUserStatus());

        FIZZRoomExtFieldsP kicked = new FIZZRoomExtFieldsP();
        kicked.id = bob;
        // Kicking bob removes him from the members but leaves ann's own status as joined.
        ann.getRoomManager().onAction(serverAction(room.getRoomId(), "9000000001",
                FIZZActionType.ActionAppKickedUserServerGenerated, kicked), true);
        assertFalse(isMember(room, bob));
        assertEquals(FIZZRoomUserStatus.RoomStatusJoined, room.getUserStatus());

        FIZZAddedUserDataP removedUser = new FIZZAddedUserDataP();
        removedUser.id = annId;
        FIZZRoomExtFieldsP removed = new FIZZRoomExtFieldsP();
        removed.removedUsers = new FIZZAddedUserDataP[]{removedUser};
        // Removing ann herself takes her out of the members and turns her status to
        // RoomStatusLeft.
        ann.getRoomManager().onAction(serverAction(room.getRoomId(), "9000000002",
                FIZZActionType.ActionAppRemovedUserServerGenerated, removed), true);
        assertFalse(isMember(room, annId));
        assertEquals(FIZZRoomUserStatus.RoomStatusLeft, room.getUserStatus());
    }

    /** Server dicts that leave out a key: each model keeps its default for it. */
    @Test
    public void keysLeftOutOfADictKeepTheirDefaults() throws Exception {
        // An imminent suspension whose end is not known yet.
        FIZZStatusImpl status = FIZZStatusImpl.create(new JSONObject(
                "{\"success\":true,\"state\":2,\"reason\":1,\"currTs\":4000,\"suspensionStartTs\":10000}"), 0);
        // A missing end time does not produce an error.
        assertNull(status.getError());
        // With no end-time key, getSuspensionEndTime returns 0, while state 2 is still read as
        // SuspensionImminent.
        assertEquals("SuspensionImminent 0", status.getState() + " " + status.getSuspensionEndTime());
        // App meta with no avatar presets has no avatar for any preset.
        FIZZAppMetaImpl meta = FIZZAppMetaImpl.create(new JSONObject("{\"app\":{\"name\":\"game\"}}"), 0);
        // Without avatar presets, a preset lookup returns null rather than failing.
        assertNull(meta.getAvatarFromPreset("avatar1.png"));
    }

    /** A queued write that fails is rolled back alone; writes queued after it still commit. */
    @Test
    public void aFailedWriteLeavesLaterWritesToCommit() throws Exception {
        // A separate database, named "flush", so these rows start from nothing.
        FIZZDBHelperPlatform db = FIZZDBHelperPlatform.create(FIZZContextPlatform.create(RuntimeEnvironment.getApplication()), "flush");
        FIZZContentValuePlatform noUser = new FIZZContentValuePlatform();
        noUser.put("room_id", "r1");
        // This row lacks app_user_id, so its write is expected to fail when the queue is applied.
        db.insert("FIZZRoomMember", noUser, null);
        // Applies the queued writes; the failing one is expected to roll back without any
        // exception reaching the test.
        db.onUpdate();
        FIZZContentValuePlatform member = new FIZZContentValuePlatform();
        member.put("room_id", "r1");
        member.put("app_user_id", "u1");
        db.insert("FIZZRoomMember", member, null);
        // Exactly one r1 row is found: the member that has a user id.
        assertEquals(1, db.fetchAllRecords("FIZZRoomMember", "room_id", new String[]{"r1"}).length());
    }
}
