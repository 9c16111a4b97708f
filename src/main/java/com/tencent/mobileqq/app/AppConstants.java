package com.tencent.mobileqq.app;

/** The watch part's constants: the app's paths, and the pseudo uins under which the lists keep their entries. */
public interface AppConstants extends com.tencent.qqlite.app.AppConstants {
    String STORAGE_ROOT = SDCARD_PATH;
    String IMAGE_DIR = SDCARD_PATH + "photo/";
    String PIC_SAVE_DIR = SDCARD_IMG_SAVE;
    String OLD_AVATAR_PATH = SDCARD_PATH + "avatar/";

    String SYSTEM_MSG_UIN = "9998";
    String FRIEND_SYSTEM_MSG_UIN = "9994";
    String PRIMARY_SYSTEM_MSG_UIN = "9993";
    String OTHER_SYSTEM_MSG_UIN = "9992";
    String DELETE_SYSTEM_MSG_UIN = "9991";
    String NEW_FRIEND_UIN = "9990";
    String PHONE_CONTACT_UIN = "9989";
    String SAME_STATE_BOX_UIN = "9988";
    String SPECIAL_FRIEND_UIN = "9986";
}
