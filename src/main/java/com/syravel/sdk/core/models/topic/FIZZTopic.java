/*
 * Topic model that keeps its items twice: in a copy-on-write list that holds insertion order and
 * in a HashMap keyed by item id for lookup. create builds the topic and runs init, which allocates
 * both collections before parsing the id, type and info url. addItem, removeItem and
 * updateWithModel then change the two collections together. A topic made only with the public
 * constructor has no collections, so addItem on it throws NullPointerException.
 */
package com.syravel.sdk.core.models.topic;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class FIZZTopic extends FIZZObject {

    //
    // Topic Properties
    //
    private String mTopicId;
    private FIZZServerDefines.FIZZTopicType mType;
    private List<IFIZZItem> mItems;
    /**
     * Transient, so Gson leaves this id index out while it keeps mItems.
     */
    private transient HashMap<String, IFIZZItem> mItemsHash;
    private transient String mInfoUrl;

    /**********************************************************************************************
     * Functions
     *********************************************************************************************/

    //
    // Getters
    //
    public String getTopicId() {
        return mTopicId;
    }
    public FIZZServerDefines.FIZZTopicType getType(){
        return mType;
    }
    public List<IFIZZItem> getItems(){
        return mItems;
    }
    public HashMap<String, IFIZZItem> getItemsHash() { return mItemsHash; }
    public String getInfoUrl() { return mInfoUrl; }

    //
    // Setter
    //
    public void setInfoUrl(String infoUrl) { mInfoUrl = infoUrl; }

    //
    // Item tools
    //
    public void addItem(FIZZItemImpl topicItem) {
        // Two items with the same id both land in the list, but the hash keeps only the later one.
        mItems.add(topicItem);
        mItemsHash.put(topicItem.getItemId(), topicItem);
    }

    public void removeItem(FIZZItemImpl topicItem) {
        if(topicItem != null) {
            // List removal goes by equals and drops the first match, while the hash drops whatever
            // entry has this id.
            mItems.remove(topicItem);
            mItemsHash.remove(topicItem.getItemId());
        }
    }

    /**********************************************************************************************
     * Create and init
     *********************************************************************************************/

    //
    // Constructor
    //
    public FIZZTopic(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZTopic create(JSONObject dict, int internalFizzId) {
        FIZZTopic topic = null;
        if (dict != null) {
            topic = new FIZZTopic(internalFizzId);
            topic.init(dict);
        }
        return topic;
    }

    private void init(JSONObject dict) {
        try {
            // Created before any parsing, so both collections exist even if a key below throws.
            mItems = new CopyOnWriteArrayList<>();
            mItemsHash = new HashMap<>();

            mTopicId  = FIZZUtil.parseKey(mClassName, dict, "topicId", String.class);
            mType = FIZZServerDefines.FIZZTopicType.getEnum(FIZZUtil.parseKey(mClassName, dict, "topicType", int.class));
            mInfoUrl = FIZZUtil.parseKey(mClassName, dict, "topicInfoUrl", String.class);

        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**********************************************************************************************
     * Update
     *********************************************************************************************/

    public void updateWithModel(FIZZTopic updatedTopic) {
        // Topic information update
        mTopicId = updatedTopic.getTopicId();
        mType = updatedTopic.getType();
        mInfoUrl = updatedTopic.getInfoUrl();

        // Items
        mItemsHash.clear();
        // Both collections are cleared and refilled in place, so references already obtained from
        // getItems or getItemsHash see the new items. The items themselves are shared with
        // updatedTopic, not copied.
        mItems.clear();
        for (IFIZZItem item : updatedTopic.getItems()) {
            mItems.add(item);
            mItemsHash.put(item.getItemId(), item);
        }
    }
}
