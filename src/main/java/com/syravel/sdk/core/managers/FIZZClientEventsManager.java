/*
 * Fans callbacks out to the app. Each method takes either one ack or a listener list, plus a
 * payload. Ack methods call the ack inside their own try. Event methods build a one-off Event
 * whose send makes a single listener call, then hand it with the list to sendEvent. sendEvent
 * walks the list in iteration order and calls send once per element, so every listener gets the
 * same payload objects, with no copy made here. The class holds no fields and cannot be
 * instantiated, so no state is shared between calls and no call order is required.
 */
package com.syravel.sdk.core.managers;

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
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.models.error.IFIZZError;
import com.syravel.sdk.core.models.maintenance.IFIZZStatus;
import com.syravel.sdk.core.models.profile.IFIZZUserProfile;
import com.syravel.sdk.core.models.relationships.IFIZZRelationshipListChange;
import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.models.room.IFIZZRoom;
import com.syravel.sdk.core.models.topic.IFIZZSticker;
import com.syravel.sdk.core.requests.search.IFIZZRoomSearchResult;
import com.syravel.sdk.core.requests.search.IFIZZSearchRequest;
import com.syravel.sdk.core.requests.search.IFIZZUserSearchResult;
import com.syravel.sdk.core.sdkinterface.FIZZAck;
import com.syravel.sdk.core.sdkinterface.FIZZConnectionListener;
import com.syravel.sdk.core.sdkinterface.FIZZIAMListener;
import com.syravel.sdk.core.sdkinterface.FIZZInitializeAck;
import com.syravel.sdk.core.sdkinterface.FIZZProfileListener;
import com.syravel.sdk.core.sdkinterface.FIZZRelationshipListener;
import com.syravel.sdk.core.sdkinterface.FIZZRoomActionListener;
import com.syravel.sdk.core.sdkinterface.FIZZRoomListener;
import com.syravel.sdk.core.sdkinterface.FIZZSearchListener;
import com.syravel.sdk.core.sdkinterface.FIZZStatusAck;

import java.util.List;

/**
 * Delivers acks and listener events on the calling thread. Null acks are skipped. An exception
 * thrown by one ack or listener is logged and does not stop the others or the caller.
 */
final class FIZZClientEventsManager {

    /**
     * The constructor is private and empty, so the class is used only through its static methods.
     */
    private FIZZClientEventsManager() {
    }

    /**
     * One listener's call of an event.
     */
    private abstract static class Event<L> {
        /**
         * Implementations capture their payload from the enclosing method's parameters, which the
         * language requires to be effectively final. An exception thrown here lands in sendEvent's
         * catch, not in the caller.
         */
        abstract void send(L listener);
    }

    /**
     * Precondition: listeners is not null. The loop sits outside the try, so a null list throws
     * NullPointerException to the caller. A null element instead fails inside send and is only
     * logged. An empty list sends nothing.
     */
    private static <L> void sendEvent(List<L> listeners, Event<L> event) {
        for (L listener : listeners) {
            try {
                // Each listener gets its own try. With listeners A, B and C where B throws, A and
                // C are still called and B's exception is logged once.
                event.send(listener);
            } catch (Exception ex) {
                // Only Exception is caught, so an Error thrown by a listener still propagates and
                // ends the loop.
                FIZZLog.e(ex);
            }
        }
    }

    //region Acks

    static void sendAck(FIZZAck ack, Object result, IFIZZError error) {
        // FIZZAck is used raw here, so any result object reaches onResult without a type check.
        // The typed wrappers below are what narrow the result at compile time.
        try {
            // A null ack means the caller wants no reply. It is skipped without logging, not
            // treated as an error.
            if (ack != null) {
                ack.onResult(result, error);
            }
        } catch (Exception ex) {
            // Logging instead of rethrowing keeps a failing ack from unwinding into the code that
            // produced the result.
            FIZZLog.e(ex);
        }
    }

    /**
     * Shorthand for acks that carry no value: result reaches onResult as null and only error is
     * filled in.
     */
    static void sendAck(FIZZAck ack, IFIZZError error) {
        sendAck(ack, null, error);
    }

    /**
     * Typed entry for sticker fetches. FIZZAck<List<IFIZZSticker>> ties the list type at compile
     * time, then the call delegates to the raw sendAck with the same null and exception handling.
     */
    static void sendFetchStickersAck(FIZZAck<List<IFIZZSticker>> ack, List<IFIZZSticker> stickers, IFIZZError error) {
        sendAck(ack, stickers, error);
    }

    /**
     * Delivers one status and error to many acks. acks itself must not be null, since the loop is
     * outside the try. Null elements are skipped, and each ack has its own try, so one failing ack
     * does not keep the rest from running.
     */
    static void sendServerStatusAck(List<FIZZStatusAck> acks, IFIZZStatus status, IFIZZError error) {
        for (FIZZStatusAck ack : acks) {
            try {
                if (ack != null) {
                    ack.onResult(status, error);
                }
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
        }
    }

    /**
     * Same pattern as sendAck, but FIZZInitializeAck's onResult takes only the error. A null ack
     * is skipped, and any exception it throws is logged, not rethrown.
     */
    static void sendInitializationAck(FIZZInitializeAck ack, IFIZZError error) {
        try {
            if (ack != null) {
                ack.onResult(error);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    //endregion

    //region Connection

    static void sendOnFizzConnectedEvent(List<FIZZConnectionListener> listeners) {
        // A fresh Event is built on each call and captures nothing, so each listener just gets the
        // bare notification in list order.
        sendEvent(listeners, new Event<FIZZConnectionListener>() {
            @Override
            void send(FIZZConnectionListener listener) {
                listener.onFizzConnected();
            }
        });
    }

    /**
     * Mirrors sendOnFizzConnectedEvent; only the callback differs.
     */
    static void sendOnFizzDisconnectedEvent(List<FIZZConnectionListener> listeners) {
        sendEvent(listeners, new Event<FIZZConnectionListener>() {
            @Override
            void send(FIZZConnectionListener listener) {
                listener.onFizzDisconnected();
            }
        });
    }

    /**
     * status is captured once, and the same IFIZZStatus object goes to every listener. Nothing
     * here checks it for null.
     */
    static void sendOnServiceActiveEvent(List<FIZZConnectionListener> listeners, IFIZZStatus status) {
        sendEvent(listeners, new Event<FIZZConnectionListener>() {
            @Override
            void send(FIZZConnectionListener listener) {
                listener.onServiceActive(status);
            }
        });
    }

    /**
     * Same shape as sendOnServiceActiveEvent. Choosing this method rather than the status contents
     * decides that listeners see onServiceSuspensionImminent.
     */
    static void sendOnServiceSuspensionImminentEvent(List<FIZZConnectionListener> listeners, IFIZZStatus status) {
        sendEvent(listeners, new Event<FIZZConnectionListener>() {
            @Override
            void send(FIZZConnectionListener listener) {
                listener.onServiceSuspensionImminent(status);
            }
        });
    }

    /**
     * Third of the status events. The caller's choice of method, not the status object, selects
     * onServiceSuspended.
     */
    static void sendOnServiceSuspendedEvent(List<FIZZConnectionListener> listeners, IFIZZStatus status) {
        sendEvent(listeners, new Event<FIZZConnectionListener>() {
            @Override
            void send(FIZZConnectionListener listener) {
                listener.onServiceSuspended(status);
            }
        });
    }

    //endregion

    //region IAM

    static void sendOnLoginSuccessEvent(List<FIZZIAMListener> listeners, String userToken) {
        // userToken is forwarded as given, null included, to each IAM listener.
        sendEvent(listeners, new Event<FIZZIAMListener>() {
            @Override
            void send(FIZZIAMListener listener) {
                listener.onLoginSuccess(userToken);
            }
        });
    }

    /**
     * Carries no payload; listeners only learn that login was cancelled.
     */
    static void sendOnLoginCancelEvent(List<FIZZIAMListener> listeners) {
        sendEvent(listeners, new Event<FIZZIAMListener>() {
            @Override
            void send(FIZZIAMListener listener) {
                listener.onLoginCancel();
            }
        });
    }

    /**
     * Same delivery as the login success event, but it calls onRegisterSuccess with the token.
     */
    static void sendOnRegisterSuccess(List<FIZZIAMListener> listeners, String userToken) {
        sendEvent(listeners, new Event<FIZZIAMListener>() {
            @Override
            void send(FIZZIAMListener listener) {
                listener.onRegisterSuccess(userToken);
            }
        });
    }

    /**
     * No payload, as with the login cancel event.
     */
    static void sendOnRegisterCancel(List<FIZZIAMListener> listeners) {
        sendEvent(listeners, new Event<FIZZIAMListener>() {
            @Override
            void send(FIZZIAMListener listener) {
                listener.onRegisterCancel();
            }
        });
    }

    //endregion

    //region Profile

    static void sendOnUpdateProfileEvent(List<FIZZProfileListener> listeners, IFIZZUserProfile profile) {
        // The whole profile object is sent. The nick, mood and avatar events below carry a single
        // field instead.
        sendEvent(listeners, new Event<FIZZProfileListener>() {
            @Override
            void send(FIZZProfileListener listener) {
                listener.onUpdateProfile(profile);
            }
        });
    }

    /**
     * profiles is passed as the same List instance to each listener, with no copy made here. If
     * one listener changes it, later listeners in the loop receive the changed list.
     */
    static void sendOnProfilesFetchedEvent(List<FIZZProfileListener> listeners, List<IFIZZUserProfile> profiles) {
        sendEvent(listeners, new Event<FIZZProfileListener>() {
            @Override
            void send(FIZZProfileListener listener) {
                listener.onProfilesFetched(profiles);
            }
        });
    }

    /**
     * Only the new nick string is delivered, not a full profile.
     */
    static void sendOnProfileNickUpdateEvent(List<FIZZProfileListener> listeners, String nick) {
        sendEvent(listeners, new Event<FIZZProfileListener>() {
            @Override
            void send(FIZZProfileListener listener) {
                listener.onProfileNickUpdate(nick);
            }
        });
    }

    /**
     * Only the new mood string is delivered.
     */
    static void sendOnProfileMoodUpdateEvent(List<FIZZProfileListener> listeners, String mood) {
        sendEvent(listeners, new Event<FIZZProfileListener>() {
            @Override
            void send(FIZZProfileListener listener) {
                listener.onProfileMoodUpdate(mood);
            }
        });
    }

    /**
     * The avatar arrives as IFIZZAvatarInfo, the same type the app metadata uses for its avatars.
     */
    static void sendOnProfileAvatarUpdateEvent(List<FIZZProfileListener> listeners, IFIZZAvatarInfo avatarInfo) {
        sendEvent(listeners, new Event<FIZZProfileListener>() {
            @Override
            void send(FIZZProfileListener listener) {
                listener.onProfileAvatarUpdate(avatarInfo);
            }
        });
    }

    //endregion

    //region Relationships

    static void sendOnRelationshipsAvailableEvent(List<FIZZRelationshipListener> listeners) {
        // A bare signal with no data; listeners that need the lists must read them elsewhere.
        sendEvent(listeners, new Event<FIZZRelationshipListener>() {
            @Override
            void send(FIZZRelationshipListener listener) {
                listener.onRelationshipsAvailable();
            }
        });
    }

    /**
     * changes is one shared List handed to every listener in turn, with no copy made here.
     */
    static void sendOnRelationshipsChangedEvent(List<FIZZRelationshipListener> listeners, List<IFIZZRelationshipListChange> changes) {
        sendEvent(listeners, new Event<FIZZRelationshipListener>() {
            @Override
            void send(FIZZRelationshipListener listener) {
                listener.onRelationshipsChanged(changes);
            }
        });
    }

    //endregion

    //region Search

    static void sendOnSearchUserResultEvent(List<FIZZSearchListener> listeners, IFIZZUserSearchResult result, IFIZZSearchRequest request) {
        // Both the result and the request it answers reach each listener unchanged.
        sendEvent(listeners, new Event<FIZZSearchListener>() {
            @Override
            void send(FIZZSearchListener listener) {
                listener.onSearchUserResult(result, request);
            }
        });
    }

    /**
     * Room counterpart of the user search event, with the same pairing of result and request.
     */
    static void sendOnSearchRoomResultEvent(List<FIZZSearchListener> listeners, IFIZZRoomSearchResult result, IFIZZSearchRequest request) {
        sendEvent(listeners, new Event<FIZZSearchListener>() {
            @Override
            void send(FIZZSearchListener listener) {
                listener.onSearchRoomResult(result, request);
            }
        });
    }

    //endregion

    //region Rooms

    static void sendOnRoomCreatedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        // Every room event from here to sendOnRoomActiveEvent passes one IFIZZRoom and differs
        // only in which FIZZRoomListener method is invoked.
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onRoomCreated(room);
            }
        });
    }

    static void sendOnRoomJoinedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onRoomJoined(room);
            }
        });
    }

    /**
     * The same room object is passed again. Listeners read the member list from it rather than
     * from a separate argument.
     */
    static void sendOnMemberListAvailableEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onMemberListAvailable(room);
            }
        });
    }

    static void sendOnRoomInviteReceivedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onRoomInviteReceived(room);
            }
        });
    }

    /**
     * The room is still handed over on deletion, so listeners can identify which one went away.
     */
    static void sendOnRoomDeletedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onRoomDeleted(room);
            }
        });
    }

    static void sendOnJoinRequestUpdatedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onJoinRequestUpdated(room);
            }
        });
    }

    static void sendOnRoomActiveEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onRoomActive(room);
            }
        });
    }

    /**
     * Unlike the other room events, this one carries a list of pending requests rather than a
     * room, shared uncopied across listeners.
     */
    static void sendOnPendingJoinRoomRequestsUpdatedEvent(List<FIZZRoomListener> listeners, List<IFIZZPendingJoinRoomRequestInfo> requests) {
        sendEvent(listeners, new Event<FIZZRoomListener>() {
            @Override
            void send(FIZZRoomListener listener) {
                listener.onPendingJoinRoomRequestsUpdated(requests);
            }
        });
    }

    //endregion

    //region Room actions

    static void sendOnChatMessageActionEvent(List<FIZZRoomActionListener> listeners, IFIZZChatMessageAction action) {
        // Room action events from here on deliver one action object to a FIZZRoomActionListener
        // callback, one event per action.
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onChatMessageAction(action);
            }
        });
    }

    /**
     * Carries the kick as its own action type, distinct from the app-initiated kick sent by
     * sendOnAppKickedUserActionEvent.
     */
    static void sendOnKickUserActionEvent(List<FIZZRoomActionListener> listeners, IFIZZKickUserAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onKickUserAction(action);
            }
        });
    }

    static void sendOnLeaveRoomActionEvent(List<FIZZRoomActionListener> listeners, IFIZZLeaveRoomAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onLeaveRoomAction(action);
            }
        });
    }

    /**
     * The same IFIZZRoomSettingsAction type feeds the name, password, settings, limit and avatar
     * events. The method the caller picks, not the action's type, decides which callback listeners
     * see.
     */
    static void sendOnUpdateRoomNameActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUpdateRoomNameAction(action);
            }
        });
    }

    /**
     * Settings action routed to onUpdateRoomPasswordAction.
     */
    static void sendOnUpdateRoomPasswordActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUpdateRoomPasswordAction(action);
            }
        });
    }

    /**
     * Settings action routed to onUpdateRoomSettingsAction.
     */
    static void sendOnUpdateRoomSettingsActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUpdateRoomSettingsAction(action);
            }
        });
    }

    /**
     * Settings action routed to onUpdateRoomLimitAction.
     */
    static void sendOnUpdateRoomLimitActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUpdateRoomLimitAction(action);
            }
        });
    }

    /**
     * Last of the five settings events, routed to onUpdateRoomAvatarAction.
     */
    static void sendOnUpdateRoomAvatarActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUpdateRoomAvatarAction(action);
            }
        });
    }

    /**
     * Each invite and request outcome from here to sendOnJoinRoomActionEvent has its own action
     * type and callback.
     */
    static void sendOnRoomInviteActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomInviteAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onRoomInviteAction(action);
            }
        });
    }

    static void sendOnCancelRoomInviteActionEvent(List<FIZZRoomActionListener> listeners, IFIZZCancelRoomInviteAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onCancelRoomInviteAction(action);
            }
        });
    }

    static void sendOnUserCanceledRequestActionEvent(List<FIZZRoomActionListener> listeners, IFIZZUserCanceledRequestAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUserCanceledRequestAction(action);
            }
        });
    }

    static void sendOnUserRejectedInviteActionEvent(List<FIZZRoomActionListener> listeners, IFIZZUserRejectedInviteAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUserRejectedInviteAction(action);
            }
        });
    }

    static void sendOnAdminRejectedRequestActionEvent(List<FIZZRoomActionListener> listeners, IFIZZAdminRejectedRequestAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onAdminRejectedRequestAction(action);
            }
        });
    }

    /**
     * App-initiated removal is reported separately from a user kick, through
     * onAppKickedUserAction.
     */
    static void sendOnAppKickedUserActionEvent(List<FIZZRoomActionListener> listeners, IFIZZAppKickedUserAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onAppKickedUserAction(action);
            }
        });
    }

    static void sendOnAppRemovedUserActionEvent(List<FIZZRoomActionListener> listeners, IFIZZAppRemovedUserAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onAppRemovedUserAction(action);
            }
        });
    }

    static void sendOnJoinRoomRequestActionEvent(List<FIZZRoomActionListener> listeners, IFIZZJoinRequestAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onJoinRoomRequestAction(action);
            }
        });
    }

    static void sendOnJoinRoomActionEvent(List<FIZZRoomActionListener> listeners, IFIZZJoinRoomAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onJoinRoomAction(action);
            }
        });
    }

    static void sendOnUpdateProfileActionEvent(List<FIZZRoomActionListener> listeners, IFIZZUpdateProfileAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onUpdateProfileAction(action);
            }
        });
    }

    /**
     * Custom actions go through unchanged; this layer does not read their contents.
     */
    static void sendOnCustomActionEvent(List<FIZZRoomActionListener> listeners, IFIZZCustomAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onCustomAction(action);
            }
        });
    }

    static void sendOnStickerActionEvent(List<FIZZRoomActionListener> listeners, IFIZZStickerAction action) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onStickerAction(action);
            }
        });
    }

    /**
     * Only the room id is sent, so listeners must look up the history themselves.
     */
    static void sendOnRoomHistoryUpdateEvent(List<FIZZRoomActionListener> listeners, String roomId) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onRoomHistoryUpdate(roomId);
            }
        });
    }

    /**
     * Same id-only payload as the history update event, but it calls onRoomHistorySynced.
     */
    static void sendOnRoomHistorySyncedEvent(List<FIZZRoomActionListener> listeners, String roomId) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onRoomHistorySynced(roomId);
            }
        });
    }

    /**
     * All translated messages arrive in one call as a single list, not as one event per message.
     * The list is shared across listeners without a copy.
     */
    static void sendOnTranslateChatMessageActionsEvent(List<FIZZRoomActionListener> listeners, List<IFIZZChatMessageAction> actions) {
        sendEvent(listeners, new Event<FIZZRoomActionListener>() {
            @Override
            void send(FIZZRoomActionListener listener) {
                listener.onTranslateChatMessageActions(actions);
            }
        });
    }

    //endregion
}
