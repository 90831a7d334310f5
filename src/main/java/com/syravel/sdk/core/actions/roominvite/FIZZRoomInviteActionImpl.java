/*
 * Models a room invite, received from the server through create or built locally through
 * createAction. Both routes end in initWithActionDict: the base init reads the shared action
 * fields, then the invited user's "id" and "nick" are read from the extension fields.
 * validateRequest guards the outgoing route, needing a room id and the invited id.
 */
package com.syravel.sdk.core.actions.roominvite;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The action's user invited a user to the room; the fields carry the invited user.
 */
public class FIZZRoomInviteActionImpl extends FIZZActionImpl implements IFIZZRoomInviteAction {

    /**
     * Serialized by Gson as "invitedUserId", while the incoming key it is read from is "id"; the
     * two names differ.
     */
    @SerializedName("invitedUserId")
    private String mInvitedUserId = null;

    @SerializedName("invitedUserNick")
    private String mInvitedUserNick = null;

    @Override
    public String getInvitedUserId() {
        return mInvitedUserId;
    }

    @Override
    public String getInvitedUserNick() {
        return mInvitedUserNick;
    }

    private FIZZRoomInviteActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZRoomInviteActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZRoomInviteActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZRoomInviteActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    /**
     * A new invite of userId by the current user, to be sent.
     */
    public static FIZZRoomInviteActionImpl createAction(String userId, String roomId, int internalFizzId) {
        FIZZRoomInviteActionImpl action = new FIZZRoomInviteActionImpl(internalFizzId);

        try {
            JSONObject fields = new JSONObject();
            // Only the id goes out; mInvitedUserNick is read from "nick", which this method does
            // not put.
            fields.put("id", userId);
            JSONObject actionDict = action.createLocalActionDict(FIZZServerDefines.FIZZActionType.ActionRoomInvite, roomId, fields);
            // Parsing the dictionary just built makes mInvitedUserId come from the same "id" key
            // as on incoming invites.
            action.initWithActionDict(actionDict, getFirstExtension(actionDict));
        } catch (Exception ex) {
            // A failure here is logged and the action is returned anyway, so callers should run
            // validateRequest before sending it.
            FIZZLog.e(ex);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            if (mExtensionFields != null) {
                mInvitedUserId = FIZZUtil.parseKey(mClassName, mExtensionFields, "id", String.class);
                mInvitedUserNick = FIZZUtil.parseKey(mClassName, mExtensionFields, "nick", String.class);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * An invalid-params error when the room or user id is empty, else null.
     */
    public IFIZZError validateRequest() {
        return validateNotEmpty(getRoomId(), mInvitedUserId);
    }
}
