/*
 * Relays every room action the SDK reports to a Unity-side listener, turning each action object,
 * or list of them, into a JSON string through the shared Gson factory. While no listener is held,
 * each callback returns without serializing or caching anything. The two chat-message callbacks
 * also pass each message to FIZZSDK.cachedFizzObject before serializing it, and the other action
 * types are not cached here. The history callbacks carry only a room id string. The volatile field
 * that the setter writes is read once per callback.
 */
package com.syravel.sdk.platform.unity.bridge;

import com.syravel.sdk.core.actions.adminrejectedrequest.IFIZZAdminRejectedRequestAction;
import com.syravel.sdk.core.actions.appkickeduser.IFIZZAppKickedUserAction;
import com.syravel.sdk.core.actions.appremoveduser.IFIZZAppRemovedUserAction;
import com.syravel.sdk.core.actions.cancelroominvite.IFIZZCancelRoomInviteAction;
import com.syravel.sdk.core.actions.chatmessage.IFIZZChatMessageAction;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.joinrequest.IFIZZJoinRequestAction;
import com.syravel.sdk.core.actions.joinroom.IFIZZJoinRoomAction;
import com.syravel.sdk.core.actions.kickuser.IFIZZKickUserAction;
import com.syravel.sdk.core.actions.leaveroom.IFIZZLeaveRoomAction;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.IFIZZRoomSettingsAction;
import com.syravel.sdk.core.actions.sticker.IFIZZStickerAction;
import com.syravel.sdk.core.actions.updateprofile.IFIZZUpdateProfileAction;
import com.syravel.sdk.core.actions.usercanceledrequest.IFIZZUserCanceledRequestAction;
import com.syravel.sdk.core.actions.userrejectedinvite.IFIZZUserRejectedInviteAction;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZSDK;
import com.syravel.sdk.core.util.FIZZGsonFactory;
import com.syravel.sdk.platform.unity.listener.FIZZUnityRoomActionListener;

import java.util.List;

/**
 * The one room action listener FIZZUnityBridge registers with the SDK; it forwards each action to
 * the Unity listener it holds as JSON, and room ids as they are.
 */
final class FIZZRoomActionListenerBridge implements FIZZRoomActionListener {

    /**
     * Created when the class loads; with the private constructor, getInstance hands every caller
     * this same object, so the listener set through it is the one all SDK callbacks reach.
     */
    private static final FIZZRoomActionListenerBridge sInstance = new FIZZRoomActionListenerBridge();

    /**
     * Volatile because the setter and the SDK callbacks may run on different threads; without it a
     * callback could keep seeing an old or null listener.
     */
    private volatile FIZZUnityRoomActionListener mListener;

    private FIZZRoomActionListenerBridge() {
    }

    static FIZZRoomActionListenerBridge getInstance() {
        return sInstance;
    }

    /**
     * @param listener the Unity listener, or null to hold none.
     */
    void setFIZZRoomActionListener(FIZZUnityRoomActionListener listener) {
        // Passing null silences all the callbacks below; events that arrive meanwhile are dropped,
        // not queued.
        mListener = listener;
    }

    @Override
    public void onChatMessageAction(IFIZZChatMessageAction action) {
        // A single read into a local keeps the check and the call on the same object even if
        // another thread clears the field in between.
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Cached so that Unity can name the message by id to translate it.
            FIZZSDK.cachedFizzObject(action);
            // Caching comes before the JSON is sent, so the message is already in the cache by the
            // time Unity can react to it.
            listener.onChatMessageAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onTranslateChatMessageActions(List<IFIZZChatMessageAction> actions) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Each message in the batch is cached before the whole list goes out; actions must be
            // non-null while a listener is held, since the loop walks it first.
            for (IFIZZChatMessageAction action : actions) {
                FIZZSDK.cachedFizzObject(action);
            }
            // One call with the full list, not one per message, so Unity receives the batch
            // together.
            listener.onTranslateChatMessageActions(FIZZGsonFactory.getInstance().toJson(actions));
        }
    }

    @Override
    public void onCustomAction(IFIZZCustomAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Custom actions are serialized but not cached, unlike chat messages.
            listener.onCustomAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUpdateRoomNameAction(IFIZZRoomSettingsAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Name, password, settings, limit and avatar updates all carry an
            // IFIZZRoomSettingsAction, and each goes to its own Unity method, so Unity can tell
            // them apart by the method alone.
            listener.onUpdateRoomNameAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUpdateRoomPasswordAction(IFIZZRoomSettingsAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onUpdateRoomPasswordAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUpdateRoomSettingsAction(IFIZZRoomSettingsAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onUpdateRoomSettingsAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUpdateRoomLimitAction(IFIZZRoomSettingsAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onUpdateRoomLimitAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUpdateRoomAvatarAction(IFIZZRoomSettingsAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onUpdateRoomAvatarAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onLeaveRoomAction(IFIZZLeaveRoomAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Leave, join and the request, invite, sticker and kick actions below each map
            // one-to-one onto the Unity method of the same name, with the action as JSON.
            listener.onLeaveRoomAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onJoinRoomAction(IFIZZJoinRoomAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onJoinRoomAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onJoinRoomRequestAction(IFIZZJoinRequestAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onJoinRoomRequestAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onAdminRejectedRequestAction(IFIZZAdminRejectedRequestAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onAdminRejectedRequestAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUserCanceledRequestAction(IFIZZUserCanceledRequestAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onUserCanceledRequestAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUserRejectedInviteAction(IFIZZUserRejectedInviteAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onUserRejectedInviteAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onRoomInviteAction(IFIZZRoomInviteAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onRoomInviteAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onCancelRoomInviteAction(IFIZZCancelRoomInviteAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onCancelRoomInviteAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onStickerAction(IFIZZStickerAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onStickerAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onKickUserAction(IFIZZKickUserAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onKickUserAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onAppKickedUserAction(IFIZZAppKickedUserAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onAppKickedUserAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onAppRemovedUserAction(IFIZZAppRemovedUserAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            listener.onAppRemovedUserAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onUpdateProfileAction(IFIZZUpdateProfileAction action) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Profile updates reported as room actions arrive here as JSON and are not passed to
            // FIZZProfileListenerBridge.
            listener.onUpdateProfileAction(FIZZGsonFactory.getInstance().toJson(action));
        }
    }

    @Override
    public void onRoomHistoryUpdate(String roomId) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Only the room id string crosses here, with no serialization, unlike the action
            // callbacks above.
            listener.onRoomHistoryUpdate(roomId);
        }
    }

    @Override
    public void onRoomHistorySynced(String roomId) {
        FIZZUnityRoomActionListener listener = mListener;
        if (listener != null) {
            // Sync and update differ only in which Unity method is called; both pass the id
            // through unchanged.
            listener.onRoomHistorySynced(roomId);
        }
    }
}
