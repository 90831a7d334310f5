/*
 * Keeps the SDK's local storage in one object per internal id: it owns a platform database helper
 * and one handler per kind of stored data, and its storage methods pass each call to the handler
 * for that kind. create must be used, because the constructor leaves every field null and only
 * init fills them. init builds the handlers, opens the helper under a name postfix taken from the
 * manager's MD5 value, and then registers with the scheduler. The handlers in this package reach
 * the helper through getFizzManager().getDBManager(), so they depend on this object being the
 * manager's DB manager. Each scheduler tick runs the helper's onUpdate, and disconnect closes the
 * helper.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZSchedulerTaskManager;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.profile.FIZZUserProfileImpl;
import com.syravel.sdk.core.models.relationships.FIZZRelationshipListImpl;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipList;
import com.syravel.sdk.core.models.room.FIZZActionHistorySegment;
import com.syravel.sdk.core.models.room.FIZZPendingJoinRoomRequestInfoImpl;
import com.syravel.sdk.core.models.room.FIZZRoomImpl;
import com.syravel.sdk.core.models.room.IFIZZUserInRoom;
import com.syravel.sdk.core.models.topic.FIZZStickerImpl;
import com.syravel.sdk.core.models.topic.FIZZStickerPackItemImpl;
import com.syravel.sdk.core.models.topic.FIZZTopic;
import com.syravel.sdk.core.models.topic.FIZZTopicItemImpl;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.sdk.platform.FIZZDBHelperPlatform;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIZZDBManager extends FIZZObject implements FIZZSchedulerTask {

    /**
     * The helper that the handlers in this package send their inserts, updates, deletes and
     * queries through. It is assigned in init and closed by disconnect.
     */
    private FIZZDBHelperPlatform               mFIZZDBHelper;
    /**
     * Handlers are built once in init, all with the same internal id, and are kept for the life of
     * this manager. The data methods below call them.
     */
    private FIZZRelationshipDBHandler          mFizzRelationshipDBHandler;
    private FIZZProfileDBHandler               mFizzProfileDBHandler;
    private FIZZAppMetaDBHandler               mFizzAppMetaDBHandler;
    private FIZZRoomDBHandler                  mFizzRoomDBHandler;
    private FIZZActionDBHandler                mFizzActionDBHandler;
    private FIZZRoomMemberDBHandler            mFizzRoomMemberDBHandler;
    private FIZZActionHistorySegmentDBHandler  mFizzActionHistorySegmentDBHandler;
    private FIZZJoinRoomRequestsDBHandler      mFizzJoinRoomRequestsDBHandler;
    private FIZZTopicDBHandler                 mFizzTopicDBHandler;

    /**
     * Building the object does not set up the handlers or the helper. Go through create so that
     * init runs before any data method is called.
     */
    protected FIZZDBManager(int internalFizzId) {
        super(internalFizzId);
    }

    public static FIZZDBManager create(FIZZContextPlatform context, int internalFizzId) {
        // Construction and init are done in one step, so a caller never holds a manager whose
        // handler fields are still null.
        FIZZDBManager fizzDBManager = new FIZZDBManager(internalFizzId);
        fizzDBManager.init(context, internalFizzId);
        return fizzDBManager;
    }

    protected void init(FIZZContextPlatform context, int internalFizzId) {
        // The base init runs first, before anything here calls getFizzManager().
        super.init();

        // Handlers can be created before the helper exists. The handlers shown here do not touch
        // the helper in init; they look it up through the manager on each call.
        mFizzRoomDBHandler              = FIZZRoomDBHandler.create(internalFizzId);
        mFizzRoomMemberDBHandler        = FIZZRoomMemberDBHandler.create(internalFizzId);
        mFizzActionDBHandler            = FIZZActionDBHandler.create(internalFizzId);
        mFizzProfileDBHandler           = FIZZProfileDBHandler.create(internalFizzId);
        mFizzRelationshipDBHandler      = FIZZRelationshipDBHandler.create(internalFizzId);
        mFizzAppMetaDBHandler           = FIZZAppMetaDBHandler.create(internalFizzId);
        
        // The database name depends on the manager's MD5 value, so managers with different values
        // open separate databases. getFizzManager() must already return a manager here, or this
        // line throws.
        String dbNamePostfix            = getFizzManager().getFIZZMD5();
        mFIZZDBHelper                   = FIZZDBHelperPlatform.create(context, dbNamePostfix);
        
        mFizzActionHistorySegmentDBHandler = FIZZActionHistorySegmentDBHandler.create(internalFizzId);
        mFizzJoinRoomRequestsDBHandler     = FIZZJoinRoomRequestsDBHandler.create(internalFizzId);
        mFizzTopicDBHandler                = FIZZTopicDBHandler.create(internalFizzId);
        
        // Registration comes last, so by the time the scheduler holds this object, mFIZZDBHelper
        // is already assigned for onUpdate.
        FIZZSchedulerTaskManager.getInstance().addSchedulerTask(this);
    }

    public FIZZDBHelperPlatform getFIZZDBHelper() {
        // The handlers call this getter every time they build a query, instead of keeping their
        // own reference.
        return mFIZZDBHelper;
    }

    public void loadSavedData() {

    }

    /* FIZZRoom */
    public void       saveFizzRoom(FIZZRoomImpl fizzRoom) {
        mFizzRoomDBHandler.saveFizzRoom(fizzRoom);
    }

    public void       updateFizzRoom(FIZZRoomImpl fizzRoom) {
        mFizzRoomDBHandler.updateFizzRoom(fizzRoom);
    }

    public JSONArray  getAllFizzRooms() {
        return mFizzRoomDBHandler.getAllFizzRooms();
    }

    public void       deleteFizzRoom(FIZZRoomImpl fizzRoom) {
        mFizzRoomDBHandler.deleteFizzRoom(fizzRoom);
    }

    public void       deleteAllFizzRooms() {
        mFizzRoomDBHandler.deleteAllFizzRooms();
    }

    /**
     * Only the room's unread count is written, through a call separate from updateFizzRoom.
     */
    public void       updateUnreadActionsCount(FIZZRoomImpl fizzRoom) {
        mFizzRoomDBHandler.updateUnreadActionsCount(fizzRoom);
    }

    /* FIZZRoomMember */
    public void       saveMember(IFIZZUserInRoom member, String roomId) {
        // Members are stored against the room id passed in here, so the same member can have a row
        // in each room they belong to.
        mFizzRoomMemberDBHandler.saveMember(member, roomId);
    }

    public void       deleteMember(String memberId, String roomId) {
        mFizzRoomMemberDBHandler.deleteMember(memberId, roomId);
    }

    public void       deleteAllMembers(String roomId) {
        mFizzRoomMemberDBHandler.deleteAllMembers(roomId);
    }

    public JSONArray  getAllMembers(String roomId) {
        return mFizzRoomMemberDBHandler.getAllMembers(roomId);
    }

    /* FIZZAction */
    public boolean  canActionSave(IFIZZAction action) {
        // A check that callers can make before saveAction. The rule is set by the action handler.
        return mFizzActionDBHandler.canActionSave(action);
    }

    public void     saveAction(IFIZZAction action) {
        mFizzActionDBHandler.saveAction(action);
    }

    public void     updateAction(IFIZZAction action) {
        mFizzActionDBHandler.updateAction(action);
    }

    public boolean  isActionIdExist(String actionId, String roomId) {
        return mFizzActionDBHandler.isActionIdExist(actionId, roomId);
    }

    public void     markActionsAsRead(String actionRoomId, String[] actionIds, IFIZZDBExecuteQueryListener completionHandler) {
        // The completion handler goes to the action handler unchanged, and that handler decides
        // when to call it.
        mFizzActionDBHandler.markActionsAsRead(actionRoomId, actionIds, completionHandler);
    }

    public List<IFIZZAction> loadActionHistoryPageFromDB(String roomId, String maxActionIdToLoad, String lastLoadedActionId, int maxPageSize) {
        // Returns one page of a room's stored actions. The two action ids and maxPageSize bound
        // the page and are passed through unchanged.
        return mFizzActionDBHandler.loadActionHistoryPageFromDB(roomId, maxActionIdToLoad, lastLoadedActionId, maxPageSize);
    }

    public void deleteAllActions() {
        mFizzActionDBHandler.deleteAllActions();
    }

    /* FIZZProfile */
    public void      saveUserProfile(FIZZUserProfileImpl fizzUserProfile) {
        mFizzProfileDBHandler.saveUserProfile(fizzUserProfile);
    }

    public void      updateUserProfile(FIZZUserProfileImpl fizzUserProfile) {
        mFizzProfileDBHandler.updateUserProfile(fizzUserProfile);
    }

    public void      deleteUserProfile(FIZZUserProfileImpl fizzUserProfile) {
        mFizzProfileDBHandler.deleteUserProfile(fizzUserProfile);
    }

    public void      deleteAllFizzProfiles() {
        mFizzProfileDBHandler.deleteAllFizzProfiles();
    }

    public JSONArray getUserProfiles(List<String> userIds) {
        // The result is the profile handler's output: rows for the given ids, with the two flag
        // columns turned back into booleans.
        return mFizzProfileDBHandler.getUserProfiles(userIds);
    }

    /* FIZZRelationship */
    public JSONArray                     getRelationshipLists() {
        return mFizzRelationshipDBHandler.getAllRelationshipLists();
    }

    public void                          saveRelationshipList(FIZZRelationshipListImpl relationshipList) {
        mFizzRelationshipDBHandler.saveRelationshipList(relationshipList);
    }

    public void                          updateRelationList(FIZZRelationshipListImpl relationshipList) {
        // The relationship handler's updateRelationList method is used here. Callers should not
        // expect the same method names on both classes.
        mFizzRelationshipDBHandler.updateRelationList(relationshipList);
    }

    public void                          removeAllRelationLists() {
        mFizzRelationshipDBHandler.removeAllRelationLists();
    }

    public JSONArray                     getRelationshipDetails() {
        return mFizzRelationshipDBHandler.getRelationshipDetails();
    }

    public void                          addUserInRelationshipList(FIZZServerDefines.FIZZRelationshipListType listType, String userId) {
        // Adds one user to the list of the given type, without loading the whole list object.
        mFizzRelationshipDBHandler.addUserInRelationshipList(listType, userId);
    }

    public void                          removeUserFromRelationshipList(FIZZServerDefines.FIZZRelationshipListType listType, String userId) {
        mFizzRelationshipDBHandler.removeUserFromRelationshipList(listType, userId);
    }

    public void                          deleteAllRelationshipsFromList(IFIZZRelationshipList relationshipList) {
        mFizzRelationshipDBHandler.deleteAllRelationshipsFromList(relationshipList);
    }

    public void                          deleteAllRelationships() {
        mFizzRelationshipDBHandler.deleteAllRelationships();
    }

    /* FIZZAppMeta */
    public JSONObject getFizzAppMeta() {
        // Returns the single stored app meta as a JSONObject, not an array.
        return mFizzAppMetaDBHandler.getFizzAppMeta();
    }

    public void       flushAndSaveAppMeta(FIZZAppMetaImpl fizzAppMeta) {
        // Replaces the stored app meta. The delete runs before the save, so the new meta is
        // written after the old data is removed and is not hit by that removal.
        mFizzAppMetaDBHandler.deleteFizzAppMeta();
        mFizzAppMetaDBHandler.saveFizzAppMeta(fizzAppMeta);
    }

    public void flushDatabase() {
        // Clears only rooms and actions. Members, profiles, relationships, segments, join
        // requests, topics and app meta stay in place.
        deleteAllFizzRooms();
        deleteAllActions();
    }

    /* FIZZActionHistorySegment */
    public JSONArray loadActionHistorySegments() {
        return mFizzActionHistorySegmentDBHandler.loadActionHistorySegments();
    }

    public void      saveSegment(FIZZActionHistorySegment segment) {
        mFizzActionHistorySegmentDBHandler.saveSegment(segment);
    }

    public void      updateSegment(FIZZActionHistorySegment segment) {
        mFizzActionHistorySegmentDBHandler.updateSegment(segment);
    }

    public void      deleteSegment(FIZZActionHistorySegment segment) {
        mFizzActionHistorySegmentDBHandler.deleteSegment(segment);
    }

    public void      deleteAllSegments(String roomId) {
        // Removes every history segment of one room, keyed by room id.
        mFizzActionHistorySegmentDBHandler.deleteAllSegments(roomId);
    }

    /* FIZZJoinRoomRequestsDBHandler */
    public JSONArray loadJoinRoomRequests() {
        return mFizzJoinRoomRequestsDBHandler.loadJoinRoomRequests();
    }
    public void      saveRequest(FIZZPendingJoinRoomRequestInfoImpl requestInfo) {
        mFizzJoinRoomRequestsDBHandler.saveRequest(requestInfo);
    }

    public void      updateRequest(FIZZPendingJoinRoomRequestInfoImpl requestInfo) {
        mFizzJoinRoomRequestsDBHandler.updateRequest(requestInfo);
    }

    public void      deleteRequest(FIZZPendingJoinRoomRequestInfoImpl requestInfo) {
        mFizzJoinRoomRequestsDBHandler.deleteRequest(requestInfo);
    }

    public void      deleteRoomRequests(String roomId) {
        // Removes the requests of every user for the given room.
        mFizzJoinRoomRequestsDBHandler.deleteRoomRequests(roomId);
    }

    public void      deleteAllRequests() {
        mFizzJoinRoomRequestsDBHandler.deleteAllRequests();
    }

    /* FIZZ TOPIC Methods */
    public void saveTopic(FIZZTopic topicImpl){
        mFizzTopicDBHandler.saveTopic(topicImpl);
    }
    
    public void updateTopic(FIZZTopic topicImpl){
        mFizzTopicDBHandler.updateTopic(topicImpl);
    }
    
    public void deleteTopic(FIZZTopic topicImpl){
        mFizzTopicDBHandler.deleteTopic(topicImpl);
    }
    
    public void deleteAllTopics(){
        mFizzTopicDBHandler.deleteAllTopics();
    }
    
    public JSONArray getTopic(String topicId){
        // A lookup by one topic id still returns a JSONArray of rows.
        return mFizzTopicDBHandler.getTopic(topicId);
  
    }
    
    public JSONArray getAllTopics(){
        return mFizzTopicDBHandler.getAllTopics();
    }
    

    /* FIZZUserTopicItem Methods */
    public void saveUserTopicItem(FIZZTopicItemImpl userTopicItemImpl){
        // User topic items, sticker pack items and stickers are all stored by the topic handler,
        // and all are scoped by topic id.
        mFizzTopicDBHandler.saveUserTopicItem(userTopicItemImpl);
    }
    
    public void updateUserTopicItem(FIZZTopicItemImpl userTopicItemImpl){
        mFizzTopicDBHandler.updateUserTopicItem(userTopicItemImpl);
    }
    
    public void deleteUserTopicItem(FIZZTopicItemImpl userTopicItemImpl){
        mFizzTopicDBHandler.deleteUserTopicItem(userTopicItemImpl);
    }
    
    public void deleteAllUserTopicItems(String topicId){
        mFizzTopicDBHandler.deleteAllUserTopicItems(topicId);
    }
    
    public JSONArray getUserTopicItems(String topicId){
        return mFizzTopicDBHandler.getUserTopicItems(topicId);
    }
       
    /* FIZZ StickerPackItem Methods */
    public void saveStickerPackItem(FIZZStickerPackItemImpl stickerPackItem){
        mFizzTopicDBHandler.saveStickerPackItem(stickerPackItem);
    }
    
    public void updateStickerPackItem(FIZZStickerPackItemImpl stickerPackItem){
        mFizzTopicDBHandler.updateStickerPackItem(stickerPackItem);
    }
    
    public void deleteStickerPackItem(FIZZStickerPackItemImpl stickerPackItem){
        mFizzTopicDBHandler.deleteStickerPackItem(stickerPackItem);
    }

    public void deleteAllStickerPacksItems(String topicId){
        mFizzTopicDBHandler.deleteAllStickerPacksItems(topicId);
    }

    public JSONArray getStickerPackItems(String topicId){
        return mFizzTopicDBHandler.getStickerPackItems(topicId);
    }

    /* FIZZ Sticker methods */
    public void saveSticker(FIZZStickerImpl sticker){
        mFizzTopicDBHandler.saveSticker(sticker);
    }

    public void updateSticker(FIZZStickerImpl sticker){
        mFizzTopicDBHandler.updateSticker(sticker);
    }

    public void deleteSticker(FIZZStickerImpl sticker){
        mFizzTopicDBHandler.deleteSticker(sticker);
    }

    public void deleteAllStickers(String topicId, String stickerPackId){
        // There are two overloads. This one clears one sticker pack inside a topic, and the next
        // one clears every sticker of the topic.
        mFizzTopicDBHandler.deleteAllStickers(topicId,stickerPackId);
    }

    public void deleteAllStickers(String topicId){
        mFizzTopicDBHandler.deleteAllStickers(topicId);
    }

    public JSONArray getStickers(String topicId, String stickerPackId){
        return mFizzTopicDBHandler.getStickers(topicId,stickerPackId);
    }

    public JSONObject getSticker(String stickerId){
        // Looks up one sticker by its id alone and returns a JSONObject.
        return mFizzTopicDBHandler.getSticker(stickerId);
    }

    /***** FIZZSchedulerTask Interface *****/
    @Override
    public void onUpdate(int tickRate) {
        // The helper runs on each tick only while a manager is reachable. tickRate is not used.
        if(getFizzManager() != null)
            mFIZZDBHelper.onUpdate();
    }
    /**************************************/

    public void executePendingQueue() {
        // Runs the helper's onUpdate at once, outside the scheduler tick and without the manager
        // check that onUpdate makes.
        mFIZZDBHelper.onUpdate();
    }

    public void disconnect() {
        // Closes the helper. Every data method here passes through it, so none of them should be
        // called after disconnect.
        mFIZZDBHelper.close();
    }

}
