package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

import java.util.List;

/**
 * A chat room the current user knows, with the actions and members held for it.
 */
public interface IFIZZRoom extends IFIZZObject {

    String getRoomId();

    String getName();

    FIZZServerDefines.FIZZRoomType getType();

    /**
     * The current user's status in the room.
     */
    FIZZServerDefines.FIZZRoomUserStatus getUserStatus();

    boolean isDeleted();

    /**
     * The newest action the server has given an id, or null.
     */
    IFIZZAction getLatestAction();

    /**
     * The actions held in memory, oldest first; the current user's actions not yet echoed by the
     * server come last.
     */
    List<IFIZZAction> getActionList();

    List<IFIZZUserInRoom> getMembersList();

    boolean isUnreadActionsExist();

    /**
     * Drops the actions held in memory; the next getActionList loads the newest page again.
     */
    void purge();
}
