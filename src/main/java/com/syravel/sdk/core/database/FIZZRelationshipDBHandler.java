package com.syravel.sdk.core.database;

import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.relationships.FIZZRelationshipListImpl;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipList;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import org.json.JSONArray;

/**
 * FIZZRelationshipDBHandler handles database logic for relationships
 */
public class FIZZRelationshipDBHandler extends FIZZObject {
    
    /**
     * FIZZRelationshipDBHandler protected constructor
     *
     * @param fizzId of type int
     */
    protected FIZZRelationshipDBHandler(int fizzId) {
        super(fizzId);
    }
    
    /**
     * Create a new FIZZRelationshipDBHandler instance
     *
     * @param fizzId of type int
     * @return created FIZZRelationshipDBHandler instance
     */
    public static FIZZRelationshipDBHandler create(int fizzId) {
        // The constructor is protected, so instances come from here, with init always run before
        // the handler is returned.
        FIZZRelationshipDBHandler handler = new FIZZRelationshipDBHandler(fizzId);
        handler.init();
        return handler;
    }
    
    @Override
    protected void init() {
        // do nothing
    }
    
    /**
     * Fetch all stored relationship lists
     *
     * @return JSONArray with all relationship lists
     */
    public JSONArray getAllRelationshipLists() {
        return getFizzManager().getDBManager().getFIZZDBHelper()
            .fetchAllRecords("FIZZRelationshipListType");
    }
    
    /**
     * Save a relationship list
     *
     * @param relationshipList {@link FIZZRelationshipListImpl} to save
     */
    public void saveRelationshipList(FIZZRelationshipListImpl relationshipList) {
        FIZZContentValuePlatform values = new FIZZContentValuePlatform();
        // listId is stored as the decimal string of the enum's numeric value; updates and deletes
        // match on this same string, so all writers must format it identically.
        values.put("listId",
            String.valueOf(relationshipList.getListId().getValue()));
        values.put("name", relationshipList.getName());
        values.put("listOwner",
            relationshipList.getOwnerId());
        getFizzManager().getDBManager().getFIZZDBHelper()
            .insert("FIZZRelationshipListType", values, null);
    }
    
    /**
     * Update a db entry for a relationship list
     *
     * @param relationshipList {@link FIZZRelationshipListImpl} to update
     */
    public void updateRelationList(FIZZRelationshipListImpl relationshipList) {
        FIZZContentValuePlatform values = new FIZZContentValuePlatform();
        values.put("name", relationshipList.getName());
        values.put("listOwner", relationshipList.getOwnerId());
        
        // Rows are matched by listId only, so listId itself is never rewritten; only the name and
        // owner change.
        getFizzManager().getDBManager().getFIZZDBHelper().update(
            "FIZZRelationshipListType",
            new String[]{"listId"},
            new String[]{String.valueOf(relationshipList.getListId().getValue())},
            values, null);
    }
    
    /**
     * Remove all relationship lists from db
     */
    public void removeAllRelationLists() {
        // Only list rows are removed; user entries in FIZZRelationshipDetail stay until
        // deleteAllRelationships or deleteAllRelationshipsFromList clears them.
        getFizzManager().getDBManager().getFIZZDBHelper()
            .deleteAll("FIZZRelationshipListType");
    }
    
    /**
     * Fetch all relationship details
     *
     * @return JSONArray with all relationship details
     */
    public JSONArray getRelationshipDetails() {
        return getFizzManager().getDBManager().getFIZZDBHelper()
            .fetchAllRecords("FIZZRelationshipDetail");
    }
    
    /**
     * Store db entry for relationship detail
     *
     * @param listId type of relationship list
     * @param userId of user to add to given list
     */
    public void addUserInRelationshipList(FIZZServerDefines.FIZZRelationshipListType listId, String userId) {
        FIZZContentValuePlatform values = new FIZZContentValuePlatform();
        // Same listId format as the list table, so detail rows can be matched to their list and
        // deleted per list.
        values.put("listId", String.valueOf(listId.getValue()));
        values.put("userId", userId);
        getFizzManager().getDBManager().getFIZZDBHelper()
                .insert("FIZZRelationshipDetail", values, null);
    }
    
    /**
     * Delete db entry for relationship detail
     *
     * @param listId type of relationship list
     * @param userId of user to remove from given list
     */
    public void removeUserFromRelationshipList(FIZZServerDefines.FIZZRelationshipListType listId, String userId) {
        String arrKeys[] = {"listId", "userId"};
        // Keys and values are paired by position: listId with the list value, userId with the user
        // id. Reordering one array without the other breaks the match.
        String arrValues[] = {String.valueOf(listId.getValue()), userId};
        getFizzManager().getDBManager().getFIZZDBHelper()
                .delete("FIZZRelationshipDetail", arrKeys, arrValues);
    }
    
    /**
     * Delete all entries for given relationship list
     *
     * @param relationshipList list whose entries are deleted
     */
    public void deleteAllRelationshipsFromList(IFIZZRelationshipList relationshipList) {
        // Clears the members of one list only; the list's own row in FIZZRelationshipListType is
        // left in place.
        getFizzManager().getDBManager().getFIZZDBHelper()
            .delete("FIZZRelationshipDetail",
                new String[]{"listId"},
                new String[]{String.valueOf(relationshipList.getListId().getValue())});
    }
    
    /**
     * Delete all relationship detail info entries
     */
    public void deleteAllRelationships() {
        getFizzManager().getDBManager().getFIZZDBHelper()
            .deleteAll("FIZZRelationshipDetail");
    }
}
