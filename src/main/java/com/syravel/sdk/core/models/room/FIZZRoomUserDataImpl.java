/*
 * Turns one user entry of a server generated room action into an object holding the user id, nick
 * and fizz_user_id. create returns null for a null dict, and IFIZZRoomUserData exposes only the
 * user id. FIZZUserInRoomImpl.createJoinedMember reads that id to build a joined member.
 */
package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Built from one entry of an action's added or removed users: {"id", "nick", "fizz_user_id"}.
 */
public class FIZZRoomUserDataImpl extends FIZZObject implements IFIZZRoomUserData {

    /**
     * Key names inside each user entry, read by init.
     */
    private static String RU_USER_ID_KEY = "id";
    private static String RU_NICK_KEY = "nick";
    private static String RU_FIZZ_USER_ID_KEY = "fizz_user_id";

    @SerializedName("userId")
    private String mUserId = null;
    @SerializedName("nick")
    private String mNick = null;
    @SerializedName("fizzUserId")
    private String mFizzUserId = null;

    private FIZZRoomUserDataImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZRoomUserDataImpl create(JSONObject dict, int internalFizzId) {
        FIZZRoomUserDataImpl userData = null;
        if (dict != null) {
            userData = new FIZZRoomUserDataImpl(internalFizzId);
            userData.init(dict);
        }
        return userData;
    }

    private void init(JSONObject dict) {
        super.init();
        try {
            mUserId = FIZZUtil.parseKey(mClassName, dict, RU_USER_ID_KEY, String.class);
            // If the nick read throws, mUserId is kept and the other two stay null; mNick and
            // mFizzUserId have no getter here.
            mNick = FIZZUtil.parseKey(mClassName, dict, RU_NICK_KEY, String.class);
            mFizzUserId = FIZZUtil.parseKey(mClassName, dict, RU_FIZZ_USER_ID_KEY, String.class);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    @Override
    public String getUserId() {
        return mUserId;
    }
}
