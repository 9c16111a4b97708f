package com.tencent.qqlite.filemanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMConstants$OfflineFileInfo;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.widget.SendBottomBar;
import com.tencent.qqlite.utils.NetworkUtil;
import com.welveno.util.widget.AsyncImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import mqq.app.MobileQQ;
import unnamed.ClearSelectionListener;

/** File manager helpers. */
public class FileManagerUtil {
    /** Copies the picture at path into the album folder and lets the media scanner know; a toast tells how it went. */
    public static boolean saveToAlbum(Context context, String path) {
        File src = new File(path == null ? "" : path);
        File dst = new File(AppConstants.SDCARD_IMG_SAVE, src.getName());
        boolean ok = src.isFile();
        if (ok && !sameFile(src, dst)) {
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

    private static boolean sameFile(File a, File b) {
        try {
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException e) {
            return a.getAbsoluteFile().equals(b.getAbsoluteFile());
        }
    }

    private static final String[] TYPE_EXTENSIONS = { ".jpg.jpeg.png.gif.bmp.webp.", ".mp3.wav.wma.ogg.aac.amr.m4a.mid.",
            ".mp4.3gp.avi.rmvb.rm.wmv.mkv.mov.flv.mpg.mpeg.", ".doc.docx.wps.", ".zip.rar.7z.tar.gz.tgz.", ".apk.", ".xls.xlsx.", ".ppt.pptx.",
            ".htm.html.", ".pdf.", ".txt.log.xml." };

    /** The kind (FMConstants.FILE_TYPE_*, the index in TYPE_EXTENSIONS) of an extension such as ".jpg", or of a file name or path. */
    public static int GetFileType(String extension) {
        if (extension == null || extension.length() < 2) return FMConstants.FILE_TYPE_UNKONW;
        String ext = extension.substring(Math.max(0, extension.lastIndexOf('.'))).toLowerCase() + ".";
        for (int i = 0; i < TYPE_EXTENSIONS.length; i++) {
            if (TYPE_EXTENSIONS[i].contains(ext)) return i;
        }
        return FMConstants.FILE_TYPE_UNKONW;
    }

    /** The icon of the entity's kind of file; a picture or a video shows itself once loaded. */
    public static void setFileIcon(AsyncImageView view, FileManagerEntity entity) {
        String path = entity.strFilePath != null ? entity.strFilePath : entity.fileName;
        int[] icons = { 2130838094, 2130838095, 2130838107, 2130838089, 2130838109, 2130838087, 2130838108, 2130838101, 2130838093, 2130838098, 2130838105 };
        int type = GetFileType(FileUtil.getExtension(entity.fileName));
        if (type == FMConstants.FILE_TYPE_IMAGE || type == FMConstants.FILE_TYPE_VIDEO) {
            view.setDefaultImage(icons[type]);
            view.setAsyncImage(entity.strThumbPath != null ? entity.strThumbPath : path);
        } else {
            view.setImageResource(type < 0 ? 2130838106 : icons[type]);
        }
    }

    /** The validity left of an offline file stored at srvTime (ms) for validMillis: "n days left", or expired. */
    public static String getOfflineDesc(long srvTime, long validMillis) {
        long left = srvTime + validMillis - System.currentTimeMillis();
        Context c = BaseApplication.getContext();
        return left <= 0 ? c.getString(R.string.file_expired) : c.getString(R.string.file_valid_days, (int) ((left + 86399999L) / 86400000L));
    }

    /** The file manager status (FMConstants.FILE_STATUS_*) of a transfer status of the message's file. */
    public static int getStatus(int transStatus) {
        switch (transStatus) {
        case 1003: case 2003: return FMConstants.FILE_STATUS_SUCCESS;
        case 1000: case 1001: case 1002: case 2000: case 2001: case 2002: return FMConstants.FILE_STATUS_PROCESS;
        case 1004: case 2004: return FMConstants.FILE_STATUS_PAUSE;
        default: return FMConstants.FILE_STATUS_FAIL;
        }
    }

    /** The entity's fields, for the log. */
    public static String printFileManagerEntityInfo(FileManagerEntity e) {
        return e == null ? "null" : "sessionId:" + e.nSessionId + " uniseq:" + e.uniseq + " peer:" + e.peerUin + "/" + e.peerType + " name:" + e.fileName
                + " size:" + e.fileSize + " uuid:" + e.Uuid + " status:" + e.status + " opType:" + e.nOpType + " cloudType:" + e.cloudType;
    }

    /** Whether the phone is on a 2G or 3G mobile network, where large files need a confirmation. */
    public static boolean is2GOr3G() {
        int t = NetworkUtil.getNetworkType(BaseApplication.getContext());
        return t == 2 || t == 3;
    }

    /** The screen's send bars take their place only while files are picked for a chat. */
    public static void initPlaceLayout(Activity activity) {
        placeSendBars(activity.getWindow().getDecorView(), FMDataCache.isFromAio());
    }

    private static void placeSendBars(View view, boolean shown) {
        if (view instanceof SendBottomBar) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) placeSendBars(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    /** While files are picked for a chat, the title's right button cancels the pick and closes the file manager. */
    public static void setCancelBtn(BaseFileAssistantActivity activity, TextView button) {
        if (FMDataCache.isFromAio()) {
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.cancel);
            button.setOnClickListener(new ClearSelectionListener(activity));
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /** A screen of the file manager closed with resultCode: a send (OK) or a cancel (5) closes the screen under it too. */
    public static void onActivityResult(Activity activity, int resultCode) {
        if (resultCode == Activity.RESULT_OK || resultCode == 5) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /** A time (ms) as a date, with the time of day when withTime. */
    public static String millsTimeToString(long time, boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").format(new Date(time));
    }

    /** A new file of the file manager for an offline file of the server, stored under a new session id. */
    public static FileManagerEntity newEntityByOfflineFileInfo(FMConstants$OfflineFileInfo info) {
        FileManagerEntity e = new FileManagerEntity();
        e.Uuid = info.fileId;
        e.fileName = info.fileName;
        e.fileSize = info.size;
        e.srvTime = info.time;
        e.lastTime = info.expireTime;
        e.bSend = info.type == FMConstants.OFFLINE_FILE_TYPE_SEND;
        e.cloudType = FMConstants.CLOUD_TYPE_OFFLINE;
        e.nFileType = GetFileType(info.fileName);
        insert(e);
        return e;
    }

    /** A new file of the file manager for a file kept in the cloud, stored under a new session id. */
    public static FileManagerEntity newEntityByVelneLiaFileInfo(FMConstants$VelneLiaFileInfo info) {
        FileManagerEntity e = new FileManagerEntity();
        e.Uuid = info.fileId;
        e.fileName = info.fileName;
        e.fileSize = info.size;
        e.srvTime = info.time;
        e.cloudType = FMConstants.CLOUD_TYPE_VELNELIA;
        e.nFileType = GetFileType(info.fileName);
        insert(e);
        return e;
    }

    private static void insert(FileManagerEntity e) {
        QQAppInterface app = (QQAppInterface) MobileQQ.getMobileQQ().waitAppRuntime();
        e.selfUin = app.getCurrentAccountUin();
        app.getFileManagerDataCenter().insertEntity(e);
    }
}
