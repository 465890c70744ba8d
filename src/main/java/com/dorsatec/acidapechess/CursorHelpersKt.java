/*
 * Reads row ids from an Android Cursor using the fixed column name "_id". findPositionById walks
 * the rows from the first and returns the position of the first matching id, leaving the cursor on
 * that row.
 */
package com.dorsatec.acidapechess;

import android.database.Cursor;

public final class CursorHelpersKt {
    public static final long getId(Cursor cursor) {
        return getLongByColumn(cursor, getIdColumnName(cursor));
    }

    public static final int getIdColumnIndex(Cursor cursor) {
        return cursor.getColumnIndexOrThrow(getIdColumnName(cursor));
    }

    public static final long getLongByColumn(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    // Returns -1 when no row has the given id
    public static final int findPositionById(final Cursor cursor, long id) {
        // The index is looked up once, before the scan; getColumnIndexOrThrow throws if the cursor
        // has no "_id" column.
        int idColumnIndex = getIdColumnIndex(cursor);

        // An empty cursor fails moveToFirst and falls through to -1.
        if (cursor.moveToFirst()) {
            do {
                if (cursor.isAfterLast()) {
                    break;
                }

                if (cursor.getLong(idColumnIndex) == id) {
                    return cursor.getPosition();
                }
            } while (cursor.moveToNext());
        }

        return -1;
    }

    public static final String getIdColumnName(Cursor cursor) {
        return "_id";
    }
}
