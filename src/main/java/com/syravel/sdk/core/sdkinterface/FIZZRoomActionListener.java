/*
 * Receives room events with each action already typed by its kind. Most callbacks take a single
 * action object. The five room-settings callbacks share one action type, and the last three take a
 * room id or a list of chat messages instead.
 */
package com.syravel.sdk.core.sdkinterface;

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

import java.util.List;

/**
 * One callback per kind of room action, plus the room history and translation events.
 */
public interface FIZZRoomActionListener {
    void onChatMessageAction(IFIZZChatMessageAction action);

    void onKickUserAction(IFIZZKickUserAction action);

    void onLeaveRoomAction(IFIZZLeaveRoomAction action);

    /**
     * This and the next four callbacks all receive IFIZZRoomSettingsAction. The callback that is
     * invoked, not the argument type, tells the changes apart.
     */
    void onUpdateRoomNameAction(IFIZZRoomSettingsAction action);

    void onUpdateRoomPasswordAction(IFIZZRoomSettingsAction action);

    void onUpdateRoomSettingsAction(IFIZZRoomSettingsAction action);

    void onUpdateRoomLimitAction(IFIZZRoomSettingsAction action);

    void onUpdateRoomAvatarAction(IFIZZRoomSettingsAction action);

    void onRoomInviteAction(IFIZZRoomInviteAction action);

    void onCancelRoomInviteAction(IFIZZCancelRoomInviteAction action);

    /**
     * Three callbacks follow, for a user's canceled request, a user's rejected invite and an
     * admin's rejected request, each with its own action type.
     */
    void onUserCanceledRequestAction(IFIZZUserCanceledRequestAction action);

    void onUserRejectedInviteAction(IFIZZUserRejectedInviteAction action);

    void onAdminRejectedRequestAction(IFIZZAdminRejectedRequestAction action);

    void onAppKickedUserAction(IFIZZAppKickedUserAction action);

    void onAppRemovedUserAction(IFIZZAppRemovedUserAction action);

    /**
     * A join request and a completed join come as separate action types through separate
     * callbacks.
     */
    void onJoinRoomRequestAction(IFIZZJoinRequestAction action);

    void onJoinRoomAction(IFIZZJoinRoomAction action);

    /**
     * Profile updates also arrive here as room actions, separate from FIZZProfileListener.
     */
    void onUpdateProfileAction(IFIZZUpdateProfileAction action);

    void onCustomAction(IFIZZCustomAction action);

    void onStickerAction(IFIZZStickerAction action);

    /**
     * Only the room id is passed, with no actions. onRoomHistorySynced has the same signature.
     */
    void onRoomHistoryUpdate(String roomId);

    void onRoomHistorySynced(String roomId);

    /**
     * Takes a batch of chat messages as one list, unlike the single-action callbacks above.
     */
    void onTranslateChatMessageActions(List<IFIZZChatMessageAction> actions);
}
