/*
 * Declares the integer-coded enums the SDK exchanges with the server and other layers. Most of
 * them follow one pattern: each constant carries an int, getValue writes it out, and a static
 * HashMap, filled once in a static block, lets getEnum turn a received int back into a constant.
 * On an unknown number, getEnum returns null everywhere except FIZZState, FIZZWarningCode and
 * FIZZTopicType, which fall back to a default constant. FIZZInitializationState,
 * FIZZRoomJoinMethod and FIZZUserGender have no map and can only be written out. FIZZChatLanguage
 * also carries a display name and an ISO code, and builds language models from them.
 */
package com.syravel.sdk.core.constants;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.models.language.FIZZLanguageImpl;
import com.syravel.sdk.core.models.language.IFIZZLanguage;
import com.syravel.sdk.core.protobuf.nano.FIZZPErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Enums shared with the server. Each value is the number sent on the wire, stored in the DB and
 * handed to Unity, so values must stay unique and must not change.
 */
public class FIZZServerDefines {

    /**
     * Server codes are the FIZZPErrorCodes values. Codes from 902 up are raised by the client
     * only. The texts are the "error_code_" strings of FIZZLocalizationManager; 817 and
     * ErrorCodeSDKNotInitialized have none and show the caller's fallback text.
     */
    public enum FIZZErrorCode {
        /**
         * Each server-side constant takes its number from FIZZPErrorCodes, so this enum and
         * getEnum follow whatever those constants hold; reordering the entries here changes
         * nothing on the wire.
         */
        ErrorNone(FIZZPErrorCodes.ERROR_NONE),
        // Application
        ErrorInvalidAppId(FIZZPErrorCodes.ERROR_INVALID_APPID),
        ErrorAppNotFound(FIZZPErrorCodes.ERROR_APP_NOT_FOUND),
        ErrorInvalidAppCredentials(FIZZPErrorCodes.ERROR_INVALID_APP_CREDENTIALS),
        ErrorDiscontinuedApiVersion(FIZZPErrorCodes.ERROR_DISCONTINUED_API_VERSION),
        /**
         * The enum name and the wire constant differ: a server maintenance code comes back from
         * getEnum as ErrorServiceUnavailable.
         */
        ErrorServiceUnavailable(FIZZPErrorCodes.ERROR_SERVER_MAINTENANCE),
        // User and relationship
        ErrorInternalIdNotProvided(FIZZPErrorCodes.ERROR_INTERNAL_ID_NOT_PROVIDED),
        ErrorGameUserNotFound(FIZZPErrorCodes.ERROR_GAME_USER_NOT_FOUND),
        ErrorFizzUserNotFound(FIZZPErrorCodes.ERROR_FIZZ_USER_NOT_FOUND),
        ErrorFizzIdDuplicates(FIZZPErrorCodes.ERROR_FIZZ_ID_DUPLICATES),
        ErrorGameUserIdDuplicates(FIZZPErrorCodes.ERROR_GAME_USER_ID_DUPLICATES),
        ErrorRelationshipNotFound(FIZZPErrorCodes.ERROR_RELATIONSHIP_NOT_FOUND),
        ErrorNotABlocker(FIZZPErrorCodes.ERROR_NOT_A_BLOCKER),
        ErrorRelationshipAlreadyExists(FIZZPErrorCodes.ERROR_RELATIONSHIP_ALREADY_EXISTS),
        ErrorCodeOperationNotAllowed(FIZZPErrorCodes.ERROR_OPERATION_NOT_ALLOWED),
        ErrorAlreadyFriends(FIZZPErrorCodes.ERROR_ALREADY_FRIENDS),
        ErrorAlreadyBlocked(FIZZPErrorCodes.ERROR_ALREADY_BLOCKED),
        ErrorMaxRelationshipLimitReached(FIZZPErrorCodes.ERROR_MAX_RELATIONSHIP_LIMIT_REACHED),
        ErrorRoomOwnerCantBeModified(FIZZPErrorCodes.ERROR_ROOM_OWNER_CANT_BE_MODIFIED),
        ErrorNextOwnerMustBeAMember(FIZZPErrorCodes.ERROR_NEXT_OWNER_MUST_BE_A_MEMEBER),
        ErrorOwnerCanNotPerformThisOperation(FIZZPErrorCodes.ERROR_OWNER_CAN_NOT_PERFORM_THIS_OPERRATION),
        ErrorConflictingUserRoles(FIZZPErrorCodes.ERROR_CONFLICTING_USER_ROLES),
        ErrorAlreadyFollowing(FIZZPErrorCodes.ERROR_ALREADY_FOLLOWING),
        ErrorAlreadyFavourite(FIZZPErrorCodes.ERROR_ALREADY_FAVOURITE),
        ErrorAnonymousUserNotPermitted(FIZZPErrorCodes.ERROR_ANONYMOUS_USER_NOT_PERMITTED),
        ErrorBlockedUserLimitExceeded(FIZZPErrorCodes.ERROR_BLOCKED_USER_LIMIT_EXCEEDED),
        ErrorCanNotAddAnonymousUser(FIZZPErrorCodes.ERROR_CAN_NOT_ADD_ANONYMOUS_USER),
        ErrorAlreadyRegistered(FIZZPErrorCodes.ERROR_ALREADY_REGISTERED),
        ErrorEmailAlreadyInUse(FIZZPErrorCodes.ERROR_EMAIL_ALREADY_IN_USE),
        ErrorEmailNotInUse(FIZZPErrorCodes.ERROR_EMAIL_NOT_IN_USE),
        ErrorUserIsBanned(FIZZPErrorCodes.ERROR_USER_IS_BANNED),
        ErrorUserIsBlocked(FIZZPErrorCodes.ERROR_USER_IS_BLOCKED),
        ErrorUserIsBlocker(FIZZPErrorCodes.ERROR_USER_IS_BLOCKER),
        // Auth
        ErrorDecodingToken(FIZZPErrorCodes.ERROR_DECODING_TOKEN),
        ErrorInvalidToken(FIZZPErrorCodes.ERROR_INVALID_TOKEN),
        ErrorTokenExpired(FIZZPErrorCodes.ERROR_TOKEN_EXPIRED),
        ErrorTokenMissing(FIZZPErrorCodes.ERROR_TOKEN_MISSING),
        ErrorUnauthorizedAccessToken(FIZZPErrorCodes.ERROR_UNAUTHORIZED_ACCESS_TOKEN),
        // DB and socket
        ErrorDBError(FIZZPErrorCodes.ERROR_DB_ERROR),
        ErrorSocketNoUserBound(FIZZPErrorCodes.ERROR_SOCKET_NO_USER_BOUND),
        // Room
        ErrorPermissionDenied(FIZZPErrorCodes.ERROR_PERMISSION_DENIED),
        ErrorRoomSettingsNotAllowed(FIZZPErrorCodes.ERROR_ROOM_SETTINGS_NOT_ALLOWED),
        ErrorRoomNotFound(FIZZPErrorCodes.ERROR_ROOM_NOT_FOUND),
        ErrorRoomInvalidPassword(FIZZPErrorCodes.ERROR_ROOM_INVALID_PASSWORD),
        ErrorCreateGroupRoomLimitExceeded(FIZZPErrorCodes.ERROR_CREATE_GROUP_ROOM_LIMIT_EXCEEDED),
        ErrorRoomAvatarInvalid(FIZZPErrorCodes.ERROR_ROOM_AVATAR_INVALID),
        ErrorRoomTypeDisabled(FIZZPErrorCodes.ERROR_ROOM_TYPE_DISABLED),
        ErrorRoomJoinInvalidPassword(FIZZPErrorCodes.ERROR_ROOM_JOIN_INVALID_PASSWORD),
        ErrorRoomJoinInviteRequired(FIZZPErrorCodes.ERROR_ROOM_JOIN_INVITE_REQUIRED),
        ErrorRoomJoinNotAllowed(FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED),
        ErrorRoomJoinNotAllowedOneXOneRoom(FIZZPErrorCodes.ERROR_ROOM_JOIN_NOT_ALLOWED_ONE_X_ONE_ROOM),
        ErrorRoomMaxUserLimit(FIZZPErrorCodes.ERROR_ROOM_MAX_USER_LIMIT),
        ErrorRoomUserAlreadyAdded(FIZZPErrorCodes.ERROR_ROOM_USER_ALREADY_ADDED),
        ErrorRoomUserDoesNotExist(FIZZPErrorCodes.ERROR_ROOM_USER_DOES_NOT_EXIST),
        ErrorUserHasRequestedToJoinRoom(FIZZPErrorCodes.ERROR_USER_HAS_REQUESTED_TO_JOIN_ROOM),
        ErrorUserRejectedInvitationBefore(FIZZPErrorCodes.ERROR_USER_REJECTED_INVITATION_BEFORE),
        ErrorOwnerCanTransferOwnership(FIZZPErrorCodes.ERROR_OWNER_CAN_TRANSFER_OWNERSHIP),
        ErrorAnonymousUserCantBeMadeOwner(FIZZPErrorCodes.ERROR_ANONYMOUS_USER_CANT_BE_MADE_OWNER),
        ErrorCantLeaveOrKickFromGlobalRoom(FIZZPErrorCodes.ERROR_CANT_LEAVE_OR_KICK_FROM_GLOBAL_ROOM),
        ErrorCantLeaveOrKickFromOneXOneRoom(FIZZPErrorCodes.ERROR_CANT_LEAVE_OR_KICK_FROM_ONEXONE_ROOM),
        ErrorSuperModeratorCanPerformThisAction(FIZZPErrorCodes.ERROR_SUPER_MODE_CAN_PERFORM_THIS_ACTION),
        ErrorJoinRoomStatusChanged(FIZZPErrorCodes.ERROR_JOIN_ROOM_STATUS_CHANGED),
        ErrorInvalidUpdateType(FIZZPErrorCodes.ERROR_INVALID_UPDATE_TYPE),
        ErrorKickedFromRoom(FIZZPErrorCodes.ERROR_KICKED_FROM_ROOM),
        ErrorRoomJoinRequestDeclined(FIZZPErrorCodes.ERROR_ROOM_JOIN_REQUEST_DECLINED),
        // Parameters
        ErrorMissingParameter(FIZZPErrorCodes.ERROR_MISSING_PARAMETER),
        /**
         * The name differs from its wire constant: an invalid parameter format code comes back
         * from getEnum as ErrorCodeInvalidParams.
         */
        ErrorCodeInvalidParams(FIZZPErrorCodes.ERROR_INVALID_PARAMETER_FORMAT),
        // Client only
        ErrorInvalidResponse(902),
        ErrorSelfChatNotAllowed(2000),
        ErrorNoAckResponse(2400),
        ErrorCodeUnKnown(2501),
        ErrorCodeConnectionTimeout(2502),
        ErrorMessageLimitExceeded(2503),
        ErrorDataLimitExceeded(2504),
        /**
         * The semicolon ends the constant list; the fields, static block and methods below belong
         * to the enum body.
         */
        ErrorCodeSDKNotInitialized(2505);

        /**
         * The map is filled in the static block, not in the constructor, because Java builds the
         * enum constants before it initialises this static field, so the map would still be null
         * inside the constructor.
         */
        private static HashMap<Integer, FIZZErrorCode> map = new HashMap<>();

        private int mValue;

        static {
            // The entries are put in declaration order, so if two constants shared a value, the
            // later one would overwrite the earlier and getEnum could never return the earlier
            // one.
            for (FIZZErrorCode enumEntry : FIZZErrorCode.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZErrorCode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown values give null.
         */
        public static FIZZErrorCode getEnum(int value) {
            // There is no fallback, so callers must handle null; for example, getEnum(2502) gives
            // ErrorCodeConnectionTimeout, while a number held by no constant gives null.
            return map.get(value);
        }
    }

    /**
     * Account state as reported by the server. Unlike most enums here, its getEnum never returns
     * null.
     */
    public enum FIZZState {
        Undefined(0),
        Active(1),
        SuspensionImminent(2),
        Suspended(3);

        private static HashMap<Integer, FIZZState> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZState enumEntry : FIZZState.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown values map to Undefined instead of null, because callers switch on the state.
         */
        public static FIZZState getEnum(int value) {
            // Worked cases: getEnum(2) finds SuspensionImminent in the map; getEnum(9) misses and
            // falls through to Undefined below.
            FIZZState enumValue = map.get(value);
            if (enumValue == null) {
                enumValue = FIZZState.Undefined;
            }
            return enumValue;
        }
    }

    /**
     * Gives the reason for a state. There are only two constants, 0 and 1.
     */
    public enum FIZZStateReason {
        Unknown(0),
        Unreachable(1);

        private static HashMap<Integer, FIZZStateReason> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZStateReason enumEntry : FIZZStateReason.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZStateReason(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static FIZZStateReason getEnum(int value) {
            // No fallback here, unlike FIZZState: for example, getEnum(2) returns null.
            return map.get(value);
        }
    }

    /**
     * The numbering differs from FIZZState: SuspensionImminent is 1 here but 2 there. A value must
     * therefore never be passed from one enum's getEnum to the other's.
     */
    public enum FIZZWarningCode {
        Unknown(0),
        SuspensionImminent(1),
        Suspended(2);

        private static HashMap<Integer, FIZZWarningCode> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZWarningCode enumEntry : FIZZWarningCode.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZWarningCode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown values map to Unknown instead of null, because callers switch on the code.
         */
        public static FIZZWarningCode getEnum(int value) {
            // Worked cases: getEnum(2) gives Suspended; getEnum(5) misses the map and becomes
            // Unknown.
            FIZZWarningCode enumValue = map.get(value);
            if (enumValue == null) {
                enumValue = FIZZWarningCode.Unknown;
            }
            return enumValue;
        }
    }

    /**
     * Has no map or getEnum, so a stored number cannot be turned back into a state through this
     * enum.
     */
    public enum FIZZInitializationState {
        NotInitialized(0),
        Initializing(1),
        Initialized(2),
        InitializationFailed(3);

        private int mValue;

        FIZZInitializationState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * The value is the "id" of an action extension on the wire.
     */
    public enum FIZZActionType {
        /**
         * The numbers run from 1 to 16 with no gaps; each one is the wire id, so a new action type
         * needs a new number rather than a reused one.
         */
        ActionChatMessage(1),
        ActionKickUser(2),
        ActionLeaveRoom(3),
        ActionRoomSettings(4),
        ActionRoomInvite(5),
        ActionCancelRoomInvite(6),
        ActionUserCanceledRequestServerGenerated(7),
        ActionUserRejectedInviteServerGenerated(8),
        ActionAdminRejectedRequestServerGenerated(9),
        ActionAppKickedUserServerGenerated(10),
        ActionAppRemovedUserServerGenerated(11),
        ActionJoinRequestServerGenerated(12),
        ActionJoinRoomServerGenerated(13),
        ActionUpdateProfileServerGenerated(14),
        ActionCustom(15),
        ActionSticker(16);

        private static HashMap<Integer, FIZZActionType> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZActionType enumEntry : FIZZActionType.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZActionType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Ids outside the declared set give null; for example, 17 maps to no constant here.
         */
        public static FIZZActionType getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * ActionPending until the server acks a self action.
     */
    public enum FIZZActionState {
        /**
         * Numbered in the order a self action moves through, starting from 0 for pending.
         */
        ActionPending(0),
        ActionSent(1),
        ActionRejected(2),
        ActionPublished(3);

        private static HashMap<Integer, FIZZActionState> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZActionState enumEntry : FIZZActionState.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZActionState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a number outside 0 to 3.
         */
        public static FIZZActionState getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * Translation progress of a chat message, numbered from 0 for not translated.
     */
    public enum FIZZChatMessageTranslationState {
        MessageStateNotTranslated(0),
        MessageStateTranslating(1),
        MessageStateTranslated(2),
        MessageStateTranslationError(3);

        private static HashMap<Integer, FIZZChatMessageTranslationState> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZChatMessageTranslationState enumEntry : FIZZChatMessageTranslationState.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZChatMessageTranslationState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a number outside 0 to 3.
         */
        public static FIZZChatMessageTranslationState getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * Which text of a chat message is shown: the original or its translation.
     */
    public enum FIZZChatMessageTranslationTextState {
        /**
         * Only two values, 0 for the original text and 1 for the translation.
         */
        MessageTextStateOriginal(0),
        MessageTextStateTranslated(1);

        private static HashMap<Integer, FIZZChatMessageTranslationTextState> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZChatMessageTranslationTextState enumEntry : FIZZChatMessageTranslationTextState.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZChatMessageTranslationTextState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for any number other than 0 or 1.
         */
        public static FIZZChatMessageTranslationTextState getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * The value is the "metaIdx" of a language; the code is its ISO 639-1 code, also used as the
     * translation target.
     */
    public enum FIZZChatLanguage {
        /**
         * Each constant holds its metaIdx, display name and ISO code, in that order. The metaIdx
         * runs from 1 to 8.
         */
        Language_English(1, "English", "en"),
        Language_French(2, "French", "fr"),
        Language_German(3, "German", "de"),
        Language_Spanish(4, "Spanish", "es"),
        Language_Italian(5, "Italian", "it"),
        Language_Portuguese(6, "Portuguese", "pt"),
        Language_Russian(7, "Russian", "ru"),
        Language_Japanese(8, "Japanese", "ja");

        private static HashMap<Integer, FIZZChatLanguage> map = new HashMap<>();

        /**
         * mValue is the only key in the map; lookups by name or code go through the linear scans
         * below.
         */
        private int mValue;
        private String mName;
        private String mCode;

        static {
            // Keyed by metaIdx only, so getEnum(2) gives Language_French, but the map cannot look
            // a language up by "fr".
            for (FIZZChatLanguage enumEntry : FIZZChatLanguage.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZChatLanguage(int value, String name, String code) {
            mValue = value;
            mName = name;
            mCode = code;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a metaIdx outside 1 to 8.
         */
        public static FIZZChatLanguage getEnum(int value) {
            return map.get(value);
        }

        /**
         * Matches the ISO code, ignoring case. Returns null for an unsupported or null code.
         */
        public static FIZZChatLanguage getFizzChatLanguageByCode(String isoCode) {
            // A linear scan over the eight constants, which is cheap at this size.
            for (FIZZChatLanguage language : FIZZChatLanguage.values()) {
                // mCode is never null, and String.equalsIgnoreCase returns false for a null
                // argument, so a null code ends in null below rather than throwing. "EN" or "en"
                // both match Language_English.
                if (language.mCode.equalsIgnoreCase(isoCode)) {
                    return language;
                }
            }
            return null;
        }

        /**
         * Builds a new language model for the given language, or returns null for null.
         */
        public static IFIZZLanguage getFizzLanguageByCode(FIZZChatLanguage language) {
            IFIZZLanguage fizzLanguage = null;
            if (language != null) {
                try {
                    // The dictionary uses the same keys as a server language dictionary. For
                    // Language_French it is {"name":"French","code":"fr","metaIdx":2}.
                    JSONObject dict = new JSONObject();
                    dict.put("name", language.mName);
                    dict.put("code", language.mCode);
                    dict.put("metaIdx", language.mValue);
                    // Each call builds a new model, so two calls for the same language give two
                    // separate objects.
                    fizzLanguage = FIZZLanguageImpl.create(dict);
                } catch (JSONException ex) {
                    // A JSONException while building the dictionary is logged, and the method
                    // returns null.
                    FIZZLog.e(ex);
                }
            }
            return fizzLanguage;
        }

        /**
         * Returns a new list in declaration order, so a caller can change it without touching the
         * enum.
         */
        public static ArrayList<FIZZChatLanguage> getSupportedLanguages() {
            ArrayList<FIZZChatLanguage> languages = new ArrayList<>();
            for (FIZZChatLanguage language : FIZZChatLanguage.values()) {
                languages.add(language);
            }
            return languages;
        }

        /**
         * Lists the codes in the same order as getSupportedLanguages, starting with "en".
         */
        public static ArrayList<String> getFizzSupportedLocales() {
            ArrayList<String> locales = new ArrayList<>();
            for (FIZZChatLanguage language : FIZZChatLanguage.values()) {
                locales.add(language.mCode);
            }
            return locales;
        }
    }

    /**
     * The value is the server "list_id"; the DB stores it as a decimal string.
     */
    public enum FIZZRelationshipListType {
        /**
         * Numbered from 1 to 7. The value is the server list id and must match the server.
         */
        RelationshipListFriends(1),
        RelationshipListFriendRequestsReceived(2),
        RelationshipListFriendRequestsSent(3),
        RelationshipListFavourites(4),
        RelationshipListFollowing(5),
        RelationshipListFollowers(6),
        RelationshipListBlocked(7);

        private static HashMap<Integer, FIZZRelationshipListType> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZRelationshipListType enumEntry : FIZZRelationshipListType.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZRelationshipListType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a list id outside 1 to 7.
         */
        public static FIZZRelationshipListType getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * Default (global) rooms and game rooms keep no history.
     */
    public enum FIZZRoomType {
        /**
         * Numbered from 0, which is the default global room.
         */
        RoomTypeDefault(0),
        RoomTypeGroup(1),
        RoomTypeOneVOne(2),
        RoomTypeGameRoom(3);

        private static HashMap<Integer, FIZZRoomType> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZRoomType enumEntry : FIZZRoomType.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZRoomType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a number outside 0 to 3.
         */
        public static FIZZRoomType getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * The value is also the "updateType" of a join room status update on the wire.
     */
    public enum FIZZRoomUserStatus {
        /**
         * Numbered from 1 to 8. Because these are also the wire update types, they must match the
         * server.
         */
        RoomStatusJoined(1),
        RoomStatusLeft(2),
        RoomStatusKicked(3),
        RoomStatusInvited(4),
        RoomStatusJoinRequestSent(5),
        RoomStatusRejectedJoinInvitation(6),
        RoomStatusCanceledJoinRequest(7),
        RoomStatusJoinRequestRejected(8);

        private static HashMap<Integer, FIZZRoomUserStatus> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZRoomUserStatus enumEntry : FIZZRoomUserStatus.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZRoomUserStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a number outside 1 to 8, including 0.
         */
        public static FIZZRoomUserStatus getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * There is no constant for 0, so getEnum(0) returns null.
     */
    public enum FIZZRoomUserRole {
        RoomRoleMember(1),
        RoomRoleSuperModerator(2);

        private static HashMap<Integer, FIZZRoomUserRole> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZRoomUserRole enumEntry : FIZZRoomUserRole.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZRoomUserRole(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static FIZZRoomUserRole getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * Public rooms are open to all, private rooms take join requests, secret rooms need an invite.
     */
    public enum FIZZRoomPrivacySetting {
        /**
         * Numbered from 1 to 3, from most open to most closed.
         */
        RoomSettingPublic(1),
        RoomSettingPrivate(2),
        RoomSettingSecret(3);

        private static HashMap<Integer, FIZZRoomPrivacySetting> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZRoomPrivacySetting enumEntry : FIZZRoomPrivacySetting.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZRoomPrivacySetting(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for a number outside 1 to 3.
         */
        public static FIZZRoomPrivacySetting getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * No constants yet: no model uses this enum so far.
     */
    public enum FIZZRoomJoinMethod {
        /**
         * An enum with no constants still needs this semicolon before its fields and constructor.
         * With no constants, the constructor and getValue are never reached.
         */
        ;

        private int mValue;

        FIZZRoomJoinMethod(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Numbered from 1 to 2; there is no 0.
     */
    public enum FIZZSearchType {
        SearchTypeUser(1),
        SearchTypeRoom(2);

        private static HashMap<Integer, FIZZSearchType> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZSearchType enumEntry : FIZZSearchType.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZSearchType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static FIZZSearchType getEnum(int value) {
            return map.get(value);
        }
    }

    /**
     * StickerPack and UserTopic are the two types that FIZZTopicDetailController downloads items
     * for; Unknown topics get none.
     */
    public enum FIZZTopicType {
        Unknown(0),
        UserTopic(1),
        StickerPack(2);

        private static HashMap<Integer, FIZZTopicType> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZTopicType enumEntry : FIZZTopicType.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZTopicType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown values map to Unknown instead of null, because callers switch on the type.
         */
        public static FIZZTopicType getEnum(int value) {
            // Worked cases: getEnum(2) gives StickerPack; getEnum(3) misses the map and becomes
            // Unknown.
            FIZZTopicType enumValue = map.get(value);
            if (enumValue == null) {
                enumValue = FIZZTopicType.Unknown;
            }
            return enumValue;
        }
    }

    /**
     * Has no map or getEnum, so a gender number received elsewhere cannot be turned back into a
     * constant through this enum.
     */
    public enum FIZZUserGender {
        GenderOther(0),
        GenderMale(1),
        GenderFemale(2);

        private int mValue;

        FIZZUserGender(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Carried by FIZZSDKConfig. Every environment takes its server URL from the one setting
     * FIZZSDKConfig reads.
     */
    public enum FIZZSDKEnvironment {
        /**
         * Only two environments, numbered 0 and 1.
         */
        Sandbox(0),
        Production(1);

        private static HashMap<Integer, FIZZSDKEnvironment> map = new HashMap<>();

        private int mValue;

        static {
            for (FIZZSDKEnvironment enumEntry : FIZZSDKEnvironment.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FIZZSDKEnvironment(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Returns null for any number other than 0 or 1.
         */
        public static FIZZSDKEnvironment getEnum(int value) {
            return map.get(value);
        }
    }
}
