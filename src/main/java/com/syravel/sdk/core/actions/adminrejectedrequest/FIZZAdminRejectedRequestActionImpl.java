/*
 * Action for a server-generated event in which an admin turned down someone's join request. create
 * builds it from the dictionary and extension, the shared init reads the common keys, and this
 * class then reads the rejected user's id and nick from the extension fields. A parse failure is
 * logged, and the action is returned with whatever fields it already had.
 */
package com.syravel.sdk.core.actions.adminrejectedrequest;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Server-generated: an admin turned down a user's request to join the room; the fields carry that
 * user.
 */
public class FIZZAdminRejectedRequestActionImpl extends FIZZActionImpl implements IFIZZAdminRejectedRequestAction {

    /**
     * Read from the extension fields' "id", not from the outer dictionary's "id", which is the
     * acting user.
     */
    @SerializedName("rejectedUserId")
    private String mRejectedUserId = null;

    @SerializedName("rejectedUserNick")
    private String mRejectedUserNick = null;

    @Override
    public String getRejectedUserId() {
        return mRejectedUserId;
    }

    @Override
    public String getRejectedUserNick() {
        return mRejectedUserNick;
    }

    /**
     * Private, so create is the only way to build one.
     */
    private FIZZAdminRejectedRequestActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZAdminRejectedRequestActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZAdminRejectedRequestActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZAdminRejectedRequestActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            // Without "fields", both rejected-user values stay null.
            if (mExtensionFields != null) {
                mRejectedUserId = FIZZUtil.parseKey(mClassName, mExtensionFields, "id", String.class);
                mRejectedUserNick = FIZZUtil.parseKey(mClassName, mExtensionFields, "nick", String.class);
            }
        } catch (Exception ex) {
            // Logged, not rethrown, so create still returns the action, possibly with null fields.
            FIZZLog.e(ex);
        }
    }
}
