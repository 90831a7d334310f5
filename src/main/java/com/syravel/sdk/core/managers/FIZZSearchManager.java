/*
 * Runs user and room searches. Callers build and validate a request, then submit it with an ack,
 * and it goes out through the socket manager unless the shared manager's processRequest check or
 * validation stops it. When the reply arrives, parseSearchResults chooses success or failure from
 * the request's stored error and its parseResponse result. Both paths acknowledge through the
 * shared manager, but only success notifies the registered search listeners, choosing the room or
 * user event by request type. Listeners sit in a copy-on-write list, so iteration during
 * notification sees a snapshot even if listeners are added or removed meanwhile.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.requests.search.FIZZSearchRequestImpl;
import com.syravel.sdk.core.requests.search.IFIZZRoomSearchResult;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.search.IFIZZUserSearchResult;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZSearchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class FIZZSearchManager extends FIZZObject {

    // Listeners
    private List<FIZZSearchListener> mSearchListeners;

    /**************************************************/
    //region Initialization
    /**************************************************/
    private FIZZSearchManager(int internalFIZZId) {
        super(internalFIZZId);
    }

    /**
     * Builds the manager and runs init before returning it; the constructor is private, so this is
     * the only way to get an instance with its listener list created.
     */
    public static FIZZSearchManager create(int internalFIZZId) {
        FIZZSearchManager mgrInstance = new FIZZSearchManager(internalFIZZId);
        mgrInstance.init();
        return mgrInstance;
    }

    @Override
    protected void init() {
        super.init();

        mSearchListeners = new CopyOnWriteArrayList<>();
    }

    public void reset() {

    }
    //endregion

    /**************************************************/
    //region Listeners
    /**************************************************/
    // Addition
    public void addSearchListener(FIZZSearchListener listener) {
        // Null listeners and listeners equal to one already registered are ignored, so each
        // listener gets each event at most once.
        if(listener != null && !mSearchListeners.contains(listener)) {
            mSearchListeners.add(listener);
        }
    }

    // Removal
    public void removeSearchListener(FIZZSearchListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        if(listener != null) {
            mSearchListeners.remove(listener);
        }
    }

    /**
     * The send helpers pass the whole listener list to the client events manager rather than
     * iterating it here.
     */
    private void sendOnSearchUserResultSuccess(IFIZZUserSearchResult searchResult, IFIZZSearchRequest request) {
        FIZZClientEventsManager.sendOnSearchUserResultEvent(mSearchListeners, searchResult, request);
    }


    private void sendOnSearchRoomResultSuccess(IFIZZRoomSearchResult searchResult, IFIZZSearchRequest request) {
        FIZZClientEventsManager.sendOnSearchRoomResultEvent(mSearchListeners, searchResult, request);
    }

    //endregion

    /**************************************************/
    //region Search helpers
    /**************************************************/
    public void parseSearchResults(FIZZSearchRequestImpl searchRequest, JSONObject jsonObject) {
        try {
            // An error already stored on the request ends parsing at once, and the response object
            // is never read.
            if (searchRequest.getError() != null) {
                searchFailed(searchRequest);
            } else {
                // parseResponse signals a problem by returning a non-null value, so null means the
                // response was read into the request.
                if (searchRequest.parseResponse(jsonObject) == null) {
                    // Success
                    searchSuccess(searchRequest);
                } else {
                    // Failure
                    searchFailed(searchRequest);
                }
            }
        } catch (Exception e) {
            // If parsing throws, the search fails with a parsing error.
            FIZZLog.e(e);
            // Any error already on the request is replaced by the parsing error before the ack is
            // sent.
            searchRequest.setError(FIZZErrorImpl.createParsingError(mInternalFizzId));
            searchFailed(searchRequest);
        }
    }

    private void searchSuccess(FIZZSearchRequestImpl request) {
        // The server ack goes out before listeners are notified, the same order as on failure.
        getFizzManager().notifyServerFizzRequestAck(request);
        // Notify listeners
        if (request.getType() == FIZZServerDefines.FIZZSearchType.SearchTypeRoom) {
            sendOnSearchRoomResultSuccess(request.getRoomSearchResult(), request);
        } else {
            sendOnSearchUserResultSuccess(request.getUserSearchResult(), request);
        }
    }

    private void searchFailed(FIZZSearchRequestImpl request) {
        getFizzManager().notifyServerFizzRequestAck(request);
    }
    //endregion

    /**************************************************/
    //region Search processing
    /**************************************************/
    //region Validation
    public IFIZZSearchRequest createSearchRequest(String searchText, FIZZServerDefines.FIZZSearchType type) {
        return createSearchRequest(searchText, type, 0);
    }

    public IFIZZSearchRequest createSearchRequest(String searchText, FIZZServerDefines.FIZZSearchType type, int pageSize) {
        FIZZSearchRequestImpl request = FIZZSearchRequestImpl.create(searchText, type, pageSize, mInternalFizzId);
        // Validation stores any problem in the request's error rather than throwing, so callers
        // check getError before submitting.
        request.validateRequest();

        return request;
    }
    //endregion

    public void processSearchRequest(IFIZZSearchRequest searchRequest, FIZZAck<IFIZZSearchRequest> ack) {
        // When processRequest returns false, nothing more happens here and this method sends no
        // ack.
        if (getFizzManager().processRequest(searchRequest, ack)) {

            // Only FIZZSearchRequestImpl instances, such as those from createSearchRequest, pass
            // this cast; any other IFIZZSearchRequest throws ClassCastException.
            FIZZSearchRequestImpl requestImpl = (FIZZSearchRequestImpl) searchRequest;

            // Set the ack
            requestImpl.setAck(ack);

            // Validate the request
            requestImpl.validateRequest();

            if (searchRequest.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(searchRequest);
            } else {
                getFizzManager().getSocketManager().search(searchRequest);
            }
        }
    }

    public void searchNextPage(IFIZZSearchRequest searchRequest, FIZZAck<IFIZZSearchRequest> ack) {
        FIZZSearchRequestImpl searchRequestModel = (FIZZSearchRequestImpl)searchRequest;
        // With another page available, the same request object is resubmitted. Otherwise no
        // network call is made, and the caller and listeners get a success with the results the
        // request already holds.
        if (searchRequestModel.isNextPageAvailable()) {
            processSearchRequest(searchRequestModel, ack);
        } else {
            // Next page not available, notify search success
            searchRequestModel.setAck(ack);
            searchSuccess(searchRequestModel);
        }
    }
    //endregion

    /**************************************************/
    //region Cleanup
    /**************************************************/
    public void shutdown() {
        try {
            // Clearing the list stops all later listener notifications; any exception is only
            // logged.
            mSearchListeners.clear();
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }
    //endregion
}
