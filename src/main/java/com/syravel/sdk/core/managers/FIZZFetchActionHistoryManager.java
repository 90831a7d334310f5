package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.database.FIZZDBConstants;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.FIZZActionHistoryPageRequest;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.requests.fetchactionhistory.FIZZFetchActionHistoryRequestImpl;
import com.syravel.sdk.core.requests.fetchactionhistory.FIZZFetchActionHistoryResult;
import com.syravel.sdk.core.requests.fetchactionhistory.IFIZZFetchActionHistoryRequest;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    Fetch action history when a user connects or a particular history is needed from server
 */
public class FIZZFetchActionHistoryManager extends FIZZObject {

    /**
     * Queue order is service order. Priority requests go in at index 0 and batches are taken from
     * the front.
     */
    private List<FIZZActionHistoryPageRequest> mPendingRequestsList = null;       //Pending list of actionhistory requests to be served
    //Map -> roomID -> (actionhistorypagerequest)
    private ConcurrentHashMap<String,FIZZActionHistoryPageRequest> mPendingRequestsHash = null;
    //Map -> roomID -> (actionhistorypagerequest)
    private ConcurrentHashMap<String, FIZZActionHistoryPageRequest> mActiveRequestsHash = null; //Active list of actionhistory requests sent to web server
    /**
     * Stays false until startProcessingRequests, and init() resets it to false. Until then
     * requests only queue and nothing is sent.
     */
    private boolean mIsActive = false;

    /**
     * At most this many rooms go into one batched server call.
     */
    private final int FETCH_ACTION_HISTORY_BATCH_SIZE = 5;      //No of rooms to tell the server to get action history from at one side
    /**
     * Sent with every batch as the number of actions to fetch per room. Fewer than this in a
     * fetchNew reply counts as a partial page in processHistoryResult.
     */
    private final int FETCH_ACTION_HISTORY_PAGE_SIZE = 20;      //No of actions from each room to fetch at a time

    /*
    * Get the configured page size of each room fetch history request
    * */
    private int getPageSize() {
        return this.FETCH_ACTION_HISTORY_PAGE_SIZE;
    }

    /*
     * Get the configured batch size i.e. how many room's actions are fetched in next iteration, in one api call
     * */
    private int getBatchSize() {
        return this.FETCH_ACTION_HISTORY_BATCH_SIZE;
    }

    /**
     * Create an instance of FIZZFetchActionHistoryManager
     *
     * @param internalFizzId The internal id associated with current FIZZManager instance
     * @return The newly created instance
     */
    public static FIZZFetchActionHistoryManager create(int internalFizzId) {
        // init() runs after construction so the queues exist before any request is added.
        FIZZFetchActionHistoryManager manager = new FIZZFetchActionHistoryManager(internalFizzId);
        manager.init();
        return manager;
    }

    public FIZZFetchActionHistoryManager(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Initialize the instance
     * To be called after the create call, needed here to ensure that actual processing is done in right sequence
     */
    protected void init() {
        super.init();
        mPendingRequestsList = new CopyOnWriteArrayList<FIZZActionHistoryPageRequest>();
        mPendingRequestsHash = new ConcurrentHashMap<String,FIZZActionHistoryPageRequest>();
        mActiveRequestsHash = new ConcurrentHashMap<String,FIZZActionHistoryPageRequest>();
        mIsActive = false;
    }

    /*
        A single call handles the request for a room, not to be used to fetch consecutive pages
     */
    public boolean fetchHistoryPage(String roomId, String lastFetchedActionId, boolean fetchNew, boolean onPriority) {
        synchronized (this) {
            boolean fetching = false;
            FIZZRoomImpl room = (FIZZRoomImpl) this.getFizzManager().getRoom(roomId);

            //Handle supported rooms
            if ((room.getType() == FIZZServerDefines.FIZZRoomType.RoomTypeDefault)||
                    (room.getUserStatus() != FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined )||
                    (room.isDeleted())){
                // Default rooms, rooms the user has not joined, and deleted rooms are never
                // queued. The caller gets false.
                return false;
            }
            // The Pending state is the duplicate guard, so a room gets at most one queued request.
            if (room.getHistoryState() != FIZZSDKEnums.FIZZRoomHistoryState.Pending) {
                room.setHistoryState(FIZZSDKEnums.FIZZRoomHistoryState.Pending);
                FIZZActionHistoryPageRequest request = FIZZActionHistoryPageRequest.create(roomId, lastFetchedActionId, fetchNew, this.mInternalFizzId);
                if (onPriority) {
                    mPendingRequestsList.add(0, request);
                } else {
                    mPendingRequestsList.add(request);
                }
                mPendingRequestsHash.put(roomId, request);
                fetching = true;
                // Sends nothing while a batch is still active or before startProcessingRequests.
                this.process();
            } else {
                // The room is already Pending, so no second request is made. If its request is
                // still queued it moves to the front whatever onPriority says, and the call
                // returns false.
                FIZZActionHistoryPageRequest request = this.mPendingRequestsHash.get(roomId);
                if (request != null) {
                    mPendingRequestsList.remove(request);
                    mPendingRequestsList.add(0, request);
                }
            }
            return fetching;
        }
    }

    /*
        Allow the FIZZFetchActionHistoryManager object to create batched requests and send for server fulfilment
     */
    public void startProcessingRequests() {
        this.mIsActive = true;
        this.process();
    }

    /*
        Call this method to process more history request, to be called from different flow-points where check for fetching new history is required
    */
    private void process () {
        synchronized (this) {
            try {
                // Only one batch is in flight at a time. The next one is built only after every
                // room of the active batch has been removed from mActiveRequestsHash.
                if (this.mIsActive && this.mActiveRequestsHash.size() <= 0) {
                    List<FIZZActionHistoryPageRequest> requestsToProcess = new ArrayList<FIZZActionHistoryPageRequest>();
                    while (this.mPendingRequestsList.size() > 0) {
                        FIZZActionHistoryPageRequest request = this.mPendingRequestsList.remove(0);
                        requestsToProcess.add(request);
                        this.mPendingRequestsHash.remove(request.getRoomId());
                        if (requestsToProcess.size() == this.getBatchSize()) {
                            break;
                        }
                    }
                    // An empty list means the queue was empty, which processRequests logs as
                    // history fetch complete.
                    this.processRequests(requestsToProcess);
                }
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    }

    /*
        Sends an async request to fizz server to get action history, the request provides list of room history required to be fetched
     */
    private void processRequests(List<FIZZActionHistoryPageRequest> requests) {
        synchronized (this) {
            // Nothing left to fetch. The log shows seconds since init started, e.g. 2500 ms gives
            // 2.5.
            if (requests.size() == 0) {
                //Fetch Room request Complete flow
                long currrentTime = Calendar.getInstance().getTimeInMillis();
                double difference = (currrentTime - this.getFizzManager().startInitTime) / 1000.0;
                FIZZLog.a("CONNECTION_FLOW: HISTORY FETCH COMPLETE TIME: " + difference);
            } else {
                for (FIZZActionHistoryPageRequest request : requests) {
                    // Requests are marked active before sending. Results are matched back by room
                    // id, and process() holds further batches until this map empties.
                    this.mActiveRequestsHash.put(request.getRoomId(), request);
                }

                IFIZZFetchActionHistoryRequest fetchActionHistoryRequest =
                        FIZZFetchActionHistoryRequestImpl.create(requests, this.getPageSize(), this.mInternalFizzId);
                this.getFizzManager().getSocketManager().fetchBatchedActionHistory(fetchActionHistoryRequest);
            }

        }
    }

    /**
     * Parse the fetch action history request result's error part
     * @param historyRequest    IFIZZFetchActionHistoryRequest instance that could be faulty
     * @param responseDict  Json Object parameter as received from response params
     * @param error The error that is passed as response either from from internal message parameter or viaimplicit
     */
    public void parseFetchBatchedActionHistoryResult(FIZZFetchActionHistoryRequestImpl historyRequest, JSONObject responseDict, IFIZZError error) {
        try {
            // An explicit error wins. Otherwise the response itself is checked.
            error = error != null ? error : FIZZUtil.isValidResponse(this.mClassName, responseDict, this.mInternalFizzId);
            if (error != null) {
                List<FIZZActionHistoryPageRequest> requests = historyRequest.getActionHistoryRequests();
                for (FIZZActionHistoryPageRequest request : requests) {
                    FIZZRoomImpl room = (FIZZRoomImpl) this.getFizzManager().getRoom(request.getRoomId());
                    if (room != null) {
                        room.setHistoryState(FIZZSDKEnums.FIZZRoomHistoryState.Failure);
                    }
                    // The request is dropped, not queued again, so a server that keeps failing is
                    // not asked again at once; the room is Failure, not Pending, so its next
                    // fetchHistoryPage queues it anew.
                    removeHistoryRequest(request.getRoomId());
                }
                this.process();
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * On receiving server response for action history
     * @param responseDict response as received from server
     */
    public void onFetchBatchedActionHistory(JSONObject responseDict) {
        try {
            IFIZZError error = FIZZUtil.isValidResponse(this.mClassName, responseDict, this.mInternalFizzId);
            if (error == null) {
                // One entry per room of the batch.
                JSONArray historyResultArray = FIZZUtil.parseKey(this.mClassName, responseDict, "actions", JSONArray.class);
                List<FIZZFetchActionHistoryResult> historyResults = new ArrayList<FIZZFetchActionHistoryResult>();

                for(int i = 0; i < historyResultArray.length(); i++) {
                    JSONObject resultDict = historyResultArray.getJSONObject(i);
                    FIZZFetchActionHistoryResult result = FIZZFetchActionHistoryResult.create(resultDict, this.mInternalFizzId);
                    historyResults.add(result);
                }
                // All entries are parsed before any is applied. If one entry fails to parse, the
                // catch skips the whole response.
                for(FIZZFetchActionHistoryResult result: historyResults) {
                    this.processHistoryResult(result);
                }
                // The next batch can go out only when every room of the active batch has had its
                // result handled.
                this.process();
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /*
        Process action history result and update the same in room
        If required then add a new segment
        Make a message for all actions in each room and fire on_update_room
     */
    private void processHistoryResult(FIZZFetchActionHistoryResult result) {
        FIZZRoomImpl room = null;
        try {
            room = (FIZZRoomImpl) this.getFizzManager().getRoomManager().getRoom(result.getRoomId());
            FIZZRoomManager roomMgr = this.getFizzManager().getRoomManager();
            // A failed result is dropped like a failed batch, not re-queued. A null return means
            // this room had no active request, e.g. after reset().
            FIZZActionHistoryPageRequest pageRequest = removeHistoryRequest(result.getRoomId());    //Get the corresponding request from the active list

            if ((result.getError() != null) || (!result.status() || pageRequest == null)) {
                room.setHistoryState(FIZZSDKEnums.FIZZRoomHistoryState.Failure);
                return;
            }
            // The server's last id becomes the room's last fetched id even when it is null.
            String lastServerActionId = result.getLastFetchedActionId(); //last action id fetched from server, which is lastfetchedactionid of the room
            room.setLastFetchedActionId(lastServerActionId);    //Update lastfetchedactionid in the room
            //Update isCompleteMsgHistoryAvailable
            //If isCompleteMsgHistoryAvailable is true (default value) then history api is returning the messages that are added just now(handling only incoming messages)
            if (lastServerActionId == null && room.isCompleteMsgHistoryAvailable() != true) {
                room.setCompleteMessagesHistoryAvailable(true);
            }

            this.getFizzManager().getDBManager().updateFizzRoom(room);

            List<IFIZZAction> actions = result.getActions();

            // Actions are marked delivered before they are added to the room.
            roomMgr.markActionStateDelivered(actions);
            roomMgr.addActionsInRoom(actions, room, false, true, false);
            boolean manageSegments = true;
            // Segments are left untouched for a fetchNew partial page that ends at the same id the
            // request started from. Example: started at id X, 7 of 20 actions returned, last id X.
            if (pageRequest.isFetchNew() && (actions.size() < this.getPageSize() && (lastServerActionId != null && lastServerActionId.equals(pageRequest.getLastFetchedActionId())))) {
                manageSegments = false;
            }
            if (manageSegments == true) {
                FIZZSDKEnums.FIZZSegmentState segmentState = this.getFizzManager().getHistorySegmentManager().manageHistory(room, actions, lastServerActionId);
                // A new segment or dirty history drops the in-memory actions and reloads them.
                // This is skipped if they were already purged.
                if ((segmentState == FIZZSDKEnums.FIZZSegmentState.New || room.isHistoryDirty()) && room.isActionsPurged() != true) {
                    room.purgeActions();
                    room.getActionList();
                }
            }
            // Complete is set before the update fires, so listeners see the final state.
            room.setHistoryState(FIZZSDKEnums.FIZZRoomHistoryState.Complete);
            this.getFizzManager().getRoomManager().addCachedActionsInRoom(room);
            roomMgr.fireOnRoomHistoryUpdate(room);
            this.getFizzManager().getRoomManager().sortRooms();
        } catch (Exception ex) {
            FIZZLog.e(ex);
            // Any exception marks the room Failed. Its request has already left the active map.
            if (room != null) {
                room.setHistoryState(FIZZSDKEnums.FIZZRoomHistoryState.Failure);
            }
        }
    }

    /**
     * Removing request from active queue, whether the fetch succeeded or failed
     * @param roomId room id corresponding to which to remove the request
     * @return  Removed history request
     */
    private FIZZActionHistoryPageRequest removeHistoryRequest(String roomId) {
        synchronized (this) {
            // Returns null when the room has no active request.
            return this.mActiveRequestsHash.remove(roomId);
        }
    }

    /**
     * Fetch room history either from web request OR db depending on availability of history in db
     * @param roomId room id whose history to be fetched
     * @return true if the history fetch is started successfully; false otherwise
     */
    boolean fetchRoomHistory(String roomId)
    {
        final FIZZRoomImpl roomImpl = (FIZZRoomImpl)this.getFizzManager().getRoom(roomId);
        if(roomImpl.getType() == FIZZServerDefines.FIZZRoomType.RoomTypeDefault)
        {
            return false;
        }
        roomImpl.getActionList();
        boolean historyFetched = true;
        // Get 20 actions from db
        List<IFIZZAction> actions = this.loadActionHistoryPageFromDB(roomId,
                roomImpl.getLastActionID(),
                FIZZDBConstants.FIZZ_ACTIONS_TABLE_QUERY_LIMIT);
        // A short DB page together with unknown complete history means older actions must come
        // from the server.
        if (actions.size() != FIZZDBConstants.FIZZ_ACTIONS_TABLE_QUERY_LIMIT && !roomImpl.isCompleteMsgHistoryAvailable()) {
            if (roomImpl.isCompleteMsgHistoryAvailable() != true) {
                // The anchor is the newest segment's end, or the room's last action id when the
                // room has no segment.
                String lastSyncedActionId = this.getFizzManager().getHistorySegmentManager().getLatestSegmentEndId(roomId);
                if (lastSyncedActionId == null) //If no segment is there
                {
                    lastSyncedActionId = roomImpl.getLastActionID();
                }
                String lastFetchedActionId = roomImpl.getLastFetchedActionId();
                // Ids are ordered by string comparison, and the smaller of the two is used.
                // Example: "0042" is used over "0100".
                if ((lastFetchedActionId != null) && (lastSyncedActionId != null) && (lastFetchedActionId.compareTo(lastSyncedActionId) < 0))  //Use lastfetchedActionid if lessthan lastsegment's endid
                {
                    lastSyncedActionId = lastFetchedActionId;
                }
                // The request is queued with priority, at the front of the queue.
                if (this.getFizzManager().isConnected())    //If fizz is connected
                {
                    historyFetched = this.fetchHistoryPage(roomId, lastSyncedActionId, false, true);    //Fetch History else take from DB itself
                }
            } else {
                historyFetched = false;
            }
        } else {
            if (actions.size() > 0) {
                // The update is fired through the main handler, not on the calling thread.
                this.getFizzManager().getMainHandler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                FIZZFetchActionHistoryManager.this.getFizzManager().getRoomManager().fireOnRoomHistoryUpdate(roomImpl);
                            }
                        }
                );
            } else {
                historyFetched = false;
            }
        }
        return historyFetched;
    }

    /*
        Load action history from db for a particular room
     */
    public List<IFIZZAction> loadActionHistoryPageFromDB(String roomId, String lastLoadedActionId, int pageSize) {
        FIZZRoomImpl fizzRoom = (FIZZRoomImpl) this.getFizzManager().getRoom(roomId);

        // After a purge the page is loaded from the newest end, not from the last loaded action.
        lastLoadedActionId = fizzRoom.isActionsPurged() ? null : lastLoadedActionId;
        // Loading is capped at the newest segment's end id. That id is null when the room has no
        // segments.
        String maxActionIdToLoad = this.getFizzManager().getHistorySegmentManager().getLatestSegmentEndId(roomId);
        List<IFIZZAction> actions = this.getFizzManager().getDBManager().loadActionHistoryPageFromDB(roomId, maxActionIdToLoad, lastLoadedActionId, pageSize);
        this.getFizzManager().getRoomManager().addActionsInRoom(actions, fizzRoom, true, true, false);
        return actions;
    }

    /*
        Manage segments that can be created from live room actions, do in online mode and note that these actions will be serial
     */
    public void manageSegmentsForLiveActions(List<IFIZZAction> actions) {
        if (actions.size() == 0) {
            return;
        }
        // Every action is taken to belong to the first action's room.
        IFIZZAction action = actions.get(0);
        FIZZRoomImpl room = (FIZZRoomImpl) this.getFizzManager().getRoom(action.getRoomId());

        if(room.getType() == FIZZServerDefines.FIZZRoomType.RoomTypeDefault) {
            return;
        }
        // Non-null here because the list is not empty.
        String lastServerActionId = FIZZHistorySegmentManager.getOldestActionId(actions);
        FIZZSDKEnums.FIZZSegmentState segmentState = this.getFizzManager().getHistorySegmentManager().manageHistory(room, actions, lastServerActionId);
        // Purges only when the history is not dirty. A dirty room is refetched below instead.
        if ((segmentState == FIZZSDKEnums.FIZZSegmentState.New) && (room.isHistoryDirty() != true) && (room.isActionsPurged() != true)) {
            room.purgeActions();
            room.getActionList();
        }

        if (room.isHistoryDirty() == true) {
            //Fetch history again
            String lastSyncedActionId = this.getFizzManager().getHistorySegmentManager().getLatestSegmentEndId(room.getRoomId());
            // Refetch from the newest segment end with priority. A room that is already Pending is
            // only moved to the front of the queue.
            this.getFizzManager().getFetchActionHistoryManager().fetchHistoryPage(room.getRoomId(), lastSyncedActionId, false, true);
        }
    }

    /**
     * Invalidate the resources reserved for the FIZZFetchActionHistoryManager object
     */
    public void reset() {
        // Replaces all queues and clears mIsActive, so startProcessingRequests must be called
        // again. Responses for old batches then match no active request and mark their rooms
        // Failed.
        this.init();
    }

    /**
     * Invalidate the resources reserved for the FIZZFetchActionHistoryManager object
     */
    public void invalidate() {
        this.init();
    }

    public void shutdown() {
        try {
            // Only the queues are cleared. mIsActive keeps its value.
            this.mPendingRequestsList.clear();
            this.mPendingRequestsHash.clear();
            this.mActiveRequestsHash.clear();
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

}
