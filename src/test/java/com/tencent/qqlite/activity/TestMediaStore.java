package com.tencent.qqlite.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/** Test helper: the device's media store of pictures, an SQLite table that the album screens query. */
public class TestMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, _size INTEGER,"
                + " width INTEGER, height INTEGER, date_modified INTEGER, mime_type TEXT, orientation INTEGER DEFAULT 0,"
                + " date_added INTEGER, media_type INTEGER DEFAULT 1, duration INTEGER DEFAULT 0, _display_name TEXT)");
        return true;
    }

    /** Adds the picture at file to the album (bucket) of the given name. */
    public void add(File file, String album, int width, int height) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("bucket_id", String.valueOf(album.hashCode()));
        v.put("bucket_display_name", album);
        v.put("_size", file.length());
        v.put("width", width);
        v.put("height", height);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("date_added", file.lastModified() / 1000);
        v.put("mime_type", "image/png");
        v.put("_display_name", file.getName());
        db.insert("images", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
