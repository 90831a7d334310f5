package com.syravel.sdk.core.models.room;

import com.syravel.sdk.core.actions.FIZZActionImpl;
import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.actions.adminrejectedrequest.FIZZAdminRejectedRequestActionImpl;
import com.syravel.sdk.core.actions.usercanceledrequest.FIZZUserCanceledRequestActionImpl;
import com.syravel.sdk.core.actions.userrejectedinvite.FIZZUserRejectedInviteActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines;
import com.syravel.sdk.core.database.FIZZDBConstants;
import com.syravel.sdk.core.database.FIZZDBManager;
import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.appmeta.IFIZZAvatarInfo;
import com.syravel.sdk.core.protobuf.json.FIZZProtobufRoomsHelper;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A room, built from a room dict (a DB row or a server room; both use the FIZZProtobufRoomsHelper
 * keys, and DB rows add the history and unread keys) or from room meta.
 *
 * Changes to the current user's status and role and to the room settings are saved to the DB
 * here, as are members and actions. Actions are held in memory, oldest first; purging drops them,
 * and the next getActionList loads the newest page from the DB. A room's history is dirty until its
 * first history fetch completes, and again after invalidate; live actions are then held by the
 * room manager. Default rooms keep no history, actions or read state in the DB.
 */
public class FIZZRoomImpl extends FIZZObject implements IFIZZRoom {

    @SerializedName("roomId")
    private String mRoomId = null;
    @SerializedName("name")
    private String mName = null;
    @SerializedName("type")
    private FIZZServerDefines.FIZZRoomType mType = null;
    /**
     * The current user's status and role in the room.
     */
    @SerializedName("userStatus")
    private FIZZServerDefines.FIZZRoomUserStatus mUserStatus = FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft;
    @SerializedName("userRole")
    private FIZZServerDefines.FIZZRoomUserRole mUserRole = FIZZServerDefines.FIZZRoomUserRole.RoomRoleMember;
    @SerializedName("settings")
    private FIZZServerDefines.FIZZRoomPrivacySetting mRoomSettings = null;
    @SerializedName("userLimit")
    private int mUserLimit = 0;
    @SerializedName("avatar")
    private IFIZZAvatarInfo mAvatar = null;
    @SerializedName("ownerId")
    private String mOwnerId = null;
    @SerializedName("isDeleted")
    private boolean mIsDeleted = false;
    @SerializedName("isMute")
    private boolean mIsMute = false;
    @SerializedName("isEnabled")
    private boolean mIsEnabled = false;
    @SerializedName("unreadActionsCount")
    private int mUnreadActionsCount = 0;
    @SerializedName("lastReadActionId")
    private String mLastReadActionId = null;
    @SerializedName("invitedBy")
    private IFIZZInvitedByUser mInvitedBy = null;

    private transient String mRoles = null;
    private transient boolean mIsCompleteMsgHistoryAvailable = false;
    /**
     * The oldest action id the last history page reached; null once the start is reached.
     */
    private transient String mLastFetchedActionId = null;
    private transient FIZZSDKEnums.FIZZRoomHistoryState mHistoryState = FIZZSDKEnums.FIZZRoomHistoryState.None;
    private transient boolean mIsHistoryDirty = true;
    private transient boolean mIsActionsPurged = false;
    private transient List<IFIZZAction> mActions = new CopyOnWriteArrayList<>();
    /**
     * Loaded from the DB on first use.
     */
    private transient List<IFIZZUserInRoom> mMembers = null;

    private FIZZRoomImpl(int internalFizzId) {
        super(internalFizzId);
    }

    /**********************************************************************************************
     * Create and update
     *********************************************************************************************/

    /**
     * Returns null when dict is null.
     */
    public static FIZZRoomImpl create(JSONObject dict, int internalFizzId) {
        FIZZRoomImpl room = null;
        if (dict != null) {
            room = new FIZZRoomImpl(internalFizzId);
            room.init(dict);
        }
        return room;
    }

    /**
     * The current user's status stays left until it is set.
     */
    public static FIZZRoomImpl create(IFIZZRoomMeta roomMeta, int internalFizzId) {
        FIZZRoomImpl room = null;
        if (roomMeta != null) {
            room = new FIZZRoomImpl(internalFizzId);
            room.init(roomMeta);
        }
        return room;
    }

    private void init(JSONObject dict) {
        super.init();
        updateWithDict(dict);
    }

    private void init(IFIZZRoomMeta roomMeta) {
        super.init();
        mRoomId = roomMeta.getRoomId();
        updateWithRoomMeta(roomMeta);
    }

    /**
     * The history and unread keys are read only when present, so a server room keeps the values
     * the room has. The avatar is read last: it needs the app meta's avatars.
     */
    public void updateWithDict(JSONObject dict) {
        try {
            mRoomId = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_ROOM_ID_KEY, String.class);
            mName = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_NAME_KEY, String.class);
            mRoomSettings = createRoomSettingsFromString(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_SETTINGS_KEY, String.class));
            mRoles = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_ROLES_KEY, String.class);
            mUserRole = createUserRoleEnumFromString(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_OPTIONS_KEY, String.class));
            mUserStatus = FIZZServerDefines.FIZZRoomUserStatus.getEnum(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_STATUS_KEY, int.class));
            mIsMute = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_IS_MUTE_KEY, boolean.class);
            mOwnerId = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_OWNER_USER_APP_ID_KEY, String.class);
            mIsDeleted = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_IS_DELETED_KEY, boolean.class);
            mType = FIZZServerDefines.FIZZRoomType.getEnum(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_TYPE_KEY, int.class));
            mUserLimit = FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_USER_LIMIT_KEY, int.class);

            if (dict.has(FIZZDBConstants.FIZZ_DB_COMPLETE_HISTORY_AVAILABLE)) {
                mIsCompleteMsgHistoryAvailable = FIZZUtil.parseKey(mClassName, dict, FIZZDBConstants.FIZZ_DB_COMPLETE_HISTORY_AVAILABLE, boolean.class);
            }
            if (dict.has(FIZZDBConstants.FIZZ_DB_ROOM_UNREAD_ACTIONS_COUNT)) {
                mUnreadActionsCount = FIZZUtil.parseKey(mClassName, dict, FIZZDBConstants.FIZZ_DB_ROOM_UNREAD_ACTIONS_COUNT, int.class);
            }
            if (dict.has(FIZZDBConstants.FIZZ_DB_LAST_FETCHED_ACTION_ID)) {
                // The DB gives an empty string for a null id.
                String lastFetchedActionId = FIZZUtil.parseKey(mClassName, dict, FIZZDBConstants.FIZZ_DB_LAST_FETCHED_ACTION_ID, String.class);
                mLastFetchedActionId = FIZZUtil.isEmptyOrNull(lastFetchedActionId) ? null : lastFetchedActionId;
            }

            mAvatar = getAvatarFromPreset(FIZZUtil.parseKey(mClassName, dict, FIZZProtobufRoomsHelper.FR_ROOM_AVATAR_ID, String.class));
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    /**
     * Takes the room's own data; the current user's status and role are left as they are.
     */
    public void updateWithRoomMeta(IFIZZRoomMeta roomMeta) {
        try {
            mName = roomMeta.getName();
            mType = roomMeta.getType();
            mUserLimit = roomMeta.getUserLimit();
            mRoomSettings = createRoomSettingsFromString(roomMeta.getRoomSettings());
            mRoles = roomMeta.getRoles();
            mOwnerId = roomMeta.getOwnerId();
            mIsDeleted = roomMeta.isDeleted();
            mAvatar = getAvatarFromPreset(roomMeta.getAvatarId());
        } catch (Exception ex) {
            FIZZLog.e(ex);
        }
    }

    private IFIZZAvatarInfo getAvatarFromPreset(String preset) {
        IFIZZAvatarInfo avatar = null;
        FIZZAppMetaImpl appMetaImpl = (FIZZAppMetaImpl) getFizzManager().getAppMeta();
        if (appMetaImpl != null && !FIZZUtil.isEmptyOrNull(preset)) {
            avatar = appMetaImpl.getAvatarFromPreset(preset);
        }
        return avatar;
    }

    /**
     * A settings string is the privacy setting's value; an empty one gives null.
     */
    private static FIZZServerDefines.FIZZRoomPrivacySetting createRoomSettingsFromString(String settings) {
        FIZZServerDefines.FIZZRoomPrivacySetting roomSettings = null;
        if (!FIZZUtil.isEmptyOrNull(settings)) {
            roomSettings = FIZZServerDefines.FIZZRoomPrivacySetting.getEnum(Integer.parseInt(settings));
        }
        return roomSettings;
    }

    /**
     * A role string is the role's value. Member rows and the room's options hold it.
     */
    public static String createUserRoleStringFromEnum(FIZZServerDefines.FIZZRoomUserRole userRole) {
        return String.valueOf(userRole.getValue());
    }

    /**
     * The inverse of createUserRoleStringFromEnum. An empty or unknown role string gives member.
     */
    public static FIZZServerDefines.FIZZRoomUserRole createUserRoleEnumFromString(String userRole) {
        FIZZServerDefines.FIZZRoomUserRole role = null;
        if (!FIZZUtil.isEmptyOrNull(userRole)) {
            role = FIZZServerDefines.FIZZRoomUserRole.getEnum(Integer.parseInt(userRole));
        }
        return role != null ? role : FIZZServerDefines.FIZZRoomUserRole.RoomRoleMember;
    }

    /**
     * Saves the room row.
     */
    private void saveRoom() {
        getFizzManager().getDBManager().updateFizzRoom(this);
    }

    /**
     * The DB keeps actions, read marks and history of rooms that are not default rooms.
     */
    private boolean isRoomKeptInDB() {
        return mType != FIZZServerDefines.FIZZRoomType.RoomTypeDefault;
    }

    /**********************************************************************************************
     * Getters
     *********************************************************************************************/

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public FIZZServerDefines.FIZZRoomType getType() {
        return mType;
    }

    @Override
    public FIZZServerDefines.FIZZRoomUserStatus getUserStatus() {
        return mUserStatus;
    }

    @Override
    public boolean isDeleted() {
        return mIsDeleted;
    }

    @Override
    public boolean isUnreadActionsExist() {
        return mUnreadActionsCount > 0;
    }

    /**
     * The privacy setting as its value, or an empty string.
     */
    public String getRoomSettingsString() {
        return mRoomSettings != null ? String.valueOf(mRoomSettings.getValue()) : "";
    }

    public String getRoleString() {
        return mRoles;
    }

    /**
     * The current user's role string.
     */
    public String getOptionsString() {
        return createUserRoleStringFromEnum(mUserRole);
    }

    public boolean isMute() {
        return mIsMute;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    public int getUserLimit() {
        return mUserLimit;
    }

    public IFIZZAvatarInfo getAvatar() {
        return mAvatar;
    }

    public int getUnreadActionsCount() {
        return mUnreadActionsCount;
    }

    public boolean isCompleteMsgHistoryAvailable() {
        return mIsCompleteMsgHistoryAvailable;
    }

    public String getLastFetchedActionId() {
        return mLastFetchedActionId;
    }

    public FIZZSDKEnums.FIZZRoomHistoryState getHistoryState() {
        return mHistoryState;
    }

    /**
     * Default rooms keep no history, so theirs is never dirty.
     */
    public boolean isHistoryDirty() {
        return mIsHistoryDirty && isRoomKeptInDB();
    }

    public boolean isActionsPurged() {
        return mIsActionsPurged;
    }

    /**********************************************************************************************
     * Setters
     *********************************************************************************************/

    public void setUserStatus(FIZZServerDefines.FIZZRoomUserStatus userStatus) {
        mUserStatus = userStatus;
        saveRoom();
    }

    public void setUserRole(FIZZServerDefines.FIZZRoomUserRole userRole) {
        mUserRole = userRole;
        saveRoom();
    }

    public void setName(String name) {
        mName = name;
        saveRoom();
    }

    public void setRoomSettings(FIZZServerDefines.FIZZRoomPrivacySetting roomSettings) {
        mRoomSettings = roomSettings;
        saveRoom();
    }

    public void setUserLimit(int userLimit) {
        mUserLimit = userLimit;
        saveRoom();
    }

    public void setAvatar(IFIZZAvatarInfo avatar) {
        mAvatar = avatar;
        saveRoom();
    }

    public void setIsDeleted(boolean isDeleted) {
        mIsDeleted = isDeleted;
    }

    public void setIsEnabled(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    public void setInvitedBy(IFIZZInvitedByUser invitedBy) {
        mInvitedBy = invitedBy;
    }

    public void setLastReadActionId(String lastReadActionId) {
        mLastReadActionId = lastReadActionId;
    }

    public void setLastFetchedActionId(String lastFetchedActionId) {
        mLastFetchedActionId = lastFetchedActionId;
    }

    public void setCompleteMessagesHistoryAvailable(boolean isCompleteMsgHistoryAvailable) {
        mIsCompleteMsgHistoryAvailable = isCompleteMsgHistoryAvailable;
    }

    /**
     * A completed history fetch makes the history clean.
     */
    public void setHistoryState(FIZZSDKEnums.FIZZRoomHistoryState historyState) {
        mHistoryState = historyState;
        if (historyState == FIZZSDKEnums.FIZZRoomHistoryState.Complete) {
            mIsHistoryDirty = false;
        }
    }

    /**
     * After a reconnect or a reset: the room is inactive and its history dirty until fetched
     * again.
     */
    public void invalidate() {
        mIsEnabled = false;
        mIsHistoryDirty = true;
        mHistoryState = FIZZSDKEnums.FIZZRoomHistoryState.None;
    }

    /**********************************************************************************************
     * Actions
     *********************************************************************************************/

    @Override
    public List<IFIZZAction> getActionList() {
        if (mIsActionsPurged) {
            mIsActionsPurged = false;
            getFizzManager().getFetchActionHistoryManager().loadActionHistoryPageFromDB(mRoomId, null, FIZZDBConstants.FIZZ_ACTIONS_TABLE_QUERY_LIMIT);
        }
        return mActions;
    }

    @Override
    public IFIZZAction getLatestAction() {
        for (int index = mActions.size() - 1; index >= 0; index--) {
            IFIZZAction action = mActions.get(index);
            if (!FIZZUtil.isEmptyOrNull(action.getActionId())) {
                return action;
            }
        }
        return null;
    }

    /**
     * The newest action id held, or null.
     */
    public String getLatestActionID() {
        IFIZZAction action = getLatestAction();
        return action != null ? action.getActionId() : null;
    }

    /**
     * The oldest action id held, or null. Older pages are loaded from below it.
     */
    public String getLastActionID() {
        for (IFIZZAction action : mActions) {
            if (!FIZZUtil.isEmptyOrNull(action.getActionId())) {
                return action.getActionId();
            }
        }
        return null;
    }

    @Override
    public void purge() {
        purgeActions();
    }

    public void purgeActions() {
        mActions.clear();
        mIsActionsPurged = true;
    }

    /**
     * Holds an action of the current user until the server echoes it with an id.
     */
    public void addSelfAction(FIZZActionImpl action) {
        mActions.add(action);
    }

    /**
     * Adds an action in id order and returns it. An action without an id, or one already held, is
     * rejected with null. An action that is not from the DB is saved to it, unless the DB holds it
     * already (it is rejected then); one of another user counts as unread. The server's echo of
     * an action of the current user replaces the one held since it was sent.
     */
    public IFIZZAction addActionInRoom(IFIZZAction action, boolean isDBAction) {
        String actionId = action.getActionId();
        if (FIZZUtil.isEmptyOrNull(actionId) || getAction(actionId) != null) {
            return null;
        }

        if (!isDBAction && isRoomKeptInDB()) {
            FIZZDBManager dbManager = getFizzManager().getDBManager();
            if (dbManager.isActionIdExist(actionId, mRoomId)) {
                return null;
            }
            dbManager.saveAction(action);
            if (!action.isSelfAction()) {
                mUnreadActionsCount++;
            }
        }

        removeSentSelfAction(action.getClientActionId());

        // Ids have a fixed width, so text order is id order. Actions not echoed yet stay last.
        int index = 0;
        while (index < mActions.size()) {
            String heldActionId = mActions.get(index).getActionId();
            if (FIZZUtil.isEmptyOrNull(heldActionId) || heldActionId.compareTo(actionId) > 0) {
                break;
            }
            index++;
        }
        mActions.add(index, action);

        return action;
    }

    private IFIZZAction getAction(String actionId) {
        for (IFIZZAction action : mActions) {
            if (actionId.equals(action.getActionId())) {
                return action;
            }
        }
        return null;
    }

    private void removeSentSelfAction(String clientActionId) {
        if (!FIZZUtil.isEmptyOrNull(clientActionId)) {
            for (IFIZZAction action : mActions) {
                if (FIZZUtil.isEmptyOrNull(action.getActionId()) && clientActionId.equals(action.getClientActionId())) {
                    mActions.remove(action);
                    break;
                }
            }
        }
    }

    /**
     * Marks the held unread actions among the given ones read, in memory and in the DB. Each of
     * another user lowers the unread count, which is saved. Only held actions are marked, as only
     * they are known to be in the DB.
     */
    public void markActionsAsRead(String[] actionIds) {
        List<String> ids = Arrays.asList(actionIds);
        List<String> readIds = new ArrayList<>();
        for (IFIZZAction action : mActions) {
            FIZZActionImpl actionImpl = (FIZZActionImpl) action;
            if (!actionImpl.isRead() && ids.contains(action.getActionId())) {
                actionImpl.setIsRead(true);
                readIds.add(action.getActionId());
                if (!action.isSelfAction() && mUnreadActionsCount > 0) {
                    mUnreadActionsCount--;
                }
            }
        }

        if (readIds.size() > 0) {
            FIZZDBManager dbManager = getFizzManager().getDBManager();
            dbManager.markActionsAsRead(mRoomId, readIds.toArray(new String[0]), null);
            dbManager.updateUnreadActionsCount(this);
        }
    }

    /**********************************************************************************************
     * Members
     *********************************************************************************************/

    @Override
    public List<IFIZZUserInRoom> getMembersList() {
        if (mMembers == null) {
            List<IFIZZUserInRoom> members = new CopyOnWriteArrayList<>();
            try {
                JSONArray memberDicts = getFizzManager().getDBManager().getAllMembers(mRoomId);
                for (int i = 0; i < memberDicts.length(); i++) {
                    members.add(FIZZUserInRoomImpl.create(memberDicts.getJSONObject(i), mInternalFizzId));
                }
            } catch (Exception ex) {
                FIZZLog.e(ex);
            }
            mMembers = members;
        }
        return mMembers;
    }

    private IFIZZUserInRoom getMember(String userId) {
        for (IFIZZUserInRoom member : getMembersList()) {
            if (member.getUserId().equals(userId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Replaces the member with the same user id, if any, and saves it.
     */
    public void addMember(FIZZUserInRoomImpl member) {
        IFIZZUserInRoom existingMember = getMember(member.getUserId());
        if (existingMember != null) {
            getMembersList().remove(existingMember);
        }
        getMembersList().add(member);
        getFizzManager().getDBManager().saveMember(member, mRoomId);
    }

    public void removeMember(String userId) {
        IFIZZUserInRoom member = getMember(userId);
        if (member != null) {
            getMembersList().remove(member);
        }
        getFizzManager().getDBManager().deleteMember(userId, mRoomId);
    }

    /**
     * Upserts the members; those who left or were kicked are removed, as their actions do.
     */
    public void updateMembers(List<IFIZZRoomMember> members) {
        for (IFIZZRoomMember member : members) {
            if (member.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft
                    || member.getUserStatus() == FIZZServerDefines.FIZZRoomUserStatus.RoomStatusKicked) {
                removeMember(member.getUserId());
            } else {
                addMember(FIZZUserInRoomImpl.create(member, mInternalFizzId));
            }
        }
    }

    public void updateMemberStatusToUserCanceled(FIZZUserCanceledRequestActionImpl action) {
        updateMemberStatus(action.getUserId(), FIZZServerDefines.FIZZRoomUserStatus.RoomStatusCanceledJoinRequest);
    }

    public void updateMemberStatusToUserRejected(FIZZUserRejectedInviteActionImpl action) {
        updateMemberStatus(action.getUserId(), FIZZServerDefines.FIZZRoomUserStatus.RoomStatusRejectedJoinInvitation);
    }

    public void updateMemberStatusToModRejected(FIZZAdminRejectedRequestActionImpl action) {
        updateMemberStatus(action.getRejectedUserId(), FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestRejected);
    }

    /**
     * Only a held member is updated.
     */
    private void updateMemberStatus(String userId, FIZZServerDefines.FIZZRoomUserStatus status) {
        FIZZUserInRoomImpl member = (FIZZUserInRoomImpl) getMember(userId);
        if (member != null) {
            member.setUserStatus(status);
            getFizzManager().getDBManager().saveMember(member, mRoomId);
        }
    }
}
