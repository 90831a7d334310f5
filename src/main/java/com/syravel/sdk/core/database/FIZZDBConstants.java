/*
 * Defines the SQL schema of the SDK's local cache as string constants. Each table has a name
 * constant and a CREATE statement built by joining FIZZ_CREATE_TABLE_QUERY, the name and a column
 * list. Many column names are taken from key constants on FIZZAppMetaImpl, FIZZTopicDBHandler,
 * FIZZActionHistorySegment and FIZZPendingJoinRoomRequestInfoImpl, so renaming one of those keys
 * also renames a column. The room action table name is a format pattern, and its CREATE statement
 * must be formatted before it is run. The file also holds a query limit, three room column names
 * repeated as standalone constants, and a small enum.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.models.appmeta.FIZZAppMetaImpl;
import com.syravel.sdk.core.models.room.FIZZActionHistorySegment;
import com.syravel.sdk.core.models.room.FIZZPendingJoinRoomRequestInfoImpl;

/**
 * Fields declared in an interface are implicitly public static final, so every value here is a
 * constant that classes can reference or inherit by implementing the interface.
 */
public interface FIZZDBConstants {
    /**
     * Because of IF NOT EXISTS, running any create statement again on an existing table does
     * nothing. It also means a column added to a statement later never reaches a table that
     * already exists.
     */
    String FIZZ_CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS";

    String FIZZ_DB_TABLE_ROOM_NAME = "FIZZRoom";
    /**
     * One row per room, keyed by room_id. The last three column names are repeated as
     * FIZZ_DB_ROOM_UNREAD_ACTIONS_COUNT, FIZZ_DB_LAST_FETCHED_ACTION_ID and
     * FIZZ_DB_COMPLETE_HISTORY_AVAILABLE at the end of this interface, so any rename has to be
     * made in both places.
     */
    String FIZZ_DB_TABLE_ROOM_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_ROOM_NAME + " "
            + "(room_id TEXT PRIMARY KEY, "
            + "name TEXT, "
            + "settings TEXT, "
            + "roles TEXT, "
            + "options TEXT, "
            + "status INTEGER, "
            + "isMute INTEGER, "
            + "owner_user_app_id TEXT, "
            + "is_deleted INTEGER, "
            + "type INTEGER, "
            + "userlimit INTEGER, "
            + "avatar_id INTEGER, "
            + "complete_history_available INTEGER, "
            + "unread_actions_count INTEGER, "
            + "last_fetched_action_id TEXT"
            + ");";

    String FIZZ_DB_TABLE_ROOM_MEMBER_NAME = "FIZZRoomMember";
    /**
     * The composite key (room_id, app_user_id) allows one row per user per room. Inserting the
     * same pair a second time violates the key.
     */
    String FIZZ_DB_TABLE_ROOM_MEMBERS_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_ROOM_MEMBER_NAME + " "
            + "(room_id TEXT NOT NULL, "
            + "app_user_id TEXT NOT NULL, "
            + "status INTEGER, "
            + "options TEXT, "
            + "PRIMARY KEY (room_id, app_user_id) "
            + ");";

    String FIZZ_DB_TABLE_APP_DATA_NAME = "FIZZAppData";
    /**
     * Every column name comes from a FIZZAppMetaImpl key constant, so the key strings used to read
     * the model and the column names stay identical. The app id key is the primary key.
     */
    String FIZZ_DB_APP_DATA_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_APP_DATA_NAME + " "
            + "(" + FIZZAppMetaImpl.FIZZ_APP_ID_KEY + " TEXT PRIMARY KEY, "
            + FIZZAppMetaImpl.FIZZ_APP_NAME_KEY + " TEXT, "
            + FIZZAppMetaImpl.FIZZ_CDN_KEY + " TEXT, "
            + FIZZAppMetaImpl.FIZZ_TRANSLATION_ENABLED_KEY + " INTEGER, "
            + FIZZAppMetaImpl.FIZZ_AVATAR_URI_KEY + " TEXT, "
            + FIZZAppMetaImpl.FIZZ_AVATAR_PRESET_KEY + " TEXT, "
            + FIZZAppMetaImpl.FIZZ_IS_ENABLED_KEY + " INTEGER, "
            + FIZZAppMetaImpl.FIZZ_USER_LIMIT_KEY + " INTEGER, "
            + FIZZAppMetaImpl.FIZZ_PERMITTED_ROLES_KEY + " TEXT, "
            + FIZZAppMetaImpl.FIZZ_PERMITTED_SETTINGS_KEY + " TEXT, "
            + FIZZAppMetaImpl.FIZZ_DEV_META_KEY + " TEXT, "
            + FIZZAppMetaImpl.FIZZ_ONE_X_ONE_ROOM_KEY + " INTEGER"
            + ");";

    String FIZZ_DB_TABLE_RELATIONSHIP_LIST_NAME = "FIZZRelationshipListType";
    /**
     * One row per list, keyed by listId.
     */
    String FIZZ_DB_TABLE_RELATIONSHIP_LIST_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_RELATIONSHIP_LIST_NAME + " "
            + "(listId TEXT PRIMARY KEY, "
            + "name TEXT, "
            + "listOwner TEXT"
            + ")";

    String FIZZ_DB_TABLE_RELATIONSHIP_DETAIL_NAME = "FIZZRelationshipDetail";
    /**
     * Links users to lists with one row per (listId, userId) pair. The same user may appear in
     * many lists, but only once in each list.
     */
    String FIZZ_DB_TABLE_RELATIONSHIP_DETAIL_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_RELATIONSHIP_DETAIL_NAME + " "
            + "(listId TEXT NOT NULL, "
            + "userId TEXT NOT NULL, "
            + "PRIMARY KEY (listId, userId) "
            + ");";

    // For Room Actions Table
    String FIZZ_DB_CUSTOM_KEY_ACTION_EXTENSION_TYPE_ID = "action_type_id";
    /**
     * These keys appear as column names in the action table statement below. Changing a value
     * renames that column for tables created afterwards.
     */
    String FIZZ_DB_CUSTOM_KEY_ACTION_EXTENSION_NICK = "ext_nick";
    String FIZZ_DB_CUSTOM_KEY_ACTION = "db_fields";
    String FIZZ_DB_CUSTOM_KEY_ACTION_USER_ID = "user_id";
    String FIZZ_DB_CUSTOM_KEY_ACTION_IS_SELF = "is_self";
    String FIZZ_DB_CUSTOM_KEY_ACTION_IS_READ = "is_read";
    String FIZZ_DB_CUSTOM_KEY_ACTION_STATE = "action_state";
    String FIZZ_DB_CUSTOM_KEY_ACTION_TRANSLATE_STATE = "trans_state";
    String FIZZ_DB_CUSTOM_KEY_ACTION_TRANSLATE_TEXT_STATE = "trans_text_state";

    String FIZZ_DB_TABLE_ACTION_NAME_PREFIX = "FIZZRoomAction";
    /**
     * The table name is a String.format pattern. For example, formatting it with "abc" gives
     * "FIZZRoomAction_abc".
     */
    String FIZZ_DB_TABLE_ACTION_NAME = FIZZ_DB_TABLE_ACTION_NAME_PREFIX + "_%s";
    /**
     * The statement embeds FIZZ_DB_TABLE_ACTION_NAME, so it still contains the %s placeholder and
     * has to go through String.format with the same argument before it is executed. Any literal
     * percent sign added to this statement would also be read by the formatter. The single wide
     * column list keyed by action_id holds the fields of every action kind in one table.
     */
    String FIZZ_DB_TABLE_ACTION_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_ACTION_NAME + " "
            + "(action_id TEXT PRIMARY KEY, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_EXTENSION_TYPE_ID + " INTEGER, "
            + "nick TEXT, "
            + "timestamp TEXT, "
            + "roomID TEXT, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_USER_ID + " TEXT, "
            + "fizz_user_id TEXT, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_IS_SELF + " INTEGER, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_IS_READ + " INTEGER, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_STATE + " INTEGER, "
            + "client_action_id TEXT, "
            + "trans_lang TEXT, "
            + "translated_msg TEXT, "
            + "msg TEXT, "
            + "user_lang TEXT, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_TRANSLATE_STATE + " TEXT, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_TRANSLATE_TEXT_STATE + " TEXT, "
            + "id TEXT, "
            + FIZZ_DB_CUSTOM_KEY_ACTION_EXTENSION_NICK + " TEXT, "
            + "status INTEGER, "
            + "password TEXT, "
            + "setting TEXT, "
            + "name TEXT, "
            + "userLimit INTEGER, "
            + "avatar TEXT, "
            + "userRole INTEGER, "
            + "ids TEXT, "
            + "data TEXT, "
            + "fileUrl TEXT, "
            + "addedUsers TEXT, "
            + "removedUsers TEXT, "
            + "topicId TEXT, "
            + "packId TEXT, "
            + "stickerId TEXT, "
            + "userProfile TEXT"
            + ");"
            ;

    /**
     * Constants for Fizz Profile Snapshot Model
     */
    String FIZZ_DB_TABLE_FIZZ_PROFILE_NAME = "FIZZUserProfile";
    /**
     * One profile row per id.
     */
    String FIZZ_DB_USER_PROFILE_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_FIZZ_PROFILE_NAME + " "
            + "(id TEXT PRIMARY KEY, "
            + "updated TEXT, "
            + "avatar TEXT, "
            + "fizz_user_id TEXT, "
            + "nick TEXT, "
            + "status TEXT, "
            + "isPrivileged INTEGER, "
            + "isAnonymous INTEGER"
            + ");";

    /**
     * An int constant initialised with a literal is a compile-time constant. Code compiled against
     * it inlines 20, so changing the value requires recompiling its users.
     */
    int FIZZ_ACTIONS_TABLE_QUERY_LIMIT = 20;

    /**
     * Topic constants
     */
    String FIZZ_DB_TABLE_FIZZ_TOPIC_NAME = "FIZZTopics";

    /**
     * One row per topic, keyed by the topic id column, with column names taken from
     * FIZZTopicDBHandler.
     */
    String FIZZ_DB_FIZZ_TOPIC_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_FIZZ_TOPIC_NAME + " "
            + "(" + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY + " TEXT PRIMARY KEY, "
            + FIZZTopicDBHandler.FIZZ_DB_TOPIC_TYPE_KEY + " INTEGER, "
            + FIZZTopicDBHandler.FIZZ_DB_TOPIC_INFO_URL_KEY + " TEXT"
            + ");";

    String FIZZ_DB_TABLE_FIZZ_USER_TOPIC_ITEM_NAME = "FIZZUserTopicItem";
    /**
     * Keyed by (topic id, item id), so an item id needs to be unique only within its topic.
     */
    String FIZZ_DB_FIZZ_USER_TOPIC_ITEM_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_FIZZ_USER_TOPIC_ITEM_NAME + " "
            + "(" + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ITEM_ID_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_SORT_ORDER_KEY + " INTEGER, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_START_TIME_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_END_TIME_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_TITLE_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_DESCRIPTION_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_MIN_CLIENT_VERSION_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_MAX_CLIENT_VERSION_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_ENABLED_ON_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_CUSTOM_DATA_KEY + " TEXT, "
            + "PRIMARY KEY (" + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY + ", " + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ITEM_ID_KEY + ") "
            + ");";

    String FIZZ_DB_TABLE_FIZZ_STICKER_PACK_ITEM_NAME = "FIZZStickerPackItem";
    /**
     * Shares the topic id, item id, sort order and time columns with the user topic item table and
     * adds pack columns. It uses the same two-column key.
     */
    String FIZZ_DB_FIZZ_STICKER_PACKS_ITEM_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_FIZZ_STICKER_PACK_ITEM_NAME + " "
            + "(" + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ITEM_ID_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_SORT_ORDER_KEY + " INTEGER, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_START_TIME_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_END_TIME_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_NAME_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_DESCRIPTION_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_HD_TITLE_IMAGES_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_SD_TITLE_IMAGES_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_HD_ZIP_URL_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_SD_ZIP_URL_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_STICKER_COUNT_KEY + " INTEGER, "
            + FIZZTopicDBHandler.FIZZ_DB_ITEM_STICKER_URL_KEY + " TEXT, "
            + "PRIMARY KEY (" + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY + ", " + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ITEM_ID_KEY + ") "
            + ");";

    String FIZZ_DB_TABLE_FIZZ_STICKER_NAME = "FIZZSticker";
    /**
     * The three-column key (topic id, item id, sticker id) makes a sticker id unique only within
     * one topic item. The same sticker id can occur under different items.
     */
    String FIZZ_DB_FIZZ_STICKERS_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_FIZZ_STICKER_NAME + " "
            + "(" + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ITEM_ID_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_ID_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_NAME_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_POSITION_KEY + " INTEGER, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_TAGS_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_HD_IMAGES_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_SD_IMAGES_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_START_TIME_KEY + " TEXT, "
            + FIZZTopicDBHandler.FIZZ_DB_STICKER_END_TIME_KEY + " TEXT, "
            + "PRIMARY KEY (" + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ID_KEY + ", " + FIZZTopicDBHandler.FIZZ_DB_TOPIC_ITEM_ID_KEY + ", " + FIZZTopicDBHandler.FIZZ_DB_STICKER_ID_KEY + ") "
            + ");";

    /**
     * Constants for FIZZActionHistorySegment DB Handler
     */
    String FIZZ_DB_TABLE_ACTION_HISTORY_SEGMENT_NAME = "FIZZHistorySegment";
    /**
     * Keyed by room id and segment start id, so each room can hold many segments but only one per
     * start id.
     */
    String FIZZ_DB_TABLE_ACTION_HISTORY_SEGMENT_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_ACTION_HISTORY_SEGMENT_NAME + " "
            + "(" + FIZZActionHistorySegment.ROOM_ID + " TEXT, "
            + FIZZActionHistorySegment.SEGMENT_START_ID + " TEXT, "
            + FIZZActionHistorySegment.SEGMENT_END_ID + " TEXT, "
            + "PRIMARY KEY (" +  FIZZActionHistorySegment.ROOM_ID + ", " + FIZZActionHistorySegment.SEGMENT_START_ID + ") "
            + ");";

    /**
     * Constants for FIZZPendingJoinRoomRequest DB Handler
     */
    String FIZZ_DB_TABLE_JOIN_ROOM_REQUESTS_NAME = "FIZZJoinRoomRequests";
    /**
     * One request row per (room id, user id) pair, with status stored as INTEGER.
     */
    String FIZZ_DB_TABLE_JOIN_ROOM_REQUESTS_CREATE_QUERY = FIZZ_CREATE_TABLE_QUERY + " " + FIZZ_DB_TABLE_JOIN_ROOM_REQUESTS_NAME + " "
            + "(" + FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY + " TEXT, "
            + FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY + " TEXT, "
            + FIZZPendingJoinRoomRequestInfoImpl.STATUS_KEY + " INTEGER, "
            + "PRIMARY KEY (" +  FIZZPendingJoinRoomRequestInfoImpl.ROOM_ID_KEY + ", " + FIZZPendingJoinRoomRequestInfoImpl.USER_ID_KEY + ") "
            + ");";

    /**
     * Same string as the unread count column in the room table statement; keep both in step.
     */
    String FIZZ_DB_ROOM_UNREAD_ACTIONS_COUNT = "unread_actions_count";

    /**
     * Same string as the last fetched action id column in the room table.
     */
    String FIZZ_DB_LAST_FETCHED_ACTION_ID = "last_fetched_action_id";

    /**
     * Same string as the complete history column in the room table.
     */
    String FIZZ_DB_COMPLETE_HISTORY_AVAILABLE = "complete_history_available";

    /**
     * A nested enum in an interface is implicitly public and static. Its ordinals follow
     * declaration order (Insert 0, Update 1, UpdateReturn 2), so reordering the values changes
     * what ordinal() returns.
     */
    enum FIZZDBEntityType {
        Insert,
        Update,
        UpdateReturn,
    }
}
