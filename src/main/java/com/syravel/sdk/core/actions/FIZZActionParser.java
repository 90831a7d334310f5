/*
 * Builds typed action objects from one action dictionary, whether it comes from a live event, a
 * history page or a DB row. For each element of "extensions", it reads the numeric type id, maps
 * it to an action type, and hands the shared dictionary plus that extension to the matching
 * class's create method. All actions from one dictionary therefore share its room, user, nick and
 * timestamp. Unknown types are skipped, and any exception stops parsing while keeping what was
 * built so far.
 */
package com.syravel.sdk.core.actions;

import com.syravel.sdk.core.actions.adminrejectedrequest.FIZZAdminRejectedRequestActionImpl;
import com.syravel.sdk.core.actions.appkickeduser.FIZZAppKickedUserActionImpl;
import com.syravel.sdk.core.actions.appremoveduser.FIZZAppRemovedUserActionImpl;
import com.syravel.sdk.core.actions.cancelroominvite.FIZZCancelRoomInviteActionImpl;
import com.syravel.sdk.core.actions.chatmessage.FIZZChatMessageActionImpl;
import com.syravel.sdk.core.actions.custom.FIZZCustomActionImpl;
import com.syravel.sdk.core.actions.joinrequest.FIZZJoinRequestActionImpl;
import com.syravel.sdk.core.actions.joinroom.FIZZJoinRoomActionImpl;
import com.syravel.sdk.core.actions.kickuser.FIZZKickUserActionImpl;
import com.syravel.sdk.core.actions.leaveroom.FIZZLeaveRoomActionImpl;
import com.syravel.sdk.core.actions.roominvite.FIZZRoomInviteActionImpl;
import com.syravel.sdk.core.actions.roomsettings.FIZZRoomSettingsActionImpl;
import com.syravel.sdk.core.actions.sticker.FIZZStickerActionImpl;
import com.syravel.sdk.core.actions.updateprofile.FIZZUpdateProfileActionImpl;
import com.syravel.sdk.core.actions.usercanceledrequest.FIZZUserCanceledRequestActionImpl;
import com.syravel.sdk.core.actions.userrejectedinvite.FIZZUserRejectedInviteActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns an action dictionary (an onAction event, a history entry or a reloaded DB row) into
 * actions: one per element of its "extensions", typed by the extension's "id".
 */
public class FIZZActionParser {

    /**
     * Passed as the caller name to every parseKey call here.
     */
    private static final String CLASS_NAME = "FIZZActionParser";

    /**
     * Never null. An extension of an unknown type gives no action; on a failure the actions
     * parsed so far are returned.
     */
    public static List<IFIZZAction> create(JSONObject actionDict, int internalFizzId) {
        // Created before the try block, so a failure part-way still returns the actions already
        // added.
        List<IFIZZAction> actions = new ArrayList<>();

        try {
            JSONArray extensions = FIZZUtil.parseKey(CLASS_NAME, actionDict, "extensions", JSONArray.class);
            // A null extensions array skips the loop, and the caller gets an empty list.
            for (int i = 0; extensions != null && i < extensions.length(); i++) {
                IFIZZAction action = createAction(actionDict, extensions.getJSONObject(i), internalFizzId);
                // A null result, either an unknown type or a null from a create method, is left
                // out rather than added.
                if (action != null) {
                    actions.add(action);
                }
            }
        } catch (Exception ex) {
            // One bad extension drops it and every extension after it; the ones before it are
            // kept.
            FIZZLog.e(ex);
        }

        return actions;
    }

    private static IFIZZAction createAction(JSONObject actionDict, JSONObject extDict, int internalFizzId) throws Exception {
        // The extension's "id" is its action type number, not a user id as in the outer
        // dictionary.
        int actionTypeValue = FIZZUtil.parseKey(CLASS_NAME, extDict, "id", int.class);
        FIZZServerDefines.FIZZActionType actionType = FIZZServerDefines.FIZZActionType.getEnum(actionTypeValue);
        // getEnum gives null for a number with no matching type, and such an extension yields no
        // action.
        if (actionType == null) {
            return null;
        }

        switch (actionType) {
            case ActionChatMessage:
                return FIZZChatMessageActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionKickUser:
                return FIZZKickUserActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionLeaveRoom:
                return FIZZLeaveRoomActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionRoomSettings:
                return FIZZRoomSettingsActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionRoomInvite:
                return FIZZRoomInviteActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionCancelRoomInvite:
                return FIZZCancelRoomInviteActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionUserCanceledRequestServerGenerated:
                return FIZZUserCanceledRequestActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionUserRejectedInviteServerGenerated:
                return FIZZUserRejectedInviteActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionAdminRejectedRequestServerGenerated:
                return FIZZAdminRejectedRequestActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionAppKickedUserServerGenerated:
                return FIZZAppKickedUserActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionAppRemovedUserServerGenerated:
                return FIZZAppRemovedUserActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionJoinRequestServerGenerated:
                return FIZZJoinRequestActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionJoinRoomServerGenerated:
                return FIZZJoinRoomActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionUpdateProfileServerGenerated:
                return FIZZUpdateProfileActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionCustom:
                return FIZZCustomActionImpl.create(actionDict, extDict, internalFizzId);
            case ActionSticker:
                return FIZZStickerActionImpl.create(actionDict, extDict, internalFizzId);
            // Catches enum constants the switch does not list; they give no action, just like
            // unknown numbers.
            default:
                return null;
        }
    }
}
