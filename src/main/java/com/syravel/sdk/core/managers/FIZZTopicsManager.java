/*
 * Keeps in-memory topics and their items in step with the local database and the server.
 * fetchTopics loads stored topics, with their user-topic and sticker pack items, and then requests
 * the server list. The reply removes cached topics absent from it, from memory and database, and
 * queues new or changed ones in mPendingTopicsList. The queue is drained in batches: each topic
 * gets a detail controller, and its onProcessComplete saves the topic and starts the next batch,
 * or reports the error to the fetch ack. Sticker packs and stickers are indexed by id for lookups
 * checked against server time.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.controller.FIZZTopicDetailController;
import com.syravel.sdk.core.controller.FIZZTopicDetailControllerDelegate;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.topic.FIZZItemImpl;
import com.syravel.sdk.core.models.topic.FIZZStickerImpl;
import com.syravel.sdk.core.models.topic.FIZZStickerPackItemImpl;
import com.syravel.sdk.core.models.topic.FIZZTopic;
import com.syravel.sdk.core.models.topic.FIZZTopicItemImpl;
import com.syravel.sdk.core.models.topic.IFIZZItem;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.models.topic.IFIZZStickerPackItem;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.server.services.FIZZHttpSessionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages Topics lifecycle and also holds list of Topics and Items of Topics like
 * StickerPack Items and Sticker Items for fetching them easily
 * and utilize it to show in UI.
 */
public class FIZZTopicsManager extends FIZZObject implements FIZZTopicDetailControllerDelegate {

    // Topics
    private List<FIZZTopic> mTopics = null;
    /**
     * Index of mTopics by topic id; both are changed together, and the index tells new topics from
     * cached ones.
     */
    private HashMap<String, FIZZTopic> mTopicsHash = null;
    /**
     * Topics waiting for detail processing, taken from the front in batches by
     * processPendingTopics.
     */
    private List<FIZZTopic> mPendingTopicsList = null;
    /**
     * Detail controllers now running, keyed by topic; while this map is non-empty no new batch
     * starts.
     */
    private HashMap<FIZZTopic, FIZZTopicDetailController> mActiveTopicsHash = null;
    /**
     * With a batch size of 1, topics are processed strictly one after another, each completion
     * starting the next.
     */
    private final int FETCH_ACTIVE_TOPICS_BATCH_SIZE = 1;

    private int getBatchSize() {
        return FETCH_ACTIVE_TOPICS_BATCH_SIZE;
    }

    // Sticker & sticker packs helpers
    private HashMap<String, FIZZStickerImpl> mStickers = null;
    /**
     * Sticker packs by item id, beside the stickers-by-id map above; onStickerPackAvailable fills
     * both maps and onStickerPackUnAvailable clears a pack's entries from both.
     */
    private HashMap<String, FIZZStickerPackItemImpl> mStickerPacks = null;

    private FIZZHttpSessionService mHttpSessionController;

    // Getter
    public List<FIZZTopic> getTopics() {
        // Returns the live copy-on-write list itself, so callers iterating it see a snapshot of
        // its contents.
        return mTopics;
    }

    public HashMap<String, FIZZStickerImpl> getStickersHash() {
        return mStickers;
    }

    public FIZZHttpSessionService getHttpSessionController() {
        return mHttpSessionController;
    }

    //region Initialization
    public static FIZZTopicsManager create(int fizzId) {

        // Use create rather than the public constructor: init builds every map and list, and
        // without it the other methods meet null fields.
        FIZZTopicsManager mgrInstance = new FIZZTopicsManager(fizzId);
        mgrInstance.init();
        return mgrInstance;
    }

    public FIZZTopicsManager(int internalFizzId) {
        super(internalFizzId);
    }

    @Override
    protected void init() {
        super.init();

        mTopics = new CopyOnWriteArrayList<>();
        mTopicsHash = new HashMap<>();

        mStickers = new HashMap<>();
        mStickerPacks = new HashMap<>();

        mPendingTopicsList = new CopyOnWriteArrayList<>();
        mActiveTopicsHash = new HashMap<>();

        mHttpSessionController = FIZZHttpSessionService.create(mInternalFizzId);
    }
    //endregion

    // Reference to hold ack from client
    private FIZZAck mFetchTopicsAck;
    /**************************************************/
    //region Fetch Topic Items
    /**************************************************/
    public void fetchTopics(FIZZAck ack) {
        FIZZLog.a("TOPIC START : " + System.currentTimeMillis());
        // Only one fetch ack is held, so a second fetchTopics before completion replaces the
        // first, which then gets no result.
        mFetchTopicsAck = ack;

        // Stored topics are loaded synchronously before the server fetch is sent, so
        // processFetchedTopics can compare the server list with a filled cache.
        loadTopics();
        getFizzManager().getSocketManager().fetchTopics();
    }

    private void loadTopics() {

        try {

            JSONArray topicsDicts = getFizzManager().getDBManager().getAllTopics();

            for (int i = 0; i < topicsDicts.length(); ++i) {

                JSONObject topicDict = topicsDicts.getJSONObject(i);
                FIZZTopic topic = FIZZTopic.create(topicDict, mInternalFizzId);

                // Only UserTopic and StickerPack topics get items loaded; topics of other types
                // are kept with no items.
                switch (topic.getType()) {

                    case UserTopic:
                        JSONArray userTopicItemsDicts = getFizzManager().getDBManager().getUserTopicItems(topic.getTopicId());
                        for (int k = 0; k < userTopicItemsDicts.length(); ++k) {
                            JSONObject userTopicItemDict = userTopicItemsDicts.getJSONObject(k);
                            FIZZTopicItemImpl userTopicItem = FIZZTopicItemImpl.create(userTopicItemDict, topic.getTopicId(), mInternalFizzId);
                            topic.addItem(userTopicItem);
                        }
                        break;

                    case StickerPack:

                        JSONArray stickerPacks = getFizzManager().getDBManager().getStickerPackItems(topic.getTopicId());
                        for (int k = 0; k < stickerPacks.length(); ++k) {

                            JSONObject stickerPackItemDict = stickerPacks.getJSONObject(k);
                            FIZZStickerPackItemImpl stickerPackItem = FIZZStickerPackItemImpl.create(stickerPackItemDict, topic.getTopicId(), mInternalFizzId);

                            topic.addItem(stickerPackItem);
                            // Each stored sticker pack item is also registered in the sticker pack
                            // and sticker indexes.
                            onStickerPackAvailable(stickerPackItem);
                        }
                        break;

                    default:
                        break;
                }

                // Add the topic if not already present
                FIZZTopic existingTopic = mTopicsHash.get(topic.getTopicId());
                // A topic id already cached is skipped, so a repeat fetchTopics adds no duplicates
                // and the newly built topic object is discarded.
                if (existingTopic == null) {

                    mTopics.add(topic);
                    mTopicsHash.put(topic.getTopicId(), topic);
                }
            }

        } catch (Exception ex) {

            // An exception stops the loop: topics added so far stay, the rest are not loaded, and
            // fetchTopics still sends the server request.
            FIZZLog.e(ex);
        }
    }

    public void parseFetchTopicsResponse(JSONObject jsonObject, IFIZZError error) {

        try {

            // A missing body with no error from the caller is treated as a parsing error.
            if (error == null && jsonObject == null) {
                error = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }

            if (error == null) {
                // Validity is checked only when no error came in, so the first error found is the
                // one reported.
                error = FIZZUtil.isValidResponse(mClassName, jsonObject, mInternalFizzId);
            }

            if (error == null) {

                // Topics
                JSONArray topicsDictsList = FIZZUtil.parseKey(mClassName, jsonObject, "topics", JSONArray.class);

                List<FIZZTopic> topics = new CopyOnWriteArrayList<>();

                // Parse topics received from wire protocol
                for (int i = 0; i < topicsDictsList.length(); ++i) {

                    JSONObject topicDict = topicsDictsList.getJSONObject(i);

                    FIZZTopic topic = FIZZTopic.create(topicDict, mInternalFizzId);
                    topics.add(topic);
                }

                // The server list counts as complete: any cached topic not in it is removed, so an
                // empty list clears every topic.
                processFetchedTopics(topics);
            }

        } catch (Exception e) {

            FIZZLog.e(e);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        // If error send failure callback
        if (error != null) {
            // Errors go out through the connected event, not the fetch ack, so mFetchTopicsAck
            // stays set after a failed parse.
            getFizzManager().sendFizzConnectedEvent(error);
        }
    }

    private void processFetchedTopics(List<FIZZTopic> topicsList) {

        List<FIZZTopic> removalTopics = new CopyOnWriteArrayList<>();
        // Matching is by topic id alone, comparing each cached topic against every fetched one.
        for (FIZZTopic cachedTopic : mTopics) {

            boolean found = false;
            for (FIZZTopic topic : topicsList) {

                if (topic.getTopicId().equals(cachedTopic.getTopicId())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                removalTopics.add(cachedTopic);
            }
        }

        // Handling removal
        removeTopics(removalTopics);

        // Handling addition and updation - mPendingTopicsList list is formed here
        List<FIZZTopic> topicsToUpdateList = new CopyOnWriteArrayList<>();
        List<FIZZTopic> topicsToAddList = new CopyOnWriteArrayList<>();

        FIZZTopic cachedTopic;
        // A fetched topic with an unknown id is queued as new. A known id is queued only when its
        // info URL differs, and then the cached object, not the fetched one, is queued.
        for (FIZZTopic afterSyncFizzTopic : topicsList) {

            cachedTopic = mTopicsHash.get(afterSyncFizzTopic.getTopicId());
            if (cachedTopic == null) {

                // Add list
                topicsToAddList.add(afterSyncFizzTopic);

            } else {

                // Update list
                // Check if details are changed
                if (!cachedTopic.getInfoUrl().equals(afterSyncFizzTopic.getInfoUrl())) {
                    // The new URL is written into the cached topic first, so the detail controller
                    // works on the object that mTopics already holds.
                    cachedTopic.setInfoUrl(afterSyncFizzTopic.getInfoUrl());
                    topicsToUpdateList.add(cachedTopic);
                }
            }
        }

        // Add lists
        mPendingTopicsList.addAll(topicsToAddList);

        // Update list which includes required updated topics to be processed again
        mPendingTopicsList.addAll(topicsToUpdateList);

        // Process mPendingTopicsList list - for Topic Add/Update
        processPendingTopics();
    }

    /**
     * Handle removal of topics
     * @param topicsToRemove - removal topics list
     */
    private void removeTopics(List<FIZZTopic> topicsToRemove) {
        // Each removed topic leaves memory and the database with its items: user topic items, or
        // sticker pack items and stickers, plus their entries in the sticker indexes.
        for (FIZZTopic topic : topicsToRemove) {

            removeTopic(topic);
            getFizzManager().getDBManager().deleteTopic(topic);

            switch (topic.getType()) {

                case UserTopic:
                    getFizzManager().getDBManager().deleteAllUserTopicItems(topic.getTopicId());
                    break;

                case StickerPack:
                    getFizzManager().getDBManager().deleteAllStickerPacksItems(topic.getTopicId());
                    getFizzManager().getDBManager().deleteAllStickers(topic.getTopicId());
                    for (IFIZZItem item : topic.getItems()) {

                        // Items of a StickerPack topic must be FIZZStickerPackItemImpl for this
                        // cast to pass.
                        FIZZStickerPackItemImpl stickerPackItem = (FIZZStickerPackItemImpl)item;
                        onStickerPackUnAvailable(stickerPackItem);
                    }
                    break;
            }
        }
    }

    /**
     * Process the next batch of pending topics, or send the completion callback when none remain
     */
    private void processPendingTopics() {

        try {

            // Fetch/update/delete items only if currently item count is 0
            // or else queued ones for processing later
            if (mActiveTopicsHash.size() > 0) {
                // A batch is still running, and its onProcessComplete calls back in here, so
                // returning now only delays the queued topics.
                return;
            }

            List<FIZZTopic> requests = new ArrayList<>();

            // Example: with three queued topics and a batch size of 1, one is taken and processed,
            // and the other two wait for the next call.
            while (mPendingTopicsList.size() > 0) {

                FIZZTopic pendingRequest = mPendingTopicsList.remove(0);
                requests.add(pendingRequest);
                if (requests.size() == getBatchSize()) {
                    break;
                }
            }

            if (requests.size() > 0) {
                processRequests(requests);
            } else {

                FIZZLog.a("TOPIC END : " + System.currentTimeMillis());
                // An empty queue means every queued topic is done, so the fetch ack gets a null
                // error; this is reached at once when the fetch had nothing to add or update.
                sendCompletionCallback(null); // Send ack to end user
            }

        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    private void processRequests(List<FIZZTopic> topics) {

        for (FIZZTopic topic : topics) {

            FIZZTopicDetailController detailController = FIZZTopicDetailController.create(topic, this, mInternalFizzId);
            // The controller is stored before process runs, so a completion that arrives during
            // process still finds it and removes it.
            mActiveTopicsHash.put(topic, detailController);
            detailController.process();
        }
    }

    @Override
    public void onProcessComplete(FIZZTopic topic, IFIZZError error) {

        try {
            // Removing the controller empties the active map so the next batch can start, after
            // an error too, so a later fetch is not held back by it.
            mActiveTopicsHash.remove(topic);
            if (error == null) {

                // On success, a topic already cached is updated in the database, and a new one is
                // added to memory and saved.
                if (mTopicsHash.containsKey(topic.getTopicId())) {

                    getFizzManager().getDBManager().updateTopic(topic);
                } else {

                    addTopic(topic);
                    getFizzManager().getDBManager().saveTopic(topic);
                }

                // The next batch starts only after a success; after an error the remaining topics
                // stay queued until processPendingTopics runs again.
                processPendingTopics();
            } else {
                // Send callback with error associated
                sendCompletionCallback(error);
            }

        } catch (Exception ex) {

            FIZZLog.e(ex);
        }
    }

    private void addTopic(FIZZTopic topic) {

        FIZZTopic existingTopic = mTopicsHash.get(topic.getTopicId());
        // For a cached id, the existing object takes the new data, so the instance in mTopics
        // keeps its identity.
        if (existingTopic != null) {

            existingTopic.updateWithModel(topic);
        } else {

            mTopics.add(topic);
            mTopicsHash.put(topic.getTopicId(), topic);
        }
    }

    private void removeTopic(FIZZTopic topic) {

        try {

            // The topic leaves both the list and the id index so the two stay in step.
            mTopics.remove(topic);
            mTopicsHash.remove(topic.getTopicId());
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    public void shutdown() {

    }

    public void invalidate() {

    }

    public void reset() {

    }
    //endregion

    /**************************************************/
    //region Sticker pack availability
    /**************************************************/
    public void onStickerPackUnAvailable(FIZZStickerPackItemImpl stickerPackItem) {

        try {
            // Remove sticker detail from hash
            mStickerPacks.remove(stickerPackItem.getItemId());
            // The pack and each of its stickers leave the id indexes; the database is not changed
            // here.
            for (IFIZZSticker sticker : stickerPackItem.getStickers()) {

                mStickers.remove(sticker.getStickerId());
            }

        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    @Override
    public void onStickerPackAvailable(FIZZStickerPackItemImpl stickerPackItem) {

        FIZZStickerPackItemImpl existingStickerPackItem = mStickerPacks.get(stickerPackItem.getItemId());
        // An indexed pack is updated in place, but the incoming item's stickers are still indexed,
        // replacing entries with the same sticker id.
        if (existingStickerPackItem != null) {

            existingStickerPackItem.updateWithModel(stickerPackItem);
        } else {

            mStickerPacks.put(stickerPackItem.getItemId(), stickerPackItem);
        }

        for (IFIZZSticker sticker : stickerPackItem.getStickers()) {

            // Stickers of a pack must be FIZZStickerImpl for this cast.
            mStickers.put(sticker.getStickerId(), (FIZZStickerImpl)sticker);
        }
    }
    //endregion

    /**************************************************/
    //region Getters, helpers and others
    /**************************************************/
    /**
     * Returns the sticker pack items that are active at the current server time.
     * @return - list of sticker pack items
     */
    public List<IFIZZStickerPackItem> getStickerPacks() {

        List<IFIZZStickerPackItem> items = new CopyOnWriteArrayList<>();

        // Filter only sticker packs and then validation for their period
        for (FIZZTopic topic : mTopics) {

            if (topic.getType() == FIZZServerDefines.FIZZTopicType.StickerPack) {

                for (IFIZZItem item : topic.getItems()) {

                    long serverTimestamp = getFizzManager().getServerTimestamp();
                    FIZZItemImpl itemImpl = (FIZZItemImpl)item;
                    // Both bounds are inclusive: an item with start 100 and end 200 is returned at
                    // server times 100 through 200 but not at 201.
                    if (itemImpl.getStartTime() <= serverTimestamp && itemImpl.getEndTime() >= serverTimestamp) {

                        items.add((IFIZZStickerPackItem)item);
                    }
                }
            }
        }

        return items;
    }

    public IFIZZSticker getSticker(String stickerId) {

        FIZZStickerImpl sticker = null;

        try {

            // Step 1:
            // Check in the hash map, if sticker has been fetched already and present in memory
            sticker = mStickers.get(stickerId);

            // Get server time to check for sticker/sticker pack period
            long serverTimestamp = getFizzManager().getServerTimestamp();

            // A miss in memory falls back to the database. The stored sticker names its pack, and
            // if that pack is indexed its stickers are loaded, which indexes this sticker as well.
            if (sticker == null) {

                // Step 2:
                // No sticker fetched into memory, check in db and load it into memory and retrieve it
                JSONObject jsonObject = getFizzManager().getDBManager().getSticker(stickerId);

                FIZZStickerImpl stickerImpl = FIZZStickerImpl.create(jsonObject, null, null, mInternalFizzId);
                // When create returns null, the lookup ends with no sticker.
                if (stickerImpl != null) {

                    FIZZStickerPackItemImpl stickerPackImpl = mStickerPacks.get(stickerImpl.getTopicItemId());
                    // A sticker whose pack is not indexed stays unresolved even when it is stored
                    // in the database.
                    if (stickerPackImpl != null) {

                        loadStickerPackDetails(stickerPackImpl);
                        sticker = mStickers.get(stickerId);
                    }
                }
            }

            // Local period validation for sticker pack and sticker - as it can get expired meanwhile
            // Validate sticker pack for its period and then validate sticker period
            if (sticker != null) {

                FIZZStickerPackItemImpl stickerPack = mStickerPacks.get(sticker.getTopicItemId());
                // A sticker with no indexed pack skips this check and is judged only by its own
                // window.
                if (stickerPack != null && (stickerPack.getStartTime() > serverTimestamp || stickerPack.getEndTime() < serverTimestamp)) {
                    sticker = null;
                }
            }

            if (sticker != null) {

                // Example: at server time 500, a sticker with a window of 100 to 400 yields null,
                // as does one whose pack window ended at 450.
                if (sticker.getStartTime() > serverTimestamp || sticker.getEndTime() < serverTimestamp) {
                    sticker = null;
                }
            }

        } catch (Exception ex) {
            // On an exception the method returns whatever sticker had been resolved so far,
            // possibly null.
            FIZZLog.e(ex);
        }

        return sticker;
    }


    public void fetchStickers(String stickerPackId, FIZZAck<List<IFIZZSticker>> ack) {

        try {

            List<IFIZZSticker> stickersList = new CopyOnWriteArrayList<>();

            // Validate for sticker pack's period and then for stickers's period
            FIZZStickerPackItemImpl stickerPack = mStickerPacks.get(stickerPackId);
            long serverTimestamp = getFizzManager().getServerTimestamp();

            // Validate sticker pack period and load sticker pack into memory from db if not already present
            if (stickerPack != null && stickerPack.getStartTime() <= serverTimestamp && stickerPack.getEndTime() >= serverTimestamp) {

                loadStickerPackDetails(stickerPack);
                for (IFIZZSticker sticker : stickerPack.getStickers()) {

                    FIZZStickerImpl stickerImpl = (FIZZStickerImpl)sticker;
                    if (stickerImpl.getStartTime() <= serverTimestamp && stickerImpl.getEndTime() >= serverTimestamp) {

                        stickersList.add(sticker);
                    }
                }
            }

            // The ack is reached only when nothing above throws; after an exception it is never
            // called.
            FIZZClientEventsManager.sendFetchStickersAck(ack, stickersList, null);

        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Load sticker pack items details - mainly stickers into memory
     */
    private void loadStickerPackDetails(FIZZStickerPackItemImpl stickerPackItem) {

        try {

            // The database is read only when the pack holds no stickers in memory, so a pack with
            // none stored is queried again on every call.
            if (stickerPackItem.getStickers().size() == 0) {

                // Local retrieval from db
                JSONArray stickersList = getFizzManager().getDBManager().getStickers(stickerPackItem.getTopicId(), stickerPackItem.getItemId());

                stickerPackItem.addStickers(stickersList);
                // Registering the pack again indexes the stickers just added to it.
                onStickerPackAvailable(stickerPackItem);
            }

        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
    //endregion

    /**************************************************/
    //region Completion callback
    /**************************************************/
    private void sendCompletionCallback(IFIZZError error) {
        if (mFetchTopicsAck != null) {
            mFetchTopicsAck.onResult(null, error);
            // The ack is cleared after use so each fetch reports once; later completions find it
            // null and do nothing.
            mFetchTopicsAck = null;
        }
    }
    //endregion

    /**************************************************/
    //region Event handlers
    /**************************************************/
    public void addStickerInHash(FIZZStickerImpl sticker) {
        // Adds or replaces the entry by sticker id without touching the pack index.
        mStickers.put(sticker.getStickerId(), sticker);
    }

    public void removeStickerFromHash(IFIZZSticker sticker) {
        mStickers.remove(sticker.getStickerId());
    }
    //endregion

}
