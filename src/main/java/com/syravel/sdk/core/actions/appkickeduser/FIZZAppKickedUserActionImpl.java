/*
 * Action for a server-generated event in which the app removed a user from a room. create builds
 * it through the shared init and then reads the kicked user's id and nick from the extension
 * fields. A parse failure is logged, and the action is returned with whatever it holds at that
 * point.
 */
package com.syravel.sdk.core.actions.appkickeduser;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Server-generated: the app removed a user from the room; the fields carry that user.
 */
public class FIZZAppKickedUserActionImpl extends FIZZActionImpl implements IFIZZAppKickedUserAction {

    /**
     * Taken from the fields' "id"; the outer dictionary's "id" is the user who performed the
     * action.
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

    /**
     * Private, so create is the only way to build one.
     */
    private FIZZAppKickedUserActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZAppKickedUserActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZAppKickedUserActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZAppKickedUserActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            // If the extension has no "fields", both kicked-user values stay null.
            if (mExtensionFields != null) {
                mKickedUserId = FIZZUtil.parseKey(mClassName, mExtensionFields, "id", String.class);
                mKickedUserNick = FIZZUtil.parseKey(mClassName, mExtensionFields, "nick", String.class);
            }
        } catch (Exception ex) {
            // The exception is swallowed, so create still returns a non-null action for non-null
            // dictionaries.
            FIZZLog.e(ex);
        }
    }
}
