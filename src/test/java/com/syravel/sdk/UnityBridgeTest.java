/*
 * Drives FIZZUnityBridge the way a Unity caller would. Free text goes in as Base64, and requests
 * come back as Base64 JSON, which decode and json unpack. A request is later named only by its
 * objectId. Every result arrives through an Ack as a data string and an error string. Each test
 * first runs startUnity (createOrFindUser, then initialize with the returned config) on the shared
 * bridge. Calls proxies record what the bridge forwards to Unity's listeners.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZErrorCode;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZState;
import com.syravel.sdk.platform.unity.FIZZUnityAck;
import com.syravel.sdk.platform.unity.bridge.FIZZUnityBridge;
import com.syravel.sdk.platform.unity.listener.FIZZUnityConnectionListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityProfileListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomActionListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomListener;
import com.syravel.sdk.platform.unity.listener.FIZZUnitySearchListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;

/**
 * FIZZUnityBridge's own rules, driven as Unity drives it: Base64 text, requests named by id, JSON
 * results through FIZZUnityAck, and the listener bridges forwarding to Unity's listeners.
 */
public class UnityBridgeTest extends StandInTestBase {

    /**
     * Passed where createOrFindUser takes the environment as an int.
     */
    private static final int SANDBOX = 0;
    /**
     * Passed as the int room setting of createChatRoomCreationRequest.
     */
    private static final int ROOM_PUBLIC = 1;
    /**
     * Passed as the int search type of createSearchRequest; with it, the processed search reaches
     * onSearchUserResult.
     */
    private static final int SEARCH_USER = 1;
    // Not ASCII, and its UTF-8 bytes need Base64 padding.
    private static final String TEXT = "Zoë ✓";

    private final FIZZUnityBridge mBridge = FIZZUnityBridge.getInstance();

    @Test
    public void unityCreatesARoomAndChatsWhileItsListenersGetJson() throws Exception {
        // One Calls handler backs all three listener interfaces, so its queues mix their callbacks
        // and next() picks by method name.
        Calls unity = new Calls();
        mBridge.addConnectionListener(unity.as(FIZZUnityConnectionListener.class));
        mBridge.addRoomListener(unity.as(FIZZUnityRoomListener.class));
        mBridge.addRoomActionListener(unity.as(FIZZUnityRoomActionListener.class));

        // startUnity returns the config JSON from createOrFindUser; it must carry a non-empty
        // token.
        String config = startUnity(newUserId("unity"));
        assertFalse(json(config).get("token").getAsString().isEmpty());
        // The connection callback is awaited before the status fetch, whose state is expected to
        // be Active.
        unity.next("onFizzConnected");

        Ack status = new Ack();
        // On success the bridge reports an empty error string, not null, which is why errors are
        // compared with "".
        mBridge.fetchFizzStatus(status);
        assertEquals(FIZZState.Active.getValue(), json(status.await().mData).get("state").getAsInt());
        assertEquals("", status.mError);

        // The request comes back Base64-encoded, so it is decoded before parsing; roomName must
        // equal TEXT after the UTF-8 and Base64 round trip.
        JsonObject roomRequest = json(decode(mBridge.createChatRoomCreationRequest(encode(TEXT), ROOM_PUBLIC,
                "", "", "", 10)));
        assertEquals(TEXT, roomRequest.get("roomName").getAsString());
        Ack created = new Ack();
        // Processing names the stored request by its objectId rather than passing the JSON again.
        mBridge.processCreateChatRoomCreationRequest(id(roomRequest), created);
        assertEquals("", created.await().mError);
        String roomId = json(created.mData).get("roomId").getAsString();
        // The room id in the ack's data must match the one in the JSON handed to the room
        // listener's onRoomCreated.
        assertEquals(roomId, json((String) unity.next("onRoomCreated")[0]).get("roomId").getAsString());
        // The room's history is loaded: a message from now on arrives live.
        unity.next("onRoomHistoryUpdate");

        // The message request also returns as Base64 JSON, with the text under model.message.
        JsonObject messageRequest = json(decode(mBridge.createChatMessageSendRequest(encode(TEXT), roomId)));
        assertEquals(TEXT, messageRequest.getAsJsonObject("model").get("message").getAsString());
        Ack sent = new Ack();
        mBridge.processChatMessageSendRequest(id(messageRequest), sent);
        assertEquals("", sent.await().mError);
        // The room action listener receives the echoed message as a JSON string carrying its own
        // objectId.
        JsonObject message = json((String) unity.next("onChatMessageAction")[0]);
        assertEquals(TEXT, message.get("message").getAsString());
        // The message Unity was handed can be named by its id, e.g. to translate it.
        JsonObject translate = json(mBridge.createTranslateMessageRequest(id(message)));
        assertEquals(id(message), id(translate.getAsJsonObject("model")));

        // The raw substring check only passes if the action list's JSON leaves TEXT's non-ASCII
        // characters unescaped.
        assertTrue(mBridge.getActionList(roomId).contains("\"message\":\"" + TEXT + "\""));
    }

    @Test
    public void requestsStayByIdUntilRemovedAndErrorsComeAsJson() throws Exception {
        // With a wrong secret, data is "" and error is JSON holding errorCode ErrorCodeUnKnown and
        // a non-empty errorMessage.
        Ack refused = new Ack();
        mBridge.createOrFindUser("wrong-secret", APP_ID, newUserId("unity"), SANDBOX, refused);
        assertEquals("", refused.await().mData);
        assertEquals(FIZZErrorCode.ErrorCodeUnKnown.getValue(), json(refused.mError).get("errorCode").getAsInt());
        assertFalse(json(refused.mError).get("errorMessage").getAsString().isEmpty());

        startUnity(newUserId("unity"));
        // An invalid request is stored with its error, and processing leaves it stored.
        String id = id(json(decode(mBridge.createChatRoomCreationRequest(encode(""), ROOM_PUBLIC, "", "", "", 10))));
        // Run twice to show processing does not consume a stored request: each ack echoes the
        // request JSON with the same id and an InvalidParams error.
        for (int i = 0; i < 2; i++) {
            Ack invalid = processRoomCreation(id);
            assertEquals(id, id(json(invalid.mData)));
            assertEquals(FIZZErrorCode.ErrorCodeInvalidParams.getValue(), json(invalid.mError).get("errorCode").getAsInt());
        }
        // Once removed, the id names nothing: data becomes "", and the error is still
        // InvalidParams.
        mBridge.removeFizzObjectReference(id);
        Ack removed = processRoomCreation(id);
        assertEquals("", removed.mData);
        assertEquals(FIZZErrorCode.ErrorCodeInvalidParams.getValue(), json(removed.mError).get("errorCode").getAsInt());
    }

    @Test
    public void freeTextCrossesInBase64AndReachesProfileAndSearchListeners() throws Exception {
        Calls unity = new Calls();
        mBridge.addProfileListener(unity.as(FIZZUnityProfileListener.class));
        mBridge.addSearchListener(unity.as(FIZZUnitySearchListener.class));
        startUnity(newUserId("unity"));
        String text = encode(TEXT);
        // Kept, decoded, for the processSearchRequest call further down.
        String search = decode(mBridge.createSearchRequest(text, SEARCH_USER));
        assertHoldsText(search);
        // The overload with a third int argument must carry the text as well.
        assertHoldsText(decode(mBridge.createSearchRequest(text, SEARCH_USER, 5)));
        assertHoldsText(decode(mBridge.createCustomActionSendRequest(text, "room")));
        // Kept so that processing it later can be checked against the profile listener.
        String nick = decode(mBridge.createUpdateProfileNickRequest(text));
        assertHoldsText(nick);
        assertHoldsText(decode(mBridge.createUpdateProfileMoodRequest(text)));
        // A new room name comes in as Base64 too, but its request goes back as plain JSON.
        assertHoldsText(mBridge.createUpdateRoomNameRequest(text, "room"));

        // Processed, they reach the profile listener (the nick as it is) and the search listener (JSON).
        mBridge.processUpdateProfileRequest(id(json(nick)), new Ack());
        // The nick reaches the profile listener as plain text equal to TEXT, neither Base64 nor
        // JSON.
        assertEquals(TEXT, unity.next("onProfileNickUpdate")[0]);
        mBridge.processSearchRequest(id(json(search)), new Ack());
        // onSearchUserResult gets a JSON object and "" as its second argument.
        Object[] result = unity.next("onSearchUserResult");
        assertTrue(json((String) result[0]).isJsonObject());
        assertEquals("", result[1]);
    }

    /** Unity's start: a config from createOrFindUser, then initialize with it. */
    private String startUnity(String userId) throws InterruptedException {
        Ack user = new Ack();
        // The data of this ack is the config JSON that initialize takes unchanged below.
        mBridge.createOrFindUser(CLIENT_SECRET, APP_ID, userId, SANDBOX, user);
        assertEquals("", user.await().mError);
        Ack initialized = new Ack();
        mBridge.initialize(RuntimeEnvironment.getApplication(), user.mData, initialized);
        // A successful initialize gives "" for both data and error.
        assertEquals("", initialized.await().mError);
        assertEquals("", initialized.mData);
        return user.mData;
    }

    private Ack processRoomCreation(String id) throws InterruptedException {
        Ack ack = new Ack();
        mBridge.processCreateChatRoomCreationRequest(id, ack);
        return ack.await();
    }

    /**
     * Looks for TEXT as a quoted JSON string value, which needs its characters stored unescaped.
     */
    private static void assertHoldsText(String json) {
        assertTrue(json, json.contains("\"" + TEXT + "\""));
    }

    private static String encode(String text) {
        // UTF-8 bytes to standard Base64 with padding, matching what the bridge decodes.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /**
     * Throws if the text is not a JSON object, failing the test.
     */
    private static JsonObject json(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String id(JsonObject object) {
        return object.get("objectId").getAsString();
    }

    /** Unity's result callback. */
    private static class Ack implements FIZZUnityAck {
        private final CountDownLatch mDone = new CountDownLatch(1);
        /**
         * Volatile, so the test thread sees the values onResult wrote, whichever thread called it.
         */
        private volatile String mData;
        private volatile String mError;

        @Override
        public void onResult(String data, String error) {
            mData = data;
            mError = error;
            // Opens the one-count latch on the first result; later calls only overwrite the
            // fields.
            mDone.countDown();
        }

        /**
         * Waits through the base class, running the main looper, and fails after 30 s; returns
         * this so a result can be read in one expression.
         */
        Ack await() throws InterruptedException {
            StandInTestBase.await(mDone);
            return this;
        }
    }
}
