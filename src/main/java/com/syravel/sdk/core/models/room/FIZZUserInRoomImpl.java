/*
 * Holds one user's id, status and role in a room, built by five public static factories. Invites
 * and join requests produce a RoomRoleMember with the matching pending status, a joined user takes
 * the role passed in, and a room meta member is copied field for field. A FIZZRoomMember DB row is
 * parsed under its own column names. Status is the only value that can change afterwards, through
 * setUserStatus.
 */
package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.actions.joinrequest.FIZZJoinRequestActionImpl;
import com.syravel.sdk.core.actions.roominvite.FIZZRoomInviteActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A room member, made from an action, a room meta member or a FIZZRoomMember DB row.
 */
public class FIZZUserInRoomImpl extends FIZZObject implements IFIZZUserInRoom {

    /**
     * Columns of a FIZZRoomMember DB row.
     */
    private static String UR_USER_ID_KEY = "app_user_id";
    /**
     * These column names differ from the protobuf helper keys that FIZZRoomMemberImpl reads for
     * the same three values.
     */
    private static String UR_STATUS_KEY = "status";
    private static String UR_OPTIONS_KEY = "options";

    @SerializedName("userId")
    private String mUserId = null;
    @SerializedName("userStatus")
    private FIZZServerDefines.FIZZRoomUserStatus mUserStatus = null;
    @SerializedName("userRole")
    private FIZZServerDefines.FIZZRoomUserRole mUserRole = null;

    private FIZZUserInRoomImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Stores the values as given, nulls included.
     */
    private void init(String userId, FIZZServerDefines.FIZZRoomUserStatus userStatus, FIZZServerDefines.FIZZRoomUserRole userRole) {
        super.init();
        mUserId = userId;
        mUserStatus = userStatus;
        mUserRole = userRole;
    }

    private static FIZZUserInRoomImpl create(String userId, FIZZServerDefines.FIZZRoomUserStatus userStatus, FIZZServerDefines.FIZZRoomUserRole userRole, int internalFizzId) {
        FIZZUserInRoomImpl member = new FIZZUserInRoomImpl(internalFizzId);
        member.init(userId, userStatus, userRole);
        return member;
    }

    /**
     * The invited user, as a member.
     */
    public static FIZZUserInRoomImpl createInvitedMember(FIZZRoomInviteActionImpl action, int internalFizzId) {
        // A null action throws NullPointerException here, as its invited user id is read first.
        return create(action.getInvitedUserId(), FIZZServerDefines.FIZZRoomUserStatus.RoomStatusInvited,
                FIZZServerDefines.FIZZRoomUserRole.RoomRoleMember, internalFizzId);
    }

    /**
     * The user who asked to join, as a member.
     */
    public static FIZZUserInRoomImpl createJoinRequestedMember(FIZZJoinRequestActionImpl action, int internalFizzId) {
        // Same pattern as an invite: the requester becomes RoomStatusJoinRequestSent, and a null
        // action throws NullPointerException.
        return create(action.getUserId(), FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestSent,
                FIZZServerDefines.FIZZRoomUserRole.RoomRoleMember, internalFizzId);
    }

    public static FIZZUserInRoomImpl createJoinedMember(FIZZRoomUserDataImpl userData, FIZZServerDefines.FIZZRoomUserRole userRole, int internalFizzId) {
        // The role comes from the caller, as the user data entry carries none; status is always
        // RoomStatusJoined.
        return create(userData.getUserId(), FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined, userRole, internalFizzId);
    }

    public static FIZZUserInRoomImpl create(IFIZZRoomMember member, int internalFizzId) {
        // Copies the three values, so a later setUserStatus on this object does not touch the
        // source member.
        return create(member.getUserId(), member.getUserStatus(), member.getUserRole(), internalFizzId);
    }

    /**
     * From a FIZZRoomMember DB row. Returns null when dict is null.
     */
    public static FIZZUserInRoomImpl create(JSONObject dict, int internalFizzId) {
        FIZZUserInRoomImpl member = null;
        if (dict != null) {
            member = new FIZZUserInRoomImpl(internalFizzId);
            member.init(dict);
        }
        return member;
    }

    private void init(JSONObject dict) {
        super.init();
        try {
            mUserId = FIZZUtil.parseKey(mClassName, dict, UR_USER_ID_KEY, String.class);
            // If the status read throws, mUserId is kept and status and role stay null; the
            // exception is only logged and create still returns the member.
            mUserStatus = FIZZServerDefines.FIZZRoomUserStatus.getEnum(FIZZUtil.parseKey(mClassName, dict, UR_STATUS_KEY, int.class));
            mUserRole = FIZZRoomImpl.createUserRoleEnumFromString(FIZZUtil.parseKey(mClassName, dict, UR_OPTIONS_KEY, String.class));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Getters
     */
    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public FIZZServerDefines.FIZZRoomUserStatus getUserStatus() {
        return mUserStatus;
    }

    @Override
    public FIZZServerDefines.FIZZRoomUserRole getUserRole() {
        return mUserRole;
    }

    /**
     * Setters
     */
    public void setUserStatus(FIZZServerDefines.FIZZRoomUserStatus userStatus) {
        // The only mutator; e.g. a member made by createInvitedMember can be moved to
        // RoomStatusJoined while its id and role stay as they were.
        mUserStatus = userStatus;
    }
}
