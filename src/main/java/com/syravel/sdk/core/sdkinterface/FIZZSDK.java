package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZUserManager;
import com.syravel.sdk.core.models.appmeta.IFIZZAppMeta;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipList;
import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.models.topic.IFIZZStickerPackItem;
import com.syravel.sdk.core.requests.IFIZZDataModelRequest;
import com.syravel.sdk.core.requests.changerelationship.IFIZZChangeRelationshipRequest;
import com.syravel.sdk.core.requests.createroom.IFIZZCreateRoomRequest;
import com.syravel.sdk.core.requests.deleteroom.IFIZZDeleteRoomRequest;
import com.syravel.sdk.core.requests.fetchuserprofiles.IFIZZFetchUserProfilesRequest;
import com.syravel.sdk.core.requests.joinroom.IFIZZJoinRoomRequest;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.updatependingjoinroomrequest.IFIZZUpdatePendingJoinRoomRequest;
import com.syravel.sdk.core.requests.updateprofile.IFIZZUpdateProfileRequest;
import com.syravel.sdk.core.requests.updateuserroomstatus.IFIZZUpdateJoinRoomRequest;
import com.syravel.sdk.platform.FIZZContextPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This is the main interface for SDK clients. It contains all the public SDK API calls that should be used by
 * clients. Every call is delegated to the {@link FIZZManager} of the current client, which is created on first
 * use and released after a successful {@link #disconnect()}.
 * </p>
 * You can check the actual state of the SDK at any time via the "getInitializationState" method.
 */
public class FIZZSDK {

	/**
	 * Id of the manager this facade talks to, or -1 while none exists. The field is static, so
	 * every caller in the process shares one manager through this class.
	 */
	private static int UIClientInternalFizzId = -1;

	/**
	 * Returns the current manager and creates it on the first call. Every public method goes
	 * through here, so even a plain getter such as isConnected creates a manager when none exists.
	 * That includes the first call after a successful disconnect.
	 */
	private static synchronized FIZZManager getInstance() {

		FIZZManager manager = null;

		// -1 is the value set at class load and by removeInstance. Any other value is taken as the
		// id of a manager that FIZZUserManager still holds.
		if(UIClientInternalFizzId == -1) {
			manager = FIZZUserManager.getInstance().createFizzManagerForUser();
			// Only the id is kept, not the manager, so each later call looks the manager up again
			// by id in FIZZUserManager.
			UIClientInternalFizzId = manager.getInternalFizzId();
		} else {
			// Every call after the first reaches the same manager through the stored id until
			// removeInstance resets it.
			manager = FIZZUserManager.getInstance().getFizzManagerForUser(UIClientInternalFizzId);
		}

		return manager;
	}

	/**
	 * Forgets the current manager so that the next call creates a new one. It is called only from
	 * disconnect, and only after the manager reports that it disconnected.
	 */
	private static synchronized void removeInstance() {
		// This must run before the reset below, because once the field is -1 the manager can no
		// longer be named for removal.
		FIZZUserManager.getInstance().removeFizzManagerForUser(UIClientInternalFizzId);
		// Back to -1, so the next getInstance call creates a new manager through
		// createFizzManagerForUser.
		UIClientInternalFizzId = -1;
	}

    /**
     * Initializes the FIZZSDK.
     *
     * @param pContext context of your current activity.
     * @param pConfig configuration for FIZZ
     * @param ack the interface notified about the result of the initialization.
     */
	public static void initialize(final FIZZContextPlatform pContext, 
                                  final FIZZSDKConfig pConfig,
                                  final FIZZInitializeAck ack) {

		// Creates the manager if this is the first call, then initializes it. A second initialize
		// without a successful disconnect in between reaches the same manager.
		getInstance().initialize(pContext, pConfig, ack);
	}


    /**
     * Gets the initialization state of your FIZZSDK.
     *
     * @return the initialization state.
     */
	public static FIZZServerDefines.FIZZInitializationState getInitializationState() {
		// If this is called before initialize, it creates a manager and reports that manager's
		// state.
		return getInstance().getInitializationState();
	}

	/**
	 * Disconnects the client from FIZZ.
	 *
	 * @return true if the client was disconnected.
	 */
	public static boolean disconnect() {
		// Stays false when the manager reports that it did not disconnect. In that case the
		// manager is kept and later calls keep using it.
		boolean disconnected = false;

		// If no manager existed yet, getInstance creates one here only to disconnect it.
		if(getInstance().disconnect()) {
			// The manager is released only on success, so a failed disconnect can be retried on
			// the same manager.
			removeInstance();

			// true means the manager was also removed. The next SDK call gets a newly created
			// manager, not the one just disconnected.
			disconnected = true;
		}

		return disconnected;
	}

	// *********************************************************************************************
	// LOGS
	// *********************************************************************************************
	/**
	 * Sets the logging level for the FIZZSDK.
	 *
	 * @param pLogLevel the Log Level.
	 */
	public static void setLogLevel(FIZZLog.FizzLogLevel pLogLevel) {
		// Sent to the current manager, which is created first if none exists.
		getInstance().setLogLevel(pLogLevel);
	}


	// *********************************************************************************************
	// Connection management
	// Used to know if the client is connected to the FIZZ
	// *********************************************************************************************
    /**
     * Is the client connected to FIZZ?
     *
     * @return true if connected
     */
	public static boolean isConnected() {
		// Like every getter here, this creates a manager if none exists. Right after a successful
		// disconnect it reports on that new manager, not on the one just released.
		return getInstance().isConnected();
	}

	/**
	 * Add the connection listener to the SDK. The SDK will notify changes in the connection status to this listener.
	 *
	 * @param pConnectionListener the interface to be used to notify the connection status.
	 */
	public static void addConnectionListener(final FIZZConnectionListener pConnectionListener) {
		// The listener is registered with the current manager. After a successful disconnect that
		// manager is released and later calls reach a newly created one.
		getInstance().addConnectionListener(pConnectionListener);
	}

	/**
	 * Remove the connection listener.
	 */
	public static void removeConnectionListener(final FIZZConnectionListener pConnectionListener) {
		// Removal goes to the current manager. After a successful disconnect that is a newly
		// created manager, not the one the listener was added to.
		getInstance().removeConnectionListener(pConnectionListener);
	}

    // *********************************************************************************************
    // Listeners
    // Used to register to the SDK and tell it which events you are interested in.
    // *********************************************************************************************

	/**
	 * For receiving room related actions and changes coming from FIZZ.
	 */
	public static void addRoomListener(final FIZZRoomListener pListener) {
		// Registered on the current manager, like the other add listener calls in this class.
		getInstance().addRoomListener(pListener);
	}

	/**
	 * Remove room event listener.
	 */
	public static void removeRoomListener(final FIZZRoomListener pListener) {
		// Call this before disconnect so that it reaches the manager the listener was added to.
		getInstance().removeRoomListener(pListener);
	}

	/**
	 * For receiving room action related events.
	 */
	public static void addRoomActionListener(final FIZZRoomActionListener pListener) {
		// Registered on the current manager only.
		getInstance().addRoomActionListener(pListener);
	}

	/**
	 * Remove the room action listener.
	 */
	public static void removeRoomActionListener(final FIZZRoomActionListener pListener) {
		// Call this before disconnect so that it reaches the manager the listener was added to.
		getInstance().removeRoomActionListener(pListener);
	}

	/**
	 * Use it to receive profile information or latest profile changes from other users.
	 */
	public static void addProfileListener(final FIZZProfileListener pListener) {
		getInstance().addProfileListener(pListener);
	}

	/**
	 * Remove the profile event listener.
	 */
	public static void removeProfileListener(final FIZZProfileListener pListener) {
		// Call this before disconnect so that it reaches the manager the listener was added to.
		getInstance().removeProfileListener(pListener);
	}

	/**
	 * For receiving notifications about the result of user name/room searches initiated in the client.
	 */
	public static void addSearchListener(final FIZZSearchListener pListener) {
		getInstance().addSearchListener(pListener);
	}

	/**
	 * Remove the search results listener.
	 *
	 * @param pListener the listener interface to be used.
	 */
	public static void removeSearchListener(final FIZZSearchListener pListener) {
		getInstance().removeSearchListener(pListener);
	}

    /**
     * For receiving notifications about changes in relationship lists initiated in the client.
     */
	public static void addRelationshipListener(final FIZZRelationshipListener pListener) {
		getInstance().addRelationshipListener(pListener);
	}

	/**
	 * Remove the relationship listener.
	 *
	 * @param pListener the listener interface to be used.
	 */
	public static void removeRelationshipListener(final FIZZRelationshipListener pListener) {
		getInstance().removeRelationshipListener(pListener);
	}

	/**
	 * Set a message listener, mainly for in-app messages.
	 *
	 * @param	pListener	object responsible for receiving the new messages.
	 */
	public static void addIAMListener(final FIZZIAMListener pListener) {
		getInstance().addIAMListener(pListener);
	}


	/**
	 * Remove message listener.
	 *
	 * @param	pListener	object responsible for receiving the new messages.
	 */
	public static void removeIAMListener(final FIZZIAMListener pListener) {
		getInstance().removeIAMListener(pListener);
	}

    // *********************************************************************************************
    // Rooms
    // *********************************************************************************************

	/**
	 * Returns all the rooms stored in the SDK.
	 * @return the list of rooms.
	 */
	public static List<IFIZZRoom> getRooms() {
		// Counterpart of the joined, left, kicked, invited, join-requested and deleted getters
		// below, and of getRooms(type), with no filter applied here.
		return getInstance().getRooms();
	}

	/**
	 * Gets all the rooms where the user is joined.
	 * @return the list of rooms.
	 */
	public static List<IFIZZRoom> getJoinedRooms() {
		return getInstance().getJoinedRooms();
	}

    /**
     * Gets all the rooms where the user has left.
     * @return the list of rooms.
     */
	public static List<IFIZZRoom> getLeftRooms() {
		return getInstance().getLeftRooms();
	}

	/**
	 * Gets all the rooms where the user has been kicked from.
	 * @return the list of rooms.
	 */
	public static List<IFIZZRoom> getKickedRooms() {
		return getInstance().getKickedRooms();
	}

	/**
	 * Gets the rooms where the user has been invited to join
	 *
	 * @return the list of rooms.
	 */
	public static List<IFIZZRoom> getInvitedRooms() {
		return getInstance().getInvitedRooms();
	}

	/**
	 * Return all the rooms for which this user has requested to join.
	 *
	 * @return rooms for which this user has requested to join
	 */
	public static List<IFIZZRoom> getJoinRequestedRooms() {
		return getInstance().getJoinRequestedRooms();
	}

	/**
	 * Return all the rooms deleted.
	 *
	 * @return the deleted rooms
	 */
	public static List<IFIZZRoom> getDeletedRooms() {
		return getInstance().getDeletedRooms();
	}


    // *********************************************************************************************
    // Profiles
    // *********************************************************************************************
	
	/**
	 * Gets the userID associated to this profile.
	 * @return String the id of this user.
	 */
	public static String getUserId() {
		return getInstance().getUserId();
	}

	/**
	 * Get my current mood.
	 *
	 * @return the current mood of the user.
	 */
	public static String getUserMood() {
		return getInstance().getUserMood();
	}
	
	/**
	 * Returns the userNick associated to this profile.
	 * @return String user nick.
	 */
	public static String getUserNick() {
		return getInstance().getUserNick();
	}
	
    /**
     * Is this user anonymous?
     * @return true if the user is anonymous.
     */
	public static boolean isAnonymousUser() {
		return getInstance().isAnonymousUser();
	}

	/**
	 * Is this user a privileged user?
	 * @return true if this is a privileged user.
	 */
	public static boolean isPrivilegedUser() {
		return getInstance().isPrivilegedUser();
	}


    // *********************************************************************************************
    // Meta info
    // *********************************************************************************************
	
	/**
	 * Gets the metainfo associated to this application.
	 * @return The fizzAppMeta object
	 */
	public static IFIZZAppMeta getAppMeta() {
		return getInstance().getAppMeta();
	}
	

    // *********************************************************************************************
    // Translation
    // *********************************************************************************************

	/**
	 * Automatic translation enabled setting.
	 * @return true if the user message should arrive automatically translated.
	 */
	public static boolean isAutoTranslationEnabled() { 
		return getInstance().isAutoTranslationEnabled();
	}

    /**
     * Auto translation setting.
     *
     * @param pAutoTranslate true if the received messages should be translated to the user language automatically.
     */
	public static void setAutoTranslation(boolean pAutoTranslate) {
		getInstance().setAutoTranslation(pAutoTranslate);
	}

	
	/**
	 * Check if an engine will be able to translate this message if needed.
	 * @param message The chat message action.
	 * @return true if the message can be translated.
	 */
	public static boolean isTranslatableChatMessageAction(IFIZZChatMessageAction message) {
		// Only checks the message; no request is created or sent.
		return getInstance().isTranslatableChatMessageAction(message); 

	}

	/**
	 * Creates a request to translate a message.
	 * @param message The chat message action.
	 * @return IFIZZDataModelRequest<IFIZZChatMessageAction> the request to be processed.
	 */
	public static IFIZZDataModelRequest<IFIZZChatMessageAction> createTranslateMessageRequest(IFIZZChatMessageAction message) {	
		// Only builds the request. Pass it to processTranslateMessageRequest to send it.
		return getInstance().createTranslateMessageRequest(message);
	}

	/**
	 * Processes a request for translation.
	 * @param translateRequest The translation request.
	 * @param ack The method to be executed.
	 */
	public static void processTranslateMessageRequest(final IFIZZDataModelRequest<IFIZZChatMessageAction> translateRequest,
                                                      final FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>> ack) {
		// The outcome is reported through ack, not through a return value.
		getInstance().processTranslateMessageRequest(translateRequest, ack);
	}


    // *********************************************************************************************
    // Preferences
    // *********************************************************************************************
        /**
	 * Get the user's current chat language. 
	 * 
	 * @return FIZZLanguage the user's current chat language
	 */
	public static IFIZZLanguage getChatLanguage() {
		return getInstance().getChatLanguage();
	}
	
	/**
	 * Get the list of supported chat languages.
	 * 
	 * @return ArrayList<FIZZLanguage>the supported chat languages.
	 */
	public static ArrayList<IFIZZLanguage> getSupportedChatLanguages() {			
		return getInstance().getSupportedChatLanguages();
	}
	
	/**
	 * Update user chat language request.
	 * 
	 * @param fizzLanguage FIZZLanguage the desired chat language
	 */
	public static void updateChatLanguage(IFIZZLanguage fizzLanguage) {
		// Unlike most updates here, this takes no ack and returns nothing, so this method does not
		// report the result to the caller.
		getInstance().updateChatLanguage(fizzLanguage);
	}
	
	
    // *********************************************************************************************
    // Search
    // *********************************************************************************************
    /**
     * Creates a search request to search for users or rooms.
     *
     * @param pQuery  the query to be used for the search.
     * @param pType  the type of FIZZ object to be searched for.
     * @return the input request to be sent to FIZZ.
     */
	public static IFIZZSearchRequest createSearchRequest(final String pQuery, final FIZZServerDefines.FIZZSearchType pType) {
		// Takes no page size. Use the overload below to set one.
		return getInstance().createSearchRequest(pQuery, pType);
	}

    /**
     * Creates a search request to search for users or rooms.
     *
     * @param pQuery the query to be used for the search.
     * @param pType the type of FIZZ object to be searched for.
     * @param pResultsPerPage results in the response for each page.
     * @return IFIZZSearchRequest the input request to be sent to FIZZ.
     */
	public static IFIZZSearchRequest createSearchRequest(final String pQuery,
			final FIZZServerDefines.FIZZSearchType pType,
			final int pResultsPerPage) {
		// pResultsPerPage is passed through to the manager unchanged.
		return getInstance().createSearchRequest(pQuery, pType, pResultsPerPage);
	}

    /**
     * Sends a search request to FIZZ.
     * <p>
     * In order to ensure that the server got the request, you can check the status in the "ack".
     * </p>
     * @param pRequest the input request to be sent to FIZZ.
     * @param ack the class that listens to the notification in case the request is sent successfully.
     */
	public static void processSearchRequest(final IFIZZSearchRequest pRequest,
			final FIZZAck<IFIZZSearchRequest> ack) {
		getInstance().processSearchRequest(pRequest, ack);
	}

    /**
     * Sends a request to the server for getting the next page of results from a previous FIZZ search request.
     * <p>
     * In order to ensure that the server got the request, you can check the status in the "ack".
     * </p>
     * @param request  the input request to be sent to FIZZ.
     * @param ack the class that listens to the notification in case the request is sent successfully.
     */
	public static void searchNextPage(final IFIZZSearchRequest request, final FIZZAck<IFIZZSearchRequest> ack) {
		// Pass the request from an earlier search so that the next page follows on from it.
		getInstance().searchNextPage(request, ack);
	}

	
	// *********************************************************************************************
    // Requests related to pending request to join a room
    // *********************************************************************************************
	/**
	 * Create a request to accept a pending join room request.
	 * @param request the {@link IFIZZPendingJoinRoomRequestInfo} object
	 */
	public static IFIZZUpdatePendingJoinRoomRequest createAcceptPendingJoinRoomRequest(
			IFIZZPendingJoinRoomRequestInfo request) {

		// Builds the request only. Send it with processPendingJoinRoomRequest, which also takes
		// the reject request below.
		return getInstance().createAcceptPendingJoinRoomRequest(request);
	}

	/**
	 * Create a request to reject a pending join room request.
	 * @param request the {@link IFIZZPendingJoinRoomRequestInfo} object
	 */
	public static IFIZZUpdatePendingJoinRoomRequest createRejectPendingJoinRoomRequest(
			IFIZZPendingJoinRoomRequestInfo request) {
		return getInstance().createRejectPendingJoinRoomRequest(request);
	}
	
	/**
	 * Send the Update pending join room request to the backend
	 * @param fizzPendingJoinRoomRequest the IFIZZUpdatePendingJoinRoomRequest object
	 * @param ack the acknowledge listener
	 */
	public static void processPendingJoinRoomRequest(
			IFIZZUpdatePendingJoinRoomRequest fizzPendingJoinRoomRequest, 
			FIZZAck<IFIZZUpdatePendingJoinRoomRequest> ack) {

		// The public name differs from the manager method it calls,
		// processUpdatePendingJoinRoomRequest.
		getInstance().processUpdatePendingJoinRoomRequest(fizzPendingJoinRoomRequest, ack);		
	}

	/**
	 * Get a list of pending join room requests for a particular room.
	 * 
	 * @param roomId the room unique id
	 * @return a list of {@link IFIZZPendingJoinRoomRequestInfo} objects
	 */
	public static ArrayList<IFIZZPendingJoinRoomRequestInfo> getPendingJoinRoomRequestInfoList(String roomId) {
		// Limited to one room. The overload below covers every room.
		return getInstance().getPendingJoinRoomRequestInfoList(roomId);
	}
	
	/**
	 * Get a list of pending join room requests.
	 * 
	 * @return a list of {@link IFIZZPendingJoinRoomRequestInfo} objects
	 */
	public static ArrayList<IFIZZPendingJoinRoomRequestInfo> getPendingJoinRoomRequestInfoList() {
		return getInstance().getPendingJoinRoomRequestInfoList();
	}

    // *********************************************************************************************
    // Join room requests and invites
    // *********************************************************************************************
	/**
	 * Create a request to reject an invite to join a room.
	 * @param roomId the FIZZ room unique id
	 */
	public static IFIZZUpdateJoinRoomRequest createRejectJoinRoomInviteRequest(final String roomId) {
		
		// Builds the request only. Send it with processUpdateJoinRoomRequest, which also takes the
		// cancel and accept requests below.
		return getInstance().createRejectJoinRoomInviteRequest(roomId);
	}
	
	/**
	 * Create a request to cancel a previous request to join a room.
	 * @param roomId the room unique id
	 */
	public static IFIZZUpdateJoinRoomRequest createCancelJoinRoomRequest(final String roomId) {
		return getInstance().createCancelJoinRoomRequest(roomId);
	}

	/**
	 * Create a request to accept invitation to join a room.
	 * @param roomId the room unique id
	 */
	public static IFIZZUpdateJoinRoomRequest createAcceptJoinRoomInviteRequest(final String roomId) {
		return getInstance().createAcceptJoinRoomInviteRequest(roomId);
	}
	
	/**
	 * Send the request {@link IFIZZUpdateJoinRoomRequest} that has previously been created.
	 * The server will acknowledge submission of the request. This status is notified via the ack
	 * parameters.
	 * 
	 * @param updateJoinRoomRequest the {@link IFIZZUpdateJoinRoomRequest} object
	 * @param ack the acknowledge listener
	 */
	public static void processUpdateJoinRoomRequest(IFIZZUpdateJoinRoomRequest updateJoinRoomRequest, 
													FIZZAck<IFIZZUpdateJoinRoomRequest> ack) {
		
		// Takes any of the three requests built by the reject, cancel and accept create methods
		// above.
		getInstance().processUpdateJoinRoomRequest(updateJoinRoomRequest, ack);
	}

	
    // *********************************************************************************************
    // Room operations.
    // *********************************************************************************************

	/**
	 * Creates a chat Room request with the current user as the owner. 
	 * 
	 * @param name The Name of the room
	 * @param privacySettings Private or public
	 * @param members The joined members of the room.
	 * @param password The password if protected
	 * @param avatarInfo The avatar info.
	 * @param userLimit The user limit
	 * 
	 * @return the input request to be sent to FIZZ.
	 */
	public static IFIZZCreateRoomRequest createChatRoomCreationRequest(
                                            final String name,
                                            FIZZServerDefines.FIZZRoomPrivacySetting privacySettings,
                                            final ArrayList members,
                                            final String password,
                                            final IFIZZAvatarInfo avatarInfo,
                                            final int userLimit)
	{

		// members is a raw ArrayList, so the compiler does not check what it holds. All arguments
		// go to the manager unchanged, and nothing is sent until processChatRoomCreationRequest.
		return getInstance().createChatRoomCreationRequest(name, privacySettings, members, password, avatarInfo, userLimit);
	}
	
    /**
     * Creates a Private chat Room request with the specified user as other member. 
     * 
     * @param userId The Id of other user in the room
     * 
     * @return the input request to be sent to FIZZ.
     */
	public static IFIZZCreateRoomRequest createPrivateChatRoomCreationRequest(
	                                            final String userId)
	{
		// Builds the request only. It is sent through the same process method as the general
		// creation request.
		return getInstance().createPrivateChatRoomCreationRequest(userId);
	}

    /** 
	 * Submit a request to create a chat room for the current user.
	 * 
	 * @param createRoomRequest the request to be sent to the server.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processChatRoomCreationRequest(final IFIZZCreateRoomRequest createRoomRequest,
                                                      FIZZAck<IFIZZCreateRoomRequest> ack) {
		// Takes requests from both createChatRoomCreationRequest and
		// createPrivateChatRoomCreationRequest.
		getInstance().processChatRoomCreationRequest(createRoomRequest, ack);

	}
	
	/**
     * Gets the private chat room with specified partner if it exists.
     * 
     * @param partnerId The Id of other user in the room
     * 
     * @return the existing private chat room.
     */
	public static IFIZZRoom getPrivateChatRoom(String partnerId) {
		// Only reads a room. To create one, use createPrivateChatRoomCreationRequest.
		return getInstance().getPrivateChatRoom(partnerId);
	}
	
	/**
     * Get the private chat room partner user id
     * 
     * @param fizzPrivateRoom private chat room
     * 
     * @return the partner user's id.
     */
	public static String getPrivateChatRoomPartnerUserId(IFIZZRoom fizzPrivateRoom) {
		return getInstance().getPrivateChatRoomPartnerUserId(fizzPrivateRoom);
	}

	/**
	 * Gets a room from the internal collection.
	 * @param roomId the room id.
	 * @return IFIZZRoom the room. 
	 */
	public static IFIZZRoom getRoom(final String roomId) {

		return getInstance().getRoom(roomId);
	}
	
	/**
	 * Get all rooms of specified type
	 * @param type the type of rooms(i.e. public, private, one-to-one chat, group chat)
	 * @return list of rooms of specified type
	 */
	public static List<IFIZZRoom> getRooms(FIZZServerDefines.FIZZRoomType type) {
		// Overload of getRooms() that is limited to one room type.
		return getInstance().getRooms(type);
	}

	/**
	 * Marks the specified chat action as read in the room.
	 * @param topicId the room id where the action is located.
	 * @param actionIds the action ids to be marked as "Read".
	 */
	public static void markActionsAsRead(final String topicId, final String[] actionIds) {
		// topicId is the room id, as in the other methods here that name it topic.
		getInstance().markActionsAsRead(topicId, actionIds);
	}

	/**
	 * Create an action request. This request will be sent to the rooms via the process methods.
	 *
	 * @param data the custom data
	 * @param roomId the topic of the action.
	 * @return the request to be sent to the server.
	 */
	public static IFIZZDataModelRequest<IFIZZCustomAction> createCustomActionSendRequest(final String data, final String roomId) {
		// Builds the request only. Send it with processCustomActionSendRequest.
		return getInstance().createCustomActionSendRequest(data, roomId);
	}
	
	/**
	 * Performs "custom action send request" call.
	 * @param customAction the request to be sent to the room. You can receive notifications about the status
	 * of this changing the value of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processCustomActionSendRequest(final IFIZZDataModelRequest<IFIZZCustomAction> customAction,
                                                      final FIZZAck<IFIZZDataModelRequest<IFIZZCustomAction>> ack) {
		getInstance().processCustomActionSendRequest(customAction, ack);
	}
	
	/**
	 * Create an action request. This request will be sent to the rooms via the process methods.
	 *
	 * @param message the message associated with this text message
	 * @param roomId the topic of the action.
	 * @return the request to be sent to the server.
	 */
	public static IFIZZDataModelRequest<IFIZZChatMessageAction> createChatMessageSendRequest(final String message, final String roomId) {
		// Builds the request only. Send it with processChatMessageSendRequest.
		return getInstance().createChatMessageSendRequest(message, roomId);
	}
	
	/**
	 * Performs "message send request" call.
	 *
	 * @param chatMessageRequest the request to be sent to the room. You can receive notifications about the status
	 * of this changing the value of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processChatMessageSendRequest(final IFIZZDataModelRequest<IFIZZChatMessageAction> chatMessageRequest, 
                                                     final FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>> ack) {
		getInstance().processChatMessageSendRequest(chatMessageRequest, ack);
	}

	/**
	 * Create an action request. This request will be sent to the rooms via the process methods.
	 *
	 * @param pStickerId ID of the sticker to be shown in that action.
	 * @param roomId the topic of the action.
	 * @return the request to be prepared and sent to the server.
	 */
	public static IFIZZDataModelRequest<IFIZZStickerAction> createStickerSendRequest(final String pStickerId, final String roomId) {
		// Builds the request only. Send it with processStickerSendRequest.
		return getInstance().createStickerSendRequest(pStickerId, roomId);
	}
	
	/**
	 * Perform "send sticker" call.
	 * @param stickerRequest the request to be sent to the room. You can receive notifications about the status
	 * of this changing the value of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processStickerSendRequest(final IFIZZDataModelRequest<IFIZZStickerAction> stickerRequest,
                                                 final FIZZAck<IFIZZDataModelRequest<IFIZZStickerAction>> ack) {
		getInstance().processStickerSendRequest(stickerRequest, ack);
	}


	/**
	 * Create a kick user request.
	 *
	 * @param userId the user identifier to be kicked.
	 * @param topicId the room the user is kicked from.
	 * @return the {@link IFIZZKickUserAction} request to be sent to the rooms.
	 */
	public static IFIZZDataModelRequest<IFIZZKickUserAction> createKickUserRequest(final String userId, final String topicId) {
		// Arguments are user first, then room, the same order as createCancelRoomInviteRequest and
		// createSendRoomInviteRequest. Send the result with processKickUserRequest.
		return getInstance().createKickUserRequest(userId, topicId);
	}
	
	/**
	 * Perform "kick user request" call 
	 * @param kickUserRequest the request to be sent to the room. You can receive notifications about the status
	 * of this changing the value of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processKickUserRequest(final IFIZZDataModelRequest<IFIZZKickUserAction> kickUserRequest,
                                              final FIZZAck<IFIZZDataModelRequest<IFIZZKickUserAction>> ack) {
		getInstance().processKickUserRequest(kickUserRequest, ack);

	}
	
	/**
	 * Create a leave room request.
	 *
	 * @param topicId the room to be "left"
	 * @return the leave room request.
	 */

	public static IFIZZDataModelRequest<IFIZZLeaveRoomAction> createLeaveRoomRequest(final String topicId) {
		// Builds the request only. Send it with processLeaveRoomRequest.
		return getInstance().createLeaveRoomRequest(topicId);
	}
	
	/**
	 * Perform "leave room request" call
	 *
	 * @param leaveRoomRequest the request to be sent to the room. You can receive notifications about the status
	 * of this changing the value of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processLeaveRoomRequest(final IFIZZDataModelRequest<IFIZZLeaveRoomAction> leaveRoomRequest,
                                               final FIZZAck<IFIZZDataModelRequest<IFIZZLeaveRoomAction>> ack) {
		getInstance().processLeaveRoomRequest(leaveRoomRequest, ack);
	}
	
	/**
	 * Create a cancel room invite request.
	 *
	 * @param userId the user Id
	 * @param roomId the room Id
	 * @return the cancel room invite request
	 */

	public static IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> createCancelRoomInviteRequest(final String userId,
                                                                                                   final String roomId) {
		// Builds the request only. Send it with processCancelRoomInviteRequest.
		return getInstance().createCancelRoomInviteRequest(userId, roomId);
	}
	
	/**
	 * Perform "cancel room invite request" call
	 *
	 * @param cancelRoomInviteRequest the request to be sent to the room. You can 
	 *        receive notifications about the status of this changing the value 
	 *        of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is 
	 *        completed.
	 */
	public static void 
	processCancelRoomInviteRequest(final IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> 
	                                                                  cancelRoomInviteRequest,
                                   final FIZZAck<IFIZZDataModelRequest<IFIZZCancelRoomInviteAction>>
                                                                  ack)
	{
		getInstance().processCancelRoomInviteRequest(cancelRoomInviteRequest, ack);
	}

	/**
	 * Create a send room invite request.
	 *
	 * @param userId the user Id
	 * @param roomId the room Id
	 * @return the room invite request
	 */

	public static IFIZZDataModelRequest<IFIZZRoomInviteAction> createSendRoomInviteRequest(final String userId,
                                                                                           final String roomId) {
		// Builds the request only. Send it with processSendRoomInviteRequest.
		return getInstance().createSendRoomInviteRequest(userId, roomId);
	}

	/**
	 * Perform "send room invite request" call
	 *
	 * @param sendRoomInviteRequest the request to be sent to the room. You can 
	 *        receive notifications about the status of this changing the value 
	 *        of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is 
	 *        completed.
	 */
	public static void 
	processSendRoomInviteRequest(final IFIZZDataModelRequest<IFIZZRoomInviteAction> 
	                                                                  sendRoomInviteRequest,
                                   final FIZZAck<IFIZZDataModelRequest<IFIZZRoomInviteAction>>
                                                                  ack)
	{
		getInstance().processSendRoomInviteRequest(sendRoomInviteRequest, ack);
	}

	/**
	 * Create an update room privacy settings request.
	 *
	 * @param setting the room setting to be set
	 * @param roomId the room Id
	 * @return the room settings request
	 */
	public static IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomPrivacySettingsRequest(
                                                               final FIZZServerDefines.FIZZRoomPrivacySetting setting,
                                                               final String roomId)
	{
		// This and the four room settings create methods below return the same request type, one
		// setting each. All are sent with processUpdateRoomSettingsRequest.
		return getInstance().createUpdateRoomPrivacySettingsRequest(setting, roomId);
	}
	
	/**
	 * Create an update room name request.
	 *
	 * @param name the new room name
	 * @param roomId the room Id
	 * @return the room settings request
	 */
	public static IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomNameRequest(
                                      final String name,
                                      final String roomId)
	{
		return getInstance().createUpdateRoomNameRequest(name, roomId);
	}

	/**
	 * Create an update room avatar request.
	 *
	 * @param avatarInfo the new room avatar
	 * @param roomId the room Id
	 * @return the room settings request
	 */
	public static IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomAvatarRequest(
                                      final IFIZZAvatarInfo avatarInfo,
                                      final String roomId)
	{
		return getInstance().createUpdateRoomAvatarRequest(avatarInfo, roomId);
	}

	/**
	 * Create an update room user limit request.
	 *
	 * @param newLimit the new user limit
	 * @param roomId the room Id
	 * @return the room settings request
	 */
	public static IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomUserLimitRequest(
                                                                    final int newLimit,
						                                            final String roomId)
	{

		// newLimit is passed through to the manager unchanged.
		return getInstance().createUpdateRoomUserLimitRequest(newLimit, roomId);
	}

	/**
	 * Create an update room password request.
	 *
	 * @param password the new password
	 * @param roomSetting the new room setting
	 * @param roomId the room Id
	 * @return the room settings request
	 */
	public static IFIZZDataModelRequest<IFIZZRoomSettingsAction> createUpdateRoomPasswordRequest(
                           final String password,
                           final FIZZServerDefines.FIZZRoomPrivacySetting roomSetting,
                           final String roomId)
	{	
		// The privacy setting travels with the password, so both change in one request.
		return getInstance().createUpdateRoomPasswordRequest(password, roomSetting, roomId);
	}

	/**
	 * Perform "update room setting request" call
	 *
	 * @param updateRoomSettingsRequest the request to be sent to the room. You can 
	 *        receive notifications about the status of this changing the value 
	 *        of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is 
	 *        completed.
	 */
	public static void 
	processUpdateRoomSettingsRequest(final IFIZZDataModelRequest<IFIZZRoomSettingsAction> 
	                                                                  updateRoomSettingsRequest,
                                   final FIZZAck<IFIZZDataModelRequest<IFIZZRoomSettingsAction>>
                                                                  ack)
	{
		// Sends any request built by the five room settings create methods above.
		getInstance().processUpdateRoomSettingsRequest(updateRoomSettingsRequest, ack);
	}


    /**
     * Creates a request to join the specified topic. The request is sent via the
     * processJoinRoomRequest method.
     *
     * @param topicId the topic of the action.
     * @return the request to be sent to the server.
     */
	public static IFIZZJoinRoomRequest createJoinRoomRequest(final String topicId) {
		// For rooms without a password. The overload below carries one.
		return getInstance().createJoinRoomRequest(topicId);
	}

    /**
     * Creates a join room request. This method is used to join to a password protected room
     *
     * @param topicId the topic of the action.
     * @param password the password of that room.
     * @return the request to be sent to the server.
     */
	public static IFIZZJoinRoomRequest createJoinRoomRequest(final String topicId, final String password) {
		return getInstance().createJoinRoomRequest(topicId, password);
	}

    /**
     * Sends the join request to FIZZ.
     *
     * @param request  the request to be send to FIZZ. 
     * @param ack  the delegate in charge of receiving the result of this call.
     */
	public static void processJoinRoomRequest(final IFIZZJoinRoomRequest request,
			final FIZZAck<IFIZZJoinRoomRequest> ack) {
		// Takes requests from both createJoinRoomRequest overloads.
		getInstance().processJoinRoomRequest(request, ack);
	}

	
    // *********************************************************************************************
    // Profile operations.
    // *********************************************************************************************

	/**
	 * Return the list of avatars available in FIZZ.
	 * @return the list of IFIZZAvatarInfo
	 */
	public static ArrayList<IFIZZAvatarInfo> getAvatarList() {
		// Delegates to getAvatarsList, whose name differs from this one.
		return getInstance().getAvatarsList();		
	}


	/**
	 * Builds a profile update request for the nick. Nothing changes until it is passed to
	 * processUpdateProfileRequest.
	 */
	public static IFIZZUpdateProfileRequest createUpdateProfileNickRequest(final String pNewNick) {
		return getInstance().createUpdateProfileNickRequest(pNewNick);
	}

	/**
	 * Same as the nick request, but for the mood.
	 */
	public static IFIZZUpdateProfileRequest createUpdateProfileMoodRequest(final String mood) {
		return getInstance().createUpdateProfileMoodRequest(mood);
	}

	/**
	 * Same as the nick request, but for the avatar.
	 */
	public static IFIZZUpdateProfileRequest createUpdateProfileAvatarRequest(final IFIZZAvatarInfo avatarInfo) {
		return getInstance().createUpdateProfileAvatarRequest(avatarInfo);
	}

	/**
	 * Perform "send update profile request" call
	 *
	 * @param updateProfileRequest the request to be sent to the server. You can receive notifications about the status
	 * of this changing the value of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processUpdateProfileRequest(final IFIZZUpdateProfileRequest updateProfileRequest, final FIZZAck<IFIZZUpdateProfileRequest> ack) {
		// Sends any of the three profile update requests built above.
		getInstance().processUpdateProfileRequest(updateProfileRequest, ack);
	}

	/**
	 * Create a delete room request
	 *
	 * @param topicId the topic of the action.
	 * @return the request to be sent to the server.
	 */
	public static IFIZZDeleteRoomRequest createDeleteRoomRequest(final String topicId)  {
		// Builds the request only. Send it with processDeleteRoomRequest.
		return getInstance().createDeleteRoomRequest(topicId);
	}

	/**
	 * Perform "delete room request" call
	 *
	 * @param deleteRoomRequest the request to be sent to the room. You can
	 * receive notifications about the status of this changing the value of the
	 * "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is
	 * completed.
	 */
	public static void processDeleteRoomRequest(final IFIZZDeleteRoomRequest deleteRoomRequest,
			final FIZZAck<IFIZZDeleteRoomRequest> ack) {
		getInstance().processDeleteRoomRequest(deleteRoomRequest, ack);
	}


	// *********************************************************************************************
    // Relationships and social network actions
    // *********************************************************************************************

	public static IFIZZChangeRelationshipRequest createSendFriendRequest(final String userId) {
		// This and every relationship create method below only build a request. Send it with
		// processChangeRelationshipRequest.
		return getInstance().createSendFriendRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createAcceptFriendRequest(final String userId) {
		return getInstance().createAcceptFriendRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createRejectFriendRequest(final String userId) {
		return getInstance().createRejectFriendRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createCancelFriendRequest(final String userId) {
		return getInstance().createCancelFriendRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createUnFriendUserRequest(final String userId) {
		return getInstance().createUnFriendUserRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createAddFavouriteFriendRequest(final String userId) {
		return getInstance().createAddFavouriteFriendRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createRemoveFavouriteFriendRequest(final String userId) {
		return getInstance().createRemoveFavouriteFriendRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createFollowUserRequest(final String userId) {
		return getInstance().createFollowUserRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createUnFollowUserRequest(final String userId) {
		return getInstance().createUnFollowUserRequest(userId);
	}

	public static IFIZZChangeRelationshipRequest createBlockUserRequest(final String userId) {
		return getInstance().createBlockUserRequest(userId);
	}
	
	public static IFIZZChangeRelationshipRequest createUnBlockUserRequest(final String userId) {
		return getInstance().createUnBlockUserRequest(userId);
	}

	/**
	 * Perform "send change friendship relationship request" call
	 *
	 * @param changeRelationshipRequest the request to be sent to the server. You can receive notifications 
	 * about the status of this changing the value of the "ack" parameter.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void processChangeRelationshipRequest(final IFIZZChangeRelationshipRequest changeRelationshipRequest,
			final FIZZAck<IFIZZChangeRelationshipRequest> ack) {
		// Sends a request from any of the relationship create methods above. The result is
		// reported through ack.
		getInstance().processChangeRelationshipRequest(changeRelationshipRequest, ack);
	}

	/**
	 * Gets a relationship list.
	 *
	 * @param pListType the type of list to be fetched.
	 * @return IFIZZRelationshipList the relationship list.
	 */
	public static IFIZZRelationshipList getRelationshipList(final FIZZServerDefines.FIZZRelationshipListType pListType) {
		return getInstance().getRelationshipList(pListType);
	}

	/**
	 * Checks if a given user is in your relationship list.
	 *
	 * @param userId the id of the user
	 * @param pListType the list to be checked
	 * @return true if the user is in the list.
	 */
	public static boolean isUserInRelationshipList(final String userId, final FIZZServerDefines.FIZZRelationshipListType pListType) {
		return getInstance().isUserInRelationshipList(userId, pListType);
	}
	

	// *********************************************************************************************
    // User profile operations.
    // *********************************************************************************************
	
	/**
	 * Get the user profile of this client.
	 * @return IFIZZUserProfile the profile of your own user.
	 */
	public static IFIZZUserProfile getMyProfile() {
		// Delegates to getUserProfile, whose name differs from this one.
		return getInstance().getUserProfile();
	}

	/**
	 * Gets a profile from the internal collection.
	 *
	 * @param profileId the profile id.
	 * @return IFIZZUserProfile the user profile.
	 */
	public static IFIZZUserProfile getProfile(final String profileId) {
		// Delegates to getProfileById.
		return getInstance().getProfileById(profileId);
	}

	/**
	 * Downloads the messages sent before this user joined the room.
	 *
	 * @param pTopicId the id of the room to download the messages.
	 * @return true if the request was sent successfully.
	 */
	public static boolean fetchRoomHistory(final String pTopicId) {
		// The result tells only whether the request was sent, not that the history has arrived.
		return getInstance().fetchRoomHistory(pTopicId);
	}

	/**
	 * Creates a request to get the profiles of the given users.
	 *
	 * @param pContact the ids of the users whose profiles are to be fetched.
	 * @return the request to be processed.
	 */
	public static IFIZZFetchUserProfilesRequest createFetchUserProfilesRequest(final List<String> pContact) {
		// Builds the request only. Send it with processFetchUserProfilesRequest.
		return getInstance().createFetchUserProfilesRequest(pContact);
	}

	/**
	 * Process a request to fetch profiles.
	 *
	 * @param pRequest the request to be processed.
	 * @param ack the delegate in charge of receiving the result of this call.
	 */
	public static void processFetchUserProfilesRequest(final IFIZZFetchUserProfilesRequest pRequest, 
			                                           final FIZZAck<IFIZZFetchUserProfilesRequest> ack) {
		getInstance().processFetchUserProfilesRequest(pRequest, ack);
	}
	
	// *********************************************************************************************
    // Misc
    // *********************************************************************************************
	/**
	 * Display the app register view.
	 * @param context the context that is asking for the view.
	 * @param callbackUrl the callback url.
	 */
	public static void showRegisterView(FIZZContextPlatform context, String callbackUrl) {
		getInstance().showRegisterView(context, callbackUrl);
	}

	/**
	 * Display the app login view.
	 *
	 * @param context the context that is asking for the view.
	 * @param callbackUrl the callback url.
	 */
	public static void showLoginView(FIZZContextPlatform context, String callbackUrl) {
		getInstance().showLoginView(context, callbackUrl);
	}
	
	/***********************************************************************************************
	 * Sticker store APIs
	 **********************************************************************************************/

	public static List<IFIZZStickerPackItem> getStickerPacks() {
		// Returns the pack items. Use fetchStickers to get the stickers of one pack.
		return getInstance().getStickerPacks();
	}

	public static IFIZZSticker getSticker(final String stickerId) {
		return getInstance().getSticker(stickerId);
	}

	/**
	 * Get the sticker list of a sticker pack.
	 *
	 * @param pPackId  ID of the sticker pack.
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void fetchStickers(final String pPackId, 
			                         final FIZZAck<List<IFIZZSticker>> ack) {
		// The sticker list is reported through ack, not returned.
		getInstance().fetchStickers(pPackId, ack);
	}	

	/**
	 * Cache FIZZObject to SDK's properties
	 * @param fizzObject the object to be cached
	 */
	public static void cachedFizzObject(IFIZZObject fizzObject) {
		// Cached on the current manager. Read it back with getCachedFizzObject.
		getInstance().cachedFizzObject(fizzObject);
	}
	
	/**
	 * Get cached fizz objects
	 *
	 * @param id the unique identify of the object to be fetched
	 * @param typeClass the generic object
	 * @return the cached object
	 */
	public static <T> T getCachedFizzObject(final String id, Class<T> typeClass) {
		// typeClass fixes T, so the caller gets the object without a cast.
		return getInstance().getCachedFizzObject(id, typeClass);
	}

	/**
	 * Perform "fetch fizz status" call
	 *
	 * @param ack the interface with the method to be invoked after the call is completed.
	 */
	public static void fetchFizzStatus(final FIZZStatusAck ack) {
		// The status is reported through ack, not returned.
		getInstance().fetchFizzStatus(ack);
	}
	
}
