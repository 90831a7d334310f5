/*
 * Connects the SDK's managers to a platform socket emitter in both directions. Outgoing calls
 * build a protobuf payload, or JSON for the token update and app-meta requests, put the current
 * user token in it and pass it to the emitter under an event name. Replies and server pushes
 * return through onReceiveSocketEvent, which tries connection events first, then acknowledgements
 * of earlier requests, then pushed events. Most handlers decode the bytes into a protobuf message,
 * turn it into JSON with a helper, report it to the maintenance manager for server status, and
 * hand it to the manager that owns that data. Pushed onJoinRoom events are queued and drained at
 * most ten per scheduler tick, and a one-shot timer started by connectSocket reports a connection
 * timeout unless a connection event cancels it first.
 */
package com.syravel.sdk.core.socket;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZSchedulerTask;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZSchedulerTaskManager;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufActionHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufBaseHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufBatchEventHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufChangeRelationshipHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufCreateRoomHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufDeleteRoomHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchBatchedActionHistoryHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchJoinRoomRequestChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchProfileHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchRelationsChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchRoomMetaChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchRoomMetaHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchTopicsHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufFetchUserProfileHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufJoinRoomHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnActionHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnFetchBatchedActionHistoryHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnFetchRelationsChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnFetchRoomMetaChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnFetchUserProfileHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnJoinRoomHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnJoinRoomRequestChangeSetHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnJoinRoomRequestHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnRelationShipChangeHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnRoomDeletedHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnRoomSubscribeHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnUpdateProfileHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufOnUpdateUserRoomRequestHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufProfileFetchedHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufSearchHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufTranslationHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufUpdateJoinRoomRequestsHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufUpdateProfileHelper;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufUpdateUserRoomRequestHelper;
import com.syravel.sdk.core.protobuf.nano.FIZZPAction;
import com.syravel.sdk.core.protobuf.nano.FIZZPChangeRelationship;
import com.syravel.sdk.core.protobuf.nano.FIZZPCreateRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPDeleteRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchBatchedActionHistory;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchJoinRoomRequestsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRelationsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMeta;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMetaChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchTopics;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchUserProfiles;
import com.syravel.sdk.core.protobuf.nano.FIZZPJoinRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnAction;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchBatchedActionHistory;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRelationsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRoomMetaChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchUserProfiles;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoomRequest;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoomRequestChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnRelationShipChange;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnRoomDeleted;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnRoomSubscribe;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnUpdateProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnUpdateUserRoomRequest;
import com.syravel.sdk.core.protobuf.nano.FIZZPProfileFetched;
import com.syravel.sdk.core.protobuf.nano.FIZZPSearch;
import com.syravel.sdk.core.protobuf.nano.FIZZPTranslateArray;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateJoinRoomRequests;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateUserRoomRequest;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.requests.IFIZZRequest;
import com.syravel.sdk.core.requests.changerelationship.FIZZChangeRelationshipRequestImpl;
import com.syravel.sdk.core.requests.changerelationship.IFIZZChangeRelationshipRequest;
import com.syravel.sdk.core.requests.createroom.FIZZCreateRoomRequestImpl;
import com.syravel.sdk.core.requests.createroom.IFIZZCreateRoomRequest;
import com.syravel.sdk.core.requests.deleteroom.FIZZDeleteRoomRequestImpl;
import com.syravel.sdk.core.requests.deleteroom.IFIZZDeleteRoomRequest;
import com.syravel.sdk.core.requests.fetchactionhistory.FIZZFetchActionHistoryRequestImpl;
import com.syravel.sdk.core.requests.fetchactionhistory.IFIZZFetchActionHistoryRequest;
import com.syravel.sdk.core.requests.fetchroommeta.IFIZZFetchRoomMetaRequest;
import com.syravel.sdk.core.requests.fetchuserprofiles.FIZZFetchUserProfilesRequestImpl;
import com.syravel.sdk.core.requests.fetchuserprofiles.IFIZZFetchUserProfilesRequest;
import com.syravel.sdk.core.requests.joinroom.FIZZJoinRoomRequestImpl;
import com.syravel.sdk.core.requests.joinroom.IFIZZJoinRoomRequest;
import com.syravel.sdk.core.requests.search.FIZZSearchRequestImpl;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.translation.FIZZTranslateActionRequestImpl;
import com.syravel.sdk.core.requests.translation.IFIZZTranslateActionRequest;
import com.syravel.sdk.core.requests.updatependingjoinroomrequest.FIZZUpdatePendingJoinRoomRequestImpl;
import com.syravel.sdk.core.requests.updatependingjoinroomrequest.IFIZZUpdatePendingJoinRoomRequest;
import com.syravel.sdk.core.requests.updateprofile.FIZZUpdateProfileRequestImpl;
import com.syravel.sdk.core.requests.updateprofile.IFIZZUpdateProfileRequest;
import com.syravel.sdk.core.requests.updateuserroomstatus.FIZZUpdateJoinRoomRequestImpl;
import com.syravel.sdk.core.requests.updateuserroomstatus.IFIZZUpdateJoinRoomRequest;
import com.syravel.sdk.core.socket.model.FIZZSocketEventsContainer;
import com.syravel.sdk.core.socket.model.FIZZSocketRequestModel;
import com.syravel.sdk.core.socket.model.FIZZSocketResponseModel;
import com.google.protobuf.nano.MessageNano;
import com.syravel.sdk.platform.FIZZSocketEventHandlerPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Also a scheduler task: init registers this instance with a period of 1000, and its onUpdate
 * drains the queued onJoinRoom events in small batches.
 */
public class FIZZSocketManager extends FIZZObject implements FIZZSchedulerTask {

    /**
     * Copied into the token field of every outgoing request when that request is built, so a
     * request built after updateUserToken carries the new token and one built before it keeps the
     * old one.
     */
    private String mUserToken = null;
    /**
     * Looked up from the platform in init, keyed by the internal id; connectSocket and
     * emitRequestSocket send everything through it.
     */
    private ISocketEventEmitter mSocketEventEmitter = null;
    /**
     * Set to true only in onSocketConnected; disconnectSocket, onSocketDisconnected and a
     * "reconnect" event set it back to false.
     */
    private boolean mSocketConnected = false;
    /**
     * Set by the timeout runnable after the connection-timeout error is sent, and cleared at the
     * start of each connectSocket; while it is true, a late "connect" event leads to a disconnect
     * instead of a connected state.
     */
    private boolean mInitializeError = false;
    /**
     * A single timeout task, reused across attempts: startInitializeTimeoutTimer registers this
     * instance and cancelInitializeTimeoutTimer removes it.
     */
    private FIZZInitializationScheduler mInitScheduler = new FIZZInitializationScheduler();
    /**
     * FIFO queue of pushed onJoinRoom events waiting for onUpdate; a copy-on-write list, so
     * appends made while a tick reads and removes entries do not break the tick's size, get and
     * removeAll calls.
     */
    private List<FIZZSocketEventsContainer> mEventRateLimitEvents = new CopyOnWriteArrayList<>();


    /**
     * Timeout task for one connection attempt; it only runs if neither a "connect" event nor a
     * connection error removes it from the scheduler first.
     */
    private class FIZZInitializationScheduler implements FIZZSchedulerTask {

        @Override
        public void onUpdate(int tickRate) {
            // The timeout fires once: the task is removed so later ticks send no further errors.
            cancelInitializeTimeoutTimer();
            // The flag change and the error report run in a runnable posted to the main handler,
            // the same handler connectSocket uses to register this timer.
            getFizzManager().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Set before the error goes out, so a "connect" event that arrives after this
                    // point is answered with disconnectSocket in handleSocketConnectionEvents.
                    mInitializeError = true;
                    IFIZZError fizzError = FIZZErrorImpl.create(FIZZServerDefines.FIZZErrorCode.ErrorCodeConnectionTimeout, mInternalFizzId);
                    getFizzManager().getAccountManager().sendInitializationError(fizzError);
                }
            });
        }
    }

    //
    // Constructor
    //

    private FIZZSocketManager(final int internalFizzId) {
        // Private: instances come only from create, which always runs init before returning.
        super(internalFizzId);
    }

    //
    // Factory
    //

    public static FIZZSocketManager create(final String userToken, final int internalFizzId) {

        // The constructor only stores the internal id; the token, emitter and tick registration
        // are set up by init on the next line, so the instance is not usable before that call.
        FIZZSocketManager socketManager = new FIZZSocketManager(internalFizzId);
        socketManager.init(userToken);
        return socketManager;
    }

    /**
     * Unregisters the rate-limit tick; after this, onJoinRoom events still in the queue are no
     * longer handed to the room manager.
     */
    public void finalizer() {
        FIZZSchedulerTaskManager.getInstance().removeSchedulerTask(this);
    }

    //
    // Init
    //

    private void init(final String userToken) {
        // The base init runs before the fields below are set.
        super.init();

        mUserToken = userToken;
        // One emitter per internal id, so several SDK instances can keep separate sockets.
        mSocketEventEmitter = FIZZSocketEventHandlerPlatform.getSocketEventHandler(mInternalFizzId);
        // Starts the periodic onUpdate tick that drains mEventRateLimitEvents.
        FIZZSchedulerTaskManager.getInstance().addSchedulerTask(this, 1000);
    }

    private void startInitializeTimeoutTimer() {

        // Delay of 120 * 1000 = 120000 in the scheduler's units, which is 120 times the 1000 used
        // for the manager's own tick; when it elapses, mInitScheduler.onUpdate reports the
        // timeout.
        FIZZSchedulerTaskManager.getInstance().addSchedulerTask(mInitScheduler, 120 * 1000);
    }

    /**
     * Public so that callers outside this class can stop the timer as well; inside this class it
     * is called when the timeout fires, on "connect", and on any of the four connection-error
     * events.
     */
    public void cancelInitializeTimeoutTimer() {
        FIZZSchedulerTaskManager.getInstance().removeSchedulerTask(mInitScheduler);
    }

    //
    // Subscriptions
    //

    public void connectSocket() {

        // Clears any earlier timeout so that a "connect" from this new attempt is accepted.
        mInitializeError = false;

        // The timer is registered from a runnable on the main handler, not inline in this method.
        getFizzManager().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                startInitializeTimeoutTimer();
            }
        });

        // Returns at once; the outcome comes back later as a "connect", "connect_error", "error",
        // "connect_timeout" or "disconnect" event through onReceiveSocketEvent.
        mSocketEventEmitter.connectToSocket(mUserToken);
    }

    //
    // Actions
    //

    public String getUserToken() {
        return mUserToken;
    }

    public boolean isSocketConnected() {
        return mSocketConnected;
    }

    public void updateUserToken(final String newUserToken) {

        // Stored before the request is sent, so every request built after this call carries the
        // new token, whatever the server replies.
        mUserToken = newUserToken;

        // Unlike the protobuf requests, this payload is a JSON object {"token": newUserToken} sent
        // with a request type and no event name or request object.
        JSONObject userTokenJson = new JSONObject();

        try {
            userTokenJson.put("token", newUserToken);
        } catch (JSONException e) {
            // If put throws, the error is logged and the JSON object is still sent.
            FIZZLog.e(e);
        }

        FIZZSocketRequestModel updateUserToken = new FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType.FIZZ_UPDATE_USER_TOKEN,
                userTokenJson);

        emitRequestSocket(updateUserToken);
    }

    public void fetchProfile() {

        // No request object goes with this call (null below); the "fetchProfile" ack is handled by
        // handleFetchProfileResult, which passes the result to initializeProfile.
        FIZZPFetchProfile.FIZZFetchProfileRequestP request = new FIZZPFetchProfile.FIZZFetchProfileRequestP();
        request.token = mUserToken;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(null, "fetchProfile", MessageNano.toByteArray(request));
        emitRequestSocket(socketRequestModel);
    }

    public void fetchRoomMetaChangeSet(String lastFetchMetaTimestamp, String lastFetchMemberTimestamp, String lastUserTimestamp) {

        // The three timestamps are passed through unchanged as strings; the ack
        // "fetchRoomMetaChangeSet" goes to handleFetchRoomMetaChangeSetResult.
        FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetRequestP requestP = new FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetRequestP();
        requestP.token = mUserToken;
        requestP.lastFetchMetaTimestamp = lastFetchMetaTimestamp;
        requestP.lastFetchMemberTimestamp = lastFetchMemberTimestamp;
        requestP.lastUserTimestamp = lastUserTimestamp;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(null, "fetchRoomMetaChangeSet", MessageNano.toByteArray(requestP));
        emitRequestSocket(socketRequestModel);
    }

    public void fetchRoomMeta(final IFIZZFetchRoomMetaRequest roomMetaRequest) {

        FIZZPFetchRoomMeta.FIZZFetchRoomMetaRequestP protoRequest = new FIZZPFetchRoomMeta.FIZZFetchRoomMetaRequestP();
        protoRequest.token = mUserToken;
        protoRequest.id = roomMetaRequest.getRoomId();

        // The request object goes with the message, so handleFetchRoomMetaResult can cast it back
        // to IFIZZFetchRoomMetaRequest when the ack arrives.
        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(roomMetaRequest, "fetchRoomMeta", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void fetchJoinRoomRequestChangeSet(String lastFetchTimestamp) {

        FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomRequestChangeSetP requestP = new FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomRequestChangeSetP();
        requestP.token = mUserToken;
        requestP.lastTimestamp = lastFetchTimestamp;

        // The event name "fetchJoinRoomChangeSetRequests" differs from the method name and must
        // match the string tested in handleSocketAck, or the ack would fall through to
        // handleSocketEvents and be dropped.
        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(null, "fetchJoinRoomChangeSetRequests", MessageNano.toByteArray(requestP));
        emitRequestSocket(socketRequestModel);
    }


    public void fetchRelationsChangeSet(String lastListTimestamp, String lastDetailsTimestamp) {

        // The ack "fetchRelationsChangeSet" goes to handleFetchRelationsChangeSetResult; the
        // pushed "onFetchRelationsChangeSet" goes to the relationship manager through
        // handleOnFetchRelationsChangeSetEvent.
        FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetRequestP requestP = new FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetRequestP();
        requestP.token = mUserToken;
        requestP.lastListTimestamp = lastListTimestamp;
        requestP.lastDetailsTimestamp = lastDetailsTimestamp;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(null, "fetchRelationsChangeSet", MessageNano.toByteArray(requestP));
        emitRequestSocket(socketRequestModel);
    }

    public void fetchTopics() {

        // The only field set is the token; the ack goes to handleFetchTopicsResult and then the
        // topics manager.
        FIZZPFetchTopics.FIZZFetchTopicsRequestP requestP = new FIZZPFetchTopics.FIZZFetchTopicsRequestP();
        requestP.token = mUserToken;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(null, "fetchTopics", MessageNano.toByteArray(requestP));
        emitRequestSocket(socketRequestModel);
    }


    /**
     * Sends a connect request through the emitter's request path with no token; unlike
     * connectSocket it neither clears mInitializeError nor starts the timeout timer.
     */
    public void connectSocketManually() {

        FIZZSocketRequestModel connectSocketRequestModel = new FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType.FIZZ_REQUEST_CONNECT_SOCKET);
        emitRequestSocket(connectSocketRequestModel);
    }

    public void disconnectSocket() {

        // Cleared at once, before any "disconnect" event comes back; the manager invalidation in
        // onSocketDisconnected happens only if that event arrives.
        mSocketConnected = false;

        FIZZSocketRequestModel disconnectSocketEvent = new FIZZSocketRequestModel(FIZZSocketConstant.FizzOttoRequestType.FIZZ_REQUEST_DISCONNECT_SOCKET);
        emitRequestSocket(disconnectSocketEvent);
    }

    /**
     * Unlike the other fetches, this sends JSON, not protobuf, and adds the token to the caller's
     * own params object, so the caller sees the "token" key afterwards.
     */
    public void fetchAppMeta(JSONObject params) {
        //
        // Assign token
        //

        try {
            params.put("token", mUserToken);
        } catch (JSONException e) {
            FIZZLog.e(e);
            // If the token can't be added, nothing is sent, so no "fetchAppMeta" ack and no
            // initializeAppMeta call follow from this call.
            return;
        }

        //
        // Init socket request model
        //

        FIZZSocketRequestModel fetchAppMetaEvent = new FIZZSocketRequestModel(null, "fetchAppMeta", params);
        emitRequestSocket(fetchAppMetaEvent);
    }

    public void profileFetched() {

        // The "profileFetched" ack goes to handleProfileFetchedResult and then to the manager's
        // profileFetched method.
        FIZZPProfileFetched.FIZZProfileFetchedP requestP = new FIZZPProfileFetched.FIZZProfileFetchedP();
        requestP.token = mUserToken;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(null, "profileFetched", MessageNano.toByteArray(requestP));
        emitRequestSocket(socketRequestModel);
    }

    public void search(final IFIZZSearchRequest request) {

        // The cast requires the FIZZSearchRequestImpl implementation; any other IFIZZSearchRequest
        // throws ClassCastException here before anything is sent.
        FIZZPSearch.FIZZSearchRequestP protoRequest = FIZZProtobufSearchHelper.convertJsonToRequest((FIZZSearchRequestImpl)request);
        // The token is set after conversion, so it replaces any value the helper put in the
        // message.
        protoRequest.token = mUserToken;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "search", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void createRoom(final IFIZZCreateRoomRequest request) {

        // Same pattern as search: cast to the Impl type, convert it, then overwrite the token; the
        // ack is handled by handleCreateRoomRequest.
        FIZZPCreateRoom.FIZZCreateRoomRequestP protoRequest = FIZZProtobufCreateRoomHelper.convertJsonToRequest((FIZZCreateRoomRequestImpl)request);
        protoRequest.token = mUserToken;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "createRoom", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void joinRoom(final IFIZZJoinRoomRequest request) {
        // The password is copied as it stands; the "joinRoom" ack reaches the room manager's
        // parseJoinRoomResults with this same request.
        FIZZJoinRoomRequestImpl roomRequest = (FIZZJoinRoomRequestImpl)request;
        FIZZPJoinRoom.FIZZJoinRoomRequestP protoRequest = new FIZZPJoinRoom.FIZZJoinRoomRequestP();

        protoRequest.token = mUserToken;
        protoRequest.roomID = roomRequest.getRoomId();
        protoRequest.password = roomRequest.getPassword();

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "joinRoom", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void deleteRoom(final IFIZZDeleteRoomRequest request) {
        // The room id is the only field besides the token; the ack goes to parseDeleteRoomResults
        // with this request.
        FIZZDeleteRoomRequestImpl roomRequest = (FIZZDeleteRoomRequestImpl)request;
        FIZZPDeleteRoom.FIZZDeleteRoomRequestP protoRequest = new FIZZPDeleteRoom.FIZZDeleteRoomRequestP();

        protoRequest.token = mUserToken;
        protoRequest.roomID = roomRequest.getRoomId();

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "deleteRoom", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void fetchUserProfiles(final IFIZZFetchUserProfilesRequest request) {
        // Only ids the request reports as missing are sent; an empty list gives a zero-length
        // userIds array, and the message is still sent.
        FIZZFetchUserProfilesRequestImpl profileRequest = (FIZZFetchUserProfilesRequestImpl)request;
        FIZZPFetchUserProfiles.FIZZFetchUserProfilesRequestP protoRequest = new FIZZPFetchUserProfiles.FIZZFetchUserProfilesRequestP();

        protoRequest.token = mUserToken;
        // getMissingUserIds is called twice, once to size the array and once to fill it, so both
        // calls must return lists of the same size.
        protoRequest.userIds = profileRequest.getMissingUserIds().toArray(new String[profileRequest.getMissingUserIds().size()]);

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "fetchUserProfiles", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void changeRelationship(final IFIZZChangeRelationshipRequest request) {
        FIZZChangeRelationshipRequestImpl relationshipRequest = (FIZZChangeRelationshipRequestImpl)request;
        FIZZPChangeRelationship.FIZZChangeRelationshipRequestP protoRequest = new FIZZPChangeRelationship.FIZZChangeRelationshipRequestP();

        protoRequest.token = mUserToken;
        protoRequest.gameUserId = relationshipRequest.getUserId();
        // The relation enum goes over the wire as its numeric getValue(), not as its name.
        protoRequest.status = relationshipRequest.getRelation().getValue();

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "changeRelationship", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void sendAction(FIZZDataModelRequestImpl request) {
        // The request's model must be a FIZZActionImpl; its action dictionary is what gets
        // converted into the protobuf action.
        JSONObject actionDict = ((FIZZActionImpl) request.getModel()).getActionDictionary();

        FIZZPAction.FIZZActionRequestP protoRequest = FIZZProtobufActionHelper.convertJsonObjectToRequest(actionDict);
        protoRequest.token = mUserToken;

        // The event name is "action", and the same request is passed back to the action manager's
        // parseSendActionResults when the ack arrives.
        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "action", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void updateProfileSettings(final IFIZZUpdateProfileRequest request) {

        // The wire event name is "updateProfile"; handleUpdateProfileResult passes the ack to the
        // profile manager together with this request.
        FIZZPUpdateProfile.FIZZUpdateProfileRequestP protoRequest = FIZZProtobufUpdateProfileHelper.convertJsonToRequest((FIZZUpdateProfileRequestImpl)request);
        protoRequest.token = mUserToken;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "updateProfile", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void updatePendingJoinRoomRequest(final IFIZZUpdatePendingJoinRoomRequest request) {
        FIZZUpdatePendingJoinRoomRequestImpl updateRequest = (FIZZUpdatePendingJoinRoomRequestImpl)request;

        // Built from the request's dictionary and sent as "updateJoinRoomRequests"; the ack is
        // handled by handleUpdateJoinResult.
        FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomRequestP protoRequest = FIZZProtobufUpdateJoinRoomRequestsHelper.convertJsonToRequest(updateRequest.getRequestDictionary());
        protoRequest.token = mUserToken;

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "updateJoinRoomRequests", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void updateJoinRoomRequest(final IFIZZUpdateJoinRoomRequest request) {
        FIZZUpdateJoinRoomRequestImpl updateRequest = (FIZZUpdateJoinRoomRequestImpl)request;

        FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestP protoRequest = new FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestP();

        protoRequest.token = mUserToken;
        protoRequest.roomID = updateRequest.getRoomId();
        // The room status enum is sent as its numeric value, and the request's client request id
        // fills clientUpdatedTimestamp.
        protoRequest.updateType = updateRequest.getRoomStatus().getValue();
        protoRequest.clientUpdatedTimestamp = updateRequest.getClientRequestId();

        // The wire name "updateUserRoomRequest" differs from this method's name;
        // handleUpdateUserRoomResult receives the ack.
        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "updateUserRoomRequest", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void sendTranslationRequest(final IFIZZTranslateActionRequest request, final JSONObject params) {

        //
        // Assign token
        //

        FIZZPTranslateArray.FIZZTranslateArrayRequestP protoRequest = FIZZProtobufTranslationHelper.convertJsonToRequest(params);
        protoRequest.token = mUserToken;

        //
        // Init socket request model
        //

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(request, "translateArray", MessageNano.toByteArray(protoRequest));
        emitRequestSocket(socketRequestModel);
    }

    public void fetchBatchedActionHistory(IFIZZFetchActionHistoryRequest fetchActionHistoryRequest) {

        // The helper gets the token as an argument instead of having it set afterwards like the
        // other requests.
        FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryRequestP requestP = FIZZProtobufFetchBatchedActionHistoryHelper.convertHistoryRequestToProtoRequest(fetchActionHistoryRequest,
                mUserToken);

        FIZZSocketRequestModel socketRequestModel = new FIZZSocketRequestModel(fetchActionHistoryRequest, "fetchBatchedActionHistory", MessageNano.toByteArray(requestP));
        emitRequestSocket(socketRequestModel);
    }

    private void emitRequestSocket(final FIZZSocketRequestModel request) {
        // Every outgoing request except connectSocket's direct connect goes through here to the
        // emitter.
        mSocketEventEmitter.emitRequestToSocket(request);
    }

    //
    // Socket Response Handler
    //

    public void onReceiveSocketEvent(final FIZZSocketResponseModel response) {

        // The model's four parts are read here; request and error may each be absent depending on
        // whether the event answers a request.
        String eventName = response.getEventName();
        IFIZZRequest request = response.getFizzRequest();
        IFIZZError error = response.getError();
        Object eventData = response.getEventData();

        handleSocketResponse(eventName, request, error, eventData);
    }

    /**
     * Each stage returns true when it recognises the name, and later stages are then skipped; a
     * name none of the three stages knows is dropped without logging, because the last stage's
     * result is ignored.
     */
    private void handleSocketResponse(final String eventName, final IFIZZRequest request, final IFIZZError error, final Object eventData) {

        boolean handled = handleSocketConnectionEvents(eventName, error);

        if (!handled) {
            handled = handleSocketAck(eventName, request, error, eventData);
        }

        if (!handled) {
            handleSocketEvents(eventName, eventData);
        }
    }

    private boolean handleSocketConnectionEvents(final String eventName, final IFIZZError error) {

        boolean handled = true;

        // A successful connection ends the timeout: the timer is removed before anything else so
        // it cannot fire afterwards.
        if (eventName.equals("connect")) {

            cancelInitializeTimeoutTimer();

            // The timeout already reported an initialization error, so this late connection is
            // closed instead of being used.
            if (mInitializeError) {
                disconnectSocket();
            } else {
                // The connected flag is set and cached actions are cleared before the
                // post-connection process starts.
                onSocketConnected();
                getFizzManager().startPostSocketConnectionProcess();
            }
        } else if (eventName.equals("disconnect") ||
                eventName.equals("connect_error") ||
                eventName.equals("error") ||
                eventName.equals("connect_timeout")) {

            // Only a real "disconnect" invalidates the manager; the three failure events share the
            // error reporting below but leave the connection state alone.
            if (eventName.equals("disconnect")) {
                onSocketDisconnected();
            }

            // The response's error is passed first to the maintenance manager and then to the
            // account manager.
            getFizzManager().getMaintenanceManager().parseErrorCodeForMaintenance(error);
            getFizzManager().getAccountManager().onSocketError(error);
            // Stops the timer so that a failed attempt is reported only through onSocketError and
            // not again later as a connection timeout.
            cancelInitializeTimeoutTimer();
        } else if (eventName.equals("reconnect")) {

            // Marks the socket as not connected until the next "connect" event; the timeout timer
            // is not restarted here.
            mSocketConnected = false;
            getFizzManager().onSocketReconnect();
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Acks carry the same event name the request was sent with; the request-bound handlers receive
     * the original request object back from the response model and cast it to the Impl type that
     * the send method used.
     */
    private boolean handleSocketAck(final String eventName, final IFIZZRequest request, final IFIZZError error, final Object eventData) {

        boolean handled = true;

        if (eventName.equals("fetchAppMeta")) {
            handleFetchAppMetaResult(eventData, error);
        } else if (eventName.equals("fetchProfile")) {
            handleFetchProfileResult(eventData, error);
        } else if (eventName.equals("profileFetched")) {
            handleProfileFetchedResult(eventData, error);
        } else if (eventName.equals("fetchRoomMetaChangeSet")) {
            handleFetchRoomMetaChangeSetResult(eventData, error);
        } else if (eventName.equals("fetchRoomMeta")) {
            handleFetchRoomMetaResult(request, eventData, error);
        } else if (eventName.equals("fetchJoinRoomChangeSetRequests")) {
            handleFetchJoinRoomRequestChangeSetResult(eventData, error);
        } else if (eventName.equals("fetchRelationsChangeSet")) {
            handleFetchRelationsChangeSetResult(eventData, error);
        } else if (eventName.equals("fetchTopics")) {
            handleFetchTopicsResult(eventData, error);
        } else if (eventName.equals("search")) {
            handleSearchRequestResult(request, eventData, error);
        } else if (eventName.equals("createRoom")) {
            handleCreateRoomRequest(request, eventData, error);
        } else if (eventName.equals("joinRoom")) {
            handleJoinRoomResult(request, eventData, error);
        } else if (eventName.equals("deleteRoom")) {
            handleDeleteRoomResult(request, eventData, error);
        } else if (eventName.equals("fetchUserProfiles")) {
            handleFetchUserProfileResult(request, eventData, error);
        } else if (eventName.equals("changeRelationship")) {
            handleChangeRelationshipResult(request, eventData, error);
        } else if (eventName.equals("action")) {
            handleSendActionResult(request, eventData, error);
        } else if (eventName.equals("updateProfile")) {
            handleUpdateProfileResult(request, eventData, error);
        } else if (eventName.equals("updateJoinRoomRequests")) {
            handleUpdateJoinResult(request, eventData, error);
        } else if (eventName.equals("updateUserRoomRequest")) {
            handleUpdateUserRoomResult(request, eventData, error);
        } else if (eventName.equals("translateArray")) {
            handleTranslateChatActionResult(request, eventData, error);
        } else if (eventName.equals("fetchBatchedActionHistory")) {
            handleFetchBatchedActionHistoryResult(request, eventData, error);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Handles pushes from the server, and is also called again for each entry of a batch;
     * onJoinRoom is the only name deferred to the tick, and every other known name is handled at
     * once.
     */
    private boolean handleSocketEvents(final String eventName, final Object eventData) {

        boolean handled = true;

        //
        // Handle Rate limiting
        //

        if (eventName.equals("onJoinRoom")) {
            // Only the raw data and name are stored; decoding happens later in
            // handleOnJoinRoomEvent when onUpdate reaches this entry.
            FIZZSocketEventsContainer fizzSocketEventsContainer = new FIZZSocketEventsContainer(eventData, eventName);
            mEventRateLimitEvents.add(fizzSocketEventsContainer);
        } else if (eventName.equals("onAction")) {
            handleOnActionEvent(eventData);
        } else if (eventName.equals("onRoomDeleted")) {
            handleOnRoomDeletedEvent(eventData);
        } else if (eventName.equals("onFetchUserProfiles")) {
            handleOnFetchUserProfilesEvent(eventData);
        } else if (eventName.equals("onUpdateProfile")) {
            handleOnUpdateProfileEvent(eventData);
        } else if (eventName.equals("onJoinRoomRequest")) {
            handleOnJoinRoomRequestEvent(eventData);
        } else if (eventName.equals("onRelationShipChange")) {
            handleOnRelationshipChangeEvent(eventData);
        } else if (eventName.equals("onUpdateUserRoomRequest")) {
            handleOnUpdateUserRoomRequestEvent(eventData);
        } else if (eventName.equals("onTranslateArray")) {
            handleOnTranslateArrayEvent(eventData);
        } else if (eventName.equals("onBatchEvents")) {
            handleOnBatchEvent(eventData);
        } else if (eventName.equals("onRoomSubscribe")) {
            handleOnRoomSubscribeEvent(eventData);
        } else if (eventName.equals("onFetchRoomMetaChangeSet")) {
            handleOnFetchRoomMetaChangeSetEvent(eventData);
        } else if (eventName.equals("onFetchBatchedActionHistory")) {
            handleOnFetchBatchedActionHistoryEvent(eventData);
        } else if (eventName.equals("onJoinRoomRequestChangeSet")) {
            handleOnJoinRoomRequestChangeSetEvent(eventData);
        } else if (eventName.equals("onFetchRelationsChangeSet")) {
            handleOnFetchRelationsChangeSetEvent(eventData);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * The batch itself is not reported to the maintenance manager; each inner event goes through
     * its own handler, which does that.
     */
    private void handleOnBatchEvent(final Object eventData) {

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnBatchEvents.FIZZOnBatchEventsP responseP = FIZZPOnBatchEvents.FIZZOnBatchEventsP.parseFrom(serverCallback);

            JSONObject responseJson = FIZZProtobufBatchEventHelper.parseBatchEventsResponse(responseP);
            // Any exception from the cast, the decode or the dispatch below is caught and logged,
            // and the rest of the batch is skipped.
            parseBatchEventsData(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Unlike most push handlers, a decode failure here is passed on: the room meta manager gets a
     * null JSON together with a parsing error.
     */
    private void handleOnRoomSubscribeEvent(final Object eventData) {

        JSONObject responseJson = null;
        IFIZZError error = null;

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnRoomSubscribe.FIZZOnRoomSubscribeP roomSubscribeP = FIZZPOnRoomSubscribe.FIZZOnRoomSubscribeP.parseFrom(serverCallback);
            responseJson = FIZZProtobufOnRoomSubscribeHelper.convertOnRoomSubscribeEventToJson(roomSubscribeP);
        } catch (Exception ex) {
            FIZZLog.e(ex);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        // Runs even when decoding failed, in which case the maintenance manager receives null.
        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRoomMetaManager().onRoomSubscribe(responseJson, error);
    }

    /**
     * Same error-forwarding pattern as onRoomSubscribe: a decode failure gives the room meta
     * manager a null JSON and a parsing error instead of being only logged.
     */
    private void handleOnFetchRoomMetaChangeSetEvent(final Object eventData) {

        JSONObject responseJson = null;
        IFIZZError error = null;

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnFetchRoomMetaChangeSet.FIZZOnFetchRoomMetaChangeSetP changeSetP = FIZZPOnFetchRoomMetaChangeSet.FIZZOnFetchRoomMetaChangeSetP.parseFrom(serverCallback);
            responseJson = FIZZProtobufOnFetchRoomMetaChangeSetHelper.convertOnFetchRoomMetaChangeSetEventToJson(changeSetP);
        } catch (Exception e) {
            FIZZLog.e(e);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRoomMetaManager().onFetchRoomMetaChangeSet(responseJson, error);
    }

    /**
     * A decode failure here is only logged, so the action history manager hears nothing; on
     * success that manager is called before the maintenance status check.
     */
    private void handleOnFetchBatchedActionHistoryEvent(final Object eventData) {

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnFetchBatchedActionHistory.FIZZOnFetchBatchedActionHistoryP actionHistoryP = FIZZPOnFetchBatchedActionHistory.FIZZOnFetchBatchedActionHistoryP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnFetchBatchedActionHistoryHelper.convertOnFetchBatchedActionHistoryEventToJson(actionHistoryP);

            getFizzManager().getFetchActionHistoryManager().onFetchBatchedActionHistory(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Forwards decode failures as a parsing error to the request manager, like the other
     * change-set push handlers.
     */
    private void handleOnJoinRoomRequestChangeSetEvent(final Object eventData) {
        JSONObject responseJson = null;
        IFIZZError error = null;

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnJoinRoomRequestChangeSet.FIZZOnJoinRoomRequestChangeSetP changeSetP = FIZZPOnJoinRoomRequestChangeSet.FIZZOnJoinRoomRequestChangeSetP.parseFrom(serverCallback);
            responseJson = FIZZProtobufOnJoinRoomRequestChangeSetHelper.convertOnJoinRoomRequestChangeSetEventToJson(changeSetP);
        } catch (Exception e) {
            FIZZLog.e(e);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRequestManager().onFetchJoinRoomRequestChangeSet(responseJson, error);
    }

    /**
     * The relationship manager gets either the decoded JSON with a null error or a null JSON with
     * a parsing error.
     */
    private void handleOnFetchRelationsChangeSetEvent(final Object eventData) {
        JSONObject responseJson = null;
        IFIZZError error = null;

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnFetchRelationsChangeSet.FIZZOnFetchRelationsChangeSetP changeSetP = FIZZPOnFetchRelationsChangeSet.FIZZOnFetchRelationsChangeSetP.parseFrom(serverCallback);
            responseJson = FIZZProtobufOnFetchRelationsChangeSetHelper.convertOnFetchRelationsChangeSetEventToJson(changeSetP);
        } catch (Exception e) {
            FIZZLog.e(e);
            error = FIZZErrorImpl.createParsingError(mInternalFizzId);
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRelationshipManager().onFetchRelationsChangeSet(responseJson, error);
    }

    /**
     * The JSON is expected to hold an "events" array of objects, each with "name" and "data"; each
     * entry is fed back into handleSocketEvents in array order.
     */
    private void parseBatchEventsData(final JSONObject response) {

        try {

            JSONArray events = FIZZUtil.parseKey(mClassName, response, "events", JSONArray.class);

            for (int i = 0; i < events.length(); i++) {
                JSONObject batchEvent = events.getJSONObject(i);
                // The inner handlers cast data to byte[], so a value of any other type fails
                // inside that handler and is logged there; a missing "name" or "data" key throws
                // here and stops the loop, leaving the events before it already dispatched.
                handleSocketEvents(batchEvent.getString("name"), batchEvent.get("data"));
            }
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * On success the translation manager is called before the maintenance status check; a decode
     * failure is only logged.
     */
    private void handleOnTranslateArrayEvent(final Object eventData) {

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPTranslateArray.FIZZOnTranslateArrayResponseP responseP = FIZZPTranslateArray.FIZZOnTranslateArrayResponseP.parseFrom(serverCallback);

            JSONObject responseJson = FIZZProtobufTranslationHelper.parseTranslateArrayEventResponse(responseP);
            getFizzManager().getTranslationManager().onTranslateArray(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Room manager first, then server status; any failure is only logged and neither is called.
     */
    private void handleOnUpdateUserRoomRequestEvent(final Object eventData) {
        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnUpdateUserRoomRequest.FIZZOnUpdateUserRoomRequestP requestP = FIZZPOnUpdateUserRoomRequest.FIZZOnUpdateUserRoomRequestP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnUpdateUserRoomRequestHelper.convertOnUpdateUserRoomRequestEventToJson(requestP);

            getFizzManager().getRoomManager().onUpdateUserRoomRequest(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Decode failures are logged only, so the relationship manager sees only events that decoded
     * successfully.
     */
    private void handleOnRelationshipChangeEvent(final Object eventData) {
        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnRelationShipChange.FIZZOnRelationShipChangeP changeP = FIZZPOnRelationShipChange.FIZZOnRelationShipChangeP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnRelationShipChangeHelper.convertOnRelationShipChangeEventToJson(changeP);

            getFizzManager().getRelationshipManager().onRelationshipChange(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * A pushed join-room request goes to the request manager, while the ack of a fetch goes there
     * through parseFetchJoinRoomRequestChangeSetResponse.
     */
    private void handleOnJoinRoomRequestEvent(final Object eventData) {
        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnJoinRoomRequest.FIZZOnJoinRoomRequestP requestP = FIZZPOnJoinRoomRequest.FIZZOnJoinRoomRequestP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnJoinRoomRequestHelper.convertOnJoinRoomRequestEventToJson(requestP);

            getFizzManager().getRequestManager().onJoinRoomRequest(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * The decoded message goes through convertOnFetchProfileEventToJson and then to the profile
     * manager's onUpdateProfile.
     */
    private void handleOnUpdateProfileEvent(final Object eventData) {
        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnUpdateProfile.FIZZOnUpdateProfileRequestP profileRequestP = FIZZPOnUpdateProfile.FIZZOnUpdateProfileRequestP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnUpdateProfileHelper.convertOnFetchProfileEventToJson(profileRequestP);

            getFizzManager().getProfileManager().onUpdateProfile(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }

    }

    /**
     * Pushed profiles use the same profile manager as the "fetchUserProfiles" ack, but through
     * onFetchUserProfiles and without a request object.
     */
    private void handleOnFetchUserProfilesEvent(final Object eventData) {
        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnFetchUserProfiles.FIZZOnFetchUserProfilesP profilesP = FIZZPOnFetchUserProfiles.FIZZOnFetchUserProfilesP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnFetchUserProfileHelper.convertOnFetchUserProfileAckToJson(profilesP);

            getFizzManager().getProfileManager().onFetchUserProfiles(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * The room manager is told of the deletion before the status check; a decode failure skips
     * both.
     */
    private void handleOnRoomDeletedEvent(final Object eventData) {

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnRoomDeleted.FIZZOnRoomDeletedP deletedP = FIZZPOnRoomDeleted.FIZZOnRoomDeletedP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnRoomDeletedHelper.convertOnRoomDeletedEventToJson(deletedP);

            getFizzManager().getRoomManager().onRoomDeleted(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * A pushed action goes to the room manager's onAction with true as the second argument, then
     * to the status check.
     */
    private void handleOnActionEvent(final Object eventData) {

        try {

            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnAction.FIZZOnActionRequestP requestP = FIZZPOnAction.FIZZOnActionRequestP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnActionHelper.convertOnActionObjectAckToJson(requestP);

            getFizzManager().getRoomManager().onAction(responseJson, true);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Reached only from onUpdate, never straight from handleSocketEvents, so join-room pushes are
     * handled at most ten per tick.
     */
    private void handleOnJoinRoomEvent(final Object eventData) {

        try {
            byte[] serverCallback = (byte[]) eventData;
            FIZZPOnJoinRoom.FIZZOnJoinRoomP roomP = FIZZPOnJoinRoom.FIZZOnJoinRoomP.parseFrom(serverCallback);
            JSONObject responseJson = FIZZProtobufOnJoinRoomHelper.convertOnJoinRoomEventToJson(roomP);

            getFizzManager().getRoomManager().onJoinRoom(responseJson);
            getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        } catch (Exception e) {
            FIZZLog.e(e);
        }
    }

    /**
     * Unlike other ack handlers, a server error still reaches the translation manager: it is
     * turned into JSON by the base helper, and in both cases the request's action ids are appended
     * so the manager can match the reply.
     */
    private void handleTranslateChatActionResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        try {

            if (fizzError == null) {
                byte[] serverCallback = (byte[]) eventData;
                FIZZPTranslateArray.FIZZTranslateArrayAckP ackP = FIZZPTranslateArray.FIZZTranslateArrayAckP.parseFrom(serverCallback);

                responseJson = FIZZProtobufTranslationHelper.parseTranslationAckResponse(ackP);
            } else {
                responseJson = FIZZProtobufBaseHelper.getNewJsonObjectFromError((FIZZErrorImpl) fizzError);
            }

            // Requires a FIZZTranslateActionRequestImpl; a ClassCastException, like any decode
            // failure, jumps to the catch and the translation manager is not called at all.
            FIZZProtobufTranslationHelper.appendActionId(responseJson, ((FIZZTranslateActionRequestImpl) fizzRequest).getActionsArrays());
            getFizzManager().getTranslationManager().parseTranslateArrayAckResponse(responseJson);
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }

        // Outside the try so the status check runs whatever happened above, receiving null if the
        // JSON was never built.
        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
    }

    /**
     * The server error goes separately to the history manager; a decode failure is only logged,
     * and responseJson stays null.
     */
    private void handleFetchBatchedActionHistoryResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;
                FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryResponseP fetchedAckP = FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryResponseP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchBatchedActionHistoryHelper.convertFetchBatchedActionHistoryAckToJson(fetchedAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        // The cast requires the FIZZFetchActionHistoryRequestImpl passed by
        // fetchBatchedActionHistory; another implementation throws here.
        FIZZFetchActionHistoryRequestImpl historyRequest = (FIZZFetchActionHistoryRequestImpl) fizzRequest;
        getFizzManager().getFetchActionHistoryManager().parseFetchBatchedActionHistoryResult(historyRequest, responseJson, fizzError);
    }

    /**
     * The error itself is not passed on: the room manager gets the request and a JSON that is null
     * whenever the server sent an error or the bytes failed to decode. Later handlers down to
     * handleSearchRequestResult follow this same pattern.
     */
    private void handleUpdateUserRoomResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;
                FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestAckP ackP = FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufUpdateUserRoomRequestHelper.convertUpdateUserRoomRequestAckToJson(ackP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        // The cast requires the FIZZUpdateJoinRoomRequestImpl that updateJoinRoomRequest sent.
        getFizzManager().getRoomManager().parseUpdateUserRoomStatusRequestResults((FIZZUpdateJoinRoomRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of updatePendingJoinRoomRequest: a null JSON signals failure to the request manager,
     * since the error is not forwarded.
     */
    private void handleUpdateJoinResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {
            try {
                byte[] serverCallback = (byte[]) eventData;
                FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomAckP ackP = FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufUpdateJoinRoomRequestsHelper.convertUpdateJoinRoomRequestsAckToJson(ackP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRequestManager().parseUpdatePendingJoinRoomRequestResults((FIZZUpdatePendingJoinRoomRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of updateProfileSettings; the profile manager receives the request and a JSON that is
     * null on error or decode failure.
     */
    private void handleUpdateProfileResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {
            try {

                byte[] serverCallback = (byte[]) eventData;
                FIZZPUpdateProfile.FIZZUpdateProfileAckP profileAckP = FIZZPUpdateProfile.FIZZUpdateProfileAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufUpdateProfileHelper.convertUpdateProfileAckToJson(profileAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getProfileManager().parseUpdateProfileSettingsResults((FIZZUpdateProfileRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of sendAction; the action manager matches the result to the FIZZDataModelRequestImpl
     * that was sent.
     */
    private void handleSendActionResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {
            try {
                byte[] serverCallback = (byte[]) eventData;
                FIZZPAction.FIZZActionAckP ackP = FIZZPAction.FIZZActionAckP.parseFrom(serverCallback);

                responseJson = FIZZProtobufActionHelper.convertActionAckToJson(ackP);

            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getActionManager().parseSendActionResults((FIZZDataModelRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of changeRelationship; on error or decode failure the relationship manager receives null
     * as the response.
     */
    private void handleChangeRelationshipResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;
                FIZZPChangeRelationship.FIZZChangeRelationshipAckP ackP = FIZZPChangeRelationship.FIZZChangeRelationshipAckP.parseFrom(serverCallback);

                responseJson = FIZZProtobufChangeRelationshipHelper.convertChangeRelationshipAckToJson(ackP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRelationshipManager().parseChangeRelationshipResults((FIZZChangeRelationshipRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of fetchUserProfiles, handled through the profile manager's
     * parseFetchUserProfilesResults; pushed profiles take the onFetchUserProfiles path instead.
     */
    private void handleFetchUserProfileResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {
            try {

                byte[] serverCallback = (byte[]) eventData;
                FIZZPFetchUserProfiles.FIZZFetchUserProfilesAckP profilesAckP = FIZZPFetchUserProfiles.FIZZFetchUserProfilesAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchUserProfileHelper.convertFetchUserProfileAckToJson(profilesAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getProfileManager().parseFetchUserProfilesResults((FIZZFetchUserProfilesRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of deleteRoom; the room manager gets the original request and the decoded ack, or null.
     */
    private void handleDeleteRoomResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPDeleteRoom.FIZZDeleteRoomAckP roomAckP = FIZZPDeleteRoom.FIZZDeleteRoomAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufDeleteRoomHelper.convertDeleteRoomAckToJson(roomAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRoomManager().parseDeleteRoomResults((FIZZDeleteRoomRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of joinRoom; a server error or decode failure both reach parseJoinRoomResults as a null
     * response.
     */
    private void handleJoinRoomResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPJoinRoom.FIZZJoinRoomAckP roomAckP = FIZZPJoinRoom.FIZZJoinRoomAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufJoinRoomHelper.convertJoinRoomAckToJson(roomAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRoomManager().parseJoinRoomResults((FIZZJoinRoomRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of createRoom, passed to parseCreateRoomResults with the request that was sent.
     */
    private void handleCreateRoomRequest(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPCreateRoom.FIZZCreateRoomAckP roomAckP = FIZZPCreateRoom.FIZZCreateRoomAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufCreateRoomHelper.convertCreateRoomAckToJson(roomAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);

        getFizzManager().getRoomManager().parseCreateRoomResults((FIZZCreateRoomRequestImpl) fizzRequest, responseJson);
    }

    /**
     * Ack of search; the search manager gets the FIZZSearchRequestImpl back with the decoded
     * results, or null.
     */
    private void handleSearchRequestResult(final IFIZZRequest fizzRequest, final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;

        if (fizzError == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPSearch.FIZZSearchAckP searchAckP = FIZZPSearch.FIZZSearchAckP.parseFrom(serverCallback);

                responseJson = FIZZProtobufSearchHelper.convertSearchAckToJson(searchAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getSearchManager().parseSearchResults((FIZZSearchRequestImpl) fizzRequest, responseJson);
    }

    /**
     * From here on the ack handlers carry an error: the receiver gets either the decoded JSON with
     * a null error, or a null JSON with the server's error or a parsing error when decoding
     * throws.
     */
    private void handleProfileFetchedResult(final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;
        // A local copy, because the parameter is final and a decode failure must replace the null
        // error with a parsing error.
        IFIZZError fizzErrorTemp = fizzError;

        if (fizzErrorTemp == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPProfileFetched.FIZZProfileFetchedAckP fetchedAckP = FIZZPProfileFetched.FIZZProfileFetchedAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufProfileFetchedHelper.convertProfileFetchedAckToJson(fetchedAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().profileFetched(responseJson, fizzErrorTemp);
    }

    /**
     * Ack of fetchRoomMetaChangeSet; the room meta manager gets the JSON or an error, with a
     * decode failure becoming a parsing error.
     */
    private void handleFetchRoomMetaChangeSetResult(final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;
        IFIZZError fizzErrorTemp = fizzError;

        if (fizzErrorTemp == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetAckP fetchedAckP = FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchRoomMetaChangeSetHelper.convertFetchRoomMetaChangeSetAckToJson(fetchedAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRoomMetaManager().parseFetchRoomMetaChangeSetResponse(responseJson, fizzErrorTemp);
    }

    /**
     * Ack of fetchRoomMeta; the request is cast back to IFIZZFetchRoomMetaRequest so the room meta
     * manager knows which room the answer is for.
     */
    private void handleFetchRoomMetaResult(final IFIZZRequest request, final Object eventData, final IFIZZError error) {

        JSONObject responseJson = null;
        IFIZZError fizzErrorTemp = error;

        if (fizzErrorTemp == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPFetchRoomMeta.FIZZFetchRoomMetaAckP fetchRoomMetaAckP = FIZZPFetchRoomMeta.FIZZFetchRoomMetaAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchRoomMetaHelper.convertFetchRoomMetaAckToJson(fetchRoomMetaAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRoomMetaManager().parseFetchRoomMetaResponse((IFIZZFetchRoomMetaRequest) request, responseJson, fizzErrorTemp);
    }

    /**
     * Ack of fetchJoinRoomRequestChangeSet; the request manager gets the change set or an error.
     */
    private void handleFetchJoinRoomRequestChangeSetResult(final Object eventData, final IFIZZError fizzError) {
        JSONObject responseJson = null;
        IFIZZError fizzErrorTemp = fizzError;

        if (fizzErrorTemp == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomChangeSetAckP fetchedAckP = FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomChangeSetAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchJoinRoomRequestChangeSetHelper.convertFetchJoinRoomRequestChangeSetAckToJson(fetchedAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRequestManager().parseFetchJoinRoomRequestChangeSetResponse(responseJson, fizzErrorTemp);
    }

    /**
     * Ack of fetchRelationsChangeSet; a decode failure reaches the relationship manager as a
     * parsing error.
     */
    private void handleFetchRelationsChangeSetResult(final Object eventData, final IFIZZError fizzError) {
        JSONObject responseJson = null;
        IFIZZError fizzErrorTemp = fizzError;

        if (fizzErrorTemp == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetAckP changeSetAckP = FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchRelationsChangeSetHelper.convertFetchRelationsChangeSetAckToJson(changeSetAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getRelationshipManager().parseFetchRelationsChangeSetResponse(responseJson, fizzErrorTemp);
    }

    /**
     * Ack of fetchTopics; the topics manager gets the decoded topics or an error.
     */
    private void handleFetchTopicsResult(final Object eventData, final IFIZZError fizzError) {
        JSONObject responseJson = null;
        IFIZZError fizzErrorTemp = fizzError;

        if (fizzErrorTemp == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPFetchTopics.FIZZFetchTopicsAckP topicsAckP = FIZZPFetchTopics.FIZZFetchTopicsAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchTopicsHelper.convertFetchTopicsAckToJson(topicsAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().getTopicsManager().parseFetchTopicsResponse(responseJson, fizzErrorTemp);
    }

    /**
     * Ack of fetchProfile; the result goes straight to the manager's initializeProfile, not to a
     * sub-manager.
     */
    private void handleFetchProfileResult(final Object eventData, final IFIZZError fizzError) {

        JSONObject responseJson = null;
        IFIZZError fizzErrorTemp = fizzError;

        if (fizzErrorTemp == null) {

            try {

                byte[] serverCallback = (byte[]) eventData;

                FIZZPFetchProfile.FIZZFetchProfileAckP profileAckP = FIZZPFetchProfile.FIZZFetchProfileAckP.parseFrom(serverCallback);
                responseJson = FIZZProtobufFetchProfileHelper.convertFetchProfileAckToJson(profileAckP);
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().initializeProfile(responseJson, fizzErrorTemp);
    }

    /**
     * Ack of fetchAppMeta, the only ack read as JSON text instead of protobuf bytes.
     */
    private void handleFetchAppMetaResult(final Object eventData, final IFIZZError error) {

        JSONObject responseJson = null;
        IFIZZError fizzErrorTemp = error;

        if (fizzErrorTemp == null) {

            try {

                String serverCallback = eventData.toString();
                // The first JSON value in the text is taken; text such as "[1]" yields a
                // JSONArray, the cast throws, and initializeAppMeta receives a parsing error, as
                // it does when eventData is null.
                responseJson = (JSONObject) new JSONTokener(serverCallback).nextValue();
            } catch (Exception e) {
                FIZZLog.e(e);
                fizzErrorTemp = FIZZErrorImpl.createParsingError(mInternalFizzId);
            }
        }

        getFizzManager().getMaintenanceManager().parseResponseForServerStatus(responseJson);
        getFizzManager().initializeAppMeta(responseJson, fizzErrorTemp);
    }

    //
    // Rate Limit for event on joined room
    //

    @Override
    public void onUpdate(int tickRate) {

        // Returns before touching the queue, so queued events wait until a manager is available.
        if (getFizzManager() == null) {
            return;
        }

        // The size is read once; events added while this tick runs stay queued for the next one.
        int eventListSize = mEventRateLimitEvents.size();

        if (eventListSize == 0) {
            return;
        }

        List<FIZZSocketEventsContainer> handledEvents = new ArrayList<>();

        for (int i = 0; i < eventListSize; i++) {

            // Caps each tick at ten events: with 25 queued, successive ticks handle 10, 10 and
            // then 5.
            if (i >= 10) {
                break;
            }

            // Indexes 0 to 9 still hold the oldest entries, because new events are only appended
            // and only this method removes, so they are handled in arrival order.
            FIZZSocketEventsContainer socketEventsContainer = mEventRateLimitEvents.get(i);
            handledEvents.add(socketEventsContainer);

            String eventName = socketEventsContainer.getEventName();
            Object socketEvent = socketEventsContainer.getSocketEvent();

            // Only onJoinRoom entries are ever queued, so this test always passes for entries
            // added by handleSocketEvents.
            if (eventName.equals("onJoinRoom")) {
                handleOnJoinRoomEvent(socketEvent);
            }
        }

        // Removes exactly the handled entries after the loop instead of removing them while
        // indexing, so the positions read by get(i) stay fixed.
        mEventRateLimitEvents.removeAll(handledEvents);
    }

    //
    // Event Handler
    //

    public void onSocketConnected() {

        mSocketConnected = true;
        getFizzManager().getRoomManager().clearCachedActions();
    }

    /**
     * Called only for the "disconnect" event; besides clearing the flag it invalidates the whole
     * manager, unlike disconnectSocket, which only sends the request.
     */
    public void onSocketDisconnected() {

        mSocketConnected = false;
        getFizzManager().invalidate();
    }
}
