/*
 * Keeps the user's relationship lists in memory, one per list type, and keeps them in step with a
 * local database and the server. fetchRelationships first reloads the lists from the database. It
 * then asks the socket for a change set newer than the persisted timestamps. Paged responses build
 * up in the change-set maps until every page from 1 to the last has arrived. The change set is
 * then applied, saved to the database, the timestamps are persisted, the pending fetch request is
 * acked and listeners are told the relationships are available. The class also builds and sends
 * change-relationship requests and applies pushed add and remove events, passing each batch to the
 * registered listeners.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.relationships.FIZZRelationshipListChangeImpl;
import com.syravel.sdk.core.models.relationships.FIZZRelationshipListImpl;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipList;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipListChange;
import com.syravel.sdk.core.requests.changerelationship.FIZZChangeRelationshipRequestImpl;
import com.syravel.sdk.core.requests.changerelationship.IFIZZChangeRelationshipRequest;
import com.syravel.sdk.core.requests.fetchrelationships.FIZZFetchRelationshipsRequestImpl;
import com.syravel.sdk.core.requests.fetchrelationships.IFIZZFetchRelationshipsRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZRelationshipListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.platform.FIZZSharedPreferencesPlatform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come only from create, so init has always built the map and the listener list before
 * any other method can run.
 */
public class FIZZRelationshipManager extends FIZZObject {

    /**
     * Live lists keyed by list type. This map is null until init, then a ConcurrentHashMap.
     * Entries are added by loadRelationshipsFromDB and applyRelationshipChangeSet, and are removed
     * only by shutdown.
     */
    private Map<FIZZServerDefines.FIZZRelationshipListType, FIZZRelationshipListImpl>   mRelationshipListsMap        = null;
    private List<FIZZRelationshipListener>                                              mRelationshipListeners       = null;
    /**
     * A new handler is made for every change-set fetch, so page tracking always starts empty for
     * each fetch.
     */
    private FIZZFetchRelationsChangeSetPageHandler mChangeSetPageHandler   = null;
    /**
     * The fetch request waiting for its ack. It is cleared after one ack, so later change-set
     * errors go to the connected event instead.
     */
    private FIZZFetchRelationshipsRequestImpl                                           mFetchRelationshipRequestImpl= null;
    /**
     * List metadata gathered across all pages of the current change set. When a list type appears
     * on several pages, the first occurrence is kept.
     */
    private HashMap<FIZZServerDefines.FIZZRelationshipListType, FIZZRelationshipListImpl>   mListMetaChangeSet = null;
    /**
     * User ids gathered across pages, keyed by list id as the string sent by the server. Strings
     * are converted to a list type only when the change set is applied.
     */
    private HashMap<String, List<String> >                                               mListDetailsChangeSet = null;

    /**
     * Tracks which pages of one change-set response have arrived and the newest timestamps they
     * report. The timestamps are written to preferences only through saveTimestamps or reset.
     */
    private class FIZZFetchRelationsChangeSetPageHandler {
        private String LAST_FETCH_LIST_META_TIMESTAMP_KEY = "lastFetchRelationsListMetaTimestamp";
        private String LAST_FETCH_LIST_DETAILS_TIMESTAMP_KEY = "lastFetchRelationsListDetailsTimestamp";
        private String mLastFetchListMetaTimestamp = "0";
        private String mLastFetchListDetailsTimestamp = "0";

        /**
         * Only the presence of a key matters here. The stored "1" is never read.
         */
        private HashMap<String, String> pageStatus = new HashMap<>();
        /**
         * Index of the page that carried isLast. It stays null until that page arrives, and while
         * it is null the change set is never complete.
         */
        private String                              maxPageIndex   = null;

        /**
         * Starts from the timestamps persisted by the last fully applied change set, or "0" when
         * none was saved.
         */
        public FIZZFetchRelationsChangeSetPageHandler() {
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            mLastFetchListMetaTimestamp =
                    prefs.getString(getFizzManager().generatePreferenceKey(LAST_FETCH_LIST_META_TIMESTAMP_KEY), "0");
            mLastFetchListDetailsTimestamp =
                    prefs.getString(getFizzManager().generatePreferenceKey(LAST_FETCH_LIST_DETAILS_TIMESTAMP_KEY), "0");
        }

        /**
         * Records one page. Each timestamp grows only when the page's value sorts after the held
         * one by String.compareTo. For example, "200" replaces "150", while an equal value leaves
         * the timestamp unchanged. Any exception is logged and the remaining steps for that page
         * are skipped, so a page that fails before its index is stored is never marked as
         * received.
         */
        void addChangeSet(JSONObject dict) {
            try {
                String maxListMetaTimeStamp = FIZZUtil.parseKey(mClassName, dict, "lastListTimeStamp", String.class);
                if (maxListMetaTimeStamp.compareTo(mLastFetchListMetaTimestamp) > 0) {
                    mLastFetchListMetaTimestamp = maxListMetaTimeStamp;
                }

                String maxListDetailsTimeStamp =
                        FIZZUtil.parseKey(mClassName, dict, "lastDetailsTimeStamp", String.class);
                if (maxListDetailsTimeStamp.compareTo(mLastFetchListDetailsTimestamp) > 0) {
                    mLastFetchListDetailsTimestamp = maxListDetailsTimeStamp;
                }

                String  pageIndex = FIZZUtil.parseKey(mClassName, dict, "pageIndex", String.class);
                pageStatus.put(pageIndex, "1");
                boolean isLast = FIZZUtil.parseKey(mClassName, dict, "isLast", boolean.class);
                if (isLast) {
                    maxPageIndex = pageIndex;
                }
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }

        /**
         * Called only after a complete change set has been applied. An incomplete or failed fetch
         * therefore leaves the persisted timestamps untouched, and the next fetch asks again from
         * the same point.
         */
        public void saveTimestamps() {
            saveLastFetchListMetaTimestamp();
            saveLastFetchListDetailsTimestamp();
        }

        private void saveLastFetchListMetaTimestamp() {
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            prefs.putString(getFizzManager().generatePreferenceKey(LAST_FETCH_LIST_META_TIMESTAMP_KEY),
                    mLastFetchListMetaTimestamp);
        }

        private void saveLastFetchListDetailsTimestamp() {
            FIZZSharedPreferencesPlatform prefs = getFizzManager().getSharedPreferences();
            prefs.putString(getFizzManager().generatePreferenceKey(LAST_FETCH_LIST_DETAILS_TIMESTAMP_KEY),
                    mLastFetchListDetailsTimestamp);
        }

        public String getLastFetchListMetaTimestamp() {
            return mLastFetchListMetaTimestamp;
        }

        public String getLastFetchListDetailsTimestamp() {
            return mLastFetchListDetailsTimestamp;
        }

        /**
         * Checks every index from maxPageIndex down to 1. For example, with last page "3" and
         * pages "1" and "3" received, the check finds "2" missing and returns false. With last
         * page "0" the loop does not run, so the result is true.
         */
        boolean isCompleteChangeSetAvailable() {
            boolean isComplete = true;
            if (maxPageIndex != null) {
                int pageIndex = Integer.parseInt(maxPageIndex);
                for (; pageIndex >= 1; pageIndex--) {
                    if (!pageStatus.containsKey(Integer.toString(pageIndex))) {
                        isComplete = false;
                        break;
                    }
                }
            } else {
                isComplete = false;
            }

            return isComplete;
        }

        /**
         * Sets both timestamps back to "0" in memory and in preferences, so the next handler asks
         * for the full change set.
         */
        public void reset() {
            mLastFetchListMetaTimestamp = "0";
            saveLastFetchListMetaTimestamp();
            mLastFetchListDetailsTimestamp = "0";
            saveLastFetchListDetailsTimestamp();
        }
    }

    private FIZZRelationshipManager(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * The constructor is private, so this is the only way to get a usable instance with init
     * already run.
     */
    public static FIZZRelationshipManager create(int internalFizzId) {
        FIZZRelationshipManager manager = new FIZZRelationshipManager(internalFizzId);
        manager.init();

        return manager;
    }

    @Override
    protected void init() {
        super.init();

        // A concurrent map and a copy-on-write list let lists be read and listeners be iterated
        // while other calls change them.
        mRelationshipListsMap = new ConcurrentHashMap<FIZZServerDefines.FIZZRelationshipListType,
                FIZZRelationshipListImpl>();
        mRelationshipListeners = new CopyOnWriteArrayList<FIZZRelationshipListener>();
    }

    /**
     * Empties the users of every list but keeps the list objects in the map. References handed out
     * by getRelationshipList stay valid.
     */
    void reset() {
        for (Map.Entry relationship : mRelationshipListsMap.entrySet()) {
            FIZZRelationshipListImpl relationshipList = (FIZZRelationshipListImpl) relationship.getValue();
            relationshipList.clearList();
        }
    }

    /**
     * Searches the batch by list id and appends a new change entry only on a miss. A batch built
     * by this method therefore holds at most one entry per list, and repeated users for a list
     * build up in that entry.
     */
    private FIZZRelationshipListChangeImpl getRelationChangeList(
            ArrayList<IFIZZRelationshipListChange> relationChangeList,
            FIZZServerDefines.FIZZRelationshipListType        listId) {
        FIZZRelationshipListChangeImpl updatedRelationWithUser = null;
        for (IFIZZRelationshipListChange relationChange : relationChangeList) {
            if (relationChange.getListId().equals(listId)) {
                updatedRelationWithUser = (FIZZRelationshipListChangeImpl) relationChange;
                break;
            }
        }

        if (updatedRelationWithUser == null) {
            updatedRelationWithUser = FIZZRelationshipListChangeImpl.create(listId, mInternalFizzId);
            relationChangeList.add(updatedRelationWithUser);
        }
        return updatedRelationWithUser;
    }

    private void addUserInAddedUserList(ArrayList<IFIZZRelationshipListChange>  relationChangeList,
                                        FIZZServerDefines.FIZZRelationshipListType  listId,
                                        String                                      userId) {
        FIZZRelationshipListChangeImpl updatedRelationWithUser = getRelationChangeList(relationChangeList, listId);
        updatedRelationWithUser.userAdded(userId);
    }

    private void addUserInRemovedUserList(ArrayList<IFIZZRelationshipListChange>  relationChangeList,
                                          FIZZServerDefines.FIZZRelationshipListType  listId,
                                          String                                      userId) {
        FIZZRelationshipListChangeImpl updatedRelationWithUser = getRelationChangeList(relationChangeList, listId);
        updatedRelationWithUser.userRemoved(userId);
    }

    /**
     * Returns a new empty list when the type has no loaded list, so callers never get null.
     * isUserInRelationshipList is false for an unloaded type.
     */
    private List<String> getRelationshipListUserIds(FIZZServerDefines.FIZZRelationshipListType listType) {
        List<String>            users = new ArrayList<String>();
        IFIZZRelationshipList   rList = mRelationshipListsMap.get(listType);
        if (rList != null) {
            users = rList.getUsers();
        }

        return  users;
    }

    /**
     * Returns null for a list type that has not been loaded from the database or the server.
     */
    public IFIZZRelationshipList getRelationshipList(FIZZServerDefines.FIZZRelationshipListType listType) {
        return  mRelationshipListsMap.get(listType);
    }

    boolean isUserInRelationshipList(String userId, FIZZServerDefines.FIZZRelationshipListType listType) {
        List<String>    relationList = getRelationshipListUserIds(listType);
        return relationList.contains(userId);
    }

    /**
     * Validation runs here at creation. processChangeRelationshipRequest validates again once the
     * ack is attached.
     */
    private IFIZZChangeRelationshipRequest createChangeRelationshipRequest(
            String                          userId,
            FIZZSDKEnums.FIZZRelationshipCommand    relation) {
        FIZZChangeRelationshipRequestImpl changeRelationshipRequestImpl = FIZZChangeRelationshipRequestImpl
                .create(userId, relation, mInternalFizzId);
        changeRelationshipRequestImpl.validateRequest();
        return changeRelationshipRequestImpl;
    }

    /**
     * Nothing happens when processRequest returns false. After that, validation decides the path:
     * a validation error is acked locally without any server call, and otherwise the request goes
     * out through the socket.
     */
    void processChangeRelationshipRequest(
            IFIZZChangeRelationshipRequest  changeRelationshipRequest,
            FIZZAck<IFIZZChangeRelationshipRequest>    ack) {
        if (getFizzManager().processRequest(changeRelationshipRequest, ack)) {
            FIZZChangeRelationshipRequestImpl changeRelationshipRequestImpl =
                    (FIZZChangeRelationshipRequestImpl) changeRelationshipRequest;

            changeRelationshipRequestImpl.setAck(ack);
            changeRelationshipRequestImpl.validateRequest();
            if (changeRelationshipRequestImpl.getError() != null) {
                getFizzManager().notifyProcessFizzRequestAck(changeRelationshipRequestImpl);
            } else {
                getFizzManager().getSocketManager().changeRelationship(changeRelationshipRequestImpl);
            }
        }
    }

    /**
     * Acks exactly once in every path. If the request already has an error, it returns after its
     * own ack. Otherwise a parse failure becomes a parsing error on the request, and the ack after
     * the try reports it.
     */
    public void parseChangeRelationshipResults(
            FIZZChangeRelationshipRequestImpl   changeRelationshipRequestImpl,
            JSONObject                          responseDict) {
        try {
            if (changeRelationshipRequestImpl.getError() != null) {
                getFizzManager().notifyServerFizzRequestAck(changeRelationshipRequestImpl);
                return;
            } else {
                changeRelationshipRequestImpl.parseResponse(responseDict);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            IFIZZError fizzError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
            changeRelationshipRequestImpl.setError(fizzError);
        }

        getFizzManager().notifyServerFizzRequestAck(changeRelationshipRequestImpl);
    }

    /**
     * Handles a pushed update. Entries whose list id maps to no list type, or that have no user,
     * are skipped. Users are applied only to lists that are already loaded. Listeners get the
     * gathered batch even when it is empty, and even after an exception has stopped the loop part
     * way.
     */
    public void onRelationshipChange(JSONObject dict) {
        ArrayList<IFIZZRelationshipListChange>  relationChangeList  = new ArrayList<>();
        try {
            String userId;
            // Both arrays are read before either loop. A missing array throws here, which sends an
            // empty batch to listeners.
            JSONArray   addedUsersList      =
                    FIZZUtil.parseKey(mClassName, dict, "addedTo", JSONArray.class);
            JSONArray   removedUsersList    =
                    FIZZUtil.parseKey(mClassName, dict, "removedFrom", JSONArray.class);

            int index = 0;
            for (; index < addedUsersList.length(); index++) {
                JSONObject relDetailDict = addedUsersList.getJSONObject(index);
                String  listIdStr   = FIZZUtil.parseKey(mClassName, relDetailDict,
                        "list_id", String.class);
                userId    = FIZZUtil.parseKey(mClassName, relDetailDict,
                        "app_user_id2", String.class);
                FIZZServerDefines.FIZZRelationshipListType listId =
                        FIZZServerDefines.FIZZRelationshipListType.getEnum(Integer.valueOf(listIdStr));
                if (listId == null || userId == null) {
                    continue;
                }
                FIZZRelationshipListImpl rList = mRelationshipListsMap.get(listId);
                if (rList != null) {
                    rList.addUser(userId, true);
                    addUserInAddedUserList(relationChangeList, listId, userId);
                }
            }

            // Removals run after all additions. A user both added to and removed from the same
            // list in one event ends up removed.
            for (index = 0; index < removedUsersList.length(); index++) {
                JSONObject relDetailDict = removedUsersList.getJSONObject(index);
                String  listIdStr   = FIZZUtil.parseKey(mClassName, relDetailDict,
                        "list_id", String.class);
                userId    = FIZZUtil.parseKey(mClassName, relDetailDict,
                        "app_user_id2", String.class);
                FIZZServerDefines.FIZZRelationshipListType listId =
                        FIZZServerDefines.FIZZRelationshipListType.getEnum(Integer.valueOf(listIdStr));
                if (listId == null || userId == null) {
                    continue;
                }
                FIZZRelationshipListImpl rList = mRelationshipListsMap.get(listId);
                if (rList != null) {
                    rList.removeUser(userId, true);
                    addUserInRemovedUserList(relationChangeList, listId, userId);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        sendOnRelationshipListUpdated(relationChangeList);
    }

    IFIZZChangeRelationshipRequest createSendFriendRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationSendFriendRequest);
    }

    IFIZZChangeRelationshipRequest createAcceptFriendRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationAcceptFriendRequest);
    }

    IFIZZChangeRelationshipRequest createRejectFriendRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationRejectFriendRequest);
    }

    IFIZZChangeRelationshipRequest createCancelFriendRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationCancelFriendRequest);
    }

    IFIZZChangeRelationshipRequest createUnFriendUserRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationUnFriend);
    }

    IFIZZChangeRelationshipRequest createAddFavouriteFriendRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationFavouriteFriend);
    }

    IFIZZChangeRelationshipRequest createRemoveFavouriteFriendRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId,
                FIZZSDKEnums.FIZZRelationshipCommand.RelationRemoveFavouriteFriend);
    }

    IFIZZChangeRelationshipRequest createFollowUserRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationFollow);
    }

    IFIZZChangeRelationshipRequest createUnFollowUserRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationUnFollow);
    }

    IFIZZChangeRelationshipRequest createBlockUserRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationBlock);
    }

    IFIZZChangeRelationshipRequest createUnBlockUserRequest(String appUserId) {
        return createChangeRelationshipRequest(appUserId, FIZZSDKEnums.FIZZRelationshipCommand.RelationUnBlock);
    }

    /**
     * Null and duplicate listeners are ignored, so each listener gets each event once.
     */
    void addRelationshipListener(FIZZRelationshipListener listener) {
        if (listener != null && !mRelationshipListeners.contains(listener)) {
            mRelationshipListeners.add(listener);
        }
    }

    void removeRelationshipListener(FIZZRelationshipListener listener) {
        if (listener != null) {
            mRelationshipListeners.remove(listener);
        }
    }

    private void sendOnRelationshipsAvailable() {
        // Both event methods pass the copy-on-write list, so a listener added or removed during
        // delivery does not disturb the iteration in progress.
        FIZZClientEventsManager.sendOnRelationshipsAvailableEvent(mRelationshipListeners);
    }

    private void sendOnRelationshipListUpdated(ArrayList<IFIZZRelationshipListChange> changes) {
        FIZZClientEventsManager.sendOnRelationshipsChangedEvent(mRelationshipListeners, changes);
    }

    /**
     * Rebuilds the in-memory lists from the database and then starts the server change-set fetch.
     * An exception at any step, such as a list id that is not numeric, is logged and also skips
     * that fetch.
     */
    private void loadRelationshipsFromDB() {
        try {
            reset();

            JSONArray   relationshipMetaList = getFizzManager().getDBManager().getRelationshipLists();
            // Lists already in the map are kept and only new types are added, so existing list
            // objects keep their identity after reset.
            parseRelationshipListMeta(mRelationshipListsMap, relationshipMetaList);

            JSONArray   relationshipDetails  = getFizzManager().getDBManager().getRelationshipDetails();
            HashMap<String, List<String> > listDetailsMap = new HashMap<>();
            parseRelationshipListDetails(listDetailsMap, relationshipDetails);
            for (Map.Entry<String, List<String> > entry : listDetailsMap.entrySet()) {
                String      listIdStr     = entry.getKey();
                List<String> listDetails = entry.getValue();
                FIZZServerDefines.FIZZRelationshipListType listIdType =
                        FIZZServerDefines.FIZZRelationshipListType.getEnum(Integer.valueOf(listIdStr));

                FIZZRelationshipListImpl relationshipList = mRelationshipListsMap.get(listIdType);
                if (relationshipList != null) {
                    // Detail rows whose list id has no loaded list are dropped.
                    relationshipList.addAllUsers(listDetails, false);
                }
            }

            fetchRelationsChangeSet();
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Builds one list per metadata entry. The first entry for a list type wins and later
     * duplicates are ignored. A null array, or an entry that fails to parse, stops the loop, but
     * entries already added stay in the map.
     */
    private void parseRelationshipListMeta(
            Map<FIZZServerDefines.FIZZRelationshipListType, FIZZRelationshipListImpl> listMetaMap,
            JSONArray                                                   metaList) {
        int index = 0;
        try {
            for (; index < metaList.length(); index++) {
                JSONObject metaDict = metaList.getJSONObject(index);
                FIZZRelationshipListImpl rList = FIZZRelationshipListImpl.create(metaDict, mInternalFizzId);
                if (listMetaMap.get(rList.getListId()) == null) {
                    listMetaMap.put(rList.getListId(), rList);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Groups user ids by list id string. For example, rows (1,a), (1,b), (2,a) produce {"1":[a,b],
     * "2":[a]}. Rows missing either key are skipped. Repeated rows are not de-duplicated.
     */
    private void parseRelationshipListDetails(HashMap<String, List<String> >    listDetailsMap,
                                              JSONArray                                 detailsList) {
        int index = 0;
        try {
            for (; index < detailsList.length(); index++) {
                JSONObject relDetailDict = detailsList.getJSONObject(index);
                String  listId   = FIZZUtil.parseKey(mClassName, relDetailDict, "listId", String.class);
                String  userId    = FIZZUtil.parseKey(mClassName, relDetailDict, "userId", String.class);
                if (listId == null || userId == null) {
                    continue;
                }

                List<String> listDetails = listDetailsMap.get(listId);
                if (listDetails == null) {
                    listDetails = new CopyOnWriteArrayList<>();
                    listDetailsMap.put(listId, listDetails);
                }

                listDetails.add(userId);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * The change-set fetch is sent during loadRelationshipsFromDB, before this request is stored.
     * The change-set handlers ack this request only once the field is set, and otherwise report
     * through the connected event.
     */
    IFIZZFetchRelationshipsRequest fetchRelationships(FIZZAck<IFIZZFetchRelationshipsRequest> ack) {
        loadRelationshipsFromDB();
        mFetchRelationshipRequestImpl = FIZZFetchRelationshipsRequestImpl.create(mInternalFizzId);
        mFetchRelationshipRequestImpl.setAck(ack);
        return mFetchRelationshipRequestImpl;
    }

    /**
     * Discards page state and partial data from any earlier fetch. The new handler re-reads the
     * persisted timestamps, which are then sent as the lower bounds of the change set.
     */
    private void fetchRelationsChangeSet() {
        mChangeSetPageHandler = new FIZZFetchRelationsChangeSetPageHandler();
        mListMetaChangeSet    = new HashMap<>();
        mListDetailsChangeSet = new HashMap<>();
        FIZZLog.a("CONNECTION_FLOW: fetchRelationsChangeSet: List Meta Timestamp: " + mChangeSetPageHandler
                .getLastFetchListMetaTimestamp() + " List Details Timestamp: " + mChangeSetPageHandler
                .getLastFetchListDetailsTimestamp());
        getFizzManager().getSocketManager().fetchRelationsChangeSet(
                mChangeSetPageHandler.getLastFetchListMetaTimestamp(),
                mChangeSetPageHandler.getLastFetchListDetailsTimestamp());
    }

    /**
     * Reacts only to failures: a missing response, an invalid response or an exception here. The
     * pages themselves are handled by onFetchRelationsChangeSet.
     */
    public void parseFetchRelationsChangeSetResponse(JSONObject responseDict, IFIZZError error) {
        try {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Elapsed time since init started, in seconds. For example, 2500 ms between the two
            // clock readings logs 2.5.
            double timeDiff = (currentTime - getFizzManager().startInitTime) / 1000.0;
            FIZZLog.a("CONNECTION_FLOW: parseFetchRelationsChangeSetResponse TIME: " + timeDiff + " ACK = " +
                    responseDict);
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
            handleFetchRelationshipChangeSetError(error);
        }
    }

    /**
     * Handles one page. Its timestamps and page index are recorded, and its lists and details are
     * merged into the change-set maps. The whole set is applied only on the page that completes
     * the sequence. This needs a prior fetchRelationsChangeSet: without a handler, the call throws
     * and the exception becomes a parsing error.
     */
    public void onFetchRelationsChangeSet(JSONObject responseDict, IFIZZError error) {
        try {
            FIZZLog.a("CONNECTION_FLOW: onFetchRelationsChangeSet = " + responseDict);
            if (error == null && responseDict == null) {
                error = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }

            if (error == null) {
                error = FIZZUtil.isValidResponse(mClassName, responseDict, mInternalFizzId);
            }

            if (error == null) {
                mChangeSetPageHandler.addChangeSet(responseDict);
                JSONArray   relLists    =
                        FIZZUtil.parseKey(mClassName, responseDict, "lists", JSONArray.class);
                JSONArray   relDetails  =
                        FIZZUtil.parseKey(mClassName, responseDict, "details", JSONArray.class);

                parseRelationshipListMeta(mListMetaChangeSet, relLists);
                parseRelationshipListDetails(mListDetailsChangeSet, relDetails);

                // Pages may arrive in any order. The set is applied on whichever page fills the
                // last gap, so a missing page means nothing is applied.
                if (mChangeSetPageHandler.isCompleteChangeSetAvailable()) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    double timeDiff = (currentTime - getFizzManager().startInitTime) / 1000.0;
                    FIZZLog.a("CONNECTION_FLOW: Fetch Relations Change Set Complete: " + timeDiff);
                    applyRelationshipChangeSet();
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        if (error != null) {
            handleFetchRelationshipChangeSetError(error);
        }
    }

    /**
     * Also used for success with a null error. A pending fetch request gets the error, or no
     * error, as its single ack. Without a pending request, the result goes to the connected event.
     */
    private void handleFetchRelationshipChangeSetError(IFIZZError error) {
        if (mFetchRelationshipRequestImpl != null) {
            mFetchRelationshipRequestImpl.setError(error);
            getFizzManager().notifyServerFizzRequestAck(mFetchRelationshipRequestImpl);
            mFetchRelationshipRequestImpl = null;
        } else {
            getFizzManager().sendFizzConnectedEvent(error);
        }
    }

    /**
     * Metadata runs first, so list types new to this change set exist before their details are
     * applied.
     */
    private void applyRelationshipChangeSet() {
        try {
            // Process List Meta
            for (Map.Entry<FIZZServerDefines.FIZZRelationshipListType, FIZZRelationshipListImpl> entry
                    : mListMetaChangeSet.entrySet()) {
                FIZZServerDefines.FIZZRelationshipListType  listType  = entry.getKey();
                FIZZRelationshipListImpl                    list      = entry.getValue();
                FIZZRelationshipListImpl                    existingList =
                        mRelationshipListsMap.get(listType);
                // A new list type is stored as the parsed object and saved to the database. An
                // existing list is updated in place, so the same object stays in the map.
                if (existingList == null) {
                    mRelationshipListsMap.put(listType, list);
                    getFizzManager().getDBManager().saveRelationshipList(list);
                } else {
                    existingList.update(list);
                    getFizzManager().getDBManager().updateRelationList(existingList);
                }
            }

            // Clear existing list details
            for (FIZZServerDefines.FIZZRelationshipListType listType : mListMetaChangeSet.keySet()) {
                // Every list type named in the metadata is emptied before details are applied. A
                // list present in the metadata with no detail rows ends up with no users. Lists
                // missing from the metadata keep their users, and any details for them are added
                // to those users.
                FIZZRelationshipListImpl relList = mRelationshipListsMap.get(listType);
                if (relList != null) {
                    relList.removeAllUsers();
                }
            }

            // Apply List Details
            for (Map.Entry<String, List<String> > entry : mListDetailsChangeSet.entrySet()) {
                String          listIdStr   = entry.getKey();
                FIZZServerDefines.FIZZRelationshipListType listId = FIZZServerDefines.FIZZRelationshipListType
                        .getEnum(Integer.valueOf(listIdStr));
                List<String>    userIds     = entry.getValue();
                FIZZRelationshipListImpl    relList     = mRelationshipListsMap.get(listId);
                if (relList != null) {
                    // Detail rows whose list type is unknown, or has no list after the metadata
                    // step, are skipped.
                    relList.addAllUsers(userIds, true);
                }
            }

            // Timestamps are saved only after every step above succeeded. An exception before this
            // point leaves them unsaved and fails the fetch with a parsing error instead, with no
            // available event.
            mChangeSetPageHandler.saveTimestamps();
            // A null error here means success. It acks the pending fetch request, or sends the
            // connected event with no error, before listeners hear that relationships are
            // available.
            handleFetchRelationshipChangeSetError(null);
            sendOnRelationshipsAvailable();
        } catch (Exception ex) {
            FIZZLog.e(ex);
            handleFetchRelationshipChangeSetError(FIZZErrorImpl.createParsingError(mInternalFizzId));
        }
    }

    /**
     * Drops every list and listener. getRelationshipList then returns null for every type until
     * fetchRelationships loads the lists again.
     */
    public void shutdown() {
        try {
            mRelationshipListsMap.clear();
            mRelationshipListeners.clear();
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
