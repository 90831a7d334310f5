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
 * Delivers acks and listener events on the calling thread. Null acks, lists and listeners are
 * skipped. An exception thrown by one ack or listener is logged and does not stop the others or
 * the caller.
 */
final class FIZZClientEventsManager {

    private FIZZClientEventsManager() {
    }

    //region Acks

    static void sendAck(FIZZAck ack, Object result, IFIZZError error) {
        try {
            if (ack != null) {
                ack.onResult(result, error);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    static void sendAck(FIZZAck ack, IFIZZError error) {
        sendAck(ack, null, error);
    }

    static void sendFetchStickersAck(FIZZAck<List<IFIZZSticker>> ack, List<IFIZZSticker> stickers, IFIZZError error) {
        try {
            if (ack != null) {
                ack.onResult(stickers, error);
            }
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    static void sendServerStatusAck(List<FIZZStatusAck> acks, IFIZZStatus status, IFIZZError error) {
        if (acks != null) {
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
    }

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
        if (listeners != null) {
            for (FIZZConnectionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onFizzConnected();
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnFizzDisconnectedEvent(List<FIZZConnectionListener> listeners) {
        if (listeners != null) {
            for (FIZZConnectionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onFizzDisconnected();
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnServiceActiveEvent(List<FIZZConnectionListener> listeners, IFIZZStatus status) {
        if (listeners != null) {
            for (FIZZConnectionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onServiceActive(status);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnServiceSuspensionImminentEvent(List<FIZZConnectionListener> listeners, IFIZZStatus status) {
        if (listeners != null) {
            for (FIZZConnectionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onServiceSuspensionImminent(status);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnServiceSuspendedEvent(List<FIZZConnectionListener> listeners, IFIZZStatus status) {
        if (listeners != null) {
            for (FIZZConnectionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onServiceSuspended(status);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    //endregion

    //region IAM

    static void sendOnLoginSuccessEvent(List<FIZZIAMListener> listeners, String userToken) {
        if (listeners != null) {
            for (FIZZIAMListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onLoginSuccess(userToken);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnLoginCancelEvent(List<FIZZIAMListener> listeners) {
        if (listeners != null) {
            for (FIZZIAMListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onLoginCancel();
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRegisterSuccess(List<FIZZIAMListener> listeners, String userToken) {
        if (listeners != null) {
            for (FIZZIAMListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRegisterSuccess(userToken);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRegisterCancel(List<FIZZIAMListener> listeners) {
        if (listeners != null) {
            for (FIZZIAMListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRegisterCancel();
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    //endregion

    //region Profile

    static void sendOnUpdateProfileEvent(List<FIZZProfileListener> listeners, IFIZZUserProfile profile) {
        if (listeners != null) {
            for (FIZZProfileListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUpdateProfile(profile);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnProfilesFetchedEvent(List<FIZZProfileListener> listeners, List<IFIZZUserProfile> profiles) {
        if (listeners != null) {
            for (FIZZProfileListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onProfilesFetched(profiles);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnProfileNickUpdateEvent(List<FIZZProfileListener> listeners, String nick) {
        if (listeners != null) {
            for (FIZZProfileListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onProfileNickUpdate(nick);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnProfileMoodUpdateEvent(List<FIZZProfileListener> listeners, String mood) {
        if (listeners != null) {
            for (FIZZProfileListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onProfileMoodUpdate(mood);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnProfileAvatarUpdateEvent(List<FIZZProfileListener> listeners, IFIZZAvatarInfo avatarInfo) {
        if (listeners != null) {
            for (FIZZProfileListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onProfileAvatarUpdate(avatarInfo);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    //endregion

    //region Relationships

    static void sendOnRelationshipsAvailableEvent(List<FIZZRelationshipListener> listeners) {
        if (listeners != null) {
            for (FIZZRelationshipListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRelationshipsAvailable();
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRelationshipsChangedEvent(List<FIZZRelationshipListener> listeners, List<IFIZZRelationshipListChange> changes) {
        if (listeners != null) {
            for (FIZZRelationshipListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRelationshipsChanged(changes);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    //endregion

    //region Search

    static void sendOnSearchUserResultEvent(List<FIZZSearchListener> listeners, IFIZZUserSearchResult result, IFIZZSearchRequest request) {
        if (listeners != null) {
            for (FIZZSearchListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onSearchUserResult(result, request);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnSearchRoomResultEvent(List<FIZZSearchListener> listeners, IFIZZRoomSearchResult result, IFIZZSearchRequest request) {
        if (listeners != null) {
            for (FIZZSearchListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onSearchRoomResult(result, request);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    //endregion

    //region Rooms

    static void sendOnRoomCreatedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomCreated(room);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRoomJoinedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomJoined(room);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnMemberListAvailableEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onMemberListAvailable(room);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRoomInviteReceivedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomInviteReceived(room);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRoomDeletedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomDeleted(room);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnJoinRequestUpdatedEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onJoinRequestUpdated(room);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRoomActiveEvent(List<FIZZRoomListener> listeners, IFIZZRoom room) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomActive(room);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnPendingJoinRoomRequestsUpdatedEvent(List<FIZZRoomListener> listeners, List<IFIZZPendingJoinRoomRequestInfo> requests) {
        if (listeners != null) {
            for (FIZZRoomListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onPendingJoinRoomRequestsUpdated(requests);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    //endregion

    //region Room actions

    static void sendOnChatMessageActionEvent(List<FIZZRoomActionListener> listeners, IFIZZChatMessageAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onChatMessageAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnKickUserActionEvent(List<FIZZRoomActionListener> listeners, IFIZZKickUserAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onKickUserAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnLeaveRoomActionEvent(List<FIZZRoomActionListener> listeners, IFIZZLeaveRoomAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onLeaveRoomAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUpdateRoomNameActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUpdateRoomNameAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUpdateRoomPasswordActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUpdateRoomPasswordAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUpdateRoomSettingsActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUpdateRoomSettingsAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUpdateRoomLimitActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUpdateRoomLimitAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUpdateRoomAvatarActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomSettingsAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUpdateRoomAvatarAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRoomInviteActionEvent(List<FIZZRoomActionListener> listeners, IFIZZRoomInviteAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomInviteAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnCancelRoomInviteActionEvent(List<FIZZRoomActionListener> listeners, IFIZZCancelRoomInviteAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onCancelRoomInviteAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUserCanceledRequestActionEvent(List<FIZZRoomActionListener> listeners, IFIZZUserCanceledRequestAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUserCanceledRequestAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUserRejectedInviteActionEvent(List<FIZZRoomActionListener> listeners, IFIZZUserRejectedInviteAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUserRejectedInviteAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnAdminRejectedRequestActionEvent(List<FIZZRoomActionListener> listeners, IFIZZAdminRejectedRequestAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onAdminRejectedRequestAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnAppKickedUserActionEvent(List<FIZZRoomActionListener> listeners, IFIZZAppKickedUserAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onAppKickedUserAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnAppRemovedUserActionEvent(List<FIZZRoomActionListener> listeners, IFIZZAppRemovedUserAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onAppRemovedUserAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnJoinRoomRequestActionEvent(List<FIZZRoomActionListener> listeners, IFIZZJoinRequestAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onJoinRoomRequestAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnJoinRoomActionEvent(List<FIZZRoomActionListener> listeners, IFIZZJoinRoomAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onJoinRoomAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnUpdateProfileActionEvent(List<FIZZRoomActionListener> listeners, IFIZZUpdateProfileAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onUpdateProfileAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnCustomActionEvent(List<FIZZRoomActionListener> listeners, IFIZZCustomAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onCustomAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnStickerActionEvent(List<FIZZRoomActionListener> listeners, IFIZZStickerAction action) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onStickerAction(action);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRoomHistoryUpdateEvent(List<FIZZRoomActionListener> listeners, String roomId) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomHistoryUpdate(roomId);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnRoomHistorySyncedEvent(List<FIZZRoomActionListener> listeners, String roomId) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onRoomHistorySynced(roomId);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    static void sendOnTranslateChatMessageActionsEvent(List<FIZZRoomActionListener> listeners, List<IFIZZChatMessageAction> actions) {
        if (listeners != null) {
            for (FIZZRoomActionListener listener : listeners) {
                try {
                    if (listener != null) {
                        listener.onTranslateChatMessageActions(actions);
                    }
                } catch (Exception ex) {
                    FIZZLog.e(ex);
                }
            }
        }
    }

    //endregion
}
