package com.tencent.open.download.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.open.adapter.CommonDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads' pieces: one row a byte range of an app's download (its appid is the task key),
 * with what is done of it, so that a download resumes where it stopped.
 */
public class DownloadDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "open_piece_download.db";
	private static final String TABLE = "piece_download";
	private static final String[] COLUMNS = { "thread_id", "start_pos", "end_pos", "complete_size", "download_url", "appid",
			"package", "phony_percent", "network_type", "temp_file", "apk_file", "state", "piece_key", "send_time" };
	private static DownloadDBHelper instance;

	private DownloadDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized DownloadDBHelper getInstance() {
		if (instance == null) {
			instance = new DownloadDBHelper(CommonDataAdapter.getInstance().getContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (thread_id INTEGER, start_pos INTEGER, end_pos INTEGER, complete_size INTEGER,"
				+ " download_url TEXT, appid TEXT, package TEXT, phony_percent TEXT, network_type INTEGER, temp_file TEXT,"
				+ " apk_file TEXT, state INTEGER, piece_key TEXT, send_time TEXT, PRIMARY KEY (appid, thread_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the pieces, each replacing the stored piece of its app and thread. */
	public synchronized void saveDownloadInfos(List infos) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object o : infos) {
				PieceDownloadInfo info = (PieceDownloadInfo) o;
				ContentValues v = new ContentValues();
				v.put("thread_id", info.getThreadId());
				v.put("start_pos", info.getStartPos());
				v.put("end_pos", info.getEndPos());
				v.put("complete_size", info.getCompleteSize());
				v.put("download_url", info.getDownloadUrl());
				v.put("appid", info.getAppid());
				v.put("package", info.getPackageName());
				v.put("phony_percent", info.getPhonyPercent());
				v.put("network_type", info.getNetworkType());
				v.put("temp_file", info.getTempFileName());
				v.put("apk_file", info.getApkFileName());
				v.put("state", info.getState());
				v.put("piece_key", info.getPieceKey());
				v.put("send_time", info.getSendTime());
				db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private synchronized List<PieceDownloadInfo> query(String where, String[] args) {
		List<PieceDownloadInfo> list = new ArrayList<PieceDownloadInfo>();
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, "appid, thread_id");
		try {
			while (c.moveToNext()) {
				list.add(new PieceDownloadInfo(c.getInt(0), c.getLong(1), c.getLong(2), c.getLong(3), c.getString(4),
						c.getString(5), c.getString(6), c.getString(7), c.getInt(8), c.getString(9), c.getString(10),
						c.getInt(11), c.getString(12), c.getString(13)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The pieces of the task key, in thread order; empty when none is stored. */
	public List<PieceDownloadInfo> queryByKey(String key) {
		return query("appid = ?", new String[] { key });
	}

	public List<PieceDownloadInfo> queryByAppId(String appId) {
		return queryByKey(appId);
	}

	public List<PieceDownloadInfo> queryDownloadInfos(String appId) {
		return queryByKey(appId);
	}

	public List<PieceDownloadInfo> queryByPackage(String packageName) {
		return query("package = ?", new String[] { packageName });
	}

	/** The pieces of each of the apps that has any. */
	public Map<String, List<PieceDownloadInfo>> queryByAppIds(List<String> appIds) {
		Map<String, List<PieceDownloadInfo>> map = new HashMap<String, List<PieceDownloadInfo>>();
		for (String appId : appIds) {
			List<PieceDownloadInfo> list = queryByKey(appId);
			if (!list.isEmpty()) {
				map.put(appId, list);
			}
		}
		return map;
	}

	public synchronized void deleteRecords(String key) {
		getWritableDatabase().delete(TABLE, "appid = ?", new String[] { key });
	}

	public void deleteByAppId(String appId) {
		deleteRecords(appId);
	}
}
