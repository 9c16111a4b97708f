package com.velnelia.sdk.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The cloud's local store of file lists: the table lib_file, one row a file of a category. */
public class LibFileDatabaseHelper extends SQLiteOpenHelper {
	public LibFileDatabaseHelper(Context context) {
		super(context, "velnelia_lib_file.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE lib_file (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, file_id TEXT, file_name TEXT, "
				+ "file_mtime INTEGER, file_size INTEGER, file_source INTEGER, encodeUrl TEXT, cookieName TEXT, cookieValue TEXT, "
				+ "hostName TEXT, serverPort INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS lib_file");
		onCreate(db);
	}
}
