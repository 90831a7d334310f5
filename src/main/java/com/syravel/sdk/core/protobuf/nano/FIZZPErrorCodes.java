/*
 * Integer error codes carried in the errorCode field of protobuf response messages, grouped by
 * range: 100s for the application, 200s for users, 300s for tokens, 400 for the database, 500 for
 * the socket, 600 to 800s for rooms and 900s for parameters.
 * FIZZFetchActionHistoryResponseP.mergeFrom keeps a parsed errorCode only if it equals one of
 * these constants, so a code added here must also be added to that switch or it will be dropped
 * during parsing.
 */
package com.syravel.sdk.core.protobuf.nano;

/**
 * Interface fields are implicitly public static final, so each code is a compile-time constant
 * that can serve as a switch case label.
 */
public interface FIZZPErrorCodes {
    // Application Errors
    int ERROR_NONE = 0;
    int ERROR_INVALID_APPID = 100;
    int ERROR_APP_NOT_FOUND = 101;
    int ERROR_INVALID_APP_CREDENTIALS = 102;
    /**
     * These two are listed with the application codes but use 1000 and 1001, outside that group's
     * 100 range; the response parser still accepts both.
     */
    int ERROR_DISCONTINUED_API_VERSION = 1000;
    int ERROR_SERVER_MAINTENANCE = 1001;
    // User Errors
    int ERROR_INTERNAL_ID_NOT_PROVIDED = 200;
    /**
     * Each trailing hexadecimal note restates the same value, for example 201 is 0xC9 and 226 is
     * 0xE2.
     */
    int ERROR_GAME_USER_NOT_FOUND = 201;        // (0XC9)
    int ERROR_FIZZ_USER_NOT_FOUND = 202;        // (0XCA)
    int ERROR_FIZZ_ID_DUPLICATES = 203;         // (0XCB)
    int ERROR_GAME_USER_ID_DUPLICATES = 204;    // (0XCC)
    int ERROR_RELATIONSHIP_NOT_FOUND = 205;     // (0XCD)
    int ERROR_NOT_A_BLOCKER = 206;              // (0XCE)
    int ERROR_RELATIONSHIP_ALREADY_EXISTS = 207; // (0xCF)
    int ERROR_OPERATION_NOT_ALLOWED = 208; // (0xD0)
    int ERROR_ALREADY_FRIENDS = 209; // (0xD1)
    int ERROR_ALREADY_BLOCKED = 210; // (0xD2)
    int ERROR_MAX_RELATIONSHIP_LIMIT_REACHED = 211; // (0xD3)
    int ERROR_ROOM_OWNER_CANT_BE_MODIFIED = 212; // (0xD4)
    int ERROR_NEXT_OWNER_MUST_BE_A_MEMEBER = 213; // (0xD5)
    int ERROR_OWNER_CAN_NOT_PERFORM_THIS_OPERRATION = 214; // (0xD6)
    int ERROR_CONFLICTING_USER_ROLES = 215; // (0xD7)
    int ERROR_ALREADY_FOLLOWING = 216; // (0xD8)
    int ERROR_ALREADY_FAVOURITE = 217; // (0xD9)
    int ERROR_ANONYMOUS_USER_NOT_PERMITTED = 218; // (0xDA)
    int ERROR_BLOCKED_USER_LIMIT_EXCEEDED = 219; // (0xDB)
    int ERROR_CAN_NOT_ADD_ANONYMOUS_USER = 220; // (0xDC)
    int ERROR_ALREADY_REGISTERED = 221; // (0xDD)
    int ERROR_EMAIL_ALREADY_IN_USE = 222; // (0xDE)
    int ERROR_EMAIL_NOT_IN_USE = 223; // (0xDF)
    int ERROR_USER_IS_BANNED = 224; // (0xE0)
    int ERROR_USER_IS_BLOCKED = 225; // (0xE1)
    int ERROR_USER_IS_BLOCKER = 226; // (0xE2)
    // Auth Errors
    int ERROR_DECODING_TOKEN = 300;
    int ERROR_INVALID_TOKEN = 301;
    int ERROR_TOKEN_EXPIRED = 302;
    int ERROR_TOKEN_MISSING = 303;
    int ERROR_UNAUTHORIZED_ACCESS_TOKEN = 304;
    // DB RELATED Errors
    int ERROR_DB_ERROR = 400;
    // SOCKET RELATED Errors
    int ERROR_SOCKET_NO_USER_BOUND = 500;
    // ROOM RELATED Errors
    int ERROR_PERMISSION_DENIED = 600;
    /**
     * Codes 700 to 705 follow the 600 permission code under the same room heading.
     */
    int ERROR_ROOM_SETTINGS_NOT_ALLOWED = 700;
    int ERROR_ROOM_NOT_FOUND = 701;
    int ERROR_ROOM_INVALID_PASSWORD = 702;
    int ERROR_CREATE_GROUP_ROOM_LIMIT_EXCEEDED = 703;
    int ERROR_ROOM_AVATAR_INVALID = 704;
    int ERROR_ROOM_TYPE_DISABLED = 705;
    /**
     * Room join and membership codes run from 800 to 817 with no gaps; 800 is 0x320, and each
     * later note adds one.
     */
    int ERROR_ROOM_JOIN_INVALID_PASSWORD = 800; // (0x320)
    int ERROR_ROOM_JOIN_INVITE_REQUIRED = 801; // (0x321)
    int ERROR_ROOM_JOIN_NOT_ALLOWED = 802; // (0x322)
    int ERROR_ROOM_JOIN_NOT_ALLOWED_ONE_X_ONE_ROOM = 803; // (0x323)
    int ERROR_ROOM_MAX_USER_LIMIT = 804; // (0x324)
    int ERROR_ROOM_USER_ALREADY_ADDED = 805; // (0x325)
    int ERROR_ROOM_USER_DOES_NOT_EXIST = 806; // (0x326)
    int ERROR_USER_HAS_REQUESTED_TO_JOIN_ROOM = 807; // (0x327)
    int ERROR_USER_REJECTED_INVITATION_BEFORE = 808; // (0x328)
    int ERROR_OWNER_CAN_TRANSFER_OWNERSHIP = 809; // (0x329)
    int ERROR_ANONYMOUS_USER_CANT_BE_MADE_OWNER = 810; // (0x32A)
    int ERROR_CANT_LEAVE_OR_KICK_FROM_GLOBAL_ROOM = 811; // (0x32B)
    int ERROR_CANT_LEAVE_OR_KICK_FROM_ONEXONE_ROOM = 812; // (0x32C)
    int ERROR_SUPER_MODE_CAN_PERFORM_THIS_ACTION = 813; // (0x32D)
    int ERROR_JOIN_ROOM_STATUS_CHANGED = 814; // (0x32E)
    int ERROR_INVALID_UPDATE_TYPE = 815; // (0x32F)
    int ERROR_KICKED_FROM_ROOM = 816; // (0x330)
    int ERROR_ROOM_JOIN_REQUEST_DECLINED = 817; // (0x331)
    /////// PARAMETER RELATED Errors
    int ERROR_MISSING_PARAMETER = 900;
    int ERROR_INVALID_PARAMETER_FORMAT = 901;
}
