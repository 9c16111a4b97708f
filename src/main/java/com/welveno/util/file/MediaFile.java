package com.welveno.util.file;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * The media type of a file from its extension: a type code (images and videos each in their own
 * range) and the MIME type.
 */
public class MediaFile {
    public static final int FILE_TYPE_JPEG = 31, FILE_TYPE_GIF = 32, FILE_TYPE_PNG = 33, FILE_TYPE_BMP = 34, FILE_TYPE_WEBP = 35;
    private static final int FIRST_IMAGE_FILE_TYPE = 31, LAST_IMAGE_FILE_TYPE = 35;
    public static final int FILE_TYPE_MP4 = 21, FILE_TYPE_M4V = 22, FILE_TYPE_3GPP = 23, FILE_TYPE_3GPP2 = 24, FILE_TYPE_WMV = 25,
            FILE_TYPE_ASF = 26, FILE_TYPE_MKV = 27, FILE_TYPE_MP2TS = 28, FILE_TYPE_AVI = 29, FILE_TYPE_WEBM = 30;
    private static final int FIRST_VIDEO_FILE_TYPE = 21, LAST_VIDEO_FILE_TYPE = 30;

    private static final HashMap<String, MediaFileType> sFileTypeMap = new HashMap<String, MediaFileType>();
    private static final HashMap<String, Integer> sMimeTypeMap = new HashMap<String, Integer>();

    /** A type code with its MIME type. */
    public static class MediaFileType {
        public final int code;
        public final String mimeType;

        MediaFileType(int code, String mimeType) {
            this.code = code;
            this.mimeType = mimeType;
        }
    }

    private static void add(String extension, int code, String mimeType) {
        sFileTypeMap.put(extension, new MediaFileType(code, mimeType));
        if (!sMimeTypeMap.containsKey(mimeType)) {
            sMimeTypeMap.put(mimeType, code);
        }
    }

    static {
        add("JPG", FILE_TYPE_JPEG, "image/jpeg");
        add("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        add("GIF", FILE_TYPE_GIF, "image/gif");
        add("PNG", FILE_TYPE_PNG, "image/png");
        add("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
        add("WEBP", FILE_TYPE_WEBP, "image/webp");
        add("MP4", FILE_TYPE_MP4, "video/mp4");
        add("M4V", FILE_TYPE_M4V, "video/mp4");
        add("3GP", FILE_TYPE_3GPP, "video/3gpp");
        add("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        add("3G2", FILE_TYPE_3GPP2, "video/3gpp2");
        add("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        add("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");
        add("ASF", FILE_TYPE_ASF, "video/x-ms-asf");
        add("MKV", FILE_TYPE_MKV, "video/x-matroska");
        add("TS", FILE_TYPE_MP2TS, "video/mp2ts");
        add("AVI", FILE_TYPE_AVI, "video/avi");
        add("WEBM", FILE_TYPE_WEBM, "video/webm");
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }

    /** The type of the path's extension, or null when it is not a known media type. */
    public static MediaFileType getFileType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? null : sFileTypeMap.get(path.substring(dot + 1).toUpperCase(Locale.ROOT));
    }

    public static String getMimeTypeForFile(String path) {
        MediaFileType type = getFileType(path);
        return type == null ? null : type.mimeType;
    }

    /** The type code of the MIME type, 0 when unknown. */
    public static int getFileTypeForMimeType(String mimeType) {
        Integer code = mimeType == null ? null : sMimeTypeMap.get(mimeType);
        return code == null ? 0 : code;
    }

    /** The file's name without folder and extension. */
    public static String getFileTitle(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
