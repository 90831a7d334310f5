/*
 * Room lifecycle and membership callbacks; each of the eight methods receives its response as one
 * String, so the payload format is set by the caller.
 */
package com.syravel.sdk.platform.unity.listener;

public interface FIZZUnityRoomListener {
    void onRoomCreated(String response);

    void onRoomJoined(String response);

    void onJoinRequestUpdated(String response);

    void onRoomDeleted(String response);

    void onRoomActive(String response);

    void onRoomInviteReceived(String response);

    void onMemberListAvailable(String response);

    void onPendingJoinRoomRequestsUpdated(String response);
}
