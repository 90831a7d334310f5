/*
 * Fetches one topic's items and, for sticker pack topics, every pack's sticker list, then swaps
 * them into the topic and the DB. The process method starts the info request with this object as
 * its delegate. onHTTPResult parses the items into mItems and queues the sticker packs in
 * mStickerPacks. fetchNextStickerPack then chains one request per pack, using
 * mNextStickerPackIndex as a cursor, until onDetailsLoaded writes everything out. Every path ends
 * in complete, and mItems and mStickerPacks are only ever appended to, never cleared.
 */
package com.syravel.sdk.core.controller;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.database.FIZZDBManager;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.topic.FIZZItemImpl;
import com.syravel.sdk.core.models.topic.FIZZStickerImpl;
import com.syravel.sdk.core.models.topic.FIZZStickerPackItemImpl;
import com.syravel.sdk.core.models.topic.FIZZTopic;
import com.syravel.sdk.core.models.topic.FIZZTopicItemImpl;
import com.syravel.sdk.core.models.topic.IFIZZItem;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.server.responses.FIZZHttpResponseDelegate;
import com.syravel.sdk.core.server.services.FIZZHTTPService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads one topic's details: the topic info JSON at the topic's info URL,
 * {"items": [{"id", "sort_order", "start_at", "end_at", "itemInfo": {...}}]}, and for a sticker
 * pack topic each pack's sticker list at its stickers URL,
 * {"stickers": [{"id", "name", "position", "tags", "HD", "SD", "start_at", "end_at"}]}.
 * When all of it has arrived, the topic's items are replaced and saved, and the delegate's
 * onProcessComplete is called exactly once; any failure ends in it too, with an error.
 */
public class FIZZTopicDetailController extends FIZZObject implements FIZZHttpResponseDelegate {

    /**
     * These are the array keys read from the two response bodies; a missing key ends the process
     * with a parsing error.
     */
    private static final String TOPIC_ITEMS_KEY = "items";
    private static final String STICKERS_KEY = "stickers";

    private FIZZTopic mTopic;
    private FIZZTopicDetailControllerDelegate mDelegate;

    /**
     * Every parsed item, in server order, is what onDetailsLoaded adds to the topic.
     */
    private List<FIZZItemImpl> mItems;
    /**
     * The same pack objects also appear in mItems, so stickers added to a pack here show up in the
     * item that is later saved.
     */
    private List<FIZZStickerPackItemImpl> mStickerPacks;
    /**
     * The pack whose sticker list is fetched next; the lists are fetched one after another.
     */
    private int mNextStickerPackIndex;

    /**
     * Private, so instances come from create, which sets the topic, delegate and lists before any
     * request can start.
     */
    private FIZZTopicDetailController(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZTopicDetailController create(FIZZTopic topic, FIZZTopicDetailControllerDelegate delegate, int internalFizzId) {
        FIZZTopicDetailController controller = new FIZZTopicDetailController(internalFizzId);
        controller.init(topic, delegate);
        return controller;
    }

    private void init(FIZZTopic topic, FIZZTopicDetailControllerDelegate delegate) {
        // FIZZObject.init is empty; the call keeps the init chain in place.
        super.init();
        mTopic = topic;
        mDelegate = delegate;
        mItems = new ArrayList<>();
        mStickerPacks = new ArrayList<>();
        mNextStickerPackIndex = 0;
    }

    public void process() {
        // Without a URL there is nothing to download; the HTTP helper would only log the failure
        // and never answer.
        if (mTopic.getInfoUrl() == null) {
            // A missing URL is reported with the same parsing error as a bad response.
            complete(FIZZErrorImpl.createParsingError(mInternalFizzId));
            return;
        }
        // The response comes back in onHTTPResult on this object.
        FIZZHTTPService.fetchTopicDetails(mTopic.getInfoUrl(), this);
    }

    @Override
    public void onHTTPResult(String response) {
        IFIZZError error = parseTopicDetails(response);
        if (error != null) {
            complete(error);
        } else {
            fetchNextStickerPack();
        }
    }

    private IFIZZError parseTopicDetails(String response) {
        try {
            JSONObject dict = FIZZUtil.convertStringToJsonObject(response);
            // If the key is missing or parseKey gives null, the loop below throws, and the catch
            // turns that into a parsing error.
            JSONArray itemDicts = FIZZUtil.parseKey(mClassName, dict, TOPIC_ITEMS_KEY, JSONArray.class, true);

            for (int i = 0; i < itemDicts.length(); ++i) {
                JSONObject itemDict = itemDicts.getJSONObject(i);
                // The switch runs on the topic's type, not on the item. An Unknown topic adds
                // nothing, so onDetailsLoaded later clears its old items and adds none.
                switch (mTopic.getType()) {
                    case UserTopic:
                        mItems.add(FIZZTopicItemImpl.create(itemDict, mTopic.getTopicId(), mInternalFizzId));
                        break;
                    case StickerPack:
                        FIZZStickerPackItemImpl stickerPackItem = FIZZStickerPackItemImpl.create(itemDict, mTopic.getTopicId(), mInternalFizzId);
                        mItems.add(stickerPackItem);
                        // A pack goes into both lists: mItems keeps the overall order, and
                        // mStickerPacks is the fetch queue.
                        mStickerPacks.add(stickerPackItem);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // One bad item fails the whole topic. Items parsed earlier stay in mItems, but
            // onDetailsLoaded never runs, so the topic is not touched.
            FIZZLog.e(ex);
            return FIZZErrorImpl.createParsingError(mInternalFizzId);
        }
        return null;
    }

    private void fetchNextStickerPack() {
        // Worked case: with two packs, the cursor fetches index 0, then index 1, then sees 2 >= 2
        // and finishes. With no packs, it finishes at once.
        if (mNextStickerPackIndex >= mStickerPacks.size()) {
            onDetailsLoaded();
            return;
        }

        final FIZZStickerPackItemImpl stickerPackItem = mStickerPacks.get(mNextStickerPackIndex);
        // The cursor moves before the request goes out, so the callback's recursive call picks up
        // the next pack.
        mNextStickerPackIndex++;

        if (stickerPackItem.getStickersUrl() == null) {
            // A pack without a stickers URL ends the whole process; the remaining packs are
            // skipped, and the topic keeps its old items.
            complete(FIZZErrorImpl.createParsingError(mInternalFizzId));
            return;
        }

        // The anonymous delegate captures this pack, so each response is parsed into the pack it
        // was fetched for.
        FIZZHTTPService.fetchStickerPackDetails(stickerPackItem.getStickersUrl(), new FIZZHttpResponseDelegate() {
            @Override
            public void onHTTPResult(String response) {
                IFIZZError error = parseStickers(stickerPackItem, response);
                if (error != null) {
                    complete(error);
                } else {
                    fetchNextStickerPack();
                }
            }
        });
    }

    private IFIZZError parseStickers(FIZZStickerPackItemImpl stickerPackItem, String response) {
        try {
            JSONObject dict = FIZZUtil.convertStringToJsonObject(response);
            JSONArray stickerDicts = FIZZUtil.parseKey(mClassName, dict, STICKERS_KEY, JSONArray.class, true);
            stickerPackItem.addStickers(stickerDicts);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            return FIZZErrorImpl.createParsingError(mInternalFizzId);
        }
        return null;
    }

    /**
     * Replaces the topic's items, in memory and in the DB, with the downloaded ones.
     */
    private void onDetailsLoaded() {
        IFIZZError error = null;
        try {
            String topicId = mTopic.getTopicId();
            // getFizzManager returns null while the user's manager is not registered. The
            // resulting exception is caught below and reported as a parsing error.
            FIZZDBManager dbManager = getFizzManager().getDBManager();

            for (IFIZZItem oldItem : mTopic.getItems()) {
                if (oldItem instanceof FIZZStickerPackItemImpl) {
                    // The delegate hears about each old pack before it is removed from the topic.
                    mDelegate.onStickerPackUnAvailable((FIZZStickerPackItemImpl) oldItem);
                }
                mTopic.removeItem((FIZZItemImpl) oldItem);
            }
            // All three tables are cleared by topic id before the new rows are saved, so no old
            // rows are kept beside the new ones.
            dbManager.deleteAllUserTopicItems(topicId);
            dbManager.deleteAllStickerPacksItems(topicId);
            dbManager.deleteAllStickers(topicId);

            for (FIZZItemImpl item : mItems) {
                mTopic.addItem(item);
                if (item instanceof FIZZTopicItemImpl) {
                    dbManager.saveUserTopicItem((FIZZTopicItemImpl) item);
                } else if (item instanceof FIZZStickerPackItemImpl) {
                    FIZZStickerPackItemImpl stickerPackItem = (FIZZStickerPackItemImpl) item;
                    dbManager.saveStickerPackItem(stickerPackItem);
                    for (IFIZZSticker sticker : stickerPackItem.getStickers()) {
                        dbManager.saveSticker((FIZZStickerImpl) sticker);
                    }
                    // A pack is announced only after its row and all its stickers are saved.
                    mDelegate.onStickerPackAvailable(stickerPackItem);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            // A failure partway through leaves whatever was removed or added so far in place, and
            // only the error is reported.
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }
        // On success the error is null, which is how the delegate tells success from failure.
        complete(error);
    }

    private void complete(IFIZZError error) {
        try {
            // Exceptions thrown by the delegate are logged here so they do not escape into the
            // HTTP callback that called this method.
            mDelegate.onProcessComplete(mTopic, error);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
