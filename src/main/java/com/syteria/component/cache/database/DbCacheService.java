package com.syteria.component.cache.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syteria.proxy.feedcomponent.FeedGlobalEnv;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;

import java.util.HashMap;

/** The feed cache databases, one an account ("feeds_<uin>.db"), and their tables. */
public class DbCacheService {
    private static final DbCacheService instance = new DbCacheService();
    private final HashMap<Long, SQLiteOpenHelper> helpers = new HashMap<Long, SQLiteOpenHelper>();

    public static DbCacheService getInstance() {
        return instance;
    }

    /** The table of uin's cache that keeps items of cls (feeds alone are kept). */
    public synchronized DbCacheManager getCacheManager(Class cls, long uin, String table) {
        if (cls != BusinessFeedData.class) {
            throw new IllegalArgumentException("no cache for " + cls);
        }
        SQLiteOpenHelper helper = helpers.get(uin);
        if (helper == null) {
            helper = new SQLiteOpenHelper(FeedGlobalEnv.getContext(), "feeds_" + uin + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // each cache manager makes its own table
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // one version so far
                }
            };
            helpers.put(uin, helper);
        }
        return new DbCacheManager(helper.getWritableDatabase(), table);
    }
}
