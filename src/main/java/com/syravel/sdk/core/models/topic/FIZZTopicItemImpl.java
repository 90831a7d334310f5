/*
 * Parses a user topic item. The parent FIZZItemImpl.init reads the common item keys. This class
 * then reads the nested item info object for client version bounds, custom data, and three maps
 * built with FIZZUtil.convertJsonObjectToMap for titles, descriptions and enable flags. create
 * returns null for a null dict; otherwise all parsing happens once, in init, and the getters
 * expose the results directly.
 */
package com.syravel.sdk.core.models.topic;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Item of a user topic. Besides the common item keys, its dict holds the keys below in a nested
 * item info object.
 */
public class FIZZTopicItemImpl extends FIZZItemImpl {

    //
    // KEYS
    //
    public static String USER_TOPIC_ITEM_MIN_CLIENT_VERSION_KEY = "minClientVersion";
    /**
     * Key names inside the item info object, not in the top-level item dict.
     */
    public static String USER_TOPIC_ITEM_MAX_CLIENT_VERSION_KEY = "maxClientVersion";
    public static String USER_TOPIC_ITEM_CUSTOM_DATA_KEY = "customData";
    public static String USER_TOPIC_ITEM_TITLE_KEY = "title";
    public static String USER_TOPIC_ITEM_DESCRIPTION_KEY = "description";
    public static String USER_TOPIC_ITEM_ENABLED_ON_KEY = "enabledOn";

    //
    // VARIABLES
    //
    @SerializedName("minClientVersion")
    private String mMinClientVersion;

    /**
     * Like the minimum, kept as a raw string; nothing in this class compares it with a client
     * version.
     */
    @SerializedName("maxClientVersion")
    private String mMaxClientVersion;

    /**
     * Kept as the raw string; this class does not parse it further.
     */
    @SerializedName("customData")
    private String mCustomData;

    /**
     * Keyed by language code.
     */
    @SerializedName("titles")
    private HashMap<String, String> mTitles = new HashMap<>();

    /**
     * Keyed like mTitles; it starts empty, so a parse that throws before its line leaves an empty
     * map rather than null.
     */
    @SerializedName("descriptions")
    private HashMap<String, String> mDescriptions = new HashMap<>();

    /**
     * Keyed by client version.
     */
    @SerializedName("enabledOnVersion")
    private HashMap<String, Boolean> mEnabledOnVersion = new HashMap<>();

    /**********************************************************************************************
     * Functions
     *********************************************************************************************/

    //
    // Getters
    //
    public String getMinClientVersion() { return mMinClientVersion; }
    public String getMaxClientVersion() { return mMaxClientVersion; }
    public String getCustomData() { return mCustomData; }
    /**
     * These return the live maps, not copies, so changes made by a caller show up in this item.
     */
    public HashMap<String, String> getTitles() { return mTitles; }
    public HashMap<String, String> getDescriptions() { return mDescriptions; }
    public HashMap<String, Boolean> getEnabledOnVersion() { return mEnabledOnVersion; }

    /**********************************************************************************************
     * Create and init
     *********************************************************************************************/

    private FIZZTopicItemImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZTopicItemImpl create(JSONObject dict, String topicId, int internalFizzId) {
        FIZZTopicItemImpl item = null;
        if (dict != null) {
            item = new FIZZTopicItemImpl(internalFizzId);
            item.init(dict, topicId);
        }
        return item;
    }

    @Override
    protected void init(JSONObject dict, String topicId) {
        // The parent parse runs before and outside this try, so the common fields are read even if
        // the item info lookups below fail.
        super.init(dict, topicId);
        try {
            JSONObject itemInfo = FIZZUtil.parseKey(mClassName, dict, ITEM_ITEM_INFO_KEY, JSONObject.class);

            // If a read throws, earlier fields keep their values and the rest keep their defaults;
            // e.g. a failure on customData leaves both version strings set, mCustomData null and
            // all three maps empty.
            mMinClientVersion = FIZZUtil.parseKey(mClassName, itemInfo, USER_TOPIC_ITEM_MIN_CLIENT_VERSION_KEY, String.class);
            mMaxClientVersion = FIZZUtil.parseKey(mClassName, itemInfo, USER_TOPIC_ITEM_MAX_CLIENT_VERSION_KEY, String.class);
            mCustomData = FIZZUtil.parseKey(mClassName, itemInfo, USER_TOPIC_ITEM_CUSTOM_DATA_KEY, String.class);

            // A missing object gives an empty map.
            mTitles = FIZZUtil.convertJsonObjectToMap(FIZZUtil.parseKey(mClassName, itemInfo, USER_TOPIC_ITEM_TITLE_KEY, JSONObject.class));
            mDescriptions = FIZZUtil.convertJsonObjectToMap(FIZZUtil.parseKey(mClassName, itemInfo, USER_TOPIC_ITEM_DESCRIPTION_KEY, JSONObject.class));
            mEnabledOnVersion = FIZZUtil.convertJsonObjectToMap(FIZZUtil.parseKey(mClassName, itemInfo, USER_TOPIC_ITEM_ENABLED_ON_KEY, JSONObject.class));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
