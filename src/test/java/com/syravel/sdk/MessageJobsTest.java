/*
 * Exercises sending and receiving through the SDK against the test server. The app's user goes
 * through FIZZSDK, while a peer runs its own FIZZManager, and each side has a Calls recorder
 * handed out as its listener and ack. The tests cover chat messages, stickers, custom actions,
 * rejected or invalid sends, topic fetching and translation. In each, the sender's ack is read
 * from one recorder and what reaches the other member from the other.
 */
package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syravel.sdk.core.actions.chatmessage.FIZZChatMessageActionImpl;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.sticker.FIZZStickerActionImpl;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.managers.FIZZTopicsManager;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.models.topic.FIZZStickerPackItemImpl;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.models.topic.IFIZZStickerPackItem;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class MessageJobsTest extends StandInTestBase {

    private String mPeerId;
    private FIZZManager mPeer;
    /**
     * Records the app-side room callbacks and acks; mPeerCalls records the peer's.
     */
    private final Calls mCalls = new Calls();
    private final Calls mPeerCalls = new Calls();

    /** The app's user and a peer, listened to, in a 1:1 room; returns its id. */
    private String room() throws Exception {
        initialize(newUserId("ann"));
        mPeerId = newUserId("bob");
        mPeer = initializePeer(mPeerId);
        FIZZSDK.addRoomActionListener(mCalls.as(FIZZRoomActionListener.class));
        mPeer.addRoomActionListener(mPeerCalls.as(FIZZRoomActionListener.class));
        return privateRoom(mPeerId, mCalls, mPeerCalls);
    }

    /**
     * An ack's first argument is the send request; its model is the action whose delivery state is
     * checked.
     */
    private static Object model(Object request) {
        return ((FIZZDataModelRequestImpl<?>) request).getModel();
    }

    @Test
    public void chatMessageReachesTheOtherMember() throws Exception {
        String roomId = room();
        FIZZSDK.processChatMessageSendRequest(FIZZSDK.createChatMessageSendRequest("hello", roomId), mCalls.as(FIZZAck.class));
        Object[] ack = mCalls.next("onResult");
        // A null second argument means the send came back without an error.
        assertNull(ack[1]);
        assertEquals(FIZZServerDefines.FIZZActionState.ActionSent, ((IFIZZChatMessageAction) model(ack[0])).getDeliveryState());
        IFIZZChatMessageAction received = (IFIZZChatMessageAction) mPeerCalls.next("onChatMessageAction")[0];
        assertEquals("hello", received.getMessage());
        // The received action carries the sender's user id, here the app's user.
        assertEquals(FIZZSDK.getUserId(), received.getUserId());
    }

    @Test
    public void messageToAnUnknownRoomIsRejected() throws Exception {
        initialize(newUserId("ann"));
        // "nowhere" names no room, so the ack carries ErrorRoomNotFound and the action is marked
        // ActionRejected instead of sent.
        FIZZSDK.processChatMessageSendRequest(FIZZSDK.createChatMessageSendRequest("hello", "nowhere"), mCalls.as(FIZZAck.class));
        Object[] ack = mCalls.next("onResult");
        assertEquals(FIZZServerDefines.FIZZErrorCode.ErrorRoomNotFound, ((IFIZZError) ack[1]).getErrorCode());
        assertEquals(FIZZServerDefines.FIZZActionState.ActionRejected, ((IFIZZChatMessageAction) model(ack[0])).getDeliveryState());
    }

    @Test
    public void stickerStoreHoldsTheServedPackAndAStickerReachesTheOtherMember() throws Exception {
        String roomId = room();
        List<IFIZZStickerPackItem> packs = FIZZSDK.getStickerPacks();
        // The server serves one pack, which holds two stickers.
        assertEquals(1, packs.size());
        String packId = ((FIZZStickerPackItemImpl) packs.get(0)).getItemId();
        FIZZSDK.fetchStickers(packId, mCalls.as(FIZZAck.class));
        List<?> stickers = (List<?>) mCalls.next("onResult")[0];
        assertEquals(2, stickers.size());
        String stickerId = ((IFIZZSticker) stickers.get(0)).getStickerId();
        // After fetchStickers, the sticker can be looked up by its id from the SDK.
        assertEquals("Sticker 1", FIZZSDK.getSticker(stickerId).getName());

        FIZZSDK.processStickerSendRequest(FIZZSDK.createStickerSendRequest(stickerId, roomId), mCalls.as(FIZZAck.class));
        // No error is expected on the sticker send's ack.
        assertNull(mCalls.error());
        assertEquals(stickerId, ((FIZZStickerActionImpl) mPeerCalls.next("onStickerAction")[0]).getStickerId());
    }

    @Test
    public void customActionDataReachesTheOtherMember() throws Exception {
        String roomId = room();
        FIZZSDK.processCustomActionSendRequest(FIZZSDK.createCustomActionSendRequest("{\"move\":\"e4\"}", roomId), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        // The custom data string arrives at the peer unchanged.
        assertEquals("{\"move\":\"e4\"}", ((IFIZZCustomAction) mPeerCalls.next("onCustomAction")[0]).getData());
    }

    @Test
    public void customActionWithoutARequestFails() throws Exception {
        initialize(newUserId("ann"));
        // A null request fails with ErrorCodeInvalidParams instead of being sent.
        FIZZSDK.processCustomActionSendRequest(null, mCalls.as(FIZZAck.class));
        assertEquals(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mCalls.error().getErrorCode());
    }

    @Test
    public void aFailedTopicFetchDoesNotHoldBackTheNext() throws Exception {
        FIZZManager peer = initializePeer(newUserId("bob"));
        FIZZTopicsManager topics = peer.getTopicsManager();
        // The server lists a topic with no info file, so fetching its details fails.
        topics.parseFetchTopicsResponse(new JSONObject().put("status", true).put("topics", new JSONArray()
                .put(new JSONObject().put("topicId", "missing").put("topicType", 1))), null);
        // This later fetch must still succeed and leave the peer with the one served pack.
        topics.fetchTopics(mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals(1, peer.getStickerPacks().size());
    }

    @Test
    public void receivedMessagesAreTranslatedAutomaticallyOrOnRequest() throws Exception {
        String roomId = room();
        IFIZZLanguage french = null;
        for (IFIZZLanguage language : FIZZSDK.getSupportedChatLanguages()) {
            // Keeps the last language whose code is "fr"; if none matches, french stays null.
            french = "fr".equals(language.getCode()) ? language : french;
        }
        FIZZSDK.updateChatLanguage(french);
        mPeer.processChatMessageSendRequest(mPeer.createChatMessageSendRequest("hello", roomId), mPeerCalls.as(FIZZAck.class));
        // With a French chat language and auto-translation on, the peer's "hello" arrives as a
        // translation callback whose text is "[fr] hello".
        assertEquals("[fr] hello", translation(mCalls.next("onTranslateChatMessageActions")));

        FIZZSDK.setAutoTranslation(false);
        mPeer.processChatMessageSendRequest(mPeer.createChatMessageSendRequest("bye", roomId), mPeerCalls.as(FIZZAck.class));
        // That "hello" was also delivered as a plain chat message, which is skipped here to reach
        // "bye".
        mCalls.next("onChatMessageAction"); // "hello"
        IFIZZChatMessageAction received = (IFIZZChatMessageAction) mCalls.next("onChatMessageAction")[0];
        assertEquals("bye", received.getMessage());
        // With auto-translation off, "bye" arrives untranslated but still counts as translatable,
        // so it is translated on request.
        assertTrue(FIZZSDK.isTranslatableChatMessageAction(received));
        FIZZSDK.processTranslateMessageRequest(FIZZSDK.createTranslateMessageRequest(received), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals("[fr] bye", translation(mCalls.next("onTranslateChatMessageActions")));
    }

    /**
     * Expects exactly one action in the callback's list and returns its translated text.
     */
    private static String translation(Object[] args) {
        List<?> actions = (List<?>) args[0];
        assertEquals(1, actions.size());
        return ((FIZZChatMessageActionImpl) actions.get(0)).getTranslatedMsg();
    }
}
