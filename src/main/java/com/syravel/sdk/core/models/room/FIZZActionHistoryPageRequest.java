package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.FIZZObject;
import com.google.gson.annotations.SerializedName;

/**
 * One room's part of a batched history fetch: the page after (fetchNew) or before the given
 * action id.
 */
public class FIZZActionHistoryPageRequest extends FIZZObject {

    @SerializedName("roomId")
    private String mRoomId = null;
    /**
     * May be null: the newest page is then asked for.
     */
    @SerializedName("lastFetchedActionId")
    private String mLastFetchedActionId = null;
    @SerializedName("fetchNew")
    private boolean mFetchNew = false;

    private FIZZActionHistoryPageRequest(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZActionHistoryPageRequest create(String roomId, String lastFetchedActionId, boolean fetchNew, int internalFizzId) {
        FIZZActionHistoryPageRequest request = new FIZZActionHistoryPageRequest(internalFizzId);
        request.init(roomId, lastFetchedActionId, fetchNew);
        return request;
    }

    private void init(String roomId, String lastFetchedActionId, boolean fetchNew) {
        super.init();
        mRoomId = roomId;
        mLastFetchedActionId = lastFetchedActionId;
        mFetchNew = fetchNew;
    }

    /**
     * Getters
     */
    public String getRoomId() {
        return mRoomId;
    }

    public String getLastFetchedActionId() {
        return mLastFetchedActionId;
    }

    public boolean isFetchNew() {
        return mFetchNew;
    }
}
