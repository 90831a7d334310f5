package com.syravel.sdk.core.actions.leaveroom;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.IFIZZError;

import org.json.JSONObject;

/**
 * The action's user left the room. It has no fields of its own.
 */
public class FIZZLeaveRoomActionImpl extends FIZZActionImpl implements IFIZZLeaveRoomAction {

    private FIZZLeaveRoomActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZLeaveRoomActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZLeaveRoomActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZLeaveRoomActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    /**
     * A new leave by the current user, to be sent.
     */
    public static FIZZLeaveRoomActionImpl createAction(String roomId, int internalFizzId) {
        FIZZLeaveRoomActionImpl action = new FIZZLeaveRoomActionImpl(internalFizzId);

        try {
            JSONObject actionDict = action.createLocalActionDict(FIZZServerDefines.FIZZActionType.ActionLeaveRoom, roomId, new JSONObject());
            action.initWithActionDict(actionDict, getFirstExtension(actionDict));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * An invalid-params error when the room id is empty, else null.
     */
    public IFIZZError validateRequest() {
        return validateNotEmpty(getRoomId());
    }
}
