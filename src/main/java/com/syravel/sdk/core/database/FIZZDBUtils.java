package com.syravel.sdk.core.database;

/**
 * Builds the placeholder parts of SQL clauses; the values are bound separately.
 */
public class FIZZDBUtils {

    /**
     * "k1 = ? AND k2 = ?" for the given column names.
     */
    public static String makePlaceholdersEqualsQuery(String[] keys) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(keys[i]).append(" = ?");
        }
        return sb.toString();
    }

    /**
     * "?,?,?" with count marks, "" for 0. The caller adds the parentheses.
     */
    public static String makePlaceholdersINQuery(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }
}
