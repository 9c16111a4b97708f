package com.tencent.mobileqq.utils;

import android.database.Cursor;

import com.tencent.qqlite.app.SQLiteDatabase;

/** Queries over the two message tables of a chat: the table of the earlier version and the current one. */
public class MessageDBUtils {
    private static boolean exists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select 1 from sqlite_master where type='table' and name=?", new String[] { table });
        if (c == null) return false;
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** "select * from" each table that exists with the where clause, joined by union all in table order; null when neither exists. */
    public static StringBuilder buildUnionQuery(String oldTable, String table, SQLiteDatabase db, String where) {
        StringBuilder sb = new StringBuilder();
        for (String t : new String[] { oldTable, table }) {
            if (t == null || !exists(db, t)) continue;
            if (sb.length() > 0) sb.append(" union all ");
            sb.append("select * from ").append(t).append(where);
        }
        return sb.length() == 0 ? null : sb;
    }
}
