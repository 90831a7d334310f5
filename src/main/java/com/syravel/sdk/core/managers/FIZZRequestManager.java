/*
 * Keeps an in-memory index of pending join-room requests by room and user, mirrors it to the
 * database, and tells room listeners whenever entries change. On a fetch, the index is rebuilt
 * from the database and then brought up to date with a paged change set requested over the socket
 * from the last saved timestamp. Incoming pages are buffered until every page from 1 to the last
 * is present, then merged, and requests no longer pending are dropped. Accepting or rejecting a
 * request goes out over the socket, and a successful reply removes that request locally.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.room.FIZZPendingJoinRoomRequestInfoImpl;
import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.requests.fetchjoinroompendingrequest.FIZZFetchPendingJoinRoomRequestImpl;
import com.syravel.sdk.core.requests.fetchjoinroompendingrequest.IFIZZFetchPendingJoinRoomRequest;
import com.syravel.sdk.core.requests.updatependingjoinroomrequest.FIZZUpdatePendingJoinRoomRequestImpl;
import com.syravel.sdk.core.requests.updatependingjoinroomrequest.IFIZZUpdatePendingJoinRoomRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.platform.FIZZSharedPreferencesPlatform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method touching the request map runs unsynchronized, while the change-set buffer and page
 * handler are replaced on each fetch, so a later fetch discards any pages still arriving for an
 * earlier one.
 */
public class FIZZRequestManager extends FIZZObject {
    /**
     * Outer key is the room id, inner key the user id, so a user has at most one request per room;
     * a later one for the same pair is merged into the stored object.
     */
    private HashMap<String, HashMap<String, IFIZZPendingJoinRoomRequestInfo>> mJoinRoomRequestInfoList;
    
    /**
     * Per-fetch state, replaced by fetchJoinRoomRequestChangeSet and read by the page callbacks
     * and the final merge.
     */
    private FIZZJoinRoomRequestChangeSetPageHandler mChangeSetPageHandler = null;
    /**
     * Non-null only while a caller's fetch awaits its result;
     * handleFetchJoinRoomRequestsChangeSetError clears it after acking so the ack fires once.
     */
    private FIZZFetchPendingJoinRoomRequestImpl mFetchPendingJoinRoomRequest = null;
    /**
     * Copy-on-write list, so the merge loop iterates a snapshot even if another page is appended
     * meanwhile.
     */
    private List<FIZZPendingJoinRoomRequestInfoImpl> mJoinRoomRequestsChangeSet = null;

    /**
     * Private so instances come only from create, which runs init before the manager is handed
     * out.
     */
    private FIZZRequestManager(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZRequestManager create(int internalFizzId) {
        FIZZRequestManager manager = new FIZZRequestManager(internalFizzId);
        manager.init();
        return manager;
    }

    /**
     * Drops every in-memory request without touching the database; loadJoinRoomRequestsFromDB
     * calls this before repopulating from stored rows.
     */
    public void reset() {
    	mJoinRoomRequestInfoList = new HashMap<String, HashMap<String, IFIZZPendingJoinRoomRequestInfo>>();
    }
    
    @Override
    protected void init() {
    	mJoinRoomRequestInfoList = new HashMap<String, HashMap<String, IFIZZPendingJoinRoomRequestInfo>>();
    }

    /**
     * Flattens all rooms into a fresh list, so callers may remove entries while iterating it;
     * order follows HashMap iteration and is not stable.
     */
    ArrayList<IFIZZPendingJoinRoomRequestInfo> getPendingJoinRoomRequestInfoList() {
        ArrayList<IFIZZPendingJoinRoomRequestInfo> allPendingRequestsInfo = new ArrayList<IFIZZPendingJoinRoomRequestInfo>();
        
        Collection<HashMap<String, IFIZZPendingJoinRoomRequestInfo>> allPendingRequests = mJoinRoomRequestInfoList.values();
        for (HashMap<String, IFIZZPendingJoinRoomRequestInfo> userPendingRequestsInRoom : allPendingRequests) {
        	Collection<IFIZZPendingJoinRoomRequestInfo> roomPendingRequests = userPendingRequestsInRoom.values();
        	allPendingRequestsInfo.addAll(roomPendingRequests);
        }
        return allPendingRequestsInfo;
    }
    
    /**
     * Returns an empty list rather than null for a room with no bucket, including one whose
     * requests were all removed.
     */
    ArrayList<IFIZZPendingJoinRoomRequestInfo> getPendingJoinRoomRequestInfoList(String roomId) {
        ArrayList<IFIZZPendingJoinRoomRequestInfo> allPendingRequestsInfo = new ArrayList<IFIZZPendingJoinRoomRequestInfo>();
        HashMap<String, IFIZZPendingJoinRoomRequestInfo> roomPendingRequests = mJoinRoomRequestInfoList.get(roomId);
        if (roomPendingRequests != null) {
        	allPendingRequestsInfo.addAll(roomPendingRequests.values());
        }
        return allPendingRequestsInfo;
    }

    /**
     * Upserts one request and returns the instance now held in the map; saveInDB is false only
     * when the data came from the database itself, so it is not written back.
     */
    private IFIZZPendingJoinRoomRequestInfo addJoinRoomRequest(FIZZPendingJoinRoomRequestInfoImpl receivedRequest, boolean saveInDB) {
    	String roomId = receivedRequest.getRoomId();
    	String userId = receivedRequest.getUserId();
    	
    	FIZZPendingJoinRoomRequestInfoImpl updatedRequest;
    	HashMap<String, IFIZZPendingJoinRoomRequestInfo> roomPendingRequests = mJoinRoomRequestInfoList.get(roomId);
    	// Room buckets are created lazily here and never removed, even when emptied.
    	if (roomPendingRequests == null) {
    		roomPendingRequests = new HashMap<String, IFIZZPendingJoinRoomRequestInfo>();
    		mJoinRoomRequestInfoList.put(roomId, roomPendingRequests);
    	}
    	IFIZZPendingJoinRoomRequestInfo existingRequest = roomPendingRequests.get(userId);
    	if (existingRequest == null) {
    		roomPendingRequests.put(userId, receivedRequest);
    		updatedRequest = receivedRequest;
    		if (saveInDB) {
    			getFizzManager().getDBManager().saveRequest(updatedRequest);
    		}
    	} else {
    		// The cast holds because every value put into the map in this class is a
    		// FIZZPendingJoinRoomRequestInfoImpl.
    		FIZZPendingJoinRoomRequestInfoImpl existingRequestImpl = (FIZZPendingJoinRoomRequestInfoImpl) existingRequest;
    		// Merging into the existing object keeps its identity, so references already handed to
    		// listeners see the new fields; the database row is updated rather than inserted.
    		existingRequestImpl.updateWithModel(receivedRequest);
    		updatedRequest = existingRequestImpl;
    		if (saveInDB) {
    			getFizzManager().getDBManager().updateRequest(updatedRequest);
    		}
    	}
        return updatedRequest;
    }

    private void removeJoinRoomRequest(FIZZPendingJoinRoomRequestInfoImpl request) {
        removeUserRequestFromRoom(request.getUserId(), request.getRoomId());
    }

    /**
     * No-op when the room or user has no entry: nothing is deleted and no event is sent.
     */
    void removeUserRequestFromRoom(String userId, String roomId) {
    	HashMap<String, IFIZZPendingJoinRoomRequestInfo> roomPendingRequests = mJoinRoomRequestInfoList.get(roomId); 
    	FIZZPendingJoinRoomRequestInfoImpl removedRequest = null;
    	if (roomPendingRequests != null) {
    		removedRequest = (FIZZPendingJoinRoomRequestInfoImpl) roomPendingRequests.remove(userId);
    	}
        if (removedRequest != null) {
        	// Marked not pending before deletion and notification so listeners receiving it can
        	// tell the request is gone.
        	removedRequest.setIsRequestPending(false);
        	getFizzManager().getDBManager().deleteRequest(removedRequest);
        	
        	List<IFIZZPendingJoinRoomRequestInfo> updatedRequests = new ArrayList<IFIZZPendingJoinRoomRequestInfo>();
        	updatedRequests.add(removedRequest);
        	sendOnPendingJoinRoomRequestsUpdatedNotificationCallback(updatedRequests);
        }
    }

    /**
     * Builds an update that moves the user to joined; validateRequest records any problem on the
     * request itself, which processUpdatePendingJoinRoomRequest then checks.
     */
    IFIZZUpdatePendingJoinRoomRequest createAcceptPendingJoinRoomRequest(IFIZZPendingJoinRoomRequestInfo pendingJoinRoomRequestInfo) {
        FIZZUpdatePendingJoinRoomRequestImpl updatePendingJoinRoomRequest = FIZZUpdatePendingJoinRoomRequestImpl.create(pendingJoinRoomRequestInfo, FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined, mInternalFizzId);
        updatePendingJoinRoomRequest.validateRequest();
        return updatePendingJoinRoomRequest;
    }

    /**
     * Same as the accept path but with the join-request-rejected status.
     */
    IFIZZUpdatePendingJoinRoomRequest createRejectPendingJoinRoomRequest(IFIZZPendingJoinRoomRequestInfo pendingJoinRoomRequestInfo) {
        FIZZUpdatePendingJoinRoomRequestImpl updatePendingJoinRoomRequest = FIZZUpdatePendingJoinRoomRequestImpl.create(pendingJoinRoomRequestInfo, FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestRejected, mInternalFizzId);
        updatePendingJoinRoomRequest.validateRequest();
        return updatePendingJoinRoomRequest;
    }

    void processUpdatePendingJoinRoomRequest(IFIZZUpdatePendingJoinRoomRequest updatePendingJoinRoomRequest, FIZZAck<IFIZZUpdatePendingJoinRoomRequest> ack) {
        // The manager's processRequest gate decides whether the request proceeds at all; when it
        // returns false nothing here runs.
        if (getFizzManager().processRequest(updatePendingJoinRoomRequest, ack)) {
            FIZZUpdatePendingJoinRoomRequestImpl updatePendingJoinRoomRequestImpl = (FIZZUpdatePendingJoinRoomRequestImpl) updatePendingJoinRoomRequest;
            updatePendingJoinRoomRequestImpl.setAck(ack);
            // Validated again after the ack is attached, so a validation error is reported through
            // that ack locally instead of being sent to the server.
            updatePendingJoinRoomRequestImpl.validateRequest();

            if (updatePendingJoinRoomRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(updatePendingJoinRoomRequestImpl);
            } else {
                getFizzManager().getSocketManager().updatePendingJoinRoomRequest(updatePendingJoinRoomRequestImpl);
            }
        }
    }

    // Update Join Room Request Results
    public void parseUpdatePendingJoinRoomRequestResults(FIZZUpdatePendingJoinRoomRequestImpl updatePendingJoinRoomRequestImpl, JSONObject responseDict) {
        try {
            // An error already on the request means the call failed before a response; the early
            // return prevents the ack below from firing a second time.
            if (updatePendingJoinRoomRequestImpl.getError() != null) {
                getFizzManager().notifyServerFizzRequestAck(updatePendingJoinRoomRequestImpl);
                return;
            }

            updatePendingJoinRoomRequestImpl.parseResponse(responseDict);

            if (updatePendingJoinRoomRequestImpl.getError() == null) {
                FIZZPendingJoinRoomRequestInfoImpl pendingJoinRoomRequestInfoImpl = (FIZZPendingJoinRoomRequestInfoImpl) updatePendingJoinRoomRequestImpl.getPendingJoinRoomRequest();
                // The request's status is derived from the user status that was asked for, e.g.
                // joined or rejected, before it is removed and listeners are told.
                pendingJoinRoomRequestInfoImpl.setRequestStatus(FIZZPendingJoinRoomRequestInfoImpl.getRoomRequestStatusForUserStatus(updatePendingJoinRoomRequestImpl.getRequestedRoomUserStatus()));
                removeJoinRoomRequest(pendingJoinRoomRequestInfoImpl);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            updatePendingJoinRoomRequestImpl.setError(fizzError);
        }

        getFizzManager().notifyServerFizzRequestAck(updatePendingJoinRoomRequestImpl);
    }

    // On Join Room Request
    public void onJoinRoomRequest(JSONObject responseDict) {
    	
    	try {
    		final int FETCH_JOIN_ROOM_REQUESTS_EVENT = 1;
    		final int NEW_JOIN_ROOM_REQUESTS_EVENT = 2;
    		
    		List<IFIZZPendingJoinRoomRequestInfo> requestsToNotify = new ArrayList<IFIZZPendingJoinRoomRequestInfo>();
    		
    		// The source is read but does not change how requests are handled
    		FIZZUtil.parseKey(mClassName, responseDict, "source", int.class).intValue();
    		JSONArray requestsList = FIZZUtil.parseKey(mClassName, responseDict, "requests", JSONArray.class);
    		// If a later entry fails to parse, earlier ones stay stored and saved, but the catch
    		// below skips the notification.
    		int count = requestsList.length();

    		for (int i = 0; i < count; i++) {
    			JSONObject requestDict = requestsList.getJSONObject(i);
    			FIZZPendingJoinRoomRequestInfoImpl request = FIZZPendingJoinRoomRequestInfoImpl.create(requestDict, mInternalFizzId);
    			IFIZZPendingJoinRoomRequestInfo updatedRequest = addJoinRoomRequest(request, true); 
    			requestsToNotify.add(updatedRequest);
    		}
    		// Send Notification
            sendOnPendingJoinRoomRequestsUpdatedNotificationCallback(requestsToNotify);
            
    	} catch (Exception ex) {
    	    FIZZLog.e(ex);
    	}
    }

    private void sendOnPendingJoinRoomRequestsUpdatedNotificationCallback(List<IFIZZPendingJoinRoomRequestInfo> requests) {
        FIZZClientEventsManager.sendOnPendingJoinRoomRequestsUpdatedEvent(getFizzManager().getRoomManager().getRoomListeners(), requests);
    }

    // Fetch Join Room Requests
    FIZZFetchPendingJoinRoomRequestImpl fetchPendingJoinRoomRequests(FIZZAck<IFIZZFetchPendingJoinRoomRequest> ack) {
    	
    	loadJoinRoomRequestsFromDB();
    	
        mFetchPendingJoinRoomRequest = FIZZFetchPendingJoinRoomRequestImpl.create(mInternalFizzId);
        mFetchPendingJoinRoomRequest.setAck(ack);
        return mFetchPendingJoinRoomRequest;
    }

    private void loadJoinRoomRequestsFromDB() {
    	try {
    		// Clearing first means rows removed from the database since the last load do not
    		// linger in memory.
    		reset();
	        // Load from DB
	        JSONArray joinRequestsList = getFizzManager().getDBManager().loadJoinRoomRequests();
	        int count = joinRequestsList.length();
	        for (int i = 0; i < count; i++) {
	        	JSONObject joinRequestDict = joinRequestsList.getJSONObject(i);
	        	FIZZPendingJoinRoomRequestInfoImpl joinRequest = FIZZPendingJoinRoomRequestInfoImpl.create(joinRequestDict, mInternalFizzId);
	        	
	        	// Add to In-memory List
	        	addJoinRoomRequest(joinRequest, false);
	        }
    	} catch (Exception e) {
			FIZZLog.e(e);
		}
        // Outside the try, so the change set is requested even when loading the database fails.
        fetchJoinRoomRequestChangeSet();
    }
    
    private void fetchJoinRoomRequestChangeSet() {
        mChangeSetPageHandler = new FIZZJoinRoomRequestChangeSetPageHandler();
        // The new handler reads the last saved timestamp, so only changes after it are requested;
        // "0" on first use asks for everything.
        mJoinRoomRequestsChangeSet = new CopyOnWriteArrayList<FIZZPendingJoinRoomRequestInfoImpl>();
        FIZZLog.a("CONNECTION_FLOW: fetchJoinRoomRequestChangeSet: Timestamp: " + mChangeSetPageHandler.getLastFetchTimestamp());
        getFizzManager().getSocketManager().fetchJoinRoomRequestChangeSet(mChangeSetPageHandler.getLastFetchTimestamp());
    }

    /**
     * Reacts only to a failed reply; on success nothing is done here and the pages are processed
     * by onFetchJoinRoomRequestChangeSet.
     */
    public void parseFetchJoinRoomRequestChangeSetResponse(JSONObject responseDict, IFIZZError error) {
        try {
        	
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Elapsed seconds since SDK init for logging, e.g. 2500 ms gives 2.5.
            double timeDiff = (currentTime - getFizzManager().startInitTime) / 1000.0;
            FIZZLog.a("CONNECTION_FLOW: parseFetchJoinRoomRequestChangeSetResponse TIME: " + timeDiff + " ACK = " + responseDict);
            
            // A missing response without an error is still a failure, turned into a parsing error.
            if (error == null && responseDict == null) {
                error = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }

            if (error == null) {
                error = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);
            }
        } catch (Exception ex) {
        	FIZZLog.e(ex);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        if (error != null) {
            handleFetchJoinRoomRequestsChangeSetError(error);
        }
    }
    
    /**
     * Called once per page; pages may arrive in any order and are buffered until the page handler
     * reports the set complete.
     */
    public void onFetchJoinRoomRequestChangeSet(JSONObject responseDict, IFIZZError error) {
        try {
            FIZZLog.a("CONNECTION_FLOW: onFetchJoinRoomRequestChangeSet = " + responseDict);
            if (error == null && responseDict == null) {
                error = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }

            if (error == null) {
                error = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);
            }

            if (error == null) {
                // Recorded before the requests are buffered; a page whose bookkeeping fails is
                // still buffered, but if it was the last page the set never completes.
                mChangeSetPageHandler.addChangeSet(responseDict);

                JSONArray joinRequestsList = FIZZUtil.parseKey(mClassName, responseDict, "requests", JSONArray.class);
                int count = joinRequestsList.length();
                for (int i = 0; i < count; i++) {
                    JSONObject joinRequestDict = joinRequestsList.getJSONObject(i);
                    FIZZPendingJoinRoomRequestInfoImpl joinRequest = FIZZPendingJoinRoomRequestInfoImpl.create(joinRequestDict, mInternalFizzId);
                    mJoinRoomRequestsChangeSet.add(joinRequest);
                }

                if (mChangeSetPageHandler.isCompleteChangeSetAvailable()) {
                	
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    double timeDiff = (currentTime - getFizzManager().startInitTime) / 1000.0;
                    FIZZLog.a("CONNECTION_FLOW: Fetch Join Room Requests Change Set Complete: " + timeDiff);
                    
                    postFetchJoinRoomRequestChangeSetActivity();
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            // Any exception, including a non-numeric page index in isCompleteChangeSetAvailable,
            // fails the whole fetch.
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        // Fail
        if (error != null) {
            handleFetchJoinRoomRequestsChangeSetError(error);
        }
    }

    /**
     * Also the success path, called with a null error: an outstanding fetch request is acked with
     * it, otherwise the error or null is passed to the connected event.
     */
    private void handleFetchJoinRoomRequestsChangeSetError(IFIZZError error) {

        if (mFetchPendingJoinRoomRequest != null) {
            mFetchPendingJoinRoomRequest.setError(error);
            getFizzManager().notifyServerFizzRequestAck(mFetchPendingJoinRoomRequest);
            mFetchPendingJoinRoomRequest = null;
        } else {
        	getFizzManager().sendFizzConnectedEvent(error);
        }
    }
    
    /**
     * Merges the buffered pages, then prunes: each request no longer marked pending is removed
     * from memory and database with its own event, sent before the batch event for the merged
     * requests.
     */
    private void postFetchJoinRoomRequestChangeSetActivity() {
        IFIZZError error = null;
        try {
            // Add change set requests to DB and memory
            List<IFIZZPendingJoinRoomRequestInfo> requestsToNotify = new ArrayList<IFIZZPendingJoinRoomRequestInfo>();
            for (FIZZPendingJoinRoomRequestInfoImpl receivedRequest : mJoinRoomRequestsChangeSet) {
                IFIZZPendingJoinRoomRequestInfo updatedRequest = addJoinRoomRequest(receivedRequest, true);
                requestsToNotify.add(updatedRequest);
            }

            // Remove old deleted requests
            List<IFIZZPendingJoinRoomRequestInfo> existingRequests = getPendingJoinRoomRequestInfoList();
            // Iterates a copy, so removing from the map inside the loop is allowed.
            for (IFIZZPendingJoinRoomRequestInfo requestInfo : existingRequests) { 
            	if (!requestInfo.isRequestPending()) {
            		this.removeJoinRoomRequest((FIZZPendingJoinRoomRequestInfoImpl) requestInfo);
            	}
            }
            // Send Notification
            sendOnPendingJoinRoomRequestsUpdatedNotificationCallback(requestsToNotify);
            
        } catch (Exception ex) {
            FIZZLog.e(ex);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        // Saved only when the change set was applied, so after a failure the next fetch asks
        // again for the requests that were not stored.
        if (error == null) {
            mChangeSetPageHandler.saveTimestamps();
        }

        // Always reached, with null on success, so the waiting caller or connection flow learns
        // the outcome.
        handleFetchJoinRoomRequestsChangeSetError(error);
    }
    
    /**
     * Clears memory only; database rows and the saved timestamp stay for the next load.
     */
    public void shutdown() {
        try {
            mJoinRoomRequestInfoList.clear();
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
    
    /**
     * Tracks which pages of one change-set fetch have arrived and the highest timestamp seen,
     * persisting it only when the merge succeeds.
     */
    private class FIZZJoinRoomRequestChangeSetPageHandler {

        private String LAST_FETCH_JOIN_ROOM_REQUESTS_TIMESTAMP_KEY = "lastFetchJoinRoomRequestsTimestamp";
        /**
         * Kept as a string and compared with compareTo, so it advances only when the server value
         * sorts after the current one.
         */
        private String mLastFetchJoinRoomRequestTimestamp = "0";

        /**
         * Keys are page indexes as strings; the value is only a marker, and a repeated page just
         * overwrites it.
         */
        private HashMap<String, String> pageStatus = new HashMap<String, String>();
        /**
         * Stays null until the page flagged isLast arrives, so completion cannot be declared
         * before then.
         */
        private String maxPageIndex = null;

        public FIZZJoinRoomRequestChangeSetPageHandler() {
            // Last Fetch Timestamp
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            // The key goes through generatePreferenceKey, and a missing entry falls back to "0".
            mLastFetchJoinRoomRequestTimestamp = prefs.getString(getFizzManager().generatePreferenceKey(LAST_FETCH_JOIN_ROOM_REQUESTS_TIMESTAMP_KEY), "0");
        }

        void addChangeSet(JSONObject dict) {
            try {

                // Timestamp
                String maxJoinRoomRequestTimeStamp = FIZZUtil.parseKey(mClassName, dict, "maxTimeStamp", String.class);
                if (maxJoinRoomRequestTimeStamp.compareTo(mLastFetchJoinRoomRequestTimestamp) > 0) {
                    mLastFetchJoinRoomRequestTimestamp = maxJoinRoomRequestTimeStamp;
                }

                // Page Index
                String pageIndex = FIZZUtil.parseKey(mClassName, dict, "pageIndex", String.class);
                // Marks the page seen.
                pageStatus.put(pageIndex, "1");

                // Max Page Index
                boolean isLast = FIZZUtil.parseKey(mClassName, dict, "isLast", boolean.class);
                // The last page may arrive before others, so its index is kept and checked against
                // all lower pages later.
                if (isLast) {
                    maxPageIndex = pageIndex;
                }
            } catch (Exception ex) {
            	FIZZLog.e(ex);
            }
        }

        public void saveTimestamps() {
            // Save Last Fetch
            saveLastFetchJoinRoomRequestsTimestamp();
        }

        private void saveLastFetchJoinRoomRequestsTimestamp() {
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            prefs.putString(getFizzManager().generatePreferenceKey(LAST_FETCH_JOIN_ROOM_REQUESTS_TIMESTAMP_KEY), mLastFetchJoinRoomRequestTimestamp);
        }

        public String getLastFetchTimestamp() {
            return mLastFetchJoinRoomRequestTimestamp;
        }

        /**
         * Pages are numbered from 1 in decimal; with a max of "3" and pages "1" and "3" seen, the
         * check fails on "2" and passes once it arrives.
         */
        boolean isCompleteChangeSetAvailable() {
            if (maxPageIndex != null) {
                int maxPageIndexInt = Integer.parseInt(maxPageIndex);
                for (int i = maxPageIndexInt; i >= 1; i--) {
                    String pageIndex = Integer.toString(i);
                    if (!pageStatus.containsKey(pageIndex)) {
                        return false;
                    }
                }
                return true;
            }

            return false;
        }
        
        /**
         * Setting the saved timestamp back to "0" makes the next handler request the change set
         * from the start.
         */
        public void reset() {
        	mLastFetchJoinRoomRequestTimestamp = "0";
        	saveLastFetchJoinRoomRequestsTimestamp();
        }
    }
}
