/*
 * Caches file listings per category in a SQLite table named lib_file, using one helper held by a
 * lazily created single instance. saveFiles writes a batch from a ListFiles object inside one
 * transaction, optionally clearing that category first. queryFiles reads one page back, ordered by
 * file_mtime newest first, and rebuilds WyFileInfo objects from the rows. Both methods, and the
 * two accessors, share the same dbHelper, so every caller works against one database connection
 * pool.
 */
package com.velnelia.sdk.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnelia.sdk.IWyFileSystem;
import com.velnelia.sdk.data.WyFileInfo;
import com.velnelia.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

public class LibFileSystemManager {
	
    private static final String TAG = "LibFileSystemManager";
    
    /**
     * Shared by all methods; getDatabase and getDbHelper hand it out, so callers can run their own
     * statements on the same database.
     */
    private final SQLiteOpenHelper dbHelper;
    
    private LibFileSystemManager(Context context) {
    	dbHelper = new LibFileDatabaseHelper(context);
	}
    
    private static LibFileSystemManager gInstance;
    
    /**
     * Synchronized so concurrent first calls build only one instance; the context passed on any
     * later call is ignored.
     */
    public static synchronized LibFileSystemManager getInstance(Context context) {
    	if (gInstance == null) {
    		gInstance = new LibFileSystemManager(context);
    	}
    	return gInstance;
	}
    
    public SQLiteDatabase getDatabase(){
    	return dbHelper.getWritableDatabase();
    }
    
    public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}
    
    public void saveFiles(String categoryId, IWyFileSystem.ListFiles listFiles, boolean isRefresh){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// The delete and all inserts commit together: if anything throws before
    	// setTransactionSuccessful, endTransaction rolls back, so a failed refresh keeps the old
    	// rows.
    	db.beginTransaction();
    	try {
    	if(isRefresh){
    		//Remove the old record at first.
    		db.delete("lib_file", "category_id=?", new String[]{categoryId});
    	}
    	
    	// fileList must be non-null and hold only WyFileInfo elements; otherwise the exception
    	// ends the loop and the transaction rolls back.
    	for(WyFileInfo fileInfo : (List<WyFileInfo>) listFiles.fileList){
    		ContentValues values = new ContentValues();
    		values.put("category_id", categoryId);
    		values.put("file_id", fileInfo.fileId);
    		values.put("file_name", fileInfo.fileName);
    		values.put("file_mtime", fileInfo.modifyTime);
    		values.put("file_size", fileInfo.fileSize);
    		values.put("file_source", fileInfo.fileSource);
    		values.put("encodeUrl", fileInfo.encodeUrl);
    		values.put("cookieName", fileInfo.cookieName);
    		values.put("cookieValue", fileInfo.cookieValue);
    		values.put("hostName", fileInfo.hostName);
    		values.put("serverPort", fileInfo.serverPort);
    		// A failed insert returns -1 and is only logged; the loop goes on and the transaction
    		// still commits, so the remaining rows are stored.
    		if(db.insert("lib_file", null, values) == -1){
    		    Log.e(TAG, "insert db fail" + fileInfo.fileName);
    		}
    	}
    	db.setTransactionSuccessful();
    	} finally {
    		db.endTransaction();
    	}
    }
    
    public IWyFileSystem.ListFiles queryFiles(String categoryId, int offset, int limit){
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	// SQLite reads "limit ?,?" as offset then count, so offset 20 and limit 10 return the 21st
    	// to 30th newest rows of the category.
    	String sql = "select * from lib_file where category_id=? ORDER BY file_mtime DESC limit ?,?";

    	Cursor cursor = db.rawQuery(sql, new String[]{categoryId, String.valueOf(offset), String.valueOf(limit)});
    	
    	int indexId = cursor.getColumnIndex("_id");
    	int indexFid = cursor.getColumnIndex("file_id");
    	int indexName = cursor.getColumnIndex("file_name");
    	int indexMTime = cursor.getColumnIndex("file_mtime");
    	int indexSize = cursor.getColumnIndex("file_size");
    	int indexUrl = cursor.getColumnIndex("encodeUrl");
    	int indexCookieName = cursor.getColumnIndex("cookieName");
    	int indexCookieValue = cursor.getColumnIndex("cookieValue");
    	int indexHostName = cursor.getColumnIndex("hostName");
    	int indexSrvPort = cursor.getColumnIndex("serverPort");

    	// The row count presizes the list; it may be zero.
    	int count = cursor.getCount();
    	IWyFileSystem.ListFiles ls = new IWyFileSystem.ListFiles();
    	ls.fileList = new ArrayList<WyFileInfo>(count);

    	// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
    	// skipped and an empty list is returned.
    	cursor.moveToFirst();
		while(cursor.isAfterLast() == false){
			// The file_source column saved earlier is not read; a literal 0 fills the argument
			// slot between the size and the URL.
			WyFileInfo file = new WyFileInfo(cursor.getInt(indexId), cursor.getString(indexFid), cursor.getString(indexName), cursor.getLong(indexMTime), cursor.getLong(indexSize),
					0, cursor.getString(indexUrl), cursor.getString(indexCookieName), cursor.getString(indexCookieValue), cursor.getString(indexHostName),
					cursor.getInt(indexSrvPort));
			ls.fileList.add(file);
		    cursor.moveToNext();
		}

    	cursor.close();
		
    	return ls;
    }
    
}
