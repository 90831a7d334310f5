/*
 * Turns one member dict of a room members list into a read-only member. create skips null input,
 * and init reads the id, the numeric status and the options string through FIZZUtil.parseKey. It
 * maps the last two to enums, and the getters hand back what was read. The role comes from the
 * options value, as the dict has no role key of its own.
 */
package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufRoomMembersListHelper;

import org.json.JSONObject;

/**
 * Built from a {memberId, memberStatus, memberOptions} dict; the options hold the role string.
 */
public class FIZZRoomMemberImpl extends FIZZObject implements IFIZZRoomMember {

    private String mUserId = null;
    private FIZZServerDefines.FIZZRoomUserStatus mUserStatus = null;
    private FIZZServerDefines.FIZZRoomUserRole mUserRole = null;

    private FIZZRoomMemberImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**
     * Returns null when dict is null.
     */
    public static FIZZRoomMemberImpl create(JSONObject dict, int internalFizzId) {
        FIZZRoomMemberImpl member = null;
        if (dict != null) {
            member = new FIZZRoomMemberImpl(internalFizzId);
            member.init(dict);
        }
        return member;
    }

    private void init(JSONObject dict) {
        super.init();
        try {
            mUserId = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMembersListHelper.RML_MEMBER_ID_KEY, String.class);
            // Status arrives as an int and FIZZRoomUserStatus.getEnum maps it; if this read
            // throws, mUserId is already set while status and role stay null.
            mUserStatus = FIZZServerDefines.FIZZRoomUserStatus.getEnum(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMembersListHelper.RML_MEMBER_STATUS_KEY, int.class));
            mUserRole = FIZZRoomImpl.createUserRoleEnumFromString(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomMembersListHelper.RML_MEMBER_OPTIONS_KEY, String.class));
        } catch (Exception ex) {
            // Failures are only logged, so create still returns a member, possibly with some
            // fields null.
            FIZZLog.e(ex);
        }
    }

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
}
