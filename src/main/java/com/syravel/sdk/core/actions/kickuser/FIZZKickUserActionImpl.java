/*
 * Models a kick, either received from the server through create or built locally through
 * createAction and checked with validateRequest before sending. Both paths end in
 * initWithActionDict. That method runs the base init, then reads the kicked user's "id" and "nick"
 * from the extension fields.
 */
package com.syravel.sdk.core.actions.kickuser;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A user was kicked out of the room by the action's user; the fields carry the kicked user.
 */
public class FIZZKickUserActionImpl extends FIZZActionImpl implements IFIZZKickUserAction {

    /**
     * Gson names this "kickedUserId", but the extension field it is read from is "id".
     */
    @SerializedName("kickedUserId")
    private String mKickedUserId = null;

    @SerializedName("kickedUserNick")
    private String mKickedUserNick = null;

    @Override
    public String getKickedUserId() {
        return mKickedUserId;
    }

    @Override
    public String getKickedUserNick() {
        return mKickedUserNick;
    }

    private FIZZKickUserActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZKickUserActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZKickUserActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZKickUserActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    /**
     * A new kick of userId by the current user, to be sent.
     */
    public static FIZZKickUserActionImpl createAction(String userId, String roomId, int internalFizzId) {
        FIZZKickUserActionImpl action = new FIZZKickUserActionImpl(internalFizzId);

        try {
            JSONObject fields = new JSONObject();
            // Only "id" is put, so on a locally built kick mKickedUserNick is whatever parsing an
            // absent "nick" yields.
            fields.put("id", userId);
            JSONObject actionDict = action.createLocalActionDict(FIZZServerDefines.FIZZActionType.ActionKickUser, roomId, fields);
            action.initWithActionDict(actionDict, getFirstExtension(actionDict));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            // Skips both reads when the base init set no extension fields, leaving both members
            // null.
            if (mExtensionFields != null) {
                mKickedUserId = FIZZUtil.parseKey(mClassName, mExtensionFields, "id", String.class);
                mKickedUserNick = FIZZUtil.parseKey(mClassName, mExtensionFields, "nick", String.class);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * An invalid-params error when the room or user id is empty, else null.
     */
    public IFIZZError validateRequest() {
        return validateNotEmpty(getRoomId(), mKickedUserId);
    }
}
