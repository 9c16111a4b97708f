package com.tencent.qqlite.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.persistence.EntityManagerFactory;

/** The entity factory of one account: its database file is "<uin>.db". */
public class QQEntityManagerFactory extends EntityManagerFactory {
    /** Raised whenever an entity changes in a way that the cached rows must be fetched again. */
    static final int DB_VERSION = 1;
    private volatile boolean updated;

    public QQEntityManagerFactory(String uin) {
        super(uin);
    }

    @Override
    protected SQLiteOpenHelper createHelper(String name) {
        return new SQLiteOpenHelper(BaseApplication.getContext(), name + ".db", null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Each table is made by EntityManager on its first write.
                QLog.d("QQEntityManagerFactory", 2, "created " + db.getPath());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Missing columns are added on the next write; the caches are marked stale.
                updated = true;
            }
        };
    }

    /** Whether the database was upgraded when this factory opened it. */
    public boolean isUpdated() {
        build(name).getWritableDatabase();
        return updated;
    }
}
