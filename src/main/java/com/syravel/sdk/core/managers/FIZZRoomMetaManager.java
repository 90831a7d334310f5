/*
 * Drives the room-metadata part of a connection flow, from room subscription to the final
 * connected event. A subscribe reply with no room id starts a paged change-set fetch. Each page is
 * applied to known rooms or cached for rooms not yet present. Once every page has arrived,
 * leftover rooms are fetched one at a time as Sync requests. The flow then persists the change-set
 * timestamps and chains relationships, pending join requests, room activation and topics. The
 * change-set maps and page handler are shared across these callbacks and are rebuilt at the start
 * of each change-set fetch.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.models.room.FIZZRoomMemberImpl;
import com.syravel.sdk.core.models.room.FIZZRoomMetaImpl;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.models.room.IFIZZRoomMember;
import com.syravel.sdk.core.models.room.IFIZZRoomMeta;
import com.syravel.sdk.core.requests.fetchjoinroompendingrequest.IFIZZFetchPendingJoinRoomRequest;
import com.syravel.sdk.core.requests.fetchrelationships.IFIZZFetchRelationshipsRequest;
import com.syravel.sdk.core.requests.fetchroommeta.FIZZFetchRoomMetaRequestImpl;
import com.syravel.sdk.core.requests.fetchroommeta.IFIZZFetchRoomMetaRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.platform.FIZZSharedPreferencesPlatform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every failure that ends the flow is reported through sendFizzConnectedEvent with the error, so
 * that callers waiting on the connection always get one event.
 */
public class FIZZRoomMetaManager extends FIZZObject {
    // region DEFINES
    private static String LAST_FETCH_META_TIMESTAMP_KEY = "lastFetchMetaTimestamp";
    private static String LAST_FETCH_MEMBER_TIMESTAMP_KEY = "lastFetchMemberTimestamp";
    private static String LAST_USER_TIMESTAMP_KEY = "lastUserTimestamp";
    // endregion

    // region DATA MEMBERS
    private FIZZRoomMetaChangeSetPageHandler mChangeSetPageHandler = null;
    /**
     * Rooms whose member lists were updated straight from a change-set page; recreated per
     * change-set fetch.
     */
    private List<IFIZZRoom> mUpdatedMemberListRooms = null;
    /**
     * Member lists from pages whose room was not yet known, keyed by room id; drained by
     * applyCachedMetaList and by Sync responses.
     */
    private HashMap<String, List<IFIZZRoomMember>> mCachedRoomMembers;
    /**
     * First user-status entry per room for rooms not yet known when their page arrived, keyed by
     * room id.
     */
    private HashMap<String, IFIZZRoomMember> mCachedRoomStatus;
    /**
     * Used as a set (key equals value) of rooms that changed to joined during this change set and
     * so need a full Sync fetch.
     */
    private HashMap<String, String> mRoomMetaSyncIds;
    // endregion

    // region CONSTRUCTOR

    public FIZZRoomMetaManager(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Factory that runs init after construction; the page handler stays null until reset or a
     * change-set fetch creates it.
     */
    public static FIZZRoomMetaManager create(int internalFizzId){
        FIZZRoomMetaManager manager = new FIZZRoomMetaManager(internalFizzId);
        manager.init();
        return manager;
    }

    /**
     * Initializing child Objects
     */
    @Override
    protected void init(){
        super.init();
    }

    /**
     * Creates the handler if needed and writes "0" to all three stored timestamps, so the next
     * change-set fetch, which builds a fresh handler from preferences, requests everything from
     * the start.
     */
    public void reset(){
        if(mChangeSetPageHandler == null){
            mChangeSetPageHandler = new FIZZRoomMetaChangeSetPageHandler();
        }
        mChangeSetPageHandler.reset();
    }

    /**
     * Only a reply whose status is true continues; exceptions are logged and nothing else happens,
     * so no connected event is sent from here.
     */
    public void onRoomSubscribe(JSONObject responseDict, IFIZZError error){

        try {
            boolean isValidResponse = FIZZUtil.parseKey(mClassName, responseDict, "status", boolean.class);
            if(isValidResponse){
                String roomId = FIZZUtil.parseKey(mClassName, responseDict, "roomID", String.class);
                // An empty room id means a full subscription, which triggers the paged change-set
                // fetch; a non-empty id fetches just that room as a Live request.
                if(FIZZUtil.isEmptyOrNull(roomId)){
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Seconds since init started, for the log only; e.g. 2500 ms elapsed gives
                    // 2.5.
                    double timeDiff = (currentTime - getFizzManager().startInitTime)/1000.0;
                    FIZZLog.a("CONNECTION_FLOW: on Room Subscribe: " + timeDiff);
                    fetchRoomMetaChangeSet();
                } else {
                    fetchRoomMeta(roomId, FIZZSDKEnums.FIZZFetchRoomMetaRequestType.Live);
                }
            }
        } catch (Exception ex){
            FIZZLog.e(ex);
        }
    }

    /**
     * Resets all per-sync caches before sending, so data from an earlier change set never leaks
     * into this one; the new handler reloads the last persisted timestamps.
     */
    private void fetchRoomMetaChangeSet(){
        mChangeSetPageHandler = new FIZZRoomMetaChangeSetPageHandler();
        mUpdatedMemberListRooms = new CopyOnWriteArrayList<>();
        mCachedRoomMembers = new HashMap<>();
        mCachedRoomStatus = new HashMap<>();
        mRoomMetaSyncIds = new HashMap<>();
        FIZZLog.a("CONNECTION_FLOW: fetchRoomMetaChangeSet: META: "  + mChangeSetPageHandler.getLastFetchMetaTimestamp() + " MEMBER: " + mChangeSetPageHandler.getLastFetchMemberTimestamp() + " STATUS: " + mChangeSetPageHandler.getLastUserTimestamp());
        // Sends the three persisted timestamps so the server returns only changes after them; "0"
        // on first run.
        this.getFizzManager().getSocketManager().fetchRoomMetaChangeSet(mChangeSetPageHandler.getLastFetchMetaTimestamp(), mChangeSetPageHandler.getLastFetchMemberTimestamp(), mChangeSetPageHandler.getLastUserTimestamp());

    }

    /**
     * Only validates the reply: a null reply with no error becomes a parsing error, and any error
     * ends the flow through the connected event. Page content is handled in
     * onFetchRoomMetaChangeSet.
     */
    public void parseFetchRoomMetaChangeSetResponse(JSONObject responseDict, IFIZZError error){
        try{
            long currentTime = Calendar.getInstance().getTimeInMillis();
            double timeDiff = (currentTime - getFizzManager().startInitTime)/1000.0;
            FIZZLog.a("CONNECTION_FLOW: parseFetchRoomMetaChangeSetResponse TIME: "+ timeDiff + " ACK = " + responseDict);
            if (error == null && responseDict == null) {
                error = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }


        if (error == null)
            error = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);



         } catch (Exception ex) {
            FIZZLog.e(ex);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }
        if(error != null){
            getFizzManager().sendFizzConnectedEvent(error);
        }
    }

    /**
     * Handles one page of the change set. Pages may come in any order; each is applied and only
     * after the handler sees all pages from 1 to the last does the flow move to
     * applyCachedMetaList. Any exception while parsing becomes a parsing error sent as the
     * connected event.
     */
    public void onFetchRoomMetaChangeSet(JSONObject responseDict, IFIZZError error){
        try {
            FIZZLog.a("CONNECTION_FLOW: onFetchRoomMetaChangeSet = " + responseDict);
            if (error == null && responseDict == null) {
                error = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
            if (error == null)
                error = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);
            if (error == null) {
                // Recorded first so the page counts as received and its max timestamps are kept in
                // memory; they are persisted only at the end of syncCachedMetaList.
                mChangeSetPageHandler.addChangeSet(responseDict);
                JSONArray roomMetaList = FIZZUtil.parseKey(mClassName, responseDict, "roomMeta", JSONArray.class);
                List<IFIZZRoomMeta> roomMetas = new CopyOnWriteArrayList<>();
                for (int metaIndex = 0; metaIndex < roomMetaList.length(); metaIndex++) {
                    JSONObject roomMetaDict = roomMetaList.getJSONObject(metaIndex);
                    FIZZRoomMetaImpl roomMeta = FIZZRoomMetaImpl.create(roomMetaDict, mInternalFizzId);
                    roomMetas.add(roomMeta);
                }

                JSONArray roomMembersList = FIZZUtil.parseKey(mClassName, responseDict, "roomMembers", JSONArray.class);
                // Both arrays share the same per-room shape, so one parser serves members and user
                // status; the status lists are read using only their first entry below.
                HashMap<String, List<IFIZZRoomMember>> roomMembersHash = parseRoomMembers(roomMembersList);

                JSONArray roomUserStatusList = FIZZUtil.parseKey(mClassName, responseDict, "userStatus", JSONArray.class);
                HashMap<String, List<IFIZZRoomMember>> roomUserStatusHash = parseRoomMembers(roomUserStatusList);

                // Rooms must be added before members and status are applied, or getRoom would miss
                // rooms introduced in this same page.
                getFizzManager().getRoomManager().addRooms(roomMetas, false);

                for (Map.Entry<String, List<IFIZZRoomMember>> entry : roomMembersHash.entrySet()) {
                    String roomId = entry.getKey();
                    List<IFIZZRoomMember> members = entry.getValue();
                    FIZZRoomImpl room = (FIZZRoomImpl) getFizzManager().getRoom(roomId);
                    if (room != null) {
                        room.updateMembers(members);
                        mUpdatedMemberListRooms.add(room);
                    } else {
                        // The room may arrive on a later page or only via a Sync fetch, so its
                        // members wait in the cache.
                        mCachedRoomMembers.put(roomId, members);
                    }
                }

                for (Map.Entry<String, List<IFIZZRoomMember>> entry : roomUserStatusHash.entrySet()) {
                    String roomId = entry.getKey();
                    List<IFIZZRoomMember> members = entry.getValue();
                    IFIZZRoomMember member = null;
                    // An empty status list leaves member null and the room is skipped entirely.
                    if (members.size() > 0) {
                        member = members.get(0);
                    }
                    if (member != null) {
                        FIZZRoomImpl room = (FIZZRoomImpl) getFizzManager().getRoom(roomId);
                        if (room != null) {
                            FIZZServerDefines.FIZZRoomUserStatus existingRoomStatus = room.getUserStatus();
                            room.setUserRole(member.getUserRole());
                            room.setUserStatus(member.getUserStatus());
                            // Only a change from a non-joined status to joined marks the room for
                            // Sync; a room already joined, or staying unjoined, is not refetched.
                            if (member.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined && existingRoomStatus != FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined) {
                                mRoomMetaSyncIds.put(roomId, roomId);
                            }
                        } else {
                            mCachedRoomStatus.put(roomId, member);
                        }
                    }
                }

                // Checked after every page; e.g. with last page 3 and pages 1 and 3 received this
                // stays false until page 2 arrives.
                if (mChangeSetPageHandler.isCompleteChangeSetAvailable()) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    double timeDiff = (currentTime - getFizzManager().startInitTime)/1000.0;
                    FIZZLog.a("CONNECTION_FLOW: Fetch Room Meta Change Complete: " + timeDiff);
                    applyCachedMetaList();
                }
            }
        } catch (Exception ex){
            FIZZLog.e(ex);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }
        if(error != null){
            getFizzManager().sendFizzConnectedEvent(error);
        }

    }

    /**
     * Retries the caches against rooms added by later pages, removing served ids afterwards rather
     * than during iteration to avoid concurrent modification of the HashMap. Cached status entries
     * set only the user status, not the role.
     */
    private void applyCachedMetaList(){
    List<String> servedCachedRoomMembers = new ArrayList<String>();
        for(Map.Entry<String, List<IFIZZRoomMember>> entry : mCachedRoomMembers.entrySet()){
            String roomId = entry.getKey();
            List<IFIZZRoomMember> members = entry.getValue();
            IFIZZRoom room = getFizzManager().getRoom(roomId);
            if(room != null){
                FIZZRoomImpl roomImpl = (FIZZRoomImpl) room;
                roomImpl.updateMembers(members);
                servedCachedRoomMembers.add(roomId);
            }
        }
        for(String roomId : servedCachedRoomMembers){
            mCachedRoomMembers.remove(roomId);
        }

        List<String> servedCachedRoomStatus = new ArrayList<String>();
        for(Map.Entry<String, IFIZZRoomMember> entry : mCachedRoomStatus.entrySet()){
            String roomId = entry.getKey();
            IFIZZRoomMember memberStatus = entry.getValue();
            IFIZZRoom room = getFizzManager().getRoom(roomId);
            if(room != null){
                FIZZRoomImpl roomImpl = (FIZZRoomImpl)room;
                roomImpl.setUserStatus(memberStatus.getUserStatus());
                servedCachedRoomStatus.add(roomId);
            }
        }
        for(String roomId : servedCachedRoomStatus){
            mCachedRoomStatus.remove(roomId);
        }
        // Whatever remains refers to rooms still unknown locally, or to newly joined rooms, and is
        // fetched one by one.
        syncCachedMetaList();
    }

    /**
     * Picks any one remaining room id, trying cached members first, then cached status, then newly
     * joined rooms, and fetches it as Sync. Each Sync response removes that id from all three maps
     * and calls back here, so fetches run one at a time until all maps are empty.
     */
    private void syncCachedMetaList(){
        String roomId = null;
        for(String keyRoomId : mCachedRoomMembers.keySet()){
            roomId = keyRoomId;
            break;
        }
        if(roomId == null){
            for(String keyRoomId : mCachedRoomStatus.keySet()){
                roomId = keyRoomId;
                break;
            }
            if(roomId == null){
                for(String keyRoomId : mRoomMetaSyncIds.keySet()){
                    roomId = keyRoomId;
                    break;
                }
            }
        }

        if(roomId != null){
            fetchRoomMeta(roomId, FIZZSDKEnums.FIZZFetchRoomMetaRequestType.Sync);
        }  else{
            // Reached only once nothing is left to fetch; the timestamps are saved only now, so an
            // interrupted flow leaves the previous ones stored and the next change-set fetch
            // covers the gap.
            getFizzManager().getDBManager().executePendingQueue();
            mChangeSetPageHandler.saveTimestamps();
            postRoomMetaSyncedActivity();
        }
    }

    private void postRoomMetaSyncedActivity(){
        fetchRelationships();
    }

    /**
     * On error the flow ends with the error event; on success it continues to pending join
     * requests.
     */
    private void fetchRelationships(){
        getFizzManager().getRelationshipManager().fetchRelationships(new FIZZAck<IFIZZFetchRelationshipsRequest>() {
            @Override
            public void onResult(IFIZZFetchRelationshipsRequest request, IFIZZError error) {
                if(error != null) {
                    getFizzManager().sendFizzConnectedEvent(error);
                } else {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    double timeDiff = (currentTime - getFizzManager().startInitTime)/1000.0;
                    FIZZLog.a("CONNECTION_FLOW: fetchRelationships: " + timeDiff);
                    fetchPendingJoinRoomRequests();
                }
            }
        });
    }

    /**
     * Here an error does not stop the flow: rooms are activated and topics fetched either way, and
     * the pending-join error only changes the log line.
     */
    private void fetchPendingJoinRoomRequests(){
        getFizzManager().getRequestManager().fetchPendingJoinRoomRequests(new FIZZAck<IFIZZFetchPendingJoinRoomRequest>() {
            @Override
            public void onResult(IFIZZFetchPendingJoinRoomRequest request, IFIZZError error) {
                activateRooms();

                long currentTime = Calendar.getInstance().getTimeInMillis();
                double timeDiff = (currentTime - getFizzManager().startInitTime)/1000.0;
                FIZZLog.a("CONNECTION_FLOW: fetchPendingJoinRoomRequests: " + timeDiff);
                if(error == null) {

                    FIZZLog.a("CONNECTION_FLOW: onFizzConnected: " + timeDiff);
                } else {
                    FIZZLog.a("CONNECTION_FLOW: onFizzDisconnected: " + timeDiff);
                }
                // The connected event carries the topics result's error, not the pending-join
                // error; null means the flow succeeded.
                getFizzManager().getTopicsManager().fetchTopics(new FIZZAck() {
                    @Override
                    public void onResult(Object request, IFIZZError error) {
                        getFizzManager().sendFizzConnectedEvent(error);
                    }
                });

            }
        });
    }

    /**
     * The request type decides the response handling: only Sync advances the change-set loop and
     * reports failures.
     */
    private void fetchRoomMeta(String roomId, FIZZSDKEnums.FIZZFetchRoomMetaRequestType requestType){
        IFIZZFetchRoomMetaRequest roomMetaRequest = FIZZFetchRoomMetaRequestImpl.create(roomId,requestType, this.mInternalFizzId);
        getFizzManager().getSocketManager().fetchRoomMeta(roomMetaRequest);
    }

    /**
     * Applies a full room snapshot: metadata, members and the user's role and status. A null reply
     * becomes a parsing error even if an error was passed in as null.
     */
    public void parseFetchRoomMetaResponse(IFIZZFetchRoomMetaRequest metaRequest, JSONObject responseDict, IFIZZError error){
        try {
            if (responseDict == null) {
                error = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
            if (error == null)
                error = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);
            if (error == null) {
                JSONObject roomMetaDict = FIZZUtil.parseKey(mClassName, responseDict, "roomMeta", JSONObject.class);
                FIZZRoomMetaImpl roomMeta = FIZZRoomMetaImpl.create(roomMetaDict, mInternalFizzId);

                JSONArray membersList = FIZZUtil.parseKey(mClassName, responseDict, "roomMembers", JSONArray.class);
                List<IFIZZRoomMember> roomMembers = parseMembers(membersList);

                JSONObject roomUserStatusDict = FIZZUtil.parseKey(mClassName, responseDict, "userStatus", JSONObject.class);
                FIZZRoomMemberImpl userStatus = FIZZRoomMemberImpl.create(roomUserStatusDict, mInternalFizzId);


                // addRoom returns the room instance, which is then updated in place.
                FIZZRoomImpl room = getFizzManager().getRoomManager().addRoom(roomMeta, false);
                room.updateMembers(roomMembers);
                room.setUserRole(userStatus.getUserRole());
                room.setUserStatus(userStatus.getUserStatus());

                // Subscription and member-list notifications go out only for rooms the user is
                // joined to.
                if(room.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined) {
                    getFizzManager().getRoomManager().handleOnRoomSubscribeNotifications(room);
                    getFizzManager().getRoomManager().sendOnMemberListAvailableNotificationCallback(room);
                }

                // Requested on priority, unlike the non-priority requests from activateRooms.
                this.fetchLatestHistoryPage(room, true);

                // Removing the id from every map before recursing is what lets syncCachedMetaList
                // terminate; without it the same room would be fetched again.
                if(metaRequest.getRequestType() == FIZZSDKEnums.FIZZFetchRoomMetaRequestType.Sync){
                    mCachedRoomMembers.remove(metaRequest.getRoomId());
                    mCachedRoomStatus.remove(metaRequest.getRoomId());
                    mRoomMetaSyncIds.remove(metaRequest.getRoomId());
                    syncCachedMetaList();
                }


            }
        } catch (Exception ex){
            FIZZLog.e(ex);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }
        // A failed Sync fetch ends the connection flow with a failed connected event, as a failed
        // change-set page does; a failed Live fetch has no one waiting.
        if (error != null && metaRequest.getRequestType() == FIZZSDKEnums.FIZZFetchRoomMetaRequestType.Sync) {
            getFizzManager().sendFizzConnectedEvent(error);
        }
    }

    /**
     * Enables every room whose status is joined, replays its cached actions and requests its
     * latest history page. startProcessingRequests is called after all these requests have been
     * issued.
     */
    private void activateRooms(){
        List<IFIZZRoom> rooms = getFizzManager().getRooms();
        for(IFIZZRoom room : rooms){
            if(room.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined){
                FIZZRoomImpl roomImpl = (FIZZRoomImpl)room;
                roomImpl.setIsEnabled(true);
                getFizzManager().getRoomManager().addCachedActionsInRoom(roomImpl);

                fetchLatestHistoryPage(room, false);
            }
        }

        this.getFizzManager().getFetchActionHistoryManager().startProcessingRequests();

    }


    /**
     * Fetches history from the newest locally known action; with no actions the id is null.
     */
    private void fetchLatestHistoryPage(IFIZZRoom room, boolean onPriority){
        IFIZZAction latestAction = room.getLatestAction();
        String actionId = (latestAction != null)?latestAction.getActionId():null;
        this.getFizzManager().getFetchActionHistoryManager().fetchHistoryPage(room.getRoomId(), actionId, true, onPriority);
    }


    /**
     * Maps room id to its parsed members. A duplicate room id keeps the later entry. If an entry
     * throws, the exception is logged and the rooms parsed so far are returned, which may be an
     * empty map.
     */
    private HashMap<String, List<IFIZZRoomMember>> parseRoomMembers(JSONArray roomMembersList)
    {
        HashMap<String, List<IFIZZRoomMember>> roomMembersHash = new HashMap<String, List<IFIZZRoomMember>>();
        try {
            for (int roomIndex = 0; roomIndex < roomMembersList.length(); roomIndex++) {
                JSONObject roomMembersDict = roomMembersList.getJSONObject(roomIndex);
                String roomId = FIZZUtil.parseKey(mClassName, roomMembersDict, "roomId", String.class);
                JSONArray membersList = FIZZUtil.parseKey(mClassName, roomMembersDict, "members", JSONArray.class);
                List<IFIZZRoomMember> members = parseMembers(membersList);
                roomMembersHash.put(roomId, members);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
        return roomMembersHash;
    }

    /**
     * On an exception the members parsed before it are returned; the list is copy-on-write so
     * later readers can iterate it while it is modified.
     */
    private List<IFIZZRoomMember> parseMembers(JSONArray membersList){
        List<IFIZZRoomMember> members = new CopyOnWriteArrayList<>();
        try{
            for(int memberIndex = 0; memberIndex < membersList.length(); memberIndex++){
                JSONObject memberDict = membersList.getJSONObject(memberIndex);
                FIZZRoomMemberImpl member = FIZZRoomMemberImpl.create(memberDict, mInternalFizzId);
                members.add(member);
            }
        } catch (Exception ex){
            FIZZLog.e(ex);
        }
        return members;
    }

    // endregion
    private class FIZZRoomMetaChangeSetPageHandler {
        /**
         * Timestamps are strings, start at "0" and are loaded from preferences in the constructor.
         */
        private String mLastFetchMetaTimestamp = "0";
        private String mLastFetchMemberTimestamp = "0";
        private String mLastUserTimestamp = "0";
        /**
         * Page indices received so far, used as a set; the value "1" carries no meaning.
         */
        private HashMap<String, String> pageStatus;
        /**
         * Index of the page flagged as last; null until that page arrives, so completion cannot be
         * reported before it.
         */
        private String maxPageIndex = null;

        public FIZZRoomMetaChangeSetPageHandler(){
            pageStatus = new HashMap<String, String>();
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            mLastFetchMetaTimestamp = prefs.getString(getFizzManager().generatePreferenceKey(LAST_FETCH_META_TIMESTAMP_KEY), "0");
            mLastFetchMemberTimestamp = prefs.getString(getFizzManager().generatePreferenceKey(LAST_FETCH_MEMBER_TIMESTAMP_KEY), "0");
            mLastUserTimestamp = prefs.getString(getFizzManager().generatePreferenceKey(LAST_USER_TIMESTAMP_KEY), "0");

        }

        /**
         * Raises each timestamp only when the page's value is greater under String.compareTo,
         * which is lexicographic; e.g. "1650" to "1700" updates, "1700" to "1650" does not. An
         * exception stops the rest of the page, including marking it received.
         */
        void addChangeSet(JSONObject dict){
            try {
                String maxMetaTimeStamp = FIZZUtil.parseKey(mClassName, dict, "maxMetaTimeStamp", String.class);
                if(maxMetaTimeStamp.compareTo(mLastFetchMetaTimestamp) > 0){
                    mLastFetchMetaTimestamp = maxMetaTimeStamp;
                }

                String maxMemberTimeStamp = FIZZUtil.parseKey(mClassName, dict, "maxMemberTimeStamp", String.class);
                if(maxMemberTimeStamp.compareTo(mLastFetchMemberTimestamp) > 0){
                    mLastFetchMemberTimestamp = maxMemberTimeStamp;
                }

                String maxUserTimeStamp = FIZZUtil.parseKey(mClassName, dict, "maxUserTimeStamp", String.class);
                if(maxUserTimeStamp.compareTo(mLastUserTimestamp) > 0){
                    mLastUserTimestamp = maxUserTimeStamp;
                }

                String pageIndex = FIZZUtil.parseKey(mClassName, dict, "pageIndex", String.class);
                pageStatus.put(pageIndex, "1");

                // Records the last page index, while pages received earlier or later still count
                // toward completion.
                boolean isLast = FIZZUtil.parseKey(mClassName, dict, "isLast", boolean.class);
                if(isLast){
                    maxPageIndex = pageIndex;
                }

            } catch(Exception ex){
                FIZZLog.e(ex);
            }
        }

        /**
         * Writes all three in-memory timestamps to preferences; called only once the sync has
         * finished.
         */
        public void saveTimestamps(){
            saveLastFetchMetaTimestamp();
            saveLastFetchMemberTimestamp();
            saveLastUserTimestamp();
        }

        private void saveLastFetchMetaTimestamp(){
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            prefs.putString(getFizzManager().generatePreferenceKey(LAST_FETCH_META_TIMESTAMP_KEY), mLastFetchMetaTimestamp);
        }

        private void saveLastFetchMemberTimestamp(){
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            prefs.putString(getFizzManager().generatePreferenceKey(LAST_FETCH_MEMBER_TIMESTAMP_KEY), mLastFetchMemberTimestamp);
        }

        private void saveLastUserTimestamp(){
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            prefs.putString(getFizzManager().generatePreferenceKey(LAST_USER_TIMESTAMP_KEY), mLastUserTimestamp);
        }

        public String getLastFetchMetaTimestamp(){
            return mLastFetchMetaTimestamp;
        }

        public String getLastFetchMemberTimestamp(){
            return mLastFetchMemberTimestamp;
        }

        public String getLastUserTimestamp(){
            return mLastUserTimestamp;
        }

        /**
         * True only when the last page is known and every index from it down to 1 is present;
         * indices are assumed to be 1-based decimal strings.
         */
        boolean isCompleteChangeSetAvailable(){
            boolean isComplete = true;
            if(maxPageIndex != null){
                // A non-numeric index throws NumberFormatException, which onFetchRoomMetaChangeSet
                // turns into a parsing error.
                int pageIndex = Integer.parseInt(maxPageIndex);
                while(pageIndex >= 1) {
                    if(!pageStatus.containsKey(Integer.toString(pageIndex))){
                        isComplete = false;
                        break;
                    }
                    pageIndex--;
                }
            } else {
                isComplete = false;
            }
            return isComplete;
        }

        /**
         * Clears memory and preferences together so a new handler built later also starts from
         * "0".
         */
        public void reset(){
            mLastFetchMetaTimestamp = "0";
            saveLastFetchMetaTimestamp();

            mLastFetchMemberTimestamp = "0";
            saveLastFetchMemberTimestamp();

            mLastUserTimestamp = "0";
            saveLastUserTimestamp();
        }
    }


}
