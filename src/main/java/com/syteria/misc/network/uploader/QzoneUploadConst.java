package com.syteria.misc.network.uploader;

/** The upload errors that the feeds module reports itself. */
public class QzoneUploadConst {
    /** The file is missing, empty or a folder. */
    public static final int ERR_FILE_INVALID = 1700;
    /** The cover of an uploaded video can't be uploaded. */
    public static final int ERR_COVER = 1707;

    public static String getErrorMessage(int code) {
        switch (code) {
            case ERR_FILE_INVALID:
                return "文件不存在或为空";
            case ERR_COVER:
                return "视频封面上传失败";
            default:
                return "上传失败(" + code + ")";
        }
    }
}
