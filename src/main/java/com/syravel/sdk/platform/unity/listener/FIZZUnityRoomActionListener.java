/*
 * Room-action callbacks, one method per action kind, each receiving that action's response as a
 * single String. Implementers must supply all 23 methods, since none has a default body.
 */
package com.syravel.sdk.platform.unity.listener;

public interface FIZZUnityRoomActionListener {
    void onCustomAction(String response);

    void onUpdateRoomNameAction(String response);

    void onUpdateRoomPasswordAction(String response);

    void onUpdateRoomSettingsAction(String response);

    void onUpdateRoomLimitAction(String response);

    void onUpdateRoomAvatarAction(String response);

    void onLeaveRoomAction(String response);

    void onJoinRoomAction(String response);

    void onJoinRoomRequestAction(String response);

    void onAdminRejectedRequestAction(String response);

    void onUserCanceledRequestAction(String response);

    void onUserRejectedInviteAction(String response);

    void onRoomInviteAction(String response);

    void onCancelRoomInviteAction(String response);

    void onChatMessageAction(String response);

    void onStickerAction(String response);

    /**
     * This name is plural, unlike its siblings, so implementing classes must match it exactly.
     */
    void onTranslateChatMessageActions(String response);

    void onKickUserAction(String response);

    void onAppKickedUserAction(String response);

    void onAppRemovedUserAction(String response);

    void onUpdateProfileAction(String response);

    void onRoomHistoryUpdate(String response);

    void onRoomHistorySynced(String response);
}
