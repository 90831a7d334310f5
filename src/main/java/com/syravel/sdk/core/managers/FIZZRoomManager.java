/*
 * Keeps the client-side set of chat rooms, feeds incoming room actions into them, and drives the
 * create, join, delete and join-status requests for rooms. Each room is held twice: in a map keyed
 * by room id for lookup, and in an ordered list kept newest-activity-first by move-to-front steps
 * and a full re-sort. Both must hold the same instances. Actions come in through onAction or DB
 * loading and go through addActionInRoom, which updates the room model and fires listener events.
 * Otherwise they are parked in a cache until handleOnRoomSubscribeNotifications replays them, once
 * the room is subscribed and its history is clean. Requests follow a create, process, parse
 * sequence, and successful create and join replies are stored by room id until that room's
 * subscription notification fires the matching room events.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.actions.FIZZActionParser;
import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.actions.adminrejectedrequest.FIZZAdminRejectedRequestActionImpl;
import com.syravel.sdk.core.actions.adminrejectedrequest.IFIZZAdminRejectedRequestAction;
import com.syravel.sdk.core.actions.appkickeduser.FIZZAppKickedUserActionImpl;
import com.syravel.sdk.core.actions.appkickeduser.IFIZZAppKickedUserAction;
import com.syravel.sdk.core.actions.appremoveduser.FIZZAppRemovedUserActionImpl;
import com.syravel.sdk.core.actions.appremoveduser.IFIZZAppRemovedUserAction;
import com.syravel.sdk.core.actions.cachedaction.FIZZCachedAction;
import com.syravel.sdk.core.actions.cancelroominvite.FIZZCancelRoomInviteActionImpl;
import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.FIZZChatMessageActionImpl;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.joinrequest.FIZZJoinRequestActionImpl;
import com.syravel.sdk.core.actions.joinrequest.IFIZZJoinRequestAction;
import com.syravel.sdk.core.actions.joinroom.FIZZJoinRoomActionImpl;
import com.syravel.sdk.core.actions.joinroom.IFIZZJoinRoomAction;
import com.syravel.sdk.core.actions.kickuser.FIZZKickUserActionImpl;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.FIZZLeaveRoomActionImpl;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roominvite.FIZZRoomInviteActionImpl;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.actions.updateprofile.IFIZZUpdateProfileAction;
import com.syravel.sdk.core.actions.usercanceledrequest.FIZZUserCanceledRequestActionImpl;
import com.syravel.sdk.core.actions.usercanceledrequest.IFIZZUserCanceledRequestAction;
import com.syravel.sdk.core.actions.userrejectedinvite.FIZZUserRejectedInviteActionImpl;
import com.syravel.sdk.core.actions.userrejectedinvite.IFIZZUserRejectedInviteAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.database.FIZZDBConstants;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.FIZZInvitedByUserImpl;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.models.room.FIZZRoomUserDataImpl;
import com.syravel.sdk.core.models.room.FIZZUserInRoomImpl;
import com.syravel.sdk.core.models.room.IFIZZInvitedByUser;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.models.room.IFIZZRoomMeta;
import com.syravel.sdk.core.models.room.IFIZZRoomUserData;
import com.syravel.sdk.core.requests.createroom.FIZZCreateRoomRequestImpl;
import com.syravel.sdk.core.requests.createroom.IFIZZCreateRoomRequest;
import com.syravel.sdk.core.requests.deleteroom.FIZZDeleteRoomRequestImpl;
import com.syravel.sdk.core.requests.deleteroom.IFIZZDeleteRoomRequest;
import com.syravel.sdk.core.requests.joinroom.FIZZJoinRoomRequestImpl;
import com.syravel.sdk.core.requests.joinroom.IFIZZJoinRoomRequest;
import com.syravel.sdk.core.requests.updateuserroomstatus.FIZZUpdateJoinRoomRequestImpl;
import com.syravel.sdk.core.requests.updateuserroomstatus.IFIZZUpdateJoinRoomRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZRoomListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends FIZZObject, which supplies mInternalFizzId, mClassName, getFizzManager() and the init
 * hook that create() calls.
 */
public class FIZZRoomManager extends FIZZObject {
    /**
     * Room id to room. It holds the same instances as mSortedRooms, so a change made through
     * either is seen in both.
     */
    private HashMap<String, IFIZZRoom> mRoomsMap;
    /**
     * Rooms in display order, newest activity at index 0. addRoom and moveUpRoom move a touched
     * room to the front, and sortRooms rebuilds the whole order. Being a CopyOnWriteArrayList, it
     * gives readers a snapshot while it is being changed.
     */
    private List<IFIZZRoom> mSortedRooms;
    /**
     * Actions that could not be added yet, because their room was unknown or its history was
     * dirty. Each entry keeps its room id and the flags needed to replay it through
     * addActionInRoom.
     */
    private List<FIZZCachedAction> mCachedActions;

    /**
     * Create requests whose server reply parsed without error, keyed by room id. They are held
     * until the room's subscription notification, where handleOnRoomSubscribeNotifications removes
     * them and fires the created event. A second request for the same id replaces the first.
     */
    private HashMap<String, FIZZCreateRoomRequestImpl> mCreateRoomRequests;
    /**
     * Join requests whose reply succeeded, keyed and consumed the same way as mCreateRoomRequests.
     */
    private HashMap<String, FIZZJoinRoomRequestImpl> mJoinRoomRequests;

    /**
     * Receivers of per-action events such as chat messages and room settings changes. Null and
     * duplicates are refused on add.
     */
    private List<FIZZRoomActionListener> mRoomActionListeners;
    /**
     * Receivers of room-level events: created, joined, invite received, deleted, join request
     * updated, member list available and room active.
     */
    private List<FIZZRoomListener> mRoomListeners;

    /**
     * Private so that instances come only from create, which runs init before returning.
     */
    private FIZZRoomManager(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Builds the manager for one internal id and calls init, so every collection is allocated
     * before the first use.
     */
    public static FIZZRoomManager create(int internalFizzId) {
        FIZZRoomManager instance = new FIZZRoomManager(internalFizzId);
        instance.init();
        return instance;
    }

    /**
     * Allocates every collection. The lists use CopyOnWriteArrayList, while the room map and both
     * request tables are plain HashMaps with no synchronization of their own.
     */
    @Override
    protected void init() {
        super.init();

        mRoomsMap = new HashMap<>();
        mSortedRooms = new CopyOnWriteArrayList<>();
        mCreateRoomRequests = new HashMap<>();
        mJoinRoomRequests = new HashMap<>();
        mRoomActionListeners = new CopyOnWriteArrayList<>();
        mRoomListeners = new CopyOnWriteArrayList<>();
        mCachedActions = new CopyOnWriteArrayList<>();
    }

    /**
     * Replaces the room map, the ordered list and both pending-request tables with new empty ones,
     * while listeners and cached actions are kept. Because new collections are allocated instead
     * of clearing the old ones, a list obtained earlier from getRooms still holds the old rooms.
     */
    public void reset() {
        mRoomsMap = new HashMap<>();
        mSortedRooms = new CopyOnWriteArrayList<>();
        mCreateRoomRequests = new HashMap<>();
        mJoinRoomRequests = new HashMap<>();

        invalidate();
    }

    /****************************** Initialize Rooms ******************************/
    List<FIZZRoomListener> getRoomListeners() {
        return mRoomListeners;
    }

    // Load Rooms and Actions
    void loadFizzRooms() {
        // Restores rooms and one page of their actions from the local DB at startup. Timings are
        // logged in seconds since the fizz manager's startInitTime; for example, a 1500 ms gap
        // prints 1.5. Any exception stops loading and is only logged. onLoadDBFizzRooms is still
        // called after the try block, so startup continues with whatever rooms did load.
        try {
            long preLoadRoomsTime = Calendar.getInstance().getTimeInMillis();
            double timeDiff = ((preLoadRoomsTime - getFizzManager().startInitTime)/1000.0);
            FIZZLog.a("CONNECTION_FLOW: Pre Load Rooms: " + timeDiff);

            JSONArray roomDictList = getFizzManager().getDBManager().getAllFizzRooms();
            List<FIZZRoomImpl> rooms = new ArrayList<>();
            for (int index = 0; index < roomDictList.length(); index++) {
                JSONObject roomDict = roomDictList.getJSONObject(index);
                // loadedFromDB is true, so addRoom does not write the row straight back to the DB.
                // Each call puts its room at index 0, which leaves the list in reverse DB order
                // until sortRooms below.
                FIZZRoomImpl room = addRoom(roomDict, true);
                rooms.add(room);
            }

            // Replaces the reverse insertion order left by the loop with the
            // FIZZRoomListComparator order.
            sortRooms();
            long postLoadRoomsTime = Calendar.getInstance().getTimeInMillis();
            timeDiff = ((postLoadRoomsTime - getFizzManager().startInitTime)/1000.0);
            FIZZLog.a("CONNECTION_FLOW: Post Load Rooms: " + timeDiff);
            timeDiff = ((postLoadRoomsTime - preLoadRoomsTime)/1000.0);
            FIZZLog.a("CONNECTION_FLOW: Load Rooms Time: " + timeDiff);

            long preLoadActionsTime = Calendar.getInstance().getTimeInMillis();
            timeDiff = ((preLoadActionsTime - getFizzManager().startInitTime)/1000.0);
            FIZZLog.a("CONNECTION_FLOW: Pre Load Actions: " + timeDiff);

            // For every room, load one page of actions from the DB
            for (FIZZRoomImpl room : rooms) {
                getFizzManager().getFetchActionHistoryManager().loadActionHistoryPageFromDB(room.getRoomId(), null,1);
                // Moves each room's read marker to its newest loaded action id, or to "0" when the
                // room has no latest action id.
                room.setLastReadActionId(room.getLatestActionID() != null ? room.getLatestActionID() : "0");
            }

            long postLoadActionsTime = Calendar.getInstance().getTimeInMillis();
            timeDiff = ((postLoadActionsTime - getFizzManager().startInitTime)/1000.0);
            FIZZLog.a("CONNECTION_FLOW: Post Load Actions: " + timeDiff);
            timeDiff = ((postLoadActionsTime - preLoadActionsTime)/1000.0);
            FIZZLog.a("CONNECTION_FLOW: Load Actions Time: " + timeDiff);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        getFizzManager().onLoadDBFizzRooms();
    }

    /**
     * Builds a room from a JSON dict and merges it into the map and list. A new id is stored and
     * placed first. A known id keeps its existing instance, which is updated from the dict and
     * moved first. When the dict did not come from the DB, the room is saved if new or updated if
     * known. Returns null, and changes nothing, when FIZZRoomImpl.create gives null.
     */
    private FIZZRoomImpl addRoom(JSONObject roomDict, boolean loadedFromDB) {
        FIZZRoomImpl room = FIZZRoomImpl.create(roomDict, mInternalFizzId);
        if (room != null) {
            FIZZRoomImpl roomInDict = (FIZZRoomImpl) mRoomsMap.get(room.getRoomId());
            if (roomInDict == null) {
                mRoomsMap.put(room.getRoomId(), room);
                mSortedRooms.add(0, room);  // Insert room at first index.
                if (!loadedFromDB) {
                    this.getFizzManager().getDBManager().saveFizzRoom(room);    // We only save the room in the DB, when a room is not loaded from the DB.
                }
            } else {
                roomInDict.updateWithDict(roomDict);
                // Removing before add(0) moves the room to the front without leaving a second
                // entry for it in the list.
                mSortedRooms.remove(roomInDict);
                mSortedRooms.add(0, roomInDict);    // Insert room at first index.

                if (!loadedFromDB) {
                    this.getFizzManager().getDBManager().updateFizzRoom(roomInDict);    // We only save the room in the DB, when a room is not loaded from the DB.
                }

                // Callers always get back the single instance the manager tracks, never the
                // temporary one built from the dict.
                room = roomInDict;
            }
        }
        return room;
    }

    /**
     * Merges each meta in list order. Every merge moves its room to index 0, so the last meta in
     * the list ends up first in display order.
     */
    public void addRooms(List<IFIZZRoomMeta> roomMetas, boolean loadedFromDB) {
        for (IFIZZRoomMeta roomMeta : roomMetas) {
            addRoom(roomMeta, loadedFromDB);
        }
    }

    /**
     * Same merge as the JSON overload, except that a new room is built from, and a known room is
     * updated with, an IFIZZRoomMeta.
     */
    public FIZZRoomImpl addRoom(IFIZZRoomMeta roomMeta, boolean loadedFromDB) {
        FIZZRoomImpl room = FIZZRoomImpl.create(roomMeta, mInternalFizzId);
        if (room != null) {
            FIZZRoomImpl roomInDict = (FIZZRoomImpl) mRoomsMap.get(room.getRoomId());
            if (roomInDict == null) {
                mRoomsMap.put(room.getRoomId(), room);
                mSortedRooms.add(0, room);  // Insert room at first index.
                if (!loadedFromDB) {
                    this.getFizzManager().getDBManager().saveFizzRoom(room);    // We only save the room in the DB, when a room is not loaded from the DB.
                }
            } else {
                roomInDict.updateWithRoomMeta(roomMeta);
                mSortedRooms.remove(roomInDict);
                mSortedRooms.add(0, roomInDict);    // Insert room at first index.

                if (!loadedFromDB) {
                    this.getFizzManager().getDBManager().updateFizzRoom(roomInDict);    // We only save the room in the DB, when a room is not loaded from the DB.
                }

                room = roomInDict;
            }
        }
        return room;
    }

    /**
     * Rebuilds mSortedRooms by passing every room through a TreeSet ordered by
     * FIZZRoomListComparator, then copying the rooms back in set order. The comparator never
     * returns 0, so no room is dropped as a duplicate by the set.
     */
    public void sortRooms() {
        TreeSet<IFIZZRoom> sortedRoomTreeSet = new TreeSet<>(new FIZZRoomListComparator());
        for (IFIZZRoom room : mSortedRooms) {
            sortedRoomTreeSet.add(room);
        }
        mSortedRooms.clear();
        for (IFIZZRoom room : sortedRoomTreeSet) {
            mSortedRooms.add(room);
        }
    }

    /**
     * Passes the ids to the room unless it is a default-type room, which is left unchanged. The
     * room id must be present in mRoomsMap for the cast and calls to succeed.
     */
    public void markActionsAsRead(String roomId, String[] actionsId) {
        FIZZRoomImpl roomImpl = (FIZZRoomImpl) mRoomsMap.get(roomId);
        if (roomImpl.getType() != FIZZServerDefines.FIZZRoomType.RoomTypeDefault) {
            roomImpl.markActionsAsRead(actionsId);
        }
    }

    /**
     * Returns the live ordered list, not a copy, so callers see later reorders and additions.
     */
    List<IFIZZRoom> getRooms() {
        return mSortedRooms;
    }

    /**
     * Each status getter returns a new list, in current display order, of the rooms whose user
     * status equals the given one.
     */
    public List<IFIZZRoom> getJoinedRooms() {
        return getFilteredRooms(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined);
    }

    public List<IFIZZRoom> getLeftRooms() {
        return getFilteredRooms(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft);
    }

    public List<IFIZZRoom> getKickedRooms() {
        return getFilteredRooms(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusKicked);
    }

    public List<IFIZZRoom> getInvitedRooms() {
        return getFilteredRooms(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusInvited);
    }

    public List<IFIZZRoom> getJoinRequestedRooms() {
        return getFilteredRooms(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestSent);
    }

    /**
     * Selects by the deleted flag that deleteRoom sets, independently of the user's status in the
     * room, so a deleted room can also appear in the status lists.
     */
    public List<IFIZZRoom> getDeletedRooms() {
        List<IFIZZRoom> rooms = getRooms();
        List<IFIZZRoom> filteredRooms = new ArrayList<>();
        for (IFIZZRoom room : rooms) {
            if (room.isDeleted()) {
                filteredRooms.add(room);
            }
        }

        return filteredRooms;
    }

    /**
     * Status is an enum, so == compares it correctly. Returns an empty list when no room matches.
     */
    protected List<IFIZZRoom> getFilteredRooms(FIZZServerDefines.FIZZRoomUserStatus status) {
        List<IFIZZRoom> rooms = getRooms();
        List<IFIZZRoom> filteredRooms = new ArrayList<>();
        for (IFIZZRoom room : rooms) {
            if (room.getUserStatus() == status) {
                filteredRooms.add(room);
            }
        }

        return filteredRooms;
    }

    /**
     * Returns null for an unknown id. Many callers here branch on that null to choose between
     * adding an action and caching it.
     */
    public IFIZZRoom getRoom(String roomId) {
        return mRoomsMap.get(roomId);
    }

    /**
     * Filters by room type and keeps display order.
     */
    List<IFIZZRoom> getRooms(FIZZServerDefines.FIZZRoomType type) {
        List<IFIZZRoom> filteredRooms = new ArrayList<>();
        for (IFIZZRoom room : mSortedRooms) {
            if (room.getType() == type) {
                filteredRooms.add(room);
            }
        }

        return filteredRooms;
    }

    /**
     * Calls invalidate on each room in the ordered list. The cast to FIZZRoomImpl holds because
     * addRoom only ever inserts FIZZRoomImpl instances.
     */
    public void invalidate() {
        for (IFIZZRoom room : getRooms()) {
            FIZZRoomImpl roomImpl = (FIZZRoomImpl) room;
            roomImpl.invalidate();
        }
    }

    /************************* Handle Room Notification Actions ***********************/
    // Join Room Notification
    public void onJoinRoom(JSONObject dict) {
        // Handles the server's join-room push. It merges the room and any inviter into the model
        // and the DB. Only when the user's resulting status is Invited does it fire the
        // invite-received event; other statuses fire nothing. Errors are logged and swallowed.
        try {
            FIZZRoomImpl room = this.updateUserRoomMeta(dict);
            if (room != null && room.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusInvited) {
                this.sendOnRoomInviteReceivedNotificationCallback(room);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Replays the cached actions for this room once its history is no longer dirty; with a dirty
     * history or an empty cache the actions stay cached. Each match goes through addActionInRoom
     * with its stored flags. The accepted ones go to the history manager as one batch, and the
     * room's unread count is written to the DB once at the end.
     */
    public void addCachedActionsInRoom(FIZZRoomImpl room) {
        if (!room.isHistoryDirty() && mCachedActions != null && mCachedActions.size() > 0) {
            List<FIZZCachedAction> actionsToRemove = new CopyOnWriteArrayList<>();
            List<IFIZZAction> missedLiveActions = new CopyOnWriteArrayList<>();

            for (FIZZCachedAction cachedAction : mCachedActions) {
                if (cachedAction.getRoomId().equals(room.getRoomId())) {
                    IFIZZAction updatedCachedAction = addActionInRoom(cachedAction.getAction(), room, cachedAction.isDbAction(), cachedAction.isHistoryAction(), cachedAction.shouldNotifyAction());
                    if (updatedCachedAction != null) {
                        missedLiveActions.add(updatedCachedAction);
                    }
                    // Every matching entry is removed, even when addActionInRoom returned null for
                    // it, so it is not replayed again.
                    actionsToRemove.add(cachedAction);
                }
            }

            for (FIZZCachedAction cachedAction : actionsToRemove) {
                mCachedActions.remove(cachedAction);
            }

            // Called even when no cached action was accepted, in which case the list is empty.
            getFizzManager().getFetchActionHistoryManager().manageSegmentsForLiveActions(missedLiveActions);

            getFizzManager().getDBManager().updateUnreadActionsCount(room);
        }
    }

    /**
     * Reads the "room" object from dict and merges it as server data, so it is written to the DB,
     * then attaches the optional "invitedBy" user. Returns the tracked room. Returns null when
     * parsing fails before or inside addRoom. If only the inviter fails to parse, the already
     * merged room is still returned.
     */
    public FIZZRoomImpl updateUserRoomMeta(JSONObject dict) {
        FIZZRoomImpl room = null;
        try {
            JSONObject roomDict = FIZZUtil.parseKey(mClassName, dict, "room", JSONObject.class);
            room = this.addRoom(roomDict, false);
            if (room != null) {
                JSONObject invitedByDict = FIZZUtil.parseKey(mClassName, dict, "invitedBy", JSONObject.class);
                if (invitedByDict != null) {
                    IFIZZInvitedByUser invitedBy = FIZZInvitedByUserImpl.create(invitedByDict, mInternalFizzId);
                    room.setInvitedBy(invitedBy);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return room;
    }

    // Action Notification
    public void onAction(JSONObject dict, boolean shouldNotifyAction) {
        // Handles a live action push, and every parsed action is first marked ActionPublished. An
        // action is cached instead of added when its room is unknown or, for non-default rooms,
        // when the room's history is dirty. Default rooms never wait for history.
        List<IFIZZAction> actions = FIZZActionParser.create(dict, mInternalFizzId);

        this.markActionStateDelivered(actions);

        boolean shouldCacheAction = false;

        for (IFIZZAction action : actions) {
            FIZZRoomImpl room = (FIZZRoomImpl) getRoom(action.getRoomId());
            if (room == null || (room.getType() != FIZZServerDefines.FIZZRoomType.RoomTypeDefault && room.isHistoryDirty())) {
                // The flag is shared by the whole batch, so a single cached action keeps every
                // action of this call out of addActionsInRoom below.
                shouldCacheAction = true;
                // Live actions are cached as neither DB nor historical, and keep the caller's
                // notify choice for the later replay.
                FIZZCachedAction cachedAction = new FIZZCachedAction(action.getRoomId(), action, false, false, shouldNotifyAction);
                mCachedActions.add(cachedAction);

                // When the cached action's room is one the user was kicked from or left, that room
                // is also invalidated.
                if (room != null && (room.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusKicked ||
                                 room.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft)) {
                    room.invalidate();
                }
            }
        }

        if (!shouldCacheAction) {
            // Every action reached a ready room. Each is added to the room found by its own id,
            // and the accepted ones go to the history manager as live actions.
            List<IFIZZAction> updatedActions = this.addActionsInRoom(actions, false, false, shouldNotifyAction);
            getFizzManager().getFetchActionHistoryManager().manageSegmentsForLiveActions(updatedActions);
        }
    }

    /**
     * Drops every pending cached action without replaying it.
     */
    public void clearCachedActions() {
        mCachedActions.clear();
    }

    /**
     * Sets every action's state to ActionPublished. Each action must be a FIZZActionImpl for the
     * cast to succeed.
     */
    public void markActionStateDelivered(List<IFIZZAction> actions) {
        for (IFIZZAction action : actions) {
            FIZZActionImpl actionImpl = (FIZZActionImpl) action;
            actionImpl.setState(FIZZServerDefines.FIZZActionState.ActionPublished);
        }
    }

    /**
     * Central path for putting one action into a room. Non-DB chat messages and stickers from
     * users on the blocked relationship list are dropped and null is returned; DB actions skip
     * this check. With a room, the room decides whether to accept the action, and only an accepted
     * one updates models or fires events. With no room, the action is cached with its flags and
     * null is returned.
     */
    private IFIZZAction addActionInRoom(IFIZZAction action, FIZZRoomImpl room, boolean isDBAction, boolean isHistoricalAction, boolean shouldNotifyAction) {
        IFIZZAction updatedAction = null;

        if (!isDBAction) {
            boolean isUserInBlockList = this.getFizzManager().isUserInRelationshipList(action.getUserId(), FIZZServerDefines.FIZZRelationshipListType.RelationshipListBlocked);
            if (isUserInBlockList && (action.getActionType() == FIZZServerDefines.FIZZActionType.ActionChatMessage
                    || action.getActionType() == FIZZServerDefines.FIZZActionType.ActionSticker)) {
                return updatedAction;
            }
        }

        if (room != null) {
            updatedAction = room.addActionInRoom(action, isDBAction);
            if (updatedAction != null) {
                // Live actions run updateModelsForAction, which also translates chat messages, so
                // a chat message is translated once on either branch.
                if (!isHistoricalAction) {
                    this.updateModelsForAction(action);
                } else {
                    this.translateAction(action);
                }

                if (shouldNotifyAction) {
                    this.fireOnActionListener(action);
                }
            }
        } else {
            FIZZCachedAction cachedAction = new FIZZCachedAction(action.getRoomId(), action, isHistoricalAction, isDBAction, shouldNotifyAction);
            mCachedActions.add(cachedAction);
        }

        return updatedAction;
    }

    /**
     * Per-action overload. It looks up each action's own room and adds the action. It writes the
     * unread count to the DB only when that add changed it. It then moves the room to the front of
     * the display list, whether or not the action was accepted.
     */
    private List<IFIZZAction> addActionsInRoom(List<IFIZZAction> actions, boolean isDBAction, boolean isHistoricalAction, boolean shouldNotifyAction) {
        List<IFIZZAction> updatedActions = new CopyOnWriteArrayList<>();
        for (IFIZZAction action : actions) {
            FIZZRoomImpl room = (FIZZRoomImpl)this.getRoom(action.getRoomId());

            // Taken before the add so that a change can be detected. It stays 0 for an unknown
            // room, where no DB write follows.
            int preUnreadActionsCount = 0;
            if (room != null) {
                preUnreadActionsCount = room.getUnreadActionsCount();
            }

            IFIZZAction updatedAction = this.addActionInRoom(action, room, isDBAction, isHistoricalAction, shouldNotifyAction);
            if (updatedAction != null) {
                updatedActions.add(updatedAction);
            }

            // Save unread count in DB only when there is a change
            if (room != null && preUnreadActionsCount != room.getUnreadActionsCount()) {
                this.getFizzManager().getDBManager().updateUnreadActionsCount(room);
            }

            this.moveUpRoom(action.getRoomId());
        }

        return updatedActions;
    }

    /**
     * Moves a known room to index 0 without re-sorting. Unknown ids are ignored.
     */
    private void moveUpRoom(String roomId) {
        IFIZZRoom room = mRoomsMap.get(roomId);
        if (room != null) {
            mSortedRooms.remove(room);
            mSortedRooms.add(0, room);
        }
    }

    /**
     * Single-room overload. The unread count is compared once across the whole batch and is
     * written to the DB only for non-DB batches. Unlike the per-action overload, the room is not
     * moved in the display list. A null room sends every action to the cache through
     * addActionInRoom.
     */
    public List<IFIZZAction> addActionsInRoom(List<IFIZZAction> actions, FIZZRoomImpl fizzRoom, boolean isDBAction, boolean isHistoricalAction, boolean shouldNotifyAction) {
        List<IFIZZAction> updatedActions = new CopyOnWriteArrayList<>();

        int preUnreadActionsCount = 0;
        if (fizzRoom != null) {
            preUnreadActionsCount = fizzRoom.getUnreadActionsCount();
        }

        for (IFIZZAction action : actions) {
            IFIZZAction updatedAction = this.addActionInRoom(action, fizzRoom, isDBAction, isHistoricalAction, shouldNotifyAction);
            if (updatedAction != null) {
                updatedActions.add(updatedAction);
            }
        }

        // Save unread count in DB only when there is a change
        if (!isDBAction && (fizzRoom != null && preUnreadActionsCount != fizzRoom.getUnreadActionsCount())) {
            this.getFizzManager().getDBManager().updateUnreadActionsCount(fizzRoom);
        }

        return updatedActions;
    }

    /**
     * Hands an action the current user sent to its room. Nothing happens when the room is unknown,
     * and the action is not cached.
     */
    void addSelfAction(FIZZActionImpl action) {
        FIZZRoomImpl room = (FIZZRoomImpl) getRoom(action.getRoomId());
        if (room != null) {
            room.addSelfAction(action);
        }
    }

    /**
     * Requests translation only for chat messages from other users, and only when auto-translation
     * is enabled. Other action types pass through untouched.
     */
    public void translateAction(IFIZZAction action) {
        if (action.getActionType() == FIZZServerDefines.FIZZActionType.ActionChatMessage) {
            FIZZChatMessageActionImpl chatAction = (FIZZChatMessageActionImpl) action;

            if (!chatAction.isSelfAction() && getFizzManager().isAutoTranslationEnabled()) {
                getFizzManager().getTranslationManager().translateChatMessageAction(chatAction);
            }
        }
    }

    /****************************** Create and Join Room Request Handling ******************************/
    private void addCreateRoomRequest(FIZZCreateRoomRequestImpl fizzRequest) {
        // Keyed by the request's room id, so handleOnRoomSubscribeNotifications can match it to
        // the subscribed room.
        mCreateRoomRequests.put(fizzRequest.getRoomId(), fizzRequest);
    }

    private void removeCreateRoomRequest(String roomId) {
        mCreateRoomRequests.remove(roomId);
    }

    private FIZZCreateRoomRequestImpl getCreateRoomRequest(String roomId) {
        return mCreateRoomRequests.get(roomId);
    }

    private void addJoinRoomRequest(FIZZJoinRoomRequestImpl joinRoomRequest) {
        mJoinRoomRequests.put(joinRoomRequest.getRoomId(), joinRoomRequest);
    }

    private void removeJoinRoomRequest(String roomId) {
        mJoinRoomRequests.remove(roomId);
    }

    private FIZZJoinRoomRequestImpl getJoinRoomRequest(String roomId) {
        return mJoinRoomRequests.get(roomId);
    }

    /**
     * Runs when a room's subscription is confirmed, in a fixed order. First it completes a pending
     * create request by acknowledging it and firing the created event. Then it handles a pending
     * join request. Then it enables the room and fires the active event, and last it replays
     * cached actions. Each pending request is removed before its events, so it is handled only
     * once.
     */
    void handleOnRoomSubscribeNotifications(FIZZRoomImpl room) {
        IFIZZCreateRoomRequest createRoomRequest = getCreateRoomRequest(room.getRoomId());
        if (createRoomRequest != null) {
            this.removeCreateRoomRequest(room.getRoomId());
            // parseCreateRoomResults cleared this request's ack after the first acknowledgement,
            // so this acknowledgement goes out for a request with no ack attached.
            this.getFizzManager().notifyServerFizzRequestAck(createRoomRequest);
            this.sendOnCreateRoomSuccessNotificationCallback(room);
        }

        // A pending join request fires the joined event only if the user's status is already
        // Joined; otherwise it is removed without any event.
        FIZZJoinRoomRequestImpl joinRoomRequest = getJoinRoomRequest(room.getRoomId());
        if (joinRoomRequest != null) {
            this.removeJoinRoomRequest(room.getRoomId());
            if (room.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined) {
                this.sendOnJoinRoomNotificationCallback(room);
            }
        }

        // The room is enabled, and the active event sent, before cached actions are replayed.
        // Listeners therefore see the active event ahead of any replayed action events.
        room.setIsEnabled(true);
        this.sendOnRoomEnableNotificationCallback(room);

        // Send cached actions
        this.addCachedActionsInRoom(room);
    }

    /*************************** Actions Handling Callback **************************/
    void addRoomActionListener(FIZZRoomActionListener listener) {
        // Null and already registered listeners are ignored, so each listener receives an event
        // once.
        if (listener != null && !mRoomActionListeners.contains(listener)) {
            mRoomActionListeners.add(listener);
        }
    }

    void removeRoomActionListener(FIZZRoomActionListener listener) {
        if (listener != null) {
            mRoomActionListeners.remove(listener);
        }
    }

    /**
     * Routes one action to the matching event on mRoomActionListeners. The blocked-user filter for
     * chat messages and stickers runs here for every action, DB ones included. A blocked user's DB
     * message can therefore be stored by addActionInRoom yet produce no event. Action types
     * without a case raise nothing.
     */
    void fireOnActionListener(IFIZZAction action) {
        boolean isUserInBlockList = this.getFizzManager().isUserInRelationshipList(action.getUserId(), FIZZServerDefines.FIZZRelationshipListType.RelationshipListBlocked);
        if (isUserInBlockList && (action.getActionType() == FIZZServerDefines.FIZZActionType.ActionChatMessage
                             || action.getActionType() == FIZZServerDefines.FIZZActionType.ActionSticker)) {
            return;
        }

        switch (action.getActionType()) {
            case ActionChatMessage:
                FIZZClientEventsManager.sendOnChatMessageActionEvent(this.mRoomActionListeners, (IFIZZChatMessageAction) action);
                break;
            case ActionKickUser:
                FIZZClientEventsManager.sendOnKickUserActionEvent(this.mRoomActionListeners, (IFIZZKickUserAction) action);
                break;
            case ActionLeaveRoom:
                FIZZClientEventsManager.sendOnLeaveRoomActionEvent(this.mRoomActionListeners, (IFIZZLeaveRoomAction) action);
                break;
            case ActionRoomSettings:
                // One settings action may change several things, and each changed part fires its
                // own event in the order name, password, settings, user limit, avatar. A single
                // action can therefore raise up to five events.
                IFIZZRoomSettingsAction roomSettingsAction = (IFIZZRoomSettingsAction) action;
                if (roomSettingsAction.didUpdateName()) {
                    FIZZClientEventsManager.sendOnUpdateRoomNameActionEvent(this.mRoomActionListeners, roomSettingsAction);
                }
                if (roomSettingsAction.didUpdatePassword()) {
                    FIZZClientEventsManager.sendOnUpdateRoomPasswordActionEvent(this.mRoomActionListeners, roomSettingsAction);
                }
                if (roomSettingsAction.didUpdateRoomSettings()) {
                    FIZZClientEventsManager.sendOnUpdateRoomSettingsActionEvent(this.mRoomActionListeners, roomSettingsAction);
                }
                if (roomSettingsAction.didUpdateUserLimit()) {
                    FIZZClientEventsManager.sendOnUpdateRoomLimitActionEvent(this.mRoomActionListeners, roomSettingsAction);
                }
                if (roomSettingsAction.didUpdateAvatar()) {
                    FIZZClientEventsManager.sendOnUpdateRoomAvatarActionEvent(this.mRoomActionListeners, roomSettingsAction);
                }
                break;
            case ActionRoomInvite:
                FIZZClientEventsManager.sendOnRoomInviteActionEvent(this.mRoomActionListeners, (IFIZZRoomInviteAction) action);
                break;
            case ActionCancelRoomInvite:
                FIZZClientEventsManager.sendOnCancelRoomInviteActionEvent(this.mRoomActionListeners, (IFIZZCancelRoomInviteAction) action);
                break;
            case ActionUserCanceledRequestServerGenerated:
                FIZZClientEventsManager.sendOnUserCanceledRequestActionEvent(this.mRoomActionListeners, (IFIZZUserCanceledRequestAction) action);
                break;
            case ActionUserRejectedInviteServerGenerated:
                FIZZClientEventsManager.sendOnUserRejectedInviteActionEvent(this.mRoomActionListeners, (IFIZZUserRejectedInviteAction) action);
                break;
            case ActionAdminRejectedRequestServerGenerated:
                FIZZClientEventsManager.sendOnAdminRejectedRequestActionEvent(this.mRoomActionListeners, (IFIZZAdminRejectedRequestAction) action);
                break;
            case ActionAppKickedUserServerGenerated:
                FIZZClientEventsManager.sendOnAppKickedUserActionEvent(this.mRoomActionListeners, (IFIZZAppKickedUserAction) action);
                break;
            case ActionAppRemovedUserServerGenerated:
                FIZZClientEventsManager.sendOnAppRemovedUserActionEvent(this.mRoomActionListeners, (IFIZZAppRemovedUserAction) action);
                break;
            case ActionJoinRequestServerGenerated:
                FIZZClientEventsManager.sendOnJoinRoomRequestActionEvent(this.mRoomActionListeners, (IFIZZJoinRequestAction) action);
                break;
            case ActionJoinRoomServerGenerated:
                FIZZClientEventsManager.sendOnJoinRoomActionEvent(this.mRoomActionListeners, (IFIZZJoinRoomAction) action);
                break;
            case ActionUpdateProfileServerGenerated:
                FIZZClientEventsManager.sendOnUpdateProfileActionEvent(this.mRoomActionListeners, (IFIZZUpdateProfileAction) action);
                break;
            case ActionCustom:
                FIZZClientEventsManager.sendOnCustomActionEvent(mRoomActionListeners, (IFIZZCustomAction) action);
                break;
            case ActionSticker:
                FIZZClientEventsManager.sendOnStickerActionEvent(mRoomActionListeners, (IFIZZStickerAction) action);
                break;
            default:
                break;
        }
    }

    /**
     * Fires each action in list order through the single-action method, with the same blocked-user
     * filter.
     */
    private void fireOnActionListener(ArrayList<FIZZActionImpl> actions) {
        for (FIZZActionImpl action : actions) {
            this.fireOnActionListener(action);
        }
    }

    /**
     * Tells action listeners that the room's history changed, passing only the room id.
     */
    public void fireOnRoomHistoryUpdate(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnRoomHistoryUpdateEvent(this.mRoomActionListeners, room.getRoomId());
    }

    private void fireOnRoomHistorySynced(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnRoomHistorySyncedEvent(this.mRoomActionListeners, room.getRoomId());
    }

    /**
     * For each translated chat message in a non-default room that the DB manager says can be
     * saved, writes the updated action back to the DB. It then fires one event with the whole
     * list, including actions that were not saved. Each action's room must be known to the fizz
     * manager for the type check.
     */
    void onTranslateChatActionSuccess(List<IFIZZChatMessageAction> actions) {
        for (IFIZZChatMessageAction action : actions) {
            IFIZZRoom room = getFizzManager().getRoom(action.getRoomId());

            if (room.getType() != FIZZServerDefines.FIZZRoomType.RoomTypeDefault) {
                if (this.getFizzManager().getDBManager().canActionSave(action)) {
                    this.getFizzManager().getDBManager().updateAction(action);  // Update DB
                }
            }
        }

        FIZZClientEventsManager.sendOnTranslateChatMessageActionsEvent(mRoomActionListeners, actions);
    }

    /*************************** Rooms Callback **************************/
    public void addRoomListener(FIZZRoomListener listener) {
        if (listener != null && !mRoomListeners.contains(listener)) {
            mRoomListeners.add(listener);
        }
    }

    public void removeRoomListener(FIZZRoomListener listener) {
        if (listener != null) {
            mRoomListeners.remove(listener);
        }
    }

    private void sendOnCreateRoomSuccessNotificationCallback(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnRoomCreatedEvent(this.mRoomListeners, room);
    }

    private void sendOnJoinRoomNotificationCallback(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnRoomJoinedEvent(this.mRoomListeners, room);
    }

    public void sendOnMemberListAvailableNotificationCallback(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnMemberListAvailableEvent(this.mRoomListeners, room);
    }

    private void sendOnRoomInviteReceivedNotificationCallback(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnRoomInviteReceivedEvent(this.mRoomListeners, room);
    }

    private void sendOnDeleteRoomSuccessNotificationCallback(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnRoomDeletedEvent(this.mRoomListeners, room);
    }

    private void sendOnJoinRequestUpdatedNotificationCallback(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnJoinRequestUpdatedEvent(this.mRoomListeners, room);
    }

    public void sendOnRoomEnableNotificationCallback(IFIZZRoom room) {
        FIZZClientEventsManager.sendOnRoomActiveEvent(this.mRoomListeners, room);
    }

    /*************************** Action Parsing **************************/
    private void updateModelsForAction(IFIZZAction action) {
        // Applies an accepted live action's side effects to the room model. The only caller
        // reaches here after the room accepted the action, so the lookup by the action's room id
        // finds it. Membership changes go through addMember and removeMember. The user's own
        // status changes only when the action concerns the current user.
        FIZZRoomImpl room = (FIZZRoomImpl) this.getRoom(action.getRoomId());
        String myUserId = getFizzManager().getUserId();

        switch (action.getActionType()) {
            case ActionChatMessage:
                // Translation
                this.translateAction(action);
                break;
            case ActionKickUser:
                FIZZKickUserActionImpl kickUserAction = (FIZZKickUserActionImpl) action;
                room.removeMember(kickUserAction.getKickedUserId());

                // The kicked id is compared ignoring case, while the other self checks in this
                // method use exact equals or isSelfAction.
                if (kickUserAction.getKickedUserId().equalsIgnoreCase(getFizzManager().getUserId())) {
                    room.setUserStatus(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusKicked);
                }
                break;
            case ActionLeaveRoom:
                FIZZLeaveRoomActionImpl leaveRoomAction = (FIZZLeaveRoomActionImpl) action;
                room.removeMember(leaveRoomAction.getUserId());

                // The status becomes Left only when the current user is the one who left.
                if (action.isSelfAction()) {
                    room.setUserStatus(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft);
                }
                break;
            case ActionRoomSettings:
                IFIZZRoomSettingsAction roomSettings = (IFIZZRoomSettingsAction) action;
                if (roomSettings.didUpdateName()) {
                    room.setName(roomSettings.getName());
                }
                if (roomSettings.didUpdateRoomSettings()) {
                    room.setRoomSettings(roomSettings.getRoomSettings());
                }
                if (roomSettings.didUpdateUserLimit()) {
                    // The limit arrives as a string and is parsed here. A non-numeric value throws
                    // NumberFormatException out of this method.
                    room.setUserLimit(Integer.parseInt(roomSettings.getUserLimit()));
                }
                if (roomSettings.didUpdateAvatar()) {
                    room.setAvatar(roomSettings.getAvatar());
                }
                break;
            case ActionRoomInvite:
                FIZZUserInRoomImpl invitedMember = FIZZUserInRoomImpl.createInvitedMember((FIZZRoomInviteActionImpl) action, mInternalFizzId);
                room.addMember(invitedMember);
                break;
            case ActionCancelRoomInvite:
                FIZZCancelRoomInviteActionImpl cancelRoomInviteAction = (FIZZCancelRoomInviteActionImpl) action;
                room.removeMember(cancelRoomInviteAction.getInvitedUserId());
                break;
            case ActionUserCanceledRequestServerGenerated:
                FIZZUserCanceledRequestActionImpl cancelsRequestAction = (FIZZUserCanceledRequestActionImpl) action;
                // Besides marking the member's status, the user's pending request is also dropped
                // from the request manager.
                room.updateMemberStatusToUserCanceled(cancelsRequestAction);
                getFizzManager().getRequestManager().removeUserRequestFromRoom(action.getUserId(), action.getRoomId());
                break;
            case ActionUserRejectedInviteServerGenerated:
                FIZZUserRejectedInviteActionImpl userRejectedInvite = (FIZZUserRejectedInviteActionImpl) action;
                room.updateMemberStatusToUserRejected(userRejectedInvite);
                break;
            case ActionAdminRejectedRequestServerGenerated:
                FIZZAdminRejectedRequestActionImpl modRejectedRequestAction = (FIZZAdminRejectedRequestActionImpl) action;
                room.updateMemberStatusToModRejected(modRejectedRequestAction);
                getFizzManager().getRequestManager().removeUserRequestFromRoom(action.getUserId(), action.getRoomId());
                break;
            case ActionAppKickedUserServerGenerated:
                FIZZAppKickedUserActionImpl appKickedUserAction = (FIZZAppKickedUserActionImpl) action;
                room.removeMember(appKickedUserAction.getKickedUserId());
                break;
            case ActionAppRemovedUserServerGenerated:
                FIZZAppRemovedUserActionImpl appRemovedRoomAction = (FIZZAppRemovedUserActionImpl) action;
                List<IFIZZRoomUserData> removedUsers = appRemovedRoomAction.getRemovedUsers();
                // Every removed user leaves the member list. If one of them is the current user,
                // the user's status becomes Left rather than Kicked.
                for (int i = 0; i < removedUsers.size(); i++) {
                    FIZZRoomUserDataImpl roomUserData = (FIZZRoomUserDataImpl) removedUsers.get(i);
                    String userId = roomUserData.getUserId();
                    room.removeMember(userId);

                    if (userId.equals(myUserId)) {
                        room.setUserStatus(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft);
                    }
                }
                break;
            case ActionJoinRequestServerGenerated:
                FIZZUserInRoomImpl joinRequestedMember = FIZZUserInRoomImpl.createJoinRequestedMember((FIZZJoinRequestActionImpl) action, mInternalFizzId);
                room.addMember(joinRequestedMember);
                break;
            case ActionJoinRoomServerGenerated:
                FIZZJoinRoomActionImpl joinRoomAction = (FIZZJoinRoomActionImpl) action;
                List<IFIZZRoomUserData> addedUsers = joinRoomAction.getAddedUsers();
                // Each added user becomes a member with role Member, or SuperModerator when the
                // user is the room owner, and the user's pending request is cleared. When the
                // current user is among them, the status becomes Joined.
                for (int i = 0; i < addedUsers.size(); i++) {
                    FIZZRoomUserDataImpl roomUserData = (FIZZRoomUserDataImpl) addedUsers.get(i);
                    String userId = roomUserData.getUserId();
                    FIZZServerDefines.FIZZRoomUserRole userRole = FIZZServerDefines.FIZZRoomUserRole.RoomRoleMember;
                    if (room.getOwnerId().equals(userId)) {
                        userRole = FIZZServerDefines.FIZZRoomUserRole.RoomRoleSuperModerator;
                    }
                    FIZZUserInRoomImpl joinedMember = FIZZUserInRoomImpl.createJoinedMember(roomUserData, userRole, mInternalFizzId);
                    room.addMember(joinedMember);
                    getFizzManager().getRequestManager().removeUserRequestFromRoom(userId, action.getRoomId());

                    if (userId.equals(myUserId)) {
                        room.setUserStatus(FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Soft delete: the room stays in the map and display list with isDeleted set and isEnabled
     * cleared, and its DB row is updated. An unknown id does nothing. getDeletedRooms finds rooms
     * deleted this way.
     */
    private void deleteRoom(String roomId) {
        FIZZRoomImpl room = (FIZZRoomImpl) this.getRoom(roomId);
        if (room != null) {
            room.setIsDeleted(true);
            room.setIsEnabled(false);
            this.getFizzManager().getDBManager().updateFizzRoom(room);
        }
    }

    /**
     * Returns true when a history request should go to the server. Default and game rooms never
     * request. Other rooms skip the request only when the next DB page is empty and the room
     * reports its complete history as available. For example, 0 DB actions with complete history
     * gives false, while 0 DB actions with incomplete history, or 20 DB actions, gives true. The
     * room must be known.
     */
    boolean isRoomHistoryAvailable(String roomId) {
        FIZZRoomImpl roomImpl = (FIZZRoomImpl) this.getRoom(roomId);

        boolean shouldSendRequest = true;

        // Default and game rooms have no history
        if (roomImpl.getType() == FIZZServerDefines.FIZZRoomType.RoomTypeDefault
                || roomImpl.getType() == FIZZServerDefines.FIZZRoomType.RoomTypeGameRoom) {
            shouldSendRequest = false;
        } else {
            int actionCountFromDB = getActionHistoryNextPageCountFromDB(roomImpl);

            if (actionCountFromDB == 0 && roomImpl.isCompleteMsgHistoryAvailable()) {
                shouldSendRequest = false;
            }
        }

        return shouldSendRequest;
    }

    /**
     * Counts the actions the DB would return for the next page. The query uses the room's last
     * loaded action id and the latest history segment's end id as bounds, and returns at most
     * FIZZ_ACTIONS_TABLE_QUERY_LIMIT rows. A room with no last action id counts as 0 without
     * querying.
     */
    private int getActionHistoryNextPageCountFromDB(FIZZRoomImpl roomImpl) {
        String lastLoadedActionId = roomImpl.getLastActionID();

        int actionsCount = 0;
        if (lastLoadedActionId == null) {
            // No actions in db
            actionsCount = 0;
        } else {
            String maxActionIdToLoad = this.getFizzManager().getHistorySegmentManager().getLatestSegmentEndId(roomImpl.getRoomId());
            List<IFIZZAction> actions = this.getFizzManager().getDBManager().loadActionHistoryPageFromDB(roomImpl.getRoomId(), maxActionIdToLoad, lastLoadedActionId, FIZZDBConstants.FIZZ_ACTIONS_TABLE_QUERY_LIMIT);
            // The size is capped by the query limit, so it measures at most one page, not the
            // whole stored history.
            actionsCount = actions.size();
        }

        return actionsCount;
    }

    /**************************** Delete Room Request Handling *****************************/
    // Public Interface
    IFIZZDeleteRoomRequest createDeleteRoomRequest(String roomId) {
        // Builds the request and validates it at once. Any validation error stays on the request
        // for processDeleteRoomRequest to report.
        FIZZDeleteRoomRequestImpl deleteRoomRequestImpl = FIZZDeleteRoomRequestImpl.create(roomId, mInternalFizzId);
        deleteRoomRequestImpl.validateRequest();

        return deleteRoomRequestImpl;
    }

    /**
     * Request flow also used by join, create and update-status. The fizz manager's processRequest
     * may refuse the request, and then nothing more happens here. Otherwise the ack is attached
     * and the request is validated again. A validation error is reported through
     * notifyProcessFizzRequestAck, and only a valid request is sent over the socket.
     */
    void processDeleteRoomRequest(IFIZZDeleteRoomRequest deleteRoomRequest, FIZZAck<IFIZZDeleteRoomRequest> ack) {
        if (!this.getFizzManager().processRequest(deleteRoomRequest, ack)) {
            return;
        }

        FIZZDeleteRoomRequestImpl deleteRoomRequestImpl = (FIZZDeleteRoomRequestImpl) deleteRoomRequest;
        deleteRoomRequestImpl.setAck(ack);
        deleteRoomRequestImpl.validateRequest();

        if (deleteRoomRequestImpl.getError() != null) {
            this.getFizzManager().notifyProcessFizzRequestAck(deleteRoomRequestImpl);
            return;
        }

        this.getFizzManager().getSocketManager().deleteRoom(deleteRoomRequestImpl);
    }

    // Results Parsing and Handling
    public void parseDeleteRoomResults(FIZZDeleteRoomRequestImpl deleteRoomRequestImpl, JSONObject responseDict) {
        // Finishes a delete request from the server reply. A request that already carries an error
        // is acknowledged and returns early. Otherwise the reply is parsed, and a parse exception
        // becomes a parsing error on the request. Either way the request is acknowledged once. The
        // local room is changed only by onRoomDeleted.
        try {
            if (deleteRoomRequestImpl.getError() != null) {
                this.getFizzManager().notifyServerFizzRequestAck(deleteRoomRequestImpl);
                return;
            }

            deleteRoomRequestImpl.parseResponse(responseDict);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            deleteRoomRequestImpl.setError(fizzError);
        }

        this.getFizzManager().notifyServerFizzRequestAck(deleteRoomRequestImpl);
    }

    // Handle Delete Room Notification
    public void onRoomDeleted(JSONObject dict) {
        // Handles the room-deleted push: soft-deletes the room and fires the deleted event. The
        // event carries the room object fetched before its flags changed, which is null for an
        // unknown id.
        try {
            String roomId = FIZZUtil.parseKey(mClassName, dict, "roomID", String.class);
            IFIZZRoom room = this.getRoom(roomId);
            this.deleteRoom(roomId);

            // Send Notification
            this.sendOnDeleteRoomSuccessNotificationCallback(room);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**************************** Join Room Request Handling *****************************/
    // Public Interface
    IFIZZJoinRoomRequest createJoinRoomRequest(String roomId) {
        // Without a password, the request is built with an empty string.
        return this.createJoinRoomRequest(roomId, "");
    }

    IFIZZJoinRoomRequest createJoinRoomRequest(String roomId, String password) {
        FIZZJoinRoomRequestImpl joinRoomRequestImpl = FIZZJoinRoomRequestImpl.create(roomId, password, mInternalFizzId);
        joinRoomRequestImpl.validateRequest();

        return joinRoomRequestImpl;
    }

    /**
     * Same flow as processDeleteRoomRequest, ending in a socket join.
     */
    void processJoinRoomRequest(IFIZZJoinRoomRequest joinRoomRequest, FIZZAck<IFIZZJoinRoomRequest> ack) {
        if (!this.getFizzManager().processRequest(joinRoomRequest, ack)) {
            return;
        }

        FIZZJoinRoomRequestImpl joinRoomRequestImpl = (FIZZJoinRoomRequestImpl) joinRoomRequest;
        joinRoomRequestImpl.setAck(ack);
        joinRoomRequestImpl.validateRequest();

        if (joinRoomRequestImpl.getError() != null) {
            this.getFizzManager().notifyProcessFizzRequestAck(joinRoomRequestImpl);
            return;
        }

        this.getFizzManager().getSocketManager().joinRoom(joinRoomRequestImpl);
    }

    // Results Parsing and Handling
    public void parseJoinRoomResults(FIZZJoinRoomRequestImpl joinRoomRequestImpl, JSONObject responseDict) {
        // Like the delete flow, except that after acknowledging a success it merges the rooms
        // listed under "userInRoom" and stores the request. The room's later subscription
        // notification can then fire the joined event. On any error nothing is stored.
        try {
            if (joinRoomRequestImpl.getError() != null) {
                this.getFizzManager().notifyServerFizzRequestAck(joinRoomRequestImpl);
                return;
            }

            joinRoomRequestImpl.parseResponse(responseDict);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            joinRoomRequestImpl.setError(fizzError);
        }

        this.getFizzManager().notifyServerFizzRequestAck(joinRoomRequestImpl);

        // Checked after the acknowledgement, so the caller's ack runs before the rooms are merged.
        if (joinRoomRequestImpl.getError() == null) {
            this.addJoinRequestedRoom(responseDict);
            this.addJoinRoomRequest(joinRoomRequestImpl);
        }
    }

    /**
     * Merges each object in the "userInRoom" array as server data, so each is saved or updated in
     * the DB. A missing key does nothing. An error stops the loop and is logged, leaving the rooms
     * merged before it in place.
     */
    private void addJoinRequestedRoom(JSONObject dict) {
        if (dict.has("userInRoom")) {
            try {
                JSONArray roomArray = FIZZUtil.parseKey(mClassName, dict, "userInRoom", JSONArray.class);

                for (int i = 0; i < roomArray.length(); i++) {
                    JSONObject roomDict = roomArray.getJSONObject(i);
                    this.addRoom(roomDict, false);
                }
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    }

    /**************************** Chat Room Creation Handling *****************************/
    // Public Interface
    IFIZZCreateRoomRequest createPrivateChatRoomCreationRequest(String userId) {
        // A one-to-one room is a create request named "OneToOne". It is private and secret, has
        // user limit 1 and the current user's avatar, lists the other user as its only member, has
        // an empty password and sets the one-to-one flag.
        ArrayList<String> members = new ArrayList<>();
        members.add(userId);

        FIZZServerDefines.FIZZRoomPrivacySetting settings = FIZZServerDefines.FIZZRoomPrivacySetting.RoomSettingSecret;
        return this.createChatRoom("OneToOne", true, settings, 1, getFizzManager().getUserProfile().getAvatar(), members, "", true);
    }

    IFIZZCreateRoomRequest createChatRoomCreationRequest(String roomName, FIZZServerDefines.FIZZRoomPrivacySetting settings,
                                                          ArrayList  memberList, String password, IFIZZAvatarInfo avatar, int userRoomLimit) {
        // A regular group room, neither private nor one-to-one, built from the caller's name,
        // privacy, members, password, avatar and limit.
        return this.createChatRoom(roomName, false, settings, userRoomLimit, avatar, memberList, password, false);
    }

    // Private Interface
    private IFIZZCreateRoomRequest createChatRoom(String roomName, boolean isPrivate, FIZZServerDefines.FIZZRoomPrivacySetting settings, int userRoomLimit,
                                             IFIZZAvatarInfo avatar, ArrayList memberList, String password, boolean isOneVOne) {
        // The factory takes members, password and the one-to-one flag before the user limit and
        // avatar, unlike this method's own parameter order.
        FIZZCreateRoomRequestImpl createRoomRequestImpl = FIZZCreateRoomRequestImpl.create(roomName, isPrivate, settings,
                memberList, password, isOneVOne, userRoomLimit, avatar, mInternalFizzId);
        createRoomRequestImpl.validateRequest();

        return createRoomRequestImpl;
    }

    /**
     * Same flow as processDeleteRoomRequest, ending in a socket room creation.
     */
    void processChatRoomCreationRequest(IFIZZCreateRoomRequest createRoomRequest, FIZZAck<IFIZZCreateRoomRequest> ack) {
        if (!this.getFizzManager().processRequest(createRoomRequest, ack)) {
            return;
        }

        FIZZCreateRoomRequestImpl createRoomRequestImpl = (FIZZCreateRoomRequestImpl)createRoomRequest;
        createRoomRequestImpl.setAck(ack);
        createRoomRequestImpl.validateRequest();

        if (createRoomRequestImpl.getError() != null) {
            this.getFizzManager().notifyProcessFizzRequestAck(createRoomRequestImpl);
            return;
        }

        this.getFizzManager().getSocketManager().createRoom(createRoomRequestImpl);
    }

    // Results Parsing and Handling
    public void parseCreateRoomResults(FIZZCreateRoomRequestImpl createRoomRequestImpl, JSONObject responseDict) {
        // Finishes a create request. After a clean parse the request is stored by room id for
        // handleOnRoomSubscribeNotifications; the room itself is not added here. A parse exception
        // becomes a parsing error on the request.
        try {
            if (createRoomRequestImpl.getError() != null) {
                this.getFizzManager().notifyServerFizzRequestAck(createRoomRequestImpl);
                return;
            }

            createRoomRequestImpl.parseResponse(responseDict);

            if (createRoomRequestImpl.getError() == null) {
                this.addCreateRoomRequest(createRoomRequestImpl);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            createRoomRequestImpl.setError(fizzError);
        }

        this.getFizzManager().notifyServerFizzRequestAck(createRoomRequestImpl);
        // The ack is cleared after acknowledging, except on the early return for a request that
        // already had an error.
        createRoomRequestImpl.setAck(null);
    }

    /**************************** Update Room Status Request Handling *****************************/
    // Public Interface
    IFIZZUpdateJoinRoomRequest createRejectJoinRoomInviteRequest(String roomId) {
        // The three update helpers differ only in the target status: rejected invitation, canceled
        // join request, or joined (accepting an invite).
        return this.createUpdateJoinRoomRequest(roomId, FIZZServerDefines.FIZZRoomUserStatus.RoomStatusRejectedJoinInvitation);
    }

    IFIZZUpdateJoinRoomRequest createCancelJoinRoomRequest(String roomId) {
        return this.createUpdateJoinRoomRequest(roomId, FIZZServerDefines.FIZZRoomUserStatus.RoomStatusCanceledJoinRequest);
    }

    IFIZZUpdateJoinRoomRequest createAcceptJoinRoomInviteRequest(String roomId) {
        return this.createUpdateJoinRoomRequest(roomId, FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined);
    }

    // Private Interface
    private IFIZZUpdateJoinRoomRequest createUpdateJoinRoomRequest(String roomId, FIZZServerDefines.FIZZRoomUserStatus status) {
        FIZZUpdateJoinRoomRequestImpl updateJoinRoomRequestImpl = FIZZUpdateJoinRoomRequestImpl.create(roomId, status, mInternalFizzId);
        updateJoinRoomRequestImpl.validateRequest();

        return updateJoinRoomRequestImpl;
    }

    /**
     * Same flow as processDeleteRoomRequest, ending in a socket join-status update.
     */
    void processUpdateJoinRoomRequest(IFIZZUpdateJoinRoomRequest joinRoomRequest, FIZZAck<IFIZZUpdateJoinRoomRequest> ack) {
        if (!this.getFizzManager().processRequest(joinRoomRequest, ack)) {
            return;
        }

        FIZZUpdateJoinRoomRequestImpl joinRoomRequestImpl = (FIZZUpdateJoinRoomRequestImpl)joinRoomRequest;
        joinRoomRequestImpl.setAck(ack);
        joinRoomRequestImpl.validateRequest();

        if (joinRoomRequestImpl.getError() != null) {
            this.getFizzManager().notifyProcessFizzRequestAck(joinRoomRequestImpl);
            return;
        }

        this.getFizzManager().getSocketManager().updateJoinRoomRequest(joinRoomRequestImpl);
    }

    // Results Parsing and Handling
    public void parseUpdateUserRoomStatusRequestResults(FIZZUpdateJoinRoomRequestImpl updateJoinRoomRequestImpl, JSONObject responseDict) {
        // After a clean parse, the local room, if known, takes the requested status. The DB row is
        // updated only when that status is Joined, so rejected and canceled statuses change only
        // the in-memory model. The request is acknowledged once on every path.
        try {
            if (updateJoinRoomRequestImpl.getError() != null) {
                this.getFizzManager().notifyServerFizzRequestAck(updateJoinRoomRequestImpl);
                return;
            }

            updateJoinRoomRequestImpl.parseResponse(responseDict);

            if (updateJoinRoomRequestImpl.getError() == null) {
                FIZZServerDefines.FIZZRoomUserStatus status = updateJoinRoomRequestImpl.getRoomStatus();
                FIZZRoomImpl fizzRoom = (FIZZRoomImpl) this.getRoom(updateJoinRoomRequestImpl.getRoomId());
                if (fizzRoom != null) {
                    fizzRoom.setUserStatus(status);
                }

                if (status != FIZZServerDefines.FIZZRoomUserStatus.RoomStatusRejectedJoinInvitation
                        && status != FIZZServerDefines.FIZZRoomUserStatus.RoomStatusCanceledJoinRequest
                        && status == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined) {
                    this.getFizzManager().getDBManager().updateFizzRoom(fizzRoom);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            updateJoinRoomRequestImpl.setError(fizzError);
        }

        this.getFizzManager().notifyServerFizzRequestAck(updateJoinRoomRequestImpl);
    }

    // Updating Join Pending Request Callbacks
    public void onUpdateUserRoomRequest(JSONObject responseDict) {
        // Handles a push about the user's join request, and only a true "status" proceeds. The
        // "userInRoom" object is copied into the caller's dict under "room", because
        // updateUserRoomMeta reads that key. The join-request-updated event then fires with the
        // merged room, which is null if the merge failed.
        try {
            boolean isValidResponse = FIZZUtil.parseKey(mClassName, responseDict, "status", boolean.class).booleanValue();
            if (isValidResponse) {
                JSONObject roomDict = FIZZUtil.parseKey(mClassName, responseDict, "userInRoom", JSONObject.class);
                responseDict.put("room", roomDict);

                IFIZZRoom room = this.updateUserRoomMeta(responseDict);
                this.sendOnJoinRequestUpdatedNotificationCallback(room);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Clears every collection in place, including listeners and cached actions, so lists handed
     * out earlier by getRooms are emptied too. Errors are logged and not rethrown.
     */
    public void shutdown() {
        try {
            mRoomsMap.clear();
            mSortedRooms.clear();
            mRoomListeners.clear();
            mRoomActionListeners.clear();
            mCreateRoomRequests.clear();
            mJoinRoomRequests.clear();
            mCachedActions.clear();
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Orders rooms for sortRooms. Rooms with a latest action come before rooms without one.
     * Between two rooms with actions, the larger action id string comes first; between two
     * without, names compare ascending. For example, ids "205" and "198" put the "205" room first,
     * since ids are compared as strings character by character.
     */
    private static class FIZZRoomListComparator implements Comparator<IFIZZRoom> {
        @Override
        public int compare(IFIZZRoom a, IFIZZRoom b) {
            IFIZZAction lastActionA = a.getLatestAction();
            IFIZZAction lastActionB = b.getLatestAction();

            int result;
            if (lastActionA == null && lastActionB == null) {
                // Names compare case-sensitively with String.compareTo.
                result = a.getName().compareTo(b.getName());
            } else if (lastActionA == null) {
                result = 1;
            } else if (lastActionB == null) {
                result = -1;
            } else {
                result = lastActionB.getActionId().compareTo(lastActionA.getActionId());
            }

            // Never report equality, so the TreeSet keeps every room
            if (result == 0) {
                result = 1;
            }

            return result;
        }
    }
}
