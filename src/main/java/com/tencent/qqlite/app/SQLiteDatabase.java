package com.tencent.qqlite.app;

import android.database.Cursor;
import android.database.SQLException;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.persistence.TableBuilder;

/** An account database; a failed statement is logged and reported by its result instead of thrown. */
public class SQLiteDatabase {
    private static final String TAG = "SQLiteDatabase";
    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public android.database.sqlite.SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    public boolean execSQL(String sql) {
        try {
            db.execSQL(sql);
            return true;
        } catch (SQLException e) {
            QLog.e(TAG, 1, "execSQL " + sql + " " + e);
            return false;
        }
    }

    /** The rows of sql, or null when it fails. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return db.rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            QLog.e(TAG, 1, "rawQuery " + sql + " " + e);
            return null;
        }
    }

    /** The rows of table, or null when it is missing. */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        try {
            return db.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
        } catch (SQLException e) {
            QLog.d(TAG, 2, "query " + table + " " + e);
            return null;
        }
    }

    public boolean dropTable(String table) {
        return execSQL(TableBuilder.dropSQLStatement(table));
    }
}
