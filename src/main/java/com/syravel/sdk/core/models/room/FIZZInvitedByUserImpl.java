/*
 * Turns the inviter dict of a room event into a two-field value object. create builds an instance
 * only for a non-null dict, and init then reads the id and the nick from it. Any parse exception
 * is logged and swallowed, so a bad dict still yields an object, with its unread fields left null.
 */
package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufUserProfileHelper;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Built from the "invitedBy" dict of a room event, a user profile object with the
 * FIZZProtobufUserProfileHelper keys.
 */
public class FIZZInvitedByUserImpl extends FIZZObject implements IFIZZInvitedByUser {

    @SerializedName("userId")
    private String mUserId = null;
    @SerializedName("nick")
    private String mNick = null;

    private FIZZInvitedByUserImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZInvitedByUserImpl create(JSONObject dict, int internalFizzId) {
        FIZZInvitedByUserImpl invitedBy = null;
        if (dict != null) {
            invitedBy = new FIZZInvitedByUserImpl(internalFizzId);
            invitedBy.init(dict);
        }
        return invitedBy;
    }

    private void init(JSONObject dict) {
        super.init();
        // Both keys are read in one try block, so if reading the id throws, the nick is never
        // read.
        try {
            mUserId = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufUserProfileHelper.UP_ID_KEY, String.class);
            mNick = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufUserProfileHelper.UP_NICK_KEY, String.class);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
