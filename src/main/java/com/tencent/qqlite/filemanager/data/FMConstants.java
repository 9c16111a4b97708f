/*
 * Holds the file manager's shared constants as static fields: error and server codes, packet
 * sizes, string keys, category ids, request and source codes, and type, status and event codes.
 * Codes within a group are plain ints, so nothing stops a value from one group being passed where
 * another group is expected. The enums and records named FMConstants$… are separate top-level
 * classes, not members of this one.
 */
package com.tencent.qqlite.filemanager.data;

public class FMConstants {
	/**
	 * Codes run from 0 to 13 without gaps, with ERROR_CODE_NONE at 0.
	 */
	static final public int ERROR_CODE_NONE = 0;
	static final public int ERROR_CODE_LOCAL_FILE_NOT_EXIST = 1;
	static final public int ERROR_CODE_NET_ERROR = 2;
	static final public int ERROR_CODE_WEIYUNFILE_DELETED = 3;
	static final public int ERROR_CODE_OFFLINE_FILE_DELETED = 4;
	static final public int ERROR_CODE_SEND_FAILD = 5;
	static final public int ERROR_CODE_RECV_FAILD = 6;
	static final public int ERROR_CODE_OF_2_OF_FAILD = 7;
	static final public int ERROR_CODE_WY_2_OF_FAILD = 8;
	static final public int ERROR_CODE_OF_2_WY_FAILD = 9;
	static final public int ERROR_CODE_GET_SIG_ERROR_FAILD = 10;
	static final public int ERROR_CODE_WEIYUNSYSTEM = 11;
	static final public int ERROR_CODE_LOCAL_SPACE_EXCEED = 12;
	static final public int ERROR_CODE_UNKNOW_ERROR = 13;

	/**
	 * Unlike ERROR_CODE_*, these are sparse, so test them one by one rather than as a range.
	 */
	static final public int WY_SYNDISK_ERR_FILE_NOT_EXIST = 1020;
	static final public int WY_SYNDISK_ERR_FILE_ALREADY_EXIST = 1022;
	static final public int WY_SYNDISK_ERR_INDEXCNT_EXCEED = 1028;
	static final public int WY_SYNDISK_ERR_FILESIZE_EXCEED = 1029;
	static final public int WY_SYNDISK_ERR_FILENAME_DUP = 1051;
	static final public int WY_SYNDISK_ERR_SPACE_EXCEED = 1053;
	static final public int WY_OFFLINE_NOT_COMPLETE = 1091;

	static final public int FILEVIEW_TOAST_EVENT = 4;
	static final public int FILE_MANAGER_REFRESH_LIST = 3;
	static final public String CMD_RECV_ONLINE_FILE_MSG = "";

	static final public long TRANS_PKG_SIZE_10M = 10002432;

	static final public int MAX_PKG_SIZE = 1048576;// 1M Byte
	/**
	 * 16384 = 16 × 1024, next to 1048576 = 1024 × 1024 for MAX_PKG_SIZE.
	 */
	static final public int GPRS_TRANS_MAX_PKG_SIZE = 16384;
	/**
	 * This field and TRANS_FIRST_PKG_SIZE are not final: any code can reassign them at run time,
	 * and each read sees the current value. The final int constants here, by contrast, are copied
	 * into the classes that use them when those classes are compiled.
	 */
	static public int TRANS_MAX_PKG_SIZE = 20480;// 20K
	static public int TRANS_FIRST_PKG_SIZE = 1024;// 1K
	/**
	 * 5 × 1024 × 1024 = 5242880. FMDataCache.isOver5M spells the same limit as 5L * 1024L * 1024L
	 * instead of using this field, so the two must change together.
	 */
	static public final int FIVE_MB = 5 * 1024 * 1024;
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604800000, which fits in an int.
	 */
	public static final int SEVEN_DAY_MILLS = 604800000;

	/**
	 * BaseFileAdapter starts selectedId at this value and treats it as no selection, so an id of
	 * -1 never shows as selected.
	 */
	static final public long INVALID_SESSIONID = -1;
	/**
	 * Some values differ from their names, e.g. STRING_FILEPATH is "localfilepath" and
	 * STRING_MSGUNISEQ is "uniseq", so refer to the constants rather than retyping the strings.
	 */
	static final public String STRING_SESSIONID = "sessionid";
	static final public String STRING_FROM = "from";
	static final public String STRING_ISNEW = "isnew";
	static public final String STRING_BUNDLE = "bundle";
	public static final String STRING_HOLDER = "holder";
	static public final String STRING_FILEPATH = "localfilepath";
	static public final String STRING_MSGUNISEQ = "uniseq";
	static final public String STRING_CATEGORYID = "categoryid";
	static final public String STRING_CATEGORY = "category";
	static final public String STRING_FORWARD_FILEINFO = "fileinfo";

	static final public String ID_RECENT = "recent";
	static final public String ID_PICTURE = "picture";
	static final public String ID_DOCUMENT = "document";
	static final public String ID_MUSIC = "music";
	static final public String ID_VIDEO = "video";
	static final public String ID_OTHER = "other";
	static final public String ID_OFFLINE = "offline";

	static final public int OFFLINE_FILE_TYPE_RECEIVE = 0;
	static final public int OFFLINE_FILE_TYPE_SEND = 1;
	static final public int OFFLINE_FILE_TYPE_ALL = 2;

	/**
	 * The values are not contiguous: 2 is unused and PEER_TYPE_DISC is 3000.
	 */
	static public final int PEER_TYPE_UNKNOW = -1;
	static public final int PEER_TYPE_BUDDY = 0;
	static public final int PEER_TYPE_GROUP = 1;
	static public final int PEER_TYPE_TEMP = 3;
	static public final int PEER_TYPE_DISC = 3000;

	// 注意！ID值全局向加一
	public static final int REQUEST_LOCAL = 100;
	public static final int REQUEST_CLOUD = 101;
	public static final int REQUEST_FILEVIEWER = 102;
	public static final int REQUEST_FORWARD = 103;
	public final static int REQUEST_SAVETO_VELNELIA = 104;

	// 注意！ID值全局向加一
	public static final int FROM_TYPE_SENDFILE = 200;
	public static final int FROM_TYPE_SAVETO_VELNELIA = 201;

	public static final int FV_FROM_LOCAL = 1000;
	public static final int FV_FROM_OTHER = 1001;

	/**
	 * The ranges of REQUEST_* (100 to 104), FROM_TYPE_* (200, 201), FV_FROM_* (1000, 1001) and
	 * FORWARD_* (10000 to 10004) do not overlap.
	 */
	public static final int FORWARD_LOCALFILE = 10000;
	public static final int FORWARD_RECENTFILE = 10001;
	public static final int FORWARD_OFFLINEFILE = 10002;
	public static final int FORWARD_WEIYUNFILE = 10003;
	public static final int FORWARD_AIOFILE = 10004;

	public static final int OPERATION_TYPE_UNKNOW = -1;
	/**
	 * 2 is skipped: OPERATION_TYPE_RECV is 1 and OPERATION_TYPE_WY2OF is 3.
	 */
	public static final int OPERATION_TYPE_SEND = 0;
	public static final int OPERATION_TYPE_RECV = 1;
	public static final int OPERATION_TYPE_WY2OF = 3;
	public static final int OPERATION_TYPE_OF2WY = 4;
	public static final int OPERATION_TYPE_DOWNLOAD_VELNELIA = 5;
	public static final int OPERATION_TYPE_UPLOAD_VELNELIA = 6;
	public static final int OPERATION_TYPE_OF2OF = 7;
	public static final int OPERATION_TYPE_DOWNLOAD_OFFLINEFILE = 8;

	public static final int CLOUD_TYPE_UNKNOW = -1;
	public static final int CLOUD_TYPE_ONLINE = 0;
	public static final int CLOUD_TYPE_OFFLINE = 1;
	public static final int CLOUD_TYPE_VELNELIA = 2;
	public static final int CLOUD_TYPE_LOCAL = 3;

	// 注意！ID值全局向加一
	public static final int FILE_TYPE_UNKONW = -1;
	/**
	 * BaseFileAdapter.loadFileIcon uses FILE_TYPE_IMAGE through FILE_TYPE_TEXT as switch case
	 * labels. They must therefore stay static final, with constant and distinct values, or that
	 * switch no longer compiles. FILE_TYPE_UNKONW (-1) has no case there and gets the fallback
	 * icon.
	 */
	public static final int FILE_TYPE_IMAGE = 0;
	public static final int FILE_TYPE_MUSIC = 1;
	public static final int FILE_TYPE_VIDEO = 2;
	public static final int FILE_TYPE_DOC = 3;
	public static final int FILE_TYPE_ZIP = 4;
	public static final int FILE_TYPE_APK = 5;
	public static final int FILE_TYPE_XLS = 6;
	public static final int FILE_TYPE_PPT = 7;
	public static final int FILE_TYPE_HTML = 8;
	public static final int FILE_TYPE_PDF = 9;
	public static final int FILE_TYPE_TEXT = 10;

	public static final int FILE_STATUS_UNKNOW = -1;
	/**
	 * FAIL is 0 and SUCCESS is 1, so the numbers do not follow declaration order.
	 */
	public static final int FILE_STATUS_SUCCESS = 1;
	public static final int FILE_STATUS_FAIL = 0;
	public static final int FILE_STATUS_PROCESS = 2;
	public static final int FILE_STATUS_PAUSE = 3;

	/**
	 * These run from 0 to 2, then jump to 90 and 91.
	 */
	public static final int TYPE_SOME_THING_HAPPEND = 0;
	public static final int TYPE_NET_ERROR = 1;
	public static final int TYPE_FILE_MD5_ERROR = 2;
	public static final int TYPE_GET_C2C_SIG = 90;
	public static final int TYPE_GET_SIG_ERROR = 91;

	// 注意！ID值全局向加一
	public static final int PULL_RECV_OFFLINE = 0;
	public static final int PULL_SEND_OFFLINE = 1;
	public static final int PULL_ALL_OFFLINE = 2;

	/**
	 * The next nine codes are derived from this one: RECVFILE_SUCCESS = 10 + 1 = 11, up to
	 * OFFLINE_PREVIEW = 18 and OFFLINE_FORWARD = 19.
	 */
	public static final int TYPE_FILE_RECVFILE_START = 10;
	public static final int TYPE_FILE_RECVFILE_SUCCESS = TYPE_FILE_RECVFILE_START + 1;
	public static final int TYPE_FILE_RECVFILE_ERROR = TYPE_FILE_RECVFILE_START + 2;
	public static final int TYPE_FILE_SENDFILE_START = TYPE_FILE_RECVFILE_START + 3;
	public static final int TYPE_FILE_SENDFILE_SUCCESS = TYPE_FILE_RECVFILE_START + 4;
	public static final int TYPE_FILE_SENDFILE_ERROR = TYPE_FILE_RECVFILE_START + 5;
	public static final int TYPE_FILE_PROGRESS = TYPE_FILE_RECVFILE_START + 6;
	public static final int TYPE_FILE_OFFLINE_COMING = TYPE_FILE_RECVFILE_START + 7;
	public static final int TYPE_FILE_OFFLINE_PREVIEW = TYPE_FILE_RECVFILE_START + 8;
	/**
	 * The VELNELIA_* codes below build on this one: 10 + 19 + 1 = 30 up to 10 + 19 + 11 = 40,
	 * leaving 20 to 29 unused. Changing TYPE_FILE_RECVFILE_START shifts every one of them.
	 */
	public static final int TYPE_FILE_OFFLINE_FORWARD = TYPE_FILE_RECVFILE_START + 9;

	// 注意！ID值全局向加一
	public static final int VELNELIA_CLASSIFICATIONTYPE = 10 + TYPE_FILE_OFFLINE_FORWARD + 1;
	public static final int VELNELIA_ONE_CLASSIFICATION_INFO = 10 + TYPE_FILE_OFFLINE_FORWARD + 2;
	public static final int VELNELIA_OFFLINE_LIST = 10 + TYPE_FILE_OFFLINE_FORWARD + 3;
	public static final int VELNELIA_VELNELIA_TO_OFFLINEFILE = 10 + TYPE_FILE_OFFLINE_FORWARD + 4;
	public static final int VELNELIA_OFFLINEFILE_TO_VELNELIA = 10 + TYPE_FILE_OFFLINE_FORWARD + 5;
	/**
	 * Example: 10 + 19 + 6 = 35.
	 */
	public static final int VELNELIA_DOWNLOAD_FILE_SUCCESS = 10 + TYPE_FILE_OFFLINE_FORWARD + 6;
	public static final int VELNELIA_DOWNLOAD_FILE_ERROR = 10 + TYPE_FILE_OFFLINE_FORWARD + 7;
	public static final int VELNELIA_UPLOAD_FILE_SUCCESS = 10 + TYPE_FILE_OFFLINE_FORWARD + 8;
	public static final int VELNELIA_UPLOAD_FILE_ERROR = 10 + TYPE_FILE_OFFLINE_FORWARD + 9;
	public static final int VELNELIA_THUMB_DOWNLOAD = 10 + TYPE_FILE_OFFLINE_FORWARD + 10;
	public static final int VELNELIA_GET_PRIVIEW_URL = 10 + TYPE_FILE_OFFLINE_FORWARD + 11;
}
