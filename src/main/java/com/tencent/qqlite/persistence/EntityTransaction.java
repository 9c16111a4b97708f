package com.tencent.qqlite.persistence;

import android.database.sqlite.SQLiteDatabase;

/** The database transaction of an EntityManager: begin(), then commit() on success, and end() always. */
public class EntityTransaction {
    private final EntityManager manager;

    EntityTransaction(EntityManager manager) {
        this.manager = manager;
    }

    public void begin() {
        manager.database().beginTransaction();
    }

    /** Marks the work since begin() to be kept when end() is called. */
    public void commit() {
        manager.database().setTransactionSuccessful();
    }

    public void end() {
        SQLiteDatabase db = manager.database();
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }
}
