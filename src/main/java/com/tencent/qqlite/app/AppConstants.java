package com.tencent.qqlite.app;

import android.os.Environment;

/** The app's storage paths and shared keys. Every directory path ends with "/". */
public interface AppConstants {
    String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    String SDCARD_PATH = SDCARD_ROOT + "Tencent/QQLite/";
    String LOG_PATH_SDCARD = SDCARD_PATH + "log/";
    String SDCARD_FILE_SAVE_PATH = SDCARD_PATH + "QQfile_recv/";
    String SDCARD_FILE_SAVE_TMP_PATH = SDCARD_FILE_SAVE_PATH + ".tmp/";
    String SDCARD_IMG_SAVE = SDCARD_PATH + "QQ_Images/";
    String SDCARD_IMG_FORWARD_URLDRAWABLE = SDCARD_PATH + "forward/";
    String PATH_HEAD_HD = SDCARD_PATH + "head/_hd/";
    String PATH_HEAD_THD = SDCARD_PATH + "head/_thd/";
    String PATH_PORTRAIT = SDCARD_PATH + "portrait/";
    String PATH_CARD_QZONE = SDCARD_PATH + "card/qzone/";
    String PATH_LOCATION_IMG = SDCARD_PATH + "location/";
    String THEME_PKG_PKG_DIR = SDCARD_PATH + "theme/pkg/";
    String THEME_PKG_COVER_DIR = SDCARD_PATH + "theme/cover/";
    String THEME_PKG_CONFIG_FILE = SDCARD_PATH + "theme/config.json";

    /** Keys of the per-uin names the application keeps as properties: key name + uin. */
    enum PropertiesKey { uinDisplayName, nickName }

    interface VALUE {
        /** The recent-chat types that stand for one person: friend, troop member, stranger, discussion member and the other one-to-one chats. */
        int[] UIN_TYPE_PERSON_ALL = { 0, 1000, 1001, 1004, 1005, 1007 };
    }
}
