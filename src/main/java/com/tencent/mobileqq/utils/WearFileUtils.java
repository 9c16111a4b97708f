/*
 * File helpers: decode a bitmap from a file, write a byte array into a named file in a directory,
 * and save a bitmap as PNG under the app's files directory, grouped by product and watch ids. Both
 * writers create the directory when it is missing and replace any existing file. Failures are
 * logged or printed and turn into a null result or a plain return, never a thrown exception.
 */
package com.tencent.mobileqq.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.qqwearservice.log.LogHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WearFileUtils {
    public static Bitmap decodeBitmap(File path)  {
        FileInputStream f = null;
        try {
            Bitmap bm;
            try {
                f = new FileInputStream(path);
                // decodeStream returns null for data it cannot decode without throwing, so the
                // success message is logged and null is returned.
                bm = BitmapFactory.decodeStream(f);
                LogHelper.debug("WearUtils", 4, "Bitmap decode success." + path.getAbsolutePath());
            } finally {
                if (f != null) {
                    f.close();
                }
            }
            return bm;
        } catch (IOException e) {
        }
        // Reached only when opening or closing the stream threw an IOException.
        LogHelper.debug("WearUtils", 4, "Bitmap decode fail." + path.getAbsolutePath());
        return null;
    }

    public static File saveBytes(byte[] data, String path, String filename){
        // Null or empty data creates no file and gives null.
        if(data==null || data.length==0){
            return null;
        }
        FileOutputStream fos = null;
        BufferedOutputStream bufos = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();// 创建文件夹
            }
            // An existing file with this name is deleted and recreated, so it ends up holding only
            // the new data.
            File file = new File(path + File.separator + filename);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            fos = new FileOutputStream(file);
            bufos = new BufferedOutputStream(fos);

            bufos.write(data);
            // The finally block still runs after this return: closing the buffered stream flushes
            // it, and then the file stream is closed.
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufos != null) {
                try {
                    bufos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    public static void saveBitmap(String productId, String watchId, Bitmap bitmap, String name){
        File dir = new File(getResDirPath(productId, watchId));
        File file = new File(dir, name);
        FileOutputStream fos = null;
        try {
            try {
                // 创建文件夹
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                if (file.exists()){
                    file.delete();
                }

                file.createNewFile();
                fos = new FileOutputStream(file);
                // 存文件到磁盘
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                LogHelper.debug("WearUtils", 4, "Bitmap save to " + file.getAbsolutePath());
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
            // Success returns here, so the deletion below runs only after an IOException.
            return;
        } catch (IOException e) {
        }

        // Removes a partly written file so no truncated image stays at this path.
        if (file.exists()) {
            file.delete();
        }
        LogHelper.debug("WearUtils", 4, "Bitmap save fail." + file.getAbsolutePath());
    }
    public static String getResDirPath(String productId, String watchId){
        // Builds filesDir/phone_res/productId/watchId, with the ids used unchanged as path
        // segments.
        return CommonApplication.getInstance().getFilesDir().getAbsolutePath() + "/phone_res" + "/"+ productId +"/" +watchId;
    }
}
