/*
 * Relays room lifecycle events from the SDK to a Unity-side listener, serializing each IFIZZRoom,
 * or the list of pending join requests, to JSON with the shared Gson factory. Events that arrive
 * while no listener is held are dropped. Only the pending-request callback touches other state: it
 * caches every request object through FIZZSDK before sending the list. The volatile listener field
 * is read once per callback into a local before the null check.
 */
package com.syravel.sdk.platform.unity.bridge;

import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.sdkinterface.FIZZRoomListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomListener;

import java.util.List;

/**
 * The one room listener FIZZUnityBridge registers with the SDK; it forwards each event to the
 * Unity listener it holds, the room as JSON ("" for none).
 */
final class FIZZRoomListenerBridge implements FIZZRoomListener {

    private static final FIZZRoomListenerBridge sInstance = new FIZZRoomListenerBridge();

    /**
     * Volatile so that a listener set from the Unity side is seen by callbacks on SDK threads.
     */
    private volatile FIZZUnityRoomListener mListener;

    private FIZZRoomListenerBridge() {
    }

    static FIZZRoomListenerBridge getInstance() {
        return sInstance;
    }

    /**
     * @param listener the Unity listener, or null to hold none.
     */
    void setRoomListener(FIZZUnityRoomListener listener) {
        // Null is allowed and turns every callback into a no-op until a new listener is set.
        mListener = listener;
    }

    @Override
    public void onRoomCreated(IFIZZRoom room) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            // All seven single-room callbacks send the same kind of JSON, and only the Unity
            // method that receives it says which event happened.
            listener.onRoomCreated(FIZZGsonFactory.getInstance().toJson(room));
        }
    }

    @Override
    public void onRoomJoined(IFIZZRoom room) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            listener.onRoomJoined(FIZZGsonFactory.getInstance().toJson(room));
        }
    }

    @Override
    public void onJoinRequestUpdated(IFIZZRoom room) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            listener.onJoinRequestUpdated(FIZZGsonFactory.getInstance().toJson(room));
        }
    }

    @Override
    public void onRoomDeleted(IFIZZRoom room) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            listener.onRoomDeleted(FIZZGsonFactory.getInstance().toJson(room));
        }
    }

    @Override
    public void onRoomActive(IFIZZRoom room) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            listener.onRoomActive(FIZZGsonFactory.getInstance().toJson(room));
        }
    }

    @Override
    public void onRoomInviteReceived(IFIZZRoom room) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            listener.onRoomInviteReceived(FIZZGsonFactory.getInstance().toJson(room));
        }
    }

    @Override
    public void onMemberListAvailable(IFIZZRoom room) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            listener.onMemberListAvailable(FIZZGsonFactory.getInstance().toJson(room));
        }
    }

    @Override
    public void onPendingJoinRoomRequestsUpdated(List<IFIZZPendingJoinRoomRequestInfo> requestInfoList) {
        FIZZUnityRoomListener listener = mListener;
        if (listener != null) {
            // The list must be non-null while a listener is held; an empty list still reaches
            // Unity, with nothing cached.
            for (IFIZZPendingJoinRoomRequestInfo requestInfo : requestInfoList) {
                // Cached so that Unity can name an entry by id in
                // createAccept/RejectPendingJoinRoomRequest.
                FIZZSDK.cachedFizzObject(requestInfo);
            }
            // Sent only after the loop, so each entry Unity sees is already in the cache.
            listener.onPendingJoinRoomRequestsUpdated(FIZZGsonFactory.getInstance().toJson(requestInfoList));
        }
    }
}
