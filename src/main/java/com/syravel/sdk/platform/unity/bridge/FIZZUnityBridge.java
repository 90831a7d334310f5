package com.syravel.sdk.platform.unity.bridge;

import android.app.Activity;
import android.content.Context;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.models.maintenance.IFIZZStatus;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipList;
import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.models.room.IFIZZUserInRoom;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.models.topic.IFIZZStickerPackItem;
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
import com.syravel.sdk.core.sdkinterface.FIZZCreateOrFindUserAck;
import com.syravel.sdk.core.sdkinterface.FIZZInitializeAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;
import com.syravel.sdk.core.sdkinterface.FIZZStatusAck;
import com.syravel.sdk.core.util.Base64;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.sdk.platform.unity.FIZZUnityAck;
import com.syravel.sdk.platform.unity.listener.FIZZUnityConnectionListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityIAMListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityProfileListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRelationshipListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomActionListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnitySearchListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FIZZ SDK Java interface for the C# wrappers
 *
 * {@link FIZZUnityBridge} provides the APIs to integrate FIZZ functionalities
 * from Unity wrapper code. Please also refer {@link FIZZSDK} and {@link FIZZContextPlatform}
 * for APIs which are not mentioned in this class.
 *
 * {@link FIZZUnityBridge} is a singleton class, call {@link #getInstance()} to
 * acquire an instance of this class before calling other methods.
 */
public class FIZZUnityBridge {

    private static FIZZUnityBridge                  mFizzUnityBridge    = null;
    /**
     * Every request created through this bridge is stored here under its object id, so the Unity
     * side can refer to it later by id alone. Processing a request never removes its entry. An
     * entry stays until removeFizzObjectReference is called with that id, and a second request
     * with the same object id replaces the first. The map is static, so all callers share it and
     * it lasts as long as the process.
     */
    private static Map<String, IFIZZRequest> mFizzRequestMap     = new HashMap<>();

    private FIZZUnityBridge() { }

    /**
     * The instance is created lazily on the first call and reused after that. The request map is
     * static, so it does not depend on which instance is returned.
     */
    public static FIZZUnityBridge getInstance() {
        if (mFizzUnityBridge == null) {
            mFizzUnityBridge = new FIZZUnityBridge();
        }
        return mFizzUnityBridge;
    }

    // region Helpers

    /**
     * Sends Json string result of a given {@link IFIZZError} error and
     * data object to C# wrappers.
     */
    private void sendUnityDataCallBack(final IFIZZError error,
                                       final Object data,
                                       final FIZZUnityAck fizzUnityAck) {
        // A null ack drops the result silently. A null error or null data is sent as an empty
        // string, so the C# side tells an absent value apart by its emptiness. Values go out data
        // first and error second.
        if (fizzUnityAck != null) {
            String error_str = "";
            String data_str = "";
            if (error != null) {
                error_str = FIZZGsonFactory.getInstance().toJson(error);
            }

            if (data != null) {
                data_str = FIZZGsonFactory.getInstance().toJson(data);
            }

            // The argument order is data and then error, and every callback in this class keeps
            // that order.
            fizzUnityAck.onResult(data_str, error_str);
        }
    }

    /**
     * Sends Json string result of a given {@link IFIZZError} error and
     * {@link IFIZZRequest} request to C# wrappers.
     */
    private void sendUnityRequestCallBack(final IFIZZError error,
                                          final IFIZZRequest fizzRequest,
                                          final FIZZUnityAck fizzUnityAck) {
        // The whole request object is serialized, not just its id. A null request or null error
        // becomes an empty string, and a null ack drops the result.
        if (fizzUnityAck != null) {
            String error_str = "";
            String data_str = "";
            if (error != null) {
                error_str = FIZZGsonFactory.getInstance().toJson(error);
            }

            if (fizzRequest != null) {
                data_str = FIZZGsonFactory.getInstance().toJson(fizzRequest);
            }

            fizzUnityAck.onResult(data_str, error_str);
        }
    }

    /**
     * Encodes a given data string into a base 64 encoded string.
     */
    private String encodeToBase64(final String data) {
        // Both directions use the platform default charset, which is UTF-8 on Android, so the C#
        // side must send and read UTF-8 text in Base64. For example, "é" becomes the two bytes C3
        // A9 and encodes to "w6k=". A null argument throws NullPointerException at getBytes.
        return Base64.encode(data.getBytes());
    }

    /**
     * Decodes a given base 64 encoded string.
     */
    private String decodeFromBase64(final String data) {
        // This mirrors encodeToBase64: the decoded bytes are read with the default charset, so
        // "w6k=" decodes back to "é".
        return new String(Base64.decode(data));
    }

    // endregion Helpers


    // region Init

    /**
     * Initializes FIZZ SDK, this should be called before any FIZZ APIs can be used.
     * The result of the initialization is delivered through {@code unityInitializeAck}.
     *
     * @param configJsonStr Json string that represents a given FIZZ SDK configuration.
     * @param unityInitializeAck  SDK initialization result callback.
     */
    public void initialize(final Context context,
                           final String configJsonStr,
                           final FIZZUnityAck unityInitializeAck) {

        final FIZZSDKConfig config = FIZZSDKConfig.create(configJsonStr);
        final FIZZContextPlatform fizzContext = FIZZContextPlatform.create(context);

        // Initialization reports only an error, so the data slot of the Unity ack is always an
        // empty string.
        FIZZSDK.initialize(fizzContext, config, new FIZZInitializeAck() {
            @Override
            public void onResult(IFIZZError error) {
                if (unityInitializeAck != null) {
                    String error_str = "";
                    if(error != null) {
                        error_str = FIZZGsonFactory.getInstance().toJson(error);
                        // Errors are logged as well as returned, so a failed initialize leaves a
                        // trace even when the ack is null.
                        FIZZLog.e("IFIZZError", error_str);
                    }
                    unityInitializeAck.onResult("", error_str);
                }
            }
        });
    }

    /**
     * Gets the current SDK initialization state
     * @return Integer value of the SDK initialization state.
     */
    public int getInitializationState() {
        // The state crosses the bridge as its int value, and the C# side maps it back.
        return FIZZSDK.getInitializationState().getValue();
    }

    /**
     * Disconnects any open connection to FIZZ servers.
     *  @return Result reported by {@link FIZZSDK#disconnect()}.
     */
    public boolean disconnect() {
        return FIZZSDK.disconnect();
    }

    /**
     * Sets the FIZZ SDK log level.
     * @param fizzLogLevel Log level used in FIZZ SDK.
     */
    public void setLogLevel(final int fizzLogLevel) {
        // The level arrives as an int and goes through FizzLogLevel.getEnum. What an unmatched
        // value maps to is decided there.
        FIZZSDK.setLogLevel(FIZZLog.FizzLogLevel.getEnum(fizzLogLevel));
    }

    /**
     * Gets the current connection state between the SDK and FIZZ servers.
     *
     * @return Connection state.
     */
    public boolean isConnected() {
        return FIZZSDK.isConnected();
    }

    // endregion Init


    // region Add/Remove Listeners

    /**
     * Adds a given listener to FIZZ SDK. This will be called when connection state
     * changes between FIZZ SDK and FIZZ servers. {@link FIZZSDK#isConnected} should be used
     * to check/enquire the current connection state.
     *
     * @param connectionListener {@link FIZZUnityConnectionListener} An interface for getting callback from FIZZ SDK
     */
    public void addConnectionListener(final FIZZUnityConnectionListener connectionListener) {
        // Each listener kind has one shared bridge object that holds one Unity listener. Adding
        // sets the held listener, replacing any previous one, so only the most recent listener
        // receives callbacks. The shared bridge is the object registered with FIZZSDK.
        FIZZConnectionListenerBridge.getInstance().setConnectionListener(connectionListener);
        FIZZSDK.addConnectionListener(FIZZConnectionListenerBridge.getInstance());
    }

    /**
     * Removes a given listener from FIZZ SDK.
     *
     * @param connectionListener {@link FIZZUnityConnectionListener} An interface for getting callback from FIZZ SDK
     */
    public void removeConnectionListener(final FIZZUnityConnectionListener connectionListener) {
        // The argument is not compared with the held listener. Any call clears whatever listener
        // is held and unregisters the shared bridge from FIZZSDK.
        FIZZConnectionListenerBridge.getInstance().setConnectionListener(null);
        FIZZSDK.removeConnectionListener(FIZZConnectionListenerBridge.getInstance());
    }

    /**
     * Add listener to receive In App Message callback
     *
     * @param iamListener listener accepting IAM event callbacks
     */
    public void addIAMListener(final FIZZUnityIAMListener iamListener) {
        // The single-listener rule is the same as for connection listeners: a new IAM listener
        // replaces the one held before.
        FIZZIAMListenerBridge.getInstance().setIAMListener(iamListener);
        FIZZSDK.addIAMListener(FIZZIAMListenerBridge.getInstance());
    }

    /**
     * Removes a given listener from FIZZ SDK
     *
     * @param iamListener listener accepting IAM event callbacks
     */
    public void removeIAMListener(final FIZZUnityIAMListener iamListener) {
        // The argument is ignored; the held IAM listener is cleared whatever was passed.
        FIZZIAMListenerBridge.getInstance().setIAMListener(null);
        FIZZSDK.removeIAMListener(FIZZIAMListenerBridge.getInstance());
    }

    /**
     * Adds a given room action listener to receive room action event callback.
     *
     * @param roomActionListener A room action listener to receive room action from FIZZ SDK.
     */
    public void addRoomActionListener(
            final FIZZUnityRoomActionListener roomActionListener) {
        // Only one room action listener is held at a time; adding replaces the previous one.
        FIZZRoomActionListenerBridge.getInstance().setFIZZRoomActionListener(roomActionListener);
        FIZZSDK.addRoomActionListener(FIZZRoomActionListenerBridge.getInstance());
    }

    /**
     * Removes a given room action listener.
     *
     * @param roomActionListener A room action listener to remove.
     */
    public void removeRoomActionListener(
            final FIZZUnityRoomActionListener roomActionListener) {
        // The argument is ignored; the held room action listener is cleared whatever was passed.
        FIZZRoomActionListenerBridge.getInstance().setFIZZRoomActionListener(null);
        FIZZSDK.removeRoomActionListener(FIZZRoomActionListenerBridge.getInstance());
    }

    /**
     * Adds a given room listener.
     *
     * @param roomListener A room listener to receive room specific callbacks from FIZZ SDK.
     */
    public void addRoomListener(final FIZZUnityRoomListener roomListener) {
        // Only one room listener is held at a time; adding replaces the previous one.
        FIZZRoomListenerBridge.getInstance().setRoomListener(roomListener);
        FIZZSDK.addRoomListener(FIZZRoomListenerBridge.getInstance());
    }

    /**
     * Removes a given room listener
     *
     * @param roomListener A room listener to receive room specific callbacks from FIZZ SDK.
     */
    public void removeRoomListener(final FIZZUnityRoomListener roomListener) {
        // The argument is ignored; the held room listener is cleared whatever was passed.
        FIZZRoomListenerBridge.getInstance().setRoomListener(null);
        FIZZSDK.removeRoomListener(FIZZRoomListenerBridge.getInstance());
    }

    /**
     * Adds a given search listener to receive search callback.
     *
     * @param searchListener A search listener to receive callbacks from FIZZ SDK.
     */
    public void addSearchListener(final FIZZUnitySearchListener searchListener) {
        // Only one search listener is held at a time; adding replaces the previous one.
        FIZZSearchListenerBridge.getInstance().setSearchListener(searchListener);
        FIZZSDK.addSearchListener(FIZZSearchListenerBridge.getInstance());
    }

    /**
     * Removes a given search listener
     *
     * @param searchListener A search listener to receive callbacks from FIZZ SDK.
     */
    public void removeSearchListener(final FIZZUnitySearchListener searchListener) {
        // The argument is ignored; the held search listener is cleared whatever was passed.
        FIZZSearchListenerBridge.getInstance().setSearchListener(null);
        FIZZSDK.removeSearchListener(FIZZSearchListenerBridge.getInstance());
    }

    /**
     * Adds a given profile listener to receive profile action callback.
     *
     * @param profileListener A profile listener to receive callbacks from FIZZ SDK.
     */
    public void addProfileListener(final FIZZUnityProfileListener profileListener) {
        // Only one profile listener is held at a time; adding replaces the previous one.
        FIZZProfileListenerBridge.getInstance().setProfileListener(profileListener);
        FIZZSDK.addProfileListener(FIZZProfileListenerBridge.getInstance());
    }

    /**
     * Removes a given Profile listener.
     *
     * @param profileListener A profile listener to receive callbacks from FIZZ SDK.
     */
    public void removeProfileListener(final FIZZUnityProfileListener profileListener) {
        // The argument is ignored; the held profile listener is cleared whatever was passed.
        FIZZProfileListenerBridge.getInstance().setProfileListener(null);
        FIZZSDK.removeProfileListener(FIZZProfileListenerBridge.getInstance());
    }

    /**
     * Adds a given relationship listener to receive live relationship update callback.
     *
     * @param userRelationshipListener A relationship listener to receive relationship updates.
     */
    public void addRelationshipListener(final FIZZUnityRelationshipListener userRelationshipListener) {
        // Only one relationship listener is held at a time; adding replaces the previous one.
        FIZZRelationshipListenerBridge.getInstance().setRelationshipListener(userRelationshipListener);
        FIZZSDK.addRelationshipListener(FIZZRelationshipListenerBridge.getInstance());
    }

    /**
     * Removes a given Relationship listener
     *
     * @param userRelationshipListener A relationship listener to receive relationship updates.
     */
    public void removeRelationshipListener(final FIZZUnityRelationshipListener userRelationshipListener) {
        // The argument is ignored; the held relationship listener is cleared whatever was passed.
        FIZZRelationshipListenerBridge.getInstance().setRelationshipListener(null);
        FIZZSDK.removeRelationshipListener(FIZZRelationshipListenerBridge.getInstance());
    }

    // endregion Add/Remove Listeners


    // region User

    /**
     * Gets a list of all existing {@link IFIZZRoom} instances.
     *
     * @return List of room objects in Json.
     */
    public String getRooms() {
        List<IFIZZRoom> fizzRooms = FIZZSDK.getRooms();
        // The list is serialized directly, without an empty-string fallback.
        return FIZZGsonFactory.getInstance().toJson(fizzRooms);
    }

    /**
     * Return current user id
     *
     * @return ID of the current user.
     */
    public String getUserId() {
        return FIZZSDK.getUserId();
    }

    /**
     * Return a mood of current user.
     *
     * @return The mood of the current user.
     */
    public String getUserMood() {
        return FIZZSDK.getUserMood();
    }

    /**
     * Return a nick of current user.
     *
     * @return The nick of the current user.
     */
    public String getUserNick() {
        return FIZZSDK.getUserNick();
    }


    /**
     * Return whether current user is an anonymous one or not
     *
     * @return <code>true</code> if current user is an anonymous user,
     * <code>false</code> if otherwise
     */
    public boolean isAnonymousUser() {
        return FIZZSDK.isAnonymousUser();
    }


    /**
     * Return whether current user is a privileged one or not
     *
     * @return <code>true</code> if current user is a privileged user,
     * <code>false</code> if otherwise
     */
    public boolean isPrivilegedUser() {
        return FIZZSDK.isPrivilegedUser();
    }

    // endregion User


    // region App Meta
    public String getAppMeta() {
        return FIZZGsonFactory.getInstance().toJson(FIZZSDK.getAppMeta());
    }
    // endregion App Meta


    // region Translation
    /**
     * Return whether auto translation is enabled or not.
     *
     * @return <code>true</code> if auto translation is enabled,
     * <code>false</code> if otherwise
     */
    public boolean isAutoTranslationEnabled() {
        return FIZZSDK.isAutoTranslationEnabled();
    }

    /**
     * Set whether auto translation is enabled or not.
     *
     * @param autoTranslation <code>true</code> if auto translation is enabled,
     *                        <code>false</code> if otherwise
     */
    public void setAutoTranslation(final boolean autoTranslation) {
        FIZZSDK.setAutoTranslation(autoTranslation);
    }

    /**
     * Return whether a cached chat message is translatable.
     *
     * @param chatMessageId Id of the intended chat message action to be translated
     * @return <code>true</code> if chat message is translatable,
     *         <code>false</code> if otherwise
     */
    public boolean isChatMessageTranslatable(final String chatMessageId) {
        // chatMessageId must belong to a chat message already cached by getActionList or
        // getLatestAction. This lookup reads the SDK object cache, not the bridge's request map.
        IFIZZChatMessageAction chatAction = FIZZSDK.getCachedFizzObject(chatMessageId, IFIZZChatMessageAction.class);
        return (FIZZSDK.isTranslatableChatMessageAction(chatAction));
    }

    /**
     * Create translation message request.
     *
     * @param actionId Id of the intended chat message action to be translated
     * @return {@link IFIZZDataModelRequest} in Json.
     */
    public String createTranslateMessageRequest(final String actionId) {
        // actionId follows the same rule as in isChatMessageTranslatable: it resolves through the
        // SDK object cache, so the message must have been listed first.
        IFIZZChatMessageAction chatMessageAction = FIZZSDK.getCachedFizzObject(actionId, IFIZZChatMessageAction.class);
        IFIZZDataModelRequest<IFIZZChatMessageAction> request =
            FIZZSDK.createTranslateMessageRequest(chatMessageAction);

        // The translation request itself goes into the bridge's request map, so
        // processTranslateMessageRequest can find it by its own object id.
        return convertFizzRequestToString(request);
    }

    /**
     * Process translation message request.
     *
     * @param fizzRequestId request to be processed
     * @param fizzUnityTranslateMessageAck Callback handler param
     */
    public void processTranslateMessageRequest(final String fizzRequestId,
                                        final FIZZUnityAck fizzUnityTranslateMessageAck) {

        // The cast checks only the raw IFIZZDataModelRequest type, because the type argument is
        // erased. An id from any other data-model request, such as a sticker send request, passes
        // this cast.
        IFIZZDataModelRequest<IFIZZChatMessageAction> fizzRequest =
                (IFIZZDataModelRequest<IFIZZChatMessageAction>) getFizzRequestByType(fizzRequestId);
        // fizzRequest is null if the id was never registered by createTranslateMessageRequest or
        // has already been removed.
        FIZZSDK.processTranslateMessageRequest(fizzRequest, new FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>>() {
            @Override
            public void onResult(IFIZZDataModelRequest<IFIZZChatMessageAction> result, IFIZZError error) {
                sendUnityRequestCallBack(error, result, fizzUnityTranslateMessageAck);
            }
        });
    }

    /**
     * Return the chat language of current user.
     *
     * @return The chat language of the current user in Json string.
     */
    public String getChatLanguage() {
        IFIZZLanguage chatLang = FIZZSDK.getChatLanguage();
        // An empty string stands for a null chat language.
        return (chatLang != null) ? FIZZGsonFactory.getInstance().toJson(chatLang) : "";
    }

    /**
     * Return a list of supported language in Json string for received chat messages
     * getting translated to.
     *
     * @return A list of supported chat language for translation in Json string.
     */
    public String getSupportedChatLanguages() {
        List<IFIZZLanguage> chatLangs = FIZZSDK.getSupportedChatLanguages();
        // An empty string stands for a null language list.
        return (chatLangs != null) ? FIZZGsonFactory.getInstance().toJson(chatLangs) : "";
    }

    /**
     * Updates chat language for a given language type, if it is one of the
     * supported chat languages.
     *
     * @param langTypeValue Intended chat language to be updated.
     */
    public void updateChatLanguage(final int langTypeValue) {
        List<IFIZZLanguage> chatLangs = FIZZSDK.getSupportedChatLanguages();
        IFIZZLanguage newLang = null;
        for (IFIZZLanguage lang : chatLangs) {
            // The first language whose type value matches wins. If none matches, the chat language
            // is left unchanged and nothing is reported back.
            if (lang.getLangType().getValue() == langTypeValue) {
                newLang = lang;
                break;
            }
        }
        if (newLang != null) {
            FIZZSDK.updateChatLanguage(newLang);
        }
    }

    // endregion Translation


    // region Objects handling

    /**
     * Remove a given object id from current object map.
     *
     * @param objectId Id of the object to be removed
     */
    public void removeFizzObjectReference(final String objectId) {
        // In this class the map is set at its declaration and never reassigned. Removing an id
        // that is not present does nothing. Nothing else in the bridge removes entries, so the
        // Unity side must call this once it no longer needs a request.
        if (mFizzRequestMap != null) {
            mFizzRequestMap.remove(objectId);
        }
    }

    /**
     * Add a given {@link IFIZZRequest} into current object map, return string
     * representation of the {@link IFIZZRequest}.
     *
     * @param request {@link IFIZZRequest} that needs to be added.
     * @return String representation of an input {@link IFIZZRequest}.
     */
    private String convertFizzRequestToString(IFIZZRequest request) {
        String result = "";
        if (request != null) {
            // The request is stored before it is serialized. The object id inside the returned
            // JSON is the key every process method looks up, so a request has to pass through this
            // method before it can be processed. A null request stores nothing and yields an empty
            // string.
            mFizzRequestMap.put(request.getObjectId(), request);
            result = FIZZGsonFactory.getInstance().toJson(request);
        }
        return result;
    }

    /**
     * Returns a {@link IFIZZRequest} that matches input objectId.
     *
     * @param objectId Unique identifier of the object to be retrieved.
     * @return {@link IFIZZRequest} object.
     */
    private IFIZZRequest getFizzRequestByType(final String objectId) {
        // Returns null when the id was never registered here or has already been removed. Callers
        // pass that null straight on to FIZZSDK without checking it.
        return mFizzRequestMap.get(objectId);
    }

    // endregion Objects handling


    // region Search

    /**
     * Creates a request that is used to search for a user, room or topic.
     *
     * @param searchTerm The term used to perform the search operation.
     * @param searchType The search type definition, {@link
     * com.syravel.sdk.core.constants.FIZZServerDefines.FIZZSearchType}
     *                   user, room or topic.
     * @return {@link IFIZZSearchRequest} The request object.
     */
    public String createSearchRequest(final String searchTerm,
                               final int searchType) {
        String result;
        // The search term arrives Base64-encoded and is decoded with the default charset before
        // the SDK sees it.
        String srchTerm = decodeFromBase64(searchTerm);
        IFIZZSearchRequest fizzSearchRequest =
                FIZZSDK.createSearchRequest(srchTerm,
                                       FIZZServerDefines.FIZZSearchType.getEnum(searchType));
        result = convertFizzRequestToString(fizzSearchRequest);
        // The result is Base64 of the serialized request, so the C# side must decode it before it
        // can read the object id it later passes to processSearchRequest or searchNextPage.
        result = encodeToBase64(result);
        return result;
    }

    /**
     * Creates a request that is used to search for a user, room or topic.
     *
     * @param searchTerm The term used to perform the search operation.
     * @param searchType The search type definition, {@link
     * com.syravel.sdk.core.constants.FIZZServerDefines.FIZZSearchType}
     *                   user, room or topic.
     * @param pageSize The number of result items shown in each page.
     * @return {@link IFIZZSearchRequest} The request object.
     */
    public String createSearchRequest(final String searchTerm,
                               final int searchType,
                               final int pageSize) {
        String result;
        String srchTerm = decodeFromBase64(searchTerm);
        IFIZZSearchRequest fizzSearchRequest =
                FIZZSDK.createSearchRequest(srchTerm,
                                       FIZZServerDefines.FIZZSearchType.getEnum(searchType),
                                       pageSize);
        result = convertFizzRequestToString(fizzSearchRequest);
        result = encodeToBase64(result);
        return result;
    }

    /**
     * Sends the search request to the server and receives callback from
     * {@code unitySearchRequestAck}.
     *
     * @param requestId        Request ID of a {@link IFIZZSearchRequest} request object to
     *                         be processed.
     * @param unitySearchRequestAck Callback handler param.
     */
    public void processSearchRequest(final String requestId,
                                     final FIZZUnityAck unitySearchRequestAck) {
        // The cast throws ClassCastException if requestId belongs to a request of another type,
        // for example one made by createJoinRoomRequest. An unknown id yields null, which is
        // passed on to FIZZSDK.
        IFIZZSearchRequest fizzSearchRequest =
                (IFIZZSearchRequest) getFizzRequestByType(requestId);

        FIZZSDK.processSearchRequest(fizzSearchRequest, new FIZZAck<IFIZZSearchRequest>() {
            @Override
            public void onResult(IFIZZSearchRequest result, IFIZZError error) {
                sendUnityRequestCallBack(error, result, unitySearchRequestAck);
            }
        });
    }

    /**
     * Gets the next set of search results for the input search request.
     *
     * @param requestId Request ID of a {@link IFIZZSearchRequest} request object.
     * @param unitySearchRequestAck Callback handler param.
     */
    public void searchNextPage(final String requestId,
                               final FIZZUnityAck unitySearchRequestAck) {
        IFIZZSearchRequest fizzSearchRequest =
                (IFIZZSearchRequest) getFizzRequestByType(requestId);

        // Paging reuses the same stored request, so it must stay in the map and not be removed
        // until paging is finished.
        FIZZSDK.searchNextPage(fizzSearchRequest, new FIZZAck<IFIZZSearchRequest>() {
            @Override
            public void onResult(IFIZZSearchRequest result, IFIZZError error) {
                sendUnityRequestCallBack(error, result, unitySearchRequestAck);
            }
        });
    }

    // endregion Search


    // region Pending Join Room Request

    /**
     * Creates an accept pending join room request for a request ID.
     *
     * @param requestId An identifier of a
     *                  {@link IFIZZPendingJoinRoomRequestInfo} object.
     * @return {@link IFIZZUpdatePendingJoinRoomRequest} The update pending join room
     * request object.
     */
    public String createAcceptPendingJoinRoomRequest(final String requestId) {
        // requestId names a pending join room request info cached by
        // getPendingJoinRoomRequestInfoList. It is not a key of the bridge's own request map. The
        // result, however, is a new request that is stored under its own object id.
        IFIZZPendingJoinRoomRequestInfo fizzPendingJoinRoomInfo =
                FIZZSDK.getCachedFizzObject(requestId, IFIZZPendingJoinRoomRequestInfo.class);

        IFIZZUpdatePendingJoinRoomRequest fizzPendingJoinRoomRequest =
                FIZZSDK.createAcceptPendingJoinRoomRequest(fizzPendingJoinRoomInfo);

        return convertFizzRequestToString(fizzPendingJoinRoomRequest);
    }

    /**
     * Creates a reject pending join room request for a request ID.
     *
     * @param requestId An identifier of a
     *                  {@link IFIZZPendingJoinRoomRequestInfo} object.
     * @return {@link IFIZZUpdatePendingJoinRoomRequest} The update pending join room
     * request object.
     */
    public String createRejectPendingJoinRoomRequest(final String requestId) {
        // Like the accept variant, this resolves requestId through the SDK object cache, which the
        // pending list calls fill.
        IFIZZPendingJoinRoomRequestInfo fizzPendingJoinRoomInfo =
                FIZZSDK.getCachedFizzObject(requestId, IFIZZPendingJoinRoomRequestInfo.class);

        IFIZZUpdatePendingJoinRoomRequest fizzPendingJoinRoomRequest =
                FIZZSDK.createRejectPendingJoinRoomRequest(fizzPendingJoinRoomInfo);

        return convertFizzRequestToString(fizzPendingJoinRoomRequest);
    }


    /**
     * Process request to update pending join room action(s).
     *
     * @param requestId        Request ID representing an update request for a specific
     *                         RequestInfo.
     * @param unityPendingJoinRoomAck A result handler to receive callbacks.
     */
    public void processPendingJoinRoomRequest(final String requestId,
                                              final FIZZUnityAck unityPendingJoinRoomAck) {

        IFIZZUpdatePendingJoinRoomRequest updatePendingJoinRoomRequest =
                (IFIZZUpdatePendingJoinRoomRequest) getFizzRequestByType(requestId);

        // This one process method serves requests from both createAcceptPendingJoinRoomRequest and
        // createRejectPendingJoinRoomRequest.
        FIZZSDK.processPendingJoinRoomRequest(updatePendingJoinRoomRequest, new FIZZAck<IFIZZUpdatePendingJoinRoomRequest>() {
            @Override
            public void onResult(IFIZZUpdatePendingJoinRoomRequest result, IFIZZError error) {
                sendUnityRequestCallBack(error, result, unityPendingJoinRoomAck);
            }

        });
    }

    /**
     * Gets the pending join room request info list for a room and caches each entry.
     *
     * @param roomId An identifier for a given {@link IFIZZRoom}.
     * @return List of {@link IFIZZPendingJoinRoomRequestInfo} objects in Json.
     */
    public String getPendingJoinRoomRequestInfoList(final String roomId) {
        String result;
        List<IFIZZPendingJoinRoomRequestInfo> fizzPendingJoinRoomRequestInfoList =
                FIZZSDK.getPendingJoinRoomRequestInfoList(roomId);

        if (fizzPendingJoinRoomRequestInfoList != null) {
            for (IFIZZPendingJoinRoomRequestInfo requestInfo : fizzPendingJoinRoomRequestInfoList) {
                // Each entry is cached so that createAcceptPendingJoinRoomRequest and
                // createRejectPendingJoinRoomRequest can resolve its id later. One of these list
                // calls must run before those create calls.
                FIZZSDK.cachedFizzObject(requestInfo);
            }
            result = FIZZGsonFactory.getInstance().toJson(fizzPendingJoinRoomRequestInfoList);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Gets the pending join room request info list and caches each entry.
     *
     * @return List of {@link IFIZZPendingJoinRoomRequestInfo} objects in Json.
     */
    public String getPendingJoinRoomRequestInfoList() {
        String result;
        List<IFIZZPendingJoinRoomRequestInfo> fizzPendingJoinRoomRequestInfoList =
                FIZZSDK.getPendingJoinRoomRequestInfoList();

        if (fizzPendingJoinRoomRequestInfoList != null) {
            for (IFIZZPendingJoinRoomRequestInfo requestInfo : fizzPendingJoinRoomRequestInfoList) {
                // The caching rule is the same as in the room-specific overload: entries become
                // resolvable by id for the accept and reject requests.
                FIZZSDK.cachedFizzObject(requestInfo);
            }
            result = FIZZGsonFactory.getInstance().toJson(fizzPendingJoinRoomRequestInfoList);
        } else {
            result = "";
        }
        return result;
    }


    // endregion Pending Join Room Request


    // region Join Room

    /**
     * Creates a cancel join request object.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZUpdateJoinRoomRequest} The update join room request.
     */
    public String createCancelJoinRoomRequest(final String roomId) {
        IFIZZUpdateJoinRoomRequest fizzRequest =
                FIZZSDK.createCancelJoinRoomRequest(roomId);
        return convertFizzRequestToString(fizzRequest);
    }

    /**
     * Creates a reject join room invite requests
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZUpdateJoinRoomRequest} The update join room request.
     */
    public String createRejectJoinRoomInviteRequest(final String roomId) {
        IFIZZUpdateJoinRoomRequest fizzRequest =
                FIZZSDK.createRejectJoinRoomInviteRequest(roomId);
        return convertFizzRequestToString(fizzRequest);
    }

    /**
     * Creates a accept join room invite requests
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZUpdateJoinRoomRequest} The update join room request.
     */
    public String createAcceptJoinRoomInviteRequest(final String roomId) {
        IFIZZUpdateJoinRoomRequest fizzRequest =
                FIZZSDK.createAcceptJoinRoomInviteRequest(roomId);
        return convertFizzRequestToString(fizzRequest);
    }

    /**
     * Process request to update join room. This could be used to update
     * user's join room status.
     *
     * @param requestId                  Request ID to a request object to be processed.
     * @param unityUpdateJoinRoomRequestAck Result handler to receive callbacks.
     */
    public void processUpdateJoinRoomRequest(final String requestId,
                                      final FIZZUnityAck unityUpdateJoinRoomRequestAck) {
        IFIZZUpdateJoinRoomRequest fizzUpdateJoinRoomRequest =
                (IFIZZUpdateJoinRoomRequest) getFizzRequestByType(requestId);

        // This method processes the requests made by createCancelJoinRoomRequest,
        // createRejectJoinRoomInviteRequest and createAcceptJoinRoomInviteRequest alike.
        FIZZSDK.processUpdateJoinRoomRequest(fizzUpdateJoinRoomRequest,
                                        new FIZZAck<IFIZZUpdateJoinRoomRequest>() {
                                            @Override
                                            public void onResult(IFIZZUpdateJoinRoomRequest result, IFIZZError error) {

                                                sendUnityRequestCallBack(error, result, unityUpdateJoinRoomRequestAck);
                                            }
                                        });
    }

    // endregion Join Room


    // region Create Room

    /**
     * Creates a request to create a chat room.
     *
     * @param roomName The name of the room to create.
     * @param settings The room privacy setting representing the setting of a room,
     *                 {@link com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting}.
     * @param memberList A list of invitees.
     * @param roomPassword Password of room
     * @param roomAvatarInfoId A cache of avatar info, or null.
     * @param roomUserLimit The maximum number of users allowed in the room.
     * @return {@link IFIZZCreateRoomRequest}.
     */
    public String createChatRoomCreationRequest(
                                final String roomName,
                                final int settings,
                                final String memberList,
                                final String roomPassword,
                                final String roomAvatarInfoId,
                                final int roomUserLimit) {
        String result;
        // Only the room name is Base64-decoded. roomPassword and the member ids are passed on
        // exactly as received.
        String newRoomName = decodeFromBase64(roomName);
        ArrayList<String> members = new ArrayList<>();
        if (memberList != null && !memberList.isEmpty()) {
            // memberList must be a JSON array of user id strings, for example ["u1","u2"]. It is
            // read into a raw ArrayList, so element types come from the JSON itself and are not
            // checked against String. A null or empty string leaves members as an empty list.
            members = FIZZGsonFactory.getInstance().fromJson(memberList, ArrayList.class);
        }

        IFIZZAvatarInfo avatarInfo = null;
        // roomAvatarInfoId is resolved through the SDK object cache, which getAvatarsList fills.
        // The avatar passed on is whatever the cache holds for that id.
        avatarInfo = FIZZSDK.getCachedFizzObject(roomAvatarInfoId, IFIZZAvatarInfo.class);

        IFIZZCreateRoomRequest fizzRequest =
                FIZZSDK.createChatRoomCreationRequest(newRoomName,
                        FIZZServerDefines.FIZZRoomPrivacySetting.getEnum(settings),
                                                 members,
                                                 roomPassword,
                                                 avatarInfo,
                                                 roomUserLimit);
        result = convertFizzRequestToString(fizzRequest);
        // The returned JSON is Base64-encoded, so the C# side decodes it to get the request id for
        // processCreateChatRoomCreationRequest.
        result = encodeToBase64(result);
        return result;
    }


    /**
     * To create a private 1 on 1 chat room with another user.
     *
     * @param otherUserId The opposite user's ID
     * @return {@link IFIZZCreateRoomRequest}
     */
    public String createPrivateChatRoomCreationRequest(final String otherUserId) {
        IFIZZCreateRoomRequest fizzRequest =
                FIZZSDK.createPrivateChatRoomCreationRequest(otherUserId);
        return convertFizzRequestToString(fizzRequest);
    }

    /**
     * Sends the chat room creation request to the server, and receives
     * callback with the 'create room' result from {@code unityCreateRoomRequestAck}.
     *
     * @param requestId             A request object to be processed.
     * @param unityCreateRoomRequestAck A callback handler param.
     */
    public void processCreateChatRoomCreationRequest(final String requestId,
                                              final FIZZUnityAck unityCreateRoomRequestAck) {
        IFIZZCreateRoomRequest roomRequest =
                (IFIZZCreateRoomRequest) getFizzRequestByType(requestId);

        FIZZSDK.processChatRoomCreationRequest(roomRequest, new FIZZAck<IFIZZCreateRoomRequest>() {
            @Override
            public void onResult(IFIZZCreateRoomRequest result, IFIZZError error) {

                sendUnityRequestCallBack(error, result, unityCreateRoomRequestAck);
            }

        });
    }


    // endregion Create Room


    // region Room Management

    /**
     * Gets an existing 1 on 1 private (chat) room with another user.
     *
     * @param otherUserId  The opposite user's ID
     * @return {@link IFIZZRoom} in Json, or an empty string if no such room exists.
     */
    public String getPrivateChatRoom(final String otherUserId) {
        IFIZZRoom fizzRoom = FIZZSDK.getPrivateChatRoom(otherUserId);
        // An empty string means no private room with that user exists.
        return (fizzRoom != null) ? FIZZGsonFactory.getInstance().toJson(fizzRoom)
                                            : "";
    }

    /**
     * Gets the partner's user ID from a private chat room (1 on 1).
     *
     * @param roomId the room id of the private chat room
     * @return The user ID of the other person in a private room along with the current user.
     */
    public String getPrivateChatRoomPartnerUserId(final String roomId) {
        String result;
        // A null or empty roomId returns an empty string without asking the SDK.
        if (roomId == null || roomId.isEmpty()) {
            result = "";
        } else {
            IFIZZRoom fizzRoom =
                    FIZZSDK.getRoom(roomId);
            result = FIZZSDK.getPrivateChatRoomPartnerUserId(fizzRoom);
        }
        return result;
    }


    /**
     * Gets an existing room instance.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZRoom} The room object in Json.
     */
    public String getRoom(final String roomId) {
        IFIZZRoom fizzRoom =
                FIZZSDK.getRoom(roomId);
        return (fizzRoom != null) ? FIZZGsonFactory.getInstance().toJson(fizzRoom)
                                            : "";
    }

    /**
     * Gets a list of existing {@link IFIZZRoom} instances based on the room type.
     *
     * @param roomType Type of the room, {@link
     *                 com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomType}.
     * @return List of room objects in Json.
     */
    public String getRooms(final int roomType) {
        List<IFIZZRoom> fizzRooms = FIZZSDK.getRooms(FIZZServerDefines.FIZZRoomType.getEnum(roomType));
        // The list is serialized directly, without the empty-string fallback that the
        // single-object getters use.
        return FIZZGsonFactory.getInstance().toJson(fizzRooms);
    }

    /**
     * Gets a list of cached actions in a given {@link IFIZZRoom}.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return List of local cached {@link IFIZZAction} objects in Json.
     */
    public String getActionList(final String roomId) {
        String result;
        IFIZZRoom fizzRoom = FIZZSDK.getRoom(roomId);
        // roomId must name a room that FIZZSDK.getRoom returns, because the room is used here
        // without a null check. The same precondition holds for purge, getMemberList,
        // getLatestAction and isUnreadActionsExist.
        List<IFIZZAction> fizzActionList = fizzRoom.getActionList();
        if (fizzActionList != null) {
            // cache chat actions
            for (IFIZZAction action : fizzActionList) {
                // Only chat message actions are cached. That cache is what lets
                // isChatMessageTranslatable and createTranslateMessageRequest find a message by id
                // afterwards. Other action types are serialized but not cached.
                if (action instanceof IFIZZChatMessageAction) {
                    FIZZSDK.cachedFizzObject(action);
                }
            }
            result = FIZZGsonFactory.getInstance().toJson(fizzActionList);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Purges the local cache of a given {@link IFIZZRoom}.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     */
    public void purge(final String roomId) {
        IFIZZRoom fizzRoom = FIZZSDK.getRoom(roomId);
        fizzRoom.purge();
    }

    /**
     * Gets a list of cached members in a given {@link IFIZZRoom}.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return List of cached {@link IFIZZUserInRoom} objects in Json.
     */
    public String getMemberList(final String roomId) {
        IFIZZRoom fizzRoom = FIZZSDK.getRoom(roomId);
        List<IFIZZUserInRoom> members = fizzRoom.getMembersList();
        return (members != null) ? FIZZGsonFactory.getInstance().toJson(members) : "";
    }

    /**
     * Get the most recent action from a given {@link IFIZZRoom}.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return An instance of the most recent stored {@link IFIZZAction} objects in Json.
     */
    public String getLatestAction(final String roomId) {
        String result;
        IFIZZRoom fizzRoom = FIZZSDK.getRoom(roomId);
        IFIZZAction fizzAction = fizzRoom.getLatestAction();
        if (fizzAction != null) {
            // The caching rule is the same as in getActionList: a latest action that is a chat
            // message can then be looked up by id for translation.
            if (fizzAction instanceof IFIZZChatMessageAction) {
                FIZZSDK.cachedFizzObject(fizzAction);
            }
            result = FIZZGsonFactory.getInstance().toJson(fizzAction);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Marks cached action(s) read for a specific {@link IFIZZRoom}.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @param actionIds An identifiers of cached {@link IFIZZAction} objects in
     * Json list of ids.
     */
    public void markActionsAsRead(final String roomId,
                                  final String actionIds) {
        Type listType = new TypeToken<List<String>>(){}.getType();
        List<String> actionsId =
                FIZZGsonFactory.getInstance().fromJson(actionIds, listType);
        // actionIds must be a JSON array of strings. The TypeToken keeps the element type, so
        // ["a1","a2"] becomes the array {"a1","a2"}.
        FIZZSDK.markActionsAsRead(roomId, actionsId.toArray(new String[0]));
    }

    /**
     * Checks the unread state of a chat room specified from an input room ID.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return <code>true</code> if an unread action exists.
     *         <code>false</code> if no unread action exists.
     */
    public boolean isUnreadActionsExist(final String roomId) {
        IFIZZRoom fizzRoom = FIZZSDK.getRoom(roomId);
        return fizzRoom.isUnreadActionsExist();
    }

    // endregion Room Management


    // region Custom Actions

    /**
     * Creates a request to send a custom action message.
     *
     * @param message The message to send.
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZCustomAction}.
     */
    public String createCustomActionSendRequest(final String message,
                                         final String roomId) {
        String result;
        // The message arrives Base64-encoded, and the returned JSON is encoded again before it
        // goes back.
        String msg = decodeFromBase64(message);
        IFIZZDataModelRequest<IFIZZCustomAction> fizzRequest =
                FIZZSDK.createCustomActionSendRequest(msg, roomId);
        result = convertFizzRequestToString(fizzRequest);
        result = encodeToBase64(result);
        return result;
    }

    /**
     * Sends the custom action request, and receives callback from
     * {@code unitySendCustomActionAck}.
     *
     * @param requestId        Request ID representing a data model request object
     *                         to be processed.
     * @param unitySendCustomActionAck Callback handler param.
     */
    public void processCustomActionSendRequest(final String requestId,
                                        final FIZZUnityAck unitySendCustomActionAck) {

        // The erased type argument means any data-model request passes this cast.
        IFIZZDataModelRequest<IFIZZCustomAction> fizzCustomActionRequest =
                (IFIZZDataModelRequest<IFIZZCustomAction>) getFizzRequestByType(requestId);

        FIZZSDK.processCustomActionSendRequest(fizzCustomActionRequest,
                                          new FIZZAck<IFIZZDataModelRequest<IFIZZCustomAction>>() {
                                              @Override
                                              public void onResult(IFIZZDataModelRequest<IFIZZCustomAction> result, IFIZZError error) {

                                                  sendUnityRequestCallBack(error, result, unitySendCustomActionAck);
                                              }
                                          });
    }


    // endregion Custom Actions


    // region Chat Messages

    /**
     * Creates a request to send a chat message action.
     *
     * @param message A message to send in a room.
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZChatMessageAction}.
     */
    public String createChatMessageSendRequest(final String message,
                                        final String roomId) {
        String result;
        // The message arrives Base64-encoded, and the returned request JSON is encoded again, so
        // the C# side decodes it before reading the request id.
        String msg = decodeFromBase64(message);
        IFIZZDataModelRequest<IFIZZChatMessageAction> fizzRequest =
                FIZZSDK.createChatMessageSendRequest(msg, roomId);
        result = convertFizzRequestToString(fizzRequest);
        result = encodeToBase64(result);
        return result;
    }

    /**
     * Sends the chat message to the server, and receives callback from
     * {@code unitySendChatMessageSendRequestAck}.
     *
     * @param requestId   Request ID of a request object to be processed.
     * @param unitySendChatMessageSendRequestAck Callback handler param.
     */
    public void processChatMessageSendRequest(final String requestId,
                                       final FIZZUnityAck unitySendChatMessageSendRequestAck) {
        // The cast checks only the raw IFIZZDataModelRequest type. An id of another data-model
        // request, such as a custom action, passes it unnoticed.
        IFIZZDataModelRequest<IFIZZChatMessageAction> fizzChatActionRequest =
                (IFIZZDataModelRequest<IFIZZChatMessageAction>) getFizzRequestByType(requestId);

        FIZZSDK.processChatMessageSendRequest(fizzChatActionRequest,
                                        new FIZZAck<IFIZZDataModelRequest<IFIZZChatMessageAction>>() {
                                            @Override
                                            public void onResult(IFIZZDataModelRequest<IFIZZChatMessageAction> result, IFIZZError error) {

                                                sendUnityRequestCallBack(error, result, unitySendChatMessageSendRequestAck);
                                            }
                                        });
    }

    // endregion Chat Messages


    // region Sticker Action

    /**
     * Creates a request to send sticker action to a given chat room.
     *
     * @param stickerItemId An identifier of a sticker.
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZStickerAction}.
     */
    public String createStickerSendRequest(final String stickerItemId,
                                    final String roomId) {
        IFIZZDataModelRequest<IFIZZStickerAction> fizzStickerMessageSendRequest =
                FIZZSDK.createStickerSendRequest(stickerItemId, roomId);

        return convertFizzRequestToString(fizzStickerMessageSendRequest);
    }

    /**
     * Sends the sticker action to the server, and receives callback from
     * {@code unitySendStickerMessageSendRequestAck}.
     *
     * @param requestId              Request ID representing a data model request
     *                                  object to be processed.
     * @param unitySendStickerMessageSendRequestAck Callback handler param.
     */
    public void processStickerSendRequest(final String requestId,
                                   final FIZZUnityAck unitySendStickerMessageSendRequestAck) {
        // The erased type argument means the stored request is not checked for being a sticker
        // request.
        IFIZZDataModelRequest<IFIZZStickerAction> stickerRequest =
                (IFIZZDataModelRequest<IFIZZStickerAction>) getFizzRequestByType(requestId);

        FIZZSDK.processStickerSendRequest(stickerRequest,
                                    new FIZZAck<IFIZZDataModelRequest<IFIZZStickerAction>>() {
                                        @Override
                                        public void onResult(IFIZZDataModelRequest<IFIZZStickerAction> result, IFIZZError error) {

                                            sendUnityRequestCallBack(error, result, unitySendStickerMessageSendRequestAck);
                                        }
                                    });
    }

    // endregion Sticker Action


    // region Kick User Action

    /**
     * Creates a request to send kick user action to a given chat room.
     *
     * @param userToKick An identifier of a user.
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZKickUserAction}.
     */
    public String createKickUserRequest(final String userToKick,
                                 final String roomId) {
        IFIZZDataModelRequest<IFIZZKickUserAction> fizzKickUserMessageSendRequest =
                FIZZSDK.createKickUserRequest(userToKick, roomId);

        return convertFizzRequestToString(fizzKickUserMessageSendRequest);
    }

    /**
     * Sends the kick user action to the server, and receives callback from
     * {@code unitySendKickUserMessageSendRequestAck}.
     *
     * @param requestId              Request ID representing a data model request
     *                                  object to be processed.
     * @param unitySendKickUserMessageSendRequestAck Callback handler param.
     */
    public void processKickUserRequest(final String requestId,
                                final FIZZUnityAck unitySendKickUserMessageSendRequestAck) {
        // The erased type argument means the stored request is not checked for being a kick user
        // request.
        IFIZZDataModelRequest<IFIZZKickUserAction> kickUserRequest =
                (IFIZZDataModelRequest<IFIZZKickUserAction>) getFizzRequestByType(requestId);

        FIZZSDK.processKickUserRequest(kickUserRequest,
                                 new FIZZAck<IFIZZDataModelRequest<IFIZZKickUserAction>>() {
                                     @Override
                                     public void onResult(IFIZZDataModelRequest<IFIZZKickUserAction> result, IFIZZError error) {

                                         sendUnityRequestCallBack(error, result, unitySendKickUserMessageSendRequestAck);
                                     }
                                 });
    }

    // endregion Kick User Action


    // region Leave Room

    /**
     * Creates and returns the {@link IFIZZLeaveRoomAction} request for the room ID.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZLeaveRoomAction}.
     */
    public String createLeaveRoomRequest(final String roomId) {
        IFIZZDataModelRequest<IFIZZLeaveRoomAction> fizzRequest =
                FIZZSDK.createLeaveRoomRequest(roomId);

        return convertFizzRequestToString(fizzRequest);
    }

    /**
     * Processes a leave room request created by {@link #createLeaveRoomRequest(String)}.
     *
     * @param requestId A request id representing a data model request object to be processed.
     * @param unityLeaveRoomAck result handler to receive event callbacks
     */
    public void processLeaveRoomRequest(final String requestId,
                                 final FIZZUnityAck unityLeaveRoomAck) {
        // This is a raw cast, so any IFIZZDataModelRequest in the map is accepted as a leave room
        // request.
        IFIZZDataModelRequest<IFIZZLeaveRoomAction> leaveRequest =
                (IFIZZDataModelRequest) getFizzRequestByType(requestId);

        FIZZSDK.processLeaveRoomRequest(leaveRequest,
                                  new FIZZAck<IFIZZDataModelRequest<IFIZZLeaveRoomAction>>() {
                                      @Override
                                      public void onResult(IFIZZDataModelRequest<IFIZZLeaveRoomAction> result, IFIZZError error) {

                                          sendUnityRequestCallBack(error, result, unityLeaveRoomAck);
                                      }
                                  });
    }

    // endregion Leave Room


    // region Cancel Room Invite

    /**
     * Creates a request to cancel a room invite in a given chat room.
     *
     * @param invitee An identifier of a user.
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZCancelRoomInviteAction}.
     */
    public String createCancelRoomInviteRequest(final String invitee,
                                         final String roomId) {
        IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> fizzCancelRoomInviteRequest =
                FIZZSDK.createCancelRoomInviteRequest(invitee, roomId);

        return convertFizzRequestToString(fizzCancelRoomInviteRequest);
    }

    /**
     * Send the cancel room invite action to the server, and receive callback from
     * {@code unitySendCancelRoomInviteRequestAck}.
     *
     * @param requestId              A request id representing a data model request
     *                                  object to be processed.
     * @param unitySendCancelRoomInviteRequestAck A result handler to receive callbacks.
     */
    public void processCancelRoomInviteRequest(final String requestId,
                                        final FIZZUnityAck unitySendCancelRoomInviteRequestAck) {
        // This is a raw cast, so any IFIZZDataModelRequest in the map is accepted as a cancel room
        // invite request.
        IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> cancelRoomInviteRequest =
                (IFIZZDataModelRequest) getFizzRequestByType(requestId);

        FIZZSDK.processCancelRoomInviteRequest(cancelRoomInviteRequest,
                                         new FIZZAck<IFIZZDataModelRequest<IFIZZCancelRoomInviteAction>>() {
                                             @Override
                                             public void onResult(IFIZZDataModelRequest<IFIZZCancelRoomInviteAction> result, IFIZZError error) {

                                                 sendUnityRequestCallBack(error, result, unitySendCancelRoomInviteRequestAck);
                                             }
                                         });
    }

    // endregion Cancel Room Invite


    // region Send Room Invite

    /**
     * Creates a request to send a room invite to a user.
     *
     * @param invitee The invitee user id.
     * @param roomId  An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZRoomInviteAction}.
     */
    public String createSendRoomInviteRequest(final String invitee,
                                       final String roomId) {
        IFIZZDataModelRequest<IFIZZRoomInviteAction> fizzRoomInviteRequest =
                FIZZSDK.createSendRoomInviteRequest(invitee, roomId);

        return convertFizzRequestToString(fizzRoomInviteRequest);
    }

    /**
     * Send room invite request to the server to invite another user to the chat room.
     *
     * @param requestId              An request id representing a data model request
     *                                  object to be processed.
     * @param unitySendRoomInviteRequestAck A result handler to receive callbacks.
     */
    public void processSendRoomInviteRequest(final String requestId,
                                      final FIZZUnityAck unitySendRoomInviteRequestAck) {
        // This is a raw cast, so any IFIZZDataModelRequest in the map is accepted as a room invite
        // request.
        IFIZZDataModelRequest<IFIZZRoomInviteAction> fizzSendRoomInviteRequest =
                (IFIZZDataModelRequest) getFizzRequestByType(requestId);

        FIZZSDK.processSendRoomInviteRequest(fizzSendRoomInviteRequest,
                                 new FIZZAck<IFIZZDataModelRequest<IFIZZRoomInviteAction>>() {
                                     @Override
                                     public void onResult(IFIZZDataModelRequest<IFIZZRoomInviteAction> result, IFIZZError error) {

                                         sendUnityRequestCallBack(error, result, unitySendRoomInviteRequestAck);
                                     }
                                 });
    }

    // endregion Send Room Invite


    // region Update Room

    /**
     * Creates an update request of the privacy setting of room.
     *
     * @param newPrivacySetting {@link com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting}
     * @param roomId The ID of a room.
     * @return {@link IFIZZRoomSettingsAction}
     */
    public String createUpdateRoomPrivacySettingsRequest(
                                            final int newPrivacySetting,
                                            final String roomId) {
        IFIZZDataModelRequest<IFIZZRoomSettingsAction> updateRequest =
                FIZZSDK.createUpdateRoomPrivacySettingsRequest(
                FIZZServerDefines.FIZZRoomPrivacySetting.getEnum(newPrivacySetting), roomId);
        return convertFizzRequestToString(updateRequest);
    }

    /**
     * Creates a room name settings update action request.
     *
     * @param newRoomName New room name.
     * @param roomId Id of the room to be changed.
     * @return {@link IFIZZRoomSettingsAction} object.
     */
    public String createUpdateRoomNameRequest(final String newRoomName,
                                       final String roomId) {
        // The new name arrives Base64-encoded like the other free-text inputs. The returned
        // request JSON is plain, though, unlike createChatRoomCreationRequest and
        // createChatMessageSendRequest, which encode their results.
        String roomName = decodeFromBase64(newRoomName);
        IFIZZDataModelRequest<IFIZZRoomSettingsAction> updateRequest =
                FIZZSDK.createUpdateRoomNameRequest(roomName, roomId);
        return convertFizzRequestToString(updateRequest);
    }

    /**
     * Creates a room avatar settings update action request.
     *
     * @param avatarId Unique identifier for a updating avatar image
     *                 {@link com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo}
     * @param roomId Id of the room to be changed.
     * @return {@link IFIZZRoomSettingsAction} object.
     */
    public String createUpdateRoomAvatarRequest(final String avatarId,
                                         final String roomId) {
        // avatarId resolves through the SDK object cache filled by getAvatarsList, not through the
        // bridge's request map.
        IFIZZAvatarInfo fizzAvatarInfo =
                FIZZSDK.getCachedFizzObject(avatarId,
                                       IFIZZAvatarInfo.class);
        IFIZZDataModelRequest<IFIZZRoomSettingsAction> updateRequest =
                FIZZSDK.createUpdateRoomAvatarRequest(fizzAvatarInfo, roomId);
        return convertFizzRequestToString(updateRequest);
    }

    /**
     * Creates a room userlimit settings update action request.
     *
     * @param newUserLimit New limit of people allowed in the room
     * @param roomId Id of the room to be changed.
     * @return {@link IFIZZRoomSettingsAction} object.
     */
    public String createUpdateRoomUserLimitRequest(final int newUserLimit,
                                            final String roomId) {
        IFIZZDataModelRequest<IFIZZRoomSettingsAction> updateRequest =
                FIZZSDK.createUpdateRoomUserLimitRequest(newUserLimit, roomId);
        return convertFizzRequestToString(updateRequest);
    }

    /**
     * Creates a room password/privacy setting update action request.
     *
     * @param newPassword New password of the room.
     * @param newPrivacySetting  New room privacy settings
     * @param roomId Id of the room to be changed.
     * @return {@link IFIZZRoomSettingsAction} object.
     */
    public String createUpdateRoomPasswordRequest(
                                final String newPassword,
                                final int newPrivacySetting,
                                final String roomId) {
        // newPassword is passed exactly as received and is not Base64-decoded, unlike the name
        // inputs.
        IFIZZDataModelRequest<IFIZZRoomSettingsAction> updateRequest =
                FIZZSDK.createUpdateRoomPasswordRequest(newPassword,
                                                       FIZZServerDefines.FIZZRoomPrivacySetting.getEnum(newPrivacySetting),
                                                       roomId);
        return convertFizzRequestToString(updateRequest);
    }

    /**
     * Processes a room settings update request and receives callback from
     * {@code unityRoomSettingsRequestAck}.
     *
     * @param requestId   A request id representing a data model request object to be processed.
     * @param unityRoomSettingsRequestAck Callback handler param.
     */
    public void processUpdateRoomSettingsRequest(final String requestId,
                                   final FIZZUnityAck unityRoomSettingsRequestAck) {
        // The erased type argument means any data-model request passes this cast.
        IFIZZDataModelRequest<IFIZZRoomSettingsAction> request =
                (IFIZZDataModelRequest<IFIZZRoomSettingsAction>) getFizzRequestByType(requestId);

        // This one method processes requests from all the createUpdateRoom create methods:
        // privacy, name, avatar, user limit and password.
        FIZZSDK.processUpdateRoomSettingsRequest(request,
                                            new FIZZAck<IFIZZDataModelRequest<IFIZZRoomSettingsAction>>() {
                                                @Override
                                                public void onResult(IFIZZDataModelRequest<IFIZZRoomSettingsAction> result, IFIZZError error) {

                                                    sendUnityRequestCallBack(error, result, unityRoomSettingsRequestAck);
                                                }
                                            });
    }

    // endregion Update Room


    // region Join Room

    /**
     * Creates a join room request for a room ID.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return {@link IFIZZJoinRoomRequest} The join room request object.
     */
    public String createJoinRoomRequest(final String roomId) {
        IFIZZJoinRoomRequest fizzJoinRoomRequest =
                FIZZSDK.createJoinRoomRequest(roomId);

        return convertFizzRequestToString(fizzJoinRoomRequest);
    }

    /**
     * Creates a join room request for a room ID and password.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @param password Room Password if private
     * @return {@link IFIZZJoinRoomRequest} The join room request object.
     */
    public String createJoinRoomRequest(final String roomId,
                                 final String password) {
        IFIZZJoinRoomRequest fizzJoinRoomRequest =
                FIZZSDK.createJoinRoomRequest(roomId, password);
        // The password is passed exactly as received and is not decoded.
        return convertFizzRequestToString(fizzJoinRoomRequest);
    }

    /**
     * Process request to join a room for either public or private room.
     *
     * @param requestId       Request ID representing a join request for a specific room.
     * @param unityJoinRoomAck Result handler.
     */
    public void processJoinRoomRequest(final String requestId,
                                final FIZZUnityAck unityJoinRoomAck) {
        IFIZZJoinRoomRequest joinRoomRequest =
                (IFIZZJoinRoomRequest) getFizzRequestByType(requestId);

        FIZZSDK.processJoinRoomRequest(joinRoomRequest,
                                 new FIZZAck<IFIZZJoinRoomRequest>() {
                                     @Override
                                     public void onResult(IFIZZJoinRoomRequest result, IFIZZError error) {

                                         sendUnityRequestCallBack(error, result, unityJoinRoomAck);
                                     }

                                 });
    }


    // endregion Join Room


    // region Profile


    /**
     * Gets a list of available avatars.
     *
     * @return List of cached {@link IFIZZAvatarInfo} objects in Json.
     */
    public String getAvatarsList() {
        String result;
        // A null list returns an empty string and caches nothing.
        ArrayList<IFIZZAvatarInfo> avatarInfos = FIZZSDK.getAvatarList();
        if (avatarInfos != null) {
            // cache avatar info
            for (IFIZZAvatarInfo avatarInfo : avatarInfos) {
                // The avatars are cached so that createUpdateProfileAvatarRequest,
                // createUpdateRoomAvatarRequest and createChatRoomCreationRequest can resolve an
                // avatar by its id.
                FIZZSDK.cachedFizzObject(avatarInfo);
            }
            result = FIZZGsonFactory.getInstance().toJson(avatarInfos);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Creates an update my profile with a new nick.
     *
     * @param nick The new nick of the user.
     * @return {@link IFIZZUpdateProfileRequest} The update profile request object.
     */
    public String createUpdateProfileNickRequest(
                                    final String nick) {
        String result;
        String updatedNick = decodeFromBase64(nick);
        IFIZZUpdateProfileRequest fizzUpdateProfileRequest =
                FIZZSDK.createUpdateProfileNickRequest(updatedNick);
        result = convertFizzRequestToString(fizzUpdateProfileRequest);
        // The result is Base64-encoded, unlike createUpdateProfileAvatarRequest, which returns
        // plain JSON.
        return encodeToBase64(result);
    }

    /**
     * Creates an update my profile with a new mood.
     *
     * @param mood The new mood of the user.
     * @return {@link IFIZZUpdateProfileRequest} The update profile request object.
     */
    public String createUpdateProfileMoodRequest(
                                    final String mood) {
        String result;
        String updatedMood = decodeFromBase64(mood);
        IFIZZUpdateProfileRequest fizzUpdateProfileRequest =
                FIZZSDK.createUpdateProfileMoodRequest(updatedMood);
        result = convertFizzRequestToString(fizzUpdateProfileRequest);
        // The result is Base64-encoded; the mood input is decoded the same way as the nick.
        return encodeToBase64(result);
    }

    /**
     * Creates an update my profile with a new avatar.
     *
     * @param avatarPathId Identifier of the cached avatar info.
     * @return {@link IFIZZUpdateProfileRequest} The update profile request object.
     */
    public String createUpdateProfileAvatarRequest(final String avatarPathId) {
        // avatarPathId resolves through the SDK object cache filled by getAvatarsList.
        IFIZZAvatarInfo avatarInfo =
                FIZZSDK.getCachedFizzObject(avatarPathId,
                                       IFIZZAvatarInfo.class);
        IFIZZUpdateProfileRequest fizzUpdateProfileRequest =
                FIZZSDK.createUpdateProfileAvatarRequest(avatarInfo);
        return convertFizzRequestToString(fizzUpdateProfileRequest);
    }


    /**
     * Process an update profile request, request to update user profile.
     *
     * @param requestId          Request id of a request object to be processed.
     * @param unityProfileUpdateAck A result handler.
     */
    public void processUpdateProfileRequest(final String requestId,
                                     final FIZZUnityAck unityProfileUpdateAck) {
        IFIZZUpdateProfileRequest updateRequest =
                (IFIZZUpdateProfileRequest) getFizzRequestByType(requestId);

        // This method serves nick, mood and avatar requests alike. The nick and mood creators
        // return Base64, so their ids must be decoded first; the avatar creator returns plain
        // JSON.
        FIZZSDK.processUpdateProfileRequest(updateRequest,
                                      new FIZZAck<IFIZZUpdateProfileRequest>() {
                                          @Override
                                          public void onResult(IFIZZUpdateProfileRequest result, IFIZZError error) {

                                              sendUnityRequestCallBack(error, result, unityProfileUpdateAck);
                                          }
                                      });
    }

    // endregion Profile


    // region Sticker


    /**
     * Gets a list of available sticker packs.
     *
     * @return List of {@link IFIZZStickerPackItem} objects in Json.
     */
    public String getStickerPacks() {
        // An empty string stands for a null pack list.
        List<IFIZZStickerPackItem> stickerPackItems = FIZZSDK.getStickerPacks();

        return (stickerPackItems != null) ? FIZZGsonFactory.getInstance().toJson(stickerPackItems)
                                            : "";
    }

    /**
     * Gets a sticker item with its identifier
     *
     * @param stickerId An identifier of a {@link IFIZZSticker}.
     * @return {@link IFIZZSticker} objects in Json.
     */
    public String getSticker(final String stickerId) {
        IFIZZSticker sticker  = FIZZSDK.getSticker(stickerId);

        // An empty string means the sticker id resolved to nothing.
        return (sticker != null) ? FIZZGsonFactory.getInstance().toJson(sticker)
                                            : "";
    }

    /**
     * Fetches stickers of a sticker pack.
     *
     * @param stickerPackId An identifier of a {@link IFIZZStickerPackItem}.
     * @param stickersUpdateAck Receives the fetched stickers.
     */
    public void fetchStickers(final String stickerPackId,
                           final FIZZUnityAck stickersUpdateAck) {

        FIZZSDK.fetchStickers(stickerPackId, new FIZZAck<List<IFIZZSticker>>() {
            @Override
            public void onResult(List<IFIZZSticker> result, IFIZZError error) {
                // This result is the plain sticker list, not a request, so it goes through
                // sendUnityDataCallBack.
                sendUnityDataCallBack(error, result, stickersUpdateAck);
            }
        });

    }

    // endregion Sticker

    // region Delete Room

    /**
     * Creates a request to delete a chat room.
     *
     * @param roomId The ID of a room.
     * @return {@link IFIZZDeleteRoomRequest}
     */
    public String createDeleteRoomRequest(final String roomId) {
        IFIZZDeleteRoomRequest deleteRoomRequest =
                FIZZSDK.createDeleteRoomRequest(roomId);

        return convertFizzRequestToString(deleteRoomRequest);
    }

    /**
     * Processes a request to delete a chat room.
     *
     * @param requestId           Request ID representing a delete room request object to be processed.
     * @param deleteRoomRequestAck A delete result handler.
     */
    public void processDeleteRoomRequest(final String requestId,
                                  final FIZZUnityAck deleteRoomRequestAck) {
        IFIZZDeleteRoomRequest deleteRoomRequest =
                (IFIZZDeleteRoomRequest) getFizzRequestByType(requestId);

        FIZZSDK.processDeleteRoomRequest(deleteRoomRequest,
                                   new FIZZAck<IFIZZDeleteRoomRequest>() {
                                       @Override
                                       public void onResult(IFIZZDeleteRoomRequest result, IFIZZError error) {

                                           sendUnityRequestCallBack(error, result, deleteRoomRequestAck);
                                       }
                                   });
    }

    // endregion Delete Room


    // region Change Relationship


    /**
     * Creates a send friend request for the friend ID.
     *
     * @param friendId A friend ID to send friend request to.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createSendFriendRequest(final String friendId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createSendFriendRequest(friendId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates an accept friend request for the friend ID.
     *
     * @param friendId A friend ID to accept.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createAcceptFriendRequest(final String friendId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createAcceptFriendRequest(friendId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates a reject friend request for the friend ID.
     *
     * @param friendId A friend ID to reject.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createRejectFriendRequest(final String friendId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createRejectFriendRequest(friendId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates a cancel request sent to a user request for the friend ID.
     *
     * @param friendId A friend ID to cancel.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createCancelFriendRequest(final String friendId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createCancelFriendRequest(friendId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates an un-friend request for the friend ID.
     *
     * @param friendId A friend ID to un-friend.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createUnFriendUserRequest(final String friendId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createUnFriendUserRequest(friendId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates a favorite request for the friend ID.
     *
     * @param friendId A friend ID to favorite.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createAddFavouriteFriendRequest(final String friendId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createAddFavouriteFriendRequest(friendId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates an un-favorite request for the friend ID.
     *
     * @param friendId A friend ID to remove favorite.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createRemoveFavouriteFriendRequest(final String friendId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createRemoveFavouriteFriendRequest(friendId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates a follow user request for the user ID.
     *
     * @param userId A user ID to follow.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createFollowUserRequest(final String userId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createFollowUserRequest(userId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates an un-follow user request for the user ID.
     *
     * @param userId A user ID to un-follow.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createUnFollowUserRequest(final String userId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createUnFollowUserRequest(userId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates a block user request for the user ID.
     *
     * @param userId A user ID to block.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createBlockUserRequest(final String userId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createBlockUserRequest(userId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }


    /**
     * Creates an un-block user request for the user ID.
     *
     * @param userId A user ID to un-block.
     * @return {@link IFIZZChangeRelationshipRequest} The change relationship request object.
     */
    public String createUnBlockUserRequest(final String userId) {
        IFIZZChangeRelationshipRequest changeRelationShipRequest =
                FIZZSDK.createUnBlockUserRequest(userId);

        return convertFizzRequestToString(changeRelationShipRequest);
    }

    /**
     * Process a request to update the current user's relationship with another
     * user. This can be created by calling one of the provided
     * <b>createXXXRequests</b> method(e.g., {@link #createSendFriendRequest(String)},
     * {@link #createAcceptFriendRequest(String)} ...).
     *
     * @param requestId         Request ID representing a change relationship request object to
     *                          be processed.
     * @param unityChangeRelationshipRequestAck A result handler to receive a result of a change relationship
     *                          request.
     */
    public void processChangeRelationshipRequest(final String requestId,
                                           final FIZZUnityAck unityChangeRelationshipRequestAck) {
        // Every createXXX relationship method returns the same request type, so this single
        // process method serves all of them.
        IFIZZChangeRelationshipRequest changeRelationshipRequest =
                (IFIZZChangeRelationshipRequest) getFizzRequestByType(requestId);

        FIZZSDK.processChangeRelationshipRequest(changeRelationshipRequest,
                                       new FIZZAck<IFIZZChangeRelationshipRequest>() {
                                           @Override
                                           public void onResult(IFIZZChangeRelationshipRequest result, IFIZZError error) {

                                               sendUnityRequestCallBack(error, result, unityChangeRelationshipRequestAck);
                                           }

                                       });
    }


    /**
     * Gets the specified relationship list.
     *
     * @param listType {@link com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType}
     * @return {@link IFIZZRelationshipList}
     */
    public String getRelationshipList(final int listType) {
        IFIZZRelationshipList relationshipList =
                FIZZSDK.getRelationshipList(FIZZServerDefines.FIZZRelationshipListType.getEnum(
                        listType));

        // An empty string means no list exists for that type.
        return (relationshipList != null) ? FIZZGsonFactory.getInstance().toJson(relationshipList)
                                            : "";
    }


    /**
     * Checks to see if a user is in the specified relationship list.
     *
     * @param user     User ID to be checked.
     * @param listType {@link com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType}
     */
    public boolean isUserInRelationshipList(final String user,
                                            final int listType) {
        // listType is an int mapped through FIZZRelationshipListType.getEnum.
        return FIZZSDK.isUserInRelationshipList(user,
                                               FIZZServerDefines.FIZZRelationshipListType.getEnum(
                                                       listType));
    }

    // endregion Change Relationship


    // region Fetch User Profiles

    /**
     * Gets the current user profile.
     *
     * @return {@link IFIZZUserProfile} The current user profile in Json, or an empty
     *         string if it is not available.
     */
    public String getMyProfile() {
        IFIZZUserProfile myProfile = FIZZSDK.getMyProfile();
        // An empty string means the current profile is not available.
        return (myProfile != null) ? FIZZGsonFactory.getInstance().toJson(myProfile) : "";
    }


    /**
     * Gets existing user profile instance.
     *
     * @param userId A unique identifier of a user.
     * @return {@link IFIZZUserProfile} The user profile in Json, or an empty
     *         string if it is not available.
     */
    public String getProfile(final String userId) {
        IFIZZUserProfile profile = FIZZSDK.getProfile(userId);

        // An empty string means no profile is held for that user.
        return (profile != null) ? FIZZGsonFactory.getInstance().toJson(profile) : "";
    }


    /**
     * Fetches room history for a given room ID.
     *
     * @param roomId An identifier of a {@link IFIZZRoom}.
     * @return Result reported by {@link FIZZSDK#fetchRoomHistory(String)}.
     */
    public boolean fetchRoomHistory(final String roomId) {
        return FIZZSDK.fetchRoomHistory(roomId);
    }


    /**
     * Creates a request to fetch user profiles in batch for an input
     * list of user IDs.
     *
     * @param list of userIds to be fetched in Json string.
     * @return {@link IFIZZFetchUserProfilesRequest} The fetch user profiles request object.
     */
    public String createFetchUserProfilesRequest(
                                    final String list) {
        Type listType = new TypeToken<List<String>>(){}.getType();
        // list must be a JSON array of user id strings, parsed the same way as in
        // markActionsAsRead.
        List<String> userIds =
                FIZZGsonFactory.getInstance().fromJson(list, listType);
        IFIZZFetchUserProfilesRequest fetchUserProfileRequest =
                FIZZSDK.createFetchUserProfilesRequest(userIds);

        return convertFizzRequestToString(fetchUserProfileRequest);
    }


    /**
     * Process a fetch user profiles request.
     *
     * @param requestId             A request object to be processed.
     * @param unityFetchUserProfileAck A result handler to receive callbacks.
     */
    public void processFetchUserProfilesRequest(final String requestId,
                                         final FIZZUnityAck unityFetchUserProfileAck) {
        IFIZZFetchUserProfilesRequest fetchGetUserProfilesRequest =
                (IFIZZFetchUserProfilesRequest) getFizzRequestByType(requestId);

        FIZZSDK.processFetchUserProfilesRequest(fetchGetUserProfilesRequest,
                                          new FIZZAck< IFIZZFetchUserProfilesRequest>() {
                                              @Override
                                              public void onResult(IFIZZFetchUserProfilesRequest result, IFIZZError error) {

                                                  sendUnityRequestCallBack(error, result, unityFetchUserProfileAck);
                                              }
                                          });
    }

    // endregion Fetch User Profiles


    // region Server Status

    /**
     * Obtain server status information.
     *
     * @param statusAck A callback handler for receiving the result.
     */
    public void fetchFizzStatus(final FIZZUnityAck statusAck) {
        FIZZSDK.fetchFizzStatus(new FIZZStatusAck() {
            @Override
            public void onResult(IFIZZStatus status, IFIZZError error) {
                // A null ack drops the result. The status is sent first and the error second, each
                // as an empty string when null.
                if (statusAck != null) {
                    String status_str = "";
                    String error_str = "";
                    if (status != null) {
                        status_str = FIZZGsonFactory.getInstance().toJson(status);
                    }

                    if (error != null) {
                        error_str = FIZZGsonFactory.getInstance().toJson(error);
                    }

                    statusAck.onResult(status_str, error_str);
                }
            }
        });
    }

    // endregion Server Status


    // region User Setup

    /**
     * Creates or finds a user and returns the resulting FIZZ SDK configuration.
     *
     * <p>IMPORTANT: Client secret should be kept safely and NEVER expose to general public,
     *               such as embedding in apps or clients, e.g. Unity or Android apps.
     *
     * @param clientSecret   Client secret used to verify calls to APIs.
     * @param appId          Identifier of the app.
     * @param userId         The ID of the user.
     * @param environment    SDK environment
     *                       {@link com.syravel.sdk.core.constants.FIZZServerDefines.FIZZSDKEnvironment}.
     * @param createOrFindUserAck  A result handler to receive callbacks.
     */
    public void createOrFindUser(final String clientSecret,
                                final String appId,
                                final String userId,
                                final int environment,
                                final FIZZUnityAck createOrFindUserAck) {
        FIZZSDKConfig.createOrFindUser(clientSecret,
                                      appId,
                                      userId,
                                      FIZZServerDefines.FIZZSDKEnvironment.getEnum(environment),
                new FIZZCreateOrFindUserAck() {
                    @Override
                    public void onResult(FIZZSDKConfig config, IFIZZError error) {
                        // A null ack drops the result. The config comes first and the error
                        // second, each as an empty string when absent.
                        if (createOrFindUserAck != null) {
                            String config_str = "";
                            String error_str = "";
                            if (config != null) {
                                config_str = FIZZGsonFactory.getInstance().toJson(config);
                            }

                            if (error != null) {
                                error_str = FIZZGsonFactory.getInstance().toJson(error);
                            }

                            createOrFindUserAck.onResult(config_str, error_str);
                        }
                    }
                });
    }

    /**
     * Show the predefined register view with a given callback url.
     *
     * @param context Android context for app runtime.
     * @param deepLinkToApp A given callback url to navigate user back to the app.
     */
    public void showRegisterView(final Context context,
                                 final String deepLinkToApp) {
        // context must be an Activity. Otherwise the cast throws ClassCastException, which is
        // caught and logged, and no view is shown.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                // runOnUiThread runs this at once when the caller is already on the UI thread and
                // posts it otherwise. In the posted case, anything thrown inside run() happens
                // outside the surrounding try.
                public void run() {
                    // The SDK context is created inside the runnable, so it is made on the UI
                    // thread together with the view.
                    final FIZZContextPlatform fizzContext =
                            FIZZContextPlatform.create(context);
                    FIZZSDK.showRegisterView(fizzContext, deepLinkToApp);
                }
            });
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Show the predefined login view with a given callback url.
     *
     * @param context Android context to create fizz context.
     * @param deepLinkToApp A given callback url to navigate user back to the app.
     */
    public void showLoginView(final Context context,
                              final String deepLinkToApp) {
        // The same Activity rule as showRegisterView applies: a non-Activity context is caught and
        // logged, and no view appears.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // As in showRegisterView, the context is built on the UI thread inside the
                    // runnable.
                    final FIZZContextPlatform fizzContext =
                            FIZZContextPlatform.create(context);
                    FIZZSDK.showLoginView(fizzContext, deepLinkToApp);
                }
            });
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    // endregion User Setup

}
