/*
 * Drives FIZZUnityBridge the way the Unity engine would, inside a Robolectric host, and prints
 * every callback it gets. One reflective proxy is registered as all three listener kinds and
 * records each called method name in a shared set. The test then runs a strict chain:
 * createOrFindUser returns a config, which initialize needs, and creating the room yields the
 * roomId, which sending a message needs. Each create step is a create-then-process pair of calls
 * linked by the objectId read from the create call's decoded JSON. Every wait keeps pumping the
 * main looper until an ack answers or a named event has been recorded.
 */
package com.syravel.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.syravel.sdk.platform.unity.FIZZUnityAck;
import com.syravel.sdk.platform.unity.bridge.FIZZUnityBridge;
import com.syravel.sdk.platform.unity.listener.FIZZUnityConnectionListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomActionListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays the Unity engine's part, with Robolectric as the Android host: it calls FIZZUnityBridge as
 * Unity does and prints what Unity receives. Needs a running stand-in backend; its URL is the
 * setting fizz.server.url, the app's credentials fizz.app.id and fizz.app.secret (defaults: those of
 * the stand-in's main). The command is in the README.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UnityExample {

    /**
     * Passed as the fourth argument of createOrFindUser.
     */
    private static final int SANDBOX = 0;
    /**
     * Passed as the room type argument of createChatRoomCreationRequest.
     */
    private static final int ROOM_PUBLIC = 1;

    private final FIZZUnityBridge mBridge = FIZZUnityBridge.getInstance();
    /**
     * Holds only the names of listener methods called so far, so an event counts as seen once and
     * stays seen. It is synchronized because callbacks may arrive on threads other than the test
     * thread that polls it.
     */
    private final Set<String> mEvents = Collections.synchronizedSet(new HashSet<String>());

    @Test
    public void chat() throws Exception {
        // Unity hands in its listeners as proxies (AndroidJavaProxy); a plain Java proxy does the same.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FIZZUnityConnectionListener.class, FIZZUnityRoomListener.class,
                        FIZZUnityRoomActionListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A Java proxy passes null args for a method with no parameters, so only
                        // the name is printed in that case.
                        System.out.println("Unity listener " + method.getName()
                                + (args != null ? ": " + Arrays.toString(args) : ""));
                        // This is what waitFor polls. Repeated calls of the same method collapse
                        // into one entry.
                        mEvents.add(method.getName());
                        return null;
                    }
                });
        // The same proxy object is registered once for each listener type the bridge takes.
        mBridge.addConnectionListener((FIZZUnityConnectionListener) listener);
        mBridge.addRoomListener((FIZZUnityRoomListener) listener);
        mBridge.addRoomActionListener((FIZZUnityRoomActionListener) listener);

        UnityAck user = new UnityAck();
        // The app id and secret come from system properties, falling back to the defaults shown.
        // The player name gets the current epoch millis, so each run asks for a different user.
        mBridge.createOrFindUser(System.getProperty("fizz.app.secret", "standin-secret"),
                System.getProperty("fizz.app.id", "standin-app"),
                "player-" + System.currentTimeMillis(), SANDBOX, user);
        // The ack's data is passed unchanged to initialize as its config. await fails the test if
        // the error is non-empty.
        String config = user.await("config");

        UnityAck initialize = new UnityAck();
        mBridge.initialize(RuntimeEnvironment.getApplication(), config, initialize);
        initialize.await("initialize result");

        // Free text goes in as Base64, and these create calls answer in Base64 too.
        String roomRequest = decode(mBridge.createChatRoomCreationRequest(encode("Unity lounge"), ROOM_PUBLIC,
                "", "", "", 10));
        UnityAck created = new UnityAck();
        // objectId names the request object that the create call left in the bridge. Processing it
        // is what actually sends the request and answers through the ack.
        mBridge.processCreateChatRoomCreationRequest(field(roomRequest, "objectId"), created);
        // The room id is read from the ack's JSON data, and the message request below needs it.
        String roomId = field(created.await("created room"), "roomId");
        // Both room events are awaited before sending, so the room is known on the bridge side
        // first. Since the set keeps names, an event that already arrived passes at once.
        waitFor("onRoomCreated");
        waitFor("onRoomHistoryUpdate");

        // Uses the same Base64 in and out pattern as the room request, now against the room just
        // created.
        String messageRequest = decode(mBridge.createChatMessageSendRequest(encode("Hello from Unity"), roomId));
        UnityAck sent = new UnityAck();
        mBridge.processChatMessageSendRequest(field(messageRequest, "objectId"), sent);
        sent.await("message sent");
        waitFor("onChatMessageAction");
        System.out.println("Unity reads the room's actions: " + mBridge.getActionList(roomId));

        // Releases both request objects by the ids they were created under, once their process
        // calls have answered.
        mBridge.removeFizzObjectReference(field(roomRequest, "objectId"));
        mBridge.removeFizzObjectReference(field(messageRequest, "objectId"));
        System.out.println("Unity disconnects: " + mBridge.disconnect());
    }

    /**
     * Encodes the text as UTF-8 and then as standard Base64; for example "Hi" becomes "SGk=".
     */
    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * This is the inverse of encode. Input that is not valid Base64 throws
     * IllegalArgumentException, which ends the test.
     */
    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /**
     * Fails with an exception if the JSON is not an object or lacks the key, since get then
     * returns null.
     */
    private static String field(String json, String name) {
        return JsonParser.parseString(json).getAsJsonObject().get(name).getAsString();
    }

    private void waitFor(String event) throws InterruptedException {
        // With no ack given, the loop waits on the event name alone.
        runMainLooperUntil(event, null);
    }

    /** Runs the host's main looper, as Android does, until the event arrives or the ack answers. */
    private void runMainLooperUntil(String event, UnityAck ack) throws InterruptedException {
        // Sets a wall-clock deadline 30000 ms from now, shared by both kinds of wait.
        long end = System.currentTimeMillis() + 30000;
        // With an ack, it waits for mData to be set, and the event string only names the wait in
        // the error. Without one, it waits until the event name is in mEvents.
        while (ack != null ? ack.mData == null : !mEvents.contains(event)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + event + " within 30 s");
            }
            // Runs whatever has been posted to the main looper on this thread. Any callback the
            // bridge posts to the main thread only runs here.
            shadowOf(Looper.getMainLooper()).idle();
            // A short pause lets background work move on between looper passes without spinning
            // the CPU.
            Thread.sleep(10);
        }
    }

    /** Unity's result callback: data first, error second, "" for none. */
    private class UnityAck implements FIZZUnityAck {
        /**
         * volatile, because onResult may run on a thread other than the one polling mData.
         */
        private volatile String mData;
        private volatile String mError;

        @Override
        public void onResult(String data, String error) {
            // The error is written before the data. Once the loop sees mData non-null, the
            // volatile order guarantees mError is already visible to await.
            mError = error;
            mData = data;
        }

        String await(String what) throws InterruptedException {
            runMainLooperUntil(what, this);
            System.out.println("Unity ack, " + what + ": data=" + mData + " error=" + mError);
            // An empty error means success; anything else fails the test, naming the step.
            if (!mError.isEmpty()) {
                throw new AssertionError(what + " failed: " + mError);
            }
            return mData;
        }
    }
}
