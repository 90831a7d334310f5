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
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.models.room.IFIZZUserInRoom;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnActionHelper;
import com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData.FIZZAddedUserDataP;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnAction.FIZZOnActionRequestP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtFieldsP;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension.FIZZRoomExtensionP;
import com.syravel.sdk.core.sdkinterface.FIZZAck;

import org.json.JSONObject;
import org.junit.Test;

public class ModelRulesTest extends StandInTestBase {

    /** A server-generated action as the socket path hands it to the room manager. */
    private static JSONObject serverAction(String roomId, String actionId, FIZZActionType type,
                                           FIZZRoomExtFieldsP fields) throws Exception {
        FIZZRoomExtensionP extension = new FIZZRoomExtensionP();
        extension.id = type.getValue();
        extension.actionId = actionId;
        extension.fields = fields;
        FIZZOnActionRequestP action = new FIZZOnActionRequestP();
        action.roomID = roomId;
        action.extensions = new FIZZRoomExtensionP[]{extension};
        return FIZZProtobufOnActionHelper.convertOnActionObjectAckToJson(
                FIZZOnActionRequestP.parseFrom(MessageNano.toByteArray(action)));
    }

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
        createUser(bob);
        String annId = newUserId("ann");
        FIZZManager ann = initializePeer(annId);
        Calls created = new Calls();
        ann.processChatRoomCreationRequest(ann.createPrivateChatRoomCreationRequest(bob), created.as(FIZZAck.class));
        assertNull(created.error());
        FIZZRoomImpl room;
        long end = System.currentTimeMillis() + 30000;
        while ((room = (FIZZRoomImpl) ann.getPrivateChatRoom(bob)) == null || room.isHistoryDirty() || !isMember(room, bob)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            assertTrue("room not live", System.currentTimeMillis() < end);
        }
        assertEquals(FIZZRoomUserStatus.RoomStatusJoined, room.getUserStatus());

        FIZZRoomExtFieldsP kicked = new FIZZRoomExtFieldsP();
        kicked.id = bob;
        ann.getRoomManager().onAction(serverAction(room.getRoomId(), "9000000001",
                FIZZActionType.ActionAppKickedUserServerGenerated, kicked), true);
        assertFalse(isMember(room, bob));
        assertEquals(FIZZRoomUserStatus.RoomStatusJoined, room.getUserStatus());

        FIZZAddedUserDataP removedUser = new FIZZAddedUserDataP();
        removedUser.id = annId;
        FIZZRoomExtFieldsP removed = new FIZZRoomExtFieldsP();
        removed.removedUsers = new FIZZAddedUserDataP[]{removedUser};
        ann.getRoomManager().onAction(serverAction(room.getRoomId(), "9000000002",
                FIZZActionType.ActionAppRemovedUserServerGenerated, removed), true);
        assertFalse(isMember(room, annId));
        assertEquals(FIZZRoomUserStatus.RoomStatusLeft, room.getUserStatus());
    }
}
