package com.syravel.sdk.core.requests.fetchuserprofiles;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

/**
 * The requested ids, split by the manager into those already cached and those missing. Only the
 * missing ids are sent; the lists are stored by reference, not copied.
 */
public class FIZZFetchUserProfilesRequestImpl extends FIZZRequestImpl<IFIZZFetchUserProfilesRequest> implements IFIZZFetchUserProfilesRequest {
    @SerializedName("userIds")
    private List<String> mUserIds;
    private transient List<String> mMissingUserIds;
    private transient List<String> mCachedUserIds;

    public List<String> getMissingUserIds() {
        return this.mMissingUserIds;
    }

    public List<String> getCachedUserIds() {
        return this.mCachedUserIds;
    }

    private FIZZFetchUserProfilesRequestImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZFetchUserProfilesRequestImpl create(List<String> userIds, List<String> missingUserIds,
                                                          List<String> cachedUserIds, int internalFizzId) {
        FIZZFetchUserProfilesRequestImpl object = new FIZZFetchUserProfilesRequestImpl(internalFizzId);
        object.init(userIds, missingUserIds, cachedUserIds);
        return object;
    }

    private void init(List<String> userIds, List<String> missingUserIds, List<String> cachedUserIds) {
        mUserIds = userIds;
        mMissingUserIds = missingUserIds;
        mCachedUserIds = cachedUserIds;
    }

    public void setAck(FIZZAck<IFIZZFetchUserProfilesRequest> ack) {
        mAck = ack;
    }

    /**
     * Only the validity of the response is checked. The profiles arrive with the
     * onFetchUserProfiles event.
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
     * An empty id list gives invalid params. Otherwise the existing mError is returned unchanged.
     */
    public IFIZZError validateRequest() {
        if (mUserIds == null || mUserIds.isEmpty()) {
            mError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
        }
        return mError;
    }
}
