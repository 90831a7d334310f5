package com.syravel.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZUserManager;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
        Calls calls = new Calls();
        FIZZSDKConfig.createOrFindUser(CLIENT_SECRET, APP_ID, userId, FIZZServerDefines.FIZZSDKEnvironment.Sandbox,
                calls.as(FIZZCreateOrFindUserAck.class));
        Object[] result = calls.next("onResult");
        assertNull(result[1]);
        return (FIZZSDKConfig) result[0];
    }

    /** Starts the app's session (FIZZSDK) with the config; returns the initialize ack's error. */
    protected static IFIZZError start(FIZZSDKConfig config) throws InterruptedException {
        Calls calls = new Calls();
        FIZZSDK.initialize(FIZZContextPlatform.create(RuntimeEnvironment.getApplication()), config, calls.as(FIZZInitializeAck.class));
        return (IFIZZError) calls.next("onResult")[0];
    }

    /** Creates or finds the user and starts the app's session (FIZZSDK) for it. */
    protected static FIZZSDKConfig initialize(String userId) throws InterruptedException {
        FIZZSDKConfig config = createUser(userId);
        IFIZZError error = start(config);
        assertNull(FIZZGsonFactory.getInstance().toJson(error), error);
        return config;
    }

    /** Another user's session in the same process, on a manager of its own, as a second client. */
    protected FIZZManager initializePeer(String userId) throws InterruptedException {
        FIZZSDKConfig config = createUser(userId);
        FIZZManager peer = FIZZUserManager.getInstance().createFizzManagerForUser();
        mPeers.add(peer);
        Calls calls = new Calls();
        peer.initialize(FIZZContextPlatform.create(RuntimeEnvironment.getApplication()), config, calls.as(FIZZInitializeAck.class));
        IFIZZError error = (IFIZZError) calls.next("onResult")[0];
        assertNull(FIZZGsonFactory.getInstance().toJson(error), error);
        return peer;
    }

    /** Creates the app's 1:1 room with the peer; waits until both room action listeners have its history. */
    static String privateRoom(String peerId, Calls calls, Calls peerCalls) throws Exception {
        FIZZSDK.processChatRoomCreationRequest(FIZZSDK.createPrivateChatRoomCreationRequest(peerId), calls.as(FIZZAck.class));
        assertNull(calls.error());
        calls.next("onRoomHistoryUpdate");
        peerCalls.next("onRoomHistoryUpdate");
        return FIZZSDK.getPrivateChatRoom(peerId).getRoomId();
    }

    /** Stands for any listener or ack interface: queues each call's arguments by method name. */
    static final class Calls implements InvocationHandler {
        private final Map<String, List<Object[]>> mCalls = new HashMap<>();

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Calls";
            }
            if (!mCalls.containsKey(method.getName())) {
                mCalls.put(method.getName(), new ArrayList<Object[]>());
            }
            mCalls.get(method.getName()).add(args);
            return null;
        }

        /** Waits, running the main looper, for the next call of the method; returns its arguments. */
        Object[] next(String method) throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (this) {
                    List<Object[]> calls = mCalls.get(method);
                    if (calls != null && !calls.isEmpty()) {
                        return calls.remove(0);
                    }
                }
                assertTrue("no call of " + method, System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        }

        synchronized int count(String method) {
            return mCalls.containsKey(method) ? mCalls.get(method).size() : 0;
        }

        /** The error of the next ack. */
        IFIZZError error() throws InterruptedException {
            return (IFIZZError) next("onResult")[1];
        }
    }
}
