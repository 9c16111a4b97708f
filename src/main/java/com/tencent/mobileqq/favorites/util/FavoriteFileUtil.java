package com.tencent.mobileqq.favorites.util;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.mobileqq.favorites.data.FavoriteCodec;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qphone.base.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The files of favorites under the app's folder: pictures named by their md5 (hex) and size index
 * (0 the original, 140 and 280 thumbnails), cached copies, and audio named by the md5 of its bytes.
 */
public class FavoriteFileUtil {
    public static final String ROOT = AppConstants.SDCARD_PATH + "favorites/";

    static String picName(ByteStringMicro md5, String ext, long index) {
        return FavoriteCodec.hex(md5.toByteArray()) + (index == 0 ? "" : "_" + index) + (ext == null || ext.isEmpty() ? "" : ext.startsWith(".") ? ext : "." + ext);
    }

    public static String getPicFilePath(ByteStringMicro md5, String ext, long index) {
        return ROOT + "pic/" + picName(md5, ext, index);
    }

    public static String getPicCacheFilePath(ByteStringMicro md5, String ext, long index) {
        return ROOT + "cache/" + picName(md5, ext, index);
    }

    public static String getAudioFilePath(String md5, String ext) {
        return ROOT + "audio/" + md5 + ext;
    }

    public static String getBytesMd5(byte[] bytes) {
        return FavoriteCodec.hex(MD5.toMD5Byte(new ByteArrayInputStream(bytes), bytes.length));
    }

    /** Sets the md5 of a picture from its local file (the uri holds the local path until uploaded). */
    public static void updatePicFileMd5(WeiyunCommonMessage$PicInfo pic) {
        File f = new File(pic.uri);
        if (!f.isFile()) return;
        try (InputStream in = new FileInputStream(f)) {
            pic.setField(2, ByteStringMicro.copyFrom(MD5.toMD5Byte(in, f.length())));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean saveFile(byte[] bytes, String path) {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            f.delete();
            return false;
        }
    }

    /** The bytes of the file; null when it can't be read. */
    public static byte[] readFile(String path) {
        File f = new File(path);
        try (InputStream in = new FileInputStream(f)) {
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            for (int r; n < b.length && (r = in.read(b, n, b.length - n)) > 0; ) n += r;
            return n == b.length ? b : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyFile(String from, String to) {
        byte[] b = readFile(from);
        return b != null && saveFile(b, to);
    }

    public static void clearAllCachedFiles() {
        delete(new File(ROOT));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
