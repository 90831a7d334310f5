/*
 * Builds the client model of a server-generated action in which a user withdrew a request to join
 * a room. The static create method is the only way in: it checks both dictionaries, constructs the
 * object with the owner's internal id, and hands the dictionaries to the shared base parsing.
 */
package com.syravel.sdk.core.actions.usercanceledrequest;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;

import org.json.JSONObject;

/**
 * Server-generated: the action's user withdrew their request to join the room.
 */
public class FIZZUserCanceledRequestActionImpl extends FIZZActionImpl implements IFIZZUserCanceledRequestAction {

    /**
     * Private, so every instance comes from create, which rejects null dictionaries before any
     * object exists.
     */
    private FIZZUserCanceledRequestActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZUserCanceledRequestActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZUserCanceledRequestActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZUserCanceledRequestActionImpl(internalFizzId);
            // A parse failure inside initWithActionDict does not reach this point, so create still
            // returns the object even when parsing failed.
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            // Any exception from the base parsing is logged and swallowed here, so the caller gets
            // no signal that the dictionaries were bad.
            super.init(actionDict, extDict);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
