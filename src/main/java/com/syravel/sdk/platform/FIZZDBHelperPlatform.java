/*
 * Keeps SDK data in an SQLite database of its own for each app key, creating every table at
 * version 4 in onCreate and adding the missing ones in onUpgrade. Inserts and updates are not
 * written at once: they are queued as entities in mEntityList and applied together, in queue
 * order, inside one transaction by onUpdate. Every read method and isExist calls onUpdate first,
 * so reads see queued writes, while deletes, drops and createTable act at once without flushing
 * the queue. Read results are turned row by row into JSON through cursorToJsonObject. Read, delete
 * and drop methods log exceptions and return false or empty JSON instead of throwing.
 */
package com.syravel.sdk.platform;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syravel.sdk.core.common.FIZZLog;
import com.syravel.sdk.core.database.FIZZDBConstants;
import com.syravel.sdk.core.database.FIZZDBUtils;
import com.syravel.sdk.core.database.IFIZZDBExecuteQueryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fizz db helper platform class
 *
 */
public class FIZZDBHelperPlatform extends SQLiteOpenHelper
{
  private static String TAG = "FIZZ_DB";
  private static String DATABASE_NAME = "FIZZ_SDK_DB";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so a table added here
   * needs both a new oldVersion branch in onUpgrade and a statement in onCreate, since fresh
   * installs only run onCreate.
   */
  private static int DATABASE_VERSION = 4;

  /**
   * Pending writes in the order they were queued; every add and the flush hold the lock on this,
   * so an entry can never be added between the flush's loop and its clear and be dropped
   * unwritten.
   */
  private List<FIZZDBEntityPlatform> mEntityList;
  private FIZZDBHelperPlatform(Context context, String appKey)
  {
    // The app key goes into the file name, so for example appKey "abc" opens "FIZZ_SDK_DB_abc.db"
    // and each key gets a separate database.
    super(context, DATABASE_NAME + "_" + appKey + ".db", null, DATABASE_VERSION);
    mEntityList = new CopyOnWriteArrayList<>();
  }
  public static FIZZDBHelperPlatform create(FIZZContextPlatform context, String appKey)
  {
    // Unwraps the Android context from the platform wrapper; nothing is opened until the first
    // getWritableDatabase or getReadableDatabase call.
    return new FIZZDBHelperPlatform(context.getContext(), appKey);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase)
  {
    // Runs only when the database file is new, and creates the full version 4 schema at once, so
    // onUpgrade is then not called for it.
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FIZZRoom" +
        " (room_id TEXT PRIMARY KEY, name TEXT, settings TEXT, roles TEXT, options TEXT, status INTEGER, isMute INTEGER, owner_user_app_id TEXT, is_deleted INTEGER, type INTEGER, userlimit INTEGER, " +
        "avatar_id INTEGER, complete_history_available INTEGER, unread_actions_count INTEGER, last_fetched_action_id TEXT);");
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FIZZRoomMember" +
        " (room_id TEXT NOT NULL, app_user_id TEXT NOT NULL, status INTEGER, options TEXT, " +
        "PRIMARY KEY (room_id, app_user_id) );");
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FIZZUserProfile"
        + " (id TEXT PRIMARY KEY, updated TEXT, avatar TEXT, fizz_user_id TEXT, "
        + "nick TEXT, status TEXT, isPrivileged INTEGER, isAnonymous INTEGER);");
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FIZZRelationshipListType"+ " (listId TEXT PRIMARY KEY, name TEXT, listOwner TEXT)");
    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FIZZRelationshipDetail"+ " (listId TEXT NOT NULL, userId TEXT NOT NULL, " +
        "PRIMARY KEY (listId, userId) );");

    sqLiteDatabase.execSQL(FIZZDBConstants.FIZZ_DB_TABLE_ACTION_HISTORY_SEGMENT_CREATE_QUERY);

    sqLiteDatabase.execSQL(FIZZDBConstants.FIZZ_DB_TABLE_JOIN_ROOM_REQUESTS_CREATE_QUERY);

    sqLiteDatabase.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_TOPIC_CREATE_QUERY);

    sqLiteDatabase.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_USER_TOPIC_ITEM_CREATE_QUERY);

    sqLiteDatabase.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_STICKER_PACKS_ITEM_CREATE_QUERY);

    sqLiteDatabase.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_STICKERS_CREATE_QUERY);

    sqLiteDatabase.execSQL(FIZZDBConstants.FIZZ_DB_APP_DATA_CREATE_QUERY);
  }

  /**
   * Creates the tables added since the given old version.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // The branches add up: from version 1 all three blocks run, from 2 the last two and from 3
    // only the app data block; for example oldVersion 2 creates the topic, user topic, sticker
    // pack and sticker tables and then the app data table.
    if (oldVersion == 1) {
      database.execSQL("CREATE TABLE IF NOT EXISTS FIZZRoomMember" +
          " (room_id TEXT NOT NULL, app_user_id TEXT NOT NULL, status INTEGER, options TEXT, " +
          "PRIMARY KEY (room_id, app_user_id) );");
      database.execSQL("CREATE TABLE IF NOT EXISTS FIZZUserProfile"
          + " (id TEXT PRIMARY KEY, updated TEXT, avatar TEXT, fizz_user_id TEXT, "
          + "nick TEXT, status TEXT, isPrivileged INTEGER, isAnonymous INTEGER);");
      database.execSQL("CREATE TABLE IF NOT EXISTS FIZZRelationshipListType"+ " (listId TEXT PRIMARY KEY, name TEXT, listOwner TEXT)");
      database.execSQL("CREATE TABLE IF NOT EXISTS FIZZRelationshipDetail"+ " (listId TEXT NOT NULL, userId TEXT NOT NULL, " +
          "PRIMARY KEY (listId, userId) );");

      database.execSQL(FIZZDBConstants.FIZZ_DB_TABLE_ACTION_HISTORY_SEGMENT_CREATE_QUERY);

      database.execSQL(FIZZDBConstants.FIZZ_DB_TABLE_JOIN_ROOM_REQUESTS_CREATE_QUERY);
    }

    if (oldVersion <= 2) {
      database.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_TOPIC_CREATE_QUERY);

      database.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_USER_TOPIC_ITEM_CREATE_QUERY);

      database.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_STICKER_PACKS_ITEM_CREATE_QUERY);

      database.execSQL(FIZZDBConstants.FIZZ_DB_FIZZ_STICKERS_CREATE_QUERY);
    }

    if (oldVersion <= 3) {
      database.execSQL(FIZZDBConstants.FIZZ_DB_APP_DATA_CREATE_QUERY);
    }
  }

  /**
   * Reads only the row the cursor is on, so the caller must have moved it to a row; a NULL column
   * becomes an empty string, integers are read as int, floats as float, and a BLOB column matches
   * no case and is left out of the object.
   */
  private void cursorToJsonObject(Cursor cursor, String[] columnNames, JSONObject jsonObject) throws JSONException
  {
    for (String columnName : columnNames) {
      int columnIndex = cursor.getColumnIndex(columnName);
      switch (cursor.getType(columnIndex)) {
        case Cursor.FIELD_TYPE_NULL:
          jsonObject.put(columnName, "");
          break;
        case Cursor.FIELD_TYPE_INTEGER:
          int intVal = cursor.getInt(columnIndex);
          jsonObject.put(columnName, intVal);
          break;
        case Cursor.FIELD_TYPE_FLOAT:
          float floatVal = cursor.getFloat(columnIndex);
          jsonObject.put(columnName, floatVal);
          break;
        case Cursor.FIELD_TYPE_STRING:
          String stringVal = cursor.getString(columnIndex);
          jsonObject.put(columnName, stringVal);
          break;
        default:
      }
    }
  }

  private long insertInternal(SQLiteDatabase database, String tableName, ContentValues data)
  {
   // CONFLICT_REPLACE makes this an upsert: a row with the same primary key is deleted and the new
   // row inserted, so columns missing from data lose their old values; returns the new row id or
   // -1.
   return  database.insertWithOnConflict(tableName, null, data, SQLiteDatabase.CONFLICT_REPLACE);
  }

  private int updateInternal(SQLiteDatabase database, String tableName, String[] primaryKeys, String[] primaryValues, ContentValues data)
  {
    // primaryValues binds by position to the keys' placeholders, so both arrays must be in the
    // same order; returns the number of changed rows, 0 when nothing matches, and never inserts.
    return database.update(tableName, data, FIZZDBUtils.makePlaceholdersEqualsQuery(primaryKeys), primaryValues);
  }

  private int updateInternal(SQLiteDatabase database, String tableName, ContentValues data, String whereClause, String[] whereClauseArgs)
  {
    // A null whereClause lets SQLiteDatabase.update change every row of the table.
    return database.update(tableName, data, whereClause, whereClauseArgs);
  }

  /**
   * Create Table of db.
   */
  public void createTable(String query)
  {
    SQLiteDatabase db = null;
    try {
      // Runs at once outside the queue, and a failing statement is only logged, so callers get no
      // sign of failure.
      db = getWritableDatabase();
      db.execSQL(query);
    } catch (Exception e) {
      FIZZLog.e(e);
    }
  }

  /**
   * Queue a record insert; it is written on the next onUpdate().
   */
  public void insert(String tableName, FIZZContentValuePlatform contentValue, IFIZZDBExecuteQueryListener listener)
  {
    // Nothing reaches the database here; the row is written on the next onUpdate, which any read
    // or isExist triggers, and the listener then receives the row id.
    FIZZDBEntityPlatform entity = FIZZDBEntityPlatform.create(tableName,contentValue.getContentValues(), FIZZDBConstants.FIZZDBEntityType.Insert);
    entity.setQueryListener(listener);

    synchronized (this) {
      mEntityList.add(entity);
    }
  }

  /**
   * Queue an update of the specific record of DB, using the primary keys and values to match it.
   */
  public void update(String tableName,String[] primaryKey, String[] primaryValue, FIZZContentValuePlatform contentValue, IFIZZDBExecuteQueryListener listener)
  {
    // Queued like an insert; when flushed, the listener gets the count of matched rows, and a
    // record that does not exist is not created.
    FIZZDBEntityPlatform entity = FIZZDBEntityPlatform.create(tableName, contentValue.getContentValues(), FIZZDBConstants.FIZZDBEntityType.Update);
    entity.setPrimaryKeyAndValue(primaryKey, primaryValue);
    entity.setQueryListener(listener);

    synchronized (this) {
      mEntityList.add(entity);
    }
  }

  /**
   * Queue an update of records of DB matched by the where clause; the listener receives the number of affected rows.
   * @param tableName Target table to execute query on
   * @param contentValue Field values to be set for the records
   * @param whereClause Where clause for update the records
   * @param whereClauseValues Where clause value set of update records, if there is no value, leave it as null
   */
  public void update(String tableName,FIZZContentValuePlatform contentValue, String whereClause , String[] whereClauseValues, IFIZZDBExecuteQueryListener listener){
    // UpdateReturn entries run the free-form where clause variant of updateInternal during the
    // flush.
    FIZZDBEntityPlatform entity = FIZZDBEntityPlatform.create(tableName, contentValue.getContentValues(), FIZZDBConstants.FIZZDBEntityType.UpdateReturn);
    entity.setWhereClauseAndValue(whereClause, whereClauseValues);
    entity.setQueryListener(listener);

    synchronized (this) {
      mEntityList.add(entity);
    }
  }

  /**
   * Delete the specific record of DB, using the primary key and value to match it.
   */
  public void delete(String tableName, String primaryKey, String primaryValue)
  {
    SQLiteDatabase db = null;
    try {
      // Runs at once without flushing the queue, so an insert for the same key that is still
      // queued is written after this delete and the row survives.
      db = getWritableDatabase();
      String[] primaryValueNew = new String[1];
      primaryValueNew[0] = primaryValue;
      // The value logged as id is the number of rows removed.
      long id = db.delete(tableName, primaryKey + " = ? ", primaryValueNew);
      FIZZLog.d(TAG, "TableName: " + tableName + " delete result:" + id);
    } catch (Exception e) {
      FIZZLog.e(e);
    }
  }

  /**
   * Delete the records of DB matching all the given keys and values.
   */
  public void delete(String tableName, String[] whereClause, String[] whereClauseArgs)
  {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      // whereClause holds column names paired by position with whereClauseArgs, and a row is
      // removed only when it matches them all.
      long id = db.delete(tableName, FIZZDBUtils.makePlaceholdersEqualsQuery(whereClause), whereClauseArgs);
      FIZZLog.d(TAG, "TableName: " + tableName + " delete result:" + id);
    } catch (Exception e) {
      FIZZLog.e(e);
    }
  }

  /**
   * Delete all the records of one table
   */
  public void deleteAll(String tableName)
  {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      // A where clause of "1" matches every row, and the delete returns how many rows were
      // removed.
      long id = db.delete(tableName, "1", null);
      FIZZLog.d(TAG, "TableName: " + tableName + " delete result:" + id);
    } catch (Exception e) {
      FIZZLog.e(e);
    }
  }

  /**
   * Drop one table using the given db instance.
   */
  public void dropTable(SQLiteDatabase database,String tableName)
  {
    // Uses the database passed in rather than opening one, so it can run from onCreate or
    // onUpgrade, where only that instance may be used; a name such as a"b is quoted as "a""b".
    try {
      // Table names cannot be bound as parameters, so the identifier is quoted.
      database.execSQL("DROP TABLE IF EXISTS \"" + tableName.replace("\"", "\"\"") + "\"");
    } catch (Exception e) {
      FIZZLog.e(e);
    }
  }

  /**
   * Drop one table of db.
   */
  public void dropTable(String tableName)
  {
    SQLiteDatabase db = null;
    try {
      db = getWritableDatabase();
      db.execSQL("DROP TABLE IF EXISTS \"" + tableName.replace("\"", "\"\"") + "\"");
    } catch (Exception e) {
      FIZZLog.e(e);
    }
  }

  /**
   * Drops every user table whose name starts with the prefix, case-sensitively; an empty prefix
   * matches all of them, and the SQLite and Android bookkeeping tables are always kept.
   */
  public void dropTableWithPrefix(String tablePrefix) {
    try {
      List<String> tables = new ArrayList<>();
      SQLiteDatabase db = getWritableDatabase();
      // Column 1 of sqlite_master is the object name.
      Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        String tableName = cursor.getString(1);
        if (!tableName.equals("android_metadata") &&
            !tableName.equals("sqlite_sequence") &&
            tableName.startsWith(tablePrefix)) {
          tables.add(tableName);
        }
        cursor.moveToNext();
      }
      cursor.close();

      // Names are gathered first and dropped only after the cursor is closed, so sqlite_master is
      // not changed while it is being read.
      for (String table : tables) {
        db.execSQL("DROP TABLE IF EXISTS '" + table + "'");
      }
    } catch (Exception e) {
      FIZZLog.e(e);
    }
  }

  /**
   * Check database if the table is exist or not
   */
  public boolean isTableExist(String tableName)
  {
    SQLiteDatabase db = null;
    Cursor cursor = null;
    boolean result = false;
    try {
      db = getWritableDatabase();
      // Here the name is bound as a value compared against sqlite_master, so no quoting is needed;
      // moveToFirst is true only when a matching row exists.
      cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {tableName});
      result = cursor.moveToFirst();

    } catch (Exception e) {
      FIZZLog.e(e);
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }
    return result;
  }

  /**
   * Check the specific record is exist or not.
   */
  public boolean isExist(String tableName, String primaryKey, String primaryValue)
  {
    // Flushes first, so a record that is only queued counts as existing.
    onUpdate();
    SQLiteDatabase db = null;
    Cursor cursor = null;
    boolean result = false;
    try {
      db = getWritableDatabase();
      // Only whether a row exists matters, so a constant is selected and the result is taken from
      // moveToFirst.
      cursor = db.rawQuery("SELECT 1 FROM " + tableName + " WHERE " + primaryKey + "=?", new String[] { primaryValue });
      result = cursor.moveToFirst();

    } catch (Exception e) {
      FIZZLog.e(e);
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }
    return result;
  }

  /**
   * Query the specific record of DB with primary key & primary value
   */
  public JSONObject fetch(String tableName, String primaryKey, String primaryValue)
  {
    // Flushes queued writes so the read sees them.
    onUpdate();
    JSONObject jsonObject = new JSONObject();

    Cursor cursor = null;
    try {
      SQLiteDatabase db = getReadableDatabase();
      cursor  = db.query(false, tableName, null, primaryKey + " = ? ", new String[] { primaryValue }, null, null, null, null);

      // Only the first matching row is used; when none matches, reading the unpositioned cursor
      // throws, that is logged, and the empty object is returned.
      cursor.moveToFirst();

      String[] columnNames = cursor.getColumnNames();
      cursorToJsonObject(cursor, columnNames, jsonObject);

    } catch (Exception e) {
      FIZZLog.e(e);
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }

    return jsonObject;
  }

  public JSONArray fetchAllRecords(String tableName)
  {
    onUpdate();
    JSONArray jsonArray = new JSONArray();

    Cursor cursor = null;
    try {
      SQLiteDatabase db = getReadableDatabase();
      cursor  = db.query(false, tableName, null, null, null, null, null, null, null);
      // On an empty table isAfterLast is already true, so the loop never runs and an empty array
      // is returned.
      cursor.moveToFirst();

      String[] columnNames = cursor.getColumnNames();
      for (; !cursor.isAfterLast(); cursor.moveToNext()) {
        JSONObject jsonObject = new JSONObject();

        cursorToJsonObject(cursor, columnNames, jsonObject);
        jsonArray.put(jsonObject);
      }
    } catch (Exception e) {
      FIZZLog.e(e);
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }

    return jsonArray;
  }

  public JSONArray fetchAllRecords(String tableName,String keyName, String[] value)
  {
    onUpdate();
    JSONArray jsonArray = new JSONArray();

    Cursor cursor = null;
    try {
      SQLiteDatabase db = getReadableDatabase();
      // The values bind in order to the placeholders built for value.length, and a row is returned
      // when keyName equals any of them; for example three ids give three placeholders.
      String query = "SELECT * FROM " + tableName + " WHERE + " + keyName + " IN (" + FIZZDBUtils.makePlaceholdersINQuery(value.length) + ")";

      cursor = db.rawQuery(query, value);
      cursor.moveToFirst();
      String[] columnNames = cursor.getColumnNames();
      for (; !cursor.isAfterLast(); cursor.moveToNext()) {
        JSONObject jsonObject = new JSONObject();

        cursorToJsonObject(cursor, columnNames, jsonObject);
        jsonArray.put(jsonObject);
      }
    } catch (Exception e) {
      FIZZLog.e(e);
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }

    return jsonArray;
  }

  /**
   * Execute query string of DB.
   */
  public JSONArray executeRawQuery(String query, ArrayList<String> whereClauseValues)
  {
    onUpdate();
    JSONArray jsonArray = new JSONArray();

    Cursor cursor = null;
    try {
      SQLiteDatabase db = getReadableDatabase();
      // whereClauseValues must not be null; pass an empty list when the query has no ?
      // placeholders.
      cursor  = db.rawQuery(query, whereClauseValues.toArray(new String[whereClauseValues.size()]));
      cursor.moveToFirst();

      String[] columnNames = cursor.getColumnNames();
      while (!cursor.isAfterLast()) {
        JSONObject jsonObject = new JSONObject();

        cursorToJsonObject(cursor, columnNames, jsonObject);
        jsonArray.put(jsonObject);
        cursor.moveToNext();
      }
    } catch (Exception e) {
      FIZZLog.e(e);
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }

    return jsonArray;
  }

  /**
   * Fetch all records of two tables inner joined on the given column.
   */
  public JSONArray fetchAllRecordsJoinTable(String tableNamePrimary, String tableNameSecondary, String joinColumnName)
  {
    onUpdate();
    JSONArray jsonArray = new JSONArray();

    Cursor cursor = null;
    try {
      SQLiteDatabase db = getReadableDatabase();

      // The join column must exist in both tables; columns with the same name in both, the join
      // column included, end up under a single JSON key, because the object keeps one value per
      // key.
      String query = "SELECT * FROM " + tableNamePrimary + " tablePrimary INNER JOIN " + tableNameSecondary
          + " tableSecondary ON tablePrimary." + joinColumnName + "=tableSecondary." + joinColumnName;

      cursor = db.rawQuery(query, null);
      cursor.moveToFirst();

      String[] columnNames = cursor.getColumnNames();
      for (; !cursor.isAfterLast(); cursor.moveToNext()) {
        JSONObject jsonObject = new JSONObject();

        cursorToJsonObject(cursor, columnNames, jsonObject);
        jsonArray.put(jsonObject);
      }

    } catch (Exception e) {
      FIZZLog.e(e);
    } finally {
      if (cursor != null) {
        cursor.close();
        cursor = null;
      }
    }

    return jsonArray;
  }

  /**
   * Execute all queued DB events in one transaction.
   */
  public void onUpdate()
  {
    // Holds the same lock as the queueing methods; listeners are called while it is still held,
    // and because the lock is reentrant they may queue more work or read.
    synchronized (this) {
      if (mEntityList.size() == 0) {
        return;
      }

      SQLiteDatabase db = null;
      FIZZDBEntityPlatform failedEntity = null;
      try {
        db = getWritableDatabase();
        db.beginTransaction();
        long result = 0;
        // Sized once from the queue, and the lock keeps that size fixed during the loop; for
        // example an Insert then an Update could give results of 7 and 1.
        long[] results = new long[mEntityList.size()];
        int index = 0;
        // Entries run in queue order inside one transaction, so an update queued after an insert
        // sees that inserted row.
        for (FIZZDBEntityPlatform entity : mEntityList) {
          // Tracks the entry being run so that, if it throws, the catch block knows which one to
          // drop.
          failedEntity = entity;
          switch (entity.getEntityType()) {
            case Insert:
              result = insertInternal(db, entity.getTableName(), entity.getContentValues());
              break;
            case Update:
              result = updateInternal(db, entity.getTableName(), entity.getPrimaryKey(), entity.getPrimaryValue(), entity.getContentValues());
              break;
            case UpdateReturn:
              result = updateInternal(db, entity.getTableName(), entity.getContentValues(), entity.getWhereClause(), entity.getWhereClauseArgs());
              break;
            default:
              break;
          }
          results[index++] = result;
        }
        // Cleared once every step has succeeded, so an error in the commit itself drops no entry
        // and leaves the whole queue for the next call.
        failedEntity = null;

        db.setTransactionSuccessful();
        db.endTransaction();
        // Cleared only after the commit, and before any listener can queue more. If a step throws,
        // the transaction is rolled back and the other entries stay queued for the next onUpdate().
        List<FIZZDBEntityPlatform> written = new ArrayList<>(mEntityList);
        mEntityList.clear();
        for (int i = 0; i < written.size(); i++) {
          if (written.get(i).getQueryListener() != null) {
            // Called after the commit. The result is the row id for Insert (-1 on failure) and the
            // number of changed rows for both kinds of update.
            written.get(i).getQueryListener().onResult(results[i]);
          }
        }
        return;
      } catch (Exception e) {
        FIZZLog.e(e);
        // The entry that threw would throw again on every later flush and keep the rest from
        // ever committing, so it alone is dropped and its listener is told it failed.
        if (failedEntity != null) {
          mEntityList.remove(failedEntity);
          if (failedEntity.getQueryListener() != null) {
            failedEntity.getQueryListener().onResult(-1);
          }
        }
      } finally {
        // A step that threw leaves the transaction open: ending it rolls back and releases the database.
        if (db != null && db.inTransaction()) {
          db.endTransaction();
        }
      }
    }
  }
}
