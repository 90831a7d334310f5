/*
 * Tests the room lifecycle: creation, joining, invitations, join requests, leaving, kicking,
 * deletion, settings, live actions and history, with the app's user on FIZZSDK and the other users
 * on their own FIZZManager. Each manager's room and room-action callbacks go to an Events recorder
 * that keeps the latest value under several keys, and await() runs the main looper until a key
 * appears. Keys stay present once seen, so a test calls forget() before waiting for the same key
 * again. All acks share mAcks, and each request's error is checked right after it is processed.
 */
package com.syravel.sdk;

import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZErrorCode.ErrorPermissionDenied;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZErrorCode.ErrorRoomJoinInvalidPassword;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting.RoomSettingPrivate;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting.RoomSettingPublic;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting.RoomSettingSecret;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusInvited;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestRejected;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestSent;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusKicked;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusRejectedJoinInvitation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.actions.adminrejectedrequest.IFIZZAdminRejectedRequestAction;
import com.syravel.sdk.core.actions.appkickeduser.IFIZZAppKickedUserAction;
import com.syravel.sdk.core.actions.appremoveduser.IFIZZAppRemovedUserAction;
import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.joinrequest.IFIZZJoinRequestAction;
import com.syravel.sdk.core.actions.joinroom.IFIZZJoinRoomAction;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.actions.updateprofile.IFIZZUpdateProfileAction;
import com.syravel.sdk.core.actions.usercanceledrequest.IFIZZUserCanceledRequestAction;
import com.syravel.sdk.core.actions.userrejectedinvite.IFIZZUserRejectedInviteAction;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZRoomListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room jobs: the app's user through FIZZSDK, the other users as peers on their own managers.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RoomJobsTest extends StandInTestBase {

    // One recorder for the acks of every manager; each request's error is read before the next
    // request is sent.
    private final Calls mAcks = new Calls();

    @Test
    public void createGroupAndOneToOneRooms() throws Exception {
        String alice = newUserId("alice");
        String bob = newUserId("bob");
        initialize(alice);
        Events bobs = listen(initializePeer(bob));
        Events mine = listen(null);
        IFIZZAvatarInfo avatar = FIZZSDK.getAvatarList().get(1);
        // A private room with bob invited, password "pw", the second avatar and a user limit of 5.
        FIZZSDK.processChatRoomCreationRequest(FIZZSDK.createChatRoomCreationRequest("Lounge", RoomSettingPrivate,
                new ArrayList<>(Arrays.asList(bob)), "pw", avatar, 5), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        // The plain "created" key holds the latest created room; its id then builds the
        // room-specific keys.
        IFIZZRoom room = (IFIZZRoom) mine.await("created");
        String roomId = room.getRoomId();
        mine.await("active " + roomId);
        mine.await("members " + roomId);
        assertEquals("Lounge", room.getName());
        assertEquals(RoomStatusJoined, room.getUserStatus());
        assertSame(room, FIZZSDK.getRoom(roomId));
        assertEquals(Arrays.asList(room), FIZZSDK.getRooms());
        assertEquals(Arrays.asList(room), FIZZSDK.getRooms(FIZZServerDefines.FIZZRoomType.RoomTypeGroup));
        // The test expects the invited bob to count as a member next to the creator, giving two.
        assertEquals(2, room.getMembersList().size());
        assertEquals(5, ((FIZZRoomImpl) room).getUserLimit());
        assertEquals(avatar.getAvatarUrl(), ((FIZZRoomImpl) room).getAvatar().getAvatarUrl());
        assertEquals(RoomStatusInvited, ((IFIZZRoom) bobs.await("invite " + roomId)).getUserStatus());

        FIZZSDK.processChatRoomCreationRequest(FIZZSDK.createPrivateChatRoomCreationRequest(bob), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        // The one-to-one room's id is expected to be the two user ids joined by "_" in the order
        // alice, bob.
        IFIZZRoom chat = (IFIZZRoom) mine.await("created " + alice + "_" + bob);
        assertSame(chat, FIZZSDK.getPrivateChatRoom(bob));
        assertEquals(bob, FIZZSDK.getPrivateChatRoomPartnerUserId(chat));
        // Filtering by type separates the one-to-one room from the group room made above.
        assertEquals(Arrays.asList(chat), FIZZSDK.getRooms(FIZZServerDefines.FIZZRoomType.RoomTypeOneVOne));
    }

    @Test
    public void joinOpenAndPasswordRooms() throws Exception {
        String alice = newUserId("alice");
        String bob = newUserId("bob");
        initialize(alice);
        FIZZManager bobSdk = initializePeer(bob);
        Events bobs = listen(bobSdk);
        Events mine = listen(null);
        // Bob creates both rooms, so the app's user joins as an outsider; the second room needs
        // "pw".
        String open = createRoom(bobSdk, bobs, RoomSettingPublic, "");
        String locked = createRoom(bobSdk, bobs, RoomSettingPublic, "pw");

        assertNull(join(FIZZSDK.createJoinRoomRequest(open)));
        assertEquals(RoomStatusJoined, ((IFIZZRoom) mine.await("joined " + open)).getUserStatus());
        // The owner sees a joinRoom action keyed by room and the joining user's id.
        bobs.await("joinRoom " + open + " " + alice);
        // A wrong password fails the join with ErrorRoomJoinInvalidPassword; the right one then
        // succeeds.
        assertEquals(ErrorRoomJoinInvalidPassword, join(FIZZSDK.createJoinRoomRequest(locked, "nope")).getErrorCode());
        assertNull(join(FIZZSDK.createJoinRoomRequest(locked, "pw")));
        mine.await("joined " + locked);
    }

    @Test
    public void inviteCancelAndAnswerInvitations() throws Exception {
        String bob = newUserId("bob");
        String carol = newUserId("carol");
        initialize(newUserId("alice"));
        FIZZManager bobSdk = initializePeer(bob);
        FIZZManager carolSdk = initializePeer(carol);
        Events bobs = listen(bobSdk);
        Events carols = listen(carolSdk);
        Events mine = listen(null);
        // A secret room created by the app's user, so only invitations bring others in.
        String room = createRoom(null, mine, RoomSettingSecret, "");

        invite(bob, room);
        bobs.await("invite " + room);
        // The inviter also receives a roomInvite action for its own invitation.
        mine.await("roomInvite " + room);
        FIZZSDK.processCancelRoomInviteRequest(FIZZSDK.createCancelRoomInviteRequest(bob, room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        mine.await("cancelInvite " + room);

        // The first invite is still recorded; without forgetting it, the next await would return
        // at once.
        bobs.forget("invite " + room);
        invite(bob, room);
        bobs.await("invite " + room);
        bobSdk.processUpdateJoinRoomRequest(bobSdk.createRejectJoinRoomInviteRequest(room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        mine.await("userRejected " + room + " " + bob);
        // Rejecting the invitation leaves the room on bob's side with status
        // RejectedJoinInvitation.
        assertEquals(RoomStatusRejectedJoinInvitation, bobSdk.getRoom(room).getUserStatus());

        invite(carol, room);
        carols.await("invite " + room);
        carolSdk.processUpdateJoinRoomRequest(carolSdk.createAcceptJoinRoomInviteRequest(room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        mine.await("joinRoom " + room + " " + carol);
        assertEquals(RoomStatusJoined, carolSdk.getRoom(room).getUserStatus());
    }

    @Test
    public void adminAnswersJoinRequestsAndUserCancelsOwn() throws Exception {
        String bob = newUserId("bob");
        String carol = newUserId("carol");
        initialize(newUserId("alice"));
        FIZZManager bobSdk = initializePeer(bob);
        FIZZManager carolSdk = initializePeer(carol);
        Events bobs = listen(bobSdk);
        Events carols = listen(carolSdk);
        Events mine = listen(null);
        // In a private room a join becomes a pending request for the admin instead of a
        // membership.
        String room = createRoom(null, mine, RoomSettingPrivate, "");

        peerJoin(bobSdk, null, room);
        // Pending-list updates carry no room, so they are stored under the plain key "pending".
        mine.await("pending");
        assertEquals(RoomStatusJoinRequestSent, bobSdk.getRoom(room).getUserStatus());
        bobSdk.processUpdateJoinRoomRequest(bobSdk.createCancelJoinRoomRequest(room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        mine.await("userCanceled " + room + " " + bob);
        // Bob's cancel empties the room's pending list.
        assertTrue(FIZZSDK.getPendingJoinRoomRequestInfoList(room).isEmpty());

        // Forgetting between each join makes each await wait for a fresh update instead of the
        // previous one.
        mine.forget("pending");
        peerJoin(bobSdk, null, room);
        mine.await("pending");
        mine.forget("pending");
        peerJoin(carolSdk, null, room);
        mine.await("pending");
        List<IFIZZPendingJoinRoomRequestInfo> pending = FIZZSDK.getPendingJoinRoomRequestInfoList(room);
        // Both bob's and carol's requests are pending together.
        assertEquals(2, pending.size());
        for (IFIZZPendingJoinRoomRequestInfo info : pending) {
            // Bob is accepted and carol rejected, going by each entry's user id.
            FIZZSDK.processPendingJoinRoomRequest(bob.equals(info.getUserId()) ? FIZZSDK.createAcceptPendingJoinRoomRequest(info)
                    : FIZZSDK.createRejectPendingJoinRoomRequest(info), mAcks.as(FIZZAck.class));
            assertNull(mAcks.error());
        }
        // Each requester gets onJoinRequestUpdated with its new status.
        assertEquals(RoomStatusJoined, ((IFIZZRoom) bobs.await("joinRequestUpdated " + room)).getUserStatus());
        assertEquals(RoomStatusJoinRequestRejected, ((IFIZZRoom) carols.await("joinRequestUpdated " + room)).getUserStatus());
        mine.await("joinRoom " + room + " " + bob);
        mine.await("adminRejected " + room + " " + carol);
        // The no-argument form covers every room; it is empty once both requests are answered.
        assertTrue(FIZZSDK.getPendingJoinRoomRequestInfoList().isEmpty());
    }

    @Test
    public void leaveAndKick() throws Exception {
        String bob = newUserId("bob");
        String carol = newUserId("carol");
        initialize(newUserId("alice"));
        FIZZManager bobSdk = initializePeer(bob);
        FIZZManager carolSdk = initializePeer(carol);
        Events bobs = listen(bobSdk);
        Events carols = listen(carolSdk);
        Events mine = listen(null);
        String room = createRoom(null, mine, RoomSettingPublic, "");
        // Both joins wait for history, so each peer receives live actions from then on.
        peerJoin(bobSdk, bobs, room);
        peerJoin(carolSdk, carols, room);

        bobSdk.processLeaveRoomRequest(bobSdk.createLeaveRoomRequest(room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        // All three users see bob's leave action, bob included.
        mine.await("leave " + room + " " + bob);
        carols.await("leave " + room + " " + bob);
        bobs.await("leave " + room + " " + bob);
        assertEquals(RoomStatusLeft, bobSdk.getRoom(room).getUserStatus());

        FIZZSDK.processKickUserRequest(FIZZSDK.createKickUserRequest(carol, room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        // The kick action names carol as the kicked user.
        assertEquals(carol, ((IFIZZKickUserAction) mine.await("kick " + room)).getKickedUserId());
        carols.await("kick " + room);
        assertEquals(RoomStatusKicked, carolSdk.getRoom(room).getUserStatus());
    }

    @Test
    public void ownerDeletesRoomAndMemberIsRefused() throws Exception {
        initialize(newUserId("alice"));
        FIZZManager bobSdk = initializePeer(newUserId("bob"));
        Events bobs = listen(bobSdk);
        Events mine = listen(null);
        String room = createRoom(null, mine, RoomSettingPublic, "");
        peerJoin(bobSdk, bobs, room);

        // Bob is a member, not the owner, so his delete fails with ErrorPermissionDenied.
        bobSdk.processDeleteRoomRequest(bobSdk.createDeleteRoomRequest(room), mAcks.as(FIZZAck.class));
        assertEquals(ErrorPermissionDenied, mAcks.error().getErrorCode());
        FIZZSDK.processDeleteRoomRequest(FIZZSDK.createDeleteRoomRequest(room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        mine.await("deleted " + room);
        bobs.await("deleted " + room);
        // A deleted room stays retrievable, flagged deleted, and is listed by getDeletedRooms.
        assertTrue(FIZZSDK.getRoom(room).isDeleted());
        assertEquals(Arrays.asList(FIZZSDK.getRoom(room)), FIZZSDK.getDeletedRooms());
        assertTrue(bobSdk.getRoom(room).isDeleted());
    }

    @Test
    public void settingsReachTheMembers() throws Exception {
        initialize(newUserId("alice"));
        FIZZManager bobSdk = initializePeer(newUserId("bob"));
        Events bobs = listen(bobSdk);
        Events mine = listen(null);
        String room = createRoom(null, mine, RoomSettingPublic, "");
        peerJoin(bobSdk, bobs, room);
        IFIZZAvatarInfo avatar = FIZZSDK.getAvatarList().get(2);

        // Each settings change must ack without error before the next one is sent.
        settle(FIZZSDK.createUpdateRoomNameRequest("Hall", room));
        settle(FIZZSDK.createUpdateRoomPrivacySettingsRequest(RoomSettingPrivate, room));
        // The password change also passes the privacy setting.
        settle(FIZZSDK.createUpdateRoomPasswordRequest("pw2", RoomSettingPrivate, room));
        settle(FIZZSDK.createUpdateRoomUserLimitRequest(7, room));
        settle(FIZZSDK.createUpdateRoomAvatarRequest(avatar, room));
        assertEquals("Hall", ((IFIZZRoomSettingsAction) bobs.await("name " + room)).getName());
        assertEquals(RoomSettingPrivate, ((IFIZZRoomSettingsAction) bobs.await("settings " + room)).getRoomSettings());
        bobs.await("password " + room);
        // The action carries the limit as the text "7", while the room reports it as the number 7.
        assertEquals("7", ((IFIZZRoomSettingsAction) bobs.await("limit " + room)).getUserLimit());
        assertEquals(avatar.getAvatarUrl(), ((IFIZZRoomSettingsAction) bobs.await("avatar " + room)).getAvatar().getAvatarUrl());
        assertEquals("Hall", bobSdk.getRoom(room).getName());
        assertEquals(7, ((FIZZRoomImpl) bobSdk.getRoom(room)).getUserLimit());
    }

    @Test
    public void liveActionsArriveAndAreMarkedRead() throws Exception {
        initialize(newUserId("alice"));
        FIZZManager bobSdk = initializePeer(newUserId("bob"));
        Events mine = listen(null);
        String room = createRoom(null, mine, RoomSettingPublic, "");
        peerJoin(bobSdk, null, room);

        // Bob needs no Events here, since only the app's user is listened to.
        bobSdk.processChatMessageSendRequest(bobSdk.createChatMessageSendRequest("hello", room), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        assertEquals("hello", ((IFIZZChatMessageAction) mine.await("chat " + room)).getMessage());
        IFIZZRoom mineRoom = FIZZSDK.getRoom(room);
        // The new chat message leaves the room with unread actions.
        assertTrue(mineRoom.isUnreadActionsExist());
        List<String> ids = new ArrayList<>();
        for (IFIZZAction action : mineRoom.getActionList()) {
            ids.add(action.getActionId());
        }
        // Marking the id of every action in the list read clears the unread flag.
        FIZZSDK.markActionsAsRead(room, ids.toArray(new String[0]));
        assertFalse(mineRoom.isUnreadActionsExist());
    }

    @Test
    public void olderHistoryComesFromTheServerOrTheDatabase() throws Exception {
        initialize(newUserId("alice"));
        FIZZManager bobSdk = initializePeer(newUserId("bob"));
        Events bobs = listen(bobSdk);
        Events mine = listen(null);
        // Bob owns the room, and his 25 messages are sent before the app's user joins.
        String room = createRoom(bobSdk, bobs, RoomSettingPublic, "");
        for (int i = 0; i < 25; i++) {
            bobSdk.processChatMessageSendRequest(bobSdk.createChatMessageSendRequest("m" + i, room), mAcks.as(FIZZAck.class));
            assertNull(mAcks.error());
        }
        assertNull(join(FIZZSDK.createJoinRoomRequest(room)));
        mine.await("history " + room);
        IFIZZRoom mineRoom = FIZZSDK.getRoom(room);
        // The test expects joining to load only the newest 20 actions.
        assertEquals(20, mineRoom.getActionList().size());

        mine.forget("history " + room);
        // fetchRoomHistory returns true when it starts a fetch; afterwards the oldest message "m0"
        // is expected at index 1.
        assertTrue(FIZZSDK.fetchRoomHistory(room));
        mine.await("history " + room);
        assertEquals("m0", ((IFIZZChatMessageAction) mineRoom.getActionList().get(1)).getMessage());

        // Now the database holds the older page.
        mineRoom.purge();
        assertEquals(20, mineRoom.getActionList().size());
        mine.forget("history " + room);
        assertTrue(FIZZSDK.fetchRoomHistory(room));
        mine.await("history " + room);
        assertEquals("m0", ((IFIZZChatMessageAction) mineRoom.getActionList().get(1)).getMessage());
    }

    //
    // Helpers
    //

    private String createRoom(FIZZManager sdk, Events events, FIZZServerDefines.FIZZRoomPrivacySetting privacy, String password)
            throws InterruptedException {
        // No invitees, name "Room" and a user limit of 10 for every room made by this helper.
        ArrayList<String> nobody = new ArrayList<>();
        // Drops any earlier "created" entry so the await below returns this room, not a previous
        // one.
        events.forget("created");
        // A null manager means the app's user creates the room through FIZZSDK.
        if (sdk == null) {
            FIZZSDK.processChatRoomCreationRequest(FIZZSDK.createChatRoomCreationRequest("Room", privacy, nobody, password, null, 10), mAcks.as(FIZZAck.class));
        } else {
            sdk.processChatRoomCreationRequest(sdk.createChatRoomCreationRequest("Room", privacy, nobody, password, null, 10), mAcks.as(FIZZAck.class));
        }
        assertNull(mAcks.error());
        String roomId = ((IFIZZRoom) events.await("created")).getRoomId();
        // Waits for the room's history, after which the creator receives live actions.
        events.await("history " + roomId);
        return roomId;
    }

    // Joins as the app's user and returns the ack's error, or null on success.
    private IFIZZError join(com.syravel.sdk.core.requests.joinroom.IFIZZJoinRoomRequest request) throws InterruptedException {
        FIZZSDK.processJoinRoomRequest(request, mAcks.as(FIZZAck.class));
        return mAcks.error();
    }

    /** Joins; with events, also waits for the room's history, after which live actions are told. */
    private void peerJoin(FIZZManager sdk, Events events, String roomId) throws InterruptedException {
        sdk.processJoinRoomRequest(sdk.createJoinRoomRequest(roomId), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
        if (events != null) {
            events.await("history " + roomId);
        }
    }

    private void invite(String userId, String roomId) throws InterruptedException {
        FIZZSDK.processSendRoomInviteRequest(FIZZSDK.createSendRoomInviteRequest(userId, roomId), mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
    }

    // Sends one room-settings change as the app's user and requires a successful ack.
    private void settle(com.syravel.sdk.core.requests.IFIZZDataModelRequest<IFIZZRoomSettingsAction> request) throws InterruptedException {
        FIZZSDK.processUpdateRoomSettingsRequest(request, mAcks.as(FIZZAck.class));
        assertNull(mAcks.error());
    }

    /** Listens on the peer's manager, or on FIZZSDK for null. */
    private static Events listen(FIZZManager sdk) {
        Events events = new Events();
        if (sdk == null) {
            FIZZSDK.addRoomListener(events);
            FIZZSDK.addRoomActionListener(events);
        } else {
            sdk.addRoomListener(events);
            sdk.addRoomActionListener(events);
        }
        return events;
    }

    /**
     * Records each callback under its name, "name roomId" and "name roomId userId" (the action's
     * user), with its room, action or list.
     */
    private static class Events implements FIZZRoomListener, FIZZRoomActionListener {
        /**
         * Synchronized because callbacks store entries while await() polls the map from the test
         * thread.
         */
        private final Map<String, Object> mSeen = Collections.synchronizedMap(new HashMap<String, Object>());

        /**
         * Each value goes under "name roomId" and under the plain name. A later callback
         * overwrites both, so the plain key always holds the latest: onRoomCreated for r1 stores
         * "created r1" and "created".
         */
        private void seen(String name, String roomId, Object value) {
            mSeen.put(name + " " + roomId, value);
            mSeen.put(name, value);
        }

        private void room(String name, IFIZZRoom room) {
            // A null room is stored under "name null" as well as the plain name.
            seen(name, room != null ? room.getRoomId() : null, room);
        }

        private void action(String name, IFIZZAction action) {
            // Actions also get a key with the acting user's id, such as "leave roomId bobId", so a
            // test can wait for one user's action.
            mSeen.put(name + " " + action.getRoomId() + " " + action.getUserId(), action);
            seen(name, action.getRoomId(), action);
        }

        /**
         * Removes only the given key; the other keys from the same callback stay.
         */
        void forget(String key) {
            mSeen.remove(key);
        }

        /** Runs the main looper until the callback is seen; fails after 30 s. */
        Object await(String key) throws InterruptedException {
            // The deadline is 30 seconds from the first call.
            long end = System.currentTimeMillis() + 30000;
            while (!mSeen.containsKey(key)) {
                // Runs callbacks posted to the main looper, then sleeps so deliveries from other
                // threads can arrive.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                // Fails with "no " plus the key once the deadline has passed.
                assertTrue("no " + key, System.currentTimeMillis() < end);
            }
            // The value is not removed, so a later await on the same key returns at once unless
            // forget() is called first.
            return mSeen.get(key);
        }

        @Override public void onRoomCreated(IFIZZRoom room) { room("created", room); }
        @Override public void onRoomJoined(IFIZZRoom room) { room("joined", room); }
        @Override public void onJoinRequestUpdated(IFIZZRoom room) { room("joinRequestUpdated", room); }
        @Override public void onRoomDeleted(IFIZZRoom room) { room("deleted", room); }
        @Override public void onRoomActive(IFIZZRoom room) { room("active", room); }
        @Override public void onRoomInviteReceived(IFIZZRoom room) { room("invite", room); }
        @Override public void onMemberListAvailable(IFIZZRoom room) { room("members", room); }
        /**
         * Pending-list updates carry no room, so the list goes under "pending" and "pending null".
         */
        @Override public void onPendingJoinRoomRequestsUpdated(List<IFIZZPendingJoinRoomRequestInfo> list) { seen("pending", null, list); }
        @Override public void onChatMessageAction(IFIZZChatMessageAction action) { action("chat", action); }
        @Override public void onKickUserAction(IFIZZKickUserAction action) { action("kick", action); }
        @Override public void onLeaveRoomAction(IFIZZLeaveRoomAction action) { action("leave", action); }
        @Override public void onUpdateRoomNameAction(IFIZZRoomSettingsAction action) { action("name", action); }
        @Override public void onUpdateRoomPasswordAction(IFIZZRoomSettingsAction action) { action("password", action); }
        @Override public void onUpdateRoomSettingsAction(IFIZZRoomSettingsAction action) { action("settings", action); }
        @Override public void onUpdateRoomLimitAction(IFIZZRoomSettingsAction action) { action("limit", action); }
        @Override public void onUpdateRoomAvatarAction(IFIZZRoomSettingsAction action) { action("avatar", action); }
        @Override public void onRoomInviteAction(IFIZZRoomInviteAction action) { action("roomInvite", action); }
        @Override public void onCancelRoomInviteAction(IFIZZCancelRoomInviteAction action) { action("cancelInvite", action); }
        @Override public void onUserCanceledRequestAction(IFIZZUserCanceledRequestAction action) { action("userCanceled", action); }
        @Override public void onUserRejectedInviteAction(IFIZZUserRejectedInviteAction action) { action("userRejected", action); }
        @Override public void onAdminRejectedRequestAction(IFIZZAdminRejectedRequestAction action) { action("adminRejected", action); }
        @Override public void onAppKickedUserAction(IFIZZAppKickedUserAction action) { action("appKicked", action); }
        @Override public void onAppRemovedUserAction(IFIZZAppRemovedUserAction action) { action("appRemoved", action); }
        @Override public void onJoinRoomRequestAction(IFIZZJoinRequestAction action) { action("joinRequest", action); }
        @Override public void onJoinRoomAction(IFIZZJoinRoomAction action) { action("joinRoom", action); }
        @Override public void onUpdateProfileAction(IFIZZUpdateProfileAction action) { action("profile", action); }
        @Override public void onCustomAction(IFIZZCustomAction action) { action("custom", action); }
        @Override public void onStickerAction(IFIZZStickerAction action) { action("sticker", action); }
        /**
         * History callbacks store the room id as their value, under "history" and "history
         * roomId".
         */
        @Override public void onRoomHistoryUpdate(String roomId) { seen("history", roomId, roomId); }
        @Override public void onRoomHistorySynced(String roomId) { seen("synced", roomId, roomId); }
        @Override public void onTranslateChatMessageActions(List<IFIZZChatMessageAction> actions) { seen("translated", null, actions); }
    }
}
