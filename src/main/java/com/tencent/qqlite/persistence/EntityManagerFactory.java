package com.tencent.qqlite.persistence;

import com.tencent.qqlite.app.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Opens the database of one account and hands out EntityManagers on it. */
public abstract class EntityManagerFactory {
    protected final String name;
    private final Map<String, SQLiteOpenHelper> helpers = new HashMap<String, SQLiteOpenHelper>();
    /** Tables whose columns were already matched with their entity class. */
    final Set<String> checkedTables = ConcurrentHashMap.newKeySet();

    protected EntityManagerFactory(String name) {
        this.name = name;
    }

    /** Makes the Android open helper of the database called name. */
    protected abstract android.database.sqlite.SQLiteOpenHelper createHelper(String name);

    /** The open helper of the database called name, made on the first call. */
    public synchronized SQLiteOpenHelper build(String name) {
        SQLiteOpenHelper helper = helpers.get(name);
        if (helper == null) {
            helper = new SQLiteOpenHelper(createHelper(name));
            helpers.put(name, helper);
        }
        return helper;
    }

    public EntityManager createEntityManager() {
        return new EntityManager(this, build(name));
    }

    public synchronized void close() {
        for (SQLiteOpenHelper helper : helpers.values()) {
            helper.close();
        }
        helpers.clear();
        checkedTables.clear();
    }
}
