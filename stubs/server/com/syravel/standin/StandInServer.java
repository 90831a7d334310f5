package com.syravel.standin;

// Stand-in of the SDK's chat backend, for tests and the example.

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZState;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZStateReason;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZWarningCode;
import com.syravel.sdk.core.protobuf.nano.FIZZPAction;
import com.syravel.sdk.core.protobuf.nano.FIZZPChangeRelationship;
import com.syravel.sdk.core.protobuf.nano.FIZZPCreateRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPDeleteRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchBatchedActionHistory;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchJoinRoomRequestsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRelationsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMeta;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMetaChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchTopics;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchUserProfiles;
import com.syravel.sdk.core.protobuf.nano.FIZZPJoinRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnBatchEvents;
import com.syravel.sdk.core.protobuf.nano.FIZZPProfileFetched;
import com.syravel.sdk.core.protobuf.nano.FIZZPSearch;
import com.syravel.sdk.core.protobuf.nano.FIZZPTranslateArray;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateJoinRoomRequests;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateUserRoomRequest;
import com.syravel.sdk.core.protobuf.nano.FIZZPWarning;

import io.netty.channel.ChannelPipeline;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One base URL serves socket.io and the HTTP API; topic and sticker files come from a second, TLS
 * listener. All state is in memory. Tests start it on a free loopback port with start(0), create an
 * app, and point the SDK's server URL at getUrl().
 */
public final class StandInServer {

    private static final int DEFAULT_PORT = 3000;
    // Pushes follow their request's ack after this delay, so the client has handled the ack first.
    private static final long PUSH_DELAY_MS = 100;
    private static final long SUSPENSION_MS = 60 * 60 * 1000;

    /**
     * The binary requests and the ack message of each, which also carries a failure.
     */
    private static final Map<String, Class<? extends MessageNano>> ACKS = new LinkedHashMap<>();

    static {
        ACKS.put("fetchProfile", FIZZPFetchProfile.FIZZFetchProfileAckP.class);
        ACKS.put("profileFetched", FIZZPProfileFetched.FIZZProfileFetchedAckP.class);
        ACKS.put("fetchRoomMetaChangeSet", FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetAckP.class);
        ACKS.put("fetchRoomMeta", FIZZPFetchRoomMeta.FIZZFetchRoomMetaAckP.class);
        ACKS.put("fetchRelationsChangeSet", FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetAckP.class);
        ACKS.put("fetchJoinRoomChangeSetRequests", FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomChangeSetAckP.class);
        ACKS.put("fetchTopics", FIZZPFetchTopics.FIZZFetchTopicsAckP.class);
        ACKS.put("fetchBatchedActionHistory", FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryResponseP.class);
        ACKS.put("search", FIZZPSearch.FIZZSearchAckP.class);
        ACKS.put("createRoom", FIZZPCreateRoom.FIZZCreateRoomAckP.class);
        ACKS.put("joinRoom", FIZZPJoinRoom.FIZZJoinRoomAckP.class);
        ACKS.put("deleteRoom", FIZZPDeleteRoom.FIZZDeleteRoomAckP.class);
        ACKS.put("fetchUserProfiles", FIZZPFetchUserProfiles.FIZZFetchUserProfilesAckP.class);
        ACKS.put("changeRelationship", FIZZPChangeRelationship.FIZZChangeRelationshipAckP.class);
        ACKS.put("action", FIZZPAction.FIZZActionAckP.class);
        ACKS.put("updateProfile", FIZZPUpdateProfile.FIZZUpdateProfileAckP.class);
        ACKS.put("updateJoinRoomRequests", FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomAckP.class);
        ACKS.put("updateUserRoomRequest", FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestAckP.class);
        ACKS.put("translateArray", FIZZPTranslateArray.FIZZTranslateArrayAckP.class);
    }

    /**
     * The user a token names.
     */
    private static final class UserKey {
        final StandInApp mApp;
        final String mUserId;

        UserKey(StandInApp app, String userId) {
            mApp = app;
            mUserId = userId;
        }
    }

    // Guards all state below and in the apps.
    private final Object mLock = new Object();
    private final Map<String, StandInApp> mApps = new HashMap<>();
    private final Map<String, StandInApp> mAppTokens = new HashMap<>();
    private final Map<String, UserKey> mUserTokens = new HashMap<>();
    private final Map<UUID, UserKey> mSessions = new HashMap<>();
    private FIZZState mServiceState = FIZZState.Active;
    private long mServiceStateSince = 0;
    private long mLastTimestamp = 0;
    private long mLastActionId = 0;

    private SocketIOServer mSocketServer;
    private StandInFiles mFiles;
    private ScheduledExecutorService mPushExecutor;
    private String mUrl;
    private String mHostAndPort;

    private StandInServer() {
    }

    /**
     * Starts it on the loopback address; port 0 takes a free port.
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.init(port);
        return server;
    }

    /**
     * Arguments: [port [appId clientSecret]]. Prints the base URL, then the app's credentials.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String appId = args.length > 2 ? args[1] : "standin-app";
        String clientSecret = args.length > 2 ? args[2] : "standin-secret";
        final StandInServer server = start(port);
        server.createApp(appId, clientSecret);
        System.out.println(server.getUrl());
        System.out.println("app id: " + appId + ", client secret: " + clientSecret);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
    }

    private void init(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, loopback)) {
                port = probe.getLocalPort();
            }
        }
        mHostAndPort = loopback.getHostAddress() + ":" + port;
        mUrl = "http://" + mHostAndPort;
        mFiles = StandInFiles.start(this, loopback);
        mPushExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "standin-pushes");
                thread.setDaemon(true);
                return thread;
            }
        });

        Configuration config = new Configuration();
        config.setHostname(loopback.getHostAddress());
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        mSocketServer = new SocketIOServer(config);
        mSocketServer.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "standinApi", new StandInHttp(StandInServer.this));
            }
        });
        mSocketServer.addConnectListener(new ConnectListener() {
            @Override
            public void onConnect(SocketIOClient client) {
                String token = client.getHandshakeData().getSingleUrlParam("token");
                synchronized (mLock) {
                    mSessions.put(client.getSessionId(), token != null ? mUserTokens.get(token) : null);
                }
            }
        });
        mSocketServer.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnect(SocketIOClient client) {
                synchronized (mLock) {
                    mSessions.remove(client.getSessionId());
                }
            }
        });
        for (final String event : ACKS.keySet()) {
            mSocketServer.addEventListener(event, byte[].class, new DataListener<byte[]>() {
                @Override
                public void onData(SocketIOClient client, byte[] data, AckRequest ackRequest) {
                    answer(event, client, data, ackRequest);
                }
            });
        }
        mSocketServer.addEventListener("fetchAppMeta", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ackRequest) {
                answerAppMeta(client, ackRequest);
            }
        });
        mSocketServer.start();
    }

    public void stop() {
        mSocketServer.stop();
        mFiles.stop();
        mPushExecutor.shutdownNow();
    }

    /**
     * The base URL of socket.io and the HTTP API, http://host:port with no trailing slash.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Until it is active again, acks carry a warning, and a suspended service fails every request
     * with ERROR_SERVER_MAINTENANCE.
     */
    public void setServiceState(FIZZState state) {
        synchronized (mLock) {
            mServiceState = state;
            mServiceStateSince = System.currentTimeMillis();
        }
    }

    /**
     * An app whose server authenticates with clientSecret; it starts with no users and no rooms.
     */
    public void createApp(String appId, String clientSecret) {
        synchronized (mLock) {
            mApps.put(appId, new StandInApp(this, appId, clientSecret));
        }
    }

    //
    // State shared with the apps and listeners
    //

    /**
     * Increasing 13-digit epoch milliseconds, distinct for every change.
     */
    String nextTimestamp() {
        mLastTimestamp = Math.max(System.currentTimeMillis(), mLastTimestamp + 1);
        return String.format("%013d", mLastTimestamp);
    }

    /**
     * Increasing 16-digit action ids, so string order is numeric order.
     */
    String nextActionId() {
        mLastActionId++;
        return String.format("%016d", mLastActionId);
    }

    String getFilesUrl() {
        return mFiles.getUrl();
    }

    private String issueToken(StandInApp app, String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mUserTokens.put(token, new UserKey(app, userId));
        return token;
    }

    private UserKey userKey(String token) throws StandInApp.Fail {
        UserKey key = token != null ? mUserTokens.get(token) : null;
        if (key == null) {
            throw new StandInApp.Fail(FIZZPErrorCodes.ERROR_INVALID_TOKEN, "Invalid token");
        }
        return key;
    }

    //
    // HTTP API (StandInHttp and StandInFiles)
    //

    /**
     * apps/auth: an app token, or null for wrong credentials.
     */
    String authenticateApp(String appId, String clientSecret) {
        synchronized (mLock) {
            StandInApp app = appId != null ? mApps.get(appId) : null;
            if (app == null || !app.isSecret(clientSecret)) {
                return null;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            mAppTokens.put(token, app);
            return token;
        }
    }

    /**
     * apps/users: a user token, for an app token from authenticateApp.
     */
    String appUserToken(String appToken, String userId) throws StandInApp.Fail {
        synchronized (mLock) {
            StandInApp app = appToken != null ? mAppTokens.get(appToken) : null;
            if (app == null) {
                throw new StandInApp.Fail(FIZZPErrorCodes.ERROR_UNAUTHORIZED_ACCESS_TOKEN, "Invalid app token");
            }
            app.findOrCreateUser(userId);
            return issueToken(app, userId);
        }
    }

    /**
     * The login form: a token for a registered user of the token's app.
     */
    String login(String token, String userId) throws StandInApp.Fail {
        synchronized (mLock) {
            UserKey key = userKey(token);
            if (!key.mApp.isRegistered(userId)) {
                throw new StandInApp.Fail(FIZZPErrorCodes.ERROR_GAME_USER_NOT_FOUND, "No registered user " + userId);
            }
            return issueToken(key.mApp, userId);
        }
    }

    /**
     * The register form: the token's user registers with a nick and gets a new token.
     */
    String register(String token, String nick) throws StandInApp.Fail {
        synchronized (mLock) {
            UserKey key = userKey(token);
            key.mApp.register(key.mUserId, nick);
            return issueToken(key.mApp, key.mUserId);
        }
    }

    JsonObject serviceState(String appId) {
        JsonObject state = new JsonObject();
        synchronized (mLock) {
            if (appId == null || !mApps.containsKey(appId)) {
                state.addProperty("success", false);
                state.addProperty("errorCode", FIZZPErrorCodes.ERROR_APP_NOT_FOUND);
                state.addProperty("errorMsg", "App not found");
                return state;
            }
            state.addProperty("success", true);
            state.addProperty("state", mServiceState.getValue());
            if (mServiceState != FIZZState.Active) {
                state.addProperty("reason", FIZZStateReason.Unreachable.getValue());
                state.addProperty("currTs", System.currentTimeMillis());
                state.addProperty("suspensionStartTs", mServiceStateSince);
                state.addProperty("suspensionEndTs", mServiceStateSince + SUSPENSION_MS);
            }
        }
        return state;
    }

    /**
     * A topic info file ("topics") or a sticker list ("stickers"), or null.
     */
    JsonObject file(String kind, String appId, String name) {
        synchronized (mLock) {
            StandInApp app = mApps.get(appId);
            if (app == null) {
                return null;
            }
            return "topics".equals(kind) ? app.topicFile(name) : "stickers".equals(kind) ? app.stickerFile(name) : null;
        }
    }

    //
    // Socket events
    //

    /**
     * Acks with exactly one argument, the ack message's bytes, then sends the pushes the request
     * caused.
     */
    private void answer(String event, SocketIOClient client, byte[] data, AckRequest ackRequest) {
        List<StandInApp.Push> pushes = new ArrayList<>();
        StandInApp app = null;
        MessageNano ack;
        synchronized (mLock) {
            try {
                UserKey key = session(client);
                app = key.mApp;
                ack = handle(event, app, key.mUserId, data, pushes);
            } catch (StandInApp.Fail fail) {
                ack = failure(event, fail.mCode, fail.getMessage());
                pushes.clear();
            } catch (IOException ex) {
                ack = failure(event, FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT, "Unreadable " + event + " request");
                pushes.clear();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                ack = failure(event, FIZZPErrorCodes.ERROR_DB_ERROR, ex.toString());
                pushes.clear();
            }
            if (mServiceState != FIZZState.Active) {
                FIZZPWarning.FIZZWarningP warning = new FIZZPWarning.FIZZWarningP();
                warning.code = warningCode();
                warning.msg = "Service suspension";
                setField(ack, "warning", new FIZZPWarning.FIZZWarningP[]{warning});
            }
        }
        ackRequest.sendAckData(MessageNano.toByteArray(ack));
        deliverLater(app, pushes);
    }

    /** The client's session; fails for a socket with no valid token and while the service is suspended. */
    private UserKey session(SocketIOClient client) throws StandInApp.Fail {
        UserKey key = mSessions.get(client.getSessionId());
        if (key == null) {
            throw new StandInApp.Fail(FIZZPErrorCodes.ERROR_INVALID_TOKEN, "Invalid token");
        }
        if (mServiceState == FIZZState.Suspended) {
            throw new StandInApp.Fail(FIZZPErrorCodes.ERROR_SERVER_MAINTENANCE, "Service suspended");
        }
        return key;
    }

    private int warningCode() {
        return mServiceState == FIZZState.Suspended ? FIZZWarningCode.Suspended.getValue() : FIZZWarningCode.SuspensionImminent.getValue();
    }

    private MessageNano handle(String event, StandInApp app, String userId, byte[] data, List<StandInApp.Push> pushes) throws StandInApp.Fail, IOException {
        switch (event) {
            case "fetchProfile":
                return app.fetchProfile(userId);
            case "profileFetched":
                return app.profileFetched(userId, pushes);
            case "fetchRoomMetaChangeSet":
                return app.roomMetaChangeSet(userId, FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetRequestP.parseFrom(data), pushes);
            case "fetchRoomMeta":
                return app.fetchRoomMeta(userId, FIZZPFetchRoomMeta.FIZZFetchRoomMetaRequestP.parseFrom(data));
            case "fetchRelationsChangeSet":
                return app.relationsChangeSet(userId, FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetRequestP.parseFrom(data), pushes);
            case "fetchJoinRoomChangeSetRequests":
                return app.joinRequestChangeSet(userId, FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomRequestChangeSetP.parseFrom(data), pushes);
            case "fetchTopics":
                return app.fetchTopics();
            case "fetchBatchedActionHistory":
                return app.history(userId, FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryRequestP.parseFrom(data), pushes);
            case "search":
                return app.search(FIZZPSearch.FIZZSearchRequestP.parseFrom(data));
            case "createRoom":
                return app.createRoom(userId, FIZZPCreateRoom.FIZZCreateRoomRequestP.parseFrom(data), pushes);
            case "joinRoom":
                return app.joinRoom(userId, FIZZPJoinRoom.FIZZJoinRoomRequestP.parseFrom(data), pushes);
            case "deleteRoom":
                return app.deleteRoom(userId, FIZZPDeleteRoom.FIZZDeleteRoomRequestP.parseFrom(data), pushes);
            case "fetchUserProfiles":
                return app.fetchUserProfiles(userId, FIZZPFetchUserProfiles.FIZZFetchUserProfilesRequestP.parseFrom(data), pushes);
            case "changeRelationship":
                return app.changeRelationship(userId, FIZZPChangeRelationship.FIZZChangeRelationshipRequestP.parseFrom(data), pushes);
            case "action":
                return app.action(userId, FIZZPAction.FIZZActionRequestP.parseFrom(data), pushes);
            case "updateProfile":
                return app.updateProfile(userId, FIZZPUpdateProfile.FIZZUpdateProfileRequestP.parseFrom(data), pushes);
            case "updateJoinRoomRequests":
                return app.updateJoinRoomRequest(userId, FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomRequestP.parseFrom(data), pushes);
            case "updateUserRoomRequest":
                return app.updateUserRoomRequest(userId, FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestP.parseFrom(data), pushes);
            default:
                return app.translate(userId, FIZZPTranslateArray.FIZZTranslateArrayRequestP.parseFrom(data), pushes);
        }
    }

    /**
     * fetchAppMeta is the one JSON request; its ack is the app meta as a JSON string.
     */
    private void answerAppMeta(SocketIOClient client, AckRequest ackRequest) {
        JsonObject meta;
        synchronized (mLock) {
            try {
                meta = session(client).mApp.appMeta(mHostAndPort);
            } catch (StandInApp.Fail fail) {
                meta = new JsonObject();
                meta.addProperty("status", false);
                meta.addProperty("errorCode", fail.mCode);
                meta.addProperty("errorMsg", fail.getMessage());
            }
            if (mServiceState != FIZZState.Active) {
                JsonObject warning = new JsonObject();
                warning.addProperty("warningCode", warningCode());
                warning.addProperty("warningMessage", "Service suspension");
                JsonArray warnings = new JsonArray();
                warnings.add(warning);
                meta.add("warning", warnings);
            }
        }
        ackRequest.sendAckData(meta.toString());
    }

    private static MessageNano failure(String event, int code, String message) {
        try {
            MessageNano ack = ACKS.get(event).newInstance();
            setField(ack, "errorCode", code);
            setField(ack, "errorMsg", message);
            return ack;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Sets a field of the header every ack shares (warning, status, errorCode, errorMsg).
     */
    private static void setField(MessageNano message, String name, Object value) {
        try {
            message.getClass().getField(name).set(message, value);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private void deliverLater(final StandInApp app, final List<StandInApp.Push> pushes) {
        if (pushes.isEmpty()) {
            return;
        }
        mPushExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                deliver(app, pushes);
            }
        }, PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Each user gets their pushes, in order, in one onBatchEvents on every session of theirs.
     */
    private void deliver(StandInApp app, List<StandInApp.Push> pushes) {
        Map<String, List<FIZZPOnBatchEvents.FIZZBatchEventP>> events = new LinkedHashMap<>();
        for (StandInApp.Push push : pushes) {
            if (!events.containsKey(push.mUserId)) {
                events.put(push.mUserId, new ArrayList<FIZZPOnBatchEvents.FIZZBatchEventP>());
            }
            FIZZPOnBatchEvents.FIZZBatchEventP event = new FIZZPOnBatchEvents.FIZZBatchEventP();
            event.name = push.mName;
            event.data = MessageNano.toByteArray(push.mMessage);
            events.get(push.mUserId).add(event);
        }
        for (SocketIOClient client : mSocketServer.getAllClients()) {
            UserKey key;
            synchronized (mLock) {
                key = mSessions.get(client.getSessionId());
            }
            if (key != null && key.mApp == app && events.containsKey(key.mUserId)) {
                List<FIZZPOnBatchEvents.FIZZBatchEventP> userEvents = events.get(key.mUserId);
                FIZZPOnBatchEvents.FIZZOnBatchEventsP batch = new FIZZPOnBatchEvents.FIZZOnBatchEventsP();
                batch.events = userEvents.toArray(new FIZZPOnBatchEvents.FIZZBatchEventP[userEvents.size()]);
                client.sendEvent("onBatchEvents", MessageNano.toByteArray(batch));
            }
        }
    }
}
