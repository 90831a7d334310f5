/*
 * Sticker model built from a JSON object. create returns null for a null dict; otherwise it
 * constructs the instance and runs init, which resolves the topic and item ids, parses the scalar
 * fields and turns the tag and image arrays into lists. updateWithModel later overwrites every
 * field from a newer instance. Fields with SerializedName carry Gson names, while Gson leaves out
 * the ids and times marked transient.
 */
package com.syravel.sdk.core.models.topic;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.database.FIZZTopicDBHandler;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZStickerImpl extends FIZZObject implements IFIZZSticker {

    //
    // KEYS
    //
    public static String STICKER_ID_KEY = "id";
    public static String STICKER_NAME_KEY = "name";
    public static String STICKER_POSITION_KEY = "position";
    public static String STICKER_TAGS_KEY = "tags";
    public static String STICKER_HD_MUGSHOT_KEY = "HD";
    public static String STICKER_SD_MUGSHOT_KEY = "SD";
    public static String STICKER_START_TIME_KEY = "start_at";
    public static String STICKER_END_TIME_KEY = "end_at";

    //
    // VARIABLES
    //
    @SerializedName("stickerId")
    private String mStickerId;

    @SerializedName("name")
    private String mName;

    @SerializedName("position")
    private int mPosition;

    @SerializedName("tags")
    private List<String> mTags;

    /**
     * init fills these two lists from the "SD" and "HD" keys, whereas Gson uses the sdImages and
     * hdImages names.
     */
    @SerializedName("sdImages")
    private List<String> mSDImages;

    @SerializedName("hdImages")
    private List<String> mHDImages;

    /**
     * Transient, so Gson omits the owning ids and the time window; init sets them from its
     * arguments or from dict.
     */
    private transient String mTopicId;
    private transient String mTopicItemId;
    private transient long mStartTime;
    private transient long mEndTime;

    /**********************************************************************************************
     * Functions
     *********************************************************************************************/

    //
    // Getters
    //
    @Override
    public String getStickerId(){
        return mStickerId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getPosition() { return mPosition; }

    @Override
    public List<String> getTags() { return mTags; }

    @Override
    public List<String> getHDImages() { return mHDImages; }

    @Override
    public List<String> getSDImages() { return mSDImages; }

    public String getTopicId() { return mTopicId; }
    public String getTopicItemId() { return mTopicItemId; }

    public long getStartTime() { return mStartTime; }
    public long getEndTime() { return mEndTime; }

    /**********************************************************************************************
     * Create and init
     *********************************************************************************************/

    private FIZZStickerImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Callers must check for null: a null dict yields null rather than an empty sticker.
     */
    public static FIZZStickerImpl create(JSONObject dict, String topicId, String topicItemId, int fizzId) {
        FIZZStickerImpl sticker = null;
        if (dict != null) {
            sticker = new FIZZStickerImpl(fizzId);
            sticker.init(dict, topicId, topicItemId);
        }
        return sticker;
    }

    private void init(JSONObject dict, String topicId, String topicItemId) {
        try {
            super.init();

            // Explicit topic and item ids take precedence. Each null one is looked up on its own
            // in dict under the database handler's keys, so one id may come from the argument and
            // the other from dict.
            mTopicId = topicId;
            mTopicItemId = topicItemId;

            if (mTopicId == null) {
                mTopicId = FIZZUtil.parseKey(mClassName, dict, FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY, String.class);
            }
            if (mTopicItemId == null) {
                mTopicItemId = FIZZUtil.parseKey(mClassName, dict, FIZZTopicDBHandler.FIZZ_DB_TOPIC_ITEM_ID_KEY, String.class);
            }

            mStickerId = FIZZUtil.parseKey(mClassName, dict, STICKER_ID_KEY, String.class);
            mName = FIZZUtil.parseKey(mClassName, dict, STICKER_NAME_KEY, String.class);
            mPosition = FIZZUtil.parseKey(mClassName, dict, STICKER_POSITION_KEY, int.class);

            JSONArray tagsArray = FIZZUtil.parseKey(mClassName, dict, STICKER_TAGS_KEY, JSONArray.class);
            // Each array goes through convertJsonArrayToArrayList in the order tags, HD, SD. A
            // failure in an earlier step leaves the later lists and the start and end times unset.
            mTags = FIZZUtil.convertJsonArrayToArrayList(tagsArray);

            JSONArray hdImagesArray = FIZZUtil.parseKey(mClassName, dict, STICKER_HD_MUGSHOT_KEY, JSONArray.class);
            mHDImages = FIZZUtil.convertJsonArrayToArrayList(hdImagesArray);

            JSONArray sdImagesArray = FIZZUtil.parseKey(mClassName, dict, STICKER_SD_MUGSHOT_KEY, JSONArray.class);
            mSDImages = FIZZUtil.convertJsonArrayToArrayList(sdImagesArray);

            mStartTime = FIZZUtil.parseKey(mClassName, dict, STICKER_START_TIME_KEY, long.class);
            mEndTime = FIZZUtil.parseKey(mClassName, dict, STICKER_END_TIME_KEY, long.class);

        } catch (Exception ex) {
            FIZZLog.e(ex);
            // Ids not yet parsed when the exception was thrown print as null here.
            FIZZLog.a("Topic Id: " + mTopicId + " Pack Id: " + mTopicItemId + " Sticker Id: " + mStickerId);
        }
    }

    /**********************************************************************************************
     * Update
     *********************************************************************************************/

    public void updateWithModel(FIZZStickerImpl updatedSticker) {
        // Copies references, not contents: afterwards this sticker and updatedSticker share the
        // same tag and image lists, so a change made to a list through either one is seen by both.
        // A null updatedSticker throws NullPointerException.
        mStickerId = updatedSticker.getStickerId();
        mName = updatedSticker.getName();
        mPosition = updatedSticker.getPosition();
        mTags = updatedSticker.getTags();
        mSDImages = updatedSticker.getSDImages();
        mHDImages = updatedSticker.getHDImages();
        mTopicId = updatedSticker.getTopicId();
        mTopicItemId = updatedSticker.getTopicItemId();
        mStartTime = updatedSticker.getStartTime();
        mEndTime = updatedSticker.getEndTime();
    }
}
