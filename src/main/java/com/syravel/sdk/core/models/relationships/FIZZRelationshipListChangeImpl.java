/*
 * Records one change to a relationship list. create sets the list id, then userAdded and
 * userRemoved append user ids as they are read. Gson maps the three fields by their serialized
 * names.
 */
package com.syravel.sdk.core.models.relationships;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the users added to and removed from one list while a change event is read.
 */
public class FIZZRelationshipListChangeImpl extends FIZZObject implements IFIZZRelationshipListChange {

    @SerializedName("listId")
    private FIZZServerDefines.FIZZRelationshipListType mListId = null;
    /**
     * Both lists start empty, not null, so the add methods append without a check and an untouched
     * side still serializes as an empty array.
     */
    @SerializedName("addedUsers")
    private List<String> mAddedUsers = new ArrayList<>();
    @SerializedName("removedUsers")
    private List<String> mRemovedUsers = new ArrayList<>();

    private FIZZRelationshipListChangeImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * The constructor is private, so create is the only way to build one; it sets the list id
     * right after construction.
     */
    public static FIZZRelationshipListChangeImpl create(FIZZServerDefines.FIZZRelationshipListType listId, int internalFizzId) {
        FIZZRelationshipListChangeImpl change = new FIZZRelationshipListChangeImpl(internalFizzId);
        change.init(listId);
        return change;
    }

    private void init(FIZZServerDefines.FIZZRelationshipListType listId) {
        super.init();
        mListId = listId;
    }

    @Override
    public FIZZServerDefines.FIZZRelationshipListType getListId() {
        return mListId;
    }

    /**
     * Ids are appended as given: adding the same id twice records it twice, and a null id is
     * stored.
     */
    public void userAdded(String userId) {
        mAddedUsers.add(userId);
    }

    public void userRemoved(String userId) {
        mRemovedUsers.add(userId);
    }
}
