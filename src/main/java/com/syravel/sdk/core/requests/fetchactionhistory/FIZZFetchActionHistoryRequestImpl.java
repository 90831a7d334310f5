/*
 * Describes a request for the action history of rooms, carrying a list of page requests and a page
 * size, and checks the server's reply for an error. The factory create runs the private
 * constructor and then init, so both values are set before the object is handed out. setAck
 * attaches the callback typed to this request's interface.
 */
package com.syravel.sdk.core.requests.fetchactionhistory;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.FIZZActionHistoryPageRequest;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;

import java.util.List;

import org.json.JSONObject;

public class FIZZFetchActionHistoryRequestImpl extends FIZZRequestImpl<IFIZZFetchActionHistoryRequest> implements IFIZZFetchActionHistoryRequest {
    /**
     * Kept by reference as passed to create, and the getter returns that same list, so later
     * changes made by the caller show through.
     */
    private List<FIZZActionHistoryPageRequest> mHistoryPageRequests;
    private int mPageSize;

    @Override
    public List<FIZZActionHistoryPageRequest> getActionHistoryRequests() {
        return this.mHistoryPageRequests;
    }

    @Override
    public int getPageSize() {
        return this.mPageSize;
    }

    private FIZZFetchActionHistoryRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZFetchActionHistoryRequestImpl create(List<FIZZActionHistoryPageRequest> historyPageRequests,
                                                           int pageSize, int internalFizzId) {
        FIZZFetchActionHistoryRequestImpl object = new FIZZFetchActionHistoryRequestImpl(internalFizzId);
        object.init(historyPageRequests, pageSize);
        return object;
    }

    protected void init(List<FIZZActionHistoryPageRequest> historyPageRequests,
                     int pageSize) {
        mHistoryPageRequests = historyPageRequests;
        mPageSize = pageSize;
    }

    public void setAck(FIZZAck<IFIZZFetchActionHistoryRequest> ack) {
        mAck = ack;
    }

    /**
     * The reply carries no fields that this request keeps. Parsing only chooses between the error
     * from isValidResponse and, if that call throws, a parsing error built from the exception
     * message.
     */
    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }
}
