package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;

import org.json.JSONObject;

/**
 * A stretch of a room's history known to the DB, from its start id (null when open) down to its
 * end id.
 */
public class FIZZActionHistorySegment extends FIZZObject {

    /**
     * DB columns, and the keys create reads from a DB row.
     */
    public static final String ROOM_ID = "room_id";
    public static final String SEGMENT_START_ID = "segment_start_id";
    public static final String SEGMENT_END_ID = "segment_end_id";

    /**
     * The DB stores a null start id as this value.
     */
    private static final String NO_START_ID = "-1";

    private String mRoomId = null;
    private String mSegmentStartID = null;
    private String mSegmentEndID = null;

    private FIZZActionHistorySegment(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * From a DB row. Returns null when dict is null.
     */
    public static FIZZActionHistorySegment create(JSONObject dict, int internalFizzId) {
        FIZZActionHistorySegment segment = null;
        if (dict != null) {
            segment = new FIZZActionHistorySegment(internalFizzId);
            segment.init(dict);
        }
        return segment;
    }

    public static FIZZActionHistorySegment create(String roomId, String startId, String endId, int internalFizzId) {
        FIZZActionHistorySegment segment = new FIZZActionHistorySegment(internalFizzId);
        segment.init(roomId, startId, endId);
        return segment;
    }

    private void init(JSONObject dict) {
        super.init();
        try {
            mRoomId = FIZZUtil.parseKey(mClassName, dict, ROOM_ID, String.class);
            String startId = FIZZUtil.parseKey(mClassName, dict, SEGMENT_START_ID, String.class);
            mSegmentStartID = NO_START_ID.equals(startId) ? null : startId;
            mSegmentEndID = FIZZUtil.parseKey(mClassName, dict, SEGMENT_END_ID, String.class);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    private void init(String roomId, String startId, String endId) {
        super.init();
        mRoomId = roomId;
        mSegmentStartID = startId;
        mSegmentEndID = endId;
    }

    /**
     * Getters
     */
    public String getRoomId() {
        return mRoomId;
    }

    public String getSegmentStartID() {
        return mSegmentStartID;
    }

    public String getSegmentEndID() {
        return mSegmentEndID;
    }

    /**
     * Setters
     */
    public void setSegmentEndID(String segmentEndID) {
        mSegmentEndID = segmentEndID;
    }
}
