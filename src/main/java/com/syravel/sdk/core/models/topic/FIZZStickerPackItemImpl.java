package com.syravel.sdk.core.models.topic;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Item of a sticker pack topic. Besides the common item keys, its dict holds the keys below in a
 * nested item info object. The stickers are added apart, once they are fetched or loaded.
 */
public class FIZZStickerPackItemImpl extends FIZZItemImpl implements IFIZZStickerPackItem {

    //
    // KEYS
    //
    public static String STICKER_PACK_NAME_KEY = "name";
    public static String STICKER_PACK_DESCRIPTION_KEY = "description";
    public static String STICKER_PACK_HD_ZIP_KEY = "hdZipUrl";
    public static String STICKER_PACK_SD_ZIP_KEY = "sdZipUrl";
    public static String STICKER_PACK_STICKER_COUNT_KEY = "stickerCount";
    public static String STICKER_PACK_STICKER_URL_KEY = "stickersUrl";
    public static String STICKER_PACK_HD_MUGSHOT_KEY = "HD";
    public static String STICKER_PACK_SD_MUGSHOT_KEY = "SD";

    //
    // VARIABLES
    //
    @SerializedName("name")
    private String mName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("hdTitleImages")
    private List<String> mHDTitleImages = new ArrayList<>();

    @SerializedName("sdTitleImages")
    private List<String> mSDTitleImages = new ArrayList<>();

    @SerializedName("hdZipUrl")
    private String mHDZipUrl;

    @SerializedName("sdZipUrl")
    private String mSDZipUrl;

    @SerializedName("stickerCount")
    private int mStickerCount;

    private transient String mStickersUrl;

    /**
     * Empty until the stickers are added. Gson skips them; they are fetched on their own.
     */
    private transient List<IFIZZSticker> mStickers = new CopyOnWriteArrayList<>();

    /**********************************************************************************************
     * Functions
     *********************************************************************************************/

    //
    // Getters
    //
    public String getName() { return mName; }
    public String getDescription() { return mDescription; }
    public List<String> getHDTitleImages() { return mHDTitleImages; }
    public List<String> getSDTitleImages() { return mSDTitleImages; }
    public String getHDZipUrl() { return mHDZipUrl; }
    public String getSDZipUrl() { return mSDZipUrl; }
    public int getStickerCount() { return mStickerCount; }
    public String getStickersUrl() { return mStickersUrl; }

    /**
     * Never null. An empty list means the stickers are not loaded.
     */
    public List<IFIZZSticker> getStickers() { return mStickers; }

    /**********************************************************************************************
     * Create and init
     *********************************************************************************************/

    private FIZZStickerPackItemImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZStickerPackItemImpl create(JSONObject dict, String topicId, int internalFizzId) {
        FIZZStickerPackItemImpl item = null;
        if (dict != null) {
            item = new FIZZStickerPackItemImpl(internalFizzId);
            item.init(dict, topicId);
        }
        return item;
    }

    @Override
    protected void init(JSONObject dict, String topicId) {
        super.init(dict, topicId);
        try {
            JSONObject itemInfo = FIZZUtil.parseKey(mClassName, dict, ITEM_ITEM_INFO_KEY, JSONObject.class);

            mName = FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_NAME_KEY, String.class);
            mDescription = FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_DESCRIPTION_KEY, String.class);
            mHDZipUrl = FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_HD_ZIP_KEY, String.class);
            mSDZipUrl = FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_SD_ZIP_KEY, String.class);
            mStickerCount = FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_STICKER_COUNT_KEY, int.class);
            mStickersUrl = FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_STICKER_URL_KEY, String.class);

            // A missing array gives an empty list.
            mHDTitleImages = FIZZUtil.convertJsonArrayToArrayList(FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_HD_MUGSHOT_KEY, JSONArray.class));
            mSDTitleImages = FIZZUtil.convertJsonArrayToArrayList(FIZZUtil.parseKey(mClassName, itemInfo, STICKER_PACK_SD_MUGSHOT_KEY, JSONArray.class));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Adds the stickers of this pack from their dicts, which carry FIZZStickerImpl keys.
     */
    public void addStickers(JSONArray stickerDicts) {
        try {
            for (int i = 0; i < stickerDicts.length(); i++) {
                FIZZStickerImpl sticker = FIZZStickerImpl.create(stickerDicts.getJSONObject(i), mTopicId, mItemId, mInternalFizzId);
                if (sticker != null) {
                    mStickers.add(sticker);
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**********************************************************************************************
     * Update
     *********************************************************************************************/

    /**
     * Copies every field, so callers keep this object. The stickers are replaced by the other
     * pack's, read before this list is cleared, as the other pack may be this one. The lists of
     * title images are taken by reference.
     */
    public void updateWithModel(FIZZStickerPackItemImpl updatedItem) {
        List<IFIZZSticker> stickers = new ArrayList<>(updatedItem.getStickers());

        mItemId = updatedItem.getItemId();
        mSortOrder = updatedItem.getSortOrder();
        mStartTime = updatedItem.getStartTime();
        mEndTime = updatedItem.getEndTime();
        mTopicId = updatedItem.getTopicId();

        mName = updatedItem.getName();
        mDescription = updatedItem.getDescription();
        mHDTitleImages = updatedItem.getHDTitleImages();
        mSDTitleImages = updatedItem.getSDTitleImages();
        mHDZipUrl = updatedItem.getHDZipUrl();
        mSDZipUrl = updatedItem.getSDZipUrl();
        mStickerCount = updatedItem.getStickerCount();
        mStickersUrl = updatedItem.getStickersUrl();

        mStickers.clear();
        mStickers.addAll(stickers);
    }
}
