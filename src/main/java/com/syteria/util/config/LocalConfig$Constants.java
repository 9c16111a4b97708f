/*
 * Holds the preference key names and a few status values used with LocalConfig's helpers. Most are
 * plain key strings. Some are used as prefixes: LocalConfig appends "_" plus an account number to
 * the draft, status, selected-image and feed-type keys. It appends an index to the at-friend uin
 * and name keys. Every field is a compile-time constant, including those declared without
 * modifiers.
 */
package com.syteria.util.config;

public interface LocalConfig$Constants {
	public static final String KEY_QZONE_NEW_SERVICE = "QzoneNewService";
	public static final String KEY_QZONE_CONFIG = "qzone_config";
	public static final String KEY_PROCESS_CRASHED = "key_process_crashed";
	public static final String KEY_PERMISSION_SETTING_ACCESS = "key_permission_setting_access";

	public static final String KEY_QZ_UIN = "qzone_main_uin";
	public static final String KEY_QZ_NICK = "qzone_main_nickName";
	public static final String KEY_QZ_SID = "qzone_main_sid";
	public static final String KEY_QZ_HA3 = "qzone_main_ha3";
	public static final String KEY_QZ_A2 = "qzone_main_a2";

	public static final String KEY_LBS_ENABLE = "lbsenable";

	public static final String KEY_HOME_PAGE_REFRESH_LAST_TIMESTAMP = "key_home_page_refresh_last_timestamp";
	public static final String KEY_DETAIL_REFRESH_LAST_TIMESTAMP = "key_detail_refresh_last_timestamp";
	public static final String KEY_HOME_PAGE_MSGB_REFRESH_LAST_TIMESTAMP = "key_home_page_msgb_refresh_last_timestamp";
	public static final String KEY_HOME_PAGE_MOOD_REFRESH_LAST_TIMESTAMP = "key_home_page_mood_refresh_last_timestamp";
	public static final String KEY_HOME_PAGE_BLOG_REFRESH_LAST_TIMESTAMP = "key_home_page_blog_refresh_last_timestamp";
	public static final String KEY_ACTIVE_FEED_REFRESH_LAST_TIMESTAMP = "key_active_feed_refresh_last_timestamp";
	public static final String KEY_PASSIVE_FEED_REFRESH_LAST_TIMESTAMP = "key_passive_feed_refresh_last_timestamp";

	public static final String KEY_FONT_SMALLRES = "fontsmallres";
	public static final String KEY_FONT_NORMALRES = "fontnormalres";
	public static final String KEY_FONT_LARGERES = "fontlargeres";
	public static final String KEY_RECENT_FRIEND_LIST = "recent_friend_list";
	public static final String KEY_MYFEED_PAUSE_POS = "MyFeed_Pause_Pos";
	public static final String KEY_PROXCY_SERVER_ADDR_WITH_IP = "proxcy_server_addr_with_ip";
	public static final String KEY_UPLOAD_SERVER_ADDR_WITH_IP = "upload_server_addr_with_ip";

	public static final String KEY_INIT_APP = "init_app"; // 安装后是否首次启动应用，是的话值为false

	// 小助手数据
	public static final String KEY_LAST_CHECK_AVATAR_TIME = "lastCheckAvatarTime";
	public static final String KEY_IS_NOTIFIED = "isCameraNotified";

	public static final String KEY_IMG_FROM_STR = "ImgFromStr"; // 从哪个应用通过调用空间侧录进空间侧录的
	public static final String KEY_IMG_FROM = "ImgFrom";

	// camera 存储和读取图片路径，完成后应会删除
	public static final String KEY_PIC_TMP_PATH = "PIC_TMP_PATH";
	public static final String KEY_SERVER_ENVIRONMENT = "ServerEnvironment";

	public static final String KEY_PUBLISH_BOX_COMPARE_CODE = "key_publish_box_compare_code"; // 待发布图片信息，比较发布是否完成

	public static final String KEY_PREVIEWER_COMMENT_CONTENT = "previewer_comment_content";

	/**
	 * Holds the number of indexed at-friend entries; clearAtFriends reads it to know how many
	 * numbered keys to remove, then removes it.
	 */
	String KEY_AT_FRIENDS_SIZE = "key_at_friends_size";

	/**
	 * Used as a prefix with an index appended, giving key_at_friends_uin0, key_at_friends_uin1 and
	 * so on up to the stored size minus one.
	 */
	String KEY_AT_FRIENDS_UIN = "key_at_friends_uin";

	String KEY_AT_FRIENDS_NAME = "key_at_friends_name";

	// 照片状态发布提示：0或2提示“拍照”，1提示“正在上传照片”

	public static final String KEY_PHOTO_STATUS = "photo_status";

	/**
	 * Unlike the surrounding fields, this and the next value are stored values, not key names;
	 * they are written under KEY_MOOD_STATUS plus "_" and the account number.
	 */
	public static final int KEY_MOOD_STATUS_SENDING = 1;

	/**
	 * getShuoShuoStatus returns 0 when nothing is stored, which matches neither this value nor
	 * KEY_MOOD_STATUS_SENDING.
	 */
	public static final int KEY_MOOD_STATUS_FAILED = 2;

	public static final String KEY_MOOD_STATUS = "mood_status";

	public static final String KEY_FRIEND_FEED_TYPE = "key_friend_feed_type";

	public static final String KEY_SYNC_WEIBO = "shuoshuo_sync_weibo";

	public static final String KEY_SYNC_QQ = "shuoshuo_sync_qq";

	// 上传注明“拍照”or“客户端上传”
	String KEY_PHOTO_UPLOADSUCCESS = "photo_upload_success";

	public static final String KEY_PHOTO_SIZE_PREFERENCE_KEY = "photo_size_preference";

	// 管理相册时，用户选择 照片上传的路径
	public static final String KEY_UPLOAD_PHOTO_ALBUN_ID = "key_upload_photo_albun_id";
	public static final String KEY_UPLOAD_PHOTO_ALBUN_NAME = "key_upload_photo_albun_name";
	public static final String KEY_UPLOAD_PHOTO_ALBUN_PRIVACY = "key_upload_photo_albun_privacy";

	// 管理相册时，用户选择 群照片上传的路径
	public static final String KEY_UPLOAD_PHOTO_ALBUN_ID_QUN = "key_upload_photo_albun_id_qun";
	public static final String KEY_UPLOAD_PHOTO_ALBUN_NAME_QUN = "key_upload_photo_albun_name_qun";

	/**
	 * Drafts live in the shared QZ_setting file under this key plus "_" and the account number,
	 * not in the per-account file.
	 */
	public static final String KEY_SHUOSHUO_DRAFT = "key_shuoshuo_draft";

	/**
	 * The stored value is every non-empty path joined with "|"; getShuoShuoSelectedImages splits
	 * it on the same character.
	 */
	public static final String KEY_SHUOSHUO_SELECTED_IMAGES = "key_shuoshuo_selected_images";

	public static final String KEY_SOUND_NOTIFY = "SoundNotify";

	/**
	 * 被删除群里上传图片所使用的相册品均 <br>
	 * uin为被删除群的群uin，value为发布相片时传入的albumId
	 */
	public static final String KEY_QUN_NEED_REFRESH_ALBUM_LIST_FLAG = "key_qun_need_refresh_album_list_flag";
}
