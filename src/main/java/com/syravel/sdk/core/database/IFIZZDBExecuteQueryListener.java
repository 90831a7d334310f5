package com.syravel.sdk.core.database;

/**
 * Told the result of a queued insert (the row id, -1 on failure) or update (the rows changed).
 */
public interface IFIZZDBExecuteQueryListener {

    void onResult(long result);
}
