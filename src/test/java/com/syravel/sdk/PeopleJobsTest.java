/*
 * Covers search paging, search validation, profile updates, profile fetches and relationship
 * commands, with the app's user acting through FIZZSDK and a second user through its own
 * FIZZManager. Each side's acks and listener callbacks are recorded in its own Calls object
 * (mCalls for the app, mPeerCalls for the peer), which tests then read in order through
 * next(event). Tests that need two users must call users() first, because that call sets mUserId,
 * mPeerId and mPeer. The helpers pages() and change() share the same recorders, so each callback a
 * step causes must be consumed before the next step reads from them.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.models.room.FIZZRoomMetaImpl;
import com.syravel.sdk.core.requests.changerelationship.IFIZZChangeRelationshipRequest;
import com.syravel.sdk.core.requests.search.IFIZZRoomSearchResult;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.search.IFIZZUserSearchResult;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZProfileListener;
import com.syravel.sdk.core.sdkinterface.FIZZRelationshipListener;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.sdkinterface.FIZZSearchListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeopleJobsTest extends StandInTestBase {

    /**
     * Records the app user's acks and every FIZZSDK listener callback the tests register.
     */
    private final Calls mCalls = new Calls();
    /**
     * Records the peer's acks and the callbacks of listeners registered on mPeer.
     */
    private final Calls mPeerCalls = new Calls();
    private String mUserId;
    private String mPeerId;
    /**
     * Set only by users(); null in tests that use a single user.
     */
    private FIZZManager mPeer;

    /**
     * Initializes the app's user before the peer, so FIZZSDK is ready before the second manager is
     * built.
     */
    private void users() throws Exception {
        mUserId = newUserId("ann");
        initialize(mUserId);
        mPeerId = newUserId("bob");
        mPeer = initializePeer(mPeerId);
    }

    @Test
    public void searchFindsUsersAndRoomsPageByPage() throws Exception {
        // Only this test makes users and rooms named "quartz".
        initialize(newUserId("quartz"));
        // A second user whose id also contains "quartz" makes two matching users, so a page size
        // of one gives exactly two pages.
        createUser(newUserId("quartz"));
        // Two rooms named "quartz" give the room search the same two pages of one result each.
        for (int i = 0; i < 2; i++) {
            FIZZSDK.processChatRoomCreationRequest(FIZZSDK.createChatRoomCreationRequest("quartz",
                    FIZZServerDefines.FIZZRoomPrivacySetting.RoomSettingPublic, new ArrayList(), "", null, 0), mCalls.as(FIZZAck.class));
            assertNull(mCalls.error());
        }
        FIZZSDK.addSearchListener(mCalls.as(FIZZSearchListener.class));
        // The upper-case text must still find the lower-case "quartz" user ids, so the test
        // expects user search to ignore case; the last argument is the page size of one.
        pages(FIZZSDK.createSearchRequest("QUARTZ", FIZZServerDefines.FIZZSearchType.SearchTypeUser, 1), "onSearchUserResult");
        pages(FIZZSDK.createSearchRequest("quartz", FIZZServerDefines.FIZZSearchType.SearchTypeRoom, 1), "onSearchRoomResult");
    }

    /** Reads two pages of one result each, which hold different users or rooms, then past the last. */
    private void pages(IFIZZSearchRequest request, String event) throws Exception {
        // Collects the id found on each page so the two pages can be compared.
        List<String> ids = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            // The first page comes from processSearchRequest; later pages reuse the same request
            // object with searchNextPage, so the paging position has to be kept on the request
            // itself.
            if (page == 0) {
                FIZZSDK.processSearchRequest(request, mCalls.as(FIZZAck.class));
            } else {
                FIZZSDK.searchNextPage(request, mCalls.as(FIZZAck.class));
            }
            assertNull(mCalls.error());
            Object[] result = mCalls.next(event);
            // The listener is handed back the very request that was processed, not a copy.
            assertSame(request, result[1]);
            // The result type picks the list: user results give profiles, room results give room
            // metadata.
            List<?> found = result[0] instanceof IFIZZUserSearchResult ? ((IFIZZUserSearchResult) result[0]).getUsers()
                    : ((IFIZZRoomSearchResult) result[0]).getRooms();
            assertEquals(1, found.size());
            ids.add(found.get(0) instanceof IFIZZUserProfile ? ((IFIZZUserProfile) found.get(0)).getUserId()
                    : ((FIZZRoomMetaImpl) found.get(0)).getRoomId());
        }
        // Different ids on the two pages show that searchNextPage moved forward instead of
        // repeating page one.
        assertNotEquals(ids.get(0), ids.get(1));
        // No page is left: the same success is reported again, to this call's ack.
        Calls last = new Calls();
        // A separate Calls object keeps this ack apart from the ones already read on mCalls.
        FIZZSDK.searchNextPage(request, last.as(FIZZAck.class));
        assertNull(last.error());
        // The listener on mCalls still gets the event. Consuming it here keeps it from being read
        // by the next pages() call.
        mCalls.next(event);
    }

    @Test
    public void searchWithoutTextFails() throws Exception {
        initialize(newUserId("ann"));
        // The text is a single space, so the test expects text that is only whitespace to count as
        // missing.
        FIZZSDK.processSearchRequest(FIZZSDK.createSearchRequest(" ", FIZZServerDefines.FIZZSearchType.SearchTypeRoom), mCalls.as(FIZZAck.class));
        assertEquals(FIZZServerDefines.FIZZErrorCode.ErrorMissingParameter, mCalls.error().getErrorCode());
    }

    @Test
    public void ownProfileUpdatesReachTheUserAndTheFollower() throws Exception {
        users();
        // The peer follows the app's user first, which is what makes the peer receive
        // onUpdateProfile for the app user's changes below.
        mPeer.processChangeRelationshipRequest(mPeer.createFollowUserRequest(mUserId), mPeerCalls.as(FIZZAck.class));
        assertNull(mPeerCalls.error());
        // Both listeners are added after the follow, so the first profile callbacks each side
        // reads come from the updates.
        FIZZSDK.addProfileListener(mCalls.as(FIZZProfileListener.class));
        mPeer.addProfileListener(mPeerCalls.as(FIZZProfileListener.class));

        FIZZSDK.processUpdateProfileRequest(FIZZSDK.createUpdateProfileNickRequest("Anna"), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals("Anna", mCalls.next("onProfileNickUpdate")[0]);
        assertEquals("Anna", peerSees().getUserNick());

        FIZZSDK.processUpdateProfileRequest(FIZZSDK.createUpdateProfileMoodRequest("glad"), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals("glad", mCalls.next("onProfileMoodUpdate")[0]);
        assertEquals("glad", peerSees().getUserMood());

        // Takes the second avatar, so the avatar list must hold at least two entries.
        IFIZZAvatarInfo avatar = FIZZSDK.getAvatarList().get(1);
        FIZZSDK.processUpdateProfileRequest(FIZZSDK.createUpdateProfileAvatarRequest(avatar), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals(avatar.getAvatarUrl(), ((IFIZZAvatarInfo) mCalls.next("onProfileAvatarUpdate")[0]).getAvatarUrl());
        assertEquals(avatar.getAvatarUrl(), peerSees().getAvatar().getAvatarUrl());
        // After all three updates, FIZZSDK's own getters return the latest nick and mood.
        assertEquals("Anna", FIZZSDK.getUserNick());
        assertEquals("glad", FIZZSDK.getUserMood());
    }

    /**
     * Reads the peer's next onUpdateProfile callback and checks it describes the app's user, not
     * the peer.
     */
    private IFIZZUserProfile peerSees() throws Exception {
        IFIZZUserProfile profile = (IFIZZUserProfile) mPeerCalls.next("onUpdateProfile")[0];
        assertEquals(mUserId, profile.getUserId());
        return profile;
    }

    @Test
    public void otherProfilesAreFetchedThenHeld() throws Exception {
        users();
        FIZZSDK.addProfileListener(mCalls.as(FIZZProfileListener.class));
        // Fetches the same profile twice; both rounds must report through onProfilesFetched.
        for (int i = 0; i < 2; i++) {
            FIZZSDK.processFetchUserProfilesRequest(FIZZSDK.createFetchUserProfilesRequest(Collections.singletonList(mPeerId)), mCalls.as(FIZZAck.class));
            assertNull(mCalls.error());
            List<?> profiles = (List<?>) mCalls.next("onProfilesFetched")[0];
            assertEquals(mPeerId, ((IFIZZUserProfile) profiles.get(0)).getUserId());
        }
        // The peer never set a nick, so the test expects its nick to equal its user id once the
        // profile is held.
        assertEquals(mPeerId, FIZZSDK.getProfile(mPeerId).getUserNick());
    }

    @Test
    public void relationshipCommandsChangeTheListsOnBothSides() throws Exception {
        users();
        FIZZSDK.addRelationshipListener(mCalls.as(FIZZRelationshipListener.class));
        mPeer.addRelationshipListener(mPeerCalls.as(FIZZRelationshipListener.class));

        // Expected text is the app's lists for the peer, then the peer's lists for the app; after
        // a send, the app has sent a request and the peer has received one.
        change(FIZZSDK.createSendFriendRequest(mPeerId), true, true, "[RelationshipListFriendRequestsSent] [RelationshipListFriendRequestsReceived]");
        change(FIZZSDK.createCancelFriendRequest(mPeerId), true, true, "[] []");
        change(FIZZSDK.createSendFriendRequest(mPeerId), true, true, "[RelationshipListFriendRequestsSent] [RelationshipListFriendRequestsReceived]");
        // The peer rejects (byApp false), clearing both sides.
        change(mPeer.createRejectFriendRequest(mUserId), false, true, "[] []");
        change(FIZZSDK.createSendFriendRequest(mPeerId), true, true, "[RelationshipListFriendRequestsSent] [RelationshipListFriendRequestsReceived]");
        change(mPeer.createAcceptFriendRequest(mUserId), false, true, "[RelationshipListFriends] [RelationshipListFriends]");
        // Favourites change only the issuer's side (both false), so the peer keeps just Friends.
        change(FIZZSDK.createAddFavouriteFriendRequest(mPeerId), true, false, "[RelationshipListFriends, RelationshipListFavourites] [RelationshipListFriends]");
        change(FIZZSDK.createRemoveFavouriteFriendRequest(mPeerId), true, false, "[RelationshipListFriends] [RelationshipListFriends]");
        change(FIZZSDK.createUnFriendUserRequest(mPeerId), true, true, "[] []");
        change(FIZZSDK.createFollowUserRequest(mPeerId), true, true, "[RelationshipListFollowing] [RelationshipListFollowers]");
        change(FIZZSDK.createUnFollowUserRequest(mPeerId), true, true, "[] []");
        // Blocking is one-sided: only the app's Blocked list holds the peer.
        change(FIZZSDK.createBlockUserRequest(mPeerId), true, false, "[RelationshipListBlocked] []");

        // The blocker no longer gets the blocked user's chat; a custom action sent after it still arrives.
        FIZZSDK.addRoomActionListener(mCalls.as(FIZZRoomActionListener.class));
        mPeer.addRoomActionListener(mPeerCalls.as(FIZZRoomActionListener.class));
        String roomId = privateRoom(mPeerId, mCalls, mPeerCalls);
        // The chat goes first and the custom action after it. Once the custom action has arrived,
        // a delivered chat would already have been counted, so a count of zero shows it was
        // dropped.
        mPeer.processChatMessageSendRequest(mPeer.createChatMessageSendRequest("hi", roomId), mPeerCalls.as(FIZZAck.class));
        mPeer.processCustomActionSendRequest(mPeer.createCustomActionSendRequest("after", roomId), mPeerCalls.as(FIZZAck.class));
        mCalls.next("onCustomAction");
        assertEquals(0, mCalls.count("onChatMessageAction"));

        // Unblocking leaves both sides with no lists.
        change(FIZZSDK.createUnBlockUserRequest(mPeerId), true, false, "[] []");
        FIZZSDK.processChangeRelationshipRequest(FIZZSDK.createAcceptFriendRequest(mPeerId), mCalls.as(FIZZAck.class));
        // Accepting with no pending friend request fails with ErrorRelationshipNotFound.
        assertEquals(FIZZServerDefines.FIZZErrorCode.ErrorRelationshipNotFound, mCalls.error().getErrorCode());
    }

    /** Runs a command of the app's user (byApp) or the peer, changing both sides' lists or the issuer's; checks the lists each side holds the other in. */
    private void change(IFIZZChangeRelationshipRequest request, boolean byApp, boolean both, String lists) throws Exception {
        // byApp picks the issuer: FIZZSDK with mCalls for the app's user, mPeer with mPeerCalls
        // for the peer.
        if (byApp) {
            FIZZSDK.processChangeRelationshipRequest(request, mCalls.as(FIZZAck.class));
            assertNull(mCalls.error());
        } else {
            mPeer.processChangeRelationshipRequest(request, mPeerCalls.as(FIZZAck.class));
            assertNull(mPeerCalls.error());
        }
        // The app's listener always gets the change, even for commands the peer issues.
        mCalls.next("onRelationshipsChanged");
        // The peer's listener is read only when the command changes both sides; one-sided commands
        // must leave nothing queued there.
        if (both) {
            mPeerCalls.next("onRelationshipsChanged");
        }
        List<FIZZRelationshipListType> mine = new ArrayList<>();
        List<FIZZRelationshipListType> theirs = new ArrayList<>();
        // Looping over values() puts the types in declaration order, which fixes the order in the
        // expected text, e.g. Friends before Favourites.
        for (FIZZRelationshipListType type : FIZZRelationshipListType.values()) {
            // The app's side is checked with isUserInRelationshipList; the peer's side is read
            // from its list's users.
            if (FIZZSDK.isUserInRelationshipList(mPeerId, type)) {
                mine.add(type);
            }
            if (mPeer.getRelationshipList(type).getUsers().contains(mUserId)) {
                theirs.add(type);
            }
        }
        // Relies on List.toString, so "[] []" means neither side holds the other in any list.
        assertEquals(lists, mine + " " + theirs);
    }
}
