/*
 * Builds an update-profile action from an action JSON object and an extension JSON object. create
 * returns null unless both objects are non-null. Otherwise it runs the base init and, when
 * mExtensionFields is set, turns its "userProfile" entry into a profile through
 * FIZZUserProfileImpl.create. Any exception during this is logged and swallowed, so a returned
 * action may still hold a null profile.
 */
package com.syravel.sdk.core.actions.updateprofile;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.profile.FIZZUserProfileImpl;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class FIZZUpdateProfileActionImpl extends FIZZActionImpl implements IFIZZUpdateProfileAction {
    @Override
    public IFIZZUserProfile getUserProfile() {
        return mUserProfile;
    }

    /**
     * Gson reads and writes this field under the "userProfile" key.
     */
    @SerializedName("userProfile")
    private IFIZZUserProfile mUserProfile;

    /**
     * Private so that instances come only from create, which runs initialisation on every instance
     * it builds.
     */
    private FIZZUpdateProfileActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZUpdateProfileActionImpl create(
            JSONObject actionDict, JSONObject extDict, int internalFizzId) {

        FIZZUpdateProfileActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZUpdateProfileActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }


    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        updateWithActionDict(actionDict, extDict);
    }

    private void updateWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            if (mExtensionFields != null) {
                JSONObject userProfileDict = FIZZUtil.parseKey(mClassName, mExtensionFields, "userProfile", JSONObject.class);
                mUserProfile = FIZZUserProfileImpl.create(userProfileDict, mInternalFizzId);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
