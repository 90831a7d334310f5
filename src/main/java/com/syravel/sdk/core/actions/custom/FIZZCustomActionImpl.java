/*
 * Models an app-defined action that carries one string, "data". Incoming actions go through
 * create, which parses server dictionaries. Outgoing ones go through createAction, which builds a
 * local action dictionary with createLocalActionDict and then parses it back with the same
 * initWithActionDict, so both paths fill mData the same way. validateRequest is the check on an
 * outgoing action before it is sent.
 */
package com.syravel.sdk.core.actions.custom;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * An app-defined action; the field "data" carries the app's content.
 */
public class FIZZCustomActionImpl extends FIZZActionImpl implements IFIZZCustomAction {

    /**
     * Gson writes this field under "data", the same key the extension fields use.
     */
    @SerializedName("data")
    private String mData = null;

    @Override
    public String getData() {
        return mData;
    }

    private FIZZCustomActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZCustomActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZCustomActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZCustomActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    /**
     * A new custom action by the current user, to be sent.
     */
    public static FIZZCustomActionImpl createAction(String data, String roomId, int internalFizzId) {
        FIZZCustomActionImpl action = new FIZZCustomActionImpl(internalFizzId);

        // Errors while building or parsing are logged, not thrown, so the caller still gets an
        // action; mData may then be unset, and validateRequest is where that shows.
        try {
            JSONObject fields = new JSONObject();
            fields.put("data", data);
            JSONObject actionDict = action.createLocalActionDict(FIZZServerDefines.FIZZActionType.ActionCustom, roomId, fields);
            action.initWithActionDict(actionDict, getFirstExtension(actionDict));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            // mExtensionFields is set by the base init; this guard leaves mData null when the
            // action has no extension fields.
            if (mExtensionFields != null) {
                mData = FIZZUtil.parseKey(mClassName, mExtensionFields, "data", String.class);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * An invalid-params error when the room id or the data is empty, else null.
     */
    public IFIZZError validateRequest() {
        return validateNotEmpty(getRoomId(), mData);
    }
}
