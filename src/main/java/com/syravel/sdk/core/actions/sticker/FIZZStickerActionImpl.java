package com.syravel.sdk.core.actions.sticker;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.topic.FIZZStickerImpl;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A sticker, named by its id, the id of its sticker pack and the id of the pack's topic.
 */
public class FIZZStickerActionImpl extends FIZZActionImpl implements IFIZZStickerAction {

    @SerializedName("stickerId")
    private String mStickerId = null;

    @SerializedName("packId")
    private String mPackId = null;

    @SerializedName("topicId")
    private String mTopicId = null;

    public String getStickerId() {
        return mStickerId;
    }

    public String getPackId() {
        return mPackId;
    }

    public String getTopicId() {
        return mTopicId;
    }

    private FIZZStickerActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZStickerActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZStickerActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZStickerActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    /**
     * A new sticker from the current user, to be sent. Its pack and topic come from the loaded
     * sticker; they stay empty for a sticker that is unknown or out of its period.
     */
    public static FIZZStickerActionImpl createAction(String stickerId, String roomId, int internalFizzId) {
        FIZZStickerActionImpl action = new FIZZStickerActionImpl(internalFizzId);

        try {
            JSONObject fields = new JSONObject();
            fields.put("stickerId", stickerId);
            FIZZStickerImpl sticker = (FIZZStickerImpl) action.getFizzManager().getTopicsManager().getSticker(stickerId);
            if (sticker != null) {
                fields.put("packId", sticker.getTopicItemId());
                fields.put("topicId", sticker.getTopicId());
            }
            JSONObject actionDict = action.createLocalActionDict(FIZZServerDefines.FIZZActionType.ActionSticker, roomId, fields);
            action.initWithActionDict(actionDict, getFirstExtension(actionDict));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            if (mExtensionFields != null) {
                mStickerId = FIZZUtil.parseKey(mClassName, mExtensionFields, "stickerId", String.class);
                mPackId = FIZZUtil.parseKey(mClassName, mExtensionFields, "packId", String.class);
                mTopicId = FIZZUtil.parseKey(mClassName, mExtensionFields, "topicId", String.class);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * An invalid-params error when the room or sticker id is empty, else null.
     */
    public IFIZZError validateRequest() {
        return validateNotEmpty(getRoomId(), mStickerId);
    }
}
