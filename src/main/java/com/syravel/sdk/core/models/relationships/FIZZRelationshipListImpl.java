package com.syravel.sdk.core.models.relationships;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * A relationship list built from its meta dict. DB rows and server lists share the keys. The users
 * are added apart; the DB keeps them in their own table, written when saveInDB is true.
 */
public class FIZZRelationshipListImpl extends FIZZObject implements IFIZZRelationshipList {

    private static String RL_LIST_ID_KEY = "listId";
    private static String RL_NAME_KEY = "name";
    private static String RL_OWNER_KEY = "listOwner";

    @SerializedName("listId")
    private FIZZServerDefines.FIZZRelationshipListType mListId = null;
    @SerializedName("name")
    private String mName = null;
    @SerializedName("ownerId")
    private String mOwnerId = null;
    @SerializedName("users")
    private List<String> mUsers = new CopyOnWriteArrayList<>();

    private FIZZRelationshipListImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Getters
     */
    @Override
    public FIZZServerDefines.FIZZRelationshipListType getListId() {
        return mListId;
    }

    @Override
    public List<String> getUsers() {
        return mUsers;
    }

    public String getName() {
        return mName;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZRelationshipListImpl create(JSONObject dict, int internalFizzId) {
        FIZZRelationshipListImpl list = null;
        if (dict != null) {
            list = new FIZZRelationshipListImpl(internalFizzId);
            list.init(dict);
        }
        return list;
    }

    private void init(JSONObject dict) {
        super.init();
        try {
            // The list id is a numeric string on both paths.
            mListId = FIZZServerDefines.FIZZRelationshipListType.getEnum(FIZZUtil.parseKey(mClassName, dict, RL_LIST_ID_KEY, int.class));
            mName = FIZZUtil.parseKey(mClassName, dict, RL_NAME_KEY, String.class);
            mOwnerId = FIZZUtil.parseKey(mClassName, dict, RL_OWNER_KEY, String.class);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Takes the name and the owner of the other list.
     */
    public void update(FIZZRelationshipListImpl list) {
        mName = list.getName();
        mOwnerId = list.getOwnerId();
    }

    /**
     * A user already in the list is not added twice.
     */
    public void addUser(String userId, boolean saveInDB) {
        if (!mUsers.contains(userId)) {
            mUsers.add(userId);
        }
        if (saveInDB) {
            getFizzManager().getDBManager().addUserInRelationshipList(mListId, userId);
        }
    }

    public void removeUser(String userId, boolean saveInDB) {
        mUsers.remove(userId);
        if (saveInDB) {
            getFizzManager().getDBManager().removeUserFromRelationshipList(mListId, userId);
        }
    }

    public void addAllUsers(List<String> userIds, boolean saveInDB) {
        for (String userId : userIds) {
            addUser(userId, saveInDB);
        }
    }

    /**
     * Empties the list in memory and in the DB.
     */
    public void removeAllUsers() {
        mUsers.clear();
        getFizzManager().getDBManager().deleteAllRelationshipsFromList(this);
    }

    /**
     * Empties the list in memory only.
     */
    public void clearList() {
        mUsers.clear();
    }
}
