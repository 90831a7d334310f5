package com.syravel.sdk.core.requests.translation;

import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One batch of chat messages sent for translation. It carries only the ids of the batch's
 * actions, so the socket ack can be matched to the waiting messages; the translation manager
 * reads the ack itself.
 */
public class FIZZTranslateActionRequestImpl extends FIZZRequestImpl<IFIZZTranslateActionRequest> implements IFIZZTranslateActionRequest {
    /**
     * transient keeps the JSON array out of Gson.
     */
    private transient JSONArray mActionIds;

    public JSONArray getActionsArrays() {
        return this.mActionIds;
    }

    private FIZZTranslateActionRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZTranslateActionRequestImpl create(JSONArray actionIds, int internalFizzId) {
        FIZZTranslateActionRequestImpl object = new FIZZTranslateActionRequestImpl(internalFizzId);
        object.init(actionIds);
        return object;
    }

    private void init(JSONArray actionIds) {
        mActionIds = actionIds;
    }

    /**
     * Not called: the translation manager reads the ack. Returns the stored error.
     */
    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        return mError;
    }
}
