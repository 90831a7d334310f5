package com.syravel.sdk.core.requests.changerelationship;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Applies a relationship command (friend request, follow, block...) to another user.
 */
public class FIZZChangeRelationshipRequestImpl extends FIZZRequestImpl<IFIZZChangeRelationshipRequest> implements IFIZZChangeRelationshipRequest {
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("relation")
    private FIZZSDKEnums.FIZZRelationshipCommand mRelation;

    @Override
    public String getUserId() {
        return this.mUserId;
    }

    @Override
    public FIZZSDKEnums.FIZZRelationshipCommand getRelation() {
        return this.mRelation;
    }

    private FIZZChangeRelationshipRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZChangeRelationshipRequestImpl create(String userId, FIZZSDKEnums.FIZZRelationshipCommand relation, int internalFizzId) {
        FIZZChangeRelationshipRequestImpl object = new FIZZChangeRelationshipRequestImpl(internalFizzId);
        object.init(userId, relation);
        return object;
    }

    private void init(String userId, FIZZSDKEnums.FIZZRelationshipCommand relation) {
        mUserId = userId;
        mRelation = relation;
    }

    public void setAck(FIZZAck<IFIZZChangeRelationshipRequest> ack) {
        mAck = ack;
    }

    /**
     * Only the validity of the response is checked. The new relationship arrives with the
     * onRelationShipChange event.
     */
    @Override
    public IFIZZError parseResponse(JSONObject dict) {
        try {
            mError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            mError = FIZZErrorImpl.createParsingError(ex.getMessage(), mInternalFizzId);
        }
        return mError;
    }

    /**
     * A null or empty user id gives invalid params. The command always comes from the manager.
     * Otherwise the existing mError is returned unchanged.
     */
    public IFIZZError validateRequest() {
        if (FIZZUtil.isEmptyOrNull(mUserId)) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
