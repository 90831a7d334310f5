package com.syravel.sdk.core.actions;

import com.syravel.sdk.core.common.IFIZZObject;
import com.syravel.sdk.core.constants.FIZZServerDefines;

/**
 * Anything said or done in a room. Every action type shares these members.
 */
public interface IFIZZAction extends IFIZZObject {
    /**
     * The server's id; null for a local action the server has not echoed yet.
     */
    String getActionId();

    String getClientActionId();

    FIZZServerDefines.FIZZActionType getActionType();

    String getRoomId();

    /**
     * The id of the user who did the action.
     */
    String getUserId();

    String getFizzUserId();

    String getNick();

    /**
     * Epoch milliseconds; 0 when unknown.
     */
    long getUnixTimeStamp();

    boolean isSelfAction();

    FIZZServerDefines.FIZZActionState getDeliveryState();
}
