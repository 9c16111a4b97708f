package com.tencent.mobileqq.favorites.data;

import android.database.Cursor;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favorites of the account, stored as FavoriteData rows and cached by local id. Lists run in
 * the order (status, modify time) descending, so local-only items (status 3) come first; a
 * position (status, time) with time 0 is the start.
 */
public class FavoriteList {
    private static final String ORDER = "mStatus desc, mModifyTime desc";
    private final EntityManager em;
    private final Map<Long, FavoriteData> cache = new HashMap<Long, FavoriteData>();

    public FavoriteList(QQAppInterface app) {
        em = app.getEntityManagerFactory().createEntityManager();
    }

    /** The gallery search names getFavorite so. */
    public FavoriteData findById(long id, String uuid) {
        return getFavorite(id, uuid);
    }

    /** The item of the local id, else of the uuid; null when neither is stored. */
    public synchronized FavoriteData getFavorite(long id, String uuid) {
        FavoriteData d = cache.get(id);
        if (d == null) {
            d = em.find(FavoriteData.class, "_id=?", new String[] { String.valueOf(id) });
            if (d == null && uuid != null && uuid.length() > 0) {
                d = em.find(FavoriteData.class, "mUuid=?", new String[] { uuid });
            }
            if (d != null) cache.put(d.getId(), d);
        }
        return d;
    }

    public String getUuid(long id) {
        FavoriteData d = getFavorite(id, null);
        return d == null ? "" : d.mUuid;
    }

    /** The local id of the uuid, -1 when unknown. */
    public long getId(String uuid) {
        FavoriteData d = getFavorite(-1, uuid);
        return d == null ? -1 : d.getId();
    }

    public synchronized void remove(long id) {
        FavoriteData d = getFavorite(id, null);
        cache.remove(id);
        if (d != null) em.remove(d);
    }

    /** The newest modify time of an item the server holds; 0 when there is none. */
    public long getLatestModifyTime() {
        List<FavoriteData> l = em.query(FavoriteData.class, false, "mStatus!=3", null, null, null, "mModifyTime desc", "1");
        return l == null ? 0 : l.get(0).mModifyTime;
    }

    public WeiyunCommonMessage$CollectionContent getContent(long id) {
        FavoriteData d = getFavorite(id, null);
        return d == null ? null : d.mCollectionContent;
    }

    /** Stores content with the item and returns it; null when the item is gone. */
    public synchronized WeiyunCommonMessage$CollectionContent saveContent(long id, WeiyunCommonMessage$CollectionContent content) {
        FavoriteData d = getFavorite(id, null);
        if (d == null) return null;
        d.mCollectionContent = content;
        em.update(d);
        return content;
    }

    /** Writes data over oldData's row (its own row when oldData is null); a new item is added. */
    public synchronized void update(FavoriteData data, FavoriteData oldData) {
        if (oldData != null && oldData != data && oldData.getId() != data.getId()) {
            cache.remove(oldData.getId());
            data.setLocalId(oldData.getId());
        }
        if (data.getId() <= 0 || !em.update(data)) em.persist(data);
        cache.put(data.getId(), data);
    }

    public synchronized void clear() {
        deleteAll();
    }

    public synchronized void clearCache() {
        cache.clear();
    }

    public synchronized boolean deleteAll() {
        cache.clear();
        return em.execSQL("delete from FavoriteData");
    }

    /** Up to count items after the position (status, modifyTime). */
    public List<FavoriteData> getList(int status, long modifyTime, int count) {
        String s = String.valueOf(status);
        List<FavoriteData> l = modifyTime == 0 ? em.query(FavoriteData.class, false, null, null, null, null, ORDER, String.valueOf(count))
                : em.query(FavoriteData.class, false, "mStatus<? or (mStatus=? and mModifyTime<?)", new String[] { s, s, String.valueOf(modifyTime) },
                        null, null, ORDER, String.valueOf(count));
        synchronized (this) {
            if (l != null) for (int i = 0; i < l.size(); i++) {
                FavoriteData c = cache.get(l.get(i).getId());
                if (c != null) l.set(i, c);
                else cache.put(l.get(i).getId(), l.get(i));
            }
        }
        return l;
    }

    /** A page for a search; the search itself matches the category of each item. */
    public List<FavoriteData> queryPage(int status, long modifyTime, int category, int count) {
        return getList(status, modifyTime, count);
    }

    public int getCount() {
        Cursor c = em.query(false, "FavoriteData", new String[] { "count(*)" }, null, null, null, null, null, null);
        if (c == null) return 0;
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Up to count items next to the position (status, collectTime) in the order of collect time:
     * the older ones (the list's order) when older, else the newer ones, nearest first.
     */
    public List<FavoriteData> queryPageByCollectTime(int status, long collectTime, int count, boolean older) {
        String s = String.valueOf(status);
        List<FavoriteData> l = em.query(FavoriteData.class, false, older ? "mStatus<? or (mStatus=? and mCollectTime<?)" : "mStatus>? or (mStatus=? and mCollectTime>?)",
                new String[] { s, s, String.valueOf(collectTime) }, null, null, older ? "mStatus desc, mCollectTime desc" : "mStatus asc, mCollectTime asc",
                String.valueOf(count));
        synchronized (this) {
            if (l != null) for (int i = 0; i < l.size(); i++) {
                FavoriteData c = cache.get(l.get(i).getId());
                if (c != null) l.set(i, c);
                else cache.put(l.get(i).getId(), l.get(i));
            }
        }
        return l;
    }
}
