package com.syravel.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZUserManager;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.sdkinterface.FIZZCreateOrFindUserAck;
import com.syravel.sdk.core.sdkinterface.FIZZInitializeAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.standin.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the stand-in backend once per test JVM and gives tests the host's side of the SDK:
 * users from the stand-in, an initialized FIZZSDK, and waiting while the main looper runs.
 * Conscrypt stays off: as a first security provider it breaks the JDK's TLS server that serves the
 * stand-in's topic files.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class StandInTestBase {

    protected static final String APP_ID = "test-app";
    protected static final String CLIENT_SECRET = "test-secret";

    protected static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = StandInServer.start(0);
            sServer.createApp(APP_ID, CLIENT_SECRET);
            System.setProperty("fizz.server.url", sServer.getUrl());
        }
        sServer.setServiceState(StandInServer.STATE_ACTIVE);
        if (Boolean.getBoolean("test.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    private static final AtomicInteger sUserCount = new AtomicInteger();
    private final List<FIZZManager> mPeers = new ArrayList<>();

    @After
    public void disconnectSdk() {
        FIZZSDK.disconnect();
        for (FIZZManager peer : mPeers) {
            peer.disconnect();
            FIZZUserManager.getInstance().removeFizzManagerForUser(peer.getInternalFizzId());
        }
    }

    /** A user id not used before in this JVM: the stand-in keeps its users between tests. */
    protected static String newUserId(String name) {
        return name + sUserCount.incrementAndGet();
    }

    /** Runs the main looper until the latch opens; fails after 30 s. */
    protected static void await(CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static FIZZSDKConfig createUser(String userId) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<FIZZSDKConfig> result = new AtomicReference<>();
        final AtomicReference<IFIZZError> error = new AtomicReference<>();
        FIZZSDKConfig.createOrFindUser(CLIENT_SECRET, APP_ID, userId, FIZZServerDefines.FIZZSDKEnvironment.Sandbox,
                new FIZZCreateOrFindUserAck() {
                    @Override
                    public void onResult(FIZZSDKConfig config, IFIZZError e) {
                        result.set(config);
                        error.set(e);
                        done.countDown();
                    }
                });
        await(done);
        assertNull(error.get());
        return result.get();
    }

    /** Creates or finds the user and starts the app's session (FIZZSDK) for it. */
    protected static FIZZSDKConfig initialize(String userId) throws InterruptedException {
        FIZZSDKConfig config = createUser(userId);
        InitializeResult result = new InitializeResult();
        FIZZSDK.initialize(FIZZContextPlatform.create(RuntimeEnvironment.getApplication()), config, result);
        result.assertSucceeded();
        return config;
    }

    /** Another user's session in the same process, on a manager of its own, as a second client. */
    protected FIZZManager initializePeer(String userId) throws InterruptedException {
        FIZZSDKConfig config = createUser(userId);
        FIZZManager peer = FIZZUserManager.getInstance().createFizzManagerForUser();
        mPeers.add(peer);
        InitializeResult result = new InitializeResult();
        peer.initialize(FIZZContextPlatform.create(RuntimeEnvironment.getApplication()), config, result);
        result.assertSucceeded();
        return peer;
    }

    private static class InitializeResult implements FIZZInitializeAck {
        private final CountDownLatch mDone = new CountDownLatch(1);
        private IFIZZError mError;

        @Override
        public void onResult(IFIZZError error) {
            mError = error;
            mDone.countDown();
        }

        void assertSucceeded() throws InterruptedException {
            await(mDone);
            assertNull(FIZZGsonFactory.getInstance().toJson(mError), mError);
        }
    }
}
