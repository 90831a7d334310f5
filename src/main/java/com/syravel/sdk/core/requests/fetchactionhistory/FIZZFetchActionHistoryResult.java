/*
 * Builds the outcome of an action-history fetch from a server JSON reply. create constructs the
 * object and runs init once. init checks the reply for an error, then reads the room ID, the
 * fetchNew flag, the last fetched action ID and the array of actions, turning each entry into
 * actions through FIZZActionParser. Afterwards the object is read through its getters only. status
 * is true only when the reply carried no error and every field parsed.
 */
package com.syravel.sdk.core.requests.fetchactionhistory;

import com.syravel.sdk.core.actions.FIZZActionParser;
import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZFetchActionHistoryResult extends FIZZObject {
    private boolean mStatus;
    private IFIZZError mError;
    private String mRoomId;
    private boolean mFetchNew;
    private String mLastFetchedActionId;
    private List<IFIZZAction> mActions;

    public boolean status() {
        return mStatus;
    }

    public IFIZZError getError() {
        return this.mError;
    }

    public String getRoomId() {
        return this.mRoomId;
    }

    public boolean isFetchNew() {
        return mFetchNew;
    }

    public String getLastFetchedActionId() {
        return  mLastFetchedActionId;
    }

    public List<IFIZZAction> getActions() {
        return this.mActions;
    }

    public FIZZFetchActionHistoryResult(int internalFizzId){
        super(internalFizzId);
    }

    public static FIZZFetchActionHistoryResult create(JSONObject dict, int internalFizzId) {
        FIZZFetchActionHistoryResult actionHistoryResult = new FIZZFetchActionHistoryResult(internalFizzId);
        actionHistoryResult.init(dict);
        return actionHistoryResult;
    }

    /**
     * If isValidResponse itself throws, mStatus keeps its default false, and a parsing error is
     * recorded because mError is still null.
     */
    private void init(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
            // mStatus is set before any field is parsed. A later exception sets it false and
            // gives a parsing error, unless the response already carried its own error.
            mStatus = (mError == null);
            // Fields are read even when the reply carried an error, so a failed response can still
            // fill in the room ID and the other values.
            mRoomId = FIZZUtil.parseKey(mClassName, dict, "roomId", String.class);
            mFetchNew = FIZZUtil.parseKey(mClassName, dict, "fetchNew", boolean.class);
            mLastFetchedActionId = FIZZUtil.parseKey(mClassName, dict, "lastFetchedActionId", String.class);
            // An empty ID becomes null, so callers only need to test for null.
            mLastFetchedActionId = FIZZUtil.isEmptyOrNull(mLastFetchedActionId) ? null : mLastFetchedActionId;
            mActions = new ArrayList<>();
            JSONArray actionsJsonArray = FIZZUtil.parseKey(mClassName, dict, "actions", JSONArray.class);
            for (int i = 0; i < actionsJsonArray.length(); i++) {
                JSONObject actionDict = actionsJsonArray.getJSONObject(i);
                // One entry may yield several actions, and they are appended in array order. For
                // example, two entries producing 1 and 3 actions give a list of 4.
                List<IFIZZAction> actions = FIZZActionParser.create(actionDict, mInternalFizzId);
                mActions.addAll(actions);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mStatus = false;
            if (mError == null) {
                mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            }
        }
    }
}
