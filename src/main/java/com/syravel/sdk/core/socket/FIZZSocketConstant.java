/*
 * Names shared by the socket layer: string event names emitted to the server, names of events the
 * server sends, and the request kinds that FIZZSocketActivityEventHandler dispatches on.
 */
package com.syravel.sdk.core.socket;

public interface FIZZSocketConstant {


    //socket Emitting events
    public static final String REQUEST_FETCH_APP_META = "fetchAppMeta";
    /**
     * Each value is passed as the socket.io event name in emit, so it has to match the server's
     * name exactly. The handler delivers the acknowledged answer to the manager under this same
     * name.
     */
    public static final String REQUEST_FETCH_TOPICS = "fetchTopics";
    public static final String REQUEST_FETCH_ROOM_META = "fetchRoomMeta";
    public static final String REQUEST_FETCH_PROFILE = "fetchProfile";
    public static final String REQUEST_CREATE_ROOM = "createRoom";
    public static final String REQUEST_DELETE_ROOM = "deleteRoom";
    public static final String REQUEST_FETCH_BATCHED_ACTION_HISTORY = "fetchBatchedActionHistory";
    public static final String REQUEST_JOIN_ROOM = "joinRoom";
    public static final String REQUEST_PROFILE_FETCHED = "profileFetched";
    public static final String REQUEST_SEND_ACTION = "action";
    public static final String REQUEST_SEARCH = "search";
    public static final String REQUEST_UPDATE_PROFILE = "updateProfile";
    public static final String REQUEST_TRANSLATE_CHAT_ACTION = "translateArray";
    public static final String REQUEST_CHANGE_RELATIONSHIP = "changeRelationship";
    public static final String REQUEST_FETCH_RELATIONS_CHANGE_SET = "fetchRelationsChangeSet";
    public static final String REQUEST_FETCH_USER_PROFILES = "fetchUserProfiles";
    public static final String REQUEST_FETCH_JOIN_ROOM_REQUEST_CHANGE_SET = "fetchJoinRoomChangeSetRequests";
    public static final String REQUEST_UPDATE_JOIN_PENDING_REQUEST = "updateJoinRoomRequests";
    public static final String REQUEST_FETCH_ROOM_META_CHANGE_SET = "fetchRoomMetaChangeSet";
    public static final String REQUEST_UPDATE_USER_ROOM_REQUEST = "updateUserRoomRequest";


    //socket Receiving Events
    public static final String EVENT_ON_RELATIONSHIP_CHANGE = "onRelationShipChange";
    /**
     * Names of events the server pushes. The handler in this package registers a socket listener
     * only for EVENT_ON_BATCH_EVENTS, not for these.
     */
    public static final String EVENT_ON_JOIN_ROOM = "onJoinRoom";
    public static final String EVENT_ON_JOIN_ROOM_REQUEST = "onJoinRoomRequest";
    public static final String EVENT_ON_ACTION = "onAction";
    public static final String EVENT_ON_FETCH_BATCHED_ACTION_HISTORY = "onFetchBatchedActionHistory";
    public static final String EVENT_ON_UPDATE_PROFILE = "onUpdateProfile";
    public static final String EVENT_ON_ROOM_DELETED = "onRoomDeleted";
    public static final String EVENT_ON_TRANSLATE_ARRAY = "onTranslateArray";
    public static final String EVENT_ON_FETCH_RELATIONS_CHANGE_SET = "onFetchRelationsChangeSet";
    public static final String EVENT_ON_FETCH_USER_PROFILES = "onFetchUserProfiles";
    public static final String EVENT_ON_JOIN_ROOM_REQUEST_CHANGE_SET = "onJoinRoomRequestChangeSet";
    public static final String EVENT_ON_FETCH_ROOM_META_CHANGE_SET = "onFetchRoomMetaChangeSet";
    public static final String EVENT_ON_UPDATE_USER_ROOM_REQUEST = "onUpdateUserRoomRequest";
    public static final String EVENT_ON_ROOM_SUBSCRIBE = "onRoomSubscribe";


    /**
     * The handler in this package listens for this name and forwards the event's first argument
     * unparsed to the socket manager.
     */
    public static final String EVENT_ON_BATCH_EVENTS = "onBatchEvents";


    /**
     * emitRequestToSocket switches on these values. The first two emit a payload, and the rest
     * update the token and reconnect, connect, or disconnect. Renaming a value means changing that
     * switch too.
     */
    enum FizzOttoRequestType {

        FIZZ_REQUEST_TYPE_BINARY,
        FIZZ_REQUEST_TYPE_JSON,
        FIZZ_UPDATE_USER_TOKEN,
        FIZZ_REQUEST_CONNECT_SOCKET,
        FIZZ_REQUEST_DISCONNECT_SOCKET,
    }

}
