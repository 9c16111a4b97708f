package com.tencent.qqlite.utils;

/** Intent extras the album and photo screens hand each other (the album list reads the same names). */
public class AlbumConstants {
    public static final String ALBUM_ID = "ALBUM_ID";
    public static final String ALBUM_NAME = "ALBUM_NAME";
    public static final String FROM_WHERE_KEY = "FROM_WHERE";
    /** The class of the screen the chosen photos go to. */
    public static final String DEST_ACTIVITY_CLASS = "PhotoConst.DEST_ACTIVITY_CLASS";
    /** The photos handed to that screen, and the ones it hands back. */
    public static final String PASS_TO_DEST_ACTIVITY = "PhotoConst.PASS_TO_DEST_ACTIVITY";
    public static final String PASS_FROM_DEST_ACTIVITY = "PhotoConst.PASS_FROM_DEST_ACTIVITY";
    /** The photos chosen so far while moving between albums. */
    public static final String TEMP_SELECT_PHOTO_MAP = "PhotoConst.TEMP_SELECT_PHOTO_MAP";
    public static final String REQUEST_CODE = "PhotoConst.REQUEST_CODE";
}
