package com.tencent.qqlite.filemanager.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File manager helpers. */
public class FileManagerUtil {
    /** Copies the picture at path into the album folder and lets the media scanner know; a toast tells how it went. */
    public static boolean saveToAlbum(Context context, String path) {
        File src = new File(path == null ? "" : path);
        File dst = new File(AppConstants.SDCARD_IMG_SAVE, src.getName());
        boolean ok = src.isFile();
        if (ok) {
            dst.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));
            } catch (IOException e) {
                ok = false;
            }
        }
        Toast.makeText(context, ok ? R.string.favorite_saved_to_album : R.string.favorite_save_failed, Toast.LENGTH_SHORT).show();
        return ok;
    }
}
