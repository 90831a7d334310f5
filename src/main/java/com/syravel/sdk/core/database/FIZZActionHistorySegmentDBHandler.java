/*
 * Stores history segments of rooms as rows of the "FIZZHistorySegment" table through the manager's
 * DB helper. A row is identified by room ID plus start ID. Save, update and delete all turn a null
 * start ID into "-1", so each builds the same key for a segment written without one. All three do
 * nothing when the room ID is empty or null.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.room.FIZZActionHistorySegment;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import java.util.ArrayList;

import org.json.JSONArray;

public class FIZZActionHistorySegmentDBHandler extends FIZZObject {

    /**
     * The constructor is private, so this factory is the only way to build an instance, and it
     * runs init before handing the object out.
     */
    public static FIZZActionHistorySegmentDBHandler create(int internalFizzId){
        FIZZActionHistorySegmentDBHandler retObj = new FIZZActionHistorySegmentDBHandler(internalFizzId);
        retObj.init();
        return retObj;
    }

    private FIZZActionHistorySegmentDBHandler(int internalFizzId) {
        super(internalFizzId);
    }

    @Override
    protected void init() {
        super.init();
    }

    /**
     * Returns every segment row of every room, since the query has no WHERE clause. The argument
     * list stays empty because the SQL has no placeholders.
     */
    public JSONArray loadActionHistorySegments(){
        String tableName = "FIZZHistorySegment";
        ArrayList<String> selectionArgs = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM '")
                .append(tableName)
                .append("'");
        return getFizzManager().getDBManager().getFIZZDBHelper().executeRawQuery(query.toString(), selectionArgs);
    }

    /**
     * A segment whose room ID is empty or null is silently dropped. The end ID is written as
     * given, even when null.
     */
    public void saveSegment(FIZZActionHistorySegment segment){
        if(!FIZZUtil.isEmptyOrNull(segment.getRoomId())){

            // Segments without a start ID are stored under "-1"
            String segmentStartID = "-1";
            if(segment.getSegmentStartID() != null){
                segmentStartID = segment.getSegmentStartID();
            }

            FIZZContentValuePlatform contentValues = new FIZZContentValuePlatform();
            contentValues.put(FIZZActionHistorySegment.ROOM_ID,segment.getRoomId());
            contentValues.put(FIZZActionHistorySegment.SEGMENT_START_ID,segmentStartID);
            contentValues.put(FIZZActionHistorySegment.SEGMENT_END_ID,segment.getSegmentEndID());
            getFizzManager().getDBManager().getFIZZDBHelper().insert(
                    "FIZZHistorySegment",
                    contentValues,
                    null
            );
        }
    }

    /**
     * The row is found by room ID and start ID, and both columns are rewritten with those same
     * values, so only the end ID really changes. Example: room "r1", start null, end "e9" updates
     * the row with room "r1" and start "-1", setting its end to "e9".
     */
    public void updateSegment(FIZZActionHistorySegment segment){
        if(!FIZZUtil.isEmptyOrNull(segment.getRoomId())){

            // This must match the "-1" default in saveSegment, or a segment saved without a start
            // ID would not be found here.
            String segmentStartID = "-1";
            if(segment.getSegmentStartID() != null){
                segmentStartID = segment.getSegmentStartID();
            }

            FIZZContentValuePlatform contentValues = new FIZZContentValuePlatform();
            contentValues.put(FIZZActionHistorySegment.ROOM_ID,segment.getRoomId());
            contentValues.put(FIZZActionHistorySegment.SEGMENT_START_ID,segmentStartID);
            contentValues.put(FIZZActionHistorySegment.SEGMENT_END_ID,segment.getSegmentEndID());
            getFizzManager().getDBManager().getFIZZDBHelper().update(
                    "FIZZHistorySegment",
                    new String[]{
                            FIZZActionHistorySegment.ROOM_ID,
                            FIZZActionHistorySegment.SEGMENT_START_ID
                    },
                    new String[]{
                            segment.getRoomId(),
                            segmentStartID
                    },
                    contentValues,
                    null
            );
        }
    }

    /**
     * Only the row matching both room ID and start ID is removed; the room's other segments stay.
     */
    public void deleteSegment(FIZZActionHistorySegment segment){
        if(!FIZZUtil.isEmptyOrNull(segment.getRoomId())){

            String segmentStartID = "-1";
            if(segment.getSegmentStartID() != null){
                segmentStartID = segment.getSegmentStartID();
            }

            String[] keyFields = new String[]{
                    FIZZActionHistorySegment.ROOM_ID,
                    FIZZActionHistorySegment.SEGMENT_START_ID
            };

            String[] params = new String[]{
                    segment.getRoomId(),
                    segmentStartID
            };

            getFizzManager().getDBManager().getFIZZDBHelper().delete(
                    "FIZZHistorySegment",
                    keyFields,
                    params
            );
        }
    }

    /**
     * Removes every segment of the room whatever its start ID; an empty or null room ID deletes
     * nothing.
     */
    public void deleteAllSegments(String roomId){
        if(!FIZZUtil.isEmptyOrNull(roomId)){
            String keyFields[] = new String[]{
                    FIZZActionHistorySegment.ROOM_ID
            };
            String params[] = new String[]{
                    roomId
            };
            getFizzManager().getDBManager().getFIZZDBHelper().delete(
                    "FIZZHistorySegment",
                    keyFields,
                    params
            );
        }
    }

}
