package com.syravel.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.sdkinterface.FIZZCreateOrFindUserAck;
import com.syravel.sdk.core.sdkinterface.FIZZInitializeAck;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.sdkinterface.FIZZSDKConfig;
import com.syravel.sdk.platform.FIZZContextPlatform;
import com.syravel.standin.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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

    @After
    public void disconnectSdk() {
        FIZZSDK.disconnect();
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

    /** Creates or finds the user and starts the SDK's session for it. */
    protected static FIZZSDKConfig initialize(String userId) throws InterruptedException {
        FIZZSDKConfig config = createUser(userId);
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<IFIZZError> error = new AtomicReference<>();
        FIZZSDK.initialize(FIZZContextPlatform.create(RuntimeEnvironment.getApplication()), config,
                new FIZZInitializeAck() {
                    @Override
                    public void onResult(IFIZZError e) {
                        error.set(e);
                        done.countDown();
                    }
                });
        await(done);
        assertNull(com.syravel.sdk.core.util.FIZZGsonFactory.getInstance().toJson(error.get()), error.get());
        return config;
    }
}
