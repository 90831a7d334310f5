package com.syravel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syravel.sdk.core.actions.chatmessage.FIZZChatMessageActionImpl;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.sticker.FIZZStickerActionImpl;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.managers.FIZZManager;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.models.topic.FIZZStickerPackItemImpl;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.models.topic.IFIZZStickerPackItem;
import com.syravel.sdk.core.requests.FIZZDataModelRequestImpl;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageJobsTest extends StandInTestBase {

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

    private String mPeerId;
    private FIZZManager mPeer;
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

    /** Creates the app's 1:1 room with the peer; waits until both room action listeners have its history. */
    static String privateRoom(String peerId, Calls calls, Calls peerCalls) throws Exception {
        FIZZSDK.processChatRoomCreationRequest(FIZZSDK.createPrivateChatRoomCreationRequest(peerId), calls.as(FIZZAck.class));
        assertNull(calls.error());
        calls.next("onRoomHistoryUpdate");
        peerCalls.next("onRoomHistoryUpdate");
        return FIZZSDK.getPrivateChatRoom(peerId).getRoomId();
    }

    private static Object model(Object request) {
        return ((FIZZDataModelRequestImpl<?>) request).getModel();
    }

    @Test
    public void chatMessageReachesTheOtherMember() throws Exception {
        String roomId = room();
        FIZZSDK.processChatMessageSendRequest(FIZZSDK.createChatMessageSendRequest("hello", roomId), mCalls.as(FIZZAck.class));
        Object[] ack = mCalls.next("onResult");
        assertNull(ack[1]);
        assertEquals(FIZZServerDefines.FIZZActionState.ActionSent, ((IFIZZChatMessageAction) model(ack[0])).getDeliveryState());
        IFIZZChatMessageAction received = (IFIZZChatMessageAction) mPeerCalls.next("onChatMessageAction")[0];
        assertEquals("hello", received.getMessage());
        assertEquals(FIZZSDK.getUserId(), received.getUserId());
    }

    @Test
    public void emptyMessageOrUnknownRoomFailsThroughTheAck() throws Exception {
        String roomId = room();
        FIZZSDK.processChatMessageSendRequest(FIZZSDK.createChatMessageSendRequest("", roomId), mCalls.as(FIZZAck.class));
        assertEquals(FIZZServerDefines.FIZZErrorCode.ErrorCodeInvalidParams, mCalls.error().getErrorCode());
        FIZZSDK.processChatMessageSendRequest(FIZZSDK.createChatMessageSendRequest("hello", "nowhere"), mCalls.as(FIZZAck.class));
        Object[] ack = mCalls.next("onResult");
        assertEquals(FIZZServerDefines.FIZZErrorCode.ErrorRoomNotFound, ((IFIZZError) ack[1]).getErrorCode());
        assertEquals(FIZZServerDefines.FIZZActionState.ActionRejected, ((IFIZZChatMessageAction) model(ack[0])).getDeliveryState());
    }

    @Test
    public void stickerStoreHoldsTheServedPackAndAStickerReachesTheOtherMember() throws Exception {
        String roomId = room();
        List<IFIZZStickerPackItem> packs = FIZZSDK.getStickerPacks();
        assertEquals(1, packs.size());
        String packId = ((FIZZStickerPackItemImpl) packs.get(0)).getItemId();
        FIZZSDK.fetchStickers(packId, mCalls.as(FIZZAck.class));
        List<?> stickers = (List<?>) mCalls.next("onResult")[0];
        assertEquals(2, stickers.size());
        String stickerId = ((IFIZZSticker) stickers.get(0)).getStickerId();
        assertEquals("Sticker 1", FIZZSDK.getSticker(stickerId).getName());

        FIZZSDK.processStickerSendRequest(FIZZSDK.createStickerSendRequest(stickerId, roomId), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals(stickerId, ((FIZZStickerActionImpl) mPeerCalls.next("onStickerAction")[0]).getStickerId());
    }

    @Test
    public void customActionDataReachesTheOtherMember() throws Exception {
        String roomId = room();
        FIZZSDK.processCustomActionSendRequest(FIZZSDK.createCustomActionSendRequest("{\"move\":\"e4\"}", roomId), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals("{\"move\":\"e4\"}", ((IFIZZCustomAction) mPeerCalls.next("onCustomAction")[0]).getData());
    }

    @Test
    public void receivedMessagesAreTranslatedAutomaticallyOrOnRequest() throws Exception {
        String roomId = room();
        IFIZZLanguage french = null;
        for (IFIZZLanguage language : FIZZSDK.getSupportedChatLanguages()) {
            french = "fr".equals(language.getCode()) ? language : french;
        }
        FIZZSDK.updateChatLanguage(french);
        mPeer.processChatMessageSendRequest(mPeer.createChatMessageSendRequest("hello", roomId), mPeerCalls.as(FIZZAck.class));
        assertEquals("[fr] hello", translation(mCalls.next("onTranslateChatMessageActions")));

        FIZZSDK.setAutoTranslation(false);
        mPeer.processChatMessageSendRequest(mPeer.createChatMessageSendRequest("bye", roomId), mPeerCalls.as(FIZZAck.class));
        mCalls.next("onChatMessageAction"); // "hello"
        IFIZZChatMessageAction received = (IFIZZChatMessageAction) mCalls.next("onChatMessageAction")[0];
        assertEquals("bye", received.getMessage());
        assertTrue(FIZZSDK.isTranslatableChatMessageAction(received));
        FIZZSDK.processTranslateMessageRequest(FIZZSDK.createTranslateMessageRequest(received), mCalls.as(FIZZAck.class));
        assertNull(mCalls.error());
        assertEquals("[fr] bye", translation(mCalls.next("onTranslateChatMessageActions")));
    }

    private static String translation(Object[] args) {
        List<?> actions = (List<?>) args[0];
        assertEquals(1, actions.size());
        return ((FIZZChatMessageActionImpl) actions.get(0)).getTranslatedMsg();
    }
}
