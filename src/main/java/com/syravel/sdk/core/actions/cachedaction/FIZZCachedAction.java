/*
 * Holds an action together with its room id and the history, DB and notify flags it arrived with,
 * so it can be processed later exactly as it would have been on arrival.
 */
package com.syravel.sdk.core.actions.cachedaction;

import com.syravel.sdk.core.actions.IFIZZAction;

/**
 * An action held back until its room can take it, with the flags it arrived with.
 */
public class FIZZCachedAction {

    private String mRoomId;
    private IFIZZAction mAction;
    private boolean mIsHistoryAction;
    private boolean mIsDbAction;
    private boolean mShouldNotifyAction;

    public FIZZCachedAction(String roomId, IFIZZAction action, boolean isHistoryAction, boolean isDbAction, boolean shouldNotifyAction) {
        mRoomId = roomId;
        mAction = action;
        mIsHistoryAction = isHistoryAction;
        mIsDbAction = isDbAction;
        mShouldNotifyAction = shouldNotifyAction;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public IFIZZAction getAction() {
        return mAction;
    }

    public boolean isHistoryAction() {
        return mIsHistoryAction;
    }

    public boolean isDbAction() {
        return mIsDbAction;
    }

    public boolean shouldNotifyAction() {
        return mShouldNotifyAction;
    }
}
