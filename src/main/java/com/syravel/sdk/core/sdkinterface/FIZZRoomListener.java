/*
 * Callbacks for room events: each one gets the room the event is about, except the pending join
 * requests update, which gets a list of request infos instead.
 */
package com.syravel.sdk.core.sdkinterface;

import com.syravel.sdk.core.models.room.IFIZZPendingJoinRoomRequestInfo;
import com.syravel.sdk.core.models.room.IFIZZRoom;

import java.util.List;

public interface FIZZRoomListener {
    void onRoomCreated(IFIZZRoom room);

    void onRoomJoined(IFIZZRoom room);

    void onJoinRequestUpdated(IFIZZRoom room);

    void onRoomDeleted(IFIZZRoom room);

    void onRoomActive(IFIZZRoom room);

    void onRoomInviteReceived(IFIZZRoom room);

    void onMemberListAvailable(IFIZZRoom room);

    /**
     * Gets a list of request infos rather than a single room.
     */
    void onPendingJoinRoomRequestsUpdated(List<IFIZZPendingJoinRoomRequestInfo> requestInfoList);
}
