/*
 * Describes a request for relationships and keeps the relationships object from the server's
 * reply. After create and an optional setAck, the reply goes to parseResponse, which fills
 * mRelationshipsInfo only when the reply has no error. getRelationshipInfo reads it afterwards,
 * and it stays null before parsing.
 */
package com.syravel.sdk.core.requests.fetchrelationships;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;

import org.json.JSONObject;

public class FIZZFetchRelationshipsRequestImpl extends FIZZRequestImpl<IFIZZFetchRelationshipsRequest> implements IFIZZFetchRelationshipsRequest {
    /**
     * Marked transient, so Java serialization and Gson's default settings skip it. It holds reply
     * data, not request parameters.
     */
    private transient JSONObject mRelationshipsInfo;

    public JSONObject getRelationshipInfo() {
        return this.mRelationshipsInfo;
    }

    private FIZZFetchRelationshipsRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZFetchRelationshipsRequestImpl create(int internalFizzId) {
        FIZZFetchRelationshipsRequestImpl object = new FIZZFetchRelationshipsRequestImpl(internalFizzId);
        object.init();
        return object;
    }

    @Override
    public void init() {
    }

    public void setAck(FIZZAck<IFIZZFetchRelationshipsRequest> ack) {
        mAck = ack;
    }

    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
            // Reading only on success leaves the field as it was when the reply carries an error.
            if (mError == null) {
                mRelationshipsInfo = FIZZUtil.parseKey(mClassName, dict, "relationships", JSONObject.class);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }
}
