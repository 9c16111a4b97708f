package com.tencent.qqlite.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.TroopInfo;

import java.util.List;

import mqq.app.MobileQQ;

/**
 * The friend groups, friends and troops of the signed-in account for other screens:
 * content://qqlite.friendlist/group/<account> (the Groups table), .../friendlist/<account> (Friends) and
 * .../trooplist/<account> (TroopInfo).
 */
public class FriendListProvider extends ContentProvider {
    public boolean onCreate() {
        return true;
    }

    /** Null for another account than the signed-in one, another path or a table not made yet. */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 2) return null;
        String table = "group".equals(path.get(0)) ? new Groups().getTableName()
                : "friendlist".equals(path.get(0)) ? new Friends().getTableName()
                : "trooplist".equals(path.get(0)) ? new TroopInfo().getTableName() : null;
        try {
            QQAppInterface app = (QQAppInterface) MobileQQ.getMobileQQ().getAppRuntime(path.get(1));
            return table == null ? null : app.getReadableDatabase(path.get(1)).query(table, projection, selection, selectionArgs, sortOrder, null);
        } catch (Exception e) {
            return null;
        }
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
