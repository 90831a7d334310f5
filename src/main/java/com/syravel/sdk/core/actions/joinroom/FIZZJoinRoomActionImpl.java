/*
 * Models the server's notice that users joined a room. create accepts only a pair of non-null
 * dictionaries. initWithActionDict lets the base init read the common fields, then reads the
 * "addedUsers" array from the extension fields. It keeps that array twice: raw in mAddedUsersJson,
 * and as one room-user object per element in mAddedUsers.
 */
package com.syravel.sdk.core.actions.joinroom;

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
 * Server-generated: users joined the room; the field "addedUsers" lists them as {id, nick,
 * fizz_user_id}.
 */
public class FIZZJoinRoomActionImpl extends FIZZActionImpl implements IFIZZJoinRoomAction {

    @SerializedName("addedUsers")
    private List<IFIZZRoomUserData> mAddedUsers = new ArrayList<>();

    /**
     * Transient, so Gson skips it; it starts as an empty array so the getter never returns null.
     */
    private transient JSONArray mAddedUsersJson = new JSONArray();

    @Override
    public List<IFIZZRoomUserData> getAddedUsers() {
        return mAddedUsers;
    }

    /**
     * The users as the field carries them, to be stored as JSON text.
     */
    public JSONArray getAddedUsersJson() {
        return mAddedUsersJson;
    }

    private FIZZJoinRoomActionImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null if either dictionary is null.
     */
    public static FIZZJoinRoomActionImpl create(JSONObject actionDict, JSONObject extDict, int internalFizzId) {
        FIZZJoinRoomActionImpl action = null;

        if (actionDict != null && extDict != null) {
            action = new FIZZJoinRoomActionImpl(internalFizzId);
            action.initWithActionDict(actionDict, extDict);
        }

        return action;
    }

    private void initWithActionDict(JSONObject actionDict, JSONObject extDict) {
        try {
            super.init(actionDict, extDict);

            JSONArray usersJson = FIZZUtil.parseKey(mClassName, mExtensionFields, "addedUsers", JSONArray.class);
            // When parseKey gives null, both members keep their empty defaults.
            if (usersJson != null) {
                mAddedUsersJson = usersJson;
                // If element i is not a JSON object, getJSONObject throws and the catch below logs
                // it. With three elements and a string second, mAddedUsers keeps one user while
                // mAddedUsersJson already holds all three.
                for (int i = 0; i < usersJson.length(); i++) {
                    mAddedUsers.add(FIZZRoomUserDataImpl.create(usersJson.getJSONObject(i), mInternalFizzId));
                }
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }
}
