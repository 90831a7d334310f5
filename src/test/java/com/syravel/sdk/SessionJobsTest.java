package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZErrorCode;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZInitializationState;
import com.syravel.sdk.core.models.appmeta.IFIZZAppMeta;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.models.maintenance.IFIZZStatus;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZConnectionListener;
import com.syravel.sdk.core.sdkinterface.FIZZCreateOrFindUserAck;
import com.syravel.sdk.core.sdkinterface.FIZZInitializeAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;
import com.syravel.sdk.core.sdkinterface.FIZZStatusAck;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class SessionJobsTest extends StandInTestBase {

    @After
    public void serviceActive() {
        sServer.setServiceState(StandInServer.STATE_ACTIVE);
    }

    @Test
    public void initializeRunsTheSyncAndConnects() throws Exception {
        String userId = newUserId("alice");
        Events events = new Events();
        FIZZSDK.addConnectionListener(events);
        initialize(userId);
        assertEquals(FIZZInitializationState.Initialized, FIZZSDK.getInitializationState());
        events.await("connected", 1);
        assertTrue(FIZZSDK.isConnected());
        assertEquals(userId, FIZZSDK.getUserId());
    }

    @Test
    public void wrongSecretOrUnknownTokenEndsInAnError() throws Exception {
        final CountDownLatch found = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        FIZZSDKConfig.createOrFindUser("wrong", APP_ID, newUserId("eve"), FIZZServerDefines.FIZZSDKEnvironment.Sandbox,
                new FIZZCreateOrFindUserAck() {
                    @Override
                    public void onResult(FIZZSDKConfig config, IFIZZError error) {
                        result.set(config != null ? config : error);
                        found.countDown();
                    }
                });
        await(found);
        assertTrue(result.get() instanceof IFIZZError);

        String userId = newUserId("eve");
        FIZZSDKConfig config = createUser(userId);
        String token = config.getToken();
        config.setToken("unknown");
        Events events = new Events();
        FIZZSDK.addConnectionListener(events);
        IFIZZError error = start(config);
        assertEquals(FIZZErrorCode.ErrorInvalidToken, error.getErrorCode());
        assertEquals(FIZZInitializationState.NotInitialized, FIZZSDK.getInitializationState());
        events.await("disconnected", 1);
        assertFalse(FIZZSDK.isConnected());

        // A retry with a good token starts on the same manager.
        config.setToken(token);
        assertNull(start(config));
        assertEquals(userId, FIZZSDK.getUserId());
    }

    @Test
    public void disconnectEndsTheSessionAndALaterCallStartsAfresh() throws Exception {
        String userId = newUserId("dave");
        initialize(userId);
        assertTrue(FIZZSDK.disconnect());
        assertFalse(FIZZSDK.isConnected());
        assertNull(FIZZSDK.getUserId());
        assertEquals(FIZZInitializationState.NotInitialized, FIZZSDK.getInitializationState());
        assertEquals(FIZZErrorCode.ErrorCodeSDKNotInitialized, fetchStatus().getErrorCode());
        assertFalse(FIZZSDK.disconnect());

        initialize(userId);
        assertTrue(FIZZSDK.isConnected());
    }

    @Test
    public void serviceStateChangesReachTheConnectionListener() throws Exception {
        Events events = new Events();
        FIZZSDK.addConnectionListener(events);
        initialize(newUserId("frank"));

        // A warning on an ack makes the SDK check the service state.
        sServer.setServiceState(StandInServer.STATE_SUSPENSION_IMMINENT);
        assertNull(search());
        events.await("imminent SuspensionImminent", 1);

        // Error 1001 makes it check again; a suspended service drops the socket.
        sServer.setServiceState(StandInServer.STATE_SUSPENDED);
        assertEquals(FIZZErrorCode.ErrorServiceUnavailable, search().getErrorCode());
        events.await("suspended Suspended", 1);
        assertFalse(FIZZSDK.isConnected());

        // Asked while suspended, it fetches the state; active again, it reconnects.
        sServer.setServiceState(StandInServer.STATE_ACTIVE);
        IFIZZError error = fetchStatus();
        assertNull(error);
        assertEquals(FIZZServerDefines.FIZZState.Active, mStatus.getState());
        events.await("connected", 2);
        assertTrue(FIZZSDK.isConnected());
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
            urls.add(avatar.getAvatarUrl().replace(sServer.getUrl() + "/avatars/", ""));
        }
        Collections.sort(urls);
        assertEquals(Arrays.asList("avatar1.png", "avatar2.png", "avatar3.png"), urls);
    }

    @Test
    public void objectCacheFindsAnObjectByIdAndType() throws Exception {
        initialize(newUserId("hank"));
        IFIZZAvatarInfo avatar = FIZZSDK.getAvatarList().get(0);
        FIZZSDK.cachedFizzObject(avatar);
        assertSame(avatar, FIZZSDK.getCachedFizzObject(avatar.getObjectId(), IFIZZAvatarInfo.class));
        assertNull(FIZZSDK.getCachedFizzObject(avatar.getObjectId(), IFIZZRoom.class));
        assertNull(FIZZSDK.getCachedFizzObject("unknown", IFIZZAvatarInfo.class));
    }

    @Test
    public void settingsApplyAndOutliveARestart() throws Exception {
        FIZZSDK.setLogLevel(FIZZLog.FizzLogLevel.Error);
        ShadowLog.clear();
        FIZZLog.w("hidden");
        FIZZLog.e("shown");
        FIZZSDK.setLogLevel(FIZZLog.FizzLogLevel.Warning);
        assertEquals(1, ShadowLog.getLogsForTag("FIZZSDK").size());

        String userId = newUserId("ivy");
        initialize(userId);
        assertEquals(FIZZServerDefines.FIZZChatLanguage.Language_English, FIZZSDK.getChatLanguage().getLangType());
        IFIZZLanguage other = FIZZSDK.getSupportedChatLanguages().get(1);
        FIZZSDK.updateChatLanguage(other);
        assertSame(other, FIZZSDK.getChatLanguage());
        assertTrue(FIZZSDK.isAutoTranslationEnabled());
        FIZZSDK.setAutoTranslation(false);

        assertTrue(FIZZSDK.disconnect());
        initialize(userId);
        assertFalse(FIZZSDK.isAutoTranslationEnabled());
        assertEquals(other.getLangType(), FIZZSDK.getChatLanguage().getLangType());
    }

    private IFIZZStatus mStatus;

    private IFIZZError fetchStatus() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<IFIZZError> error = new AtomicReference<>();
        FIZZSDK.fetchFizzStatus(new FIZZStatusAck() {
            @Override
            public void onResult(IFIZZStatus status, IFIZZError e) {
                mStatus = status;
                error.set(e);
                done.countDown();
            }
        });
        await(done);
        return error.get();
    }

    private static IFIZZError search() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<IFIZZError> error = new AtomicReference<>();
        IFIZZSearchRequest request = FIZZSDK.createSearchRequest("x", FIZZServerDefines.FIZZSearchType.SearchTypeUser);
        FIZZSDK.processSearchRequest(request, new FIZZAck<IFIZZSearchRequest>() {
            @Override
            public void onResult(IFIZZSearchRequest result, IFIZZError e) {
                error.set(e);
                done.countDown();
            }
        });
        await(done);
        return error.get();
    }

    private static IFIZZError start(FIZZSDKConfig config) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<IFIZZError> error = new AtomicReference<>();
        FIZZSDK.initialize(FIZZContextPlatform.create(RuntimeEnvironment.getApplication()), config, new FIZZInitializeAck() {
            @Override
            public void onResult(IFIZZError e) {
                error.set(e);
                done.countDown();
            }
        });
        await(done);
        return error.get();
    }

    /** Records the connection listener's calls, service ones with their state. */
    private static class Events implements FIZZConnectionListener {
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
