/*
 * Models the server's notice that a user asked to join a room: create accepts only non-null action
 * and extension dictionaries, passes them to the base init and adds no fields.
 */
package com.syravel.sdk.core.actions.joinrequest;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;

import org.json.JSONObject;

/**
 * Server-generated: the action's user asked to join the room.
 */
public class FIZZJoinRequestActionImpl extends FIZZActionImpl implements IFIZZJoinRequestAction {

    private FIZZJoinRequestActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZJoinRequestActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZJoinRequestActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZJoinRequestActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        // Exceptions from the base init are logged, not thrown, so create still returns the
        // instance.
        try {
            super.init(actionDict, extDict);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
