/*
 * Runs the data-line file transfer for one account: it uploads a file or its thumbnail to a
 * server, notifies the peer, and downloads incoming files over either a relay server channel or a
 * nearby Wi-Fi channel. Each transfer is a FileTask stored in a TaskMap under its session id.
 * Server replies come back through the handle* methods, which look up the task by the request's
 * "cookie" attribute. HTTP callbacks are moved onto the main looper before they touch tasks. A
 * send goes sendFile, handleSendFile, HTTP upload, then procFinish or notifyPeer, then
 * handleNotifyPeer. A receive goes on*FileComing, recvFile, handleRecvFile, onDownloadBegin, then
 * onDownloadDone.
 */
package com.welveno.core;

import IMMsgBodyPack.MsgType0x210SubMsgType0x2;
import IMMsgBodyPack.MsgType0x210SubMsgType0xa;
import IMMsgBodyPack.MsgType0x210SubMsgType0xe;

import QQService.FileDownloadResp;
import QQService.FileUploadResp;
import QQService.TransFileInfo;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.welveno.util.HttpDownload;
import com.welveno.util.HttpUpload;
import com.welveno.util.file.MediaFile;
import com.welveno.util.file.MediaStoreUtil;
import com.syteria.component.network.NetworkState;
import com.tencent.lbsapi.core.Cryptor;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.DataLineHandler;
import com.tencent.qqlite.app.DataLineHandler.EFILETYPE;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.service.HttpNotify;
import com.tencent.qqlite.service.HttpServer;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.Base64Util;
import com.tencent.qqlite.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Iterator;

import unnamed.FileTask;
import unnamed.MainThreadFinish;
import unnamed.MainThreadProgress;
import unnamed.MainThreadRequest;
import unnamed.TaskMap;
import unnamed.UploadRunner;

/**
 * 数据线文件传输子模块
 * 上传到服务器，以及从服务器下载由该模块统一处理。
 * 
 */
@TargetApi(8)
public class DlFileTransfer implements HttpNotify
{

    /**
     * Tag passed to every QLog call in this class, so all transfer logs can be filtered together.
     */
    public final static String sTagName = "dlFileTransfer";
    /**
     * Dot-separated list of image extensions; getFileType looks up a ".ext." substring in it, so
     * each entry must start with a dot and nothing may follow the last entry.
     */
    private static final String sPics = ".bmp.jpg.jpeg.gif.png.ico.dib";
    /**
     * Dot-separated list of video extensions, searched the same way as sPics.
     */
    private static final String sVideos = ".aaf.3gp.asf.avchd.avi.mpeg.wmv.rm.mp4.rmvb.mkv.mov.mpg.swf.vob.flv";
    /**
     * Static, so every instance shares these roots and each constructor call overwrites them;
     * makeSavePath joins them straight onto a file name, so each must end with a path separator.
     */
    private static String sRootPic, sRootVid, sRootFile; //根据文件类型设置不同的存储位置
    /**
     * Relay upload client, shared by all instances; started in handleSendFile and cancelled by
     * procHttpRequestCome, cancelFile and cancelAllTasks.
     */
    private static HttpUpload httpUpload = new HttpUpload();
    /**
     * Downloads from the relay server, keyed by the task's fileInfo.strUrl.
     */
    private static HttpDownload httpDownload = new HttpDownload();
    /**
     * A second downloader kept apart for the nearby channel, keyed by task.nbUrl, so each channel
     * can be cancelled without touching the other.
     */
    private static HttpDownload httpDownloadNB = new HttpDownload();
    /**
     * Local HTTP server that offers outgoing files; started lazily by the first sendFile and
     * stopped by cancelAllTasks.
     */
    private static HttpServer httpServer = new HttpServer();

    /**
     * Byte cap for computeFileMd5: only the first this-many bytes of a file go into its hash.
     */
    public final static long MAX_HASH_OLFILE_LEN = 10002432L;

    /**
     * Key bytes given to Cryptor.b when buildEncryptedToken encrypts the upload token.
     */
    private static String faEncryptKey = "REPLACE_WITH_KEY";
    /**
     * Its first 16 bytes open every upload token; sendFile also sends the whole value as
     * CMD_PARAM_UPLOAD_TOKEN_KEY. The value must encode to at least 16 bytes, or the copy in
     * buildEncryptedToken throws.
     */
    private static String i64tokenKey = "1234567890123456";
    /**
     * When false, incoming files are not fetched: on*FileComing mark them failed at once through
     * onDownloadBegin and onDownloadDone.
     */
    private boolean autoReceive = false;
    /**
     * Static flag that makes sendFile start httpServer only once; cancelAllTasks sets it back to
     * true so the next send starts the server again.
     */
    private static boolean isFirstSendFile = true;
    /**
     * Sent as the ver query parameter of the relay download URL built in handleRecvFile.
     */
    private static int HTTP_OFFLINE_PICTURE_CLIENT_VERSION_BUILD_NUM = 1;

    /**
     * Live transfers keyed by session id. A task stays here until it finishes, fails or is
     * cancelled, and the handle* callbacks only act on sessions still present.
     */
    private TaskMap tasks = new TaskMap(this, null);

    /**
     * Handler that builds and sends service messages, broadcasts UI updates through
     * dispatchUpdate, and gives access to the app and its message store.
     */
    public DataLineHandler handler;

    /**
     * 构造函数
     * 
     * @param handler
     */
    public DlFileTransfer(DataLineHandler handler)
    {
        // Every service message and UI update goes through this handler, so it must not be null
        // for any transfer method.
        this.handler = handler;

        // Incoming files are downloaded automatically from now on, subject to the Wi-Fi checks in
        // onRelayFileComing and onNearbyFileComing.
        autoReceive = true;

        // 设置文件路径
        sRootPic = AppConstants.SDCARD_FILE_SAVE_PATH;
        // Videos share the picture root, so all three roots point at the same save folder.
        sRootVid = sRootPic;
        sRootFile = AppConstants.SDCARD_FILE_SAVE_PATH;

        // Makes sure the save folder exists up front; makeSavePath checks it again before every
        // download because the folder may be removed later.
        File file = new File(sRootFile);
        if (!file.exists())
        {
            file.mkdirs();
        }
    }

    /**
     * 上传/下载进度回调
     * @param session sessionId
     * @param transfered 已传输数据
     * @param total 总数据
     */
    @Override
    public void onHttpProgress(long session, long transfered, long total)
    {
        // HTTP transfers call back on worker threads. This re-posts the progress to the main
        // looper so the task map and records are only changed on the main thread.
        Looper main = Looper.getMainLooper();
        if (Thread.currentThread() != main.getThread())
        {
            // MainThreadProgress is expected to call procProgress later on the main thread with
            // the same three values.
            new Handler(main).post(new MainThreadProgress(this, session,
                    transfered, total));
        }
        else
        {
            // Already on the main thread, so the update is handled directly with no extra hop.
            procProgress(session, transfered, total);
        }
    }

    /**
     * 进度回调中转
     * @param session
     * @param transfered
     * @param total
     */
    public void procProgress(long session, long transfered, long total)
    {
        // Progress for a session that was cancelled or finished is dropped, because the task is no
        // longer in the map.
        FileTask task = tasks.findTask(session);
        if (task != null)
        {
            // Turns the byte counts into a fraction, e.g. 512 of 2048 bytes gives 0.25. A total of
            // 0 gives NaN or Infinity in float division rather than an exception.
            task.setProgress((float) transfered / total);
        }
    }

    /**
     * 上传/下载完成回调
     * @param session sessionId
     * @param isSuccess 上传/下载 结果，true成功，false失败
     */
    @Override
    public void onHttpFinish(long session, boolean isSuccess)
    {
        // Same main-thread hop as onHttpProgress, so procFinish never runs alongside other task
        // updates.
        Looper main = Looper.getMainLooper();
        if (Thread.currentThread() != main.getThread())
        {
            new Handler(main).post(new MainThreadFinish(this, session,
                    isSuccess));
        }
        else
        {
            procFinish(session, isSuccess);
        }
    }

    /**
     * 上传/下载 完成回调中转
     * @param session
     * @param isSuccess
     */
    public void procFinish(long session, boolean isSuccess)
    {
        // Runs on the main thread once an HTTP transfer ends.
        QLog.d(sTagName, 1, "procFinish:ws-task done. session =" + session
                + ", success=" + isSuccess);
        // A session already removed, for example by cancelFile, is ignored.
        FileTask task = tasks.findTask(session);
        if (task != null)
        {
            // An HTTP finish goes through the same path as the reply to a peer notification:
            // handleNotifyPeer finds the task by the cookie on task.request and closes it as a
            // success or a failure.
            if (isSuccess)
            {
                // A bare FromServiceMsg marked successful stands in for a server reply, so the
                // success branch of handleNotifyPeer runs.
                FromServiceMsg fromServiceMsg = new FromServiceMsg();
                fromServiceMsg.setMsgSuccess();
                handleNotifyPeer(task.request, fromServiceMsg, null);
            }
            else
            {
                // A null response makes handleNotifyPeer take its failure branch: the record is
                // marked failed, the UI is told, and the task is removed.
                handleNotifyPeer(task.request, null, null);
            }
        }
    }

    /**
     * 本地 http 服务收到请求的回调
     */
    @Override
    public void onHttpRequestCome(long session)
    {
        // Requests to the local HTTP server arrive on its thread; this hands them to the main
        // thread the same way the other callbacks do.
        Looper main = Looper.getMainLooper();
        if (Thread.currentThread() != main.getThread())
        {
            new Handler(main).post(new MainThreadRequest(this, session));
        }
        else
        {
            procHttpRequestCome(session);
        }
    }

    /**
     * 开始上传回调中转
     * @param session
     */
    public void procHttpRequestCome(long session)
    {
        // The session id is the one the local server was told about when the upload was set up in
        // sendFile.
        FileTask task = tasks.findTask(session);
        if (task == null)
        {
            QLog.d(sTagName, 1, "procHttpRequestCome:session not found! session ="
                    + session);
            return;
        }
        else
        {
            QLog.d(sTagName, 1, "procHttpRequestCome:ws-task begins. session ="
                    + session);

            // Only upload tasks react; a download task found here is just logged.
            if (task.isUpload)
            {
                // Marks that the peer is now pulling the file from the local server.
                // updateTaskProgress uses this to detect a second progress run and chain it onto
                // the first.
                task.uploadStarted = true;
                // With the peer fetching straight from this device, the relay upload for the same
                // task is stopped so the file is not sent twice.
                httpUpload.cancel(task.fileInfo.strUrl, task);
            }
        }
    }

    /**
     * getFileType 根据文件的扩展名判断文件的类型
     * 
     * @param fileName
     * @return
     */
    private EFILETYPE getFileType(String fileName)
    {
        // Without a dot the name counts as a generic file, e.g. "README" gives FILE_TYPE_FILE.
        int pos = fileName.lastIndexOf('.');
        if (-1 == pos)
        {
            return EFILETYPE.FILE_TYPE_FILE;
        }

        // The extension keeps its leading dot and is lower-cased, e.g. "Photo.PNG" gives ".png".
        String ext = fileName.substring(pos).toLowerCase();

        // A dot is added after both the list and the extension so only whole entries match:
        // ".png." is found, but ".jp." does not match inside ".jpg.". A name ending in a dot gives
        // "..", which matches nothing.
        if ((sPics + ".").indexOf(ext + ".") >= 0)
        {
            return EFILETYPE.FILE_TYPE_IMAGE;
        }
        else if ((sVideos + ".").indexOf(ext + ".") >= 0)
        {
            return EFILETYPE.FILE_TYPE_VIDEO;
        }
        else
        {
            return EFILETYPE.FILE_TYPE_FILE;
        }
    }

    /**
     * Picks a free local path for an incoming file. The folder is chosen by type, and a counter
     * goes between the base name and the extension until no file has that name. Only the last path
     * part of fileName is kept.
     */
    private String makeSavePath(String peerUin, String fileName,
            EFILETYPE filetype, byte[] fileMd5)
    {
        String base;

        if (filetype == EFILETYPE.FILE_TYPE_IMAGE)
        {
            base = sRootPic;
        }
        else if (filetype == EFILETYPE.FILE_TYPE_VIDEO)
        {
            base = sRootVid;
        }
        else
        {
            base = sRootFile;
        }

        File file = new File(base);
        if (!file.exists())
        {
            file.mkdirs();
        }

        // Only the last part of the name is kept, so a sender's name that holds directories cannot
        // place the file outside the chosen root.
        fileName = new File(fileName).getName();
        String ext = "";
        String name = fileName;
        // The split happens at the last dot, so "a.tar.gz" becomes name "a.tar" and extension
        // ".gz"; a name with no dot has an empty extension.
        int pos = fileName.lastIndexOf('.');
        if (-1 != pos)
        {
            name = fileName.substring(0, pos);
            ext = fileName.substring(pos);
        }

        // Tries the plain name first, then appends 1, 2, and so on. Example: if "pic.jpg" and
        // "pic1.jpg" exist, the result is base + "pic2.jpg". Two calls in a row can return the
        // same path, because nothing is created here.
        for (int i = 0;; i++)
        {
            // base is joined straight to the name with no separator, which relies on the roots
            // ending in one.
            fileName = base + name + ((0 == i) ? "" : String.valueOf(i)) + ext;
            file = new File(fileName);
            if (!file.exists())
            {
                break;
            }
        }

        return fileName;
    }

    /**
     * 将图片或视频文件加入系统媒体库
     * 
     * @param file 文件路径
     */
    public void addToMediaStore(String file)
    {
        // A missing file is skipped without logging, e.g. when a download was renamed away or
        // deleted.
        if ((new File(file)).exists())
        {
            // The MIME type is worked out from the file path, and that type decides between the
            // image table, the video table, or no insert.
            String mimeTypeForFile = MediaFile.getMimeTypeForFile(file);
            int fileType = MediaFile.getFileTypeForMimeType(mimeTypeForFile);
            // Images also get an ORIENTATION value so galleries show them upright. Videos get no
            // orientation, which is why their ContentValues is sized for four entries instead of
            // five.
            if (MediaFile.isImageFileType(fileType))
            {
                // Update the shared index for the image
                ContentValues values = new ContentValues(5);
                Uri extStorageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String title = MediaFile.getFileTitle(file);

                // Reads the rotation for the image through MediaStoreUtil, and it is stored as the
                // orientation column.
                int i = MediaStoreUtil.getImageDegree(file);
                values.put(MediaStore.Images.ImageColumns.TITLE, title);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
                        mimeTypeForFile);
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, i);
                values.put(MediaStore.Images.ImageColumns.DATA, file);

                // Without a handler or app there is no Context to reach the ContentResolver, so
                // the insert is skipped and only logged.
                if (this.handler == null || this.handler.app == null)
                {
                    QLog.d(sTagName,
                            "failed to add image to MediaStore :" + file);
                }
                else
                {
                    this.handler.app.getContext()
                            .getContentResolver().insert(extStorageUri, values);
                }
            }
            else if (MediaFile.isVideoFileType(fileType))
            {

                // Update the shared index for the video
                ContentValues values = new ContentValues(4);
                Uri extStorageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String title = MediaFile.getFileTitle(file);
                values.put(MediaStore.Video.VideoColumns.TITLE, title);
                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, title);
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE,
                        mimeTypeForFile);
                values.put(MediaStore.Video.VideoColumns.DATA, file);

                if (this.handler == null || this.handler.app == null)
                {
                    QLog.d(sTagName,
                            "failed to add video to MediaStore :" + file);
                }
                else
                {
                    this.handler.app.getContext()
                            .getContentResolver().insert(extStorageUri, values);
                }
            }
            else
            {
                QLog.d(sTagName,
                        "the file is not image or video:" + file);
            }

        }
    }

    /**
     * 计算文件MD5值（最多计算前 MAX_HASH_OLFILE_LEN 字节）
     * 
     * @param path 文件路径
     * @return
     */
    public final byte[] computeFileMd5(String path)
    {
        MessageDigest md = null;
        InputStream mis = null;
        byte[] result = null;
        long lTotal = 0;
        try
        {
            // Any failure, such as a missing file or MD5 being unavailable, lands in the catch
            // block and the method returns null.
            md = MessageDigest.getInstance("MD5");
            mis = new FileInputStream(path);
            // Uses the length at open time capped at MAX_HASH_OLFILE_LEN, so bytes beyond the cap,
            // or appended later, are never hashed.
            lTotal = new File(path).length();
            // Example: a 20 MB file hashes only the first MAX_HASH_OLFILE_LEN bytes, while a
            // 3000-byte file is hashed in full.
            if (lTotal > MAX_HASH_OLFILE_LEN) lTotal = MAX_HASH_OLFILE_LEN;
            byte[] buffer = new byte[1024];
            int length = -1;
            // lTotal is checked before reading, so no extra block is read once the cap is reached;
            // an empty file skips the loop and gives the MD5 of no data.
            while (lTotal > 0
                    && (length = mis.read(buffer)) != -1)
            {
                // The last read is cut to the bytes left under the cap. Example: with 300 bytes
                // left and 1024 read, only 300 are hashed.
                if (length > lTotal)
                    length = (int) lTotal;
                lTotal -= length;
                md.update(buffer, 0, length);
            }
            mis.close();
            // The digest is 16 bytes; convertToHex turns it into 32 lowercase hex characters for
            // URLs and temp-file names.
            result = md.digest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (mis != null)
            {
                try
                {
                    mis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 将ip转换成带点的字符串
     * 
     * @param ip
     * @return
     */
    public static String ipToString(long ip)
    {
        // Only values that fit in 32 unsigned bits are accepted; anything else throws
        // IllegalArgumentException.
        if (ip > 0xFFFFFFFFL || ip < 0)
        {
            throw new IllegalArgumentException("invalid ip");
        }

        StringBuilder ipString = new StringBuilder();

        for (int i = 0; i <= 3; ++i)
        {
            int bitOffset = 8 * i;
            int mask = 0xFF << bitOffset;
            // For i = 3 the int mask 0xFF000000 is negative and widens to 0xFFFFFFFFFF000000L.
            // Since ip has no bits above 31, the AND still keeps only bits 24 to 31.
            ipString.append((ip & mask) >> bitOffset);
            if (i < 3)
            {
                ipString.append(".");
            }
        }

        return ipString.toString();
    }

    /**
     * 将字节数组转成小写 16 进制字符串
     * 
     * @param mdBytesArray
     * @return
     */
    private static String convertToHex(byte[] mdBytesArray)
    {
        // A null array gives null; if that result is put into a String.format pattern it appears
        // as the text "null".
        if (mdBytesArray == null)
        {
            return null;
        }
        String hexStr = "0123456789abcdef";
        StringBuffer strhex = new StringBuffer();
        int len = mdBytesArray.length;
        for (int i = 0; i < len; i++)
        {
            // High nibble first, then low. Example: {0x0A, (byte)0xF3} gives "0af3". Masking with
            // 0xf0 before the unsigned shift keeps the sign of negative bytes out of the index.
            strhex.append(hexStr.charAt((0xf0 & mdBytesArray[i]) >>> 4));
            strhex.append(hexStr.charAt(0x0f & mdBytesArray[i]));
        }
        return strhex.toString();
    }

    /**
     * 创建并初始化成员变量 TransFileInfo
     * 
     * @param fullname 文件全路径
     * @param peerUin 通话用户的 uin
     * @param filetype 文件类型
     * @param sessionId
     * @return TransFileInfo，失败时为 null
     */
    private TransFileInfo buildFileInfo(String fullname, String peerUin,
            EFILETYPE filetype, long sessionId)
    {
        // Any exception, such as a peerUin that is not a number, is printed and the object built
        // so far is returned.
        TransFileInfo fileInfo = null;
        try
        {
            File file = new File(fullname);
            fileInfo = new TransFileInfo();
            // Stores the enum ordinal. Readers turn it back with EFILETYPE.values()[cFileType], so
            // the enum order must stay fixed.
            fileInfo.cFileType = (byte) filetype.ordinal();
            fileInfo.lUIN = Long.parseLong(peerUin);
            fileInfo.strFileName = file.getName();
            // The session id is also stored as a decimal string; later code reads it back with
            // Long.parseLong, so this must stay a plain number.
            fileInfo.strUuid = String.format("%d", sessionId);
            fileInfo.uFileSize = file.length();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return fileInfo;
    }

    /**
     * short 转换成 2 位 byte 数组
     * 
     * @param s
     * @return
     */
    byte[] shortToBytes(short s)
    {
        // Big-endian: byte 0 gets the high 8 bits. Example: 0x1234 gives {0x12, 0x34}. The short
        // widens to int before the shift, which only affects bits that byteValue drops.
        byte[] result = new byte[2];
        for (int i = 0; i < 2; ++i)
        {
            int t = (s >>> 8);
            result[i] = new Integer(t).byteValue();
            s = (short) (s << 8);
        }
        return result;
    }

    /**
     * int 转换成 4 位 byte 数组
     * 
     * @param n
     * @return
     */
    byte[] intToBytes(int n)
    {
        // Big-endian: each step takes the top byte and then shifts left by 8. Example: 0x12345678
        // gives {0x12, 0x34, 0x56, 0x78}.
        byte[] result = new byte[4];
        for (int i = 0; i < 4; ++i)
        {
            int t = (n >>> 24);
            result[i] = new Integer(t).byteValue();
            n = (n << 8);
        }
        return result;
    }

    /**
     * long 转换成 4 位 byte 数组
     * 
     * @param ip
     * @return
     */
    byte[] ipToBytes(long ip)
    {
        // Writes bits 24 to 31 first and then shifts up, so the low 32 bits of ip come out
        // big-endian. Example: 0xC0A80001L gives {0xC0, 0xA8, 0x00, 0x01}. Higher bits, including
        // sign extension of a negative int, are dropped by byteValue.
        byte[] result = new byte[4];
        for (int i = 0; i < 4; ++i)
        {
            long t = (ip >>> 24);
            result[i] = new Long(t).byteValue();
            ip = (long) (ip << 8);
        }
        return result;
    }

    /**
     * long 转换成 8 位 byte 数组
     * 
     * @param n
     * @return
     */
    byte[] longToBytes(long n)
    {
        // Big-endian, 8 bytes. Example: 1L gives seven zero bytes and then 0x01.
        byte[] result = new byte[8];
        for (int i = 0; i < 8; ++i)
        {
            int t = (int) (n >>> 56);
            result[i] = new Integer(t).byteValue();
            n = (long) (n << 8);
        }
        return result;
    }

    /**
     * 4 位 byte 数组转换成 int
     * 
     * @param buf
     * @return
     */
    int bytesToInt(byte[] buf)
    {
        // Reverses intToBytes, e.g. {0x12, 0x34, 0x56, 0x78} gives 0x12345678. buf needs at least
        // 4 bytes or the loop throws.
        int result = 0;
        for (int i = 0; i < 4; ++i)
        {
            // The & 0xFF stops a negative byte from sign-extending into the upper bits.
            int t = buf[i] & 0xFF;
            result = result << 8 | t;
        }
        return result;
    }

    /**
     * 构造并加密 token ，token 生成规则为：
     * [16字节：i64tokenKey][4字节：lUin]
     * [8字节：sessionId][1字节：type]{文件名}
     * 再经过 {@link Cryptor#b(byte[], byte[])} 加密
     * 
     * @param fileName 文件名字
     * @param lUin 写入 token 的 4 字节字段
     * @param sessionId 唯一识别的 sessionId
     * @param type 1 字节类型标识
     * @return 加密好的 token 的 byte 数组
     */
    private byte[] buildEncryptedToken(String fileName, long lUin,
            long sessionId, byte type)
    {
        // Uses the platform default charset, so the length of the name part, and of the whole
        // token, depends on that charset.
        byte[] nameBytes = fileName.getBytes();
        // Layout: 16 key bytes, 4 bytes of lUin, 8 of session, 1 type byte, then the name.
        // Example: a 10-byte name gives a 39-byte buffer, with the name at offset 29.
        int size = 16 + 4 + 8 + 1 + nameBytes.length;

        byte[] bytes = new byte[size];

        System.arraycopy(i64tokenKey.getBytes(), 0, bytes, 0, 16);
        // Only the low 32 bits of lUin are kept. sendFile passes the corrected message time here
        // rather than a uin.
        System.arraycopy(intToBytes((int) lUin), 0, bytes, 16, 4);
        // Offsets 16, 20, 28 and 29 must follow the field sizes in order; if a field changes size,
        // each later offset and the size sum must change with it.
        System.arraycopy(longToBytes(sessionId), 0, bytes, 20, 8);

        // sendFile puts 1 here for a thumbnail (cache mode) upload and 0 for a full file.
        bytes[28] = type;

        System.arraycopy(nameBytes, 0, bytes, 29, nameBytes.length);

        Cryptor cryptor = new Cryptor();

        // The buffer is encrypted with Cryptor.b using the key bytes, and the resulting bytes are
        // what sendFile attaches as CMD_PARAM_UPLOAD_ENCRYP_BUF.
        return cryptor.b(bytes, faEncryptKey.getBytes());
    }

    /**
     * 获取当前 wifi 的 ip 地址
     * @return wifi 未打开时返回 0
     */
    private int getWifiIp()
    {
        // The service is looked up by its plain name "wifi", the value of Context.WIFI_SERVICE.
        WifiManager wm = (WifiManager) BaseApplication.getContext().getSystemService("wifi");
        if (!wm.isWifiEnabled())
        {
            return 0;
        }
        // WifiManager returns the address as an int; buildTokenString passes it through ipToBytes,
        // which writes the int's high byte first.
        return wm.getConnectionInfo().getIpAddress();
    }

    /**
     * 按规则拼装 token 后使用 tokenKey 加密，
     * 再使用 base64 编码返回 base64 的字符串
     * 
     * @param lUin
     * @param tokenKey 服务器下发的 tokenkey
     * @return 加密（base64编码）后的 token 字符串
     */
    private String buildTokenString(long lUin, byte[] tokenKey)
    {
        // Layout: 2-byte version, 8-byte uin, 4-byte fixed p2p address field, then 4-byte Wi-Fi
        // address, 18 bytes in all.
        int size = 2 + 8 + 4 + 4;

        byte[] bytes = new byte[size];

        // Both values are fixed constants written into the token as they are.
        int version = 1;
        int p2pIp = 537035245;

        // Each field is big-endian and placed at offsets 0, 2, 10 and 14, which match the sizes
        // added up above.
        System.arraycopy(shortToBytes((short) version), 0, bytes, 0, 2);
        System.arraycopy(longToBytes(lUin), 0, bytes, 2, 8);
        System.arraycopy(intToBytes(p2pIp), 0, bytes, 10, 4);
        // When Wi-Fi is off, getWifiIp returns 0, so the last four bytes are zero.
        System.arraycopy(ipToBytes(getWifiIp()), 0, bytes, 14, 4);

        Cryptor cryptor = new Cryptor();
        // Unlike buildEncryptedToken, this uses the key sent by the server in the 0xa message
        // rather than a local key.
        byte[] result = cryptor.b(bytes, tokenKey);

        // The encrypted bytes are Base64-encoded so onNearbyFileComing can put them in the token
        // query parameter.
        String text = Base64Util.encodeToString(result, 2);
        return text;
    }

    /**
     * 发送文件；fullname 为空时只发送缩略图
     * 
     * @param peerUin 通话用户的 uin
     * @param fullname 文件的全路径
     * @param cachedFullname 缩略图的全路径
     * @param sessionId 本次传输的 sessionId
     * @return true 则该次发送开始，否则失败
     */
    public boolean sendFile(String peerUin, String fullname,
            String cachedFullname, EFILETYPE filetype, long sessionId)
    {
        QLog.d(sTagName, 1, "sendFile: sending file. session =" + sessionId);

        // A null fullname means only the thumbnail at cachedFullname is uploaded now. The task is
        // marked deferred, and a later call with the real path attaches the full file.
        boolean cacheMode = (fullname == null);

        // Three cases follow: no task yet (start a new upload), a task that is not waiting for its
        // file (refuse as duplicate), or a deferred thumbnail task now given its real file.
        FileTask task = tasks.findTask(sessionId);
        if (task == null)
        {
            // In cache mode the thumbnail is what gets uploaded, so savePath and the file info
            // both point at cachedFullname.
            task = new FileTask(this, null);
            task.savePath = cacheMode ? cachedFullname : fullname;
            task.fileInfo = buildFileInfo(cacheMode ? cachedFullname : fullname,
                    peerUin, filetype, sessionId);
            // A failed build is reported as a send failure (update kind 2, false), and
            // registerFileTransfer is called on this and every other early exit.
            if (task.fileInfo == null)
            {
                if (task.record != null)
                    task.record.issuc = false;

                handler.dispatchUpdate(2, false,
                        new Object[] { peerUin, sessionId, task.savePath });

                handler.registerFileTransfer();
                return false;
            }

            // Uploads start from byte 0; handleSendFile later replaces rangeFrom with the offset
            // the server already holds.
            task.rangeFrom = 0;
            task.localPath = null;
            task.owner = this;
            // deferred changes several later steps: updateTaskProgress reports nothing, notifyPeer
            // swaps the two MD5 fields, and handleNotifyPeer starts the full upload.
            task.deferred = cacheMode;
            task.sessionId = sessionId;
            task.isUpload = true;

            // In cache mode task.record is not looked up or created, so later record updates for
            // this task are skipped by their null checks.
            if (cacheMode)
            {
                // 标识当前为缩略图模式
                task.fileInfo.vTriMd5 = new byte[] {};

                // Sending needs network support; without it the failure is reported right away and
                // no task is added to the map.
                if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
                {
                    if (task.record != null)
                        task.record.issuc = false;

                    handler.dispatchUpdate(
                            2,
                            false,
                            new Object[] { task.fileInfo.lUIN, task.sessionId,
                                    task.savePath });
                    handler.registerFileTransfer();
                    return false;
                }
            }
            else
            {
                // A record may already exist for this session, for example from an earlier try, so
                // it is reused instead of being inserted twice.
                if (task.record == null)
                {
                    task.record = handler.getApp().getDataLineMsgProxy()
                            .queryBySessionId(sessionId);
                }

                // A new outgoing record is stored before the network check, so the message shows
                // in the chat even when the send fails at once.
                if (task.record == null)
                {
                    task.record = new DataLineMsgRecord();
                    ((DataLineMsgRecord) task.record).msg = "";
                    // Message type codes by file kind: -2000 for images, -2333 for videos, -2005
                    // for anything else. The incoming handlers map cFileType to the same three
                    // codes.
                    task.record.msgtype = (filetype == EFILETYPE.FILE_TYPE_IMAGE) ? -2000
                            : (filetype == EFILETYPE.FILE_TYPE_VIDEO) ? -2333
                                    : -2005;
                    task.record.sessionid = sessionId;
                    task.record.issend = 1;
                    task.record.isread = true;
                    task.record.path = fullname;
                    task.record.thumbPath = cachedFullname;
                    task.record.filename = task.fileInfo.strFileName;
                    task.record.filesize = task.fileInfo.uFileSize;
                    task.record.issuc = false;
                    task.record.time = MessageCache.getMessageCorrectTime();
                    handler.getApp().getDataLineMsgProxy()
                            .insertRecord(task.record);
                }

                // The record is already stored at this point; a missing network only flips it to
                // failed and reports update kind 2, false.
                if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
                {
                    if (task.record != null)
                        task.record.issuc = false;

                    handler.dispatchUpdate(
                            2,
                            false,
                            new Object[] { task.fileInfo.lUIN, task.sessionId,
                                    task.savePath });
                    handler.registerFileTransfer();
                    return false;
                }

                // issuc is set to true while the transfer is running and is set back to false on
                // any later failure.
                task.record.issuc = true;
            }

            // The cookie holds the session id as a Long. handleSendFile, handleNotifyPeer and the
            // other handlers use it to find this task in the map again.
            task.request = handler
                    .createServiceMsg("TransService.FileUploadReq");
            task.request.addAttribute("cookie", sessionId);
            // Sender and receiver uins are parsed from strings; a value that is not a number
            // throws NumberFormatException here, after the record was inserted.
            task.request.extraData
                    .putLong("CMD_PARAM_UPLOAD_FROM_UIN",
                            Long.parseLong(task.request.getUin()));
            task.request.extraData.putLong(
                    "CMD_PARAM_UPLOAD_TO_UIN",
                    Long.parseLong(peerUin));
            task.request.extraData.putByte("CMD_PARAM_UPLOAD_TYPE",
                    (byte) 1);
            task.request.extraData.putLong(
                    "CMD_PARAM_UPLOAD_FILE_SIZE",
                    task.fileInfo.uFileSize);
            task.request.extraData.putString(
                    "CMD_PARAM_UPLOAD_FILE_NAME",
                    task.fileInfo.strFileName);
            task.request.extraData.putByte("CMD_PARAM_UPLOAD_VER",
                    (byte) 1);

            // Only the first two bytes of the file are read and sent as CMD_PARAM_UPLOAD_DATA.
            InputStream in = null;
            try
            {
                in = new FileInputStream(task.savePath);
                // A one-byte file gives a one-byte array. An empty file returns -1, which fails n
                // > 0, so the two zero bytes of the new array are sent.
                byte[] data = new byte[2];
                int n = in.read(data);
                // A read of exactly 2 bytes needs no copy.
                if (n != 2 && n > 0)
                {
                    byte[] part = new byte[n];
                    System.arraycopy(data, 0, part, 0, n);
                    data = part;
                }

                // The stream is closed in the try block and again in finally; both closes are on
                // the same stream.
                task.request.extraData.putByteArray(
                        "CMD_PARAM_UPLOAD_DATA", data);
                in.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();

                if (task.record != null)
                    task.record.issuc = false;

                handler.dispatchUpdate(
                        2,
                        false,
                        new Object[] { task.fileInfo.lUIN, task.sessionId,
                                task.savePath });
                handler.registerFileTransfer();
                return false;
            }
            catch (IOException e)
            {
                e.printStackTrace();

                if (task.record != null)
                    task.record.issuc = false;

                handler.dispatchUpdate(
                        2,
                        false,
                        new Object[] { task.fileInfo.lUIN, task.sessionId,
                                task.savePath });
                handler.registerFileTransfer();
                return false;
            }
            finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The local server is started only by the first send after load or after
            // cancelAllTasks. Later sends reuse it and just add their file.
            if (isFirstSendFile)
            {
                isFirstSendFile = false;
                httpServer.start("", this);
            }

            // If the server is not running, 0 is sent as the local address, along with whatever
            // getPort returns.
            long ip = 0;
            if (httpServer.isRunning())
            {
                int unsignedLongToLong = 0;
                // 将 IPv4 地址的 4 个字节按低位在前组装成无符号 32 位整数
                int byte0 = httpServer.getInetAddress().getAddress()[0] & 0xFF;
                unsignedLongToLong += byte0;
                byte0 = httpServer.getInetAddress().getAddress()[1] & 0xFF;
                unsignedLongToLong += byte0 << 8;
                byte0 = httpServer.getInetAddress().getAddress()[2] & 0xFF;
                unsignedLongToLong += byte0 << 16;
                byte0 = httpServer.getInetAddress().getAddress()[3] & 0xFF;
                unsignedLongToLong += byte0 << 24;

                // When the top byte is 128 or more, the int sum is negative, and widening to long
                // sign-extends it.
                ip = unsignedLongToLong;
                // The mask clears those sign-extended bits, so ip becomes the unsigned 32-bit
                // value ipToString accepts.
                ip &= 0x00000000FFFFFFFFL;
            }
            else
            {
                QLog.d(sTagName, 1, "sendFile: failed to start http server!");
            }

            // putShort keeps only the low 16 bits of the port; receivers mask with 0xFFFF to read
            // ports above 32767 back.
            task.request.extraData.putLong("CMD_PARAM_UPLOAD_SVR_IP", ip);
            task.request.extraData
                    .putShort("CMD_PARAM_UPLOAD_SVR_PORT",
                            (short) httpServer.getPort());
            // The token's uin field holds the corrected message time, and its type byte marks a
            // thumbnail (1) or a full file (0).
            task.request.extraData.putByteArray(
                    "CMD_PARAM_UPLOAD_ENCRYP_BUF",
                    buildEncryptedToken(task.fileInfo.strFileName,
                            (int) MessageCache.getMessageCorrectTime(),
                            Long.parseLong(task.fileInfo.strUuid),
                            (byte) (cacheMode ? 1 : 0)));

            // The whole i64tokenKey value is sent, not just the 16 bytes copied into the token.
            task.request.extraData.putByteArray(
                    "CMD_PARAM_UPLOAD_TOKEN_KEY", i64tokenKey.getBytes());

            task.request.extraData.putLong("CMD_PARAM_UPLOAD_SESSIONID", Long.parseLong(task.fileInfo.strUuid));

            task.request.extraData.putLong("CMD_PARAM_UPLOAD_ORGFILE_TYPE", filetype.ordinal());

            // Registers the outgoing file under its bare name, so two uploads with the same name
            // at once point at the same entry.
            httpServer.addFile(task.fileInfo.strFileName, task.savePath);

            // The task must be in the map before the runner thread starts, so that server replies
            // and HTTP callbacks can find it by session id.
            tasks.addTask(sessionId, task);
            // UploadRunner gets this transfer and the task and runs on a new, unnamed thread.
            new Thread(new UploadRunner(this, task)).start();
        }
        else if (cacheMode || !task.deferred)
        {
            // A task already exists and is not waiting for its full file, so the call is refused
            // as a duplicate and returns false.
            handler.registerFileTransfer();

            QLog.d(sTagName, 1, "sendFile: task existed! session = "
                    + sessionId);
            return false;
        }
        else
        {
            // Deferred thumbnail task: the real path is stored here. handleNotifyPeer calls
            // sendFile again with it once the thumbnail notification succeeds.
            task.localPath = fullname;

            // Record lookup and creation work as in the new-task branch, but filename and size
            // come straight from the real file because fileInfo still describes the thumbnail.
            if (task.record == null)
            {
                task.record = handler.getApp().getDataLineMsgProxy()
                        .queryBySessionId(sessionId);
            }

            // Here the network is not checked. The record is inserted with issuc false and then
            // set to true in memory only.
            if (task.record == null)
            {
                task.record = new DataLineMsgRecord();
                ((DataLineMsgRecord) task.record).msg = "";
                task.record.msgtype = (filetype == EFILETYPE.FILE_TYPE_IMAGE) ? -2000
                        : (filetype == EFILETYPE.FILE_TYPE_VIDEO) ? -2333
                                : -2005;
                task.record.sessionid = sessionId;
                task.record.issend = 1;
                task.record.isread = true;
                task.record.path = fullname;
                task.record.thumbPath = cachedFullname;
                task.record.filename = new File(fullname).getName();
                task.record.filesize = new File(fullname).length();
                task.record.issuc = false;
                task.record.time = MessageCache.getMessageCorrectTime();
                handler.getApp().getDataLineMsgProxy()
                        .insertRecord(task.record);

                task.record.issuc = true;
            }

            // Returns true although nothing is sent yet; the full upload waits for the thumbnail
            // flow to finish.
            handler.registerFileTransfer();

            return true;
        }

        return true;
    }

    /**
     * 构建 servicemsg 操作 server 接收文件
     * 
     * @param peerUin 通话用户的 uin
     * @param sessionId 本次文件传输的 sessionId
     * @return
     */
    public boolean recvFile(String peerUin, long sessionId)
    {
        // A task can already exist when onRelayFileComing made it; otherwise it is rebuilt from
        // the stored message record.
        FileTask task = tasks.findTask(sessionId);
        if (task == null)
        {
            DataLineMsgRecord record = handler.getApp().getDataLineMsgProxy()
                    .queryBySessionId(sessionId);
            // Without a server path or MD5 the file cannot be requested or named, so a stored
            // session missing either is refused.
            if (record == null || record.serverPath == null
                    || record.md5 == null)
            {
                QLog.d(sTagName, 1, "recvFile: session not found! session = "
                        + sessionId);

                return false;
            }
            else
            {
                // Marks the stored record as in progress before the task exists; a later failure
                // sets it back to false.
                record.issuc = true;
            }

            task = new FileTask(this, null);
            task.record = record;
            task.fileInfo = new TransFileInfo();
            // The type is taken from the file name's extension, not from the stored message type.
            task.fileInfo.cFileType = (byte) getFileType(record.filename)
                    .ordinal();
            task.fileInfo.lUIN = Long.parseLong(peerUin);
            task.fileInfo.strFileName = record.filename;
            task.fileInfo.strUuid = String.format("%d", sessionId);
            task.fileInfo.uFileSize = record.filesize;
            task.fileInfo.vPartMd5 = record.md5;
            task.fileInfo.vTriMd5 = task.fileInfo.vPartMd5;
            task.fileInfo.cType = 1;
            task.rangeFrom = 0;
            // Chooses a free path now. The download itself goes to a temp name ending in the MD5
            // hex and ".0x2", and onDownloadDone renames it to this path.
            task.savePath = makeSavePath(handler.getApp().getAccount(),
                    task.fileInfo.strFileName,
                    EFILETYPE.values()[task.fileInfo.cFileType],
                    task.fileInfo.vTriMd5);
            task.owner = this;
            task.sessionId = sessionId;
            task.serverPath = record.serverPath;

            // The task is added before the network check, so the offline failure below can still
            // find and remove it through onDownloadDone.
            tasks.addTask(sessionId, task);

        }
        else
        {
            QLog.d(sTagName, 1, "recvFile: session set issuc to true! session = "
                    + sessionId);

            // A retry for a session already in the map reuses the task and its save path, and just
            // marks the record as in progress.
            if (task.record != null)
            {
                task.record.issuc = true;
            }
        }

        // With no network, the download is failed at once through the normal finish path, which
        // marks the record failed, notifies the UI and removes the task.
        if (!NetworkUtil.isNetSupport(BaseApplication.getContext()))
        {
            onDownloadDone(
                    task,
                    false,
                    task.savePath + "."
                            + convertToHex(task.fileInfo.vTriMd5) + ".0x2",
                    task.fileInfo.strUrl);
            return false;
        }

        task.request = handler
                .createServiceMsg("TransService.FileDownloadReq");
        // handleRecvFile finds the task through this cookie, so it must be the same session id the
        // task is keyed by.
        task.request.addAttribute("cookie", Long.parseLong(task.fileInfo.strUuid));
        task.request.extraData.putLong("CMD_PARAM_DOWNLOAD_LFROMUIN", task.fileInfo.lUIN);
        task.request.extraData.putLong("CMD_PARAM_DOWNLOAD_LTOUIN", task.fileInfo.lUIN);
        task.request.extraData.putByte("CMD_PARAM_DOWNLOAD_CTYPE", (byte) task.fileInfo.cType);
        task.request.extraData.putString("CMD_PARAM_DOWNLOAD_FILEPATH", task.serverPath);

        // The reply goes to handleRecvFile, which builds the relay URL and starts the HTTP
        // download.
        handler.sendServiceMsg(task.request);

        return true;
    }

    /**
     * 取消某次文件传输，并通知对端
     * 
     * @param nUin 对端的 uin
     * @param sessionId
     * 
     * @return 是否已向对端发送取消命令
     */
    public boolean cancelFile(String nUin, long sessionId)
    {
        // The return value only says whether a cancel notice was sent to the peer, not whether a
        // local task existed.
        boolean sendRet = false;

        // 停止当前正在进行的传输任务
        QLog.d(sTagName, 1, "cancelFile: manually cancels a file . session ="
                + sessionId);

        FileTask task = tasks.findTask(sessionId);
        if (task == null)
        {
            QLog.d(sTagName, 1, "cancelFile: session not found! session = "
                    + sessionId);
        }
        else
        {
            // The task is removed before its HTTP work is cancelled, so callbacks from the
            // cancelled transfer find no session and are ignored; onDownloadDone also deletes an
            // empty leftover file.
            tasks.removeTask(sessionId);

            // An upload cancels only the relay upload; a download cancels both the relay and the
            // nearby channel, since either one might be running.
            if (task.isUpload)
                // 从网络请求队列去掉此请求
                httpUpload.cancel(task.fileInfo.strUrl, task);
            else
            {
                httpDownload.cancel(task.fileInfo.strUrl, task);
                httpDownloadNB.cancel(task.nbUrl, task);
            }
        }

        // The peer is told even when no local task was found, as long as the network is up.
        if (NetworkUtil.isNetSupport(BaseApplication.getContext()))
        {

            // 给对端发送文件传输取消命令
            ToServiceMsg toServiceMsg = handler.createServiceMsg("MessageSvc.RequestTransFile");
            toServiceMsg.addAttribute("cookie", sessionId);
            toServiceMsg.extraData.putLong("CMD_PARAM_CONTROLCMD_TOUIN", Long.parseLong(nUin));
            toServiceMsg.extraData
                    .putLong("CMD_PARAM_CONTROLCMD_SESSIONID", sessionId);
            // Operate type 3 means cancel; onFileOperate treats an incoming 0xe message with
            // operate 3 the same way.
            toServiceMsg.extraData.putByte("CMD_PARAM_CONTROLCMD_OPERATETYPE", (byte) 3);
            // The current time in milliseconds serves as the request sequence.
            toServiceMsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LREQSEQ", System.currentTimeMillis());
            toServiceMsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LCODE", 0);
            toServiceMsg.extraData.putByteArray("CMD_PARAM_CONTROLCMD_VMSG", new byte[] {});
            handler.sendServiceMsg(toServiceMsg);

            sendRet = true;
        }

        return sendRet;
    }

    /**
     * remove file which was uploaded by file transfer from server.
     * 
     * @param nLFromUin
     * @param cType
     * @param filePath
     *        file index on server
     * @return true
     */
    private boolean deleteFileOnServer(long nLFromUin, byte cType,
            String filePath)
    {
        QLog.d(sTagName, 1, "deleteFileOnServer: gonna to remove file from server. index ="
                + filePath);

        // No cookie is added here, so handleFileDelete will not match this reply to any task.
        ToServiceMsg toServiceMsg = handler.createServiceMsg("TransService.FileDeleteReq");

        toServiceMsg.extraData.putLong("CMD_PARAM_DELETE_LFROMUIN", nLFromUin);
        // The same uin goes in both the from and to fields.
        toServiceMsg.extraData.putLong("CMD_PARAM_DELETE_LTOUIN", nLFromUin);
        toServiceMsg.extraData.putByte("CMD_PARAM_DELETE_CTYPE", cType);
        toServiceMsg.extraData.putString("CMD_PARAM_DELETE_FILEPATH",
                filePath);

        handler.sendServiceMsg(toServiceMsg);

        return true;
    }

    /**
     * 重新下载文件
     * 
     * @param peerUin
     * @param sessionId
     * 
     * @return true/false
     */
    public boolean resumeRecvFile(String peerUin, long sessionId)
    {
        // A retry just runs recvFile again; an existing task keeps its save path and the request
        // is sent again.
        return recvFile(peerUin, sessionId);
    }

    /**
     * 返回当前文件是否可以取消
     * 
     * @param peerUin 
     * @param sessionId 本次消息的 sessionId
     * @return
     */
    public boolean isFileCancellable(String peerUin, long sessionId)
    {
        // Every transfer counts as cancellable, whatever the peer or session.
        return true;
    }

    /**
     * when file upload done ,notify peer file is ready on server, peer can
     * download it from server.
     * 
     * 此函数 -- 通知对方可以从服务器下载了
     * 
     * 
     * @return true
     */
    private boolean notifyPeer(FileTask task)
    {
        QLog.d(sTagName, 1, "notifyPeer: send a notify to tell peer file is ready on server. session ="
                + task.sessionId);

        // The new request replaces task.request, so the reply goes to handleNotifyPeer with the
        // same session cookie.
        task.request = handler.createServiceMsg("MessageSvc.RequestSendFile");
        task.request.addAttribute("cookie", Long.parseLong(task.fileInfo.strUuid));

        task.request.extraData.putByteArray(
                "CMD_PARAM_UPLOADCOMPLETE_FILEINFO_NAME", task.fileInfo.strFileName.getBytes());

        task.request.extraData
                .putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_INDEX",
                        task.serverPath.getBytes());

        // For a deferred (thumbnail) task the two MD5 fields are swapped: vPartMd5 goes in MD5 and
        // vTriMd5 in ORIGINFILEMD5, and the reverse for a full file.
        task.request.extraData
                .putByteArray(
                        "CMD_PARAM_UPLOADCOMPLETE_FILEINFO_MD5",
                        task.deferred ? task.fileInfo.vPartMd5
                                : task.fileInfo.vTriMd5);

        task.request.extraData
                .putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_KEY",
                        task.fileKey);

        task.request.extraData.putLong(
                "CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SVRIP",
                task.fileInfo.uIP);

        task.request.extraData.putLong(
                "CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SVRPORT",
                task.fileInfo.shPort);

        // Mirrors the MD5 field above with the other hash of the pair.
        task.request.extraData
                .putByteArray(
                        "CMD_PARAM_UPLOADCOMPLETE_FILEINFO_ORIGINFILEMD5",
                        task.deferred ? task.fileInfo.vTriMd5
                                : task.fileInfo.vPartMd5);

        task.request.extraData
                .putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_FILELEN",
                        task.fileInfo.uFileSize);

        task.request.extraData
                .putLong(
                        "CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SESSIONID",
                        Long.parseLong(task.fileInfo.strUuid));

        task.request.extraData.putLong(
                "CMD_PARAM_UPLOADCOMPLETE_FILEINFO_ORIGINFILETYPE",
                task.fileInfo.cFileType);

        task.request.extraData.putLong(
                "CMD_PARAM_UPLOADCOMPLETE_LTOUIN",
                task.fileInfo.lUIN);

        // File type 1 is sent for every notification, thumbnail or full file.
        task.request.extraData.putByte(
                "CMD_PARAM_UPLOADCOMPLETE_FILETYPE", (byte) 1);

        handler.sendServiceMsg(task.request);

        return true;
    }

    /**
     * 处理文件上传请求的业务回包
     * 文件已在服务器上时直接通知对方，否则开始上传。
     * 
     * @param	request 请求上传的 ToServiceMsg
     * @param	response 业务回包
     * @param 	extraData	服务器返回的 FileUploadResp
     * 
     */
    public void handleSendFile(ToServiceMsg request,
            FromServiceMsg response, Object extraData)
    {
        if (request == null)
        {
            QLog.d(sTagName, 1, "handleSendFile: req param is null .return!! ");
            return;
        }

        // The lookup uses the cookie object, which sendFile set to the session id.
        FileTask task = (FileTask) tasks.get(request.getAttribute("cookie"));
        if (task == null)
        {
            QLog.d(sTagName, 1, "handleSendFile: session not found! session = "
                    + request.getAttribute("cookie"));
            handler.registerFileTransfer();
            return;
        }
        // A reply missing either the response or the FileUploadResp is only logged; the task stays
        // in the map with its record still in progress.
        if (response != null && extraData != null)
        {
            FileUploadResp retInfo = (FileUploadResp) extraData;

            // A transport failure or a non-zero return code ends the upload: the record is marked
            // failed, update kind 2 reports false, and the task is removed.
            if (!response.isSuccess() || retInfo.nRetCode != 0)
            {
                QLog.d(sTagName, 1, "handleSendFile: nRetCode["
                        + retInfo.nRetCode + "] from server. session ="
                        + task.sessionId);

                if (task.record != null)
                {
                    task.record.issuc = false;
                }

                handler.dispatchUpdate(
                        2,
                        false,
                        new Object[] { task.fileInfo.lUIN, task.sessionId,
                                task.savePath });

                // Removing the task here means later HTTP callbacks for this session are ignored.
                tasks.removeTask(task.sessionId);
                handler.registerFileTransfer();

                return;
            }

            // The server path and file key are kept for notifyPeer, which passes them to the peer
            // once the upload is done.
            task.serverPath = retInfo.strFilePath;
            task.fileKey = retInfo.vFileKey;

            task.fileInfo.uIP = retInfo.uUploadIP;
            task.fileInfo.shPort = retInfo.shUploadPort;
            task.fileInfo.strUrl = String.format(
                    "http://%s:%d/?ver=%d&ukey=%s&filekey=%s00000000&filesize=%d",
                    ipToString(retInfo.uUploadIP), retInfo.shUploadPort & 0xFFFF,
                    2,
                    convertToHex(retInfo.vFileKey),
                    convertToHex(task.deferred ? task.fileInfo.vPartMd5
                            : task.fileInfo.vTriMd5), task.fileInfo.uFileSize);

            // nRangFrom is the number of bytes the server already holds, so the upload resumes
            // from there.
            task.rangeFrom = retInfo.nRangFrom;
            // 文件已经存在，直接发送事件通知对方，不用再上传到服务器了
            if (retInfo.nRangFrom == task.fileInfo.uFileSize)
            {
                QLog.d(sTagName, 1, "handleSendFile: fils exists on server. session ="
                        + task.sessionId);

                notifyPeer(task);
                return;
            }

            QLog.d(sTagName, 1,
                    "handleSendFile: everything is ready, we can upload file to server now. session ="
                            + task.sessionId);

            // The upload runs from rangeFrom in packets of nPackSize. Its finish comes back
            // through onHttpFinish and procFinish, which end in handleNotifyPeer.
            httpUpload.upload(task.fileInfo.strUrl, task.savePath,
                    task.fileInfo.uFileSize, task.deferred, task.rangeFrom,
                    retInfo.nPackSize, task.sessionId, task);
        }
        else
        {
            QLog.d(sTagName, 1, "handleSendFile: respone param is null .return!! ");
            return;
        }

    }

    /**
     * 处理文件下载请求的业务回包
     * 拿到中转下载地址后开始下载。
     * 
     * @param	request 请求下载的 ToServiceMsg
     * @param	response 业务回包
     * @param 	extraData	服务器返回的 FileDownloadResp
     * 
     */
    public void handleRecvFile(ToServiceMsg request,
            FromServiceMsg response, Object extraData)
    {
        if (request == null)
        {
            QLog.d(sTagName, 1, "handleRecvFile: req param is null .return!! ");
            return;
        }

        // Matched by the cookie recvFile set to the session id.
        FileTask task = (FileTask) tasks.get(request.getAttribute("cookie"));
        if (task == null)
        {
            QLog.d(sTagName, 1, "handleRecvFile: session not found! session = "
                    + request.getAttribute("cookie"));
            return;
        }

        // A non-empty relay URL means an earlier reply already started this download, so a
        // repeated reply is dropped and the download is not started twice.
        if (task.fileInfo.strUrl.length() > 0)
        {
            QLog.d(sTagName, 1,
                    "handleRecvFile: duplicated response! session = "
                            + request.getAttribute("cookie"));

            return;
        }

        // A reply missing the response or the FileDownloadResp is only logged and the task stays.
        if (response != null && extraData != null)
        {
            FileDownloadResp retInfo = (FileDownloadResp) extraData;

            if (!response.isSuccess() || retInfo.nRetCode != 0)
            {
                QLog.d(sTagName, 1, "handleRecvFile: nRetCode["
                        + retInfo.nRetCode + "] from server. session ="
                        + task.sessionId);

                handler.dispatchUpdate(
                        3,
                        false,
                        new Object[] { task.fileInfo.lUIN,
                                Long.parseLong(task.fileInfo.strUuid),
                                task.savePath });
                tasks.removeTask(task.sessionId);

                return;
            }

            task.fileInfo.strUrl = String.format(
                    "http://%s:%d/?ver=%d&rkey=%s",
                    ipToString(retInfo.uDownloadIP), retInfo.shDownloadPort & 0xFFFF,
                    HTTP_OFFLINE_PICTURE_CLIENT_VERSION_BUILD_NUM,
                    convertToHex(retInfo.vDownloadURL));

            boolean fileExists = new File(task.savePath).exists();
            // The temp name ends in the MD5 hex and ".0x2", so a relay download and a nearby one
            // (".0xa") never write the same file.
            String to = task.savePath + "."
                    + convertToHex(task.fileInfo.vTriMd5) + ".0x2";
            // An existing file at the final path means there is nothing to fetch.
            if (!fileExists)
            {
                // If the nearby channel already connected, the relay download is not started; the
                // URL is still stored so onDownloadDone can tell the channels apart.
                if (!task.nbStarted)
                {
                    QLog.d(sTagName, 1,
                            "handleRecvFile: everything is ready, we can download file from server now. session ="
                                    + task.sessionId);

                    httpDownload.download(task.fileInfo.strUrl, to,
                            task.fileInfo.uFileSize, task.sessionId, task);
                }
                else
                {
                    QLog.d(sTagName, 1,
                            "handleRecvFile: nb task has been started. session ="
                                    + task.sessionId);
                }
            }
            else
            {
                // Acts like an instant relay download: begin logs relay mode because the URL
                // matches, and done with success marks the record done and asks the server to
                // delete its copy.
                QLog.d(sTagName, 1, "handleRecvFile: file exists. session ="
                        + task.sessionId);

                onDownloadBegin(task, task.fileInfo.strUrl);
                onDownloadDone(task, true, to, task.fileInfo.strUrl);
            }
        }
        else
        {
            QLog.d(sTagName, 1, "handleRecvFile: respone param is null .return!! ");
            return;
        }
    }

    /**
     * 下载通道连接上时的回调。近场通道连接上时取消中转下载，
     * 并在消息尚未入库时入库并通知 UI。
     * 
     * @param task The task.
     * @param url The url stands for the mode: NB or Relay.
     */
    public void onDownloadBegin(FileTask task, String url)
    {
        int start = url.indexOf("//") + 2;
        String host = url.substring(start, url.indexOf("/", start));
        // Any URL other than the relay URL counts as the nearby channel, because these are the
        // only two URLs used.
        if (!task.fileInfo.strUrl.equals(url))
        {
            QLog.d(sTagName, 1,
                    "onDownloadBegin: http channel(neaby mode," + host
                            + ") connected. session =" + task.sessionId);
            // 取消中转下载任务
            httpDownload.cancel(task.fileInfo.strUrl, task);

            // nbStarted stops handleRecvFile from starting a relay download if its reply comes
            // after this.
            task.nbStarted = true;

            // Nearby tasks are not stored when they arrive, so the record is inserted here on
            // first connect and the UI gets update kind 6.
            if (handler.getApp().getDataLineMsgProxy()
                    .queryBySessionId(task.sessionId) == null)
            {
                handler.getApp().getDataLineMsgProxy()
                        .insertRecord(task.record);
                notifyMessageAdded();

                handler.dispatchUpdate(
                        6,
                        true,
                        new Object[] { task.fileInfo.lUIN, task.sessionId,
                                task.record.path, task.fileInfo.cFileType, false,
                                true, task.fileInfo.uFileSize });
            }
        }
        else
        {
            QLog.d(sTagName, 1,
                    "onDownloadBegin: http channel(relay mode," + host
                            + ") connected. session =" + task.sessionId);
        }
    }

    /**
     * 下载完成时的回调，更新消息记录并通知上层。
     * 
     * @param task The task.
     * @param isSuccess Whether the result succeed.
     * @param path The local path of the downloaded file.
     * @param url The url stands for the mode: NB or Relay.
     */
    public void onDownloadDone(FileTask task, boolean isSuccess, String path,
            String url)
    {
        boolean broadCast = url.equals(task.nbUrl);

        // The channel comes from the URL: a match with nbUrl means nearby, anything else means
        // relay.
        QLog.d(sTagName, 1, "onDownloadDone: http-download-task("
                + (broadCast ? "neaby mode" : "relay mode") + ") done. session ="
                + task.sessionId + ", isSuccess=" + isSuccess);

        // 任务已被移除
        if (!tasks.containsKey(task.sessionId))
        {
            // The task was removed, for example by cancelFile, so the only work left is deleting a
            // failed empty temp file; the record and UI are left alone.
            QLog.d(sTagName, 1,
                    "onDownloadDone: msg not found! session = " + task.sessionId);

            if (!isSuccess)
            {
                File file = new File(path);
                if (file.exists() && file.length() == 0)
                {
                    file.delete();
                }
            }

            return;
        }

        // On success the task's record and session must still exist, because the record is used
        // with no null check.
        if (isSuccess)
        {
            task.record.progress = 1.f;
            task.record.issuc = true;

            // path is the temp file; it moves to savePath unless that file appeared in the
            // meantime, and then the temp copy is deleted so only one file remains.
            File fromFile = new File(path);
            File toFile = new File(task.savePath);
            // If the temp file is gone, for example after the existing-file shortcut, the rename
            // and media-store steps are skipped.
            if (fromFile.exists())
            {
                if (!toFile.exists())
                {
                    fromFile.renameTo(toFile);
                }
                else
                {
                    // 目标文件已存在
                    fromFile.delete();
                }

                // Images and videos are added to the system media store; other files are only
                // logged by addToMediaStore.
                addToMediaStore(task.savePath);
            }

            // Whichever channel finished first cancels the other so the file is not downloaded
            // twice.
            if (!url.equals(task.fileInfo.strUrl))
            {
                // 近场下载完成，取消中转下载
                httpDownload.cancel(task.fileInfo.strUrl, task);
            }
            else
            {
                // 中转下载完成，取消近场下载
                httpDownloadNB.cancel(task.nbUrl, task);
            }
            // The stored record is marked complete by its message id.
            handler.getApp().getDataLineMsgProxy()
                    .updateRecordDone(task.record.msgId);
        }
        else
        {
            // A nearby failure does not fail the transfer while the relay channel can still
            // deliver it; the early returns below keep the task and record as they are.
            if (broadCast)
            {
                // 近场下载失败时，若中转下载正在进行或等待启动，则不做处理
                if (task.fileInfo != null
                        && task.fileInfo.strUrl.length() != 0
                        && httpDownload.isDownloading(task.fileInfo.strUrl))
                {
                    QLog.d(sTagName, 1,
                            "onDownloadDone: do nothing because relay-mode-downloading is pending!");
                    return;
                }
                // An empty relay URL means the relay reply has not arrived. On Wi-Fi, or when the
                // handler is busy, a relay download is still expected.
                if (task.fileInfo != null && task.fileInfo.strUrl.length() == 0)
                {
                    if (NetworkState.getInstance().isWifi())
                    {
                        QLog.d(sTagName, 1,
                                "onDownloadDone: do nothing because we must wait relay-mode-download-task to start !");
                        return;
                    }
                    if (handler.isFileTransferBusy)
                    {
                        QLog.d(sTagName, 1,
                                "onDownloadDone: do nothing because relay-mode-download-task has been triggered munually by user!");
                        return;
                    }
                }
            }

            // Any other failure is final: the record is marked failed, an empty temp file is
            // deleted, and the task is removed below.
            task.record.issuc = false;

            // 如果文件存在但是没有内容，删除
            File file = new File(path);
            if (file.exists() && file.length() == 0)
            {
                file.delete();
            }
        }

        // Update kind 3 reports the download result with the uin, session id and final path.
        handler.dispatchUpdate(
                3,
                isSuccess,
                new Object[] { task.fileInfo.lUIN,
                        Long.parseLong(task.fileInfo.strUuid), task.savePath });

        // Only a relay download leaves a copy on the server, so only that path asks the server to
        // delete it.
        if (isSuccess && !broadCast)
        {
            // 只有中转下载的才需要删除服务器上的文件
            deleteFileOnServer(task.fileInfo.lUIN, (byte) task.fileInfo.cType,
                    task.serverPath);
        }

        // Every path that gets this far removes the task, so one session finishes only once.
        tasks.removeTask(task.sessionId);
    }

    /**
     * 文件到来
     * 0x210-2 的到来
     * @param type0x2
     * @param notifyTime
     * @param versionCode
     * @param roamFlag
     */
    public void onRelayFileComing(MsgType0x210SubMsgType0x2 type0x2,
            int notifyTime, short versionCode, long roamFlag)
    {
        QLog.d(sTagName, 1,
                "onFileComing: 0x210:0x2(relay mode) message received. session id="
                        + type0x2.lSessionId);

        // A 0x2 message can come for a session that a nearby 0xa message already created, so the
        // task is looked up first.
        long sessionId = type0x2.lSessionId;
        FileTask task = tasks.findTask(sessionId);
        TransFileInfo fileInfo;
        // fileInfo is set on every branch below before it is read after the if block.
        if (task == null)
        {
            DataLineMsgRecord record = handler.getApp().getDataLineMsgProxy()
                    .queryBySessionId(sessionId);

            task = new FileTask(this, null);
            fileInfo = new TransFileInfo();
            task.fileInfo = fileInfo;
            // This value is overwritten a few lines down by the type worked out from the file
            // name.
            fileInfo.cFileType = (byte) type0x2.uOriginfiletype;
            fileInfo.lUIN = type0x2.uDstUin;
            fileInfo.strFileName = new String(type0x2.strFileName);
            fileInfo.strUuid = String.format("%d", sessionId);
            fileInfo.uFileSize = type0x2.lFileLen;
            fileInfo.vPartMd5 = type0x2.strFileMd5;
            fileInfo.vTriMd5 = fileInfo.vPartMd5;
            fileInfo.cType = 1;
            // The file type now comes from the extension. The msgtype mapping below expects 1 for
            // image and 2 for video.
            fileInfo.cFileType = (byte) getFileType(fileInfo.strFileName).ordinal();

            task.rangeFrom = 0;
            // The save path is chosen now and stored as the record's path, so the UI shows where
            // the file will go.
            task.savePath = makeSavePath(handler.getApp().getAccount(),
                    fileInfo.strFileName,
                    EFILETYPE.values()[fileInfo.cFileType], fileInfo.vTriMd5);
            task.owner = this;
            task.sessionId = sessionId;

            // A new session gets a new unread record holding the server path and MD5 that recvFile
            // will need later.
            if (record == null)
            {
                task.record = new DataLineMsgRecord();
                // cFileType 1 maps to -2000, 2 to -2333, and anything else to -2005; the switch
                // then picks the matching text resource for the message body.
                task.record.msgtype = (fileInfo.cFileType == 0x1) ? -2000
                        : (fileInfo.cFileType == 0x2) ? -2333
                                : -2005;
                switch (task.record.msgtype)
                {
                case -2000:
                    ((DataLineMsgRecord) task.record).msg = handler.getApp()
                            .getApplication()
                            .getString(2131492883);
                    break;
                case -2333:
                    ((DataLineMsgRecord) task.record).msg = handler.getApp()
                            .getApplication()
                            .getString(2131492884);
                    break;
                case -2005:
                    ((DataLineMsgRecord) task.record).msg = handler.getApp()
                            .getApplication()
                            .getString(2131492885);
                    break;
                default:
                    break;
                }
                // isread is false because the message is incoming; issuc stays false until the
                // record is stored.
                task.record.isread = false;
                task.record.path = task.savePath;
                task.record.filename = task.fileInfo.strFileName;
                task.record.filesize = task.fileInfo.uFileSize;
                task.record.issuc = false;
                task.record.time = notifyTime;
                task.record.shmsgseq = versionCode;
                task.record.sessionid = sessionId;
                // serverPath and md5 are what recvFile later checks before it will rebuild a task
                // from this record.
                task.record.serverPath = new String(type0x2.strFileIndex);
                task.record.md5 = fileInfo.vTriMd5;

                // The record is stored and a new-message notice is raised, silently when the
                // handler is muted.
                handler.getApp().getDataLineMsgProxy()
                        .insertRecord(task.record);
                notifyMessageAdded();
            }
            else
            {
                // A stored record that already has a server path means this notice was handled
                // before, so the method returns without adding a task.
                if (record.serverPath != null)
                {
                    return;
                }

                // The stored record gets the server location and MD5 from this notice, and only
                // those columns are written back.
                task.record = record;
                fileInfo = task.fileInfo;
                task.record.serverPath = new String(type0x2.strFileIndex);
                task.record.md5 = fileInfo.vTriMd5;
                handler.getApp().getDataLineMsgProxy()
                        .updateServerInfo(task.record.msgId, task.record.serverPath,
                                task.record.md5);
            }

            // issuc true marks the transfer as in progress; the manual-receive branch below may
            // set it back.
            task.record.issuc = true;

            // The task is added only after its record is ready, so recvFile, called below, finds
            // it.
            tasks.addTask(sessionId, task);
        }
        else
        {
            // An existing task with a server path already handled a 0x2 notice, so a repeat is
            // ignored.
            if (task.serverPath != null)
            {
                QLog.d(sTagName, 1, "onFileComing: task existed! session = "
                        + sessionId);
                return;
            }

            fileInfo = task.fileInfo;
            task.record.serverPath = new String(type0x2.strFileIndex);
            task.record.md5 = fileInfo.vTriMd5;
            // The record keeps the later of its stored time and this notice's time.
            if (notifyTime > task.record.time)
            {
                task.record.time = notifyTime;
            }

            // issuc is briefly false while the record is stored or updated, then set to true
            // below.
            task.record.issuc = false;

            // Nearby tasks are not always stored yet (onDownloadBegin inserts them), so the record
            // is inserted if missing and updated otherwise.
            if (handler.getApp().getDataLineMsgProxy()
                    .queryBySessionId(sessionId) == null)
            {
                handler.getApp().getDataLineMsgProxy()
                        .insertRecord(task.record);
                notifyMessageAdded();
            }
            else
            {
                handler.getApp().getDataLineMsgProxy()
                        .updateServerInfo(task.record.msgId, task.record.serverPath,
                                task.record.md5);
            }

            task.record.issuc = true;
        }

        // Set on both branches, so a later 0x2 for this session is treated as a duplicate.
        task.serverPath = new String(type0x2.strFileIndex);

        // Wi-Fi state decides between an automatic download and waiting for the user, and it goes
        // to the UI with the update.
        boolean wifiState = NetworkState.getInstance().isWifi();
        // A null original-file MD5 in the message is passed to the UI as the isDefaultMd5 flag.
        boolean isDefaultMd5 = (type0x2.strOriginfile_md5 == null);
        handler.dispatchUpdate(
                6,
                true,
                new Object[] { task.fileInfo.lUIN, sessionId, task.record.path,
                        fileInfo.cFileType, isDefaultMd5, wifiState,
                        fileInfo.uFileSize });

        // Without auto receive the transfer fails at once through the normal path, which marks the
        // record failed and removes the task.
        if (!this.autoReceive)
        {
            onDownloadBegin(task, task.fileInfo.strUrl);
            onDownloadDone(
                    task,
                    false,
                    task.savePath + "."
                            + convertToHex(task.fileInfo.vTriMd5) + ".0x2",
                    task.fileInfo.strUrl);
        }
        else
        {
            // On Wi-Fi the relay download starts without asking the user.
            if (wifiState)
            {
                QLog.d(sTagName, 1,
                        "onFileComing: automatically receives a file. session = "
                                + sessionId);

                recvFile(Long.valueOf(fileInfo.lUIN).toString(), sessionId);
            }
            else
            {
                QLog.d(sTagName, 1,
                        "onFileComing: manually receives a file. session = "
                                + sessionId);

                // Off Wi-Fi, the record stays unfinished until the user starts resumeRecvFile;
                // issuc is cleared only when the handler is not muted.
                if (task != null && !handler.isMuted)
                {
                    task.record.issuc = false;
                }
            }
        }
    }

    /**
     * 文件到来
     * 0x210-a 的到来
     * @param type0xa
     * @param notifyTime
     * @param versionCode
     * @param roamFlag
     */
    public void onNearbyFileComing(MsgType0x210SubMsgType0xa type0xa,
            int notifyTime, short versionCode, long roamFlag)
    {
        QLog.d(sTagName, 1,
                "onFileComing: 0x210:0xa(nearby mode) message received. session = "
                        + type0xa.lSessionId);

        // 看看是否是wifi网络，只有wifi网络才能使用
        if (!NetworkState.getInstance().isWifi())
        {
            // The nearby channel is used only on Wi-Fi; off Wi-Fi the notice is dropped and the
            // file must come through the relay 0x2 path.
            QLog.d(sTagName, 1,
                    "onFileComing: nb-mode is disable on wifi! session = "
                            + type0xa.lSessionId);
            return;
        }

        // The session id links this notice with a 0x2 notice for the same file, which may come
        // before or after it.
        long sessionId = type0xa.lSessionId;
        FileTask task = tasks.findTask(sessionId);
        TransFileInfo fileInfo;
        if (task == null)
        {
            // A stored record without a live task means the session was already handled or
            // finished, so the notice is ignored.
            if (handler.getApp().getDataLineMsgProxy()
                    .queryBySessionId(sessionId) != null)
            {
                QLog.d(sTagName, 1, "onFileComing: task existed! session = "
                        + sessionId);
                return;
            }

            // Builds the task the same way onRelayFileComing does, but does not store the record;
            // onDownloadBegin stores it when the nearby channel connects.
            task = new FileTask(this, null);
            fileInfo = new TransFileInfo();
            task.fileInfo = fileInfo;
            fileInfo.cFileType = (byte) type0xa.uOriginfiletype;
            fileInfo.lUIN = type0xa.uDstUin;
            fileInfo.strFileName = new String(type0xa.strFileName);
            fileInfo.strUuid = String.format("%d", sessionId);
            fileInfo.uFileSize = type0xa.uFileLen;
            fileInfo.vPartMd5 = type0xa.vMd5;
            fileInfo.vTriMd5 = fileInfo.vPartMd5;
            fileInfo.cType = 1;
            fileInfo.cFileType = (byte) getFileType(fileInfo.strFileName).ordinal();
            task.rangeFrom = 0;
            task.savePath = makeSavePath(handler.getApp().getAccount(), fileInfo.strFileName, EFILETYPE
                    .values()[fileInfo.cFileType], fileInfo.vTriMd5);
            task.owner = this;
            task.sessionId = sessionId;

            // Same type-to-msgtype and text mapping as the relay path.
            task.record = new DataLineMsgRecord();
            task.record.msgtype = (fileInfo.cFileType == 0x1) ? -2000
                    : (fileInfo.cFileType == 0x2) ? -2333
                            : -2005;
            switch (task.record.msgtype)
            {
            case -2000:
                ((DataLineMsgRecord) task.record).msg = handler.getApp().getApplication()
                        .getString(2131492883);
                break;
            case -2333:
                ((DataLineMsgRecord) task.record).msg = handler.getApp().getApplication()
                        .getString(2131492884);
                break;
            case -2005:
                ((DataLineMsgRecord) task.record).msg = handler.getApp().getApplication()
                        .getString(2131492885);
                break;
            default:
                break;
            }
            task.record.isread = false;
            task.record.path = task.savePath;
            task.record.filename = task.fileInfo.strFileName;
            task.record.filesize = task.fileInfo.uFileSize;
            task.record.issuc = false;
            task.record.time = notifyTime;
            task.record.shmsgseq = versionCode;
            task.record.sessionid = sessionId;
            task.record.issuc = true;
            // The task goes into the map before any download starts, so the HTTP callbacks can
            // find it.
            tasks.addTask(sessionId, task);
        }
        else
        {
            // A non-empty nearby URL means an earlier 0xa notice already set this task up; nbUrl
            // must be non-null for an existing task.
            if (task.nbUrl.length() > 0)
            {
                QLog.d(sTagName, 1, "onFileComing: task existed! session = "
                        + sessionId);

                return;
            }

            fileInfo = task.fileInfo;
        }

        // The sender's nearby server address and port are stored on the shared fileInfo.
        fileInfo.uIP = type0xa.uServerIp;
        // Only the low 16 bits of the port are kept; the URL below masks them back to an unsigned
        // value.
        fileInfo.shPort = (short) type0xa.uServerPort;

        new String(type0xa.vUrlNotify).replaceAll("\r", "").replaceAll("\n", "");
        // The notify bytes are Base64-encoded to form the path segment of the nearby URL.
        String path = Base64Util.encodeToString(type0xa.vUrlNotify, 2);
        task.nbUrl = String.format("http://%s:%d/qqline/%s?token=%s",
                        ipToString(fileInfo.uIP), fileInfo.shPort & 0xFFFF, path,
                        buildTokenString(fileInfo.lUIN, type0xa.vTokenKey));

        // The temp name ends in ".0xa", so it never clashes with the relay temp file for the same
        // save path.
        boolean fileExists = new File(task.savePath).exists();
        String to = task.savePath + "."
                + convertToHex(task.fileInfo.vTriMd5) + ".0xa";
        // Starts the nearby download only if the file is missing and auto receive is on; progress
        // and finish come back through the task.
        if (!fileExists && autoReceive)
        {
            httpDownloadNB.download(task.nbUrl, to, fileInfo.uFileSize,
                    task.sessionId, task);
        }

        // Without auto receive the nearby attempt fails at once. onDownloadDone may still keep the
        // task when a relay download is pending or expected.
        if (!autoReceive)
        {
            onDownloadBegin(task, task.nbUrl);
            onDownloadDone(task, false, to, task.nbUrl);
        }
        else
        {
            // If the file already exists, begin and success run right away: the record is stored
            // and marked done, and no server delete is sent because the channel is nearby.
            if (fileExists)
            {
                onDownloadBegin(task, task.nbUrl);
                onDownloadDone(task, true, to, task.nbUrl);
            }
        }
    }

    /**
     * 更新进度条
     * @param task
     * @param percent 下载了百分之多少
     */
    public void updateTaskProgress(FileTask task, float percent)
    {
        // Deferred (thumbnail) tasks and tasks without a record report no progress, so the UI only
        // tracks the full file.
        if (task.record != null && !task.deferred)
        {
            // During an upload the fraction can drop once the local server starts serving, because
            // a second transfer starts again near 0. That drop turns on chaining for the rest of
            // the task.
            if (task.record.progress > percent && task.isUpload
                    && task.uploadStarted)
            {
                task.progressChained = true;
            }

            if (task.progressChained)
            {
                // Chained progress fills the span still left. Example: stored 0.4 and new 0.5 give
                // 0.4 + 0.6 × 0.5 = 0.7. The result is stored, so the next call builds on 0.7.
                double d = task.record.progress + (1 - task.record.progress)
                        * percent;
                percent = (float) d;
            }

            // The record keeps the shown value, and update kind 4 sends it to the UI with the
            // session id.
            task.record.progress = percent;
            handler.dispatchUpdate(
                    4,
                    true,
                    new Object[] { task.fileInfo.lUIN,
                            Long.parseLong(task.fileInfo.strUuid),
                            Float.valueOf(percent) });
        }
    }

    /**
     * 删除文件
     * TransService.FileDeleteReq
     * @param request
     * @param response
     * @param extraData
     */
    public void handleFileDelete(ToServiceMsg request,
            FromServiceMsg response, Object extraData)
    {

        // The reply is only matched to a task; nothing else is done with it.
        FileTask task = (FileTask) tasks.get(request.getAttribute("cookie"));
        if (task == null)
        {
            QLog.d(sTagName, 1, "handleFileDelete: session not found! session = "
                    + request.getAttribute("cookie"));
            return;
        }

    }

    /**
     * 文件操作
     * @param request
     * @param response
     * @param extraData
     */
    public void handleFileOperate(ToServiceMsg request,
            FromServiceMsg response, Object extraData)
    {
        // Like handleFileDelete, this only checks that the session is known.
        FileTask task = (FileTask) tasks.get(request.getAttribute("cookie"));
        if (task == null)
        {
            QLog.d(sTagName, 1, "handleFileOperate: session not found! session = "
                    + request.getAttribute("cookie"));
            return;
        }
    }

    /**
     * 文件操作 -- 0x210 - 0xe
     * @param type0xe
     * @param notifyTime
     * @param versionCode
     * @param roamFlag
     */
    public void onFileOperate(MsgType0x210SubMsgType0xe type0xe, int notifyTime, short versionCode, long roamFlag)
    {
        QLog.d(sTagName, 1, "onFileOpdrate: MsgType0x210SubMsgType0xe. session = "
                + roamFlag);

        // The log above prints roamFlag; the session itself comes from the message's session id
        // field.
        long sessionId = type0xe.uint64_sessionid;
        FileTask task = tasks.findTask(sessionId);
        if (task == null)
        {
            QLog.d(sTagName, 1,
                    "onFileOperate: session not found! session = " + sessionId);
        }
        else if (3 == type0xe.uint32_operate)
        {
            // Operate 3 is the cancel code also sent by cancelFile. Both download channels are
            // cancelled, but the task stays in the map until a finish callback or another call
            // removes it.
            QLog.d(sTagName, 1, "file has been cancelled by pc!");

            // 从网络请求队列去掉此请求
            httpDownload.cancel(task.fileInfo.strUrl, task);
            httpDownloadNB.cancel(task.nbUrl, task);
        }
    }

    /**
     * 通知对方可以来下载文件的回包处理
     * @param request
     * @param response
     * @param extraData
     */
    public void handleNotifyPeer(ToServiceMsg request,
            FromServiceMsg response, Object extraData)
    {
        // The cookie matches either the notifyPeer request or, through procFinish, the upload
        // request; both hold the session id.
        FileTask task = (FileTask) tasks.get(request.getAttribute("cookie"));
        if (task == null)
        {
            QLog.d(sTagName, 1, "handleNotifyPeer: session not found! session = "
                    + request.getAttribute("cookie"));

            handler.registerFileTransfer();
            return;
        }

        QLog.d(sTagName, 1, "handleNotifyPeer: session =" + task.sessionId);

        // On success a full-file record is marked done. A thumbnail (deferred) task leaves the
        // record alone, because the full upload still follows.
        if (response != null && response.isSuccess())
        {
            if (task.record != null && !task.deferred)
            {
                task.record.issuc = true;
                task.record.progress = 1.f;
                handler.getApp().getDataLineMsgProxy()
                        .updateRecordDone(task.record.msgId);
            }

            // The task must be removed before the deferred send below; otherwise sendFile would
            // find this task and take its "real file given" branch again.
            tasks.removeTask(task.sessionId);

            // 处于延时发送的状态
            if (task.deferred && task.localPath != null)
            {
                // Starts the full-file upload under the same session id, passing the account as
                // peer, the stored real path, and the uploaded thumbnail path as cachedFullname.
                sendFile(
                        handler.getApp().getAccount(),
                        task.localPath,
                        task.savePath,
                        EFILETYPE.values()[task.fileInfo.cFileType],
                        task.sessionId);
            }

            // Update kind 2, true, reports this upload step as successful to the UI.
            handler.dispatchUpdate(
                    2,
                    true,
                    new Object[] { task.fileInfo.lUIN, task.sessionId,
                            task.savePath });
            handler.registerFileTransfer();

            return;
        }

        // Failure: the record is marked failed, the UI gets update kind 2, false, and the task is
        // removed so later callbacks for it are ignored.
        if (task.record != null)
        {
            task.record.issuc = false;
        }

        QLog.w(sTagName, "failed to upload file");
        if (task.record != null)
        {
            task.record.issuc = false;
        }

        handler.dispatchUpdate(
                2,
                false,
                new Object[] { task.fileInfo.lUIN, task.sessionId,
                        task.savePath });
        tasks.removeTask(task.sessionId);
        handler.registerFileTransfer();

        return;
    }

    /**
     * 取消所有文件传输任务，停止本地 http 服务
     */
    public void cancelAllTasks()
    {
        QLog.d(sTagName, 1, "munually cancel all tasks!");

        // Only uploadStarted is reset; the tasks stay in the map, and their records and UI state
        // are not changed here.
        Iterator itor = tasks.values().iterator();
        while (itor.hasNext())
        {
            FileTask task = (FileTask) itor.next();
            task.uploadStarted = false;
        }
        // All three HTTP clients are cancelled, so both relay and nearby downloads stop along with
        // uploads.
        httpUpload.cancelAll();
        httpDownload.cancelAll();
        httpDownloadNB.cancelAll();
        // Stopping the local server means the next sendFile must start it again, which the reset
        // flag below makes happen.
        httpServer.stop();
        isFirstSendFile = true;
    }

    /**
     * 通知有新的数据线消息
     */
    private void notifyMessageAdded()
    {
        // The notice is always raised; when the handler is muted it is raised with isShow false.
        boolean isShow = !handler.isMuted;
        handler.getApp().receivedMsgNotification("0_" + String.valueOf(9993L), 1, isShow);
    }
}
