/*
 * Bundles the inputs of one database operation: target table, column values and operation type,
 * plus an optional primary-key selection, an optional where clause and a query listener. create()
 * builds and initializes an entity in one call. The setters then add the selection and the
 * listener, and init can repoint an existing instance. Getters return null for any part never set.
 */
package com.syravel.sdk.platform;

import android.content.ContentValues;

import com.syravel.sdk.core.database.FIZZDBConstants;
import com.syravel.sdk.core.database.IFIZZDBExecuteQueryListener;

public class FIZZDBEntityPlatform {

    private String mTableName;
    private ContentValues mContentValues;
    private String[] mPrimaryKey;
    private String[] mPrimaryValue;
    private FIZZDBConstants.FIZZDBEntityType mEntityType;
    private IFIZZDBExecuteQueryListener mQueryListener;
    private String mWhereClause;
    private String[] mWhereClauseArgs;

    public static FIZZDBEntityPlatform create(String tableName, ContentValues contentValue, FIZZDBConstants.FIZZDBEntityType entityType) {
        FIZZDBEntityPlatform entity = new FIZZDBEntityPlatform();
        entity.init(tableName, contentValue, entityType);
        return entity;
    }

    /**
     * Overwrites the table, values and type but leaves the key, where clause and listener as they
     * were, so a reused instance keeps its old selection settings.
     */
    public void init(String tableName, ContentValues contentValue, FIZZDBConstants.FIZZDBEntityType entityType) {
        this.mTableName = tableName;
        this.mContentValues = contentValue;
        this.mEntityType = entityType;
    }

    /**
     * Both arrays are kept as the same references, not copied, and nothing checks that their
     * lengths match.
     */
    public void setPrimaryKeyAndValue(String[] primaryKey, String[] primaryValue) {
        this.mPrimaryKey = primaryKey;
        this.mPrimaryValue = primaryValue;
    }

    /**
     * Stored alongside any primary key set above, not in place of it, so both selections can be
     * non-null at once.
     */
    public void setWhereClauseAndValue(String whereClause, String[] whereClauseValue) {
        this.mWhereClause = whereClause;
        this.mWhereClauseArgs = whereClauseValue;
    }

    public IFIZZDBExecuteQueryListener getQueryListener() {
        return mQueryListener;
    }

    public void setQueryListener(IFIZZDBExecuteQueryListener queryListener) {
        this.mQueryListener = queryListener;
    }

    public String getTableName() {
        return mTableName;
    }

    public ContentValues getContentValues() {
        return mContentValues;
    }

    public FIZZDBConstants.FIZZDBEntityType getEntityType() {
        return mEntityType;
    }

    public String[] getPrimaryKey() {
        return mPrimaryKey;
    }

    public String[] getPrimaryValue() {
        return mPrimaryValue;
    }

    public String getWhereClause() {
        return mWhereClause;
    }

    public String[] getWhereClauseArgs() {
        return mWhereClauseArgs;
    }
}
