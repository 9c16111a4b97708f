package com.tencent.qqlite.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 * Test helper: the device's media store of pictures and videos, an SQLite table that the album screens query (the images,
 * the videos or all files, by the address asked).
 */
public class TestMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, _size INTEGER,"
                + " width INTEGER, height INTEGER, date_modified INTEGER, mime_type TEXT, orientation INTEGER DEFAULT 0,"
                + " date_added INTEGER, media_type INTEGER DEFAULT 1, duration INTEGER DEFAULT 0, _display_name TEXT,"
                + " latitude INTEGER DEFAULT 0, longitude INTEGER DEFAULT 0)");
        return true;
    }

    /** Adds the picture at file to the album (bucket) of the given name. */
    public void add(File file, String album, int width, int height) {
        add(file, album, "image/png", file.length(), file.lastModified() / 1000, width, height);
    }

    /** Adds the file (a video when its mime type says so) of the size and time given; more holds other columns and values. */
    public void add(File file, String album, String mime, long size, long modified, int width, int height, Object... more) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("bucket_id", String.valueOf(album.hashCode()));
        v.put("bucket_display_name", album);
        v.put("_size", size);
        v.put("width", width);
        v.put("height", height);
        v.put("date_modified", modified);
        v.put("date_added", modified);
        v.put("mime_type", mime);
        v.put("media_type", mime.startsWith("video/") ? 3 : 1);
        v.put("_display_name", file.getName());
        for (int i = 0; i < more.length; i += 2) v.put((String) more[i], String.valueOf(more[i + 1]));
        db.insert("images", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath(), type = path.contains("/video/") ? "3" : path.contains("/images/") ? "1" : null;
        if (type != null) selection = "media_type=" + type + (selection == null ? "" : " and (" + selection + ")");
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
