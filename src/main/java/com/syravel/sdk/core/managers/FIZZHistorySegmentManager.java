package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.models.room.FIZZActionHistorySegment;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    HistorySegmentManager maintain history segements for each Room whose history is fetched and maintained till the database limit
    Each segment defines the action persistence available and known in fizz database for any room's action history
 */
public class FIZZHistorySegmentManager extends FIZZObject {

    //Map -> Room_id -> Segments
    private HashMap<String,List<FIZZActionHistorySegment>> mHistorySegments = null;

    /**
     * Create an instance of FIZZHistorySegmentManager
     *
     * @param internalFizzId The internal id associated with current FIZZManager instance
     * @return The newly created instance
     */
    public static FIZZHistorySegmentManager create(int internalFizzId)
    {
        FIZZHistorySegmentManager manager = new FIZZHistorySegmentManager(internalFizzId);
        manager.init();
        return manager;
    }

    /**
     * Constructor
     */
    private FIZZHistorySegmentManager(int internalFizzId)
    {
        super(internalFizzId);
    }

    /**
     * Initialize the list 'mHistorySegments'
     */
    protected void init() {
        super.init();
        mHistorySegments = new HashMap<String, List<FIZZActionHistorySegment>>();
    }

    /**
     * Load the History segments from the database and store in list 'mHistorySegments'
     */
    void loadActionHistorySegments() {
        try {

            JSONArray segmentDicts = this.getFizzManager().getDBManager().loadActionHistorySegments();
            // Replaces all in-memory segments. If a row fails to parse, the catch leaves the map
            // holding only the rows read before it.
            this.mHistorySegments.clear();
            for (int i = 0; i < segmentDicts.length(); i++) {
                JSONObject segmentDict = segmentDicts.getJSONObject(i);
                FIZZActionHistorySegment segment = FIZZActionHistorySegment.create(segmentDict, this.mInternalFizzId);
                List<FIZZActionHistorySegment> segments = this.mHistorySegments.get(segment.getRoomId());
                if (segments == null) {
                    segments = new CopyOnWriteArrayList<FIZZActionHistorySegment>();
                    this.mHistorySegments.put(segment.getRoomId(), segments);
                }
                segments.add(segment);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Update the segment logic with action history
     * @param room Room instance whose action history is getting updated
     * @param historyActions list of actions in history
     * @param lastFetchedActionId Last Fetched action id from server
     * @return Segment state enum (New, Remove, Update, None)
     */
    FIZZSDKEnums.FIZZSegmentState manageHistory(FIZZRoomImpl room, List<IFIZZAction> historyActions, String lastFetchedActionId) {
        FIZZSDKEnums.FIZZSegmentState state = FIZZSDKEnums.FIZZSegmentState.None;
        // An empty page changes segments only when the full history is known. Otherwise the state
        // stays None.
        if (historyActions.size() == 0) {
            if (room.isCompleteMsgHistoryAvailable()) {

                //Complete history is known, so no segments are needed
                this.removeAllSegments(room.getRoomId());
                state = FIZZSDKEnums.FIZZSegmentState.Remove;
            }
        } else {
            String oldestActionIdInHistory = getOldestActionId(historyActions);

            //Check the DB for the latest action older than the oldest action in the history
            String latestDBActionBeforeHistoryOldest = this.getLatestActionIdBeforeHistory(room.getRoomId(), oldestActionIdInHistory);

            FIZZActionHistorySegment latestSegment = getLatestSegment(room.getRoomId());
            if (latestSegment == null) //This is a new segments being created for known history in db and for null segments
            {
                // A segment is added only when the server reports a last id. addSegment also
                // requires dirty history.
                if (lastFetchedActionId != null) //Will exclude null segments, but will create new segment when new messages are fetched from server
                {
                    state = this.addSegment(room, latestDBActionBeforeHistoryOldest, oldestActionIdInHistory);
                }
            } else if (latestDBActionBeforeHistoryOldest == null) {
                if (latestSegment.getSegmentStartID() == null)
                {
                    // The DB has nothing before the page and the server has nothing older, so the
                    // start-less segment is dropped.
                    if (lastFetchedActionId == null) {
                        state = this.removeSegment(room.getRoomId(), latestSegment);
                    } else {
                        // The start-less segment is extended down to the page's oldest action.
                        latestSegment.setSegmentEndID(oldestActionIdInHistory);
                        state = this.updateSegment(room.getRoomId(), latestSegment);
                    }
                } else if (oldestActionIdInHistory.compareTo(latestSegment.getSegmentEndID()) <= 0)
                {
                    state = this.removeSegment(room.getRoomId(), latestSegment);
                }
            } else if (latestSegment.getSegmentStartID() == null) {
                // The page joins directly after the segment's end. The end moves down only while
                // the history is dirty.
                if (latestSegment.getSegmentEndID().equals(latestDBActionBeforeHistoryOldest)) {
                    if (room.isHistoryDirty()) {
                        latestSegment.setSegmentEndID(oldestActionIdInHistory);
                        state = this.updateSegment(room.getRoomId(), latestSegment);
                    }
                } else {
                    // There is a gap between the segment and the DB action, so a separate segment
                    // is recorded.
                    state = this.addSegment(room, latestDBActionBeforeHistoryOldest, oldestActionIdInHistory);
                }
            } else if (latestSegment.getSegmentStartID() != null) {
                if (latestDBActionBeforeHistoryOldest.compareTo(latestSegment.getSegmentStartID()) == 0)//Existing segment, check if it is one action inner
                {
                    latestSegment.setSegmentEndID(oldestActionIdInHistory);
                    state = this.updateSegment(room.getRoomId(), latestSegment);
                } else if (latestDBActionBeforeHistoryOldest.compareTo(latestSegment.getSegmentStartID()) < 0) //Action is before this segment then discard this segment, ie remove segment
                {
                    state = this.removeSegment(room.getRoomId(), latestSegment);
                }
                // This is checked separately from the two branches above. After the first one's update
                // the end equals the oldest id, so this check cannot also pass.
                if ((latestDBActionBeforeHistoryOldest.compareTo(latestSegment.getSegmentStartID()) > 0) && (oldestActionIdInHistory.compareTo(latestSegment.getSegmentEndID()) > 0))  //Lies completely outside this segment
                {
                    state = this.addSegment(room, latestDBActionBeforeHistoryOldest, oldestActionIdInHistory);
                }
            }
        }
        return state;
    }

    /**
     * get minimum (string comparison) actionID from history action list
     * @param actions action list
     * @return minimum actionID
     */
    public static String getOldestActionId(List<IFIZZAction> actions) {
        String actionID = null;

        for (IFIZZAction action : actions) {
            if ((actionID == null) || (action.getActionId().compareTo(actionID) < 0)) {
                actionID = action.getActionId();
            }
        }
        return actionID;
    }

    /**
     * Check the DB for the latest action older than the oldest action in the history
     * @param roomId room id to check for messages from this room
     * @param historyOldestActionId actionID of the last action out of all history actions
     * @return actionID of the latest action in db-history-
     */
    private String getLatestActionIdBeforeHistory(String roomId, String historyOldestActionId) {
        String latestDBActionBeforeHistoryOldest = null;
        // A page of size 1 starting from the history's oldest id, with no upper bound from
        // segments.
        List<IFIZZAction> actions = this.getFizzManager().getDBManager().loadActionHistoryPageFromDB(roomId, null, historyOldestActionId, 1);
        if (actions.size() > 0) {
            IFIZZAction action = actions.get(0);
            latestDBActionBeforeHistoryOldest = action.getActionId();

        }
        return latestDBActionBeforeHistoryOldest;
    }

    /** Get the segment with the latest end id from 'mHistorySegments' HashMap using room id
     * @param roomId room ID
     * @return Fizz action history segment
     **/
    public FIZZActionHistorySegment getLatestSegment(String roomId) {
        FIZZActionHistorySegment latestSegment = null;
        List<FIZZActionHistorySegment> segments = this.mHistorySegments.get(roomId);
        if (segments != null) {
            for (FIZZActionHistorySegment seg : segments) {
                if ((latestSegment == null) || (latestSegment.getSegmentEndID().compareTo(seg.getSegmentEndID()) < 0)) {
                    latestSegment = seg;
                }
            }
        }
        return latestSegment;
    }

    /** Create a new instance of FIZZActionHistorySegment using provided parameters and save to DB
     * @param room Room
     * @param startSegmentId start segment id
     * @param endSegmentId end segment id
     * @return Segment state enum (New, Remove, Update, None)
     */
    private FIZZSDKEnums.FIZZSegmentState addSegment(FIZZRoomImpl room, String startSegmentId, String endSegmentId) {
        FIZZSDKEnums.FIZZSegmentState state = FIZZSDKEnums.FIZZSegmentState.None;
        if (room.isHistoryDirty()) {
            FIZZActionHistorySegment segment = FIZZActionHistorySegment.create(room.getRoomId(), startSegmentId, endSegmentId, this.mInternalFizzId);
            List<FIZZActionHistorySegment> segments = this.mHistorySegments.get(room.getRoomId());
            if (segments == null) {
                segments = new CopyOnWriteArrayList<FIZZActionHistorySegment>();
                this.mHistorySegments.put(room.getRoomId(), segments);
            }
            // The segment is kept in memory first, then saved to the DB.
            segments.add(segment);

            this.getFizzManager().getDBManager().saveSegment(segment);
            state = FIZZSDKEnums.FIZZSegmentState.New;
        }

        return state;
    }


    /** If segment found in segments-list then remove the segment
     * @param roomId Room ID
     * @param segment Segment of action information
     * @return Segment state enum (New, Remove, Update, None)
     */
    private FIZZSDKEnums.FIZZSegmentState removeSegment(String roomId, FIZZActionHistorySegment segment) {
        List<FIZZActionHistorySegment> segments = this.mHistorySegments.get(roomId);
        if (segments == null) {
            segments = new CopyOnWriteArrayList<FIZZActionHistorySegment>();
            this.mHistorySegments.put(roomId, segments);
        }
        segments.remove(segment);
        this.getFizzManager().getDBManager().deleteSegment(segment);
        return FIZZSDKEnums.FIZZSegmentState.Remove;
    }

    /** Update segment in DB and add it to the segments list if not already there
     * @param roomId Room ID
     * @param segment Segment of action information
     * @return Segment state enum (New, Remove, Update, None)
     */
    private FIZZSDKEnums.FIZZSegmentState updateSegment(String roomId, FIZZActionHistorySegment segment) {
        List<FIZZActionHistorySegment> segments = this.mHistorySegments.get(roomId);
        if (segments == null) {
            segments = new CopyOnWriteArrayList<FIZZActionHistorySegment>();
            this.mHistorySegments.put(roomId, segments);
        }
        if (segments.contains(segment) != true) {
            segments.add(segment);
        }

        this.getFizzManager().getDBManager().updateSegment(segment);
        return FIZZSDKEnums.FIZZSegmentState.Update;
    }

    /** Get latest segment's endId for provided roomID
     * @param roomId Room ID
     * @return EndID of the latest semgment for provided room
     */
    String getLatestSegmentEndId(String roomId) {
        FIZZActionHistorySegment segment = this.getLatestSegment(roomId);
        return (segment != null ? segment.getSegmentEndID() : null);
    }

    /** Remove All segments of provided room ID
     * @param roomId Room ID
     */
    private void removeAllSegments(String roomId) {
        List<FIZZActionHistorySegment> segments = this.mHistorySegments.get(roomId);
        // The room keeps an empty list in the map.
        if (segments != null)
            segments.clear();

        this.getFizzManager().getDBManager().deleteAllSegments(roomId);
    }

    /** Get segments of provided room ID
     * @param roomId Room ID
     * @return _List_ of the segments of the room
     */
    public List<FIZZActionHistorySegment> getSegments(String roomId) {
        // Returns the live list, or null if no segment was ever loaded or created for the room.
        return this.mHistorySegments.get(roomId);
    }

    /**
     * Invalidate the resources reserved for the FIZZHistorySegmentManager object
     */
    public void invalidate() {

    }

    /**
     * Invalidate the resources reserved for the FIZZHistorySegmentManager object
     */
    public void reset() {
        // Segments stay in memory because invalidate() does nothing.
        this.invalidate();
    }
}
