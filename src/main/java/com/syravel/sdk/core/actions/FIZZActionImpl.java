package com.syravel.sdk.core.actions;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every action. An action is built from an action dictionary and one of its extensions,
 * in the one nested form shared by the onAction event, history pages, reloaded DB rows and local
 * actions:
 * {"roomID","nick","timestamp","id"(user id),"fizz_user_id",
 *  "extensions":[{"id"(action type),"action_id","client_action_id","fields":{..},
 *                 "db_fields":{..}}]}
 */
public class FIZZActionImpl extends FIZZObject implements IFIZZAction {

    @SerializedName("actionId")
    private String mActionId = null;

    @SerializedName("clientActionId")
    private String mClientActionId = null;

    @SerializedName("actionType")
    private FIZZServerDefines.FIZZActionType mActionType = null;

    @SerializedName("roomId")
    private String mRoomId = null;

    @SerializedName("userId")
    private String mUserId = null;

    @SerializedName("fizzUserId")
    private String mFizzUserId = null;

    @SerializedName("nick")
    private String mNick = null;

    @SerializedName("timestamp")
    private long mUnixTimeStamp = 0;

    @SerializedName("isSelfAction")
    private boolean mIsSelfAction = false;

    @SerializedName("isRead")
    private boolean mIsRead = false;

    @SerializedName("deliveryState")
    private FIZZServerDefines.FIZZActionState mDeliveryState = null;

    /**
     * The extension's "fields"; each action type reads its own keys from it.
     */
    protected transient JSONObject mExtensionFields = null;

    /**
     * The extension's "db_fields"; present only on an action reloaded from the DB.
     */
    protected transient JSONObject mDBFields = null;

    private transient JSONObject mActionDict = null;

    protected FIZZActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Reads the common keys. The state, self and read flags come from "db_fields" when present;
     * otherwise the action is the current user's own when its user id is the current user's.
     */
    protected void init(JSONObject actionDict, JSONObject extDict) throws Exception {
        super.init();
        mActionDict = actionDict;

        mRoomId = FIZZUtil.parseKey(mClassName, actionDict, "roomID", String.class);
        mNick = FIZZUtil.parseKey(mClassName, actionDict, "nick", String.class);
        mUserId = FIZZUtil.parseKey(mClassName, actionDict, "id", String.class);
        mFizzUserId = FIZZUtil.parseKey(mClassName, actionDict, "fizz_user_id", String.class);
        // A string on every path; the server leaves it out when empty.
        String timestamp = FIZZUtil.parseKey(mClassName, actionDict, "timestamp", String.class);
        mUnixTimeStamp = FIZZUtil.isEmptyOrNull(timestamp) ? 0 : Long.parseLong(timestamp);

        // An int from the server, a numeric string from the DB.
        int actionType = FIZZUtil.parseKey(mClassName, extDict, "id", int.class);
        mActionType = FIZZServerDefines.FIZZActionType.getEnum(actionType);
        mActionId = FIZZUtil.parseKey(mClassName, extDict, "action_id", String.class);
        mClientActionId = FIZZUtil.parseKey(mClassName, extDict, "client_action_id", String.class);
        mExtensionFields = FIZZUtil.parseKey(mClassName, extDict, "fields", JSONObject.class);
        mDBFields = FIZZUtil.parseKey(mClassName, extDict, "db_fields", JSONObject.class);

        if (mDBFields != null) {
            // The DB gives every column as a string; flags are "1" or "0".
            mIsSelfAction = FIZZUtil.parseKey(mClassName, mDBFields, "is_self", int.class) == 1;
            mIsRead = FIZZUtil.parseKey(mClassName, mDBFields, "is_read", int.class) == 1;
            int actionState = FIZZUtil.parseKey(mClassName, mDBFields, "action_state", int.class);
            mDeliveryState = FIZZServerDefines.FIZZActionState.getEnum(actionState);
        } else {
            mIsSelfAction = mUserId != null && mUserId.equals(getFizzManager().getUserId());
        }
    }

    /**
     * The dictionary of a new action by the current user, in the form the server sends, with one
     * extension of the given type and a new client action id. Parsed through init, it gives the
     * same fields as the server's echo of it. The action is pending until the server acks it.
     */
    protected JSONObject createLocalActionDict(FIZZServerDefines.FIZZActionType actionType, String roomId, JSONObject fields) throws JSONException {
        JSONObject extDict = new JSONObject();
        extDict.put("id", actionType.getValue());
        extDict.put("client_action_id", UUID.randomUUID().toString());
        extDict.put("fields", fields);

        IFIZZUserProfile userProfile = getFizzManager().getUserProfile();
        JSONObject actionDict = new JSONObject();
        actionDict.put("roomID", roomId);
        actionDict.put("nick", userProfile != null ? userProfile.getUserNick() : null);
        actionDict.put("id", getFizzManager().getUserId());
        actionDict.put("timestamp", String.valueOf(System.currentTimeMillis()));
        actionDict.put("extensions", new JSONArray().put(extDict));

        mDeliveryState = FIZZServerDefines.FIZZActionState.ActionPending;
        return actionDict;
    }

    /**
     * The first extension of an action dictionary.
     */
    protected static JSONObject getFirstExtension(JSONObject actionDict) throws JSONException {
        return actionDict.getJSONArray("extensions").getJSONObject(0);
    }

    /**
     * An invalid-params error when any of the values is null or empty, else null.
     */
    protected IFIZZError validateNotEmpty(String... values) {
        for (String value : values) {
            if (FIZZUtil.isEmptyOrNull(value)) {
                return FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
            }
        }
        return null;
    }

    /**
     * The dictionary this action was built from; for a local action, the one to send.
     */
    public JSONObject getActionDictionary() {
        return mActionDict;
    }

    public void setState(FIZZServerDefines.FIZZActionState state) {
        mDeliveryState = state;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void setIsRead(boolean isRead) {
        mIsRead = isRead;
    }

    @Override
    public String getActionId() {
        return mActionId;
    }

    @Override
    public String getClientActionId() {
        return mClientActionId;
    }

    @Override
    public FIZZServerDefines.FIZZActionType getActionType() {
        return mActionType;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getFizzUserId() {
        return mFizzUserId;
    }

    @Override
    public String getNick() {
        return mNick;
    }

    @Override
    public long getUnixTimeStamp() {
        return mUnixTimeStamp;
    }

    @Override
    public boolean isSelfAction() {
        return mIsSelfAction;
    }

    @Override
    public FIZZServerDefines.FIZZActionState getDeliveryState() {
        return mDeliveryState;
    }
}
