/*
 * Migrates download records from the older download.db into the current download store.
 * mergeDownloadDB is the entry point. It returns early when there is no uin or no SD card, then
 * reads the old database's stored version and deletes the file outright when that version differs
 * from DOWNLOAD_DB_VERSION. Otherwise getAllDownloadInfo groups every row by appid. For each appid
 * not already known to DownloadDBHelper, renameOldFile moves the old partial or finished file into
 * the new layout before one or two rows are saved as a single piece. Every branch that reaches the
 * old file ends by deleting it.
 */
package com.tencent.open.download.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.open.adapter.CommonDataAdapter;
import com.tencent.open.appcommon.Common;
import com.tencent.open.base.LogUtility;
import com.tencent.open.download.api.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * 此类功能 : 将旧版下载数据库中的数据迁移到新版下载数据库中
 */
public class OldDownloadDBHelper extends SQLiteOpenHelper {
	
	/**
	 * The schema version the old database must report for its rows to be migrated; mergeDownloadDB
	 * deletes a file that reports any other version.
	 */
	public static final int DOWNLOAD_DB_VERSION = 6;

	public final static String DOWNLOAD_DB_BASE_NAME = "download.db";

	public static final String ID_COL = "_id";

	public static final String THREAD_ID_COL = "thread_id";

	public static final String START_POS_COL = "start_pos";

	public static final String END_POS_COL = "end_pos";

	public static final String COMPELETE_SIZE_COL = "compelete_size";

	public static final String DOWNLOAD_URL_COL = "download_url";

	public static final String APPID_COL = "appid";

	public static final String PACKAGE_COL = "package";
	
	public static final String PHONY_PERCENT_COL = "phony_percent";
	/**
	 * Column positions within DOWNLOAD_COLUMS; getAllDownloadInfo reads the cursor by these
	 * numbers, so each index must match that array's order.
	 */
	public static final int _ID_INDEX = 0;

	public static final int THREAD_ID_INDEX = 1;

	public static final int START_POS_INDEX = 2;

	public static final int END_POS_LEVEL_INDEX = 3;

	public static final int COMPELETE_SIZE_INDEX = 4;

	public static final int DOWNLOAD_URL_INDEX = 5;

	public static final int APPID_INDEX = 6;

	public static final int PACKAGE_INDEX = 7;
	
	public static final int PHONY_PERCENT_INDEX = 8;

	public static final String[] DOWNLOAD_COLUMS = { ID_COL, THREAD_ID_COL,
			START_POS_COL, END_POS_COL, COMPELETE_SIZE_COL, DOWNLOAD_URL_COL,
			APPID_COL, PACKAGE_COL,PHONY_PERCENT_COL };
	
	private static final String TABLE_DOWNLOAD_INFO = "download_info";

	/**
	 * Lock for getAllDownloadInfo; because it is static, it serializes reads across all helper
	 * instances.
	 */
	private static final byte[] synTemp = new byte[1];
	
	private static final String LOG_TAG = "OldDownloadDBHelper";

	/**
	 * Opens the old file by name at version 6; onCreate and onUpgrade only log, so neither builds
	 * nor alters any table.
	 */
	public OldDownloadDBHelper(Context context) {
		super(context, DOWNLOAD_DB_BASE_NAME, null, DOWNLOAD_DB_VERSION);
	}
	
	/**
	 * Reads every row of download_info and returns a map from appid to a List of PieceDownloadInfo
	 * in cursor order. Each row becomes a piece with networkType 1, empty file names, state 0 and
	 * a piece key of "_" plus the appid. For example, two rows for appid 100 with thread ids 0 and
	 * 1 give {"100": [piece0, piece1]}. An exception while reading ends the loop, and the rows
	 * read so far are returned.
	 */
	public Map getAllDownloadInfo ()
	{
		synchronized(synTemp){
			Map downloadInfoMap = new HashMap();
			List infos = null;
			SQLiteDatabase db =  this.getReadableDatabase();
			Cursor c = db.query(TABLE_DOWNLOAD_INFO, DOWNLOAD_COLUMS, null, null, null, null, null);
			try{
			
				// getCount guards the do/while, which would otherwise read the first row of an
				// empty cursor.
				if(c.getCount()>0)
				{
					c.moveToFirst();
					do{
					    PieceDownloadInfo info = new PieceDownloadInfo(c.getInt(THREAD_ID_INDEX), c.getLong(START_POS_INDEX), c.getLong(END_POS_LEVEL_INDEX), c.getLong(COMPELETE_SIZE_INDEX), c.getString(DOWNLOAD_URL_INDEX), c.getString(APPID_INDEX), c.getString(PACKAGE_INDEX),c.getString(PHONY_PERCENT_INDEX),1,"","",0,"_" +c.getString(APPID_INDEX),"");
					    // Rows are grouped by appid; the first row seen for an appid creates its
					    // list.
					    infos = (List)downloadInfoMap.get(info.getAppid());
						if (infos == null) {
							infos = new ArrayList();
							downloadInfoMap.put(info.getAppid(), infos);
						}	
						infos.add(info);
					}while(c.moveToNext());
				}
				
				
			}catch(Exception e){
				
			}finally{
				if (c != null)
					c.close();
			}
			 db.close();
			return downloadInfoMap;
		}
	}

	/**
	 * Only logs, because the helper reads an existing file and never creates its table.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		LogUtility.d(LOG_TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		LogUtility.d(LOG_TAG, "onUpgrade");
	}
	
	/**
	 *  合并旧版download.db 到新版下载数据库
	 */
	public static synchronized void mergeDownloadDB (  )
	{
		// The method is static and synchronized, so concurrent callers merge one at a time. The
		// uin and SD card checks return before the old file is touched, which leaves it in place
		// for a later call.
		LogUtility.d(LOG_TAG, "start mergeDownloadDB");
		
		if (CommonDataAdapter.getInstance().getUin() ==0)
		{
			LogUtility.d(LOG_TAG, "no uin, dont mergeDB");
			return;
		}
		
		if ( !Common.hasSDCard() )
		{
			LogUtility.d(LOG_TAG, "no sdcard, dont mergeDB");
			return;

		}
		if ( oldDBIsExists(OldDownloadDBHelper.DOWNLOAD_DB_BASE_NAME) )
		{
			LogUtility.d(LOG_TAG, "oldDBIsExists");
			// Opened read-only just to read the stored user version, then closed before the helper
			// reopens the file.
			SQLiteDatabase oldDB = SQLiteDatabase.openDatabase(CommonDataAdapter.getInstance().getContext().getDatabasePath(DOWNLOAD_DB_BASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
			int dbVersion = oldDB.getVersion();
			oldDB.close();
			OldDownloadDBHelper oldDBHelper = new OldDownloadDBHelper(CommonDataAdapter.getInstance().getContext());
			// Any version other than 6 means the rows are in a layout this code does not read, so
			// the file is dropped without migration.
			if ( dbVersion != OldDownloadDBHelper.DOWNLOAD_DB_VERSION )
			{
				LogUtility.d(LOG_TAG, "delete older db than 3.4 " + dbVersion);
				deleteOldDB (DOWNLOAD_DB_BASE_NAME);
			}
			else
			{
				Map map = oldDBHelper.getAllDownloadInfo();
				if (map != null && map.size() !=0  )
				{
			
					Set set = map.entrySet();
					
					Iterator iterator = set.iterator();
					while ( iterator.hasNext() )
					{
						Map.Entry mapEntry = (Map.Entry) iterator.next();
						
						String appId = (String) mapEntry.getKey();
						List datas = (List)mapEntry.getValue();
						// Rows with an empty appid are not migrated.
						if ( appId.length() > 0 && datas.size() > 0 )
						{
							List list = DownloadDBHelper.getInstance().queryDownloadInfos(appId);
						    // An appid already present in the new store keeps its current records,
						    // and its old rows are discarded.
						    if (list.size() > 0 )
						    {
						    	LogUtility.d(LOG_TAG, "alerady havd download in 3.5 " + appId);
						    }
						    else 
						    {
						    	// The file move uses the first row's URL. Rows are saved only when
						    	// renameOldFile reports that an old .temp or apk file was moved
						    	// into the new location.
						    	if ( renameOldFile( appId,((PieceDownloadInfo)datas.get(0)).getDownloadUrl())  )
							    {
						    		// A single row is saved as it is, keeping the thread id it had
						    		// in the old database.
						    		if ( datas.size() == 1 )
						    		{
						    			LogUtility.d(LOG_TAG, "copy only one data " + appId);

						    			DownloadDBHelper.getInstance().saveDownloadInfos(datas);
						    		}
						    		else if ( datas.size() ==2)
						    		{
						    			// Two rows are a download split between threads 0 and 1.
						    			// They are ordered so that downloadInfo1 is thread 0 and
						    			// downloadInfo2 is thread 1. Any other thread-id pair, or
						    			// more than two rows, saves nothing.
						    			PieceDownloadInfo downloadInfo1 = null;
						    			PieceDownloadInfo downloadInfo2 = null;
						    			if ( ((PieceDownloadInfo)datas.get(0)).getThreadId() == 0
						    				&& ((PieceDownloadInfo)datas.get(1)).getThreadId() == 1)
						    			{
						    		      downloadInfo1 = ((PieceDownloadInfo)datas.get(0));
						    		      downloadInfo2 = ((PieceDownloadInfo)datas.get(1));
						    			}else if ( ((PieceDownloadInfo)datas.get(0)).getThreadId() == 1
							    				&& ((PieceDownloadInfo)datas.get(1)).getThreadId() == 0)
						    	        {
						    			  downloadInfo1 = ((PieceDownloadInfo)datas.get(1));
							    		  downloadInfo2 = ((PieceDownloadInfo)datas.get(0));
						    	        }
						    			
						    			if ( downloadInfo1 != null && downloadInfo2 != null)
						    			{
						    				LogUtility.d(LOG_TAG, "copy merge data " + appId);

						    				// Merges the halves into one thread-0 piece that runs
						    				// from the first start to the second end, with the
						    				// completed bytes summed. For example, pieces 0-499
						    				// with 200 done and 500-999 with 100 done become 0-999
						    				// with 300 done. The other fields come from the
						    				// thread-0 row.
						    				PieceDownloadInfo pieceInfo = new PieceDownloadInfo(0,downloadInfo1.getStartPos(),
						    						downloadInfo2.getEndPos(),downloadInfo1.getCompleteSize()+downloadInfo2.getCompleteSize(),
						    						downloadInfo1.getDownloadUrl(),appId,downloadInfo1.getPackageName(),downloadInfo1.getPhonyPercent(),
						    						downloadInfo1.getNetworkType(),downloadInfo1.getTempFileName(),downloadInfo1.getApkFileName()
						    						,downloadInfo1.getState(),downloadInfo1.getPieceKey(),downloadInfo1.getSendTime());
						    				
						    				// datas is reused as the one-element list passed to
						    				// saveDownloadInfos.
						    				datas.clear();
											datas.add(pieceInfo);
						    				DownloadDBHelper.getInstance().saveDownloadInfos(datas);
						    			}
						    		}
							    }
						    	else
						    	{
						    		LogUtility.d(LOG_TAG, "renameOldFile failed ");
						    	}
						    }
						
					    }
					}
					
					// Deleted after the loop whatever each appid's outcome, so skipped or unmoved
					// rows are not retried.
					deleteOldDB (DOWNLOAD_DB_BASE_NAME);
				} else {
					LogUtility.d(LOG_TAG, "getAllDownloadInfo empey");
					deleteOldDB (DOWNLOAD_DB_BASE_NAME);
				}
			}
		}
		else {
			LogUtility.d(LOG_TAG, "oldDBIsNotExists");
		}
	}
	
	/**
	 * Looks for the file in the app's database directory, where SQLiteOpenHelper keeps it by name.
	 */
	private static boolean oldDBIsExists ( String dbName )
	{
		File file = CommonDataAdapter.getInstance().getContext().getDatabasePath( dbName);
		if ( file.exists()  )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the old file if it is present; if the delete does not succeed, the next merge reads
	 * the file again.
	 */
	private static void deleteOldDB ( String dbName )
	{ 
		File file = CommonDataAdapter.getInstance().getContext().getDatabasePath( dbName);
		if ( file.exists() )
		{
			try {
				
				file.delete();
				LogUtility.d(LOG_TAG, "deleteOldDB" );
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
	}
	
	/**
	 * Moves the old download file for url from the shared download folder on the SD card to the
	 * appid-specific path from Downloader.getFilePath, checking the .temp file before the finished
	 * apk. It returns true only when a file is renamed. When the new-version file already exists,
	 * the old copies are deleted and false is returned, so mergeDownloadDB saves no rows for that
	 * appid.
	 */
	private static boolean renameOldFile ( String appid, String url ) 
	{
		LogUtility.d(LOG_TAG, "renameOldFile " + appid
				+ " | " + url);
		boolean result = false;
		
		String fileName = Downloader.getLocalfileName(url);
		LogUtility.d(LOG_TAG, "renameOldFile fileName >>> " + fileName);

		File file = new File(Downloader.getFilePath(appid, fileName, ""));
		// A finished file at the new path takes precedence, and both old-version copies are
		// removed.
		if ( file.exists() ) //判断3.5是否存在
		{ 
		    LogUtility.d(LOG_TAG, "renameOldFile exits " + Downloader.getFilePath(appid, fileName, ""));

			File temp = new File(Common.getSDCardPath() + Downloader.DOWNLOAD_PATH + fileName+".temp");
			File apk = new File(Common.getSDCardPath() + Downloader.DOWNLOAD_PATH + fileName);
			if ( temp.exists() )  //3.5存在 就删除旧的
			{
				temp.delete();
			}
			
			if ( apk.exists() )
			{
				apk.delete();
			}
			
		}
		else 
		{
			File temp = new File(Common.getSDCardPath() + Downloader.DOWNLOAD_PATH + fileName+".temp");
			LogUtility.d(LOG_TAG, "renameOldFile tmp filePath >>> " + Common.getSDCardPath() + Downloader.DOWNLOAD_PATH + fileName+".temp");

			if ( temp.exists() ) //判断旧版是否有文件
			{
				LogUtility.d(LOG_TAG, "renameOldFile .tmp exits");
				File temp35 = new File(Downloader.getFilePath(appid, fileName, ".temp"));
				// The old .temp is moved only if no new .temp exists for the appid; otherwise it
				// is deleted and the apk case is tried next.
				if ( !temp35.exists() )
				{
					temp.renameTo(new File(Downloader.getFilePath(appid, fileName, ".temp")));
		        
					return true;
				} else{
					temp.delete();
				}
			}
			
			File apk = new File(Common.getSDCardPath() + Downloader.DOWNLOAD_PATH + fileName);
			LogUtility.d(LOG_TAG, "renameOldFile apk filePath >>> " + Common.getSDCardPath() + Downloader.DOWNLOAD_PATH + fileName);
			if ( apk.exists() )
			{
				LogUtility.d(LOG_TAG, "renameOldFile .apk exits");
				File apk35 = new File(Downloader.getFilePath(appid, fileName, ".temp"));
				// The old apk is moved to the new path without a suffix only when no new .temp
				// exists; otherwise it is deleted.
				if ( !apk35.exists() )
				{
				   apk.renameTo(new File(Downloader.getFilePath(appid, fileName,"")));
				   result = true;
				}else {
				    apk.delete();
				}
			}	
		}   
	    return result;
	}

}
