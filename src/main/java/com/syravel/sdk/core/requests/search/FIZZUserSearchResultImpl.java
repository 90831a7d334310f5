package com.syravel.sdk.core.requests.search;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.profile.FIZZUserProfileImpl;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built from a search response's "users" array, one user profile object per found user.
 */
public class FIZZUserSearchResultImpl extends FIZZObject implements IFIZZUserSearchResult {
    public static final String USERS_KEY = "users";

    @SerializedName("users")
    private List<IFIZZUserProfile> mUsers = new ArrayList<>();

    @Override
    public List<IFIZZUserProfile> getUsers() {
        return this.mUsers;
    }

    private FIZZUserSearchResultImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Throws on malformed JSON; the request's parseResponse turns that into a parsing error.
     */
    public static FIZZUserSearchResultImpl create(JSONObject dict, int internalFizzId) throws Exception {
        FIZZUserSearchResultImpl object = new FIZZUserSearchResultImpl(internalFizzId);
        object.init(dict);
        return object;
    }

    private void init(JSONObject dict) throws Exception {
        super.init();
        // A missing array means no user was found.
        JSONArray usersArray = FIZZUtil.parseKey(mClassName, dict, USERS_KEY, JSONArray.class);
        if (usersArray != null) {
            for (int i = 0; i < usersArray.length(); i++) {
                mUsers.add(FIZZUserProfileImpl.create(usersArray.getJSONObject(i), mInternalFizzId));
            }
        }
    }
}
