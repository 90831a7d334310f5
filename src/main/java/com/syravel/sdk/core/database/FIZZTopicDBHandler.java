/*
 * Stores topics, the user topic items and sticker pack items under them, and the stickers inside
 * those items, in four local tables: FIZZTopics, FIZZUserTopicItem, FIZZStickerPackItem and
 * FIZZSticker. All access goes through the DB helper reached from the FIZZ manager. Each save
 * builds a content-value set from a model object and inserts it, and each update writes those
 * columns to the row found by its identifying keys. Maps and lists are written as JSON text and
 * parsed back with JSONTokener on read. Read methods return raw rows as JSON with values copied
 * under the model classes' keys, and they log and swallow conversion failures.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.models.topic.FIZZStickerImpl;
import com.syravel.sdk.core.models.topic.FIZZStickerPackItemImpl;
import com.syravel.sdk.core.models.topic.FIZZTopic;
import com.syravel.sdk.core.models.topic.FIZZTopicItemImpl;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no instance fields, so every call goes straight to the DB helper, which it reaches through
 * the inherited getFizzManager(); the constructor is protected, so instances come from create().
 */
public class FIZZTopicDBHandler extends FIZZObject {

    /**
     * Column names for FIZZTopics; topicId also serves as the first key column of the item and
     * sticker tables, and the same constants build insert values, where clauses and the lookups in
     * the getters, so changing one changes every side at once.
     */
    public static String FIZZ_DB_TOPIC_ID_KEY = "topicId";
    public static String FIZZ_DB_TOPIC_TYPE_KEY = "topicType";
    public static String FIZZ_DB_TOPIC_INFO_URL_KEY = "topicInfoUrl";

    /**
     * Item columns shared by FIZZUserTopicItem and FIZZStickerPackItem; sort order, start, end and
     * description appear in both tables, while name, images, zip URLs and sticker fields belong to
     * sticker packs and the version, custom data and enabled-on fields to user topic items.
     */
    public static String FIZZ_DB_TOPIC_ITEM_ID_KEY = "topicItemId";
    public static String FIZZ_DB_ITEM_SORT_ORDER_KEY = "itemSortOrder";
    public static String FIZZ_DB_ITEM_START_TIME_KEY = "itemStartTime";
    public static String FIZZ_DB_ITEM_END_TIME_KEY = "itemEndTime";
    public static String FIZZ_DB_ITEM_TITLE_KEY = "itemTitle";
    public static String FIZZ_DB_ITEM_DESCRIPTION_KEY = "itemDescription";
    public static String FIZZ_DB_ITEM_MIN_CLIENT_VERSION_KEY = "itemMinClientVersion";
    public static String FIZZ_DB_ITEM_MAX_CLIENT_VERSION_KEY = "itemMaxClientVersion";
    public static String FIZZ_DB_ITEM_ENABLED_ON_KEY = "itemEnabledOn";
    public static String FIZZ_DB_ITEM_CUSTOM_DATA_KEY = "itemCustomData";
    public static String FIZZ_DB_ITEM_NAME_KEY = "itemName";
    public static String FIZZ_DB_ITEM_HD_TITLE_IMAGES_KEY = "itemHDTitleImages";
    public static String FIZZ_DB_ITEM_SD_TITLE_IMAGES_KEY = "itemSDTitleImages";
    public static String FIZZ_DB_ITEM_HD_ZIP_URL_KEY = "itemHDZipUrl";
    public static String FIZZ_DB_ITEM_SD_ZIP_URL_KEY = "itemSDZipUrl";
    public static String FIZZ_DB_ITEM_STICKER_COUNT_KEY = "itemStickerCount";
    public static String FIZZ_DB_ITEM_STICKER_URL_KEY = "itemStickersUrl";

    /**
     * Columns of FIZZSticker, whose rows also carry topicId and topicItemId so a sticker is found
     * by all three ids together.
     */
    public static String FIZZ_DB_STICKER_ID_KEY = "stickerId";
    public static String FIZZ_DB_STICKER_NAME_KEY = "stickerName";
    public static String FIZZ_DB_STICKER_POSITION_KEY = "stickerPosition";
    public static String FIZZ_DB_STICKER_TAGS_KEY = "stickerTags";
    public static String FIZZ_DB_STICKER_HD_IMAGES_KEY = "stickerHDImages";
    public static String FIZZ_DB_STICKER_SD_IMAGES_KEY = "stickerSDImages";
    public static String FIZZ_DB_STICKER_START_TIME_KEY = "stickerStartTime";
    public static String FIZZ_DB_STICKER_END_TIME_KEY = "stickerEndTime";


    /**
     * Constructor
     * @param internalFizzId    The internal FIZZ Id
     */
    protected FIZZTopicDBHandler(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Create new instance
     *
     * @param internalFizzId    The internal FIZZ Id
     * @return The instance
     */
    public static FIZZTopicDBHandler create(int internalFizzId) {
        // Construction and init() run in that order before the handler is returned; init() does
        // nothing for this class, so the handler is usable as soon as it exists.
        FIZZTopicDBHandler handler = new FIZZTopicDBHandler(internalFizzId);
        handler.init();
        return handler;
    }

    /**
     * Left empty because the handler keeps no state to prepare; all data lives in the database
     * tables.
     */
    @Override
    protected void init() {}


    //region Topic
    /**
     * Save topic info to db
     * @param topicImpl    Topic Info object.
     */
    public void saveTopic(FIZZTopic topicImpl) {
        FIZZContentValuePlatform insertValues = new FIZZContentValuePlatform();
        insertValues.put(FIZZ_DB_TOPIC_ID_KEY, topicImpl.getTopicId());
        // The topic type is stored as its getValue() result, not as the type object, and getTopic
        // hands back that raw value; a null type throws here before anything is inserted.
        insertValues.put(FIZZ_DB_TOPIC_TYPE_KEY, topicImpl.getType().getValue());
        insertValues.put(FIZZ_DB_TOPIC_INFO_URL_KEY, topicImpl.getInfoUrl());

        // The row is later found by topicId alone, both by updateTopic and by deleteTopic.
        getFizzManager().getDBManager().getFIZZDBHelper().insert("FIZZTopics", insertValues, null);
    }

    /**
     * Update topic by unique key "topicId"
     * @param topicImpl   topicImpl object.
     */
    public void updateTopic(FIZZTopic topicImpl) {
        // Only type and info URL are rewritten; topicId is used as the filter, so an update can
        // never change a topic's id, and moving a topic to a new id takes a delete followed by a
        // save.
        FIZZContentValuePlatform forUpdateValues = new FIZZContentValuePlatform();
        forUpdateValues.put(FIZZ_DB_TOPIC_TYPE_KEY, topicImpl.getType().getValue());
        forUpdateValues.put(FIZZ_DB_TOPIC_INFO_URL_KEY, topicImpl.getInfoUrl());

        getFizzManager().getDBManager().getFIZZDBHelper().update("FIZZTopics", new String[]{FIZZ_DB_TOPIC_ID_KEY}, new String[]{topicImpl.getTopicId()}, forUpdateValues, null);
    }

    /**
     * Delete topic by topic Id
     * @param topicImpl topic object
     */
    public void deleteTopic(FIZZTopic topicImpl) {
        // Issues a single delete against FIZZTopics; rows in the item and sticker tables for this
        // topic are removed by their own delete methods, which also take the topicId.
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZTopics", FIZZ_DB_TOPIC_ID_KEY, topicImpl.getTopicId());
    }

    public void deleteAllTopics() {
        // Clears FIZZTopics as a whole; this call touches none of the item or sticker tables.
        getFizzManager().getDBManager().getFIZZDBHelper().deleteAll("FIZZTopics");
    }

    /**
     * Get topic info by topic id
     * @param topicId current Topic Id
     */
    public JSONArray getTopic(String topicId) {
        // Fetches every FIZZTopics row whose topicId equals the argument, each row as a JSON
        // object keyed by column name, which is why the loop below reads values by the column
        // constants.
        JSONArray topics = getFizzManager().getDBManager().getFIZZDBHelper().fetchAllRecords("FIZZTopics", FIZZ_DB_TOPIC_ID_KEY, new String[]{topicId});

        // Any failure here, such as an element that is not an object, stops the loop and is
        // logged, and the array is still returned with the rows converted so far.
        try {
            for (int i=0; i<topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                replaceDataWithUpdateKey(topic, FIZZ_DB_TOPIC_ID_KEY, "topicId");
                replaceDataWithUpdateKey(topic, FIZZ_DB_TOPIC_TYPE_KEY, "topicType");
                replaceDataWithUpdateKey(topic, FIZZ_DB_TOPIC_INFO_URL_KEY, "topicInfoUrl");
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return topics;
    }

    /**
     * get all topic set
     * @return all topics from db
     */
    public JSONArray getAllTopics() {
        // Same conversion as getTopic but over every row of the table, with no filter.
        JSONArray topics = getFizzManager().getDBManager().getFIZZDBHelper().fetchAllRecords("FIZZTopics");
        try {
            for (int i=0; i<topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                replaceDataWithUpdateKey(topic, FIZZ_DB_TOPIC_ID_KEY, "topicId");
                replaceDataWithUpdateKey(topic, FIZZ_DB_TOPIC_TYPE_KEY, "topicType");
                replaceDataWithUpdateKey(topic, FIZZ_DB_TOPIC_INFO_URL_KEY, "topicInfoUrl");
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
        return topics;
    }
    //endregion

    //region Topic Item
    /**
     * Save userTopic Item info to db
     * @param userTopicItemImpl    UserTopicItem object.
     */
    public void saveUserTopicItem(FIZZTopicItemImpl userTopicItemImpl) {
        FIZZContentValuePlatform insertValues = new FIZZContentValuePlatform();
        insertValues.put(FIZZ_DB_TOPIC_ID_KEY, userTopicItemImpl.getTopicId());
        insertValues.put(FIZZ_DB_TOPIC_ITEM_ID_KEY, userTopicItemImpl.getItemId());
        insertValues.put(FIZZ_DB_ITEM_SORT_ORDER_KEY, userTopicItemImpl.getSortOrder());
        insertValues.put(FIZZ_DB_ITEM_START_TIME_KEY, userTopicItemImpl.getStartTime());
        insertValues.put(FIZZ_DB_ITEM_END_TIME_KEY, userTopicItemImpl.getEndTime());
        insertValues.put(FIZZ_DB_ITEM_MIN_CLIENT_VERSION_KEY, userTopicItemImpl.getMinClientVersion());
        insertValues.put(FIZZ_DB_ITEM_MAX_CLIENT_VERSION_KEY, userTopicItemImpl.getMaxClientVersion());
        // Custom data is stored as given, with no JSON encoding, and comes back unchanged under
        // the custom data key inside the item info object.
        insertValues.put(FIZZ_DB_ITEM_CUSTOM_DATA_KEY, userTopicItemImpl.getCustomData());
        // Maps are flattened to JSON object text. For example, titles {"en":"Hi","fr":"Salut"}
        // become the text {"en":"Hi","fr":"Salut"}, with entry order not guaranteed, and a null
        // map is stored as {}.
        String title = hashMapStringToJsonObject(userTopicItemImpl.getTitles()).toString();
        String description = hashMapStringToJsonObject(userTopicItemImpl.getDescriptions()).toString();
        // Boolean map entries are kept as JSON booleans, so {"a": true} is stored as {"a":true}
        // and parsed back as a boolean on read.
        String enabledOn = hashMapBooleanToJsonObject(userTopicItemImpl.getEnabledOnVersion()).toString();

        insertValues.put(FIZZ_DB_ITEM_TITLE_KEY, title);
        insertValues.put(FIZZ_DB_ITEM_DESCRIPTION_KEY, description);
        insertValues.put(FIZZ_DB_ITEM_ENABLED_ON_KEY, enabledOn);

        // A user topic item row is identified by the pair topicId and topicItemId, which the
        // update and delete methods below use as their filter.
        getFizzManager().getDBManager().getFIZZDBHelper().insert("FIZZUserTopicItem", insertValues, null);
    }

    /**
     * Update usertopic item by unique key "topicId And topicItemId"
     * @param userTopicItemImpl   userTopicItem object.
     */
    public void updateUserTopicItem(FIZZTopicItemImpl userTopicItemImpl) {
        // The two key columns are left out because they form the filter; every other column is
        // rewritten in full, including the re-serialized maps, so a map with a removed entry
        // replaces the stored text entirely.
        FIZZContentValuePlatform forUpdateValues = new FIZZContentValuePlatform();
        forUpdateValues.put(FIZZ_DB_ITEM_SORT_ORDER_KEY, userTopicItemImpl.getSortOrder());
        forUpdateValues.put(FIZZ_DB_ITEM_START_TIME_KEY, userTopicItemImpl.getStartTime());
        forUpdateValues.put(FIZZ_DB_ITEM_END_TIME_KEY, userTopicItemImpl.getEndTime());
        forUpdateValues.put(FIZZ_DB_ITEM_MIN_CLIENT_VERSION_KEY, userTopicItemImpl.getMinClientVersion());
        forUpdateValues.put(FIZZ_DB_ITEM_MAX_CLIENT_VERSION_KEY, userTopicItemImpl.getMaxClientVersion());
        forUpdateValues.put(FIZZ_DB_ITEM_CUSTOM_DATA_KEY, userTopicItemImpl.getCustomData());
        String title = hashMapStringToJsonObject(userTopicItemImpl.getTitles()).toString();
        String description = hashMapStringToJsonObject(userTopicItemImpl.getDescriptions()).toString();
        String enabledOn = hashMapBooleanToJsonObject(userTopicItemImpl.getEnabledOnVersion()).toString();
        forUpdateValues.put(FIZZ_DB_ITEM_TITLE_KEY, title);
        forUpdateValues.put(FIZZ_DB_ITEM_DESCRIPTION_KEY, description);
        forUpdateValues.put(FIZZ_DB_ITEM_ENABLED_ON_KEY, enabledOn);

        // Filter names and filter values pair up by index, topicId first and topicItemId second,
        // so both arrays must keep the same order.
        getFizzManager().getDBManager().getFIZZDBHelper().update("FIZZUserTopicItem", new String[]{FIZZ_DB_TOPIC_ID_KEY, FIZZ_DB_TOPIC_ITEM_ID_KEY}, new String[]{userTopicItemImpl.getTopicId(), userTopicItemImpl.getItemId()}, forUpdateValues, null);
    }

    /**
     * Delete userTopic item by topicId and topicItemId
     * @param userTopicItemImpl topicItem object
     */
    public void deleteUserTopicItem(FIZZTopicItemImpl userTopicItemImpl) {
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZUserTopicItem", new String[]{FIZZ_DB_TOPIC_ID_KEY, FIZZ_DB_TOPIC_ITEM_ID_KEY}, new String[]{userTopicItemImpl.getTopicId(), userTopicItemImpl.getItemId()});
    }

    /**
     * delete all topic items by topic id
     * @param topicId Current Topic Id
     */
    public void deleteAllUserTopicItems(String topicId) {
        // Removes every user topic item of one topic; stickers stored under those items stay in
        // FIZZSticker until deleteAllStickers is called.
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZUserTopicItem", FIZZ_DB_TOPIC_ID_KEY, topicId);
    }
    /**
     * Get usertopic item info by topic id
     * @param topicId Current Topic Id
     */
    public JSONArray getUserTopicItems(String topicId) {
        JSONArray topicItems = getFizzManager().getDBManager().getFIZZDBHelper().fetchAllRecords("FIZZUserTopicItem", FIZZ_DB_TOPIC_ID_KEY, new String[]{topicId});

        try {
            for (int i=0; i<topicItems.length(); i++) {
                JSONObject topicItem = topicItems.getJSONObject(i);
                // Timing and ordering fields are copied to the model's top-level keys; the
                // original column keys stay on the row as well, since the copy does not remove
                // them.
                replaceDataWithUpdateKey(topicItem, FIZZ_DB_TOPIC_ITEM_ID_KEY, FIZZTopicItemImpl.ITEM_ID_KEY);
                replaceDataWithUpdateKey(topicItem, FIZZ_DB_ITEM_SORT_ORDER_KEY, FIZZTopicItemImpl.ITEM_SORT_ORDER_KEY);
                replaceDataWithUpdateKey(topicItem, FIZZ_DB_ITEM_START_TIME_KEY, FIZZTopicItemImpl.ITEM_START_AT_KEY);
                replaceDataWithUpdateKey(topicItem, FIZZ_DB_ITEM_END_TIME_KEY, FIZZTopicItemImpl.ITEM_END_AT_KEY);

                // The info object is attached to the row before it is filled; the row holds a
                // reference to it, so every later put into topicItemInfo shows up in the returned
                // row.
                JSONObject topicItemInfo = new JSONObject();
                topicItem.put(FIZZTopicItemImpl.ITEM_ITEM_INFO_KEY, topicItemInfo);
                // Version and custom data go into the nested info object rather than the top
                // level, matching the layout the item model reads.
                updateDataWithUpdateKey(topicItem, topicItemInfo, FIZZ_DB_ITEM_MIN_CLIENT_VERSION_KEY, FIZZTopicItemImpl.USER_TOPIC_ITEM_MIN_CLIENT_VERSION_KEY);
                updateDataWithUpdateKey(topicItem, topicItemInfo, FIZZ_DB_ITEM_MAX_CLIENT_VERSION_KEY, FIZZTopicItemImpl.USER_TOPIC_ITEM_MAX_CLIENT_VERSION_KEY);
                updateDataWithUpdateKey(topicItem, topicItemInfo, FIZZ_DB_ITEM_CUSTOM_DATA_KEY, FIZZTopicItemImpl.USER_TOPIC_ITEM_CUSTOM_DATA_KEY);

                // Each stored text is parsed back and cast to JSONObject. A missing column or text
                // that is not a JSON object throws, the outer catch ends the loop, and this and
                // every later row stay partly converted.
                String titles = topicItem.getString(FIZZ_DB_ITEM_TITLE_KEY);
                JSONObject topicItemTitles = (JSONObject) new JSONTokener(titles).nextValue();
                String descriptions = topicItem.getString(FIZZ_DB_ITEM_DESCRIPTION_KEY);
                JSONObject topicItemDescriptions = (JSONObject) new JSONTokener(descriptions).nextValue();
                String enabledOnVersion = topicItem.getString(FIZZ_DB_ITEM_ENABLED_ON_KEY);
                JSONObject topicItemEnabledOnVersion = (JSONObject) new JSONTokener(enabledOnVersion).nextValue();
                topicItemInfo.put(FIZZTopicItemImpl.USER_TOPIC_ITEM_TITLE_KEY, topicItemTitles);
                topicItemInfo.put(FIZZTopicItemImpl.USER_TOPIC_ITEM_DESCRIPTION_KEY, topicItemDescriptions);
                topicItemInfo.put(FIZZTopicItemImpl.USER_TOPIC_ITEM_ENABLED_ON_KEY, topicItemEnabledOnVersion);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return topicItems;
    }
    //endregion

    //region Sticker Pack Item
    /**
     * Write Sticker Pack Item Info
     */
    public void saveStickerPackItem(FIZZStickerPackItemImpl stickerPackItem) {
        // A sticker pack row uses the same topicId and topicItemId pair as a user topic item, but
        // in its own table, with a plain-string description and no maps.
        FIZZContentValuePlatform insertValues = new FIZZContentValuePlatform();
        insertValues.put(FIZZ_DB_TOPIC_ID_KEY, stickerPackItem.getTopicId());
        insertValues.put(FIZZ_DB_TOPIC_ITEM_ID_KEY, stickerPackItem.getItemId());
        insertValues.put(FIZZ_DB_ITEM_SORT_ORDER_KEY, stickerPackItem.getSortOrder());
        insertValues.put(FIZZ_DB_ITEM_START_TIME_KEY, stickerPackItem.getStartTime());
        insertValues.put(FIZZ_DB_ITEM_END_TIME_KEY, stickerPackItem.getEndTime());
        insertValues.put(FIZZ_DB_ITEM_NAME_KEY, stickerPackItem.getName());
        insertValues.put(FIZZ_DB_ITEM_DESCRIPTION_KEY, stickerPackItem.getDescription());
        // Image lists become JSON array text, so ["x1","x2"] is stored as that text; a null list
        // is stored as [] and comes back as an empty array.
        insertValues.put(FIZZ_DB_ITEM_HD_TITLE_IMAGES_KEY, stringArrayToJsonArray(stickerPackItem.getHDTitleImages()).toString());
        insertValues.put(FIZZ_DB_ITEM_SD_TITLE_IMAGES_KEY, stringArrayToJsonArray(stickerPackItem.getSDTitleImages()).toString());
        insertValues.put(FIZZ_DB_ITEM_HD_ZIP_URL_KEY, stickerPackItem.getHDZipUrl());
        insertValues.put(FIZZ_DB_ITEM_SD_ZIP_URL_KEY, stickerPackItem.getSDZipUrl());
        insertValues.put(FIZZ_DB_ITEM_STICKER_COUNT_KEY, stickerPackItem.getStickerCount());
        insertValues.put(FIZZ_DB_ITEM_STICKER_URL_KEY, stickerPackItem.getStickersUrl());

        // Rows are later matched by topicId and topicItemId together, in updateStickerPackItem and
        // deleteStickerPackItem.
        getFizzManager().getDBManager().getFIZZDBHelper().insert("FIZZStickerPackItem", insertValues, null);
    }

    /**
     * Update stickerpack item by unique key "topicId And topicItemId"
     * @param stickerPackItem stickerpackItem object
     */
    public void updateStickerPackItem(FIZZStickerPackItemImpl stickerPackItem) {
        FIZZContentValuePlatform forUpdateValues = new FIZZContentValuePlatform();
        // Unlike the other updates, the key columns are also written, but with the same values as
        // the filter below, so they keep their current contents.
        forUpdateValues.put(FIZZ_DB_TOPIC_ID_KEY, stickerPackItem.getTopicId());
        forUpdateValues.put(FIZZ_DB_TOPIC_ITEM_ID_KEY, stickerPackItem.getItemId());
        forUpdateValues.put(FIZZ_DB_ITEM_SORT_ORDER_KEY, stickerPackItem.getSortOrder());
        forUpdateValues.put(FIZZ_DB_ITEM_START_TIME_KEY, stickerPackItem.getStartTime());
        forUpdateValues.put(FIZZ_DB_ITEM_END_TIME_KEY, stickerPackItem.getEndTime());
        forUpdateValues.put(FIZZ_DB_ITEM_NAME_KEY, stickerPackItem.getName());
        forUpdateValues.put(FIZZ_DB_ITEM_DESCRIPTION_KEY, stickerPackItem.getDescription());
        forUpdateValues.put(FIZZ_DB_ITEM_HD_TITLE_IMAGES_KEY, stringArrayToJsonArray(stickerPackItem.getHDTitleImages()).toString());
        forUpdateValues.put(FIZZ_DB_ITEM_SD_TITLE_IMAGES_KEY, stringArrayToJsonArray(stickerPackItem.getSDTitleImages()).toString());
        forUpdateValues.put(FIZZ_DB_ITEM_HD_ZIP_URL_KEY, stickerPackItem.getHDZipUrl());
        forUpdateValues.put(FIZZ_DB_ITEM_SD_ZIP_URL_KEY, stickerPackItem.getSDZipUrl());
        forUpdateValues.put(FIZZ_DB_ITEM_STICKER_COUNT_KEY, stickerPackItem.getStickerCount());
        forUpdateValues.put(FIZZ_DB_ITEM_STICKER_URL_KEY, stickerPackItem.getStickersUrl());

        // Names and values pair up by index: topicId with the first value and topicItemId with the
        // second.
        getFizzManager().getDBManager().getFIZZDBHelper().update("FIZZStickerPackItem", new String[]{FIZZ_DB_TOPIC_ID_KEY, FIZZ_DB_TOPIC_ITEM_ID_KEY}, new String[]{stickerPackItem.getTopicId(), stickerPackItem.getItemId()}, forUpdateValues, null);
    }

    /**
     * Delete stickerPackItem by topicId and topicItemId
     * @param stickerPackItem stickerpackItem object
     */
    public void deleteStickerPackItem(FIZZStickerPackItemImpl stickerPackItem) {
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZStickerPackItem", new String[]{FIZZ_DB_TOPIC_ID_KEY, FIZZ_DB_TOPIC_ITEM_ID_KEY}, new String[]{stickerPackItem.getTopicId(), stickerPackItem.getItemId()});
    }

    /**
     * delete all stickers pack items by topic id
     * @param topicId Current Topic Id
     */
    public void deleteAllStickerPacksItems(String topicId) {
        // Removes the pack rows of one topic only; their stickers are removed separately through
        // deleteAllStickers(topicId).
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZStickerPackItem", FIZZ_DB_TOPIC_ID_KEY, topicId);
    }

    /**
     * Get sticker pack item info by topic id
     * @param topicId Current Sticker Pack topicId
     */
    public JSONArray getStickerPackItems(String topicId) {
        // Returns the raw rows for one topic, converted in place by the loop below, or the array
        // as it stood when a failure stopped the loop.
        JSONArray stickerPackItems = getFizzManager().getDBManager().getFIZZDBHelper().fetchAllRecords("FIZZStickerPackItem", FIZZ_DB_TOPIC_ID_KEY, new String[]{topicId});

        try {
            for (int i=0; i<stickerPackItems.length(); i++) {
                JSONObject stickerPackItem = stickerPackItems.getJSONObject(i);
                replaceDataWithUpdateKey(stickerPackItem, FIZZ_DB_TOPIC_ITEM_ID_KEY, FIZZStickerPackItemImpl.ITEM_ID_KEY);
                replaceDataWithUpdateKey(stickerPackItem, FIZZ_DB_ITEM_SORT_ORDER_KEY, FIZZStickerPackItemImpl.ITEM_SORT_ORDER_KEY);
                replaceDataWithUpdateKey(stickerPackItem, FIZZ_DB_ITEM_START_TIME_KEY, FIZZStickerPackItemImpl.ITEM_START_AT_KEY);
                replaceDataWithUpdateKey(stickerPackItem, FIZZ_DB_ITEM_END_TIME_KEY, FIZZStickerPackItemImpl.ITEM_END_AT_KEY);

                JSONObject topicItemInfo = new JSONObject();
                // Uses the info key from the user topic item model, so both item kinds nest their
                // details under the same key name.
                stickerPackItem.put(FIZZTopicItemImpl.ITEM_ITEM_INFO_KEY, topicItemInfo);
                // Name, description, zip URLs, sticker count and stickers URL are copied into the
                // info object; the column keys also remain on the row.
                updateDataWithUpdateKey(stickerPackItem, topicItemInfo, FIZZ_DB_ITEM_NAME_KEY, FIZZStickerPackItemImpl.STICKER_PACK_NAME_KEY);
                updateDataWithUpdateKey(stickerPackItem, topicItemInfo, FIZZ_DB_ITEM_DESCRIPTION_KEY, FIZZStickerPackItemImpl.STICKER_PACK_DESCRIPTION_KEY);
                updateDataWithUpdateKey(stickerPackItem, topicItemInfo, FIZZ_DB_ITEM_HD_ZIP_URL_KEY, FIZZStickerPackItemImpl.STICKER_PACK_HD_ZIP_KEY);
                updateDataWithUpdateKey(stickerPackItem, topicItemInfo, FIZZ_DB_ITEM_SD_ZIP_URL_KEY, FIZZStickerPackItemImpl.STICKER_PACK_SD_ZIP_KEY);
                updateDataWithUpdateKey(stickerPackItem, topicItemInfo, FIZZ_DB_ITEM_STICKER_COUNT_KEY, FIZZStickerPackItemImpl.STICKER_PACK_STICKER_COUNT_KEY);
                updateDataWithUpdateKey(stickerPackItem, topicItemInfo, FIZZ_DB_ITEM_STICKER_URL_KEY, FIZZStickerPackItemImpl.STICKER_PACK_STICKER_URL_KEY);

                // Title image texts written by stringArrayToJsonArray are parsed back into arrays;
                // text that is not a JSON array throws a cast error, which ends the loop through
                // the outer catch.
                String pkHDMugShot = stickerPackItem.getString(FIZZ_DB_ITEM_HD_TITLE_IMAGES_KEY);
                JSONArray arrayPkHDMugShot = (JSONArray) new JSONTokener(pkHDMugShot).nextValue();
                topicItemInfo.put(FIZZStickerPackItemImpl.STICKER_PACK_HD_MUGSHOT_KEY, arrayPkHDMugShot);

                String pkSDMugShot = stickerPackItem.getString(FIZZ_DB_ITEM_SD_TITLE_IMAGES_KEY);
                JSONArray arrayPkSDMugShot = (JSONArray) new JSONTokener(pkSDMugShot).nextValue();
                topicItemInfo.put(FIZZStickerPackItemImpl.STICKER_PACK_SD_MUGSHOT_KEY, arrayPkSDMugShot);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return stickerPackItems;
    }
    //endregion

    //region Sticker Items
    /**
     * Write sticker Info
     * @param sticker Sticker Object
     */
    public void saveSticker(FIZZStickerImpl sticker) {
        // A sticker row carries its topicId and topicItemId beside its stickerId, tying it to one
        // item of one topic.
        FIZZContentValuePlatform insertValues = new FIZZContentValuePlatform();
        insertValues.put(FIZZ_DB_TOPIC_ID_KEY, sticker.getTopicId());
        insertValues.put(FIZZ_DB_TOPIC_ITEM_ID_KEY, sticker.getTopicItemId());
        insertValues.put(FIZZ_DB_STICKER_ID_KEY, sticker.getStickerId());
        insertValues.put(FIZZ_DB_STICKER_NAME_KEY, sticker.getName());
        insertValues.put(FIZZ_DB_STICKER_POSITION_KEY, sticker.getPosition());
        // Tags and both image lists are stored as JSON array text, so tags ["a","b"] become the
        // text ["a","b"], and getStickers turns them back into arrays.
        insertValues.put(FIZZ_DB_STICKER_TAGS_KEY, stringArrayToJsonArray(sticker.getTags()).toString());
        insertValues.put(FIZZ_DB_STICKER_HD_IMAGES_KEY, stringArrayToJsonArray(sticker.getHDImages()).toString());
        insertValues.put(FIZZ_DB_STICKER_SD_IMAGES_KEY, stringArrayToJsonArray(sticker.getSDImages()).toString());
        insertValues.put(FIZZ_DB_STICKER_START_TIME_KEY, sticker.getStartTime());
        insertValues.put(FIZZ_DB_STICKER_END_TIME_KEY, sticker.getEndTime());

        getFizzManager().getDBManager().getFIZZDBHelper().insert("FIZZSticker", insertValues, null);
    }

    /**
     * update sticker by topicId, topicItemId, StickerId
     * @param sticker sticker object.
     */
    public void updateSticker(FIZZStickerImpl sticker) {
        // The three id columns are not rewritten, since they are the filter; every other sticker
        // column is replaced.
        FIZZContentValuePlatform forUpdateValues = new FIZZContentValuePlatform();
        forUpdateValues.put(FIZZ_DB_STICKER_NAME_KEY, sticker.getName());
        forUpdateValues.put(FIZZ_DB_STICKER_POSITION_KEY, sticker.getPosition());
        forUpdateValues.put(FIZZ_DB_STICKER_TAGS_KEY, stringArrayToJsonArray(sticker.getTags()).toString());
        forUpdateValues.put(FIZZ_DB_STICKER_HD_IMAGES_KEY, stringArrayToJsonArray(sticker.getHDImages()).toString());
        forUpdateValues.put(FIZZ_DB_STICKER_SD_IMAGES_KEY, stringArrayToJsonArray(sticker.getSDImages()).toString());
        forUpdateValues.put(FIZZ_DB_STICKER_START_TIME_KEY, sticker.getStartTime());
        forUpdateValues.put(FIZZ_DB_STICKER_END_TIME_KEY, sticker.getEndTime());

        // Names and values pair up by index: topicId, topicItemId, then stickerId.
        getFizzManager().getDBManager().getFIZZDBHelper().update("FIZZSticker", new String[]{FIZZ_DB_TOPIC_ID_KEY, FIZZ_DB_TOPIC_ITEM_ID_KEY, FIZZ_DB_STICKER_ID_KEY}, new String[]{sticker.getTopicId(), sticker.getTopicItemId(), sticker.getStickerId()}, forUpdateValues, null);
    }

    /**
     * Delete sticker by topicId and topicItemId and stickerId
     * @param sticker Sticker object
     */
    public void deleteSticker(FIZZStickerImpl sticker) {
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZSticker", new String[]{FIZZ_DB_TOPIC_ID_KEY, FIZZ_DB_TOPIC_ITEM_ID_KEY, FIZZ_DB_STICKER_ID_KEY}, new String[]{sticker.getTopicId(), sticker.getTopicItemId(), sticker.getStickerId()});
    }

    /**
     * delete all stickers by topic, topic item
     * @param topicId Current Topic Id
     * @param topicItemId Current Topic Item ID
     */
    public void deleteAllStickers(String topicId, String topicItemId) {
        // Removes the stickers of a single item; the one-argument overload below clears those of
        // every item in the topic.
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZSticker", new String[]{FIZZ_DB_TOPIC_ID_KEY, FIZZ_DB_TOPIC_ITEM_ID_KEY}, new String[]{topicId, topicItemId});
    }

    /**
     * Delete all Stickers by topicId
     * @param topicId Current Topic Id
     */
    public void deleteAllStickers(String topicId) {
        getFizzManager().getDBManager().getFIZZDBHelper().delete("FIZZSticker", FIZZ_DB_TOPIC_ID_KEY, topicId);
    }

    /**
     * Get all Stickers by topicId, topicItemId
     * @param topicId Current Topic Id
     * @param topicItemId Current Topic Item ID
     */
    public JSONArray getStickers(String topicId, String topicItemId) {
        // Starts as an empty array, so a failure before the query returns has the method return
        // [].
        JSONArray stickers = new JSONArray();
        try {
            ArrayList<String> whereValues = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            // The table name is quoted in the SQL text, while the ids are bound through ?
            // placeholders; values are added to whereValues in the same order as the placeholders,
            // topicId then topicItemId, and must stay so.
            query.append("SELECT * FROM '").append("FIZZSticker").append("'");
            query.append(" WHERE ").append(FIZZ_DB_TOPIC_ID_KEY).append(" = ? ");
            // String.valueOf turns a null id into the text "null", which is then matched literally
            // against the column.
            whereValues.add(String.valueOf(topicId));
            query.append(" AND ").append(FIZZ_DB_TOPIC_ITEM_ID_KEY).append(" = ? ");
            whereValues.add(String.valueOf(topicItemId));
            stickers = getFizzManager().getDBManager().getFIZZDBHelper().executeRawQuery(query.toString(), whereValues);

            for (int i=0; i<stickers.length(); i++) {
                JSONObject sticker = stickers.getJSONObject(i);
                // Id, name, position and times are copied to the model's keys; the column keys
                // remain on each row too.
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_ID_KEY, FIZZStickerImpl.STICKER_ID_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_NAME_KEY, FIZZStickerImpl.STICKER_NAME_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_POSITION_KEY, FIZZStickerImpl.STICKER_POSITION_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_START_TIME_KEY, FIZZStickerImpl.STICKER_START_TIME_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_END_TIME_KEY, FIZZStickerImpl.STICKER_END_TIME_KEY);

                // Tag, HD and SD image texts are parsed back to arrays. A missing column or
                // non-array text throws, and the outer catch stops conversion for the remaining
                // rows.
                String tags = sticker.getString(FIZZ_DB_STICKER_TAGS_KEY);
                JSONArray arrayTags = (JSONArray) new JSONTokener(tags).nextValue();
                sticker.put(FIZZStickerImpl.STICKER_TAGS_KEY, arrayTags);

                String hdImages = sticker.getString(FIZZ_DB_STICKER_HD_IMAGES_KEY);
                JSONArray arrayHDImages = (JSONArray) new JSONTokener(hdImages).nextValue();
                sticker.put(FIZZStickerImpl.STICKER_HD_MUGSHOT_KEY, arrayHDImages);

                String sdImages = sticker.getString(FIZZ_DB_STICKER_SD_IMAGES_KEY);
                JSONArray arraySDImages = (JSONArray) new JSONTokener(sdImages).nextValue();
                sticker.put(FIZZStickerImpl.STICKER_SD_MUGSHOT_KEY, arraySDImages);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return stickers;
    }

    /**
     * Get Sticker Object with Sticker Id
     * @param stickerId Current Sticker Id
     */
    public JSONObject getSticker(String stickerId) {
        // Stays null when no row matches or when any step below throws, so callers must handle
        // null.
        JSONObject retStickerObj = null;
        try {
            ArrayList<String> whereValues = new ArrayList<>();
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM '").append("FIZZSticker").append("'");
            // Filters by stickerId alone, not by topic or item, so a sticker id present in several
            // items matches several rows.
            query.append(" WHERE ").append(FIZZ_DB_STICKER_ID_KEY).append(" = ? ");
            whereValues.add(String.valueOf(stickerId));
            JSONArray stickers = getFizzManager().getDBManager().getFIZZDBHelper().executeRawQuery(query.toString(), whereValues);
            // Every matching row is converted, though only the first one the query returns is
            // handed back.
            for (int i=0; i<stickers.length(); i++) {
                JSONObject sticker = stickers.getJSONObject(i);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_ID_KEY, FIZZStickerImpl.STICKER_ID_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_NAME_KEY, FIZZStickerImpl.STICKER_NAME_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_POSITION_KEY, FIZZStickerImpl.STICKER_POSITION_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_START_TIME_KEY, FIZZStickerImpl.STICKER_START_TIME_KEY);
                replaceDataWithUpdateKey(sticker, FIZZ_DB_STICKER_END_TIME_KEY, FIZZStickerImpl.STICKER_END_TIME_KEY);

                String tags = sticker.getString(FIZZ_DB_STICKER_TAGS_KEY);
                JSONArray arrayTags = (JSONArray) new JSONTokener(tags).nextValue();
                sticker.put(FIZZStickerImpl.STICKER_TAGS_KEY, arrayTags);

                String hdImages = sticker.getString(FIZZ_DB_STICKER_HD_IMAGES_KEY);
                JSONArray arrayHDImages = (JSONArray) new JSONTokener(hdImages).nextValue();
                sticker.put(FIZZStickerImpl.STICKER_HD_MUGSHOT_KEY, arrayHDImages);

                String sdImages = sticker.getString(FIZZ_DB_STICKER_SD_IMAGES_KEY);
                JSONArray arraySDImages = (JSONArray) new JSONTokener(sdImages).nextValue();
                sticker.put(FIZZStickerImpl.STICKER_SD_MUGSHOT_KEY, arraySDImages);
            }

            // An empty result gives null rather than an empty object.
            if (stickers.length() > 0) {
                retStickerObj = stickers.getJSONObject(0);
            } else {
                retStickerObj = null;
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return retStickerObj;
    }
    //endregion

    //region Data Converting Utilities
    /**
     * Replace Data with Update key
     * @param data  target json data
     * @param current current key
     * @param update update key
     */
    private void replaceDataWithUpdateKey(JSONObject data, String current, String update) {
        // Copies the value under the new key without removing the old one, so rows end up with
        // both. A missing current key makes get throw, which is logged here, so the update key is
        // simply absent and the caller keeps going.
        try{
            data.put(update, data.get(current));
        } catch(Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Update data with Update key
     * @param data From Json Data
     * @param targetJson Target Json Data
     * @param current From Data current Key
     * @param update    Target Json update Key
     */
    private void updateDataWithUpdateKey(JSONObject data, JSONObject targetJson, String current, String update) {
        // Same copy as replaceDataWithUpdateKey but into another object; a missing source key
        // leaves the target without that key and does not stop the caller.
        try {
            targetJson.put(update, data.get(current));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Convert Hash Map <String, String> to JSON object
     * @param userTopicItemInfo From Topic / Sticker Pack Item
     * @return JSON object
     */
    private JSONObject hashMapStringToJsonObject (HashMap<String, String> userTopicItemInfo) {
        // A null map throws inside the try and yields an empty object. A null value is left out,
        // since JSONObject.put with null removes the key, and a failure partway keeps the entries
        // already added.
        JSONObject resultData = new JSONObject();
        try {
            for (Map.Entry<String, String> en : userTopicItemInfo.entrySet()) {
                resultData.put(en.getKey(), en.getValue());
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return resultData;
    }

    /**
     * Convert Hash Map <String, Boolean> to JSON object
     * @param userTopicItemInfo From Topic / Sticker Pack Item
     * @return JSON object
     */
    private JSONObject hashMapBooleanToJsonObject (HashMap<String, Boolean> userTopicItemInfo) {
        // Same rules as hashMapStringToJsonObject: a null map gives {}, and a null Boolean value
        // leaves that key out.
        JSONObject resultData = new JSONObject();
        try {
            for (Map.Entry<String, Boolean> en : userTopicItemInfo.entrySet()) {
                resultData.put(en.getKey(), en.getValue());
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return resultData;
    }

    /**
     * Convert String Array to Json Array
     * @param stringArr existing string set
     * @return Json Array object
     */
    private JSONArray stringArrayToJsonArray (List<String> stringArr) {
        // A null list throws inside the try, so the result is an empty array, which is written as
        // [] to the column.
        JSONArray jsonVal = new JSONArray();
        try {
            for (String str : stringArr) {
                jsonVal.put(str);
            }
        } catch(Exception ex) {
            FIZZLog.e(ex);
        }

        return jsonVal;
    }
    //endregion
}
