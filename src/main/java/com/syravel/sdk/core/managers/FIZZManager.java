/*
 * Acts as the per-instance front of the chat SDK: it owns one of each sub-manager (rooms,
 * profiles, actions, relationships, search, translation, topics and more), all built with the same
 * internal id, and most public calls pass straight through to one of them. Startup begins in
 * initialize, which stores the context and config, marks the account as loading and opens the
 * socket. The socket-result handlers (profileFetched, initializeProfile, initializeAppMeta,
 * onLoadDBFizzRooms) then record the user id, create the database manager, load app meta, chat
 * language and rooms, and each validates its payload the same way, reporting a failure through
 * sendFizzConnectedEvent. processRequest gates outgoing requests on a non-null, error-free request
 * and an open socket. disconnect and refreshUser tear down or reset the sub-managers that hold
 * session or user state.
 */
package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.database.FIZZDBManager;
import com.syravel.sdk.core.models.appmeta.IFIZZAppMeta;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.models.profile.FIZZUserProfileImpl;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipList;
import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.models.topic.IFIZZStickerPackItem;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.requests.FIZZRequestImpl;
import com.syravel.sdk.core.requests.IFIZZDataModelRequest;
import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.requests.changerelationship.IFIZZChangeRelationshipRequest;
import com.syravel.sdk.core.requests.createroom.IFIZZCreateRoomRequest;
import com.syravel.sdk.core.requests.deleteroom.IFIZZDeleteRoomRequest;
import com.syravel.sdk.core.requests.fetchuserprofiles.IFIZZFetchUserProfilesRequest;
import com.syravel.sdk.core.requests.joinroom.IFIZZJoinRoomRequest;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.updatependingjoinroomrequest.IFIZZUpdatePendingJoinRoomRequest;
import com.syravel.sdk.core.requests.updateprofile.IFIZZUpdateProfileRequest;
import com.syravel.sdk.core.requests.updateuserroomstatus.IFIZZUpdateJoinRoomRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZConnectionListener;
import com.syravel.sdk.core.sdkinterface.FIZZIAMListener;
import com.syravel.sdk.core.sdkinterface.FIZZInitializeAck;
import com.syravel.sdk.core.sdkinterface.FIZZProfileListener;
import com.syravel.sdk.core.sdkinterface.FIZZRelationshipListener;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZRoomListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.core.sdkinterface.FIZZSearchListener;
import com.syravel.sdk.core.sdkinterface.FIZZStatusAck;
import com.syravel.sdk.core.socket.FIZZSocketManager;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.sdk.platform.FIZZMainHandlerPlatform;
import com.syravel.sdk.platform.FIZZSharedPreferencesPlatform;
import com.syravel.sdk.view.FizzDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Field initializers run after the superclass constructor returns, so every sub-manager below is
 * created with the mInternalFizzId that the FIZZObject constructor has already stored.
 */
public class FIZZManager extends FIZZObject {

	/**
	 * Wall-clock millisecond time stamped by initialize; startPostSocketConnectionProcess and
	 * profileFetched subtract it from the current time to log elapsed seconds.
	 */
	public long startInitTime = 0;

	private FIZZContextPlatform mFizzContext;
	private FIZZSocketManager mSocketManager;
	/**
	 * Stays null until initialize runs; chat-language load and save read and write through it.
	 */
	private FIZZSharedPreferencesPlatform mSharedPreferences;
	/**
	 * Created lazily by the first successful initializeProfile and kept afterwards; disconnect
	 * closes it if it exists.
	 */
	private FIZZDBManager mFizzDBManager;
	/**
	 * Set by setupChatLangOnLoad from stored preferences and replaced by updateChatLanguage.
	 */
	private IFIZZLanguage mChatLanguage;
	private FIZZSDKConfig mSDKConfig;
	/**
	 * Filled by initializeProfile; getUserProfile, the private-chat room ids and the per-user
	 * preference key prefix all derive from it.
	 */
	private String mUserProfileId;

	/**
	 * Built eagerly at construction, so getMainHandler returns the same instance for the manager's
	 * whole lifetime.
	 */
	private FIZZMainHandlerPlatform mMainHandler = FIZZMainHandlerPlatform.create();

	/**
	 * SubManager for processing user specific Profile requests
	 */
	private FIZZProfileManager mProfileManager = FIZZProfileManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific Room requests
	 */
	private FIZZRoomManager mRoomManager = FIZZRoomManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific Fizz Request
	 */
	private FIZZRequestManager mRequestManager = FIZZRequestManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific Translation requests
	 */
	private FIZZTranslationManager mTranslationManager = FIZZTranslationManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific Search requests
	 */
	private FIZZSearchManager mSearchManager = FIZZSearchManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific Relationship requests
	 */
	private FIZZRelationshipManager mRelationshipManager = FIZZRelationshipManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific action requests
	 */
	private FIZZActionManager mActionManager = FIZZActionManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific app meta requests
	 */
	private FIZZAppMetaManager mFizzAppMetaManager = FIZZAppMetaManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific app FizzCached Object
	 */
	private FIZZCachedObjectManager mFizzCachedObjectManager = FIZZCachedObjectManager.create(mInternalFizzId);

	/**
	 * SubManager for processing user specific Account handling
	 */
	private FIZZAccountManager mAccountManager = FIZZAccountManager.create(mInternalFizzId);

	/**
	 * These six sub-managers are also built at construction with the same internal id. They differ
	 * in what is done to them later: some take part in refreshUser, invalidate or disconnect,
	 * others are only reached through their getters.
	 */
	private FIZZLocalizationManager mLocalizationManager = FIZZLocalizationManager.create(mInternalFizzId);

	private FIZZMaintenanceManager mMaintenanceManager = FIZZMaintenanceManager.create(mInternalFizzId);

	private FIZZHistorySegmentManager mHistorySegmentManager = FIZZHistorySegmentManager.create(mInternalFizzId);

	private FIZZRoomMetaManager mRoomMetaManager = FIZZRoomMetaManager.create(mInternalFizzId);

	private FIZZFetchActionHistoryManager mFetchActionHistoryManager = FIZZFetchActionHistoryManager.create(mInternalFizzId);

	private FIZZTopicsManager mTopicsManager = FIZZTopicsManager.create(mInternalFizzId);
	//region: Init methods

	private FIZZManager(int internalFizzId) {
		super(internalFizzId);
	}

	/**
	 * Construction goes through this factory so init runs only after the constructor and all field
	 * initializers have finished. Callers cannot reach the private constructor and get a manager
	 * whose init has not run.
	 */
	public static FIZZManager create(int internalFizzId) {
		FIZZManager fizzManager = new FIZZManager(internalFizzId);
		fizzManager.init();
		return fizzManager;
	}

	@Override
	protected void init() {
		super.init();
	}

	public FIZZContextPlatform getFIZZContext() { return mFizzContext; }

	public FIZZMaintenanceManager getMaintenanceManager() { return  mMaintenanceManager; }

	public FIZZLocalizationManager getLocalizationManager() { return  mLocalizationManager; }

	public FIZZSearchManager getSearchManager() {
		return mSearchManager;
	}

	public FIZZAccountManager getAccountManager() {
		return mAccountManager;
	}

	public FIZZRoomManager getRoomManager() {
		return mRoomManager;
	}

	public FIZZActionManager getActionManager() { return mActionManager; }

	public FIZZSocketManager getSocketManager() {return mSocketManager;}

	public FIZZProfileManager getProfileManager() { return mProfileManager; }

	public FIZZRequestManager getRequestManager() {
		return mRequestManager;
	}

	public FIZZHistorySegmentManager getHistorySegmentManager(){
		return mHistorySegmentManager;

	}
	public FIZZRoomMetaManager getRoomMetaManager(){ return mRoomMetaManager; }

	public FIZZTopicsManager getTopicsManager() { return mTopicsManager; }

	public FIZZFetchActionHistoryManager getFetchActionHistoryManager() { return mFetchActionHistoryManager; }
	//endregion

	public String getUserMood() {
		// Needs the user's profile to be loaded; with no profile for mUserProfileId,
		// getUserProfile yields whatever getProfileById returns for that id.
		return getUserProfile().getUserMood();
	}

	public String getUserNick(){
		return getUserProfile().getUserNick();
	}

	public String getAppName(){
		return getAppMeta().getAppName();
	}

	public String getUserId() {
		return mUserProfileId;
	}

	/**
	 * Resets the eleven sub-managers that hold user-specific data so a new token starts from empty
	 * state. The account, app-meta, maintenance, localization and cached-object managers are not
	 * touched here.
	 */
	private void refreshUser() {
		mRoomManager.reset();
		mRequestManager.reset();
		mTranslationManager.reset();
		mSearchManager.reset();
		mRelationshipManager.reset();
		mActionManager.reset();
		mProfileManager.reset();
		mRoomMetaManager.reset();
		mHistorySegmentManager.reset();
		mFetchActionHistoryManager.reset();
		mTopicsManager.reset();
	}

	/**
	 * SDK completely reset
	 */
	public void invalidate() {
		// Clears profile, room, history-segment, fetch-history and topics state only; the other
		// sub-managers keep theirs.
		mProfileManager.invalidate();
		mRoomManager.invalidate();
		mHistorySegmentManager.invalidate();
		mFetchActionHistoryManager.invalidate();
		mTopicsManager.invalidate();
	}

	//region Public Manager Mudules
	public List<IFIZZRoom> getRooms() {
		return mRoomManager.getRooms();
	}

	public List<IFIZZRoom> getJoinedRooms() {
		return mRoomManager.getJoinedRooms();
	}

	public List<IFIZZRoom> getLeftRooms() {
		return mRoomManager.getLeftRooms();
	}

	public List<IFIZZRoom> getKickedRooms() {
		return mRoomManager.getKickedRooms();
	}

	public List<IFIZZRoom> getInvitedRooms() {
		return mRoomManager.getInvitedRooms();
	}

	public List<IFIZZRoom> getJoinRequestedRooms() {
		return mRoomManager.getJoinRequestedRooms();
	}

	public List<IFIZZRoom> getDeletedRooms() {
		return mRoomManager.getDeletedRooms();
	}

	public IFIZZUserProfile getUserProfile() {
		// Looks the current user up by mUserProfileId on every call rather than caching the
		// profile, so a profile replaced inside mProfileManager is seen at once.
		return mProfileManager.getProfileById(mUserProfileId);
	}

	public boolean isAnonymousUser() {
		IFIZZUserProfile userProfile = mProfileManager.getProfileById(mUserProfileId);
		// With no profile stored for the current id, for example before initializeProfile has run,
		// the user is treated as anonymous. The cast assumes profiles stored by mProfileManager
		// are FIZZUserProfileImpl instances.
		return userProfile != null ? ((FIZZUserProfileImpl)userProfile).isAnonymous() : true;
	}

	public boolean isPrivilegedUser() {
		IFIZZUserProfile userProfile = mProfileManager.getProfileById(mUserProfileId);
		return userProfile != null ? userProfile.isPrivileged() : true;
	}

	public IFIZZLanguage getChatLanguage() {
		return mChatLanguage;
	}

	public ArrayList<IFIZZAvatarInfo> getAvatarsList() {
		return mFizzAppMetaManager.getAvatarsList();
	}

	public IFIZZRoom getRoom(String roomId) {
		return mRoomManager.getRoom(roomId);
	}

	public int getDefaultRoomUserLimit() {
		return getAppMeta().getDefaultRoomUserLimit();
	}

	public IFIZZRoom getPrivateChatRoom(String otherUserId) {
		// The private room id is computed by FIZZUtil from the current user's id and the partner's
		// id, so lookup works without scanning rooms; privateChatExistsWithUser relies on the same
		// derivation.
		String privateChatId = FIZZUtil.getPrivateChatRoomIdWithPartner(getUserId(), otherUserId);
		return mRoomManager.getRoom(privateChatId);
	}

	public String getPrivateChatRoomPartnerUserId(IFIZZRoom fizzPrivateRoom) {
		return FIZZUtil.getPrivateChatRoomPartnerUserId(getUserId(), fizzPrivateRoom);
	}

	public List<IFIZZRoom> getRooms(FIZZServerDefines.FIZZRoomType type) {
		return mRoomManager.getRooms(type);
	}

	public void markActionsAsRead(String roomId, String[] actionsId) {
		mRoomManager.markActionsAsRead(roomId, actionsId);
	}

	public ArrayList<IFIZZPendingJoinRoomRequestInfo> getPendingJoinRoomRequestInfoList(String roomId) {
		return mRequestManager.getPendingJoinRoomRequestInfoList(roomId);
	}

	public ArrayList<IFIZZPendingJoinRoomRequestInfo> getPendingJoinRoomRequestInfoList() {
		return mRequestManager.getPendingJoinRoomRequestInfoList();
	}

	public IFIZZUserProfile getProfileById(String profileId) {
		return mProfileManager.getProfileById(profileId);
	}

	public FIZZRelationshipManager getRelationshipManager() {
		return mRelationshipManager;
	}

	public FIZZTranslationManager getTranslationManager() {
		return mTranslationManager;
	}

	public IFIZZAppMeta getAppMeta() {
		return mFizzAppMetaManager.getAppMeta();
	}

	public long getServerTimestamp() { return mFizzAppMetaManager.getServerTimestamp(); }

	public FIZZSDKConfig getSDKConfig(){
		return mSDKConfig;
	}

	public String getFIZZMD5(){
		// The digest is taken over the current user id, so its value changes once
		// initializeProfile sets or replaces mUserProfileId.
		return FIZZUtil.generateMD5(mUserProfileId);
	}

	public String generatePreferenceKey(String key) {
		// Prefixes the key with the user-id digest so each user gets separate preference entries.
		// For "chat_lang" the result is the digest, an underscore, then "chat_lang". A key built
		// before the user id is known therefore differs from one built after.
		return getFizzManager().getFIZZMD5() + "_" + key;
	}

	public boolean privateChatExistsWithUser(String userId) {
		String privateChatId = FIZZUtil.getPrivateChatRoomIdWithPartner(getUserId(), userId);
		IFIZZRoom privateChatRoom = getRoom(privateChatId);
		return privateChatRoom != null;
	}
	//endregion

	public void addRoomActionListener(FIZZRoomActionListener actionListener) {
		mRoomManager.addRoomActionListener(actionListener);
	}

	public void  removeRoomActionListener(FIZZRoomActionListener actionListener) {
		mRoomManager.removeRoomActionListener(actionListener);
	}

	public void addSearchListener(FIZZSearchListener searchListener) {
		mSearchManager.addSearchListener(searchListener);
	}

	public void  removeSearchListener(FIZZSearchListener searchListener) {
		mSearchManager.removeSearchListener(searchListener);
	}

	public boolean isConnected() {
		// Every one of the four conditions must hold. Before initialize creates the socket manager
		// the first check fails and this returns false without touching the account manager's
		// flags.
		return mSocketManager != null && mSocketManager.isSocketConnected() && mAccountManager.isInternetConnected() && mAccountManager.isFizzConnected();
	}

	public void startPostSocketConnectionProcess() {
		// Elapsed time in seconds since initialize, for the log only: for example a start at 10000
		// ms and a call at 12500 ms logs 2.5.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		double timeDiff = (double) (currentTime - getFizzManager().startInitTime) / 1000;
		FIZZLog.a("CONNECTION_FLOW: Socket Connect Time: " + timeDiff);
		// A successful socket connection is taken as proof of internet access, so the account
		// manager's flag is set here.
		mAccountManager.setInternetConnected(true);
		// The profile is fetched only when the account is not yet StatusLoaded. Because
		// onSocketReconnect moves the status back to StatusLoading, a connection that follows it
		// fetches the profile again.
		if(!this.isSDKUserLoaded()) {
			this.fetchProfile();
		}
	}

	public void onSocketReconnect() {
		// Moving back to Initializing and StatusLoading makes the next
		// startPostSocketConnectionProcess refetch the profile, and isSDKUserLoaded reports false
		// until sendFizzConnectedEvent sets StatusLoaded again.
		mAccountManager.setInitializationState(FIZZServerDefines.FIZZInitializationState.Initializing);
		mAccountManager.setAccountStatus(FIZZSDKEnums.FIZZAccountStatus.StatusLoading);
	}

	private void fetchProfile() {
		mSocketManager.fetchProfile();
	}

	private boolean isSDKUserLoaded() {
		// Only StatusLoaded counts as loaded; every other account status leads to a profile fetch
		// in startPostSocketConnectionProcess.
		return (mAccountManager.getAccountStatus() == FIZZSDKEnums.FIZZAccountStatus.StatusLoaded);
	}

	public FizzDialog showRegisterView(FIZZContextPlatform context, String callbackUrl) {
		return mAccountManager.showRegisterView(context, callbackUrl);
	}

	public FizzDialog showLoginView(FIZZContextPlatform context, String callbackUrl) {
		return mAccountManager.showLoginView(context, callbackUrl);
	}

	public void addIAMListener(FIZZIAMListener iamListener) {
		mAccountManager.addIAMListener(iamListener);
	}

	public void removeIAMListener(FIZZIAMListener iamListener) {
		mAccountManager.removeIAMListener(iamListener);
	}

	public void initialize(final FIZZContextPlatform appContext,
						   final FIZZSDKConfig config, FIZZInitializeAck initAck){
		// Reference time for the connection-flow timing logs written later.
		startInitTime = Calendar.getInstance().getTimeInMillis();
		mFizzContext = appContext;
		mSDKConfig = config;
		// Created before anything that reads preferences; setupChatLangOnLoad and
		// updateChatLanguage later use this store.
		mSharedPreferences = FIZZSharedPreferencesPlatform.create(appContext, "fizz_preferences");
		// State, acknowledgement and status are all set before the socket is opened, so results
		// that arrive on the socket find the init ack already registered.
		mAccountManager.setInitializationState(FIZZServerDefines.FIZZInitializationState.Initializing);
		mAccountManager.setInitSDKAck(initAck);
		mAccountManager.setAccountStatus(FIZZSDKEnums.FIZZAccountStatus.StatusLoading);
		mLocalizationManager.loadResources();
		String userToken = config.getToken();
		// The socket manager is rebuilt from the token in the given config each time initialize
		// runs.
		mSocketManager = FIZZSocketManager.create(userToken, mInternalFizzId);
		mAccountManager.setContext(appContext);
		// The connection is started only when creation produced a socket manager; otherwise no
		// connect is attempted and initialize returns normally.
		if(mSocketManager != null){
			mSocketManager.connectSocket();
		}
	}

	public FIZZServerDefines.FIZZInitializationState getInitializationState() {
		return mAccountManager.getInitializationState();
	}

	public void disconnectSocket() {
		// Closes the socket only when it reports itself open. mSocketManager is dereferenced
		// directly, so this expects initialize to have created it.
		if (mSocketManager.isSocketConnected())
			mSocketManager.disconnectSocket();
	}

	public boolean disconnect() {
		// Returns true only when the socket was open and every step finished, also while the
		// user is still loading or the service session is down. When the socket is not open,
		// nothing is shut down and false is returned.
		boolean disconnectedSuccessfully = false;
		// Any exception from a shutdown step skips the remaining steps, is logged, and leaves the
		// result false.
		try {
			if (mSocketManager != null && mSocketManager.isSocketConnected()) {
				if(mRoomManager != null) {
                    mRoomManager.shutdown();
				}
				if(mSearchManager != null) {
                    mSearchManager.shutdown();
				}
				if(mProfileManager != null) {
                    mProfileManager.shutdown();
				}
				if(mRequestManager != null) {
                    mRequestManager.shutdown();
				}
				if(mAccountManager != null) {
                    mAccountManager.shutdown();
				}
				if(mTranslationManager != null) {
                    mTranslationManager.shutdown();
				}
				if(mMaintenanceManager != null) {
					mMaintenanceManager.shutdown();
				}
				if(mRelationshipManager != null){
					mRelationshipManager.shutdown();
				}
				if(mFizzCachedObjectManager != null){
					mFizzCachedObjectManager.shutdown();
				}
				if(mFetchActionHistoryManager != null) {
					mFetchActionHistoryManager.shutdown();
				}

				if(mTopicsManager != null) {
					mTopicsManager.shutdown();
				}

				// Sub-managers are shut down first, then the socket is closed and the socket
				// manager finalized, and last the database is disconnected.
				disconnectSocket();
				if(mSocketManager != null)
					mSocketManager.finalizer();
				if(mFizzDBManager != null)
					mFizzDBManager.disconnect();
				disconnectedSuccessfully = true;
			}
		} catch (Exception ex){
			FIZZLog.e(ex);
		}
		return disconnectedSuccessfully;
	}

	public void setLogLevel(FIZZLog.FizzLogLevel logLevel) {
		FIZZLog.setLogLevel(logLevel);
	}

	public void addConnectionListener(FIZZConnectionListener connectionListener) {
		mAccountManager.addConnectionListener(connectionListener);
	}

	public void  removeConnectionListener(FIZZConnectionListener connectionListener) {
		mAccountManager.removeConnectionListener(connectionListener);
	}

	/**
	 * Package-private access to the preference store; it is null until initialize has run.
	 */
	FIZZSharedPreferencesPlatform getSharedPreferences(){
		return mSharedPreferences;
	}


	public FIZZDBManager getDBManager(){
		return mFizzDBManager;
	}

	public FIZZMainHandlerPlatform getMainHandler() {
		return mMainHandler;
	}

	/**
	 * Builds the per-user key under which the chat language's integer value is stored, for example
	 * the user-id digest followed by "_chat_lang".
	 */
	private String generateUserPrefChatLangKey() {
		return generatePreferenceKey("chat_lang");
	}

	//region: Handlers
	void updateUserToken(String newUserToken, FIZZSDKEnums.FIZZAccountStatus accountStatus) {
		// A null token is ignored entirely: the config, the sub-managers and the socket keep their
		// current state.
		if(newUserToken != null) {
			mSDKConfig.setToken(newUserToken);
			// The config gets the new token first, the user-specific sub-managers are reset next,
			// and the socket manager receives the token last.
			refreshUser();
			if(mSocketManager != null){
				mSocketManager.updateUserToken(newUserToken);
			}
		}
	}

	public void sendFizzConnectedEvent(IFIZZError fizzError) {
		// The user-loaded callback fires before the status changes. A null error marks the account
		// StatusLoaded; any error leaves the status as it was.
		mAccountManager.sendCallbackOnUserLoadedEvent(fizzError);
		if(fizzError == null)
			mAccountManager.setAccountStatus(FIZZSDKEnums.FIZZAccountStatus.StatusLoaded);
	}

	/**
	 * Handles the app-meta result: a supplied error wins; otherwise a null payload becomes a
	 * parsing error; otherwise FIZZUtil.isValidResponse may produce one. Only when all three pass
	 * is the payload applied. Failures are reported through sendFizzConnectedEvent, while success
	 * is not reported from here.
	 */
	public void initializeAppMeta(JSONObject dict, IFIZZError fizzError){
		try {
			if (fizzError == null && dict == null)
				fizzError = FIZZErrorImpl.createParsingError(mInternalFizzId);

			if(fizzError == null)
				fizzError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);

			if(fizzError == null) {
				// App meta is stored first, then the chat language and translation properties are
				// set up, then rooms are loaded; each step runs only after the one before it
				// returns without throwing.
				mFizzAppMetaManager.onAppMetaFetched(dict);
				setupTranslationMeta();
				mRoomManager.loadFizzRooms();

			}
		} catch(Exception ex) {
			FIZZLog.e(ex);
			// An exception in any step, including one from a sub-manager, replaces whatever error
			// was pending with a parsing error, so callers see a single error kind for both bad
			// data and processing failures.
			fizzError = FIZZErrorImpl.createParsingError(mInternalFizzId);
		}

		if(fizzError != null) {
			sendFizzConnectedEvent(fizzError);
		}
	}

	/**
	 * Handles the profile result with the same three-stage validation as initializeAppMeta. On
	 * success it records the user id, ensures a database manager exists, stores the profile and
	 * starts loading app meta. Only errors are reported from here.
	 */
	public void initializeProfile(JSONObject dict, IFIZZError fizzError){
		try {
			if (fizzError == null && dict == null)
				fizzError = FIZZErrorImpl.createParsingError(mInternalFizzId);

			if(fizzError == null)
				fizzError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);

			if(fizzError == null) {
				// The user's data sits under "userProfile"; the id read from it is assigned before
				// the database manager and the profile are created.
				JSONObject userProfileDict = FIZZUtil.parseKey(mClassName, dict, "userProfile", JSONObject.class);
				mUserProfileId = FIZZUtil.parseKey(mClassName, userProfileDict, "id", String.class);
				if(mFizzDBManager == null){
					// Created once only; later profile results reuse the existing database
					// manager.
					mFizzDBManager = FIZZDBManager.create(mFizzContext, mInternalFizzId);
				}
				IFIZZUserProfile profile = mProfileManager.addProfile(userProfileDict);
				// The id is assigned again from the profile that addProfile returns, so later
				// getProfileById lookups use the stored profile's own id.
				mUserProfileId = profile.getUserId();
				// App meta loading starts only after the profile and user id are in place, and
				// initializeAppMeta is the matching result handler.
				mFizzAppMetaManager.loadFizzAppMeta();
			}
		} catch(Exception ex) {
			FIZZLog.e(ex);
			fizzError = FIZZErrorImpl.createParsingError(mInternalFizzId);
		}

		if(fizzError != null) {
			this.sendFizzConnectedEvent(fizzError);
		}
	}

	private void notifyServerProfileLoaded() {
		// Tells the socket manager that the profile stage is complete; it is reached through
		// onLoadDBFizzRooms.
		mSocketManager.profileFetched();
	}

	/**
	 * Logs the seconds elapsed since initialize, then validates the result in the same three
	 * stages as the other handlers. On success it refreshes maintenance status and drains the
	 * pending translation queue; any failure goes through sendFizzConnectedEvent.
	 */
	public void profileFetched(JSONObject dict, IFIZZError fizzError){
		try {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			double timeDiff = (double) (currentTime - getFizzManager().startInitTime) / 1000;
			FIZZLog.a("CONNECTION_FLOW: Profile Fetched: " + timeDiff);
			if (fizzError == null && dict == null)
				fizzError = FIZZErrorImpl.createParsingError(mInternalFizzId);

			if(fizzError == null)
				fizzError = FIZZUtil.isValidResponse(mClassName, dict, mInternalFizzId);

			if(fizzError == null) {
				mMaintenanceManager.fetchFizzStatus();
				// Queued translations are processed once a valid profile response confirms the
				// connection is usable.
				socketReconnectSuccessfully();
			}
		} catch(Exception ex) {
			FIZZLog.e(ex);
			fizzError = FIZZErrorImpl.createParsingError(mInternalFizzId);
		}

		if(fizzError != null) {
			this.sendFizzConnectedEvent(fizzError);
		}
	}

	private void socketReconnectSuccessfully(){
		mTranslationManager.processPendingQueue();
	}
	//endregion

	public IFIZZSearchRequest createSearchRequest(String name, FIZZServerDefines.FIZZSearchType searchType) {
		return mSearchManager.createSearchRequest(name, searchType);
	}

	public IFIZZSearchRequest createSearchRequest(String name, FIZZServerDefines.FIZZSearchType searchType, int limit) {
		return mSearchManager.createSearchRequest(name, searchType, limit);
	}

	public void processSearchRequest(IFIZZSearchRequest searchRequest, FIZZAck<IFIZZSearchRequest> searchAck) {
		mSearchManager.processSearchRequest(searchRequest, searchAck);
	}

	public void searchNextPage(IFIZZSearchRequest searchRequest, FIZZAck<IFIZZSearchRequest> searchAck) {
		mSearchManager.searchNextPage(searchRequest, searchAck);
	}

	/**
	 * Gate that decides whether a request may be sent. It returns true only for a non-null request
	 * with no stored error while the socket is open. Each rejected case sends its ack before
	 * returning false, so a caller that gets false must not send or ack again.
	 */
	boolean processRequest(IFIZZRequest fizzRequest, FIZZAck ack){
		boolean process = true;

		try {
			// With no request object there is nothing to attach an error to, so only the ack
			// receives an invalid-params error.
			if (fizzRequest == null) {
				FIZZLog.a("CRITICAL ASSERT ERROR: request object is null");
				IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
				this.notifyProcessFizzErrorAck(fizzError, ack);
				process = false;
			} else {
				// The cast assumes the request was built by this SDK as a FIZZRequestImpl; any
				// other implementation throws, and the catch turns that into false.
				FIZZRequestImpl requestImpl = (FIZZRequestImpl) fizzRequest;
				if (fizzRequest.getError() != null) {
					FIZZLog.e("Invalid Request");
					FIZZClientEventsManager.sendAck(ack, fizzRequest, fizzRequest.getError());
					process = false;
				} else if (!mSocketManager.isSocketConnected()) {
					IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorNoAckResponse, mInternalFizzId);
					requestImpl.setError(fizzError);
					FIZZClientEventsManager.sendAck(ack, fizzRequest, fizzRequest.getError());
					process = false;
				}
			}
		} catch(Exception ex) {
			FIZZLog.e(ex);
			// Exceptions are logged and the request is rejected.
			process = false;
		}

		return process;
	}

	/**
	 * Same checks and outcomes as the overload above, for data-model requests, which must be
	 * FIZZDataModelRequestImpl instances.
	 */
	boolean processRequest(IFIZZDataModelRequest fizzRequest, FIZZAck ack){
		boolean process = true;

		try {
			if (fizzRequest == null) {
				FIZZLog.a("CRITICAL ASSERT ERROR: request object is null");
				IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mInternalFizzId);
				this.notifyProcessFizzErrorAck(fizzError, ack);
				process = false;
			} else {
				FIZZDataModelRequestImpl requestImpl = (FIZZDataModelRequestImpl) fizzRequest;
				if (fizzRequest.getError() != null) {
					FIZZLog.e("Invalid Request");
					FIZZClientEventsManager.sendAck(ack, fizzRequest, fizzRequest.getError());
					process = false;
				} else if (!mSocketManager.isSocketConnected()) {
					IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorNoAckResponse, mInternalFizzId);
					requestImpl.setError(fizzError);
					FIZZClientEventsManager.sendAck(ack, fizzRequest, fizzRequest.getError());
					process = false;
				}
			}
		} catch(Exception ex) {
			FIZZLog.e(ex);
			process = false;
		}

		return process;
	}

	public IFIZZCreateRoomRequest createPrivateChatRoomCreationRequest(String otherUserId) {
		return mRoomManager.createPrivateChatRoomCreationRequest(otherUserId);
	}

	public IFIZZCreateRoomRequest createChatRoomCreationRequest(
			String roomName,
			FIZZServerDefines.FIZZRoomPrivacySetting roomPrivacySetting,
			ArrayList roomParticipants,
			String roomPassword,
			IFIZZAvatarInfo roomAvatarInfo,
            int userLimit) {
		return mRoomManager.createChatRoomCreationRequest(roomName, roomPrivacySetting, roomParticipants, roomPassword, roomAvatarInfo, userLimit);
	}

	public void processChatRoomCreationRequest(IFIZZCreateRoomRequest createRoomRequest, FIZZAck<IFIZZCreateRoomRequest> fizzCreateRoomAck) {
		mRoomManager.processChatRoomCreationRequest(createRoomRequest, fizzCreateRoomAck);
	}

	public IFIZZFetchUserProfilesRequest createFetchUserProfilesRequest(List<String> fetchUserProfileIds) {
		return mProfileManager.createFetchUserProfilesRequest(fetchUserProfileIds);
	}

	public void processFetchUserProfilesRequest(IFIZZFetchUserProfilesRequest fizzDataModelRequest, FIZZAck<IFIZZFetchUserProfilesRequest> ack) {
		mProfileManager.processFetchUserProfilesRequest(fizzDataModelRequest, ack);
	}


	public boolean isRoomHistoryAvailable(String targetRoomId) {
		return mRoomManager.isRoomHistoryAvailable(targetRoomId);
	}

	public boolean fetchRoomHistory(String targetRoomId){
		return mFetchActionHistoryManager.fetchRoomHistory(targetRoomId);
	}

	public IFIZZDataModelRequest<IFIZZChatMessageAction> createChatMessageSendRequest(String message, String targetRoomId){
		return 	mActionManager.createChatMessageSendRequest(message, targetRoomId);
	}

	public void processChatMessageSendRequest(IFIZZDataModelRequest<IFIZZChatMessageAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>> ack){
		mActionManager.processChatMessageSendRequest(fizzDataModelRequest, ack);
	}

	public IFIZZDataModelRequest<IFIZZStickerAction> createStickerSendRequest(String stickerId, String targetRoomId){
		return mActionManager.createStickerSendRequest(stickerId, targetRoomId);
	}

	public void processStickerSendRequest(IFIZZDataModelRequest<IFIZZStickerAction> stickerRequest, FIZZAck<IFIZZDataModelRequest<IFIZZStickerAction>> ack) {
		mActionManager.processStickerSendRequest(stickerRequest, ack);
	}

	public IFIZZDataModelRequest<IFIZZCustomAction> createCustomActionSendRequest(String customData, String targetRoomId){
		return mActionManager.createCustomActionSendRequest(customData, targetRoomId);
	}

	public void processCustomActionSendRequest(IFIZZDataModelRequest<IFIZZCustomAction> customAction, FIZZAck<IFIZZDataModelRequest<IFIZZCustomAction>> ack){
		mActionManager.processCustomActionSendRequest(customAction, ack);
	}

	//custom chat room actions
	public IFIZZDataModelRequest<IFIZZKickUserAction> createKickUserRequest(String userId, String targetRoomId){
		return mActionManager.createKickUserRequest(userId, targetRoomId);
	}
	public void processKickUserRequest(IFIZZDataModelRequest<IFIZZKickUserAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZKickUserAction>> ack){
		mActionManager.processKickUserRequest(fizzDataModelRequest, ack);
	}

	public IFIZZDataModelRequest<IFIZZLeaveRoomAction> createLeaveRoomRequest(String targetRoomId) {
		return mActionManager.createLeaveRoomRequest(targetRoomId);
	}

	public void processLeaveRoomRequest(IFIZZDataModelRequest<IFIZZLeaveRoomAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZLeaveRoomAction>> ack){
		mActionManager.processLeaveRoomRequest(fizzDataModelRequest, ack);
	}

	public IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> createCancelRoomInviteRequest(String userId, String targetRoomId) {
		return mActionManager.createCancelRoomInviteRequest(userId, targetRoomId);

	}

	public void processCancelRoomInviteRequest(IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZCancelRoomInviteAction>> ack){
		mActionManager.processCancelRoomInviteRequest(fizzDataModelRequest, ack);

	}

	public IFIZZDataModelRequest<IFIZZRoomInviteAction> createSendRoomInviteRequest(String userId, String targetRoomId) {
		return mActionManager.createSendRoomInviteRequest(userId, targetRoomId);

	}

	public void processSendRoomInviteRequest(IFIZZDataModelRequest<IFIZZRoomInviteAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZRoomInviteAction>> ack){
		mActionManager.processSendRoomInviteRequest(fizzDataModelRequest, ack);

	}

	/**
	 * Behaves the same as createCustomActionSendRequest; both delegate to the same action-manager
	 * method.
	 */
	public IFIZZDataModelRequest<IFIZZCustomAction> CreateCustomActionSendRequest (String customData, String targetRoomId) {
		return mActionManager.createCustomActionSendRequest(customData, targetRoomId);
	}
	public void ProcessCustomActionSendRequest(IFIZZDataModelRequest<IFIZZCustomAction> customActionRequest, FIZZAck<IFIZZDataModelRequest<IFIZZCustomAction>>ack) {
		mActionManager.processCustomActionSendRequest(customActionRequest, ack);
	}
	//room settings actions

	public IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomPrivacySettingsRequest(FIZZServerDefines.FIZZRoomPrivacySetting setting, String targetRoomId){
		return mActionManager.createUpdateRoomPrivacySettingsRequest(setting,targetRoomId);
	}

	public IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomNameRequest(String newName, String targetRoomId){
		return mActionManager.createUpdateRoomNameRequest(newName, targetRoomId);
	}

	public IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomAvatarRequest(IFIZZAvatarInfo newAvatarInfo, String targetRoomId){
		return mActionManager.createUpdateRoomAvatarRequest(newAvatarInfo, targetRoomId);
	}

	public IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomUserLimitRequest(int maxAllowedUsers, String targetRoomId){
		return mActionManager.createUpdateRoomUserLimitRequest(maxAllowedUsers, targetRoomId);
	}

	public IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomPasswordRequest(String newPassword, FIZZServerDefines.FIZZRoomPrivacySetting newPrivacySetting, String targetRoomId){
		return mActionManager.createUpdateRoomPasswordRequest(newPassword, newPrivacySetting, targetRoomId);
	}

	public  void processUpdateRoomSettingsRequest(IFIZZDataModelRequest<IFIZZRoomSettingsAction> fizzDataModelRequest, FIZZAck<IFIZZDataModelRequest<IFIZZRoomSettingsAction>> ack){
		mActionManager.processUpdateRoomSettingsRequest(fizzDataModelRequest, ack);
	}

	public IFIZZJoinRoomRequest createJoinRoomRequest(String targetRoomId) {
		return mRoomManager.createJoinRoomRequest(targetRoomId);
	}

	public IFIZZJoinRoomRequest createJoinRoomRequest(String targetRoomId, String password) {
		return mRoomManager.createJoinRoomRequest(targetRoomId, password);
	}

	public void processJoinRoomRequest(IFIZZJoinRoomRequest joinRoomRequest, FIZZAck<IFIZZJoinRoomRequest> joinRoomAck) {
		mRoomManager.processJoinRoomRequest(joinRoomRequest, joinRoomAck);
	}

	public IFIZZUpdateProfileRequest createUpdateProfileNickRequest(String newNick) {
		return mProfileManager.createUpdateProfileNickRequest(newNick);
	}

	public IFIZZUpdateProfileRequest createUpdateProfileMoodRequest(String newMood) {
		return mProfileManager.createUpdateProfileMoodRequest(newMood);
	}

	public IFIZZUpdateProfileRequest createUpdateProfileAvatarRequest(IFIZZAvatarInfo newAvatarInfo) {
		return mProfileManager.createUpdateProfileAvatarRequest(newAvatarInfo);
	}

	public void processUpdateProfileRequest(IFIZZUpdateProfileRequest updateProfileRequest, FIZZAck<IFIZZUpdateProfileRequest> updateProfileAck) {
		mProfileManager.processUpdateProfileRequest(updateProfileRequest, updateProfileAck);
	}

	public IFIZZDeleteRoomRequest createDeleteRoomRequest(String targetRoomId){
		return mRoomManager.createDeleteRoomRequest(targetRoomId);
	}

	public void processDeleteRoomRequest(IFIZZDeleteRoomRequest deleteRoomRequest, FIZZAck<IFIZZDeleteRoomRequest> ack){
		mRoomManager.processDeleteRoomRequest(deleteRoomRequest, ack);
	}

	//region: Ack Handlers
	/*-------------------- Ack Handlers ---------------------*/

	void notifyServerFizzRequestAck(IFIZZRequest fizzRequest) {
		// Sends the completion using the ack stored on the request when it was processed, together
		// with whatever error the request now holds. The cast assumes a FIZZRequestImpl.
		FIZZRequestImpl requestImpl = (FIZZRequestImpl) fizzRequest;
		FIZZAck ack = requestImpl.getAck();
		IFIZZError error = fizzRequest.getError();
		FIZZClientEventsManager.sendAck(ack, fizzRequest, error);
	}

	void notifyServerFizzRequestAck(IFIZZDataModelRequest fizzRequest) {
		FIZZDataModelRequestImpl requestImpl = (FIZZDataModelRequestImpl) fizzRequest;
		FIZZAck ack = requestImpl.getAck();
		IFIZZError error = fizzRequest.getError();
		FIZZClientEventsManager.sendAck(ack, fizzRequest, error);
	}

	/**
	 * Identical in effect to notifyServerFizzRequestAck: the stored ack receives the request and
	 * its current error.
	 */
	void notifyProcessFizzRequestAck(IFIZZRequest fizzRequest) {
		FIZZRequestImpl requestImpl = (FIZZRequestImpl) fizzRequest;
		FIZZAck ack = requestImpl.getAck();
		IFIZZError error = fizzRequest.getError();
		FIZZClientEventsManager.sendAck(ack, fizzRequest, error);
	}

	void notifyProcessFizzRequestAck(IFIZZDataModelRequest fizzRequest) {
		FIZZDataModelRequestImpl requestImpl = (FIZZDataModelRequestImpl) fizzRequest;
		FIZZAck ack = requestImpl.getAck();
		IFIZZError error = fizzRequest.getError();
		FIZZClientEventsManager.sendAck(ack, fizzRequest, error);
	}

	private void notifyProcessFizzErrorAck(IFIZZError error, FIZZAck ack){
		// Used when there is no request to report against, as with a null request in
		// processRequest.
		FIZZClientEventsManager.sendAck(ack, error);
	}

	public void addProfileListener(FIZZProfileListener profileListener) {
		mProfileManager.addProfileListener(profileListener);
	}

	public void  removeProfileListener(FIZZProfileListener profileListener) {
		mProfileManager.removeProfileListener(profileListener);
	}

	public void addRoomListener(FIZZRoomListener roomListener) {
		mRoomManager.addRoomListener(roomListener);
	}

	public void  removeRoomListener(FIZZRoomListener roomListener) {
		mRoomManager.removeRoomListener(roomListener);
	}

	public IFIZZChangeRelationshipRequest createSendFriendRequest(String targetUserId) {
		return mRelationshipManager.createSendFriendRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createAcceptFriendRequest(String targetUserId) {
		return mRelationshipManager.createAcceptFriendRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createRejectFriendRequest(String targetUserId) {
		return mRelationshipManager.createRejectFriendRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createCancelFriendRequest(String targetUserId) {
		return mRelationshipManager.createCancelFriendRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createUnFriendUserRequest(String targetUserId) {
		return mRelationshipManager.createUnFriendUserRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createAddFavouriteFriendRequest(String targetUserId) {
		return mRelationshipManager.createAddFavouriteFriendRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createRemoveFavouriteFriendRequest(String targetUserId) {
		return mRelationshipManager.createRemoveFavouriteFriendRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createFollowUserRequest(String targetUserId) {
		return mRelationshipManager.createFollowUserRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createUnFollowUserRequest(String targetUserId) {
		return mRelationshipManager.createUnFollowUserRequest(targetUserId);
	}


	public IFIZZChangeRelationshipRequest createBlockUserRequest(String targetUserId) {
		return mRelationshipManager.createBlockUserRequest(targetUserId);
	}

	public IFIZZChangeRelationshipRequest createUnBlockUserRequest(String targetUserId) {
		return mRelationshipManager.createUnBlockUserRequest(targetUserId);
	}

	public IFIZZRelationshipList getRelationshipList(FIZZServerDefines.FIZZRelationshipListType listType) {
		return mRelationshipManager.getRelationshipList(listType);
	}

	public boolean isUserInRelationshipList(String targetUserId, FIZZServerDefines.FIZZRelationshipListType listType) {
		return mRelationshipManager.isUserInRelationshipList(targetUserId, listType);
	}

	public void processChangeRelationshipRequest(IFIZZChangeRelationshipRequest fizzDataModelRequest, FIZZAck<IFIZZChangeRelationshipRequest> changeRelationshipAck) {
		mRelationshipManager.processChangeRelationshipRequest(fizzDataModelRequest, changeRelationshipAck);
	}

	public void addRelationshipListener(FIZZRelationshipListener relationshipListener) {
		mRelationshipManager.addRelationshipListener(relationshipListener);
	}

	public void  removeRelationshipListener(FIZZRelationshipListener relationshipListener) {
		mRelationshipManager.removeRelationshipListener(relationshipListener);
	}

	public IFIZZUpdatePendingJoinRoomRequest createAcceptPendingJoinRoomRequest(IFIZZPendingJoinRoomRequestInfo pendingJoinRoomRequestInfo) {
		return mRequestManager.createAcceptPendingJoinRoomRequest(pendingJoinRoomRequestInfo);
	}


	public IFIZZUpdatePendingJoinRoomRequest createRejectPendingJoinRoomRequest(IFIZZPendingJoinRoomRequestInfo joinRoomRequest) {
		return mRequestManager.createRejectPendingJoinRoomRequest(joinRoomRequest);
	}


	public void processUpdatePendingJoinRoomRequest(IFIZZUpdatePendingJoinRoomRequest updatePendingJoinRoomRequest, FIZZAck<IFIZZUpdatePendingJoinRoomRequest> updatePendingJoinRoomAck) {
		mRequestManager.processUpdatePendingJoinRoomRequest(updatePendingJoinRoomRequest, updatePendingJoinRoomAck);
	}
	//endregion

	private void setupTranslationMeta() {
		// The chat language is resolved before the translation manager sets up its properties.
		setupChatLangOnLoad();
		mTranslationManager.setUpProperties();
	}

	private void setupChatLangOnLoad() {
		// The user's stored chat language, else the device language.
		FIZZServerDefines.FIZZChatLanguage chatLangEnum = FIZZServerDefines.FIZZChatLanguage.getEnum(mSharedPreferences.getInt(
				generateUserPrefChatLangKey(), FIZZUtil.getChatLanguageByDeviceLanguage(this).getValue()));
		// The stored or device-derived integer is first mapped back to its enum, then to a
		// language object.
		mChatLanguage = FIZZServerDefines.FIZZChatLanguage.getFizzLanguageByCode(chatLangEnum);
	}

	public ArrayList<IFIZZLanguage> getSupportedChatLanguages() {
		// Builds a fresh list on each call; a supported enum without a matching language object is
		// skipped, so the result may be shorter than getSupportedLanguages().
		ArrayList<IFIZZLanguage> fizzLanguages = new ArrayList<IFIZZLanguage>();
		ArrayList<FIZZServerDefines.FIZZChatLanguage> supportedLanguage = FIZZServerDefines.FIZZChatLanguage.getSupportedLanguages();
		for (FIZZServerDefines.FIZZChatLanguage chatEnum : supportedLanguage){
			IFIZZLanguage language = FIZZServerDefines.FIZZChatLanguage.getFizzLanguageByCode(chatEnum);
			if(language != null)
				fizzLanguages.add(language);
		}
		return fizzLanguages;
	}

	public ArrayList<String> getSupportedLocales() { return FIZZServerDefines.FIZZChatLanguage.getFizzSupportedLocales(); }

	public void updateChatLanguage(IFIZZLanguage fizzLang) {
		// A null language or the very same instance already in use is ignored. The comparison is
		// by reference, so an equal but distinct object is applied and saved again.
		if(fizzLang != null && fizzLang != mChatLanguage){
			mChatLanguage = fizzLang;
			// The translation target changes at once, and the integer value of the language type
			// is persisted under the per-user key so setupChatLangOnLoad restores it on the next
			// load.
			mTranslationManager.setTargetLanguage(fizzLang.getCode());
			int chatLangEnumVal = fizzLang.getLangType().getValue();
			mSharedPreferences.putInt(generateUserPrefChatLangKey(), chatLangEnumVal);
		}
	}

	public void setAutoTranslation(boolean autoTranslate) {
		mTranslationManager.setAutoTranslation(autoTranslate);
	}

	public boolean isAutoTranslationEnabled() {
		return mTranslationManager.isAutoTranslationEnabled();
	}

	public boolean isTranslatableChatMessageAction(IFIZZChatMessageAction message) {
		return mTranslationManager.isTranslatableChatMessageAction(message);
	}

	public IFIZZDataModelRequest<IFIZZChatMessageAction> createTranslateMessageRequest(IFIZZChatMessageAction message) {
		return mTranslationManager.createTranslateMessageRequest(message);
	}

	public void processTranslateMessageRequest(IFIZZDataModelRequest<IFIZZChatMessageAction> translateRequest, FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>> fizzRequestAck){
		mTranslationManager.processTranslateMessageRequest(translateRequest, fizzRequestAck);
	}

	void onTranslateChatActionSuccess(List<IFIZZChatMessageAction> translatedTopActions) {

		mRoomManager.onTranslateChatActionSuccess(translatedTopActions);
	}

	void onTranslateChatActionFailed(String translateRequestId) {

	}

	public List<IFIZZStickerPackItem> getStickerPacks(){
		return getTopicsManager().getStickerPacks();
	}

	public IFIZZSticker getSticker(String stickerId){
		return getTopicsManager().getSticker(stickerId);
	}

	public void fetchStickers(String stickerPackId, FIZZAck<List<IFIZZSticker>> ack){
		getTopicsManager().fetchStickers(stickerPackId, ack);
	}

	public IFIZZUpdateJoinRoomRequest createRejectJoinRoomInviteRequest(String targetRoomId){
		return mRoomManager.createRejectJoinRoomInviteRequest(targetRoomId);
	}

	public IFIZZUpdateJoinRoomRequest createCancelJoinRoomRequest(String targetRoomId){
		return mRoomManager.createCancelJoinRoomRequest(targetRoomId);
	}

	public IFIZZUpdateJoinRoomRequest createAcceptJoinRoomInviteRequest(String targetRoomId){
		return mRoomManager.createAcceptJoinRoomInviteRequest(targetRoomId);
	}

	public void processUpdateJoinRoomRequest(IFIZZUpdateJoinRoomRequest updateJoinRoomRequest, FIZZAck<IFIZZUpdateJoinRoomRequest> updateJoinRoomAck) {
		mRoomManager.processUpdateJoinRoomRequest(updateJoinRoomRequest, updateJoinRoomAck);
	}

	public void cachedFizzObject(IFIZZObject fizzObject) {
		// Objects are stored under their own object id, which getCachedFizzObject later uses
		// together with the expected class.
		mFizzCachedObjectManager.putFizzObject(fizzObject.getObjectId(), fizzObject);
	}

	public <T> T getCachedFizzObject(String fizzObjectId, Class<T> objectClass) {
		return mFizzCachedObjectManager.getFIZZObject(fizzObjectId, objectClass);
	}

	public void fetchFizzStatus(FIZZStatusAck fizzStatusAck){

		// A null config means initialize has not run. The caller is then answered at once with a
		// not-initialized error, the ack wrapped in a one-element list.
		if(mSDKConfig == null) {
			IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeSDKNotInitialized, mInternalFizzId);
			FIZZClientEventsManager.sendServerStatusAck(new ArrayList<FIZZStatusAck>(){{add(fizzStatusAck);}}, null, fizzError);
		} else {
			mMaintenanceManager.fetchFizzStatus(fizzStatusAck);
		}
	}

	void onLoadDBFizzRooms() {
		// Action-history segments are loaded before the socket manager is told the profile stage
		// is done.
		getFizzManager().getHistorySegmentManager().loadActionHistorySegments();
		notifyServerProfileLoaded();
	}
}
