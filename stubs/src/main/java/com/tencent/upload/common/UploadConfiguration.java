// Stand-in for the upload SDK of the feeds module: the keys under which the picture's EXIF values
// are kept, the EXIF tag names themselves.
package com.tencent.upload.common;

public class UploadConfiguration {
    public static String getExifTagCode(String tag) {
        return tag;
    }
}
