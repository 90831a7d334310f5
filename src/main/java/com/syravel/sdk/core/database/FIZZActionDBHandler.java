/*
 * Persists chat-room actions into one SQL table per room and reads them back as action objects.
 * saveAction and updateAction flatten an action into a column-to-value map in three steps: the
 * shared columns, then blank defaults for every type-specific column, then the fields of the
 * action's own type. Reading goes from loadActionHistoryPageFromDB through loadActions, a paged
 * query, to convertDBActionToFormat, which rebuilds each row as JSON nested under "extensions",
 * "fields" and "db_fields" so that FIZZActionParser can turn it into actions. Tables are named
 * from an MD5 of the room id behind a shared prefix, and deleteAllActions uses that prefix to drop
 * them all.
 */
package com.syravel.sdk.core.database;

import com.syravel.sdk.core.actions.FIZZActionParser;
import com.syravel.sdk.core.actions.IFIZZAction;
import com.syravel.sdk.core.actions.adminrejectedrequest.FIZZAdminRejectedRequestActionImpl;
import com.syravel.sdk.core.actions.appkickeduser.FIZZAppKickedUserActionImpl;
import com.syravel.sdk.core.actions.appremoveduser.FIZZAppRemovedUserActionImpl;
import com.syravel.sdk.core.actions.cancelroominvite.FIZZCancelRoomInviteActionImpl;
import com.syravel.sdk.core.actions.chatmessage.FIZZChatMessageActionImpl;
import com.syravel.sdk.core.actions.custom.IFIZZCustomAction;
import com.syravel.sdk.core.actions.joinroom.FIZZJoinRoomActionImpl;
import com.syravel.sdk.core.actions.kickuser.FIZZKickUserActionImpl;
import com.syravel.sdk.core.actions.roominvite.IFIZZRoomInviteAction;
import com.syravel.sdk.core.actions.roomsettings.FIZZRoomSettingsActionImpl;
import com.syravel.sdk.core.actions.sticker.FIZZStickerActionImpl;
import com.syravel.sdk.core.actions.updateprofile.FIZZUpdateProfileActionImpl;
import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.common.FIZZObject;
import com.syravel.sdk.core.common.FIZZUtil;
import com.syravel.sdk.core.models.appmeta.FIZZAvatarInfoImpl;
import com.syravel.sdk.core.models.profile.FIZZUserProfileImpl;
import com.syravel.sdk.platform.FIZZContentValuePlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class responsible for interactions with database for storing and retrieving
 * actions.
 */
public class FIZZActionDBHandler extends FIZZObject
{
    protected FIZZActionDBHandler(final int pFizzId)
    {
        super(pFizzId);
    }

    /**
     * Factory entry point, since the constructor is protected: builds the handler and then runs
     * init, which currently does nothing.
     */
    public static FIZZActionDBHandler create(final int pFizzId)
    {
        FIZZActionDBHandler fizzActionDBHandler = new FIZZActionDBHandler(pFizzId);
        fizzActionDBHandler.init();
        return fizzActionDBHandler;
    }

    @Override
    protected void init()
    {

    }

    /**
     * Every action type reaches the default branch, so this returns true for all actions and
     * saveAction never stops here.
     */
    public boolean canActionSave(IFIZZAction action)
    {
        switch (action.getActionType())
        {
            default:
                return true;
        }
    }

    /**
     * Writes one new row per action into its room's table, keyed by action_id.
     */
    public void saveAction(IFIZZAction action)
    {
        //Check for action saving
        if (!canActionSave(action))
            return;

        // The room table is created before the id check below, so an action with an empty or null
        // id still leaves an empty table behind but inserts no row.
        makeActionTableIfNotExist(action.getRoomId());

        String actionId = action.getActionId();
        if (FIZZUtil.isEmptyOrNull(actionId))
            return;

        FIZZContentValuePlatform DBValue = new FIZZContentValuePlatform();
        DBValue.put("action_id", actionId);
        // Stores the numeric value of the enum, which convertDBActionToFormat later hands back as
        // the extension "id".
        DBValue.put("action_type_id", action.getActionType().getValue());
        DBValue.put("nick", action.getNick());
        // The timestamp goes into a TEXT column, so it is kept as its decimal string.
        DBValue.put("timestamp", String.valueOf(action.getUnixTimeStamp()));
        DBValue.put("roomID", action.getRoomId());
        DBValue.put("user_id", action.getUserId());
        DBValue.put("fizz_user_id", action.getFizzUserId());
        DBValue.put("is_self", action.isSelfAction());
        // Every new row starts unread; markActionsAsRead is what flips this to 1.
        DBValue.put("is_read", 0);
        DBValue.put("action_state", action.getDeliveryState().getValue());
        DBValue.put("client_action_id", action.getClientActionId());
        // Fills all type-specific columns, so the map covers every column that
        // convertDBActionToFormat reads back.
        bindWithActionType(action, DBValue);

        // Uses the same MD5-derived name that makeActionTableIfNotExist created above.
        getFizzManager().getDBManager().getFIZZDBHelper().insert(getActionTableName(action.getRoomId()), DBValue, null);
    }

    /**
     * Rewrites every column except action_id in the row whose action_id matches this action, in
     * the room table derived from its room id.
     */
    public void updateAction(IFIZZAction action)
    {
        // Unlike saveAction, no table is created here and action_id is not written, because it
        // only serves as the match key.
        FIZZContentValuePlatform DBValue = new FIZZContentValuePlatform();
        DBValue.put("action_type_id", action.getActionType().getValue());
        DBValue.put("nick", action.getNick());
        DBValue.put("timestamp", String.valueOf(action.getUnixTimeStamp()));
        DBValue.put("roomID", action.getRoomId());
        DBValue.put("user_id", action.getUserId());
        DBValue.put("fizz_user_id", action.getFizzUserId());
        DBValue.put("is_self", action.isSelfAction());
        // An update also resets is_read to 0, so a row that was marked read becomes unread again.
        DBValue.put("is_read", 0);
        DBValue.put("action_state", action.getDeliveryState().getValue());
        DBValue.put("client_action_id", action.getClientActionId());
        // Because defaults are bound first, columns belonging to a different action type are
        // blanked, not left with their old values.
        bindWithActionType(action, DBValue);

        getFizzManager().getDBManager().getFIZZDBHelper().update(getActionTableName(action.getRoomId()), new String[]{"action_id"}, new String[]{action.getActionId()}, DBValue, null);
    }

    /**
     * Drops every table whose name starts with the prefix, which covers all rooms, because
     * getActionTableName and makeActionTableIfNotExist both use "FIZZRoomAction_".
     */
    public void deleteAllActions()
    {
        getFizzManager().getDBManager().getFIZZDBHelper().dropTableWithPrefix("FIZZRoomAction");
    }

    private JSONArray loadAction(String roomId, String actionId)
    {
        String tableName = getActionTableName(roomId);

        // Returns an empty array without querying when the room has no table yet.
        if (!getFizzManager().getDBManager().getFIZZDBHelper().isTableExist(tableName))
            return new JSONArray();

        ArrayList<String> values = new ArrayList<>();
        values.add(roomId);
        values.add(String.valueOf(actionId));
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM ").append(tableName);
        if (actionId != null && !actionId.equalsIgnoreCase(""))
            query.append("WHERE ").append("action_id").append(" = '?'");

        return getFizzManager().getDBManager().getFIZZDBHelper().executeRawQuery(query.toString(), values);
    }

    /**
     * Builds one page of rows, newest first, bounded by two optional ids: lastLoadedActionId is an
     * exclusive upper bound and maxActionIdToLoad an inclusive lower bound. For example, with
     * "105", "100" and page size 20 it runs "... WHERE action_id < ? AND action_id >= ? ORDER BY
     * action_id DESC LIMIT 20" with values ["105", "100"].
     */
    private JSONArray loadActions(String roomId, String maxActionIdToLoad, String lastLoadedActionId, int pageSize)
    {
        String tableName = getActionTableName(roomId);

        if (!getFizzManager().getDBManager().getFIZZDBHelper().isTableExist(tableName))
            return new JSONArray();

        ArrayList<String> values = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        // The table name is quoted and added directly because it is an identifier that cannot be
        // bound; it consists of a fixed prefix plus an MD5 string.
        query.append("SELECT * FROM '").append(tableName).append("'");

        if (lastLoadedActionId != null)
        {
            query.append(" WHERE ").append("action_id").append(" < ? ");
            values.add(String.valueOf(lastLoadedActionId));
        }
        // The lower bound opens the WHERE clause itself when there is no upper bound, otherwise it
        // is joined with AND; the values list gets ids in the same order as the placeholders.
        if (maxActionIdToLoad != null)
        {
            if (lastLoadedActionId == null)
            {
                query.append(" WHERE ").append("action_id").append(" >= ? ");
                values.add(String.valueOf(maxActionIdToLoad));
            }
            else
            {
                query.append(" AND ").append("action_id").append(" >= ? ");
                values.add(String.valueOf(maxActionIdToLoad));
            }
        }
        // action_id is a TEXT column and the ids are bound as strings, so sorting and both bounds
        // follow string order: "99" sorts after "100".
        query.append(" ORDER BY ").append("action_id").append(" DESC ");
        // pageSize is appended as-is, so 0 gives an empty page.
        query.append(" LIMIT ").append(pageSize);

        return getFizzManager().getDBManager().getFIZZDBHelper().executeRawQuery(query.toString(), values);

    }

    public boolean isActionIdExist(String actionId, String roomId)
    {
        String tableName = getActionTableName(roomId);

        // The table check runs first and short-circuits, so isExist is never queried against a
        // table that does not exist.
        return getFizzManager().getDBManager().getFIZZDBHelper().isTableExist(tableName)
                && getFizzManager().getDBManager().getFIZZDBHelper().isExist(tableName, "action_id", actionId);
    }

    /**
     * Sets is_read to 1 for the given ids in one room, in slices of at most 400 ids per update.
     */
    public void markActionsAsRead(String roomId, final String[] actionIds, IFIZZDBExecuteQueryListener preUpdateQueryListener)
    {
        List<String> ids = Arrays.asList(actionIds);
        int size = ids.size();
        int indEnd = 0;
        int indStart = 0;
        // Example: 900 ids give the slices [0,400), [400,800) and [800,900), and only the third
        // update gets the listener. 400 ids give a single slice with the listener. An empty array
        // still makes one pass with an empty id list, and the listener is passed on it.
        do
        {
            // Updates run in batches of 400 ids; only the last batch reports to the listener
            IFIZZDBExecuteQueryListener queryListener = preUpdateQueryListener;
            indEnd = indStart + 400;
            if (indEnd >= size)
            {
                indEnd = size;
            }
            else
            {
                queryListener = null;
            }
            List<String> actionIdsSubList = ids.subList(indStart, indEnd);
            FIZZContentValuePlatform DBValue = new FIZZContentValuePlatform();
            DBValue.put("is_read", 1);
            // The placeholder count matches the slice size. The "is_read = 0" condition leaves
            // rows that are already read untouched.
            String whereClause = "is_read = 0 AND " + "action_id" + " IN (" + FIZZDBUtils.makePlaceholdersINQuery(actionIdsSubList.size()) + ")";
            getFizzManager().getDBManager().getFIZZDBHelper().update(getActionTableName(roomId), DBValue, whereClause, actionIdsSubList.toArray(new String[0]), queryListener);
            // The next slice starts where this one ended, and the loop stops once the end reaches
            // the total size.
            indStart = indEnd;
        } while (indEnd < size);
    }

    /**
     * Returns the actions for one page of rows in the order of the query, newest action_id first.
     * If any row fails, the error is logged and the actions built up to that point are still
     * returned.
     */
    public List<IFIZZAction> loadActionHistoryPageFromDB(String roomId, String maxActionIdToLoad, String lastLoadedActionId, int pageSize)
    {
        List<IFIZZAction> dbActionHistory = new CopyOnWriteArrayList<>();
        try
        {
            //Load Actions from DB
            JSONArray dbResult = loadActions(roomId, maxActionIdToLoad, lastLoadedActionId, pageSize);
            for (int i = 0; i < dbResult.length(); i++)
            {
                JSONObject dbActionResultFormatted = convertDBActionToFormat(dbResult.getJSONObject(i));
                // Each row is converted into the nested JSON layout before parsing. The parser
                // returns a list, and all of its actions are added.
                List<IFIZZAction> actions = FIZZActionParser.create(dbActionResultFormatted, mInternalFizzId);
                dbActionHistory.addAll(actions);
            }
        }
        catch (Exception e)
        {
            FIZZLog.e(e);
        }
        return dbActionHistory;
    }

    /**
     * Hashing the room id gives every room its own table, with a name made only of hex digits,
     * whatever characters the id contains.
     */
    private static String getActionTableName(String roomId)
    {
        String roomID_md5 = FIZZUtil.generateMD5(roomId);
        return String.format("FIZZRoomAction_%s", roomID_md5);
    }

    /**
     * The column list here must match the keys put by saveAction and bindDefaultValues and the
     * keys read by convertDBActionToFormat. The name must match getActionTableName, which repeats
     * the same prefix and hash.
     */
    private void makeActionTableIfNotExist(String roomId)
    {
        String roomID_md5 = FIZZUtil.generateMD5(roomId);
        String createActionTableQuery = String.format("CREATE TABLE IF NOT EXISTS FIZZRoomAction_%s (action_id TEXT PRIMARY KEY, action_type_id INTEGER, nick TEXT, timestamp TEXT, roomID TEXT, user_id TEXT, fizz_user_id TEXT, is_self INTEGER, is_read INTEGER, action_state INTEGER, client_action_id TEXT, trans_lang TEXT, translated_msg TEXT, msg TEXT, user_lang TEXT, trans_state TEXT, trans_text_state TEXT, id TEXT, ext_nick TEXT, status INTEGER, password TEXT, setting TEXT, name TEXT, userLimit INTEGER, avatar TEXT, userRole INTEGER, ids TEXT, data TEXT, fileUrl TEXT, addedUsers TEXT, removedUsers TEXT, topicId TEXT, packId TEXT, stickerId TEXT, userProfile TEXT);", roomID_md5);
        getFizzManager().getDBManager().getFIZZDBHelper().createTable(createActionTableQuery);
    }

    /**
     * Maps a flat row back into the nested layout the parser expects. The top-level keys come from
     * the shared columns, user_id becomes "id", and the type-specific columns go into "fields"
     * ("ext_nick" becomes "nick").
     */
    private JSONObject convertDBActionToFormat(JSONObject dbAction)
    {
        //Output format:
        //{"roomID":...,"timestamp":...,"nick":...,"id":...,"fizz_user_id":...,"extensions":[{
        //    "id":<action type>,"action_id":...,"client_action_id":...,
        //    "fields":{...},
        //    "db_fields":{...}}]}
        JSONObject out = new JSONObject();

        // getString throws when a column is absent. The catch then returns out holding only the
        // keys put before the failure.
        try
        {
            JSONArray extensionsArray = new JSONArray();
            JSONObject extensionObj = new JSONObject();
            JSONObject fieldsObj = new JSONObject();
            JSONObject dbFieldObj = new JSONObject();

            //Action basic Values
            out.put("roomID", dbAction.getString("roomID"));
            out.put("timestamp", dbAction.getString("timestamp"));
            out.put("nick", dbAction.getString("nick"));
            // The sender's user id is stored as user_id but is exposed to the parser as "id".
            out.put("id", dbAction.getString("user_id"));
            out.put("fizz_user_id", dbAction.getString("fizz_user_id"));

            //Action specific values
            out.put("extensions", extensionsArray);
            extensionsArray.put(extensionObj);
            extensionObj.put("id", dbAction.getString("action_type_id"));
            extensionObj.put("action_id", dbAction.getString("action_id"));
            extensionObj.put("client_action_id", dbAction.getString("client_action_id"));
            extensionObj.put("fields", fieldsObj);
            extensionObj.put("db_fields", dbFieldObj);

            //Action Fields
            fieldsObj.put("id", dbAction.getString("id"));
            fieldsObj.put("nick", dbAction.getString("ext_nick"));
            fieldsObj.put("msg", dbAction.getString("msg"));
            fieldsObj.put("user_lang", dbAction.getString("user_lang"));
            fieldsObj.put("userRole", dbAction.getString("userRole"));
            fieldsObj.put("ids", dbAction.getString("ids"));
            fieldsObj.put("fileUrl", dbAction.getString("fileUrl"));
            fieldsObj.put("setting", dbAction.getString("setting"));
            fieldsObj.put("userLimit", dbAction.getString("userLimit"));
            fieldsObj.put("password", dbAction.getString("password"));
            fieldsObj.put("name", dbAction.getString("name"));
            fieldsObj.put("avatar", dbAction.getString("avatar"));
            fieldsObj.put("status", dbAction.getString("status"));
            fieldsObj.put("data", dbAction.getString("data"));

            // The user lists were stored as JSON array text, or as "" by default. They are parsed
            // back into arrays only when non-empty, so the key is left out otherwise.
            String addedUsersStr = dbAction.getString("addedUsers");
            if (!FIZZUtil.isEmptyOrNull(addedUsersStr))
            {
                JSONArray addedUsersArr = new JSONArray(addedUsersStr);
                fieldsObj.put("addedUsers", addedUsersArr);
            }
            String removedUsersStr = dbAction.getString("removedUsers");
            if (!FIZZUtil.isEmptyOrNull(removedUsersStr))
            {
                JSONArray removedUsersArr = new JSONArray(removedUsersStr);
                fieldsObj.put("removedUsers", removedUsersArr);
            }

            fieldsObj.put("topicId", dbAction.getString("topicId"));
            fieldsObj.put("packId", dbAction.getString("packId"));
            fieldsObj.put("stickerId", dbAction.getString("stickerId"));

            //DBFields object
            dbFieldObj.put("is_self", dbAction.getString("is_self"));
            dbFieldObj.put("is_read", dbAction.getString("is_read"));
            dbFieldObj.put("action_state", dbAction.getString("action_state"));
            dbFieldObj.put("trans_state", dbAction.getString("trans_state"));
            dbFieldObj.put("trans_text_state", dbAction.getString("trans_text_state"));
            dbFieldObj.put("translated_msg", dbAction.getString("translated_msg"));
            dbFieldObj.put("trans_lang", dbAction.getString("trans_lang"));

            // The profile goes under "fields", as the server sends it, and only when one was stored.
            String userProfileStr = dbAction.getString("userProfile");
            if (!FIZZUtil.isEmptyOrNull(userProfileStr))
            {
                JSONObject userProfileJSON = new JSONObject(userProfileStr);
                fieldsObj.put("userProfile", userProfileJSON);
            }
        }
        catch (Exception e)
        {
            // A failure here is only logged. The caller still parses whatever partial object comes
            // back.
            FIZZLog.e(e);
        }
        return out;
    }

    /**
     * Binds the blank defaults first, then lets the handler for the action's type overwrite its
     * own columns. Each cast assumes the action of that type is that implementation class. Types
     * not listed keep only the defaults.
     */
    private void bindWithActionType(IFIZZAction action, FIZZContentValuePlatform DBValue)
    {
        bindDefaultValues(DBValue);
        switch (action.getActionType())
        {
            case ActionChatMessage:
                bindChatMessageAction((FIZZChatMessageActionImpl) action, DBValue);
                break;
            case ActionAppKickedUserServerGenerated:
                bindAppKickedUserServerGeneratedAction((FIZZAppKickedUserActionImpl) action, DBValue);
                break;
            case ActionKickUser:
                bindKickUserAction((FIZZKickUserActionImpl) action, DBValue);
                break;
            case ActionRoomInvite:
                bindRoomInviteAction((IFIZZRoomInviteAction) action, DBValue);
                break;
            case ActionCancelRoomInvite:
                bindCancelRoomInviteAction((FIZZCancelRoomInviteActionImpl) action, DBValue);
                break;
            case ActionAdminRejectedRequestServerGenerated:
                bindAdminRejectedRequestServerGeneratedAction((FIZZAdminRejectedRequestActionImpl) action, DBValue);
                break;
            case ActionJoinRoomServerGenerated:
                bindJoinRoomServerGeneratedAction((FIZZJoinRoomActionImpl) action, DBValue);
                break;
            case ActionAppRemovedUserServerGenerated:
                bindAppRemovedRoomServerGeneratedAction((FIZZAppRemovedUserActionImpl) action, DBValue);
                break;
            case ActionRoomSettings:
                bindRoomSettingsAction((FIZZRoomSettingsActionImpl) action, DBValue);
                break;
            case ActionCustom:
                BindCustomAction((IFIZZCustomAction) action, DBValue);
                break;
            case ActionSticker:
                BindStickerAction((FIZZStickerActionImpl) action, DBValue);
                break;
            case ActionUpdateProfileServerGenerated:
                bindUpdateProfileServerGenerated((FIZZUpdateProfileActionImpl) action, DBValue);
                break;
            default:
                break;
        }
    }

    /**
     * Gives every type-specific column a value, "" for text and 0 for integers, so a row never
     * depends on which type filled it. The empty user-list and profile strings are what
     * convertDBActionToFormat checks for.
     */
    private void bindDefaultValues(FIZZContentValuePlatform DBValue)
    {
        //Keys are as per format in DB
        DBValue.put("trans_lang", "");
        DBValue.put("translated_msg", "");
        DBValue.put("msg", "");
        DBValue.put("user_lang", "");
        DBValue.put("trans_state", "");
        DBValue.put("trans_text_state", "");
        DBValue.put("id", "");
        DBValue.put("ext_nick", "");
        DBValue.put("userRole", 0);
        DBValue.put("ids", "");
        DBValue.put("fileUrl", "");
        DBValue.put("password", "");
        DBValue.put("setting", "");
        DBValue.put("name", "");
        DBValue.put("userLimit", 0);
        DBValue.put("addedUsers", "");
        DBValue.put("removedUsers", "");
        DBValue.put("status", 0);
        DBValue.put("avatar", "");
        DBValue.put("data", "");
        DBValue.put("topicId", "");
        DBValue.put("packId", "");
        DBValue.put("stickerId", "");
        DBValue.put("userProfile", "");
    }

    /**
     * A chat message is the only type that fills the translation columns. Both translation states
     * are stored as their numeric enum values.
     */
    private void bindChatMessageAction(FIZZChatMessageActionImpl chatMessageAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("trans_lang", chatMessageAction.getTransLang());
        DBValue.put("translated_msg", chatMessageAction.getTranslatedMsg());
        DBValue.put("msg", chatMessageAction.getMessage());
        DBValue.put("user_lang", chatMessageAction.getUserLanguage());
        DBValue.put("trans_state", chatMessageAction.getActionTranslateState().getValue());
        DBValue.put("trans_text_state", chatMessageAction.getTranslationTextState().getValue());
    }

    /**
     * The kick, invite, cancel-invite and rejection handlers all reuse the same two columns, "id"
     * for the affected user and "ext_nick" for that user's nick.
     */
    private void bindAppKickedUserServerGeneratedAction(FIZZAppKickedUserActionImpl appKickedUserAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("id", appKickedUserAction.getKickedUserId());
        DBValue.put("ext_nick", appKickedUserAction.getKickedUserNick());
    }

    private void bindKickUserAction(FIZZKickUserActionImpl kickUserAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("id", kickUserAction.getKickedUserId());
        DBValue.put("ext_nick", kickUserAction.getKickedUserNick());
    }

    private void bindRoomInviteAction(IFIZZRoomInviteAction roomInviteAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("id", roomInviteAction.getInvitedUserId());
        DBValue.put("ext_nick", roomInviteAction.getInvitedUserNick());
    }

    private void bindCancelRoomInviteAction(FIZZCancelRoomInviteActionImpl cancelRoomInviteAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("id", cancelRoomInviteAction.getInvitedUserId());
        DBValue.put("ext_nick", cancelRoomInviteAction.getInvitedUserNick());
    }

    private void bindAdminRejectedRequestServerGeneratedAction(FIZZAdminRejectedRequestActionImpl adminRejectedRequestAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("id", adminRejectedRequestAction.getRejectedUserId());
        DBValue.put("ext_nick", adminRejectedRequestAction.getRejectedUserNick());
    }

    /**
     * The added users are stored as JSON array text and are parsed back into an array on load.
     */
    private void bindJoinRoomServerGeneratedAction(FIZZJoinRoomActionImpl joinRoomAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("addedUsers", joinRoomAction.getAddedUsersJson().toString());
    }

    private void bindAppRemovedRoomServerGeneratedAction(FIZZAppRemovedUserActionImpl appRemovedUserAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("removedUsers", appRemovedUserAction.getRemovedUsersJson().toString());
    }

    /**
     * A settings change fills the password, settings string, name and user limit columns.
     */
    private void bindRoomSettingsAction(FIZZRoomSettingsActionImpl roomSettingsAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("password", roomSettingsAction.getPassword());
        DBValue.put("setting", roomSettingsAction.getSettingsStr());
        DBValue.put("name", roomSettingsAction.getName());
        DBValue.put("userLimit", roomSettingsAction.getUserLimit());
        // Without an avatar the column keeps its "" default. With one, the avatar is cast to
        // FIZZAvatarInfoImpl and only its preset is stored.
        if (roomSettingsAction.getAvatar() != null)
        {
            DBValue.put("avatar", ((FIZZAvatarInfoImpl) roomSettingsAction.getAvatar()).getAvatarPreset());
        }
    }

    /**
     * The custom payload is stored unchanged in the data column.
     */
    private void BindCustomAction(IFIZZCustomAction customAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("data", customAction.getData());
    }

    /**
     * A sticker is stored as three ids, which convertDBActionToFormat returns under "fields".
     */
    private void BindStickerAction(FIZZStickerActionImpl stickerAction, FIZZContentValuePlatform DBValue)
    {
        DBValue.put("stickerId", stickerAction.getStickerId());
        DBValue.put("packId", stickerAction.getPackId());
        DBValue.put("topicId", stickerAction.getTopicId());
    }

    private void bindUpdateProfileServerGenerated(FIZZUpdateProfileActionImpl updateProfileAction, FIZZContentValuePlatform DBValue)
    {
        // The profile is stored as JSON object text only when both the action and its profile
        // exist. Otherwise the "" default stays and no userProfile key is added on load.
        if (updateProfileAction != null && updateProfileAction.getUserProfile() != null)
            DBValue.put("userProfile", ((FIZZUserProfileImpl) updateProfileAction.getUserProfile()).toJson().toString());
    }

}
