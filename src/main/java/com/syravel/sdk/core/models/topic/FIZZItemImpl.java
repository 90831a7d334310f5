/*
 * Base model for a topic item: init fills the item id, sort order, start and end times and owning
 * topic id from a JSON object, and the getters expose them. Subclasses build it through the
 * protected constructor and then call init. The fields with SerializedName carry Gson names, while
 * Gson leaves out the transient start and end times.
 */
package com.syravel.sdk.core.models.topic;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.database.FIZZTopicDBHandler;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class FIZZItemImpl extends FIZZObject implements IFIZZItem {

    //
    // KEYS
    //
    public static String ITEM_ID_KEY = "id";
    public static String ITEM_SORT_ORDER_KEY = "sort_order";
    public static String ITEM_START_AT_KEY = "start_at";
    public static String ITEM_END_AT_KEY = "end_at";
    public static String ITEM_ITEM_INFO_KEY = "itemInfo";

    @SerializedName("itemId")
    protected String mItemId;
    @SerializedName("sortOrder")
    protected int mSortOrder;
    /**
     * Transient, so Gson leaves both times out; an instance filled by Gson alone reads 0 for them.
     */
    protected transient long mStartTime;
    protected transient long mEndTime;

    protected String mTopicId;

    /**********************************************************************************************
     * Functions
     *********************************************************************************************/

    //
    // Constructor
    //
    protected FIZZItemImpl(int internalFizzId) {
        super(internalFizzId);
    }

    @Override
    public String getItemId() {
        return mItemId;
    }
    @Override
    public int getSortOrder() { return mSortOrder; }

    public long getStartTime() { return mStartTime; }
    public long getEndTime() { return mEndTime; }

    public String getTopicId() { return mTopicId; }

    /**********************************************************************************************
     * Create and init
     *********************************************************************************************/

    protected void init(JSONObject dict, String topicId) {
        super.init();
        try {
            // An explicit topicId wins; only a null one falls back to the id stored in dict under
            // the database handler's topic id key.
            mTopicId = topicId;

            if (mTopicId == null) {
                mTopicId = FIZZUtil.parseKey(mClassName, dict, FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY, String.class);
            }

            mItemId = FIZZUtil.parseKey(mClassName, dict, ITEM_ID_KEY, String.class);
            mSortOrder = FIZZUtil.parseKey(mClassName, dict, ITEM_SORT_ORDER_KEY, int.class);
            mStartTime = FIZZUtil.parseKey(mClassName, dict, ITEM_START_AT_KEY, long.class);
            mEndTime = FIZZUtil.parseKey(mClassName, dict, ITEM_END_AT_KEY, long.class);

        } catch (Exception ex) {
            // The exception is logged and swallowed, so fields after the failing key keep null or
            // 0 and the caller still receives the partly filled object.
            FIZZLog.e(ex);
        }
    }
}
