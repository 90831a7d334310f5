package com.syravel.standin;

// Stand-in of the SDK's chat backend, for tests and the example.

import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType.ActionAdminRejectedRequestServerGenerated;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType.ActionJoinRequestServerGenerated;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType.ActionJoinRoomServerGenerated;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType.ActionUserCanceledRequestServerGenerated;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType.ActionUserRejectedInviteServerGenerated;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType.RelationshipListBlocked;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType.RelationshipListFavourites;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType.RelationshipListFollowers;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType.RelationshipListFollowing;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType.RelationshipListFriendRequestsReceived;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType.RelationshipListFriendRequestsSent;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType.RelationshipListFriends;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting.RoomSettingPrivate;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting.RoomSettingSecret;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomType.RoomTypeGroup;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomType.RoomTypeOneVOne;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserRole.RoomRoleMember;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserRole.RoomRoleSuperModerator;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusCanceledJoinRequest;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusInvited;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestRejected;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoinRequestSent;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusJoined;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusKicked;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusLeft;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus.RoomStatusRejectedJoinInvitation;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZSearchType.SearchTypeRoom;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZSearchType.SearchTypeUser;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZTopicType.StickerPack;
import static com.syravel.sdk.core.constants.FIZZServerDefines.FIZZTopicType.UserTopic;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZActionType;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRelationshipListType;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomPrivacySetting;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomType;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserRole;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZRoomUserStatus;
import com.syravel.sdk.core.constants.FIZZServerDefines.FIZZTopicType;
import com.syravel.sdk.core.protobuf.nano.FIZZPAction;
import com.syravel.sdk.core.protobuf.nano.FIZZPAddedUserData;
import com.syravel.sdk.core.protobuf.nano.FIZZPChangeRelationship;
import com.syravel.sdk.core.protobuf.nano.FIZZPCreateRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPDeleteRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchActionHistory;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchBatchedActionHistory;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchJoinRoomRequestsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRelationsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMeta;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchRoomMetaChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchTopics;
import com.syravel.sdk.core.protobuf.nano.FIZZPFetchUserProfiles;
import com.syravel.sdk.core.protobuf.nano.FIZZPJoinRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnAction;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchBatchedActionHistory;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRelationsChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchRoomMetaChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnFetchUserProfiles;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoom;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoomRequest;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnJoinRoomRequestChangeSet;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnRelationShipChange;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnRoomDeleted;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnRoomSubscribe;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnUpdateProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPOnUpdateUserRoomRequest;
import com.syravel.sdk.core.protobuf.nano.FIZZPProfileFetched;
import com.syravel.sdk.core.protobuf.nano.FIZZPRelationships;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomExtension;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomMembersList;
import com.syravel.sdk.core.protobuf.nano.FIZZPRoomMeta;
import com.syravel.sdk.core.protobuf.nano.FIZZPSearch;
import com.syravel.sdk.core.protobuf.nano.FIZZPTranslateArray;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateJoinRoomRequests;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPUpdateUserRoomRequest;
import com.syravel.sdk.core.protobuf.nano.FIZZPUserProfile;
import com.syravel.sdk.core.protobuf.nano.FIZZPUserRoom;
import com.syravel.sdk.core.sdkinterface.FIZZSDKEnums.FIZZRelationshipCommand;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One app's world in memory: users, rooms and their actions, join requests, relationships, topics.
 * Every method runs under the server's lock; a request breaking a rule throws Fail before anything
 * changes.
 */
final class StandInApp {

    // Relationship list names by list type value.
    private static final String[] LIST_NAMES = {null, "friends", "friendRequestsReceived", "friendRequestsSent", "favourites", "following", "followers", "blocked"};

    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int DEFAULT_ROOM_USER_LIMIT = 50;
    private static final String[] AVATAR_PRESETS = {"avatar1.png", "avatar2.png", "avatar3.png"};
    private static final String STICKER_TOPIC_ID = "stickers";
    private static final String STICKER_PACK_ID = "pack1";
    private static final String USER_TOPIC_ID = "news";
    private static final long END_OF_TIME = 4102444800000L;

    /**
     * A request that breaks a rule; code is a FIZZPErrorCodes value.
     */
    static final class Fail extends Exception {
        final int mCode;

        Fail(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    /**
     * One event for one user, sent inside onBatchEvents after the request's ack.
     */
    static final class Push {
        final String mUserId;
        final String mName;
        final MessageNano mMessage;

        Push(String userId, String name, MessageNano message) {
            mUserId = userId;
            mName = name;
            mMessage = message;
        }
    }

    private static final class User {
        final String mId;
        String mNick;
        String mMood = "";
        String mAvatar = "";
        boolean mAnonymous = true;
        String mUpdated;
        // Relationship lists by list type: members and the time of the list's last change.
        final Map<FIZZRelationshipListType, Set<String>> mLists = new LinkedHashMap<>();
        final Map<FIZZRelationshipListType, String> mListUpdated = new LinkedHashMap<>();

        User(String id, String created) {
            mId = id;
            mNick = id;
            mUpdated = created;
            for (FIZZRelationshipListType type : FIZZRelationshipListType.values()) {
                mLists.put(type, new LinkedHashSet<String>());
                mListUpdated.put(type, created);
            }
        }
    }

    private static final class Member {
        final String mUserId;
        FIZZRoomUserStatus mStatus;
        FIZZRoomUserRole mRole = RoomRoleMember;
        String mUpdated;
        // Set once the user asks to join; a join request lives as long as the membership.
        String mRequestUpdated;
        String mInvitedBy;

        Member(String userId) {
            mUserId = userId;
        }
    }

    private static final class Room {
        final String mId;
        final FIZZRoomType mType;
        final String mOwnerId;
        String mName;
        FIZZRoomPrivacySetting mPrivacy;
        String mPassword;
        int mUserLimit;
        String mAvatar;
        boolean mDeleted;
        String mMetaUpdated;
        String mMembersUpdated;
        final Map<String, Member> mMembers = new LinkedHashMap<>();
        // Ordered by action id.
        final List<FIZZPOnAction.FIZZOnActionRequestP> mActions = new ArrayList<>();

        Room(String id, FIZZRoomType type, String ownerId) {
            mId = id;
            mType = type;
            mOwnerId = ownerId;
        }
    }

    private final StandInServer mServer;
    private final String mAppId;
    private final String mClientSecret;
    private final String mMetaUpdated;
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Room> mRooms = new LinkedHashMap<>();
    private int mRoomCount = 0;

    StandInApp(StandInServer server, String appId, String clientSecret) {
        mServer = server;
        mAppId = appId;
        mClientSecret = clientSecret;
        mMetaUpdated = server.nextTimestamp();
    }

    boolean isSecret(String clientSecret) {
        return mClientSecret.equals(clientSecret);
    }

    //
    // Users
    //

    boolean isRegistered(String userId) {
        return mUsers.containsKey(userId) && !mUsers.get(userId).mAnonymous;
    }

    /**
     * Creates the user on first use. Ids hold no "_", which separates the users of a 1:1 room id.
     */
    void findOrCreateUser(String userId) throws Fail {
        if (userId == null || userId.isEmpty() || userId.contains("_")) {
            throw new Fail(FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT, "A user id is needed, without '_'");
        }
        if (!mUsers.containsKey(userId)) {
            mUsers.put(userId, new User(userId, mServer.nextTimestamp()));
        }
    }

    /**
     * The register form: the user gets a nick and stops being anonymous.
     */
    void register(String userId, String nick) throws Fail {
        User user = mUsers.get(userId);
        if (!user.mAnonymous) {
            throw new Fail(FIZZPErrorCodes.ERROR_ALREADY_REGISTERED, "Already registered");
        }
        if (nick == null || nick.trim().isEmpty()) {
            throw new Fail(FIZZPErrorCodes.ERROR_MISSING_PARAMETER, "Enter a nick");
        }
        user.mAnonymous = false;
        user.mNick = nick.trim();
        user.mUpdated = mServer.nextTimestamp();
    }

    private User user(String userId) throws Fail {
        User user = mUsers.get(userId);
        if (user == null) {
            throw new Fail(FIZZPErrorCodes.ERROR_GAME_USER_NOT_FOUND, "User not found: " + userId);
        }
        return user;
    }

    //
    // App meta and topics
    //

    JsonObject appMeta(String publicCdn) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", true);
        meta.addProperty("serverTimestamp", System.currentTimeMillis());
        meta.addProperty("updated", mMetaUpdated);
        meta.addProperty("publicCDN", publicCdn);
        meta.addProperty("avatarUri", "/avatars/");
        JsonArray presets = new JsonArray();
        for (String preset : AVATAR_PRESETS) {
            presets.add(preset);
        }
        meta.add("avatarPreset", presets);
        JsonObject app = new JsonObject();
        app.addProperty("isTranslationEnabled", true);
        app.addProperty("name", mAppId);
        app.addProperty("id", mAppId);
        app.addProperty("devMeta", "");
        app.addProperty("defaultNick", "Guest");
        meta.add("app", app);
        JsonObject userRoom = new JsonObject();
        userRoom.addProperty("userLimit", DEFAULT_ROOM_USER_LIMIT);
        meta.add("userRoom", userRoom);
        return meta;
    }

    FIZZPFetchTopics.FIZZFetchTopicsAckP fetchTopics() {
        FIZZPFetchTopics.FIZZFetchTopicsAckP ack = new FIZZPFetchTopics.FIZZFetchTopicsAckP();
        ack.status = true;
        ack.topics = new FIZZPFetchTopics.FIZZTopicsP[]{topic(USER_TOPIC_ID, UserTopic), topic(STICKER_TOPIC_ID, StickerPack)};
        return ack;
    }

    private FIZZPFetchTopics.FIZZTopicsP topic(String topicId, FIZZTopicType type) {
        FIZZPFetchTopics.FIZZTopicsP topic = new FIZZPFetchTopics.FIZZTopicsP();
        topic.id = topicId;
        topic.type = type.getValue();
        topic.url = mServer.getFilesUrl() + "/topics/" + mAppId + "/" + topicId + ".json";
        return topic;
    }

    /**
     * The topic info file {"items":[...]}, or null for an unknown topic.
     */
    JsonObject topicFile(String topicId) {
        JsonObject item = new JsonObject();
        JsonObject info = new JsonObject();
        if (USER_TOPIC_ID.equals(topicId)) {
            item.addProperty("id", "welcome");
            info.addProperty("minClientVersion", "0.0.0");
            info.addProperty("maxClientVersion", "99.0.0");
            info.addProperty("customData", "{}");
            info.add("title", localized("Welcome"));
            info.add("description", localized("A topic of the stand-in backend"));
            info.add("enabledOn", new JsonObject());
        } else if (STICKER_TOPIC_ID.equals(topicId)) {
            item.addProperty("id", STICKER_PACK_ID);
            info.addProperty("name", "Stand-in pack");
            info.addProperty("description", "Stickers of the stand-in backend");
            info.addProperty("hdZipUrl", imageUrl(STICKER_PACK_ID + "-hd.zip"));
            info.addProperty("sdZipUrl", imageUrl(STICKER_PACK_ID + "-sd.zip"));
            info.addProperty("stickerCount", 2);
            info.addProperty("stickersUrl", mServer.getFilesUrl() + "/stickers/" + mAppId + "/" + STICKER_PACK_ID + ".json");
            info.add("HD", images(STICKER_PACK_ID + "-hd.png"));
            info.add("SD", images(STICKER_PACK_ID + "-sd.png"));
        } else {
            return null;
        }
        item.addProperty("sort_order", 1);
        item.addProperty("start_at", 0L);
        item.addProperty("end_at", END_OF_TIME);
        item.add("itemInfo", info);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject file = new JsonObject();
        file.add("items", items);
        return file;
    }

    /**
     * The sticker list file {"stickers":[...]} of a pack, or null for an unknown pack.
     */
    JsonObject stickerFile(String packId) {
        if (!STICKER_PACK_ID.equals(packId)) {
            return null;
        }
        JsonArray stickers = new JsonArray();
        for (int position = 1; position <= 2; position++) {
            String stickerId = "sticker" + position;
            JsonObject sticker = new JsonObject();
            sticker.addProperty("id", stickerId);
            sticker.addProperty("name", "Sticker " + position);
            sticker.addProperty("position", position);
            JsonArray tags = new JsonArray();
            tags.add("standin");
            sticker.add("tags", tags);
            sticker.add("HD", images(stickerId + "-hd.png"));
            sticker.add("SD", images(stickerId + "-sd.png"));
            sticker.addProperty("start_at", 0L);
            sticker.addProperty("end_at", END_OF_TIME);
            stickers.add(sticker);
        }
        JsonObject file = new JsonObject();
        file.add("stickers", stickers);
        return file;
    }

    private JsonObject localized(String english) {
        JsonObject texts = new JsonObject();
        texts.addProperty("en", english);
        return texts;
    }

    private String imageUrl(String name) {
        return mServer.getFilesUrl() + "/images/" + mAppId + "/" + name;
    }

    private JsonArray images(String name) {
        JsonArray urls = new JsonArray();
        urls.add(imageUrl(name));
        return urls;
    }

    //
    // Profiles
    //

    FIZZPFetchProfile.FIZZFetchProfileAckP fetchProfile(String userId) throws Fail {
        FIZZPFetchProfile.FIZZFetchProfileAckP ack = new FIZZPFetchProfile.FIZZFetchProfileAckP();
        ack.status = true;
        ack.userProfile = profile(user(userId));
        return ack;
    }

    FIZZPProfileFetched.FIZZProfileFetchedAckP profileFetched(String userId, List<Push> pushes) {
        pushes.add(new Push(userId, "onRoomSubscribe", subscribe("")));
        FIZZPProfileFetched.FIZZProfileFetchedAckP ack = new FIZZPProfileFetched.FIZZProfileFetchedAckP();
        ack.status = true;
        return ack;
    }

    FIZZPFetchUserProfiles.FIZZFetchUserProfilesAckP fetchUserProfiles(String userId, FIZZPFetchUserProfiles.FIZZFetchUserProfilesRequestP request,
                                                                       List<Push> pushes) {
        List<FIZZPUserProfile.FIZZUserProfileP> profiles = new ArrayList<>();
        List<String> filteredIds = new ArrayList<>();
        for (String id : request.userIds) {
            User user = mUsers.get(id);
            if (user != null) {
                profiles.add(profile(user));
            } else {
                filteredIds.add(id);
            }
        }
        FIZZPOnFetchUserProfiles.FIZZOnFetchUserProfilesP event = new FIZZPOnFetchUserProfiles.FIZZOnFetchUserProfilesP();
        event.status = true;
        event.userProfiles = profiles.toArray(new FIZZPUserProfile.FIZZUserProfileP[profiles.size()]);
        event.filteredIds = filteredIds.toArray(new String[filteredIds.size()]);
        pushes.add(new Push(userId, "onFetchUserProfiles", event));
        FIZZPFetchUserProfiles.FIZZFetchUserProfilesAckP ack = new FIZZPFetchUserProfiles.FIZZFetchUserProfilesAckP();
        ack.status = true;
        return ack;
    }

    /**
     * The user's own sessions and the users who share a room or a relationship with them learn the
     * new profile.
     */
    FIZZPUpdateProfile.FIZZUpdateProfileAckP updateProfile(String userId, FIZZPUpdateProfile.FIZZUpdateProfileRequestP request, List<Push> pushes) throws Fail {
        User user = user(userId);
        if (request.nick != null) {
            if (request.nick.value.trim().isEmpty()) {
                throw new Fail(FIZZPErrorCodes.ERROR_MISSING_PARAMETER, "Empty nick");
            }
            user.mNick = request.nick.value;
        }
        if (request.status != null) {
            user.mMood = request.status.value;
        }
        if (request.avatar != null) {
            user.mAvatar = request.avatar.value;
        }
        user.mUpdated = mServer.nextTimestamp();

        Set<String> audience = new LinkedHashSet<>();
        audience.add(userId);
        for (Room room : mRooms.values()) {
            if (isJoined(room, userId)) {
                audience.addAll(joinedIds(room));
            }
        }
        for (FIZZRelationshipListType type : FIZZRelationshipListType.values()) {
            if (type != RelationshipListBlocked) {
                audience.addAll(user.mLists.get(type));
            }
        }
        FIZZPOnUpdateProfile.FIZZOnUpdateProfileRequestP event = new FIZZPOnUpdateProfile.FIZZOnUpdateProfileRequestP();
        event.status = true;
        event.userProfile = profile(user);
        for (String id : audience) {
            pushes.add(new Push(id, "onUpdateProfile", event));
        }
        FIZZPUpdateProfile.FIZZUpdateProfileAckP ack = new FIZZPUpdateProfile.FIZZUpdateProfileAckP();
        ack.status = true;
        return ack;
    }

    //
    // Search
    //

    /**
     * Users match on id or nick, rooms on id or name, ignoring case. Secret, 1:1 and deleted rooms
     * are never found. The cursor is the offset of the next page.
     */
    FIZZPSearch.FIZZSearchAckP search(FIZZPSearch.FIZZSearchRequestP request) throws Fail {
        String query = request.query.trim().toLowerCase();
        if (query.isEmpty()) {
            throw new Fail(FIZZPErrorCodes.ERROR_MISSING_PARAMETER, "Empty search text");
        }
        int offset = request.cursor.isEmpty() ? 0 : Integer.parseInt(request.cursor);
        int pageSize = request.pageSize > 0 ? request.pageSize : DEFAULT_PAGE_SIZE;

        FIZZPSearch.FIZZSearchAckP ack = new FIZZPSearch.FIZZSearchAckP();
        int found = 0;
        if (request.type == SearchTypeUser.getValue()) {
            List<FIZZPUserProfile.FIZZUserProfileP> users = new ArrayList<>();
            for (User user : mUsers.values()) {
                if (user.mId.toLowerCase().contains(query) || user.mNick.toLowerCase().contains(query)) {
                    if (found >= offset && users.size() < pageSize) {
                        users.add(profile(user));
                    }
                    found++;
                }
            }
            ack.users = users.toArray(new FIZZPUserProfile.FIZZUserProfileP[users.size()]);
        } else if (request.type == SearchTypeRoom.getValue()) {
            List<FIZZPRoomMeta.FIZZRoomMetaP> rooms = new ArrayList<>();
            for (Room room : mRooms.values()) {
                if (!room.mDeleted && room.mType == RoomTypeGroup && room.mPrivacy != RoomSettingSecret
                        && (room.mId.toLowerCase().contains(query) || room.mName.toLowerCase().contains(query))) {
                    if (found >= offset && rooms.size() < pageSize) {
                        rooms.add(roomMeta(room));
                    }
                    found++;
                }
            }
            ack.rooms = rooms.toArray(new FIZZPRoomMeta.FIZZRoomMetaP[rooms.size()]);
        } else {
            throw new Fail(FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT, "Unknown search type");
        }
        ack.status = true;
        ack.cursor = offset + pageSize < found ? String.valueOf(offset + pageSize) : "";
        return ack;
    }

    //
    // Change sets: each sends what changed after the client's timestamps, in one page.
    //

    FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetAckP roomMetaChangeSet(String userId,
            FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetRequestP request, List<Push> pushes) {
        FIZZPOnFetchRoomMetaChangeSet.FIZZOnFetchRoomMetaChangeSetP page = new FIZZPOnFetchRoomMetaChangeSet.FIZZOnFetchRoomMetaChangeSetP();
        page.maxMetaTimeStamp = since(request.lastFetchMetaTimestamp);
        page.maxMemberTimeStamp = since(request.lastFetchMemberTimestamp);
        page.maxUserTimeStamp = since(request.lastUserTimestamp);
        List<FIZZPRoomMeta.FIZZRoomMetaP> metas = new ArrayList<>();
        List<FIZZPRoomMembersList.FIZZRoomMembersListP> members = new ArrayList<>();
        List<FIZZPRoomMembersList.FIZZRoomMembersListP> own = new ArrayList<>();
        String metaSince = page.maxMetaTimeStamp;
        String memberSince = page.maxMemberTimeStamp;
        String userSince = page.maxUserTimeStamp;
        for (Room room : mRooms.values()) {
            Member member = room.mMembers.get(userId);
            if (member == null) {
                continue;
            }
            if (room.mMetaUpdated.compareTo(metaSince) > 0) {
                metas.add(roomMeta(room));
                page.maxMetaTimeStamp = max(page.maxMetaTimeStamp, room.mMetaUpdated);
            }
            if (member.mStatus == RoomStatusJoined && room.mMembersUpdated.compareTo(memberSince) > 0) {
                members.add(membersList(room.mId, visibleMembers(room)));
                page.maxMemberTimeStamp = max(page.maxMemberTimeStamp, room.mMembersUpdated);
            }
            if (member.mUpdated.compareTo(userSince) > 0) {
                own.add(membersList(room.mId, new FIZZPRoomMembersList.FIZZRoomMembersP[]{member(member)}));
                page.maxUserTimeStamp = max(page.maxUserTimeStamp, member.mUpdated);
            }
        }
        page.status = true;
        page.meta = metas.toArray(new FIZZPRoomMeta.FIZZRoomMetaP[metas.size()]);
        page.members = members.toArray(new FIZZPRoomMembersList.FIZZRoomMembersListP[members.size()]);
        page.user = own.toArray(new FIZZPRoomMembersList.FIZZRoomMembersListP[own.size()]);
        page.index = 1;
        page.isLast = true;
        pushes.add(new Push(userId, "onFetchRoomMetaChangeSet", page));
        FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetAckP ack = new FIZZPFetchRoomMetaChangeSet.FIZZFetchRoomMetaChangeSetAckP();
        ack.status = true;
        return ack;
    }

    /**
     * A changed list is sent whole: the client empties each list it receives before adding the
     * details.
     */
    FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetAckP relationsChangeSet(String userId,
            FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetRequestP request, List<Push> pushes) throws Fail {
        User user = user(userId);
        FIZZPOnFetchRelationsChangeSet.FIZZOnFetchRelationsChangeSetP page = new FIZZPOnFetchRelationsChangeSet.FIZZOnFetchRelationsChangeSetP();
        String listSince = since(request.lastListTimestamp);
        page.lastListTimeStamp = listSince;
        page.lastDetailsTimeStamp = since(request.lastDetailsTimestamp);
        List<FIZZPRelationships.FIZZListP> lists = new ArrayList<>();
        List<FIZZPRelationships.FIZZListDetailsP> details = new ArrayList<>();
        for (FIZZRelationshipListType type : FIZZRelationshipListType.values()) {
            String updated = user.mListUpdated.get(type);
            if (updated.compareTo(listSince) > 0) {
                FIZZPRelationships.FIZZListP list = new FIZZPRelationships.FIZZListP();
                list.appUserId = userId;
                list.listId = String.valueOf(type.getValue());
                list.name = LIST_NAMES[type.getValue()];
                list.updated = updated;
                lists.add(list);
                for (String otherId : user.mLists.get(type)) {
                    details.add(listDetail(type, otherId, updated));
                }
                page.lastListTimeStamp = max(page.lastListTimeStamp, updated);
                page.lastDetailsTimeStamp = max(page.lastDetailsTimeStamp, updated);
            }
        }
        page.status = true;
        page.lists = lists.toArray(new FIZZPRelationships.FIZZListP[lists.size()]);
        page.details = details.toArray(new FIZZPRelationships.FIZZListDetailsP[details.size()]);
        page.index = 1;
        page.isLast = true;
        pushes.add(new Push(userId, "onFetchRelationsChangeSet", page));
        FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetAckP ack = new FIZZPFetchRelationsChangeSet.FIZZFetchRelationsChangeSetAckP();
        ack.status = true;
        return ack;
    }

    /**
     * The join requests of the rooms the user moderates, pending or settled; the client drops the
     * settled ones.
     */
    FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomChangeSetAckP joinRequestChangeSet(String userId,
            FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomRequestChangeSetP request, List<Push> pushes) {
        FIZZPOnJoinRoomRequestChangeSet.FIZZOnJoinRoomRequestChangeSetP page = new FIZZPOnJoinRoomRequestChangeSet.FIZZOnJoinRoomRequestChangeSetP();
        String requestSince = since(request.lastTimestamp);
        page.maxTimeStamp = requestSince;
        List<FIZZPOnJoinRoomRequest.FIZZJoinRoomRequestInfoP> requests = new ArrayList<>();
        for (Room room : mRooms.values()) {
            if (!isModerator(room, userId)) {
                continue;
            }
            for (Member member : room.mMembers.values()) {
                if (member.mRequestUpdated != null && member.mRequestUpdated.compareTo(requestSince) > 0) {
                    requests.add(joinRequest(room, member));
                    page.maxTimeStamp = max(page.maxTimeStamp, member.mRequestUpdated);
                }
            }
        }
        page.status = true;
        page.requests = requests.toArray(new FIZZPOnJoinRoomRequest.FIZZJoinRoomRequestInfoP[requests.size()]);
        page.index = 1;
        page.isLast = true;
        pushes.add(new Push(userId, "onJoinRoomRequestChangeSet", page));
        FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomChangeSetAckP ack = new FIZZPFetchJoinRoomRequestsChangeSet.FIZZFetchJoinRoomChangeSetAckP();
        ack.status = true;
        return ack;
    }

    //
    // Rooms
    //

    FIZZPFetchRoomMeta.FIZZFetchRoomMetaAckP fetchRoomMeta(String userId, FIZZPFetchRoomMeta.FIZZFetchRoomMetaRequestP request) throws Fail {
        Room room = room(request.id, true);
        Member member = member(room, userId);
        FIZZPFetchRoomMeta.FIZZFetchRoomMetaAckP ack = new FIZZPFetchRoomMeta.FIZZFetchRoomMetaAckP();
        ack.status = true;
        ack.meta = roomMeta(room);
        ack.members = visibleMembers(room);
        ack.user = member(member);
        return ack;
    }

    /**
     * A 1:1 room has the id min(a,b)_max(a,b) and both users join it at once. The members of a
     * group room are invited; its creator owns and moderates it.
     */
    FIZZPCreateRoom.FIZZCreateRoomAckP createRoom(String userId, FIZZPCreateRoom.FIZZCreateRoomRequestP request, List<Push> pushes) throws Fail {
        User creator = user(userId);
        FIZZRoomPrivacySetting privacy = privacy(request.settings);
        Room room;
        List<String> joined = new ArrayList<>();
        List<String> invited = new ArrayList<>();
        if (request.isOneXOne) {
            if (request.members.length != 1) {
                throw new Fail(FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT, "A 1:1 room needs one member");
            }
            User other = user(request.members[0]);
            if (other == creator) {
                throw new Fail(FIZZPErrorCodes.ERROR_OPERATION_NOT_ALLOWED, "No 1:1 room with oneself");
            }
            String roomId = FIZZUtil.getPrivateChatRoomIdWithPartner(creator.mId, other.mId);
            room = mRooms.get(roomId);
            if (room == null || room.mDeleted) {
                room = newRoom(roomId, RoomTypeOneVOne, creator.mId, request, privacy);
                joined.add(creator.mId);
                joined.add(other.mId);
            } else {
                // Both users joined it when it was made; the creator subscribes again.
                pushes.add(new Push(creator.mId, "onRoomSubscribe", subscribe(room.mId)));
            }
        } else {
            if (request.name.trim().isEmpty()) {
                throw new Fail(FIZZPErrorCodes.ERROR_MISSING_PARAMETER, "A room needs a name");
            }
            for (String memberId : request.members) {
                user(memberId);
                if (!memberId.equals(creator.mId) && !invited.contains(memberId)) {
                    invited.add(memberId);
                }
            }
            mRoomCount++;
            room = newRoom(String.format("room%06d", mRoomCount), RoomTypeGroup, creator.mId, request, privacy);
            joined.add(creator.mId);
        }

        List<FIZZPAddedUserData.FIZZAddedUserDataP> added = new ArrayList<>();
        for (String memberId : joined) {
            Member member = setStatus(room, memberId, RoomStatusJoined);
            member.mRole = memberId.equals(room.mOwnerId) ? RoomRoleSuperModerator : RoomRoleMember;
            pushes.add(new Push(memberId, "onJoinRoom", onJoinRoom(room, member)));
            pushes.add(new Push(memberId, "onRoomSubscribe", subscribe(room.mId)));
            added.add(addedUser(mUsers.get(memberId)));
        }
        for (String memberId : invited) {
            Member member = setStatus(room, memberId, RoomStatusInvited);
            member.mInvitedBy = creator.mId;
            pushes.add(new Push(memberId, "onJoinRoom", onJoinRoom(room, member)));
        }
        if (!added.isEmpty()) {
            FIZZPRoomExtension.FIZZRoomExtFieldsP fields = new FIZZPRoomExtension.FIZZRoomExtFieldsP();
            fields.addUsers = added.toArray(new FIZZPAddedUserData.FIZZAddedUserDataP[added.size()]);
            relay(room, creator, creator.mNick, serverExtension(ActionJoinRoomServerGenerated, fields), joinedIds(room), pushes);
        }

        FIZZPCreateRoom.FIZZCreateRoomAckP ack = new FIZZPCreateRoom.FIZZCreateRoomAckP();
        ack.status = true;
        ack.roomId = room.mId;
        return ack;
    }

    private Room newRoom(String roomId, FIZZRoomType type, String ownerId, FIZZPCreateRoom.FIZZCreateRoomRequestP request,
                         FIZZRoomPrivacySetting privacy) {
        Room room = new Room(roomId, type, ownerId);
        room.mName = request.name;
        room.mPrivacy = privacy;
        room.mPassword = request.password;
        room.mUserLimit = request.userLimit > 0 ? request.userLimit : DEFAULT_ROOM_USER_LIMIT;
        room.mAvatar = request.avatar;
        room.mMetaUpdated = mServer.nextTimestamp();
        room.mMembersUpdated = room.mMetaUpdated;
        mRooms.put(roomId, room);
        return room;
    }

    /**
     * Public rooms are open (with their password, if any), private rooms take join requests,
     * secret rooms need an invite. An invited user joins any of them.
     */
    FIZZPJoinRoom.FIZZJoinRoomAckP joinRoom(String userId, FIZZPJoinRoom.FIZZJoinRoomRequestP request, List<Push> pushes) throws Fail {
        User user = user(userId);
        Room room = room(request.roomID, false);
        if (room.mType == RoomTypeOneVOne) {
            throw new Fail(FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED_ONE_X_ONE_ROOM, "A 1:1 room cannot be joined");
        }
        Member member = room.mMembers.get(userId);
        FIZZRoomUserStatus status = member != null ? member.mStatus : null;
        if (status == RoomStatusJoined) {
            throw new Fail(FIZZPErrorCodes.ERROR_ROOM_USER_ALREADY_ADDED, "Already a member");
        } else if (status == RoomStatusKicked) {
            throw new Fail(FIZZPErrorCodes.ERROR_KICKED_FROM_ROOM, "Kicked from this room");
        } else if (status == RoomStatusJoinRequestSent) {
            throw new Fail(FIZZPErrorCodes.ERROR_USER_HAS_REQUESTED_TO_JOIN_ROOM, "Join request already sent");
        }
        boolean invited = status == RoomStatusInvited;
        if (!invited && room.mPrivacy == RoomSettingSecret) {
            throw new Fail(FIZZPErrorCodes.ERROR_ROOM_JOIN_INVITE_REQUIRED, "This room needs an invite");
        }
        if (!invited && !room.mPassword.isEmpty() && !room.mPassword.equals(request.password)) {
            throw new Fail(FIZZPErrorCodes.ERROR_ROOM_JOIN_INVALID_PASSWORD, "Wrong password");
        }

        if (!invited && room.mPrivacy == RoomSettingPrivate) {
            if (status == RoomStatusJoinRequestRejected) {
                throw new Fail(FIZZPErrorCodes.ERROR_ROOM_JOIN_REQUEST_DECLINED, "Join request declined");
            }
            member = setStatus(room, userId, RoomStatusJoinRequestSent);
            FIZZPOnJoinRoomRequest.FIZZOnJoinRoomRequestP event = new FIZZPOnJoinRoomRequest.FIZZOnJoinRoomRequestP();
            event.status = true;
            event.source = 2;
            event.requests = new FIZZPOnJoinRoomRequest.FIZZJoinRoomRequestInfoP[]{joinRequest(room, member)};
            for (Member moderator : room.mMembers.values()) {
                if (isModerator(room, moderator.mUserId)) {
                    pushes.add(new Push(moderator.mUserId, "onJoinRoomRequest", event));
                }
            }
            relay(room, user, user.mNick, serverExtension(ActionJoinRequestServerGenerated, new FIZZPRoomExtension.FIZZRoomExtFieldsP()), joinedIds(room), pushes);
        } else {
            checkRoomLimit(room);
            member = join(room, user, pushes);
        }

        FIZZPJoinRoom.FIZZJoinRoomAckP ack = new FIZZPJoinRoom.FIZZJoinRoomAckP();
        ack.status = true;
        ack.userInRoom = new FIZZPUserRoom.FIZZUserRoomP[]{userRoom(room, member)};
        return ack;
    }

    /**
     * Only the owner deletes a room; every member learns it.
     */
    FIZZPDeleteRoom.FIZZDeleteRoomAckP deleteRoom(String userId, FIZZPDeleteRoom.FIZZDeleteRoomRequestP request, List<Push> pushes) throws Fail {
        Room room = room(request.roomID, false);
        if (!room.mOwnerId.equals(userId)) {
            throw new Fail(FIZZPErrorCodes.ERROR_PERMISSION_DENIED, "Only the owner deletes a room");
        }
        room.mDeleted = true;
        room.mMetaUpdated = mServer.nextTimestamp();
        FIZZPOnRoomDeleted.FIZZOnRoomDeletedP event = new FIZZPOnRoomDeleted.FIZZOnRoomDeletedP();
        event.status = true;
        event.roomID = room.mId;
        for (String memberId : room.mMembers.keySet()) {
            pushes.add(new Push(memberId, "onRoomDeleted", event));
        }
        FIZZPDeleteRoom.FIZZDeleteRoomAckP ack = new FIZZPDeleteRoom.FIZZDeleteRoomAckP();
        ack.status = true;
        return ack;
    }

    /**
     * The user accepts or rejects an invite, or cancels a join request.
     */
    FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestAckP updateUserRoomRequest(String userId,
            FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestP request, List<Push> pushes) throws Fail {
        User user = user(userId);
        Room room = room(request.roomID, false);
        Member member = member(room, userId);
        FIZZRoomUserStatus update = FIZZRoomUserStatus.getEnum(request.updateType);
        if (update == RoomStatusJoined || update == RoomStatusRejectedJoinInvitation) {
            if (member.mStatus != RoomStatusInvited) {
                throw new Fail(FIZZPErrorCodes.ERROR_JOIN_ROOM_STATUS_CHANGED, "No pending invite");
            }
        } else if (update == RoomStatusCanceledJoinRequest) {
            if (member.mStatus != RoomStatusJoinRequestSent) {
                throw new Fail(FIZZPErrorCodes.ERROR_JOIN_ROOM_STATUS_CHANGED, "No pending join request");
            }
        } else {
            throw new Fail(FIZZPErrorCodes.ERROR_INVALID_UPDATE_TYPE, "Unknown update type");
        }

        if (update == RoomStatusJoined) {
            checkRoomLimit(room);
            join(room, user, pushes);
        } else {
            setStatus(room, userId, update);
            FIZZActionType type = update == RoomStatusRejectedJoinInvitation
                    ? ActionUserRejectedInviteServerGenerated : ActionUserCanceledRequestServerGenerated;
            relay(room, user, user.mNick, serverExtension(type, new FIZZPRoomExtension.FIZZRoomExtFieldsP()), joinedIds(room), pushes);
        }
        FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestAckP ack = new FIZZPUpdateUserRoomRequest.FIZZUpdateUserRoomRequestAckP();
        ack.status = true;
        return ack;
    }

    /**
     * A moderator accepts (Joined) or rejects (JoinRequestRejected) a pending join request.
     */
    FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomAckP updateJoinRoomRequest(String userId,
            FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomRequestP request, List<Push> pushes) throws Fail {
        Room room = room(request.roomId, false);
        if (!isModerator(room, userId)) {
            throw new Fail(FIZZPErrorCodes.ERROR_PERMISSION_DENIED, "Only a moderator answers join requests");
        }
        User requester = user(request.userId);
        Member member = room.mMembers.get(requester.mId);
        if (member == null || member.mStatus != RoomStatusJoinRequestSent) {
            throw new Fail(FIZZPErrorCodes.ERROR_JOIN_ROOM_STATUS_CHANGED, "No pending join request");
        }
        FIZZRoomUserStatus answer = FIZZRoomUserStatus.getEnum(request.status);
        if (answer != RoomStatusJoined && answer != RoomStatusJoinRequestRejected) {
            throw new Fail(FIZZPErrorCodes.ERROR_INVALID_UPDATE_TYPE, "Unknown update type");
        }

        FIZZPOnUpdateUserRoomRequest.FIZZOnUpdateUserRoomRequestP event = new FIZZPOnUpdateUserRoomRequest.FIZZOnUpdateUserRoomRequestP();
        event.status = true;
        // A refused answer clears the pushes, so the requester's event can go first.
        pushes.add(new Push(requester.mId, "onUpdateUserRoomRequest", event));
        if (answer == RoomStatusJoined) {
            checkRoomLimit(room);
            join(room, requester, pushes);
        } else {
            setStatus(room, requester.mId, RoomStatusJoinRequestRejected);
            // The rejected user is both the action's user and its target.
            FIZZPRoomExtension.FIZZRoomExtFieldsP fields = new FIZZPRoomExtension.FIZZRoomExtFieldsP();
            fields.id = requester.mId;
            fields.nick = requester.mNick;
            relay(room, requester, requester.mNick, serverExtension(ActionAdminRejectedRequestServerGenerated, fields), joinedIds(room), pushes);
        }
        event.userInRoom = userRoom(room, member);
        FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomAckP ack = new FIZZPUpdateJoinRoomRequests.FIZZUpdateJoinRoomAckP();
        ack.status = true;
        return ack;
    }

    /**
     * The user becomes a joined member: their sessions subscribe to the room and every member gets
     * the join action.
     */
    private Member join(Room room, User user, List<Push> pushes) {
        Member member = setStatus(room, user.mId, RoomStatusJoined);
        member.mRole = user.mId.equals(room.mOwnerId) ? RoomRoleSuperModerator : RoomRoleMember;
        pushes.add(new Push(user.mId, "onRoomSubscribe", subscribe(room.mId)));
        FIZZPRoomExtension.FIZZRoomExtFieldsP fields = new FIZZPRoomExtension.FIZZRoomExtFieldsP();
        fields.addUsers = new FIZZPAddedUserData.FIZZAddedUserDataP[]{addedUser(user)};
        relay(room, user, user.mNick, serverExtension(ActionJoinRoomServerGenerated, fields), joinedIds(room), pushes);
        return member;
    }

    private void checkRoomLimit(Room room) throws Fail {
        if (room.mType == RoomTypeGroup && joinedIds(room).size() >= room.mUserLimit) {
            throw new Fail(FIZZPErrorCodes.ERROR_ROOM_MAX_USER_LIMIT, "The room is full");
        }
    }

    //
    // Actions
    //

    /**
     * Each extension becomes one stored action with the next action id, relayed to the room's
     * joined members (the sender included, with its client action id).
     */
    FIZZPAction.FIZZActionAckP action(String userId, FIZZPAction.FIZZActionRequestP request, List<Push> pushes) throws Fail {
        User sender = user(userId);
        Room room = room(request.roomID, false);
        String nick = request.nick.isEmpty() ? sender.mNick : request.nick;
        for (FIZZPRoomExtension.FIZZRoomExtensionP extension : request.extensions) {
            FIZZPRoomExtension.FIZZRoomExtFieldsP fields = extension.fields != null ? extension.fields : new FIZZPRoomExtension.FIZZRoomExtFieldsP();
            extension.fields = fields;
            if (!isJoined(room, userId)) {
                throw new Fail(FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST, "Not a member of this room");
            }
            // Kicked and leaving users still get the action that removes them.
            List<String> recipients = joinedIds(room);
            switch (FIZZActionType.getEnum(extension.id)) {
                case ActionChatMessage:
                case ActionCustom:
                case ActionSticker:
                    break;
                case ActionKickUser:
                    checkModerator(room, userId);
                    checkNotOneVOne(room);
                    if (fields.id.equals(userId) || !isJoined(room, fields.id)) {
                        throw new Fail(FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST, "Not a member of this room: " + fields.id);
                    }
                    setStatus(room, fields.id, RoomStatusKicked);
                    break;
                case ActionLeaveRoom:
                    checkNotOneVOne(room);
                    setStatus(room, userId, RoomStatusLeft);
                    break;
                case ActionRoomSettings:
                    checkModerator(room, userId);
                    updateSettings(room, fields);
                    break;
                case ActionRoomInvite:
                    if (room.mType == RoomTypeOneVOne) {
                        throw new Fail(FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED_ONE_X_ONE_ROOM, "Nobody joins a 1:1 room");
                    }
                    User invitee = user(fields.id);
                    if (isJoined(room, invitee.mId)) {
                        throw new Fail(FIZZPErrorCodes.ERROR_ROOM_USER_ALREADY_ADDED, "Already a member: " + invitee.mId);
                    }
                    Member member = setStatus(room, invitee.mId, RoomStatusInvited);
                    member.mRole = RoomRoleMember;
                    member.mInvitedBy = userId;
                    pushes.add(new Push(invitee.mId, "onJoinRoom", onJoinRoom(room, member)));
                    break;
                case ActionCancelRoomInvite:
                    Member invited = room.mMembers.get(fields.id);
                    if (invited == null || invited.mStatus != RoomStatusInvited) {
                        throw new Fail(FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST, "Not invited: " + fields.id);
                    }
                    room.mMembers.remove(fields.id);
                    room.mMembersUpdated = mServer.nextTimestamp();
                    break;
                default:
                    throw new Fail(FIZZPErrorCodes.ERROR_OPERATION_NOT_ALLOWED, "Clients cannot send action type " + extension.id);
            }
            relay(room, sender, nick, extension, recipients, pushes);
        }
        FIZZPAction.FIZZActionAckP ack = new FIZZPAction.FIZZActionAckP();
        ack.status = true;
        return ack;
    }

    private void updateSettings(Room room, FIZZPRoomExtension.FIZZRoomExtFieldsP fields) throws Fail {
        FIZZRoomPrivacySetting privacy = fields.setting != null ? privacy(fields.setting.value) : room.mPrivacy;
        if (fields.name != null && fields.name.value.trim().isEmpty()) {
            throw new Fail(FIZZPErrorCodes.ERROR_MISSING_PARAMETER, "A room needs a name");
        }
        if (fields.userLimit != null && fields.userLimit.value <= 0) {
            throw new Fail(FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT, "Bad user limit");
        }
        if (fields.name != null) {
            room.mName = fields.name.value;
        }
        if (fields.password != null) {
            room.mPassword = fields.password.value;
        }
        if (fields.avatar != null) {
            room.mAvatar = fields.avatar.value;
        }
        if (fields.userLimit != null) {
            room.mUserLimit = fields.userLimit.value;
        }
        room.mPrivacy = privacy;
        room.mMetaUpdated = mServer.nextTimestamp();
    }

    /**
     * Stores an action of user in the room under a new id and relays it to recipients.
     */
    private void relay(Room room, User user, String nick, FIZZPRoomExtension.FIZZRoomExtensionP extension, List<String> recipients,
                       List<Push> pushes) {
        extension.actionId = mServer.nextActionId();
        FIZZPOnAction.FIZZOnActionRequestP action = newAction(room, user, nick, extension);
        for (String recipient : recipients) {
            pushes.add(new Push(recipient, "onAction", action));
        }
    }

    private FIZZPOnAction.FIZZOnActionRequestP newAction(Room room, User user, String nick, FIZZPRoomExtension.FIZZRoomExtensionP extension) {
        FIZZPOnAction.FIZZOnActionRequestP action = new FIZZPOnAction.FIZZOnActionRequestP();
        action.status = true;
        action.roomID = room.mId;
        action.nick = nick;
        action.timestamp = mServer.nextTimestamp();
        action.id = user.mId;
        action.fizzUserId = user.mId;
        action.extensions = new FIZZPRoomExtension.FIZZRoomExtensionP[]{extension};
        room.mActions.add(action);
        return action;
    }

    private FIZZPRoomExtension.FIZZRoomExtensionP serverExtension(FIZZActionType type, FIZZPRoomExtension.FIZZRoomExtFieldsP fields) {
        FIZZPRoomExtension.FIZZRoomExtensionP extension = new FIZZPRoomExtension.FIZZRoomExtensionP();
        extension.id = type.getValue();
        extension.fields = fields;
        return extension;
    }

    /**
     * One history page per requested room: fetchNew asks for the newest actions after the anchor,
     * otherwise for those before it. lastFetchedActionId is "" once the start of the history is in.
     */
    FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryResponseP history(String userId,
            FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryRequestP request, List<Push> pushes) {
        List<FIZZPOnFetchBatchedActionHistory.FIZZOnActionHistoryParamsP> results = new ArrayList<>();
        for (FIZZPFetchActionHistory.FIZZFetchActionHistoryRequestP page : request.requests) {
            FIZZPOnFetchBatchedActionHistory.FIZZOnActionHistoryParamsP result = new FIZZPOnFetchBatchedActionHistory.FIZZOnActionHistoryParamsP();
            result.roomId = page.roomId;
            result.fetchNew = page.fetchNew;
            results.add(result);
            Room room = mRooms.get(page.roomId);
            if (room == null || !room.mMembers.containsKey(userId)) {
                result.errorCode = room == null ? FIZZPErrorCodes.ERROR_ROOM_NOT_FOUND : FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST;
                result.errorMsg = "No history of room " + page.roomId;
                continue;
            }
            String anchor = page.lastFetchedActionId;
            List<FIZZPOnAction.FIZZOnActionRequestP> candidates = new ArrayList<>();
            for (FIZZPOnAction.FIZZOnActionRequestP action : room.mActions) {
                int order = action.extensions[0].actionId.compareTo(anchor);
                if (anchor.isEmpty() || (page.fetchNew ? order > 0 : order < 0)) {
                    candidates.add(action);
                }
            }
            int pageSize = page.pageSize > 0 ? page.pageSize : DEFAULT_PAGE_SIZE;
            List<FIZZPOnAction.FIZZOnActionRequestP> actions = candidates.subList(Math.max(0, candidates.size() - pageSize), candidates.size());
            boolean complete = candidates.size() <= pageSize;
            if (page.fetchNew && complete) {
                result.lastFetchedActionId = anchor;
            } else {
                result.lastFetchedActionId = complete ? "" : actions.get(0).extensions[0].actionId;
            }
            result.actions = actions.toArray(new FIZZPOnAction.FIZZOnActionRequestP[actions.size()]);
            result.status = true;
        }
        FIZZPOnFetchBatchedActionHistory.FIZZOnFetchBatchedActionHistoryP event = new FIZZPOnFetchBatchedActionHistory.FIZZOnFetchBatchedActionHistoryP();
        event.status = true;
        event.actions = results.toArray(new FIZZPOnFetchBatchedActionHistory.FIZZOnActionHistoryParamsP[results.size()]);
        pushes.add(new Push(userId, "onFetchBatchedActionHistory", event));
        FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryResponseP ack = new FIZZPFetchBatchedActionHistory.FIZZFetchBatchedActionHistoryResponseP();
        ack.status = true;
        return ack;
    }

    FIZZPTranslateArray.FIZZTranslateArrayAckP translate(String userId, FIZZPTranslateArray.FIZZTranslateArrayRequestP request, List<Push> pushes) {
        pushes.add(new Push(userId, "onTranslateArray", StandInTranslator.translate(request)));
        FIZZPTranslateArray.FIZZTranslateArrayAckP ack = new FIZZPTranslateArray.FIZZTranslateArrayAckP();
        ack.status = true;
        return ack;
    }

    //
    // Relationships
    //

    /**
     * Both users' lists change together; each learns its own changes.
     */
    FIZZPChangeRelationship.FIZZChangeRelationshipAckP changeRelationship(String userId,
            FIZZPChangeRelationship.FIZZChangeRelationshipRequestP request, List<Push> pushes) throws Fail {
        User me = user(userId);
        User other = user(request.gameUserId);
        if (other == me) {
            throw new Fail(FIZZPErrorCodes.ERROR_OPERATION_NOT_ALLOWED, "Not with oneself");
        }
        FIZZRelationshipCommand command = null;
        for (FIZZRelationshipCommand value : FIZZRelationshipCommand.values()) {
            if (value.getValue() == request.status) {
                command = value;
            }
        }
        if (command == null) {
            throw new Fail(FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT, "Unknown relationship command");
        }
        Changes mine = new Changes();
        Changes theirs = new Changes();
        switch (command) {
            case RelationSendFriendRequest:
                if (me.mLists.get(RelationshipListBlocked).contains(other.mId)) {
                    throw new Fail(FIZZPErrorCodes.ERROR_USER_IS_BLOCKER, "You blocked this user");
                }
                if (other.mLists.get(RelationshipListBlocked).contains(me.mId)) {
                    throw new Fail(FIZZPErrorCodes.ERROR_USER_IS_BLOCKED, "This user blocked you");
                }
                if (me.mLists.get(RelationshipListFriends).contains(other.mId)) {
                    throw new Fail(FIZZPErrorCodes.ERROR_ALREADY_FRIENDS, "Already friends");
                }
                expect(me, RelationshipListFriendRequestsSent, other, false, FIZZPErrorCodes.ERROR_RELATIONSHIP_ALREADY_EXISTS);
                expect(me, RelationshipListFriendRequestsReceived, other, false, FIZZPErrorCodes.ERROR_RELATIONSHIP_ALREADY_EXISTS);
                mine.add(me, RelationshipListFriendRequestsSent, other);
                theirs.add(other, RelationshipListFriendRequestsReceived, me);
                break;
            case RelationAcceptFriendRequest:
                expect(me, RelationshipListFriendRequestsReceived, other, true, FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND);
                mine.remove(me, RelationshipListFriendRequestsReceived, other);
                theirs.remove(other, RelationshipListFriendRequestsSent, me);
                mine.add(me, RelationshipListFriends, other);
                theirs.add(other, RelationshipListFriends, me);
                break;
            case RelationRejectFriendRequest:
                expect(me, RelationshipListFriendRequestsReceived, other, true, FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND);
                mine.remove(me, RelationshipListFriendRequestsReceived, other);
                theirs.remove(other, RelationshipListFriendRequestsSent, me);
                break;
            case RelationCancelFriendRequest:
                expect(me, RelationshipListFriendRequestsSent, other, true, FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND);
                mine.remove(me, RelationshipListFriendRequestsSent, other);
                theirs.remove(other, RelationshipListFriendRequestsReceived, me);
                break;
            case RelationUnFriend:
                expect(me, RelationshipListFriends, other, true, FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND);
                mine.remove(me, RelationshipListFriends, other);
                theirs.remove(other, RelationshipListFriends, me);
                mine.remove(me, RelationshipListFavourites, other);
                theirs.remove(other, RelationshipListFavourites, me);
                break;
            case RelationFavouriteFriend:
                expect(me, RelationshipListFriends, other, true, FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND);
                expect(me, RelationshipListFavourites, other, false, FIZZPErrorCodes.ERROR_ALREADY_FAVOURITE);
                mine.add(me, RelationshipListFavourites, other);
                break;
            case RelationRemoveFavouriteFriend:
                expect(me, RelationshipListFavourites, other, true, FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND);
                mine.remove(me, RelationshipListFavourites, other);
                break;
            case RelationFollow:
                expect(me, RelationshipListFollowing, other, false, FIZZPErrorCodes.ERROR_ALREADY_FOLLOWING);
                mine.add(me, RelationshipListFollowing, other);
                theirs.add(other, RelationshipListFollowers, me);
                break;
            case RelationUnFollow:
                expect(me, RelationshipListFollowing, other, true, FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND);
                mine.remove(me, RelationshipListFollowing, other);
                theirs.remove(other, RelationshipListFollowers, me);
                break;
            case RelationBlock:
                expect(me, RelationshipListBlocked, other, false, FIZZPErrorCodes.ERROR_ALREADY_BLOCKED);
                mine.add(me, RelationshipListBlocked, other);
                break;
            case RelationUnBlock:
                expect(me, RelationshipListBlocked, other, true, FIZZPErrorCodes.ERROR_NOT_A_BLOCKER);
                mine.remove(me, RelationshipListBlocked, other);
                break;
        }
        mine.push(me.mId, pushes);
        theirs.push(other.mId, pushes);
        FIZZPChangeRelationship.FIZZChangeRelationshipAckP ack = new FIZZPChangeRelationship.FIZZChangeRelationshipAckP();
        ack.status = true;
        return ack;
    }

    private void expect(User owner, FIZZRelationshipListType listType, User other, boolean present, int errorCode) throws Fail {
        if (owner.mLists.get(listType).contains(other.mId) != present) {
            throw new Fail(errorCode, (present ? "Not in list " : "Already in list ") + LIST_NAMES[listType.getValue()] + ": " + other.mId);
        }
    }

    /**
     * One user's list changes, applied at once and pushed as onRelationShipChange.
     */
    private final class Changes {
        private final List<FIZZPRelationships.FIZZListDetailsP> mAdded = new ArrayList<>();
        private final List<FIZZPRelationships.FIZZListDetailsP> mRemoved = new ArrayList<>();

        void add(User owner, FIZZRelationshipListType listType, User other) {
            if (owner.mLists.get(listType).add(other.mId)) {
                mAdded.add(listDetail(listType, other.mId, touch(owner, listType)));
            }
        }

        void remove(User owner, FIZZRelationshipListType listType, User other) {
            if (owner.mLists.get(listType).remove(other.mId)) {
                mRemoved.add(listDetail(listType, other.mId, touch(owner, listType)));
            }
        }

        void push(String userId, List<Push> pushes) {
            if (mAdded.isEmpty() && mRemoved.isEmpty()) {
                return;
            }
            FIZZPOnRelationShipChange.FIZZOnRelationShipChangeP event = new FIZZPOnRelationShipChange.FIZZOnRelationShipChangeP();
            event.status = true;
            event.addedTo = mAdded.toArray(new FIZZPRelationships.FIZZListDetailsP[mAdded.size()]);
            event.removedFrom = mRemoved.toArray(new FIZZPRelationships.FIZZListDetailsP[mRemoved.size()]);
            pushes.add(new Push(userId, "onRelationShipChange", event));
        }
    }

    private String touch(User owner, FIZZRelationshipListType listType) {
        String updated = mServer.nextTimestamp();
        owner.mListUpdated.put(listType, updated);
        return updated;
    }

    //
    // Rules and state helpers
    //

    private Room room(String roomId, boolean deletedToo) throws Fail {
        Room room = mRooms.get(roomId);
        if (room == null || (room.mDeleted && !deletedToo)) {
            throw new Fail(FIZZPErrorCodes.ERROR_ROOM_NOT_FOUND, "Room not found: " + roomId);
        }
        return room;
    }

    private Member member(Room room, String userId) throws Fail {
        Member member = room.mMembers.get(userId);
        if (member == null) {
            throw new Fail(FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST, "Not in room " + room.mId);
        }
        return member;
    }

    private boolean isJoined(Room room, String userId) {
        Member member = room.mMembers.get(userId);
        return member != null && member.mStatus == RoomStatusJoined;
    }

    private boolean isModerator(Room room, String userId) {
        Member member = room.mMembers.get(userId);
        return isJoined(room, userId) && member.mRole == RoomRoleSuperModerator;
    }

    private void checkModerator(Room room, String userId) throws Fail {
        if (!isModerator(room, userId)) {
            throw new Fail(FIZZPErrorCodes.ERROR_PERMISSION_DENIED, "Only a moderator may do this");
        }
    }

    private void checkNotOneVOne(Room room) throws Fail {
        if (room.mType == RoomTypeOneVOne) {
            throw new Fail(FIZZPErrorCodes.ERROR_CANT_LEAVE_OR_KICK_FROM_ONEXONE_ROOM, "Not in a 1:1 room");
        }
    }

    private FIZZRoomPrivacySetting privacy(String settings) throws Fail {
        try {
            FIZZRoomPrivacySetting privacy = FIZZRoomPrivacySetting.getEnum(Integer.parseInt(settings));
            if (privacy != null) {
                return privacy;
            }
        } catch (NumberFormatException ex) {
            // Falls through to the failure below.
        }
        throw new Fail(FIZZPErrorCodes.ERROR_ROOM_SETTINGS_NOT_ALLOWED, "Unknown room setting: " + settings);
    }

    private List<String> joinedIds(Room room) {
        List<String> ids = new ArrayList<>();
        for (Member member : room.mMembers.values()) {
            if (member.mStatus == RoomStatusJoined) {
                ids.add(member.mUserId);
            }
        }
        return ids;
    }

    /**
     * Sets a user's status in the room, adding the membership if needed, and stamps the changes
     * the change sets report.
     */
    private Member setStatus(Room room, String userId, FIZZRoomUserStatus status) {
        Member member = room.mMembers.get(userId);
        if (member == null) {
            member = new Member(userId);
            room.mMembers.put(userId, member);
        }
        String updated = mServer.nextTimestamp();
        member.mStatus = status;
        member.mUpdated = updated;
        if (member.mRequestUpdated != null || status == RoomStatusJoinRequestSent) {
            member.mRequestUpdated = updated;
        }
        room.mMembersUpdated = updated;
        return member;
    }

    private static String since(String timestamp) {
        return timestamp == null || timestamp.isEmpty() ? "0" : timestamp;
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    //
    // Messages
    //

    private FIZZPUserProfile.FIZZUserProfileP profile(User user) {
        FIZZPUserProfile.FIZZUserProfileP profile = new FIZZPUserProfile.FIZZUserProfileP();
        profile.id = user.mId;
        profile.updated = user.mUpdated;
        profile.nick = user.mNick;
        profile.status = user.mMood;
        profile.isAnonymous = user.mAnonymous;
        profile.avatar = user.mAvatar;
        return profile;
    }

    private FIZZPOnRoomSubscribe.FIZZOnRoomSubscribeP subscribe(String roomId) {
        FIZZPOnRoomSubscribe.FIZZOnRoomSubscribeP event = new FIZZPOnRoomSubscribe.FIZZOnRoomSubscribeP();
        event.status = true;
        event.roomId = roomId;
        return event;
    }

    private FIZZPOnJoinRoom.FIZZOnJoinRoomP onJoinRoom(Room room, Member member) {
        FIZZPOnJoinRoom.FIZZOnJoinRoomP event = new FIZZPOnJoinRoom.FIZZOnJoinRoomP();
        event.status = true;
        event.room = userRoom(room, member);
        if (member.mStatus == RoomStatusInvited && mUsers.containsKey(member.mInvitedBy)) {
            event.invitedBy = profile(mUsers.get(member.mInvitedBy));
        }
        return event;
    }

    private FIZZPRoomMeta.FIZZRoomMetaP roomMeta(Room room) {
        FIZZPRoomMeta.FIZZRoomMetaP meta = new FIZZPRoomMeta.FIZZRoomMetaP();
        meta.id = room.mId;
        meta.name = room.mName;
        meta.userlimit = room.mUserLimit;
        meta.settings = String.valueOf(room.mPrivacy.getValue());
        meta.type = room.mType.getValue();
        meta.isDeleted = room.mDeleted;
        meta.avatar = room.mAvatar;
        meta.ownerUserAppId = room.mOwnerId;
        return meta;
    }

    /**
     * The room as one member sees it; options is the member's role value as text.
     */
    private FIZZPUserRoom.FIZZUserRoomP userRoom(Room room, Member member) {
        FIZZPUserRoom.FIZZUserRoomP userRoom = new FIZZPUserRoom.FIZZUserRoomP();
        userRoom.appUserId = member.mUserId;
        userRoom.roomId = room.mId;
        userRoom.name = room.mName;
        userRoom.settings = String.valueOf(room.mPrivacy.getValue());
        userRoom.options = String.valueOf(member.mRole.getValue());
        userRoom.status = member.mStatus.getValue();
        userRoom.ownerUserAppId = room.mOwnerId;
        userRoom.isDeleted = room.mDeleted;
        userRoom.type = room.mType.getValue();
        userRoom.userlimit = room.mUserLimit;
        userRoom.avatar = room.mAvatar;
        return userRoom;
    }

    private FIZZPRoomMembersList.FIZZRoomMembersP member(Member member) {
        FIZZPRoomMembersList.FIZZRoomMembersP entry = new FIZZPRoomMembersList.FIZZRoomMembersP();
        entry.id = member.mUserId;
        entry.status = member.mStatus.getValue();
        entry.options = String.valueOf(member.mRole.getValue());
        return entry;
    }

    /**
     * Joined, invited and requesting users; those who left, were kicked or were turned down are
     * no longer listed.
     */
    private FIZZPRoomMembersList.FIZZRoomMembersP[] visibleMembers(Room room) {
        List<FIZZPRoomMembersList.FIZZRoomMembersP> members = new ArrayList<>();
        for (Member member : room.mMembers.values()) {
            if (member.mStatus == RoomStatusJoined || member.mStatus == RoomStatusInvited || member.mStatus == RoomStatusJoinRequestSent) {
                members.add(member(member));
            }
        }
        return members.toArray(new FIZZPRoomMembersList.FIZZRoomMembersP[members.size()]);
    }

    private FIZZPRoomMembersList.FIZZRoomMembersListP membersList(String roomId, FIZZPRoomMembersList.FIZZRoomMembersP[] members) {
        FIZZPRoomMembersList.FIZZRoomMembersListP list = new FIZZPRoomMembersList.FIZZRoomMembersListP();
        list.id = roomId;
        list.m = members;
        return list;
    }

    private FIZZPOnJoinRoomRequest.FIZZJoinRoomRequestInfoP joinRequest(Room room, Member member) {
        FIZZPOnJoinRoomRequest.FIZZJoinRoomRequestInfoP request = new FIZZPOnJoinRoomRequest.FIZZJoinRoomRequestInfoP();
        request.roomId = room.mId;
        request.userId = member.mUserId;
        request.status = member.mStatus.getValue();
        return request;
    }

    private FIZZPAddedUserData.FIZZAddedUserDataP addedUser(User user) {
        FIZZPAddedUserData.FIZZAddedUserDataP added = new FIZZPAddedUserData.FIZZAddedUserDataP();
        added.id = user.mId;
        added.nick = user.mNick;
        added.fizzUserId = user.mId;
        return added;
    }

    private static FIZZPRelationships.FIZZListDetailsP listDetail(FIZZRelationshipListType listType, String userId, String updated) {
        FIZZPRelationships.FIZZListDetailsP detail = new FIZZPRelationships.FIZZListDetailsP();
        detail.listId = String.valueOf(listType.getValue());
        detail.appUserId2 = userId;
        detail.updated = updated;
        return detail;
    }
}
