/*
 * Robolectric tests that drive the SDK's session lifecycle against the test server sServer from
 * StandInTestBase. They cover initialization, a bad token and its retry, disconnect and restart,
 * service-state changes, profile and app meta, the object cache, persisted settings, and socket
 * replacement. Asynchronous outcomes are awaited by polling: Events records listener callbacks,
 * and its await idles the main looper until an event has been seen often enough or 30 seconds
 * pass. The socket helper reaches the socket.io Socket through private fields, so a test can check
 * that an earlier socket was closed.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZErrorCode;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZInitializationState;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZState;
import com.syravel.sdk.core.database.FIZZDBManager;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZUserManager;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAppMeta;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.FIZZErrorImpl;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.models.maintenance.IFIZZStatus;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.requests.fetchroommeta.FIZZFetchRoomMetaRequestImpl;
import com.syravel.sdk.core.requests.fetchroommeta.IFIZZFetchRoomMetaRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZConnectionListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.syravel.sdk.core.sdkinterface.FIZZStatusAck;

import io.socket.client.Socket;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SessionJobsTest extends StandInTestBase {

    /**
     * Runs after every test, failing ones included, so a test that set the server to
     * SuspensionImminent or Suspended cannot leave later tests facing a service that is down.
     */
    @After
    public void serviceActive() {
        sServer.setServiceState(FIZZState.Active);
    }

    @Test
    public void initializeRunsTheSyncAndConnects() throws Exception {
        String userId = newUserId("alice");
        Events events = new Events();
        // The listener is added before initialize so that the first connect callback cannot be
        // missed.
        FIZZSDK.addConnectionListener(events);
        initialize(userId);
        assertEquals(FIZZInitializationState.Initialized, FIZZSDK.getInitializationState());
        // The connection comes up asynchronously, so the test polls for it instead of checking
        // once after initialize returns.
        events.await("connected", 1);
        assertTrue(FIZZSDK.isConnected());
        assertEquals(userId, FIZZSDK.getUserId());
    }

    @Test
    public void unknownTokenEndsInAnError() throws Exception {
        String userId = newUserId("eve");
        FIZZSDKConfig config = createUser(userId);
        String token = config.getToken();
        // The real token is kept in token, so the same config can be retried later with only this
        // field changed.
        config.setToken("unknown");
        Events events = new Events();
        FIZZSDK.addConnectionListener(events);
        IFIZZError error = start(config);
        assertEquals(FIZZErrorCode.ErrorInvalidToken, error.getErrorCode());
        // A start rejected for its token leaves the SDK uninitialized rather than half started.
        assertEquals(FIZZInitializationState.NotInitialized, FIZZSDK.getInitializationState());
        events.await("disconnected", 1);
        assertFalse(FIZZSDK.isConnected());

        // A retry with a good token starts on the same manager.
        config.setToken(token);
        // start returns null when no error was reported, which means the session came up.
        assertNull(start(config));
        assertEquals(userId, FIZZSDK.getUserId());
    }

    @Test
    public void disconnectEndsTheSessionAndALaterCallStartsAfresh() throws Exception {
        String userId = newUserId("dave");
        initialize(userId);
        // Returns true because there was a session to end.
        assertTrue(FIZZSDK.disconnect());
        assertFalse(FIZZSDK.isConnected());
        assertNull(FIZZSDK.getUserId());
        assertEquals(FIZZInitializationState.NotInitialized, FIZZSDK.getInitializationState());
        // Once the session has ended, a call that needs one fails at once with
        // ErrorCodeSDKNotInitialized.
        assertEquals(FIZZErrorCode.ErrorCodeSDKNotInitialized, fetchStatus().getErrorCode());
        // A second disconnect has nothing to end and returns false.
        assertFalse(FIZZSDK.disconnect());

        initialize(userId);
        assertTrue(FIZZSDK.isConnected());
    }

    @Test
    public void disconnectEndsTheSessionAlsoWhileTheNetworkIsDown() throws Exception {
        String userId = newUserId("lena");
        initialize(userId);
        // The device loses its network; the socket to the stand-in stays open.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        // isConnected reports false as soon as the network is lost, even though the socket itself
        // is still open.
        assertFalse(FIZZSDK.isConnected());
        // disconnect still reports a session to end and clears the user, so a later initialize
        // starts afresh.
        assertTrue(FIZZSDK.disconnect());
        assertNull(FIZZSDK.getUserId());

        initialize(userId);
        assertTrue(FIZZSDK.isConnected());
    }

    @Test
    public void aFailedRoomFetchOfTheSyncReportsTheSessionDown() throws Exception {
        FIZZManager peer = initializePeer(newUserId("mona"));
        Events events = new Events();
        peer.addConnectionListener(events);
        // The server fails a room meta fetch of the connection's sync.
        IFIZZFetchRoomMetaRequest request = FIZZFetchRoomMetaRequestImpl.create("gone", FIZZSDKEnums.FIZZFetchRoomMetaRequestType.Sync, peer.getInternalFizzId());
        // The failed response is fed straight into the room meta manager, with null meta and an
        // ErrorRoomNotFound error, without going through the server.
        peer.getRoomMetaManager().parseFetchRoomMetaResponse(request, null, FIZZErrorImpl.create(FIZZErrorCode.ErrorRoomNotFound, peer.getInternalFizzId()));
        events.await("disconnected", 1);
        assertFalse(peer.isConnected());
    }

    @Test
    public void aManagerMadeWithItsOwnIdKeepsIt() {
        FIZZUserManager users = FIZZUserManager.getInstance();
        // Without an argument the user manager picks the internal id itself. The next call asks
        // for first's id plus 2: if first got 5, given asks for 7.
        FIZZManager first = users.createFizzManagerForUser();
        FIZZManager given = users.createFizzManagerForUser(first.getInternalFizzId() + 2);
        FIZZManager next = users.createFizzManagerForUser();
        // The lookup by given's id must return given itself, so an automatically assigned id never
        // took that id over.
        assertSame(given, users.getFizzManagerForUser(given.getInternalFizzId()));
        // All three managers are removed so that the shared singleton registry does not carry them
        // into other tests.
        for (FIZZManager manager : Arrays.asList(first, given, next)) {
            users.removeFizzManagerForUser(manager.getInternalFizzId());
        }
    }

    @Test
    public void serviceStateChangesReachTheConnectionListener() throws Exception {
        Events events = new Events();
        FIZZSDK.addConnectionListener(events);
        initialize(newUserId("frank"));

        // A warning on an ack makes the SDK check the service state.
        sServer.setServiceState(FIZZState.SuspensionImminent);
        assertNull(search());
        events.await("imminent SuspensionImminent", 1);

        // Error 1001 makes it check again; a suspended service drops the socket.
        sServer.setServiceState(FIZZState.Suspended);
        // The same search now fails with ErrorServiceUnavailable.
        assertEquals(FIZZErrorCode.ErrorServiceUnavailable, search().getErrorCode());
        events.await("suspended Suspended", 1);
        assertFalse(FIZZSDK.isConnected());

        // Asked while suspended, it fetches the state; active again, it reconnects.
        sServer.setServiceState(FIZZState.Active);
        // fetchStatus stores the returned status in mStatus and returns the error.
        IFIZZError error = fetchStatus();
        assertNull(error);
        assertEquals(FIZZState.Active, mStatus.getState());
        // Two connects are awaited: the first from initialize and the second after the service
        // came back.
        events.await("connected", 2);
        assertTrue(FIZZSDK.isConnected());
        // The exact order is checked, and the list holds no "disconnected" entry. The socket
        // dropped on suspension is therefore reported only through onServiceSuspended.
        assertEquals(Arrays.asList("connected", "imminent SuspensionImminent", "suspended Suspended", "active Active", "connected"),
                events.mSeen);
    }

    @Test
    public void ownProfileAndAppMetaHoldWhatTheServerSent() throws Exception {
        String userId = newUserId("gina");
        initialize(userId);
        IFIZZUserProfile profile = FIZZSDK.getMyProfile();
        assertEquals(userId, profile.getUserId());
        // The stand-in names a new, anonymous user by its id.
        assertEquals(userId, FIZZSDK.getUserNick());
        assertEquals("", FIZZSDK.getUserMood());
        assertTrue(FIZZSDK.isAnonymousUser());
        assertFalse(FIZZSDK.isPrivilegedUser());

        IFIZZAppMeta meta = FIZZSDK.getAppMeta();
        assertEquals(APP_ID, meta.getAppName());
        assertEquals("Guest", meta.getDefaultUserNick());
        assertEquals(50, meta.getDefaultRoomUserLimit());
        List<String> urls = new ArrayList<>();
        for (IFIZZAvatarInfo avatar : FIZZSDK.getAvatarList()) {
            // Avatar URLs are absolute, under the test server's /avatars/ path. Stripping that
            // prefix leaves file names, and sorting makes the check independent of list order.
            urls.add(avatar.getAvatarUrl().replace(sServer.getUrl() + "/avatars/", ""));
        }
        Collections.sort(urls);
        assertEquals(Arrays.asList("avatar1.png", "avatar2.png", "avatar3.png"), urls);

        // Saved in the database and read back, the meta keeps its room user limit.
        FIZZAppMetaImpl metaImpl = (FIZZAppMetaImpl) meta;
        FIZZDBManager db = metaImpl.getFizzManager().getDBManager();
        // Writes the meta to the database and reads it back through create with the same internal
        // id, checking that the room user limit survives the round trip.
        db.flushAndSaveAppMeta(metaImpl);
        assertEquals(50, FIZZAppMetaImpl.create(db.getFizzAppMeta(), metaImpl.getInternalFizzId()).getDefaultRoomUserLimit());
    }

    @Test
    public void objectCacheFindsAnObjectByIdAndType() throws Exception {
        initialize(newUserId("hank"));
        IFIZZAvatarInfo avatar = FIZZSDK.getAvatarList().get(0);
        FIZZSDK.cachedFizzObject(avatar);
        // A lookup needs both the object id and the type. The same id asked for as IFIZZRoom, or
        // an unknown id, gives null.
        assertSame(avatar, FIZZSDK.getCachedFizzObject(avatar.getObjectId(), IFIZZAvatarInfo.class));
        assertNull(FIZZSDK.getCachedFizzObject(avatar.getObjectId(), IFIZZRoom.class));
        assertNull(FIZZSDK.getCachedFizzObject("unknown", IFIZZAvatarInfo.class));
    }

    @Test
    public void settingsApplyAndOutliveARestart() throws Exception {
        FIZZSDK.setLogLevel(FIZZLog.FizzLogLevel.Error);
        // Clears logs captured earlier, so only the two calls below are counted.
        ShadowLog.clear();
        FIZZLog.w("hidden");
        FIZZLog.e("shown");
        FIZZSDK.setLogLevel(FIZZLog.FizzLogLevel.Warning);
        // At Error level the warning was filtered out, so only the error was logged under tag
        // FIZZSDK. The level is set back to Warning before the check.
        assertEquals(1, ShadowLog.getLogsForTag("FIZZSDK").size());

        String userId = newUserId("ivy");
        initialize(userId);
        assertEquals(FIZZServerDefines.FIZZChatLanguage.Language_English, FIZZSDK.getChatLanguage().getLangType());
        // Takes the second supported language, so the update below changes something from the
        // English default.
        IFIZZLanguage other = FIZZSDK.getSupportedChatLanguages().get(1);
        FIZZSDK.updateChatLanguage(other);
        assertSame(other, FIZZSDK.getChatLanguage());
        assertTrue(FIZZSDK.isAutoTranslationEnabled());
        FIZZSDK.setAutoTranslation(false);

        // A disconnect followed by initialize with the same user shows which settings outlive the
        // session: auto translation stays off and the chosen language stays.
        assertTrue(FIZZSDK.disconnect());
        initialize(userId);
        assertFalse(FIZZSDK.isAutoTranslationEnabled());
        assertEquals(other.getLangType(), FIZZSDK.getChatLanguage().getLangType());
    }

    @Test
    public void connectAndDisconnectRequestsCloseTheSocketBefore() throws Exception {
        FIZZManager peer = initializePeer(newUserId("kim"));
        // The socket is read before the manual connect. connectSocketManually builds a new socket,
        // and the first one must end up closed.
        Socket first = socket(peer);
        peer.getSocketManager().connectSocketManually();
        awaitConnected(peer);
        assertFalse(first.connected());

        // Dropped while it is still connecting, a socket stays down; a later request connects again.
        peer.getSocketManager().connectSocketManually();
        // Read right after the request, while the new socket is still connecting.
        Socket connecting = socket(peer);
        peer.getSocketManager().disconnectSocket();
        // Waits a second, so that a socket which still reconnected on its own would be caught by
        // the check below.
        Thread.sleep(1000);
        assertFalse(connecting.connected());
        peer.getSocketManager().connectSocketManually();
        awaitConnected(peer);
    }

    /**
     * Waits until both the raw socket and the manager report connected, failing with "not
     * connected" after 30 seconds. The main looper is idled because the SDK delivers callbacks
     * there.
     */
    private static void awaitConnected(FIZZManager manager) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!socket(manager).connected() || !manager.isConnected()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            assertTrue("not connected", System.currentTimeMillis() < end);
        }
    }

    /**
     * Follows the socket manager's private mSocketEventEmitter to its private mSocket. Each call
     * reads the current socket, so after a reconnect it returns the new one.
     */
    private static Socket socket(FIZZManager manager) throws Exception {
        Field emitter = manager.getSocketManager().getClass().getDeclaredField("mSocketEventEmitter");
        emitter.setAccessible(true);
        Object handler = emitter.get(manager.getSocketManager());
        Field socket = handler.getClass().getDeclaredField("mSocket");
        socket.setAccessible(true);
        return (Socket) socket.get(handler);
    }

    /**
     * Set by fetchStatus, so a test can inspect the status next to the returned error.
     */
    private IFIZZStatus mStatus;

    /**
     * Calls, from the base class, records ack calls. onResult carries the status first and the
     * error second.
     */
    private IFIZZError fetchStatus() throws InterruptedException {
        Calls calls = new Calls();
        FIZZSDK.fetchFizzStatus(calls.as(FIZZStatusAck.class));
        Object[] result = calls.next("onResult");
        mStatus = (IFIZZStatus) result[0];
        return (IFIZZError) result[1];
    }

    /**
     * Searches users for "x" and returns the ack's error, null when the request succeeded. Tests
     * use it to trigger a server round trip.
     */
    private static IFIZZError search() throws InterruptedException {
        Calls calls = new Calls();
        FIZZSDK.processSearchRequest(FIZZSDK.createSearchRequest("x", FIZZServerDefines.FIZZSearchType.SearchTypeUser), calls.as(FIZZAck.class));
        return calls.error();
    }

    /** Records the connection listener's calls, service ones with their state. */
    private static class Events implements FIZZConnectionListener {
        /**
         * Synchronized because listener callbacks and await's reads may run on different threads.
         */
        final List<String> mSeen = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onFizzConnected() {
            mSeen.add("connected");
        }

        @Override
        public void onFizzDisconnected() {
            mSeen.add("disconnected");
        }

        @Override
        public void onServiceActive(IFIZZStatus status) {
            mSeen.add("active " + status.getState());
        }

        @Override
        public void onServiceSuspensionImminent(IFIZZStatus status) {
            mSeen.add("imminent " + status.getState());
        }

        @Override
        public void onServiceSuspended(IFIZZStatus status) {
            mSeen.add("suspended " + status.getState());
        }

        /**
         * Counts occurrences rather than checking presence, so a repeated event such as a second
         * connect can be awaited. On timeout the assertion message lists everything seen.
         */
        void await(String event, int times) throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (Collections.frequency(mSeen, event) < times) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                assertTrue(mSeen.toString(), System.currentTimeMillis() < end);
            }
        }
    }
}
