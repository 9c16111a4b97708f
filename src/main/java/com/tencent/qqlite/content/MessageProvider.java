package com.tencent.qqlite.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.List;

import mqq.app.MobileQQ;

/** The recent list of the signed-in account for other screens: RECENT_LIST_URI + account + "/RecentUser", newest first. */
public class MessageProvider extends ContentProvider {
    public static final Uri RECENT_LIST_URI = Uri.parse("content://qqlite.message/recent/");
    private static final String[] COLUMNS = { "uin", "type", "troopUin", "displayName", "lastmsgtime" };

    public boolean onCreate() {
        return true;
    }

    /** Null for another account than the signed-in one, or another table. */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 3 || !"RecentUser".equals(path.get(2))) return null;
        QQAppInterface app;
        try {
            app = (QQAppInterface) MobileQQ.getMobileQQ().getAppRuntime(path.get(1));
        } catch (Exception e) {
            return null;
        }
        EntityManager em = app.getEntityManagerFactory(path.get(1)).createEntityManager();
        MatrixCursor c = new MatrixCursor(COLUMNS);
        try {
            List list = em.query(RecentUser.class, false, null, null, null, null, "lastmsgtime desc", null);
            for (Object o : list == null ? java.util.Collections.emptyList() : list) {
                RecentUser r = (RecentUser) o;
                c.addRow(new Object[] { r.uin, r.type, r.troopUin, r.displayName, r.lastmsgtime });
            }
        } finally {
            em.close();
        }
        return c;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
