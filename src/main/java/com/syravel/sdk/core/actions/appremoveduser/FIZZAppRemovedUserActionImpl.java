/*
 * Action for a server-generated removal of several users at once. After the shared init, it keeps
 * the raw "removedUsers" array and also turns each element into a room user data object. The raw
 * array serves storage as JSON text, and the parsed list serves callers. Both start empty, so
 * neither getter returns null.
 */
package com.syravel.sdk.core.actions.appremoveduser;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.room.FIZZRoomUserDataImpl;
import com.syravel.sdk.core.models.room.IFIZZRoomUserData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server-generated: the app removed users from the room; the field "removedUsers" lists them as
 * {id, nick, fizz_user_id}.
 */
public class FIZZAppRemovedUserActionImpl extends FIZZActionImpl implements IFIZZAppRemovedUserAction {

    /**
     * Starts empty and is only ever appended to, so callers always get a list.
     */
    @SerializedName("removedUsers")
    private List<IFIZZRoomUserData> mRemovedUsers = new ArrayList<>();

    /**
     * Marked transient, so it is left out of the serialized form. It stays an empty array unless
     * the field is present.
     */
    private transient JSONArray mRemovedUsersJson = new JSONArray();

    @Override
    public List<IFIZZRoomUserData> getRemovedUsers() {
        return mRemovedUsers;
    }

    /**
     * The users as the field carries them, to be stored as JSON text.
     */
    public JSONArray getRemovedUsersJson() {
        return mRemovedUsersJson;
    }

    private FIZZAppRemovedUserActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZAppRemovedUserActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZAppRemovedUserActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZAppRemovedUserActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            JSONArray usersJson = FIZZUtil.parseKey(mClassName, mExtensionFields, "removedUsers", JSONArray.class);
            if (usersJson != null) {
                // Replaces the default only when the action carries the field.
                mRemovedUsersJson = usersJson;
                for (int i = 0; i < usersJson.length(); i++) {
                    // Elements are converted in order. If one throws, the loop stops and earlier
                    // users stay in the list.
                    mRemovedUsers.add(FIZZRoomUserDataImpl.create(usersJson.getJSONObject(i), mInternalFizzId));
                }
            }
        } catch (Exception ex) {
            // Logged only, so the action is still returned with any users parsed before the
            // failure.
            FIZZLog.e(ex);
        }
    }
}
