package com.tencent.qqlite.persistence;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.lang.reflect.Field;

/**
 * Stores entities in the tables of one database: persist / persistOrReplace insert, update and
 * remove go by the row id, or by the @unique columns of an entity that was never read, and find /
 * query read rows back into new entities. A query returns null when nothing matches or the table
 * is missing.
 */
public class EntityManager {
    private static final String TAG = "EntityManager";
    private final EntityManagerFactory factory;
    private final SQLiteOpenHelper helper;
    private final EntityTransaction transaction = new EntityTransaction(this);
    private volatile boolean open = true;

    EntityManager(EntityManagerFactory factory, SQLiteOpenHelper helper) {
        this.factory = factory;
        this.helper = helper;
    }

    SQLiteDatabase database() {
        if (!open) {
            throw new IllegalStateException("The EntityManager is closed.");
        }
        return helper.getWritableDatabase().getSQLiteDatabase();
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }

    public EntityTransaction getTransaction() {
        return transaction;
    }

    /** The transaction of this manager, for the caller to begin(). */
    public EntityTransaction beginTransaction() {
        return transaction;
    }

    /** Writes what the write-ahead log holds into the database file. */
    public void flush() {
        Cursor cursor = database().rawQuery("PRAGMA wal_checkpoint(FULL)", null);
        cursor.moveToFirst();
        cursor.close();
    }

    public boolean execSQL(String sql) {
        try {
            database().execSQL(sql);
            return true;
        } catch (SQLException e) {
            QLog.e(TAG, 1, "execSQL " + sql + " " + e);
            return false;
        }
    }

    public void persist(Entity entity) {
        insert(entity, false);
    }

    public void persistOrReplace(Entity entity) {
        insert(entity, true);
    }

    private void insert(Entity entity, boolean replace) {
        String table = entity.getTableName();
        Class<? extends Entity> c = entity.getTableClass();
        try {
            entity.prewrite();
            SQLiteDatabase db = database();
            createTable(db, c, table);
            SQLiteStatement statement = db.compileStatement(TableBuilder.insertSQLStatement(c, table, replace));
            try {
                TableBuilder.bind(entity, statement);
                long id = statement.executeInsert();
                if (id != -1) {
                    entity.setId(id);
                    entity._status = Entity.MANAGED;
                }
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            QLog.e(TAG, 1, "persist " + table + " " + e);
        }
    }

    /** Writes all columns of entity to its row; true when a row was changed. */
    public boolean update(Entity entity) {
        String table = entity.getTableName();
        Class<? extends Entity> c = entity.getTableClass();
        String[] args = keyArgs(entity);
        if (args == null) {
            return false;
        }
        try {
            entity.prewrite();
            SQLiteDatabase db = database();
            createTable(db, c, table);
            SQLiteStatement statement = db.compileStatement(TableBuilder.updateSQLStatement(c, table, keyWhere(entity)));
            try {
                int n = TableBuilder.bind(entity, statement);
                for (int i = 0; i < args.length; i++) {
                    statement.bindString(n + i + 1, args[i]);
                }
                if (statement.executeUpdateDelete() > 0) {
                    entity._status = Entity.MANAGED;
                    return true;
                }
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            QLog.e(TAG, 1, "update " + table + " " + e);
        }
        return false;
    }

    /** Deletes the row of entity; true when one was deleted. */
    public boolean remove(Entity entity) {
        String[] args = keyArgs(entity);
        if (args == null) {
            return false;
        }
        try {
            if (database().delete(entity.getTableName(), keyWhere(entity), args) > 0) {
                entity._status = Entity.REMOVED;
                return true;
            }
        } catch (SQLException e) {
            QLog.e(TAG, 1, "remove " + entity.getTableName() + " " + e);
        }
        return false;
    }

    /** The entity whose @unique columns hold keys, in the order the class declares them. */
    public <T extends Entity> T find(Class<T> c, String... keys) {
        String[] names = TableBuilder.keys(c);
        if (names.length != keys.length) {
            throw new IllegalArgumentException(c.getSimpleName() + " has " + names.length + " key columns, not " + keys.length);
        }
        return find(c, TableBuilder.where(names), keys);
    }

    public <T extends Entity> T find(Class<T> c, String selection, String[] selectionArgs) {
        List<T> list = query(c, false, selection, selectionArgs, null, null, null, "1");
        return list == null ? null : list.get(0);
    }

    public <T extends Entity> List<T> queryAll(Class<T> c) {
        return query(c, false, null, null, null, null, null, null);
    }

    public <T extends Entity> List<T> query(Class<T> c, boolean distinct, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return query(c, TableBuilder.newEntity(c).getTableName(), distinct, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /** Reads the rows of table into entities of class c; null when there are none. */
    public <T extends Entity> List<T> query(Class<T> c, String table, boolean distinct, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = query(distinct, table, null, selection, selectionArgs, groupBy, having, orderBy, limit);
        if (cursor == null) {
            return null;
        }
        try {
            ArrayList<T> list = new ArrayList<T>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(TableBuilder.read(c, cursor));
            }
            return list.isEmpty() ? null : list;
        } catch (Exception e) {
            QLog.e(TAG, 1, "query " + table + " " + e);
            return null;
        } finally {
            cursor.close();
        }
    }

    /** A cursor on the rows of table; null when the table is missing. */
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        try {
            return database().query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (SQLException e) {
            QLog.d(TAG, 2, "query " + table + " " + e);
            return null;
        }
    }

    /** Makes the table of class c when it is missing, and adds the columns that it lacks. */
    private void createTable(SQLiteDatabase db, Class<?> c, String table) {
        db.execSQL(TableBuilder.createSQLStatement(c, table));
        if (factory.checkedTables.add(table)) {
            HashSet<String> have = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    have.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (Field f : TableBuilder.columns(c)) {
                if (!have.contains(f.getName())) {
                    db.execSQL(TableBuilder.addColumnSQLStatement(table, f));
                }
            }
        }
    }

    private static String keyWhere(Entity entity) {
        return entity.getId() > 0 ? "_id=?" : TableBuilder.where(TableBuilder.keys(entity.getTableClass()));
    }

    /** The row id, or else the @unique values; null when the entity has neither. */
    private static String[] keyArgs(Entity entity) {
        if (entity.getId() > 0) {
            return new String[] { String.valueOf(entity.getId()) };
        }
        String[] names = TableBuilder.keys(entity.getTableClass());
        if (names.length == 0) {
            return null;
        }
        String[] args = new String[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                Object v = entity.getTableClass().getField(names[i]).get(entity);
                args[i] = v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v);
            }
        } catch (Exception e) {
            return null;
        }
        return args;
    }
}
