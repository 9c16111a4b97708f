/*
 * Moves files between the phone and a PC over two channels: a relay through a transfer server, and
 * a direct "nearby" HTTP link on the local network. Sending runs sendFile, then a FileUploadReq
 * whose reply reaches handleSendFile, then httpUpload, and ends in handleNotifyPeer; a PC that
 * pulls the file from the local httpServer instead triggers procHttpRequest, which stops the relay
 * upload. Receiving starts at onRelayFileComing or onNearbyFileComing, goes through recvFile and
 * handleRecvFile or straight to httpDownloadNB, and ends in onDownloadBegin and onDownloadDone.
 * Every step finds its TransferSession in sessions by the session id, which requests carry as
 * their "cookie" attribute. Callbacks from worker threads are re-posted to the main looper, so
 * session state is changed on the main thread.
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
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;

import com.welveno.util.HttpDownload;
import com.welveno.util.HttpUpload;
import com.welveno.util.QualityReportUtil;
import com.welveno.util.QualityReportUtil.TransferResult;
import com.welveno.util.file.MediaFile;
import com.welveno.util.file.MediaStoreUtil;
import com.tencent.image.GifDrawable;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.DataLineHandler;
import com.tencent.mobileqq.app.DataLineHandler.EFILETYPE;
import com.tencent.mobileqq.data.DataLineMsgRecord;
import com.tencent.mobileqq.filemanager.util.FileManagerUtil;
import com.tencent.mobileqq.filemanager.util.FileUtil;
import com.tencent.mobileqq.service.HttpNotify;
import com.tencent.mobileqq.service.HttpServer;
import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.mobileqq.util.Utils;
import com.tencent.mobileqq.utils.Base64Util;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import unnamed.ProgressTask;
import unnamed.FinishTask;
import unnamed.FinishTimeoutTask;
import unnamed.HttpRequestTask;
import unnamed.UploadTask;
import unnamed.TransferState;
import unnamed.TransferSession;
import unnamed.SessionMap;

import static com.welveno.util.QualityReportUtil.ReprtType.*;
import static com.welveno.util.QualityReportUtil.TransferResult.*;

/**
 * DlFileTransfer 完成手机和电脑之间的文件传输。
 * 发送方：
 * 1. 调用sendFile后，先发 TransService.FileUploadReq 请求，等服务回复
 * 2. 收到回复后，启动http上传
 * 3. 上传完成后，通过 MessageSvc.RequestSendFile 通知对端
 *
 * 注意：httpUpload 是单一实例的
 *
 * 接收方：
 * 1. 收到文件到来的消息后（可以是自动，也可以是手动）调用recvFile
 * 2. 通过 TransService.FileDownloadReq 发起下载请求
 * 3. 收到下载回复后，结果解析后交给http下载
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class DlFileTransfer
                        implements HttpNotify
{
    public static final String sTagName = "dlFileTransfer.Main";

    /**
     *  运算MD5 校验的最大文件长度限制
     */
    public static final long MAX_HASH_OLFILE_LEN = 10002432L;

    /**
     *  http上传助手
     */
    private static HttpUpload httpUpload = new HttpUpload();

    /**
     * 中转模式下载
     */
    private static HttpDownload httpDownload = new HttpDownload(false);

    /**
     * 近场模式下载
     */
    private static HttpDownload httpDownloadNB = new HttpDownload(true);

    /**
     * Local HTTP server that lets the PC pull a file straight from the phone. sendFile starts it
     * with this object as the HttpNotify listener and registers each session's path with it.
     * procFinish (on success) and cancelFileInternal unregister the path, and cancelAllTasks stops
     * the server.
     */
    private static HttpServer httpServer = new HttpServer();

    /** 网络服务助手 */
    public DataLineHandler dataLineHandler; //很多东西还是交给它来实现的

    /**
     * 图片扩展名
     */
    private final static String sPics = ".bmp.jpg.jpeg.gif.png.ico.dib";
    /**
     * 视频扩展名
     */
    private final static String sVideos = ".aaf.3gp.asf.avchd.avi.mpeg.wmv.rm.mp4.rmvb.mkv" +
            ".mov.mpg.swf.vob.flv";
    /**
     * These roots are static but are written in the constructor, so every instance sees the paths
     * set by the last constructor. resolveLocalPath appends file names to them with no separator,
     * so each root must already end with one.
     */
    private static String sRootPic;
    private static String sRootVid;
    private static String sRootFile;

    /** 正在工作中 */
    private boolean isActive = false;

    /** 传输中的任务 */
    public SessionMap sessions = new SessionMap(this, null);

    //中转模式和近场模式正在下载的session
    private List relaySessionIds = new ArrayList();
    /**
     * Session ids that have a running nearby download (nearbySessionIds) or relay download
     * (relaySessionIds). onDownloadBegin adds an id and onDownloadDone removes one occurrence. A
     * receive task ends only when neither list still holds its id, so each begin must be matched
     * by exactly one done.
     */
    private List nearbySessionIds = new ArrayList();

    /**
     * faEncryptKey supplies the Cryptor key bytes in buildEncryptToken. i64tokenKey fills the
     * first 16 bytes of that token's plaintext and is also sent as CMD_PARAM_UPLOAD_TOKEN_KEY, so
     * it must encode to at least 16 bytes.
     */
    private static String faEncryptKey = "<ENCRYPTION_KEY>";
    private static String i64tokenKey = "1234567890123456";
    //客户端协议版本1
    private static int HTTP_OFFLINE_PICTURE_CLIENT_VERSION_BUILD_NUM = 1;

    //==================================== 构造 ====================================

    public DlFileTransfer(DataLineHandler dataLine)
    {
          // The handler is kept for message storage, UI notification and sending service requests.
          // isActive starts true here, and the receive paths check it before downloading.
          this.dataLineHandler = dataLine;
        //目录指向根目录
        this.isActive = true;
        this.sRootPic = AppConstants.SDCARD_FILE_SAVE_PATH;
        this.sRootVid= this.sRootPic;
        this.sRootFile=AppConstants.SDCARD_FILE_SAVE_PATH;
        // Creates the save directory up front so that later downloads and resolveLocalPath have
        // somewhere to write. The result of mkdirs is not checked.
        File fileTmp = new File(sRootFile);
        if(!fileTmp.exists())
        {
            fileTmp.mkdirs();
        }

    }

    /**
     * 上传进展通知，转到主线程处理
     */
    public void onProgress(final long session, final long nFinishedSize, final long nTotalSize)
    {
        //通知改在主线程中回调
        final Looper mainLooper = Looper.getMainLooper();
        boolean isMain = (Thread.currentThread() == mainLooper.getThread())? true:false;
        // Off the main thread, the same arguments are wrapped in a ProgressTask and posted to the
        // main looper. On the main thread, updateProgress runs at once. Either way, session state
        // is touched only from the main thread.
        if(!isMain)
        {
            Handler handler = new Handler(mainLooper);
            handler.post(new ProgressTask(this, session, nFinishedSize, nTotalSize));
        }
        else
        {
            updateProgress(session, nFinishedSize, nTotalSize);
        }
    }

    /**
     * 文件传输的进度通知
     */
    public void updateProgress(final long session, final long nFinishedSize, final long nTotalSize)
    {
        TransferSession data = (TransferSession)sessions.getSession(Long.valueOf(session));
        // Progress is the ratio of finished to total size, computed in float: 512 of 2048 bytes
        // gives 0.25. An unknown session is ignored.
        if(data != null)
        {
            //更新数据
            data.setProgress((float) nFinishedSize / nTotalSize);
        }
    }

    /**
     * 文件传输完成的通知，包括成功和失败的情况
     * @param session
     * @param isSuccess
     */
    public void onFinish(final long session, final boolean isSuccess)
    {
        //通知改在主线程中回调
        final Looper mainLooper = Looper.getMainLooper();
        boolean isMain = (Thread.currentThread() == mainLooper.getThread())? true:false;
        // Same main-thread hand-off as onProgress, with a FinishTask carrying the session and the
        // result.
        if(!isMain)
        {
            Handler handler = new Handler(mainLooper);
            handler.post(new FinishTask(this, session, isSuccess));
        }
        else
        {
            procFinish(session,isSuccess);
        }

    }

    /**
     * Handles the end of a nearby upload that the PC pulled from the local httpServer. On success
     * it reports the nearby result and completes the send by feeding handleNotifyPeer a locally
     * built success reply. On failure it leaves the session alive for 60 s, in case the PC
     * reconnects.
     */
    public void procFinish(final long session, final boolean isSuccess)
    {
        QLog.d(sTagName, 1, "procFinish:ws-task done. session =" + session
                + ", success=" + isSuccess);
        // The path is unregistered from the HTTP server only on success. After a failure it stays
        // registered, so a reconnecting PC can still fetch it.
        if(isSuccess)
        {
            //从http服务中清除
            httpServer.removeFile(session);
        }

        TransferSession data = (TransferSession)sessions.getSession(session);
        if(data != null)
        {
            if(isSuccess)
            {
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",TResuilt_Suc_2);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(),session, true,actFAFileNFCUp);

                // A FromServiceMsg marked successful stands in for a server reply, so
                // handleNotifyPeer takes its success branch: it marks the message completed,
                // removes the session and sends any pending original file. data.request must still
                // carry the "cookie" attribute, because handleNotifyPeer looks the session up by
                // it.
                final FromServiceMsg servicefrom = new FromServiceMsg();
                servicefrom.setMsgSuccess();
                handleNotifyPeer(data.request, servicefrom, null);

            }
            else
            {
                //上传失败了设置等待60s让PC端再连过来,如果没连过来就发送失败
                data.waitingReconnect = true;
                QLog.d(sTagName, 1, "procFinish & Wait 60s to fail. session =" + session
                + ", success=" + isSuccess);
                // After 60 s, FinishTimeoutTask is posted on the main looper. procFinishTimeout
                // reports failure only if waitingReconnect is still true at that time; a reconnect
                // through procHttpRequest clears the flag first.
                new Handler(Looper.getMainLooper()).postDelayed(new FinishTimeoutTask(this,session), 60 * 1000);
            }
        }

    }

    /**
     * 等待重连超时，通知发送失败
     * @param session
     * @param isSuccess
     */
     public void procFinishTimeout(final long session, final boolean isSuccess)
     {
         // This does nothing if the session has been removed (for example by a cancel) or if
         // procHttpRequest saw the PC reconnect and cleared waitingReconnect. Otherwise it reports
         // a broken network and passes a null reply to handleNotifyPeer, which takes its failure
         // branch and ends the send. The flag is cleared so that a second timeout cannot report
         // again. isSuccess is only logged.
         final TransferSession data = (TransferSession)sessions.getSession(session);
         if(data!=null && data.waitingReconnect)
         {
             QLog.d(sTagName, 1, "procFinish timeout & NotifyFailed. session =" + session +
                     ", success=" + isSuccess);

             QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                     String.valueOf(System.currentTimeMillis()));
             QualityReportUtil.SetReportValue(session,"cNFCResult",TResuilt_NetBroken_41);

             QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileNFCUp);
             handleNotifyPeer(data.request, null, null);

             data.waitingReconnect = false;
         }
     }

    /**
     * 收到PC端的http数据请求，转到主线程处理
     * @param session 谁的请求
     */
    public void onHttpRequest(final long session,final long nPackSize)
    {
        //通知改在主线程中回调
        final Looper mainLooper = Looper.getMainLooper();
        boolean isMain = (Thread.currentThread() == mainLooper.getThread())? true:false;
        if(!isMain)
        {
            Handler handler = new Handler(mainLooper);
            handler.post(new HttpRequestTask(this, session, nPackSize));
        }
        else
        {
            // Same main-thread hand-off as onProgress, with an HttpRequestTask.
            procHttpRequest(session,nPackSize);
        }

    }

    /**
     * 近场上传开始
     * @param session
     * @param nPackSize 近场传输的起始位置
     */
    public void procHttpRequest(final long session,final long nPackSize)
    {
        // Runs when the PC starts pulling data from the local server. nPackSize is the offset it
        // starts at, and it is recorded as the nearby start position.
        TransferSession data = this.sessions.getSession(Long.valueOf(session));
        if(data == null)
        {
            QLog.d(sTagName, 1, "procHttpRequestCome:session not found! session ="
                    + String.valueOf(session));
            return;
        }

        //重连过来了
        if(data.waitingReconnect)
        {
            QLog.d(sTagName, 1, "procHttpRequestCome:reconnect begins. session =" +session);
            // A request that arrives while the session waits after a failed nearby upload counts
            // as a reconnect. Clearing the flag turns the pending FinishTimeoutTask into a no-op,
            // and nothing else is restarted.
            data.waitingReconnect = false;
            return;
        }
        QLog.d(sTagName, 1, "procHttpRequestCome:ws-task begins. session =" + session);
        if(data.isSend)
        {
            // Marking the nearby upload as started makes handleSendFile ignore a late
            // FileUploadReq reply, so the relay upload is not started again. The relay attempt is
            // reported as cancelled in favour of the nearby transfer, and then it is stopped.
            // Receive sessions are left untouched.
            data.wifiUploadStarted = true;
            QualityReportUtil.SetReportValue(data.sessionId,"dwNFCStartPos", String.valueOf(nPackSize));
            QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                    String.valueOf(System.currentTimeMillis()));
            QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                    TResuilt_Cancel_NFCTransfer_34);
            QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileFTNUp);

            //停止中转上传
            httpUpload.stop(data.fileInfo.strUrl, data);
        }

    }


    /**
     * 获取文件的类型,直接处理扩展名
     *@param fileName
     * @return
     */
    private EFILETYPE getFileType(String fileName)
    {
        // Classifies a name by the text from its last dot, lower-cased. A name with no dot is a
        // plain file.
        int pos = fileName.lastIndexOf('.');
        EFILETYPE eFiletype = EFILETYPE.FILE_TYPE_FILE;
        if(-1 == pos)
        {
            eFiletype = EFILETYPE.FILE_TYPE_FILE;
        }
        else
        {
            String subName = fileName.substring(pos).toLowerCase();
            // The lookup is a substring search in the extension strings. "Photo.JPG" gives ".jpg",
            // which is found in sPics, so the result is an image. Pictures are checked before
            // videos.
            if(this.sPics.indexOf(subName) >=0 )
            {
                eFiletype = EFILETYPE.FILE_TYPE_IMAGE;
            }

            else if(this.sVideos.indexOf(subName) >=0)
            {
                eFiletype = EFILETYPE.FILE_TYPE_VIDEO;
            }
            else
            {
                eFiletype = EFILETYPE.FILE_TYPE_FILE;
            }
        }
        return eFiletype;
    }


    /**
     * 准备文件的保存的本地路径，同名文件存在时比较文件头部的md5，
     * 相同则直接用这个文件，否则在文件名后加序号
     * @param localPath 文件名
     * @param headMd5 文件头部的md5
     */
    private String resolveLocalPath(String peerUin,String localPath,
                                          EFILETYPE filetype, byte [] headMd5)
    {
        // Picks the target directory by file type, creating it if needed. It then tries the name
        // and names with a numeric suffix until it finds one that is free, or an existing file
        // whose head MD5 equals headMd5; that existing file is reused.
        String dirName = "";
        if(filetype == EFILETYPE.FILE_TYPE_IMAGE)
        {
            dirName = this.sRootPic;
        }
        else if(filetype == EFILETYPE.FILE_TYPE_VIDEO)
        {
            dirName = this.sRootVid;
        }
        else
        {
            dirName = this.sRootFile;
        }

        File fileTmp = new File(dirName);
        if(!fileTmp.exists())
        {
            fileTmp.mkdirs();
        }

        // Only the last path segment of the incoming name is kept, so the file is written directly
        // into dirName.
        localPath = stripDirectories(localPath);
        int pos = localPath.lastIndexOf('.');
        String baseName="";
        String extName="";
        if(-1 != pos)
        {
            baseName = localPath.substring(0, pos);
            extName = localPath.substring(pos);
        }
        else
        {
            baseName = localPath;
            extName="";
        }
        int i = 0;
        String file="";
        // Candidates are name, name1, name2 and so on, with the number placed before the
        // extension. Example: with "a.txt" present and not matching, and "a1.txt" absent, the
        // result is dirName + "a1.txt". The loop ends only on a free name or a match.
        for( i = 0 ; ;i++)
        {
            file = dirName + baseName + (i==0?"":String.valueOf(i)) + extName;
            fileTmp=new File(file);
            if(!fileTmp.exists())
            {
                break;
            }
            else
            {
                //判断文件头标志，如果是相同的，即退出就行了
                FileInputStream inputStream = null;
                try
                {
                    inputStream = new FileInputStream(fileTmp);
                    // The existing file's head MD5, from MD5.toMD5Byte, is compared with the
                    // sender's MD5. If they are equal, the file is treated as already received and
                    // its path is returned. Read errors are swallowed, so an unreadable file
                    // counts as a mismatch and the search moves on to the next suffix.
                    byte [] headMd5x = MD5.toMD5Byte(
                            inputStream, 10000000L);
                    if(Arrays.equals(headMd5, headMd5x))
                    {
                        return file;
                    }
                }
                catch(Exception e)
                {
                }
                finally
                {
                    if(inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }
        }
        // Rebuilds the same free name the loop stopped at.
        file = dirName + baseName + (i== 0?"":String.valueOf(i)) + extName;
        return file;
    }

    /**
     * 去掉文件名中的目录部分，只保留最后一段
     * @param name 文件名
     * @return 不含目录的文件名
     */
    private static String stripDirectories(String name)
    {
        // Cuts at whichever separator comes last, '/' or '\', so "a/b\c.txt" gives "c.txt". A name
        // with neither is returned unchanged.
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return (sep >= 0) ? name.substring(sep + 1) : name;
    }

    /**
     * 把文件加入系统媒体库
     * @param path 文件路径
     */
    public void addToMediaStore(String path)
    {
        // Registers a finished download with the system media library so that gallery and player
        // apps can see it. The MediaStore table (images, video or audio) is chosen from
        // FileManagerUtil.GetFileType. A missing file, or any other file type, adds nothing.
        File file = new File(path);
        if(file.exists()) {
            String mimeType = MediaFile.getMimeTypeForFile(path);
            //根据文件分类区分是入Image表、Video表还是Audio表
            if (FileManagerUtil.GetFileType(path) == 0) { //图片
                Uri media_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String fileName = FileManagerUtil.getFileName(path);
                // Images also get an orientation value, read from the file by
                // MediaStoreUtil.getImageDegree, so the gallery shows them the right way up.
                int degree = MediaStoreUtil.getImageDegree(path);
                ContentValues values = new ContentValues(5);
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.Images.Media.ORIENTATION, degree);
                values.put(MediaStore.MediaColumns.DATA, path);
                // The insert goes through the app's ContentResolver, so it needs both the handler
                // and its app. Without them the insert is skipped and only logged.
                if(dataLineHandler != null &&dataLineHandler.app != null)
                {
                    dataLineHandler.app.getApplication().getContentResolver().insert(
                            media_uri, values);
                }
                else
                {
                    QLog.d(sTagName, 2, "failed to add image to MediaStore :" + path);
                }
            } else if (FileManagerUtil.GetFileType(path) == 2) { //视频
                Uri media_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String fileName = FileManagerUtil.getFileName(path);
                ContentValues values = new ContentValues(4);

                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.DATA, path);
                if(dataLineHandler != null &&dataLineHandler.app != null)
                {
                    dataLineHandler.app.getApplication().getContentResolver().insert(
                            media_uri, values);
                }
                else
                {
                    QLog.d(sTagName, 2, "failed to add video to MediaStore :" + path);
                }
            } else if (FileManagerUtil.GetFileType(path) == 1) { //音频
                Uri media_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String fileName = FileManagerUtil.getFileName(path);
                ContentValues values = new ContentValues(4);
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.DATA, path);
                if(dataLineHandler != null &&dataLineHandler.app != null)
                {
                    dataLineHandler.app.getApplication().getContentResolver().insert(
                            media_uri, values);
                }
                else
                {
                    QLog.d(sTagName, 2, "failed to add Audio to MediaStore :" + path);
                }

            }
            else
            {
                QLog.d(sTagName, 2, "the file is not image or video or Audio:" + path);
            }
         }

    }

    /**
     *
     * @param mFullPath 文件的全路径
     * @return 文件前MAX_HASH_OLFILE_LEN字节的md5值
     */
    public final byte [] computeMd5(String mFullPath)
    {
        // Hashes at most MAX_HASH_OLFILE_LEN bytes from the start of the file. Example: a
        // 2500-byte file is hashed in reads of 1024, 1024 and 452 bytes; a larger file stops at
        // the limit. Returns null if MD5 is unavailable or the file cannot be opened or read.
        MessageDigest digest=null;
        try
        {
            digest = MessageDigest.getInstance("MD5");

            FileInputStream in = new FileInputStream(mFullPath);

            long fileRemain = new File(mFullPath).length();
            // calLength is how many bytes may still be hashed.
            long calLength = (fileRemain > MAX_HASH_OLFILE_LEN) ? MAX_HASH_OLFILE_LEN : fileRemain;
            final int bufLen = 1024;

            byte[] buffer = new byte[bufLen];
            int len = 0;
            while ((calLength > 0) && (len = in.read(buffer)) != -1)
            {
                //最后一次的长度，要以实际剩余为准
                int valid =   (len > (int) calLength) ? (int) calLength: len;
                // The last read is clipped to what is left. If 300 bytes are allowed and 1024 are
                // read, only 300 are hashed and calLength drops to 0, which ends the loop.
                calLength -= (long)valid;
                digest.update(buffer, 0, valid);
            }
            in.close(); in = null;
            byte [] md5 =  digest.digest();

            return md5;

        }
        catch(NoSuchAlgorithmException nsae)
        {
            nsae.printStackTrace();
        }
        catch(FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        }
        catch(IOException ie)
        {
            ie.printStackTrace();
        }
        return null;
    }


    /**
     * 长整型ip地址转字符串 4字节，低字节在前，左到右排列
     * @param ip
     * @return
     */
    public static String ipToString(long ip)
    {
        StringBuilder ipString = new StringBuilder(15);
        // Only values from 0 to 2^32-1 are accepted; anything else throws
        // IllegalArgumentException.
        if (ip > 2 * ((long) Integer.MAX_VALUE) + 1 || ip < 0)
            throw new IllegalArgumentException("invalid ip");

        long mask = 0xff;
        for (int i = 0; i <= 3; i++)
        {
            // Byte i is masked out and shifted down by 8*i bits, so each part is a value from 0 to
            // 255.
            long value = (ip & (mask << (8 * i))) >> (8 * i);
            ipString.append(value);
            if (i < 3)
                ipString.append(".");
        }
        return ipString.toString();
    }


    /**
     * 字节数组转成小写的十六进制字符串
     * @param data
     * @return
     */
    static private String convertToHex(byte [] data)
    {
        // Two lowercase hex digits per byte, high nibble first: the bytes {0x0A, 0xFF} give
        // "0aff". null gives null, and an empty array gives an empty string.
        if (data==null)return null;
        StringBuffer sb= new StringBuffer();
        for(int i=0; i<data.length; i++)
        {
            int halfByte=(data[i]>>>4)&0x0F;
            int two_halfs=0;
            do
            {
                // Nibbles 0 to 9 map to '0' to '9' (0x30 + n), and 10 to 15 map to 'a' to 'f'
                // (0x61 + n - 10).
                int half_to_char = (halfByte>= 0 && halfByte <=9 )?(0x30 + halfByte):(0x61+ halfByte-10);
                sb.append((char) half_to_char);
                halfByte= data[i] & 0x0F;
                two_halfs++;
            }
            while(two_halfs <2);
        }
        return sb.toString();
    }


    /**
     * Describes a file for the upload request: its type as an ordinal, the receiver, the file's
     * own name and size, and the session id in decimal as strUuid. Returns null on any exception,
     * such as a toUin that is not a number, and sendFile treats null as a failed send.
     */
    private TransFileInfo buildTransFileInfo(String localImage,
                        String toUin,EFILETYPE enumFileType,long session)
    {
        try
        {
            File fileOrg = new File(localImage);
            TransFileInfo fileInfo = new TransFileInfo();
            fileInfo.cFileType=(byte)enumFileType.ordinal();

            fileInfo.lUIN = Long.parseLong(toUin);
            fileInfo.strFileName = fileOrg.getName();
            fileInfo.strUuid = String.format("%d", session);
            fileInfo.uFileSize = fileOrg.length();
            return fileInfo;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Big-endian: the short 1 gives {0x00, 0x01}.
     */
    byte [] shortToBytes(short value)
    {
        byte [] bytes = new byte[2];
        for(int i=0; i<bytes.length; i++)
        {
            bytes[i] = Integer.valueOf( value>>>8).byteValue();
            value = (short)(value<<8);
        }
        return bytes;
    }

    /**
     * Big-endian: 0x01020304 gives {1, 2, 3, 4}.
     */
    byte [] intToBytes(int value)
    {
        byte [] bytes = new byte[4];
        for(int i=0; i<bytes.length; i++)
        {
            bytes[i] = Integer.valueOf( value>>>24).byteValue();
            value = value<<8;
        }
        return bytes;
    }

    /**
     * Supplies the 4-byte IP field in buildAuthToken.
     */
    byte [] longToBytes(long value)
    {
        byte [] bytes = new byte[4];
        for(int i=0; i<bytes.length; i++)
        {
            bytes[i] = Long.valueOf(value>>>24).byteValue();
            value = (int)value<<8;
        }
        return bytes;
    }

    /**
     * Big-endian over all 8 bytes: the top byte is taken each round, and then the value is shifted
     * left by 8.
     */
    byte [] longToEightBytes(long value)
    {
        byte [] bytes = new byte[8];
        for(int i=0; i<bytes.length; i++)
        {
            bytes[i] = Integer.valueOf((int)((long)value>>>56)).byteValue();
            value = value<<8;
        }
        return bytes;
    }

    int bytesToInt(byte [] bytes)
    {
        int value=0;
        for(int i=0;i <4; i++)
        {
            value = (value << 8) | bytes[i];
        }
        return value;
    }


    /**
     * 产生加密的token
     * @param isFile
     * @return
     */
    private byte [] buildEncryptToken(long uin,long ts,byte isFile)
    {
        // The plaintext is 29 bytes: bytes 0 to 15 hold the start of i64tokenKey, 16 to 19 hold
        // uin as a big-endian int, 20 to 27 hold ts as a big-endian long, and byte 28 holds
        // isFile. It is encrypted with Cryptor using faEncryptKey and sent as
        // CMD_PARAM_UPLOAD_ENCRYP_BUF.
        byte [] preEncryptBuf = new byte[29];
        byte [] token = i64tokenKey.getBytes();
        System.arraycopy(token, 0, preEncryptBuf, 0, 16);
        byte [] uinTemp = intToBytes((int)uin);
        System.arraycopy(uinTemp, 0, preEncryptBuf, 16, 4);
        byte [] tsTemp = longToEightBytes(ts);
        System.arraycopy(tsTemp, 0, preEncryptBuf, 20, 8);
        preEncryptBuf[28]=isFile;
        return (new Cryptor()).encrypt(preEncryptBuf, faEncryptKey.getBytes());
    }


    /**
     *  获取本机的wifi IP地址，wifi未开启时为0
     * @return
     */
    private long getLocalIp()
    {
        // Returns 0 when Wi-Fi is off. Otherwise it returns the int address from WifiInfo, widened
        // to long. buildAuthToken and the nearby quality report use it.
        WifiManager mWm = (WifiManager)BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        if( !mWm.isWifiEnabled()) {
           return 0;
        }
        WifiInfo wiInfo=mWm.getConnectionInfo();
        return wiInfo.getIpAddress(); //int
    }

    /**
     * 产生传输的token串
     * @param accessKey qq的uin
     * @param ekey 加密的key
     * @return
     */
    private String buildAuthToken(long accessKey, byte [] ekey)
    {
        // Packs 18 bytes: a 2-byte version 1, the 8-byte accessKey, a 4-byte constant and the
        // 4-byte local IP. It encrypts them with the PC-supplied ekey and returns the result in
        // Base64. onNearbyFileComing places this string in the download URL's token parameter.
        byte [] objForEncrypt = new byte[1+1+ 8 + 4 + 4];
        int start =0;

        byte [] temp2= shortToBytes((short)1);
        System.arraycopy( temp2, 0, objForEncrypt, start, temp2.length );
        start +=temp2.length;

        byte [] temp8 = longToEightBytes(accessKey);
        System.arraycopy( temp8, 0, objForEncrypt, start, temp8.length );
        start +=temp8.length;

        byte [] temp4 = intToBytes(537035245);
        System.arraycopy( temp4, 0, objForEncrypt, start, temp4.length );
        start +=temp4.length;

        byte [] ipBytes = longToBytes(getLocalIp());
        System.arraycopy( ipBytes, 0, objForEncrypt, start, ipBytes.length );
        start +=ipBytes.length;

        //2字节版本号+8字节uin+4字节常量+4字节IP
        byte [] encryptData = (new Cryptor()).encrypt(objForEncrypt, ekey);
        String encryptHexStr = Base64Util.encodeToString(encryptData, 2);
        return encryptHexStr;

    }

    /**
     * 来发送文件
     * @param toUin 接收方的uin
     * @param filepath 原文件路径，为null时只发送缩略图
     * @param localImagePath 缩略图路径
     * @param enumFileType 是图片，视频还是文件
     * @return 是否成功操作了
     */
    public boolean sendFile(String toUin, final String filepath,
                                  String localImagePath,EFILETYPE enumFileType, long session)
    {
        QLog.d(sTagName, 1, "sendFile: sending file. session ="+ session
                + "path=" + filepath
                + "pathThumb=" + localImagePath);

        // A null filepath means only the thumbnail at localImagePath is sent, and it becomes a
        // thumb session. When the original path comes later for the same session, it is parked as
        // pendingPath. It is sent once the thumbnail session ends, whether that ends in success or
        // failure.
        final String localImage = localImagePath;
        //没有原文件路径时只发送缩略图
        boolean isOrgFileSameAsLocal = (filepath == null);

        TransferSession data = (TransferSession)this.sessions.getSession(session);
        if(data!=null)
        {
            //缩略图任务还在时，记下原文件，等缩略图发完再发
            if((isOrgFileSameAsLocal == false)
                    && (data.isThumb == true))
            {
                // While the thumbnail is still in flight, the original is only remembered.
                // handleSendFile and handleNotifyPeer call sendFile again with pendingPath once
                // the thumbnail session is removed. Meanwhile the message record is loaded, or
                // created and stored, so the chat shows the file at once.
                data.pendingPath = filepath;
                if(data.msgRecord == null)
                {
                    data.msgRecord = this.dataLineHandler.getApp()
                            .getDataLineMsgProxy().getMsgBySessionId(session);
                }
                if(data.msgRecord == null)
                {
                    data.msgRecord = new DataLineMsgRecord();
                    data.msgRecord.msg= "";
                    // The message type follows the file kind: -2000 for images, -2333 for videos
                    // and -2005 for anything else. The receive paths use the same codes.
                    data.msgRecord.msgtype= (enumFileType == EFILETYPE.FILE_TYPE_IMAGE) ?
                            -2000 :
                            ((enumFileType == EFILETYPE.FILE_TYPE_VIDEO) ?
                                    -2333 :
                                    -2005);
                    data.msgRecord.sessionid=session;
                    data.msgRecord.issend=1;
                    data.msgRecord.isread=true;
                    data.msgRecord.path = filepath;
                    data.msgRecord.thumbPath = localImagePath;

                    File fileTmp = new File(filepath);
                    data.msgRecord.filename= fileTmp.getName();
                    data.msgRecord.filesize=fileTmp.length();
                    data.msgRecord.issuc = false;
                    data.msgRecord.vipBubbleID = this.dataLineHandler.getVipBubbleId();
                    //要保存成功了,再改变状态

                    data.msgRecord.time = MessageCache.getMessageCorrectTime();
                    this.dataLineHandler.getApp().getDataLineMsgProxy().addMsg(data.msgRecord);
                    // issuc is set only after addMsg has run, as the comment above requires.
                    data.msgRecord.issuc = true;
                }
                dataLineHandler.onSendEnd(session, isOrgFileSameAsLocal);
                return true;
            }
            else
            {
                // Any other call for a live session (a second thumbnail, or an original while no
                // thumbnail is pending) is refused, and the handler is told that this call has
                // ended.
                dataLineHandler.onSendEnd(session, isOrgFileSameAsLocal);
                QLog.d(sTagName, 1, "sendFile: task existed! session = " + session);
                return false;
            }
        }
        data = new TransferSession(this, null);

        data.localPath = isOrgFileSameAsLocal ? localImage : filepath;
        data.fileInfo = buildTransFileInfo(isOrgFileSameAsLocal? localImage:filepath,
                                        toUin, enumFileType, session);
        // The size or receiver could not be read. The send fails before any session is stored, so
        // there is nothing to clean up but the UI.
        if(data.fileInfo == null)
        {
            if(data.msgRecord != null)
            {
                data.msgRecord.issuc=false;
            }
            this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();

            dataLineHandler.notifyUI(2, false,
                    new Object []{Long.parseLong(toUin), data.sessionId, data.localPath});
            dataLineHandler.onSendEnd(session, isOrgFileSameAsLocal);
            return false;
        }

        data.startOffset = 0;
        data.pendingPath = null;
        data.transfer = this;
        data.isThumb = isOrgFileSameAsLocal;
        data.sessionId = session;
        data.isSend = true;

        if(isOrgFileSameAsLocal)
        {
            // A thumbnail carries an empty vTriMd5. The upload URL and notifyPeer pick vPartMd5
            // for thumbs.
            data.fileInfo.vTriMd5= new byte[0];

            // With no network the thumbnail fails at once; no record is stored for it.
            if(!NetworkUtil.isNetSupport(BaseApplication.getContext())){

                if(data.msgRecord != null)
                {
                    data.msgRecord.issuc=false;
                }
                this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();

                dataLineHandler.notifyUI(2, false,
                        new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});
                dataLineHandler.onSendEnd(session, isOrgFileSameAsLocal);
                return false;
            }
        }
        else
        {
            //添加消息记录
            if(data.msgRecord == null)
            {
                data.msgRecord = this.dataLineHandler.getApp()
                        .getDataLineMsgProxy().getMsgBySessionId(session);
            }
            // An original file gets a persisted record before the network check, so even an
            // offline failure stays visible in the chat, through markMsgFailed.
            if(data.msgRecord == null)
            {
                data.msgRecord = new DataLineMsgRecord();
                data.msgRecord.msg= "";
                data.msgRecord.msgtype=(enumFileType==EFILETYPE.FILE_TYPE_IMAGE)?-2000:
                        ((enumFileType== EFILETYPE.FILE_TYPE_VIDEO)?
                                        -2333:
                                        -2005);
                data.msgRecord.sessionid=session;
                data.msgRecord.issend=1;
                data.msgRecord.isread=true;
                data.msgRecord.path = filepath;
                data.msgRecord.thumbPath = localImagePath;
                data.msgRecord.filename=data.fileInfo.strFileName;
                data.msgRecord.filesize=data.fileInfo.uFileSize;
                data.msgRecord.issuc = false;
                data.msgRecord.vipBubbleID = this.dataLineHandler.getVipBubbleId();

                data.msgRecord.time = MessageCache.getMessageCorrectTime();
                this.dataLineHandler.getApp().getDataLineMsgProxy().addMsg(data.msgRecord);
            }


            if(!NetworkUtil.isNetSupport(BaseApplication.getContext())){

                if(data.msgRecord != null)
                {
                    data.msgRecord.issuc=false;
                }
                this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgFailed(data.msgRecord.msgId);

                dataLineHandler.notifyUI(2, false,
                        new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});
                dataLineHandler.onSendEnd(session, isOrgFileSameAsLocal);
                return false;
            }
            data.msgRecord.issuc = true;

        }

        //--------------msg------------------------------------------------------
        data.request = dataLineHandler.createToServiceMsg("TransService.FileUploadReq");
        // The session id rides on the request as "cookie". handleSendFile,
        // handleFileUploadComplete and handleNotifyPeer use it to find this session again, so it
        // must match the key passed to putSession.
        data.request.addAttribute("cookie", session);
        data.request.extraData.putLong("CMD_PARAM_UPLOAD_FROM_UIN",Long.parseLong(data.request.getUin()));
        data.request.extraData.putLong("CMD_PARAM_UPLOAD_TO_UIN",Long.parseLong(toUin));

        data.request.extraData.putByte("CMD_PARAM_UPLOAD_TYPE", (byte)1);
        data.request.extraData.putLong("CMD_PARAM_UPLOAD_FILE_SIZE", data.fileInfo.uFileSize);
        data.request.extraData.putByte("CMD_PARAM_UPLOAD_VER",(byte)1);

        // An image whose own name lacks an image extension is sent under that name plus ".gif" if
        // the content is a GIF, or ".jpg" otherwise. This applies to originals only, not
        // thumbnails. If the GIF check throws IOException, ".jpg" is used.
        if(enumFileType==EFILETYPE.FILE_TYPE_IMAGE &&
                FileManagerUtil.GetFileType(data.fileInfo.strFileName)!=0 &&
                !isOrgFileSameAsLocal)
        {
            //图片没有图片扩展名时补上
            String appendExtension=".jpg";
            try {
                if (GifDrawable.isGifFile(new File(data.localPath))) {
                    appendExtension=".gif";
                }
            } catch (IOException e) {
            }
            data.request.extraData.putString("CMD_PARAM_UPLOAD_FILE_NAME", data.fileInfo.strFileName + appendExtension); //文件名
        }
        else
        {
            data.request.extraData.putString("CMD_PARAM_UPLOAD_FILE_NAME", data.fileInfo.strFileName); //文件名
        }
        try
        {
            //文件的前两个字节
            FileInputStream fis = new FileInputStream(data.localPath);
            byte []buf = new byte[2];
            int st = fis.read(buf);
            byte [] validBuf = null;
            // The first two bytes of the file are sent. A 1-byte file sends a 1-byte array. An
            // empty file (read returns -1) sends the 2-byte buffer as allocated, which holds
            // zeros.
            if((st != 2) && (st>0))
            {
                validBuf = new byte[st];
                System.arraycopy(buf, 0, validBuf, 0, st);
            }
            else
            {
                validBuf = buf;
            }

            data.request.extraData.putByteArray("CMD_PARAM_UPLOAD_DATA", validBuf);
            fis.close();
        }
        catch(FileNotFoundException ex)
        {
            // An unreadable file fails the send before the HTTP server or the session map is
            // touched. Only the stored record is marked failed.
            ex.printStackTrace();
            if(data.msgRecord != null)
            {
                data.msgRecord.issuc=false;
                this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgFailed(data.msgRecord.msgId);
            }
            dataLineHandler.notifyUI(2, false,
                    new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});
            dataLineHandler.onSendEnd(session, isOrgFileSameAsLocal);
            return false;
        }
        catch(IOException ie)
        {
            ie.printStackTrace();
            if(data.msgRecord != null)
            {
                data.msgRecord.issuc=false;
                this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgFailed(data.msgRecord.msgId);
            }
            dataLineHandler.notifyUI(2, false,
                    new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});
            dataLineHandler.onSendEnd(session, isOrgFileSameAsLocal);
            return false;
        }

        //--------------手机 -PC------------------------------
        this.httpServer.start("", this);

        long uIp = 0;
        if(this.httpServer.isRunning())
        {
            byte []ips =  this.httpServer.getLocalAddress().getAddress();
            // The address bytes are packed with ips[0] as the lowest byte, which is the order
            // ipToString prints first. The mask with 0xffffffffL keeps the value unsigned, so
            // bytes {1, 2, 3, 4} become 0x04030201.
            int uIpV = ((((int) (ips[3] & 0xff)) << 24)
                    | (((int) (ips[2] & 0xff)) << 16)
                    | (((int) (ips[1] & 0xff)) << 8)
                    | ((int) ips[0] & 0xff));
            uIp = 0xffffffffL & (long)uIpV;
        }
        else
        {
            // If the server did not start, the PC is told address 0 with whatever port getPort
            // reports. The relay upload still runs.
            QLog.d(sTagName, 1, "sendFile: failed to start http server! session = " + session);
        }
        this.ipToString(uIp);
        this.httpServer.getPort();
        data.request.extraData.putLong("CMD_PARAM_UPLOAD_SVR_IP", uIp);
        data.request.extraData.putShort("CMD_PARAM_UPLOAD_SVR_PORT", (short)this.httpServer.getPort());
        // The last byte of the token is 1 for a thumbnail-only send and 0 for an original.
        byte flag = (byte)(isOrgFileSameAsLocal ? 1:0);
        // buildEncryptToken receives the corrected message time, cast to int, in its uin slot, and
        // the session id parsed from strUuid in its ts slot.
        byte [] tokenData = this.buildEncryptToken((int) MessageCache.getMessageCorrectTime(),
                        Long.parseLong(data.fileInfo.strUuid),flag);//发送时间
        data.request.extraData.putByteArray("CMD_PARAM_UPLOAD_ENCRYP_BUF", tokenData);
        final byte [] tokenKeyBuf = i64tokenKey.getBytes();
        data.request.extraData.putByteArray("CMD_PARAM_UPLOAD_TOKEN_KEY", tokenKeyBuf);
        data.request.extraData.putLong("CMD_PARAM_UPLOAD_SESSIONID", Long.parseLong(data.fileInfo.strUuid));
        data.request.extraData.putLong("CMD_PARAM_UPLOAD_ORGFILE_TYPE", enumFileType.ordinal());


        // The path is registered with the local server, and the session is stored, before the
        // upload thread starts. Callbacks from either channel can then find both.
        this.httpServer.addFile(data.sessionId, data.localPath);
        this.sessions.putSession(session, data);

        // Quality reports are opened only for original files, with both channels starting at
        // offset 0 and at the same timestamp.
        if(!isOrgFileSameAsLocal)
        {
            //加入到report中
            QualityReportUtil.InitReport(session);

            QualityReportUtil.SetReportValue(session,"sSuffix", FileUtil.getExtension(data.msgRecord.path));
            QualityReportUtil.SetReportValue(session,"dwFileSize", String.valueOf(data.msgRecord.filesize));
            QualityReportUtil.SetReportValue(session,"dwNFCStartPos", String.valueOf(data.startOffset));
            QualityReportUtil.SetReportValue(session,"dwFTNStartPos", String.valueOf(data.startOffset));
            QualityReportUtil.SetReportValue(session,"dwNFCStart",
                                                String.valueOf(System.currentTimeMillis()));
            QualityReportUtil.SetReportValue(session,"dwFTNStart",
                                                String.valueOf(System.currentTimeMillis()));
        }


        //--------------手机 -- 服务------------------------------
        Thread uploadThread = new Thread(new UploadTask(this,data));
        // The request built above, stored in data.request, is handed with the session to an
        // UploadTask on a new thread. Its reply is expected at handleSendFile. true means the send
        // was started, not that it finished.
        uploadThread.start();

        return true;
    }



    /**
     * 接收文件
     * @param toUin 对方的uin
     * @param session
     * @return
     */
    public boolean recvFile(String toUin,long session)
    {
        // A session missing from memory is rebuilt from the stored message. This needs the
        // message's serverPath (the server index) and md5, which onRelayFileComing saves. Without
        // them the call returns false and nothing is sent.
        TransferSession data = this.sessions.getSession(Long.valueOf(session));
        if(data == null)
        {
            DataLineMsgRecord msg = this.dataLineHandler.getApp()
                    .getDataLineMsgProxy().getMsgBySessionId(session);

            if((msg == null) || (msg.serverPath == null) || (msg.md5 == null))
            {
                QLog.d(sTagName, 1, "recvFile: session not found! session = " + session);

                return false;
            }
            else
            {
                msg.issuc = true;//设置尝试接收了
                data = new TransferSession(this, null);
                data.msgRecord = msg;

                data.fileInfo = new TransFileInfo();

                // The type is derived again from the file name's extension, and the stored MD5
                // fills both vPartMd5 and vTriMd5.
                data.fileInfo.cFileType=(byte) getFileType(msg.filename).ordinal();

                data.fileInfo.lUIN = Long.parseLong(toUin);
                data.fileInfo.strFileName = msg.filename;
                data.fileInfo.strUuid = String.format("%d", session);
                data.fileInfo.uFileSize = msg.filesize;

                data.fileInfo.vPartMd5 = msg.md5;
                data.fileInfo.vTriMd5 = data.fileInfo.vPartMd5;

                data.fileInfo.cType = 1;

                data.startOffset = 0;

                // The target path may reuse an existing file whose head MD5 matches, or get a
                // numeric suffix; see resolveLocalPath.
                data.localPath = this.resolveLocalPath(this.dataLineHandler.getApp().getAccount(),
                        data.fileInfo.strFileName,
                        EFILETYPE.values()[data.fileInfo.cFileType],
                        data.fileInfo.vTriMd5);
                data.transfer = this;
                data.sessionId = session;
                data.serverPath = msg.serverPath;
                this.sessions.putSession(Long.valueOf(session), data);

            }
        }
        else
        {
            QLog.d(sTagName, 1, "recvFile: session set issuc to true! session = " + session);
            if(data.msgRecord != null)
            {
                data.msgRecord.issuc=true;//设置尝试接收了
            }
        }

        // The relay report is reopened on every call, so a manual retry starts a fresh record for
        // the session.
        QualityReportUtil.InitReport(session);

        QualityReportUtil.SetReportValue(session,"dwFTNStart",
                String.valueOf(System.currentTimeMillis()));
        QualityReportUtil.SetReportValue(session,"dwFileSize", String.valueOf(data.msgRecord.filesize));
        QualityReportUtil.SetReportValue(session,"dwFTNStartPos", String.valueOf(data.startOffset));
        QualityReportUtil.SetReportValue(session,"sSuffix", FileUtil.getExtension(data.msgRecord.path));

        // The reply reaches handleRecvFile, which matches it to this session by the "cookie"
        // attribute. The sender and receiver fields both carry the peer uin in fileInfo.lUIN. The
        // server index is sent as the file path.
        data.request =  this.dataLineHandler.createToServiceMsg("TransService.FileDownloadReq");
        data.request.addAttribute("cookie",Long.parseLong(data.fileInfo.strUuid));
        data.request.extraData.putLong("CMD_PARAM_DOWNLOAD_LFROMUIN", data.fileInfo.lUIN);
        data.request.extraData.putLong("CMD_PARAM_DOWNLOAD_LTOUIN", data.fileInfo.lUIN);
        data.request.extraData.putByte("CMD_PARAM_DOWNLOAD_CTYPE", (byte)data.fileInfo.cType);
        data.request.extraData.putString("CMD_PARAM_DOWNLOAD_FILEPATH", data.serverPath);//Index
        this.dataLineHandler.send(data.request);
        return true;
    }



    /**
     * 手动取消文件，用户需要手动取消的时候
     * @param toUin
     * @param session
     * @return
     */
    public boolean cancelFile(String toUin, long session)
    {
        // A user cancel also unregisters the file from the local HTTP server.
        return cancelFileInternal(toUin, session, true);
    }

    /**
     * 取消文件
     * @param toUin
     * @param session
     * @param notify_to_pc 是否从http服务中清除
     * @return
     */
    public boolean cancelFileInternal(String toUin, long session, boolean notify_to_pc)
    {
        QLog.d(sTagName, 1, "cancelFile: manually cancels a file . session =" + session);
        // The flag controls only whether the path is unregistered from the HTTP server.
        // notifyCancelToPc runs at the end either way.
        if (notify_to_pc) {
            this.httpServer.removeFile(session);
        }

        TransferSession data = (TransferSession)this.sessions.getSession(session);
        // With no live session, only a stored message that this device sent is marked failed. The
        // PC is still told to stop.
        if(data == null)
        {
            QLog.d(sTagName, 1, "cancelFile: session not found! session = "+ session);
            DataLineMsgRecord msg = this.dataLineHandler.getApp()
                    .getDataLineMsgProxy().getMsgBySessionId(session);
            //本地发出的消息需要处理
            if (msg != null)
            {
                if (msg.isSendFromLocal())
                {
                    this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgFailed(msg.msgId);
                }

            }

            return notifyCancelToPc(toUin, session);
        }
        QLog.d(sTagName, 1, "cancelFile: cachedMsg.remove end. session =" + data.sessionId);
        // The session is removed before the transfers are stopped. Any later onDownloadDone or
        // reply handler then finds no session and only cleans up: onDownloadDone deletes empty
        // temp files, and the reply handlers return.
        this.sessions.removeSession(session);


        if(data.isSend)
        {
            //发送任务
            if(data.msgRecord != null)
            {
                this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgFailed(data.msgRecord.msgId);
            }

            this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();

            dataLineHandler.notifyUI(2, false,
                     new Object []{data.fileInfo.lUIN,Long.parseLong(data.fileInfo.strUuid), data.localPath});
            this.httpUpload.stop(data.fileInfo.strUrl, data);

            // If the nearby upload had started, only the nearby attempt is reported as cancelled
            // by the user. Otherwise both reports are closed: nearby as never connected, relay as
            // cancelled.
            if(data.wifiUploadStarted)
            {
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",
                        TResuilt_Cancel_ByUser_32);

                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileNFCUp);
            }
            else
            {
                this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"dwFTNEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",
                        TResuilt_NFC_NotConnect_26);
                QualityReportUtil.SetReportValue(session,"cFTNResult",
                        TResuilt_Cancel_ByUser_32);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileNFCUp);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileFTNUp);
            }
        }
        else
        {
            // A receive session is marked failed and the UI gets event 3 (receive) rather than 2
            // (send). Both download helpers are stopped, since either channel may be running.
            this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgFailed(data.msgRecord.msgId);

            dataLineHandler.notifyUI(3, false,
                        new Object []{data.fileInfo.lUIN, Long.parseLong(data.fileInfo.strUuid), data.localPath});
            if(data.nearbyStarted)
            {
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",
                        TResuilt_Cancel_ByUser_32);

                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileNFCDown);
            }
            else
            {
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"dwFTNEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",
                        TResuilt_NFC_NotConnect_26);
                QualityReportUtil.SetReportValue(session,"cFTNResult",
                        TResuilt_Cancel_ByUser_32);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileNFCDown);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileFTNDown);
            }

            this.httpDownload.stop(data.localPath, data);
            this.httpDownloadNB.stop(data.localPath, data);
        }

        // The handler is told that this session's sending has ended, with the session's thumb
        // flag.
        this.dataLineHandler.onSendEnd(session, data.isThumb);
        return notifyCancelToPc(toUin, session);
    }

    /**
     * 通知PC端取消传输
     * @param toUin
     * @param session
     * @return
     */
    private boolean notifyCancelToPc(String toUin, long session)
    {
        // Needs a network: without one nothing is sent and the result is false. The PC is asked to
        // stop with the Pause operation code. The request sequence is the current time in
        // milliseconds, with code 0 and an empty message body.
        if(NetworkUtil.isNetSupport(BaseApplication.getContext()))
        {
            QLog.d(sTagName, 1, "NotifyCancel: gonna to cancel file transfer from " +
                    "pc session = " + session);
            ToServiceMsg servicemsg = this.dataLineHandler.createToServiceMsg("MessageSvc.RequestTransFile");
            servicemsg.addAttribute("cookie", session);
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_TOUIN", Long.parseLong(toUin));
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_SESSIONID", session);
            servicemsg.extraData.putByte("CMD_PARAM_CONTROLCMD_OPERATETYPE",
                    (byte)TransferState.Pause.ordinal());
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LREQSEQ",
                    System.currentTimeMillis());
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LCODE", 0);
            byte[] bt = {};
            servicemsg.extraData.putByteArray("CMD_PARAM_CONTROLCMD_VMSG",bt);

            this.dataLineHandler.send(servicemsg);
            return true;
        }
        return false;
    }

    /**
     * 删除服务器上的文件
     * @param uin
     * @param type
     * @param index 文件的索引
     * @return
     */
    private boolean deleteFileOnServer(long uin, byte type, String index)
    {
        QLog.d(sTagName, 1, "deleteFileOnServer: gonna to remove file from server. "
                + "index =" + index);
        // Sent after a successful relay download, so the server copy is removed. The same uin
        // fills the from and to fields.
        ToServiceMsg servicemsg = this.dataLineHandler.createToServiceMsg("TransService.FileDeleteReq");
        servicemsg.extraData.putLong("CMD_PARAM_DELETE_LFROMUIN", uin);
        servicemsg.extraData.putLong("CMD_PARAM_DELETE_LTOUIN", uin);
        servicemsg.extraData.putByte("CMD_PARAM_DELETE_CTYPE",type);
        servicemsg.extraData.putString("CMD_PARAM_DELETE_FILEPATH", index);

        this.dataLineHandler.send(servicemsg);
        return true;
    }

    /**
     * 确认取消，目前直接返回true
     * @param toUin
     * @param session
     * @return
     */
    public boolean confirmCancel(String toUin, long session)
    {
        // Always approves the cancel; nothing is checked.
        return true;
    }

    /**
     * 通知对端文件已经在服务器上准备好
     * @param data
     * @return
     */
    private boolean notifyPeer(TransferSession data)
    {
        // Builds the MessageSvc.RequestSendFile that tells the peer where the uploaded file sits
        // on the server. The two MD5 fields swap roles for thumbnails: a thumb sends vPartMd5 as
        // the file MD5 and vTriMd5 as the original's, and an original does the reverse. Replacing
        // data.request makes its reply carry the same cookie.
        QLog.d(sTagName, 1, "notifyPeer: send a notify to tell peer file is "
                + "ready on server. session =" + data.sessionId);
        data.request = dataLineHandler.createToServiceMsg("MessageSvc.RequestSendFile");
        data.request.addAttribute("cookie",Long.parseLong(data.fileInfo.strUuid));

        data.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_NAME",
                data.fileInfo.strFileName.getBytes());//filename
        data.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_INDEX",
                data.serverPath.getBytes());//index
        data.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_MD5",
                (data.isThumb ? data.fileInfo.vPartMd5 : data.fileInfo.vTriMd5));
        data.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_KEY",
                data.fileKey);//key
        data.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SVRIP",
                data.fileInfo.uIP);//IP
        data.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SVRPORT",
                data.fileInfo.shPort); //port
        data.request.extraData.putByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_ORIGINFILEMD5",
                (data.isThumb ? data.fileInfo.vTriMd5 : data.fileInfo.vPartMd5));
        data.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_FILELEN",
                data.fileInfo.uFileSize); //size
        data.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SESSIONID",
                Long.parseLong(data.fileInfo.strUuid)); //session
        data.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_ORIGINFILETYPE",
                data.fileInfo.cFileType);//type
        data.request.extraData.putLong("CMD_PARAM_UPLOADCOMPLETE_LTOUIN", data.fileInfo.lUIN);//目标的uin
        data.request.extraData.putByte("CMD_PARAM_UPLOADCOMPLETE_FILETYPE", (byte)1);

        dataLineHandler.send(data.request);

        return true;
    }

    /**
     * 处理服务返回的文件上传请求
     * 关键信息是session
     * @param dc
     * @param ds
     * @param obj
     */
    public void handleSendFile(ToServiceMsg dc, FromServiceMsg ds,Object obj)
    {
        // Handles the reply to TransService.FileUploadReq. On success it builds the relay upload
        // URL and starts httpUpload from the server's resume offset. On any failure it closes the
        // reports, removes the session, and either sends the pending original or ends the send.
        if(dc == null)
        {
            QLog.d(sTagName, 1, "handleSendFile: req param is null .return!! ");
            return;
        }
        TransferSession data = (TransferSession)this.sessions.get(dc.getAttribute("cookie"));
        if(data == null)
        {
            QLog.d(sTagName, 1, "handleSendFile: session not found! session = "+dc.getAttribute("cookie"));
            // An unknown session still ends the send for the handler, so its state does not wait
            // forever. This assumes the cookie is a Long, as sendFile stores it.
            dataLineHandler.onSendEnd((Long)dc.getAttribute("cookie"), false);

            return;
        }
        else
        {
            // Once the PC has started pulling the file directly, the relay reply is ignored, and
            // the nearby path finishes the send.
            if(data.wifiUploadStarted == true)
            {
                QLog.d(sTagName, 1, "handleSendFile : do nothing due to wifiUpload Began session ="+data.sessionId);
                return;
            }

        }

        if(ds==null || obj==null)
        {
            //rsp为空
            QLog.d(sTagName, 1, "handleSendFile: respone param is null .return!!  session = " + data.sessionId);
            // A missing reply is not counted as a failure when the record already shows a
            // successful send past 99%. In that case the session is left as it is.
            if(data.msgRecord == null || !(data.msgRecord.issuc && (data.msgRecord.progress > 0.99f)))
            {
                QualityReportUtil.SetReportValue(data.sessionId,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(data.sessionId,"cNFCResult",
                        TResuilt_NFC_NotConnect_26);
                QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                        TResuilt_SendDataFail_FTNServerIP_39);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileNFCUp);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(),data.sessionId, false,actFAFileFTNUp);

                if(data.msgRecord != null)
                {
                    data.msgRecord.issuc = false;
                }

                this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();

                dataLineHandler.notifyUI(2, false,
                        new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});
                this.sessions.removeSession(data.sessionId);

                // If a thumbnail fails, its parked original is still sent. Otherwise the handler
                // is told that the send ended.
                if (data.isThumb && data.pendingPath != null) {
                    this.sendFile(this.dataLineHandler.getApp().getAccount(),
                            data.pendingPath, data.localPath,EFILETYPE.values()[data.fileInfo.cFileType],data.sessionId);
                }else {
                    dataLineHandler.onSendEnd((Long)dc.getAttribute("cookie"), data.isThumb);
                }
            }
            return;
        }
        if(ds.isSuccess() && ((FileUploadResp)obj).nRetCode == 0)
        {
            FileUploadResp rspdc = (FileUploadResp)obj;
            QualityReportUtil.SetReportValue(data.sessionId,"dwFTNStartPos", String.valueOf(rspdc.nRangFrom));
            QualityReportUtil.SetReportValue(data.sessionId,"dwServerIp",
                                                String.valueOf(rspdc.uUploadIP));
            QualityReportUtil.SetReportValue(data.sessionId,"wServerPort",
                                                String.valueOf(rspdc.shUploadPort));
            data.serverPath = rspdc.strFilePath;
            data.fileKey = rspdc.vFileKey;
            data.fileInfo.uIP = rspdc.uUploadIP;
            data.fileInfo.shPort = rspdc.shUploadPort;

            // ukey gets the hex of the server's file key. filekey gets the hex of the MD5 followed
            // by eight '0' characters, and filesize gets the full size. With key {0x0a, 0xff} the
            // ukey part reads "0aff". The same URL is later used to stop this upload.
            String url = String.format("http://%s:%d/?ver=%d&ukey=%s&filekey=%s" +
                            "00000000&filesize=%d",
                            this.ipToString(rspdc.uUploadIP),
                            rspdc.shUploadPort,
                            2,
                            convertToHex(rspdc.vFileKey),
                            convertToHex((data.isThumb ? data.fileInfo.vPartMd5 : data.fileInfo.vTriMd5)),
                            data.fileInfo.uFileSize);
            data.fileInfo.strUrl = url;
            // nRangFrom is where the server wants the upload to resume. It is also reported as the
            // relay start position.
            data.startOffset= rspdc.nRangFrom;


            if(rspdc.isFileExist)
            {
                QLog.d(sTagName, 1, "handleSendFile: fils exists on server. session =" + data.sessionId);
                QualityReportUtil.SetReportValue(data.sessionId,"cIsFTNFileExist", String.valueOf(1));
            }
            QLog.d(sTagName, 1, "handleSendFile: everything is ready, we can upload file to server now."
                            + " session =" + data.sessionId + "url =" + data.fileInfo.strUrl);

            // rspdc.nPackSize is passed to the uploader with the resume offset, the thumb flag and
            // the session.
            this.httpUpload.upload(data.fileInfo.strUrl, data.localPath, data.fileInfo.uFileSize,
                            data.isThumb, data.startOffset, rspdc.nPackSize, data.sessionId, data);
        }
        else
        {
            // A non-zero nRetCode, or an unsuccessful reply, counts as a server refusal. The
            // cleanup and chaining match the missing-reply branch.
            QLog.d(sTagName,  1,"handleSendFile: nRetCode["+ ((FileUploadResp)obj).nRetCode
                                +"] from server. session =" + data.sessionId);
            QualityReportUtil.SetReportValue(data.sessionId,"dwFTNFailCode",
                    String.valueOf(((FileUploadResp)obj).nRetCode));
            QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                    String.valueOf(System.currentTimeMillis()));
            QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                    TResuilt_Refuse_Sever_44);
            QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileFTNUp);
            if(data.msgRecord != null)
            {
                data.msgRecord.issuc = false;
            }
            dataLineHandler.notifyUI(2, false,
                    new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});
            this.sessions.removeSession(data.sessionId);//清除

            if(data.isThumb && data.pendingPath != null)
            {
                this.sendFile(this.dataLineHandler.getApp().getAccount(),
                        data.pendingPath, data.localPath,EFILETYPE.values()[data.fileInfo.cFileType],data.sessionId);
            }
            else
            {
                dataLineHandler.onSendEnd((Long)dc.getAttribute("cookie"), data.isThumb);
            }
        }
    }



    /**
     * 处理服务返回的文件下载请求
     * 关键信息是session
     * @param dc
     * @param ds
     * @param obj
     */
    public void handleRecvFile(ToServiceMsg dc, FromServiceMsg ds,Object obj)
    {
        // Handles the reply to TransService.FileDownloadReq. It builds the relay download URL and
        // then chooses one outcome: reuse an existing file, defer to a nearby download already
        // running, fail on low storage, or start httpDownload.
        if(dc == null)
        {
            QLog.d(sTagName, 1, "handleRecvFile: req param is null .return!! ");
            return;
        }

        TransferSession data = (TransferSession)this.sessions.get(dc.getAttribute("cookie"));
        if(data == null)
        {
            QLog.d(sTagName, 1, "handleRecvFile: session not found! session = " + dc.getAttribute("cookie"));

            return;
        }

        // A non-empty strUrl means an earlier reply already built the URL, so a repeated reply for
        // the same session is dropped.
        if(data.fileInfo.strUrl.length() > 0)
        {
            QLog.d(sTagName, 1, "handleRecvFile: duplicated response! session = " + dc.getAttribute("cookie"));
            return;
        }

        if(ds!=null && obj!=null)
        {
            FileDownloadResp rspdc = (FileDownloadResp)obj;
            if(ds.isSuccess() && rspdc.nRetCode == 0)
            {
                {
                    // The server's download key is sent in hex as rkey, with ver set to
                    // HTTP_OFFLINE_PICTURE_CLIENT_VERSION_BUILD_NUM.
                    String url = String.format("http://%s:%d/?ver=%d&rkey=%s",
                            this.ipToString(rspdc.uDownloadIP),
                            rspdc.shDownloadPort,
                            this.HTTP_OFFLINE_PICTURE_CLIENT_VERSION_BUILD_NUM,
                            convertToHex(rspdc.vDownloadURL));
                    QualityReportUtil.SetReportValue(data.sessionId,"dwServerIp",
                                String.valueOf(rspdc.uDownloadIP));
                    QualityReportUtil.SetReportValue(data.sessionId,"wServerPort",
                                String.valueOf(rspdc.shDownloadPort));
                    data.fileInfo.strUrl = url;
                }

                //判断本地是否已经存在文件
                File file=new File(data.localPath);
                boolean isExists = file.exists();

                // Relay downloads go to a temp file named localPath.<md5 hex>.0x2, for example
                // "a.txt.0aff.0x2". Nearby downloads use the same name ending in .0xa, which lets
                // onDownloadDone delete the other channel's leftovers.
                String tempFileName = data.localPath +"."+convertToHex(data.fileInfo.vTriMd5)+".0x2";
                //检查空间剩余
                boolean isGrow = Utils.getSDCardAvailableSpace() >
                                        data.fileInfo.uFileSize;
                // A file already at localPath, unless the record is already complete, is reported
                // as a relay success. The download is then played through onDownloadBegin and
                // onDownloadDone with nRetCode 8, which makes onDownloadDone skip its own success
                // reports. Because begin and done are paired, the session finishes normally.
                if(isExists)
                {
                    QLog.d(sTagName, 1, "handleRecvFile: file exists. session =" + data.sessionId);
                    if(data.msgRecord.progress != 1)
                    {
                        QualityReportUtil.SetReportValue(data.sessionId,"cIsFTNFileExist",
                                            String.valueOf(1));
                        QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                                            String.valueOf(System.currentTimeMillis()));
                        QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                                            TResuilt_Suc_2);
                        QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, true,actFAFileFTNDown);
                        onDownloadBegin(false,data,data.fileInfo.strUrl,0);

                        onDownloadDone(false,data,true,8,0,0,tempFileName,data.fileInfo.strUrl);
                    }
                }
                else if(data.nearbyStarted==true)
                {
                    // A nearby download already running wins, and the relay download is not
                    // started.
                    QLog.d(sTagName, 1, "handleRecvFile: nb task has been started. session = "
                            + data.sessionId);
                }
                else if(!isGrow)
                {
                    // If free storage is not strictly greater than the file size, the relay
                    // attempt is reported as lacking space. A begin and done pair with nRetCode 8
                    // then fails the task. Code 8 matches none of onDownloadDone's failure codes,
                    // so no second report is written.
                    QLog.d(sTagName, 1, "handleRecvFile : SD Card Full reject now. session = "
                            + data.sessionId);
                    QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                            String.valueOf(System.currentTimeMillis()));
                    QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                            TResuilt_NoSpace_Local_17);
                    QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileFTNDown);
                    onDownloadBegin(false,data,data.fileInfo.strUrl,0);

                    onDownloadDone(false,data,false,8,0,0,tempFileName,data.fileInfo.strUrl);
                }
                else
                {
                    // The relay download writes to tempFileName. onDownloadDone moves it to
                    // localPath on success.
                    QLog.d(sTagName, 1, "handleRecvFile: everything is ready, download"
                                    + " file from server now." + " session =" +data.sessionId + " url = " + data.fileInfo.strUrl);
                    //是一个新的任务
                    this.httpDownload.download(data.localPath,
                            data.fileInfo.strUrl, tempFileName, data.fileInfo.uFileSize, data.sessionId, data);
                }//end of if
            }
            else
            {
                // A refused download ends the session here. Temp files are left as they are, since
                // no download was started.
                QLog.d(sTagName,  1,"handleRecvFile: nRetCode["+ rspdc.nRetCode
                                +"] from server. session =" + data.sessionId);
                QualityReportUtil.SetReportValue(data.sessionId,"dwFTNFailCode",
                        String.valueOf(rspdc.nRetCode));
                QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                        TResuilt_Refuse_Sever_44);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileFTNDown);
                this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();
                dataLineHandler.notifyUI(3, false,
                        new Object []{data.fileInfo.lUIN, Long.parseLong(data.fileInfo.strUuid), data.localPath});
                this.sessions.removeSession(data.sessionId);
                QLog.d(sTagName, 1, "handleRecvFile: cachedMsg.remove end. session =" + data.sessionId);
            }
        }
        else
        {
            QLog.d(sTagName, 1, "handleRecvFile: respone param is null .return!! session = "
                    + data.sessionId);
        }//end of if

    }



    /**
     * Stamps the start time of either the nearby channel or the relay channel in the session's
     * quality report.
     */
    public void reportStart(boolean isNB, TransferSession data)
    {
        if(isNB)
        {
            QualityReportUtil.SetReportValue(data.sessionId,"dwNFCStart",
                    String.valueOf(System.currentTimeMillis()));
        }
        else
        {
            QualityReportUtil.SetReportValue(data.sessionId,"dwFTNStart",
                    String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 下载开始的事件
     */
    public void onDownloadBegin(boolean isNB, TransferSession data ,
                    String url,long start)
    {


        // Called when a download channel connects, including the simulated begins that precede
        // forced results. Recording the id in the channel's list is what keeps onDownloadDone from
        // ending the task while this channel runs.
        if(isNB)
        {
            QualityReportUtil.SetReportValue(data.sessionId,"dwNFCStartPos",
                                            String.valueOf(start));
            nearbySessionIds.add(Long.valueOf(data.sessionId));
            try
            {
                int xxx = url.indexOf("//") + 2;
                String host = url.substring(xxx,url.indexOf("/", xxx));
                QLog.d(sTagName, 1, "onDownloadBegin: http channel(neaby mode,"+host
                                        +") connected. session =" + data.sessionId );
            }
            catch(Exception ex)
            {}
            // Once the nearby channel connects, the relay download is stopped and reported as
            // cancelled in favour of the nearby channel. handleRecvFile also checks nearbyStarted
            // and does not start the relay.
            data.nearbyStarted = true;

            //近场连上后停止中转下载
            this.httpDownload.stop(data.localPath, data);

            QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                    String.valueOf(System.currentTimeMillis()));
            QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                    TResuilt_Cancel_NFCTransfer_34);
            QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileFTNDown);
            //先把message刷出来
            DataLineMsgRecord msgTmp = this.dataLineHandler.getApp()
                    .getDataLineMsgProxy().getMsgBySessionId(data.sessionId);
            // A nearby transfer can begin before any message is stored. The record is saved and
            // shown now, unless the session is already in the completed list.
            if(msgTmp == null &&data.msgRecord !=null)
            {
                if(!this.dataLineHandler.getApp().getDataLineMsgProxy().isCompleted(data.msgRecord.sessionid))
                {
                    QLog.d(sTagName, 1, "onDownloadBegin addDataLineMessage "
                            +data.msgRecord.sessionid);
                    this.dataLineHandler.getApp().getDataLineMsgProxy().addMsg(data.msgRecord);
                    this.refreshMessageList();
                    dataLineHandler.notifyUI(6, true,
                            new Object []{data.fileInfo.lUIN, data.sessionId, data.msgRecord.path,
                                    data.fileInfo.cFileType,false,true,data.fileInfo.uFileSize});
                }

            }
        }
        else
        {
            QualityReportUtil.SetReportValue(data.sessionId,"dwFTNStartPos",
                            String.valueOf(start));
            relaySessionIds.add(Long.valueOf(data.sessionId));
            try
            {
                int xxx = url.indexOf("//") + 2;
                String host = url.substring(xxx,url.indexOf("/", xxx));
                QLog.d(sTagName, 1, "onDownloadBegin: http channel(relay mode,"+host
                                        +") connected. session =" + data.sessionId );
            }
            catch(Exception ex)
            {}

        }
    }

    /**
     * 下载结束的事件
     * @param isNB 是否是近场模式
     * @param data
     * @param isSuccess
     * @param nRetCode
     * @param nStatusCode  http resp
     * @param nUserCode
     * @param tmpFileName
     */
    public void onDownloadDone(boolean isNB, TransferSession data ,
            boolean isSuccess, int nRetCode, int nStatusCode,int nUserCode,
            String tmpFileName, String url)

    {
        // Called when a download channel ends, and also by the simulated paths with nRetCode 8. On
        // success it installs the file, stops the other channel and deletes that channel's temp
        // file. On failure it reports the result by nRetCode. The task is finished only after both
        // channel lists have dropped the session.
        if(isNB)
        {
            nearbySessionIds.remove(Long.valueOf(data.sessionId));
        }
        else
        {
            relaySessionIds.remove(Long.valueOf(data.sessionId));
        }

        QLog.d(sTagName, 1, "onDownloadDone: http-download-task("
                +(isNB? "neaby mode": "relay mode")+") done."
                +"session =" + data.sessionId
                + ", isSuccess="+(isSuccess)
                +", nRetCode=" + nRetCode
                +", nStatusCode=" +nStatusCode
                +", nUserCode=" +nUserCode+"");
        // A session that is no longer stored (cancelled, or finished by the other channel) gets
        // only cleanup: a failed download's zero-length temp file is deleted, and everything else
        // is left alone.
        if(this.sessions.containsKey(data.sessionId) == false)
        {
            QLog.d(sTagName, 1, "onDownloadDone: msg not found! session = " + data.sessionId);
            //检查数据尺寸，如果为0，则删除之
            if(!isSuccess)
            {
                File file = new File(tmpFileName);
                if(file.exists() && (file.length() == 0))
                {
                    file.delete();
                }
            }
            return;
        }

        if(isSuccess)
        {
            data.msgRecord.progress = 1.0f;
            data.msgRecord.issuc = true;

            //文件从tmp->normal
            File tmpfile = new File(tmpFileName);
            File finalfile = new File(data.localPath);
            if(tmpfile.exists())
            {
                // The temp file becomes the final file only if nothing is already at localPath. If
                // the rename fails, or a file is already there, the temp file is deleted. The
                // media library is updated only when a temp file existed.
                if(finalfile.exists() == false)
                {
                    if(!tmpfile.renameTo(finalfile))
                    {
                        tmpfile.delete();
                    }
                }
                else
                {
                    tmpfile.delete();
                }
               addToMediaStore(data.localPath);
            }

            if(isNB)
            {
                // A nearby success stops the relay download. With nRetCode 8 the success report is
                // skipped, because the caller has already written one.
                this.httpDownload.stop(data.localPath, data);

                if(nRetCode != 8)
                {
                    QualityReportUtil.SetReportValue(data.sessionId,"dwNFCEnd",
                                            String.valueOf(System.currentTimeMillis()));
                    QualityReportUtil.SetReportValue(data.sessionId,"cNFCResult",TResuilt_Suc_2);
                    QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, true,actFAFileNFCDown);
                }

                //中转模式的临时文件.0x2 删除
                String localFile = tmpFileName.substring(0,(tmpFileName.length() > 4? (tmpFileName.length() - 4) : 0 ))+".0x2";
                // Swaps the last four characters of the nearby temp name for ".0x2":
                // "a.txt.0aff.0xa" becomes "a.txt.0aff.0x2". The relay channel's partial file is
                // then deleted.
                File tempFileA = new File(localFile);
                if(tempFileA.exists())
                {
                    tempFileA.delete();
                }
            }
            //relay-mode
            else
            {
                this.httpDownloadNB.stop(data.localPath, data);

                if(nRetCode != 8)
                {
                    QualityReportUtil.SetReportValue(data.sessionId,"dwNFCEnd",
                                            String.valueOf(System.currentTimeMillis()));
                    QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                            String.valueOf(System.currentTimeMillis()));
                    QualityReportUtil.SetReportValue(data.sessionId,"cNFCResult",
                            TResuilt_Cancel_FTNComplete_30);
                    QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                            TResuilt_Suc_2);
                    QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, true,actFAFileFTNDown);
                }

                //近场模式的临时文件.0xa 删除
                String localFile = tmpFileName.substring(0,(tmpFileName.length() > 4? (tmpFileName.length() - 4) : 0 ))+".0xa";
                // Mirror case: the nearby channel's ".0xa" temp file is deleted after a relay
                // success.
                File tempFileA = new File(localFile);
                if(tempFileA.exists())
                {
                    tempFileA.delete();
                }
            }
        }
        else
        {
            //记录错误机制
            if(isNB)
            {
                // A nearby failure before the channel ever connected is only reported, as not
                // connected. The method returns before any cleanup or finishing, leaving the relay
                // download to carry the task.
                data.nearbyFailed = true;
                QualityReportUtil.SetReportValue(data.sessionId,"dwNFCFailCode",
                                        String.valueOf(nStatusCode));
                QualityReportUtil.SetReportValue(data.sessionId,"dwNFCUserCode",
                                        String.valueOf(nUserCode));
                QualityReportUtil.SetReportValue(data.sessionId,"dwNFCEnd",
                                        String.valueOf(System.currentTimeMillis()));
                if(!data.nearbyStarted)
                {
                    QualityReportUtil.SetReportValue(data.sessionId,"cNFCResult",
                                            TResuilt_NFC_NotConnect_26);

                    QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileNFCDown);
                    QLog.d(sTagName, 1, "onDownloadDone: do nothing because relay-mode-downloading"
                            +" is pending!");
                    return;
                }
            }

            File tmpfile = new File(tmpFileName);
            // Only an empty temp file is deleted; a partial one is kept.
            if(tmpfile.exists() &&tmpfile.length() == 0)
            {
                tmpfile.delete();
            }

            TransferResult reportResult =  TResuilt_None_0;
            // Failure codes map to report results: 3 gives a receive error, or no space when one
            // block or less is free on the card; 4 gives connect failure; 9 gives network changed;
            // 2 gives network broken. Any other code, including 8, writes no report here.
            if(nRetCode == 3)
            {
                //有存储空间时，是接收数据有错
                reportResult =  TResuilt_AccessError_Recv_16;
                try
                {
                    StatFs statFs = new StatFs(AppConstants.SDCARD_ROOT);
                    if(statFs.getAvailableBlocks() <= 1)
                    {
                        reportResult =  TResuilt_NoSpace_Local_17;
                    }
                }
                catch(Exception ex)
                {}

            }
            else if(nRetCode == 4)
            {
                reportResult=TResuilt_ConnectFail_27;
            }
            else if(nRetCode == 9)
            {
                reportResult=TResuilt_NetChanged_45;
            }
            else if(nRetCode == 2)
            {
                reportResult=TResuilt_NetBroken_41;
            }

            if(reportResult != TResuilt_None_0)
            {
                if(isNB)
                {
                    QualityReportUtil.SetReportValue(data.sessionId,"dwNFCFailCode",
                                            String.valueOf(nStatusCode));
                    QualityReportUtil.SetReportValue(data.sessionId,"dwNFCUserCode",
                                            String.valueOf(nUserCode));
                    QualityReportUtil.SetReportValue(data.sessionId,"dwNFCEnd",
                                            String.valueOf(System.currentTimeMillis()));
                    if(data.nearbyStarted)
                    {
                        QualityReportUtil.SetReportValue(data.sessionId,"cNFCResult",reportResult);
                    }
                    else
                    {
                        QualityReportUtil.SetReportValue(data.sessionId,"cNFCResult",
                                TResuilt_NFC_NotConnect_26);
                    }

                    QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileNFCDown);
                }
                else
                {
                    QualityReportUtil.SetReportValue(data.sessionId,"dwFTNFailCode",
                                            String.valueOf(nStatusCode));
                    QualityReportUtil.SetReportValue(data.sessionId,"dwFTNUserCode",
                                            String.valueOf(nUserCode));
                    QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                                            String.valueOf(System.currentTimeMillis()));
                    QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",reportResult);

                    QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileFTNDown);
                }
            }
        }//if


        //两个通道都结束了才结束任务
        if(!this.nearbySessionIds.contains(data.sessionId) && !this.relaySessionIds.contains(data.sessionId))
        {

            // Runs only when neither channel still holds the session. The last channel to finish
            // decides issuc, the UI event and completion.
            data.msgRecord.issuc = isSuccess;
            if(isSuccess)
            {
                data.msgRecord.progress = 1;
            }

            this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();

            dataLineHandler.notifyUI(3, isSuccess,
                    new Object []{data.fileInfo.lUIN, Long.parseLong(data.fileInfo.strUuid), data.localPath});
            //中转下载成功后才删除服务器的文件
            if(isSuccess && !isNB )
            {
                // The server copy is deleted only after a relay success, since a nearby transfer
                // does not use the server file.
                this.deleteFileOnServer(data.fileInfo.lUIN,(byte)data.fileInfo.cType, data.serverPath);
            }

            if(isSuccess)
            {
                this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgCompleted(data.msgRecord.msgId);
            }
            // After the session is removed, later callbacks for this session take the early return
            // at the top.
            this.sessions.removeSession(data.sessionId);//清除
            QLog.d(sTagName, 1, "onDownloadDone: cachedMsg.remove ("+(isNB? "neaby mode": "relay mode")
                + ") " +" end. session ="+data.sessionId+", isSuccess="+(isSuccess));
        }

    }



    /**
     * 通过中转模式（服务器中转）收到文件的通知
     * @param req_msg 通知消息
     * @param msgtime 消息时间
     * @param msgseq 消息序号
     */
    public void onRelayFileComing(final MsgType0x210SubMsgType0x2 req_msg, int msgtime,
                      short msgseq, long clientkey)
    {
        // Handles the server's notice that a PC file waits on the relay server. It creates or
        // updates the session and its stored message, saves the server index, then downloads
        // automatically, fails at once, or waits for the user.
        QLog.d(sTagName, 1, "onFileComing: 0x210:0x2"+"(relay mode) message received. "
                +"session id=" +req_msg.lSessionId);
        long session = req_msg.lSessionId ;

        // Sessions already in the completed list are ignored, so a repeated notice cannot download
        // the file again.
        if (this.dataLineHandler.getApp().getDataLineMsgProxy().isCompleted(session))
        {
            QLog.d(sTagName, 1, "onFileComing: 0x210:0x2(relay mode) message "
                            +"is in Complete List session = " +req_msg.lSessionId );
            return;
        }

        TransferSession data = this.sessions.getSession(Long.valueOf(session));
        TransFileInfo fileInfo = null;
        if(data == null)
        {
            DataLineMsgRecord msg = this.dataLineHandler.getApp()
                    .getDataLineMsgProxy().getMsgBySessionId(session);

            data = new TransferSession(this, null);
            {
                fileInfo = new TransFileInfo();
                data.fileInfo = fileInfo;

                fileInfo.cFileType = (byte)req_msg.uOriginfiletype;
                fileInfo.lUIN = req_msg.uDstUin;
                fileInfo.strFileName = new String(req_msg.strFileName);

                fileInfo.strUuid = String.format("%d", session);//session
                fileInfo.uFileSize = req_msg.lFileLen;

                fileInfo.vPartMd5 = req_msg.strFileMd5;
                fileInfo.vTriMd5 = fileInfo.vPartMd5;
                fileInfo.cType = 1;
                // The type sent by the PC is replaced with the one derived from the file name,
                // which also drives the directory choice and the message type below.
                fileInfo.cFileType=(byte) getFileType(fileInfo.strFileName).ordinal();

                data.startOffset = 0;
                data.localPath = this.resolveLocalPath(this.dataLineHandler.getApp().getAccount(),
                        fileInfo.strFileName,
                        EFILETYPE.values()[fileInfo.cFileType],
                        fileInfo.vTriMd5);
                data.transfer = this;
                data.sessionId = session;
            }


            //没有记录时，直接创立即可
            if(msg == null)
            {
                data.msgRecord= new DataLineMsgRecord();
                {
                    // cFileType 1 and 2 pick -2000 and -2333, and any other value picks -2005. The
                    // message text is a string resource chosen by that type.
                    data.msgRecord.msgtype =  (fileInfo.cFileType==1)?
                            -2000 :
                            ((fileInfo.cFileType==2)?
                                            -2333:
                                                -2005);
                    switch(data.msgRecord.msgtype)
                    {
                        case -2000:
                            data.msgRecord.msg= this.dataLineHandler.getApp().getAppContext()
                                    .getString(2131492908);
                            break;
                        case -2005:
                            data.msgRecord.msg= this.dataLineHandler.getApp().getAppContext()
                                    .getString(2131492910);
                            break;
                        case -2333:
                            data.msgRecord.msg= this.dataLineHandler.getApp().getAppContext()
                                    .getString(2131492909);
                            break;
                    }
                    data.msgRecord.isread=false;
                    data.msgRecord.path = data.localPath;
                    data.msgRecord.filename=fileInfo.strFileName;
                    data.msgRecord.filesize=fileInfo.uFileSize;
                    //要保存成功了,再改变状态
                    data.msgRecord.issuc = false;
                    data.msgRecord.time = msgtime;
                    data.msgRecord.shmsgseq = msgseq;
                    data.msgRecord.sessionid = session;
                    data.msgRecord.serverPath = new String(req_msg.strFileIndex);
                    data.msgRecord.md5 = fileInfo.vTriMd5;

                    QLog.d(sTagName, 1, "onFileComing 0x210:0x2(relay mode) 1addDataLineMessage "
                            +data.msgRecord.sessionid);
                    this.dataLineHandler.getApp().getDataLineMsgProxy().addMsg(data.msgRecord);
                    refreshMessageList();
                }
            }
            else
            {
                // A stored message that already has a server index means this notice was handled
                // before, so the call stops here.
                if( msg.serverPath != null)
                {
                    return;
                }
                data.msgRecord= msg;
                fileInfo = data.fileInfo;
                data.msgRecord.serverPath = new String(req_msg.strFileIndex);
                data.msgRecord.md5 = fileInfo.vTriMd5;
                // The existing record gains the server index and MD5, and they are written to
                // storage, so recvFile can rebuild the session later from storage alone.
                this.dataLineHandler.getApp().getDataLineMsgProxy().updateServerInfo(data.msgRecord.msgId, data.msgRecord.serverPath, data.msgRecord.md5);
            }

            data.msgRecord.issuc = true;//试图接收了文件
            this.sessions.putSession(Long.valueOf(session), data);
        }
        else
        {
            // A live session with a server path is already being received.
            if(data.serverPath!= null)
            {
                QLog.d(sTagName, 1, "onFileComing: task existed! session = " + session);
                return;//正在处理时不再处理
            }
            fileInfo = data.fileInfo;

            data.msgRecord.serverPath = new String(req_msg.strFileIndex);
            data.msgRecord.md5 = fileInfo.vTriMd5;

            // The message time only moves forward.
            if(msgtime > data.msgRecord.time)
            {
                data.msgRecord.time = msgtime;
            }

            data.msgRecord.issuc = false;
            if(this.dataLineHandler.getApp().getDataLineMsgProxy().getMsgBySessionId(session) ==null)
            {
                QLog.d(sTagName, 1, "onFileComing 0x210:0x2(relay mode) 2addDataLineMessage "
                        +data.msgRecord.sessionid);
                this.dataLineHandler.getApp().getDataLineMsgProxy().addMsg(data.msgRecord);
                this.refreshMessageList();
            }
            else
            {
                this.dataLineHandler.getApp().getDataLineMsgProxy().updateServerInfo(data.msgRecord.msgId, data.msgRecord.serverPath, data.msgRecord.md5);
            }

            data.msgRecord.issuc = true;//试图接收了文件
        }

        String strIndex = new String(req_msg.strFileIndex);
        // The server index is kept on the session too. notifyPeer and deleteFileOnServer read
        // data.serverPath.
        data.serverPath = strIndex;

        //========================================================
        boolean isWifi = NetworkUtil.isWifiConnected(BaseApplication.getContext());
        boolean noSendHeaderFlag = (req_msg.strOriginfile_md5 == null);
        // The small-file limit is 2560*1024*2 = 5,242,880 bytes, and a file exactly that size
        // counts as small.
        boolean isSmallFile = (req_msg.lFileLen <= 2560*1024*2);
        // On Wi-Fi every file is received automatically. Otherwise a file is received
        // automatically only when the auto-receive preference is on and the file is small.
        boolean isAutoRecvFile = (isWifi? true : (this.isAutoReceiveEnabled() && isSmallFile));
        //准备显示消息
        dataLineHandler.notifyUI(6, true,
                new Object []{fileInfo.lUIN, session, data.msgRecord.path,
                        fileInfo.cFileType,noSendHeaderFlag,isAutoRecvFile,fileInfo.uFileSize});

        // When inactive, the notice is turned into a failed receive: a relay report is written, a
        // begin and done pair with nRetCode 8 finishes the task, and the PC is told to stop.
        if(!this.isActive)
        {
            QualityReportUtil.InitReport(session);
            QualityReportUtil.SetReportValue(session,"dwFTNStart",
                                String.valueOf(System.currentTimeMillis()));
            QualityReportUtil.SetReportValue(session,"dwFileSize", String.valueOf(data.msgRecord.filesize));
            QualityReportUtil.SetReportValue(session,"dwFTNStartPos", String.valueOf(data.startOffset));
            QualityReportUtil.SetReportValue(session,"sSuffix", FileUtil.getExtension(data.msgRecord.path));

            QualityReportUtil.SetReportValue(session,"dwFTNEnd",
                            String.valueOf(System.currentTimeMillis()));
            QualityReportUtil.SetReportValue(session,"cFTNResult",
                                            TResuilt_AccessError_Recv_16);
            QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileFTNDown);

            onDownloadBegin(false,data,data.fileInfo.strUrl,0);

            this.onDownloadDone(false,data,false,8,0,0,data.localPath+
                    "."+convertToHex(data.fileInfo.vTriMd5)+".0x2",data.fileInfo.strUrl);


            this.notifyCancelToPc(dataLineHandler.app.getAccount(), session);
        }
        else if(isAutoRecvFile)
        {
            QLog.d(sTagName, 1, "onFileComing: automatically receives "
                    + "a file. session = " + session);
            // Automatic receive goes straight to recvFile with the PC's uin.
            this.recvFile(Long.valueOf(fileInfo.lUIN).toString(),session);
        }
        else
        {
            //等待用户选择
            QLog.d(sTagName, 1, "onFileComing: manually receives a file. session = " + session);

            if(data!=null && data.msgRecord != null )
            {
                // A manual receive in the background clears issuc, which marks the record as not
                // yet attempted.
                if(!this.dataLineHandler.isForeground)
                {
                    data.msgRecord.issuc = false;
                }
            }

        }
    }

    /**
     * 处理删除服务器文件的回复
     * @param dc
     * @param ds
     * @param obj
     */
    public void handleFileDelete(ToServiceMsg dc, FromServiceMsg ds,Object obj)
    {
        // Only logs an unknown session; the delete reply changes no state.
        TransferSession data = (TransferSession)this.sessions.get(dc.getAttribute("cookie"));
        if(data==null)
        {
            QLog.d(sTagName, 1, "handleFileDelete: session not found! session = " + dc.getAttribute("cookie"));
        }
    }


     /**
     * 处理文件操作请求的回复
     * @param dc
     * @param ds
     * @param obj
     */
    public void handleFileOperate(ToServiceMsg dc, FromServiceMsg ds,Object obj)
    {
        // Only logs an unknown session; nothing else is done with the reply.
        TransferSession data = (TransferSession)this.sessions.get(dc.getAttribute("cookie"));
        if(data==null)
        {
            QLog.d(sTagName,  1,"handleFileOperate: session not found! session = "
                            + dc.getAttribute("cookie"));
        }
        return;
    }


    /**
     * 通过近场模式收到文件的通知
     * @param req_msg 通知消息
     * @param msgtime 消息时间
     * @param msgseq 消息序号
     */
    public void onNearbyFileComing(final MsgType0x210SubMsgType0xa req_msg, int msgtime, short msgseq, long msgkey)
    {
        // Handles the PC's offer of a direct download over the local network. It builds the nearby
        // URL with an auth token and starts httpDownloadNB if possible. Otherwise it stores the
        // message and settles the case of no space, an inactive instance or a file already
        // present.
        QLog.d(sTagName, 1, "onFileComing: 0x210:0xa(nearby mode) message received. session = "
                        +req_msg.lSessionId);
        //近场模式只在wifi下可用
        if(!NetworkUtil.isWifiConnected(BaseApplication.getContext()))
        {
            // Nearby transfers are taken only while Wi-Fi is connected; otherwise the notice is
            // dropped.
            QLog.d(sTagName, 1, "onFileComing: nb-mode is disable on wifi! session = "
                            +req_msg.lSessionId);
            return;
        }

        long session = req_msg.lSessionId ;

        if (this.dataLineHandler.getApp().getDataLineMsgProxy().isCompleted(session))
        {
            QLog.d(sTagName, 1, "onFileComing: 0x210:0xa(nearby mode) message "
                            +"message is in Complete List session = " +req_msg.lSessionId );
            return;
        }

        TransferSession data = this.sessions.getSession(Long.valueOf(session));
        TransFileInfo fileInfo = null;
        if(data == null)
        {
            DataLineMsgRecord msg = this.dataLineHandler.getApp()
                    .getDataLineMsgProxy().getMsgBySessionId(session);
            // With no live session, a stored message means the transfer is already known, so
            // nothing new is started.
            if(msg != null)
            {
                QLog.d(sTagName, 1, "onFileComing: task existed! session = "
                                + session);
                return;
            }
            data = new TransferSession(this, null);
            data.msgRecord = new DataLineMsgRecord();
            {//消息头
                fileInfo = new TransFileInfo();
                data.fileInfo = fileInfo;
                fileInfo.cFileType = (byte)req_msg.uOriginfiletype;
                fileInfo.lUIN = req_msg.uDstUin;
                fileInfo.strFileName = new String(req_msg.strFileName);
                fileInfo.strUuid = String.format("%d", session);
                fileInfo.uFileSize = req_msg.uFileLen;
                fileInfo.vPartMd5 = req_msg.vMd5;
                fileInfo.vTriMd5 = fileInfo.vPartMd5;
                fileInfo.cType = 1;
                fileInfo.cFileType=(byte) getFileType(fileInfo.strFileName).ordinal();
                data.startOffset = 0;
                data.localPath = this.resolveLocalPath(this.dataLineHandler.getApp().getAccount(),
                        fileInfo.strFileName,
                        EFILETYPE.values()[fileInfo.cFileType],
                        fileInfo.vTriMd5);
                data.transfer = this;
                data.sessionId = session;
            }
            {//消息记录
                data.msgRecord.msgtype =  (fileInfo.cFileType==1)?
                        -2000 : ((fileInfo.cFileType==2)?
                                -2333:
                                        -2005);
                switch(data.msgRecord.msgtype)
                {
                    case -2000:
                        data.msgRecord.msg= this.dataLineHandler.getApp().getAppContext()
                                .getString(2131492908);
                        break;
                    case -2005:
                        data.msgRecord.msg= this.dataLineHandler.getApp().getAppContext()
                                .getString(2131492910);
                        break;
                    case -2333:
                        data.msgRecord.msg= this.dataLineHandler.getApp().getAppContext()
                                .getString(2131492909);
                        break;
                }
                data.msgRecord.isread=false;
                data.msgRecord.path = data.localPath;
                data.msgRecord.filename=fileInfo.strFileName;
                data.msgRecord.filesize=fileInfo.uFileSize;
                //要保存成功了,再改变状态
                data.msgRecord.issuc = false;

                data.msgRecord.time = msgtime;
                data.msgRecord.shmsgseq = msgseq;
                data.msgRecord.sessionid = session;

            }
            data.msgRecord.issuc = true;//试图接收了文件
            this.sessions.putSession(Long.valueOf(session), data);
        }
        else
        {
            // A live session that already has a nearby URL has handled a nearby notice before.
            if(data.nearbyUrl.length() > 0)
            {
                QLog.d(sTagName, 1, "onFileComing: task existed! session = "
                            + session);
                return;
            }
            fileInfo = data.fileInfo;
        }

        // The PC's own address and port become the download host.
        fileInfo.uIP = req_msg.uServerIp;
        fileInfo.shPort = (short)req_msg.uServerPort;
        this.ipToString(req_msg.uServerIp);

        String urlNoChar = new String(req_msg.vUrlNotify);
        urlNoChar=urlNoChar.replaceAll("" +
                "\r", "").replaceAll("\n","");
        String encodeData = Base64Util.encodeToString(req_msg.vUrlNotify, 2);
        // The URL path holds vUrlNotify encoded in Base64. The token comes from buildAuthToken,
        // using the PC-supplied key vTokenKey.
        String urlOfDownload = String.format("http://%s:%d/qqline/%s?token=%s",
               this.ipToString(fileInfo.uIP),fileInfo.shPort,encodeData,
               this.buildAuthToken(fileInfo.lUIN, req_msg.vTokenKey));

        data.nearbyUrl = urlOfDownload;

        // The nearby report is opened with the local Wi-Fi address and the PC's address.
        QualityReportUtil.InitReport(session);
        QualityReportUtil.SetReportValue(session,"dwNFCStart", String.valueOf(System.currentTimeMillis()));
        QualityReportUtil.SetReportValue(session,"dwFileSize", String.valueOf(data.msgRecord.filesize));
        QualityReportUtil.SetReportValue(session,"dwNFCStartPos", String.valueOf(data.startOffset));
        QualityReportUtil.SetReportValue(session,"sSuffix", FileUtil.getExtension(data.msgRecord.path));
        QualityReportUtil.SetReportValue(session,"dwNFCClientIp", String.valueOf(this.getLocalIp()));
        QualityReportUtil.SetReportValue(session,"dwNFCServerIp", String.valueOf(fileInfo.uIP));

        boolean localExist= new File(data.localPath).exists();
        //检查空间剩余
        boolean isGrow = Utils.getSDCardAvailableSpace() >
                data.fileInfo.uFileSize;
        String tempFileName = data.localPath + "."
                +convertToHex(data.fileInfo.vTriMd5)+".0xa";
        // A direct download starts only when no file is at localPath, the instance is active, and
        // free storage is greater than the file size.
        if(!localExist && this.isActive && isGrow)
        {
            QLog.d(sTagName, 1, "onFileComing : ready to download nearby "
                +"file session ="
                    + data.sessionId + "url =" + data.nearbyUrl);
            this.httpDownloadNB.download(data.localPath,
                    data.nearbyUrl, tempFileName, fileInfo.uFileSize, data.sessionId, data);
        }
        else
        {
            // The message is stored and shown if it is not already. A null strOriginfile_md5 sets
            // isAutoRecv; it is passed to the UI and picks the operation code in notifyFileExist.
            boolean isAutoRecv = (req_msg.strOriginfile_md5 == null);
            if(this.dataLineHandler.getApp().getDataLineMsgProxy().getMsgBySessionId(data.sessionId) ==null)
            {
                QLog.d(sTagName, 1, "onFileComing 0x210:0xa(nearby mode) 2addDataLineMessage "
                        +data.msgRecord.sessionid);

                this.dataLineHandler.getApp().getDataLineMsgProxy().addMsg(data.msgRecord);

                this.refreshMessageList();
                dataLineHandler.notifyUI(6, true,
                        new Object []{fileInfo.lUIN, session, data.msgRecord.path,
                            fileInfo.cFileType,isAutoRecv,true,fileInfo.uFileSize});
            }

            // No space: the failure is reported, and a begin and done pair with nRetCode 8 fails
            // the task. The PC is then told to stop.
            if(!isGrow)
            {
                QLog.d(sTagName, 1, "handleNearby : SD Card Full reject now. session ="
                        + data.sessionId);
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",
                        TResuilt_NoSpace_Local_17);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileNFCDown);
                // nearbyStarted is set before the simulated done, so onDownloadDone does not take
                // its "not connected" return and does finish the task.
                data.nearbyStarted = true;

                onDownloadBegin(true,data,data.fileInfo.strUrl,0);
                this.onDownloadDone(true,data,false,8,0,0,tempFileName,data.fileInfo.strUrl);

                this.notifyCancelToPc(dataLineHandler.app.getAccount(), session);
            }
            else if(!this.isActive)
            {
                // Inactive instance: reported as a receive error and failed the same way. The PC
                // is not notified.
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                        String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",
                        TResuilt_AccessError_Recv_16);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, false,actFAFileNFCDown);
                data.nearbyStarted = true;

                onDownloadBegin(true,data,data.nearbyUrl, 0);
                this.onDownloadDone(true,data,false,8,0,0,tempFileName,data.nearbyUrl);
            }
            //无论是否下载完成，有文件的话需要通知PC
            else if(localExist)
            {
                // A file already present is reported as a nearby success and finished through the
                // simulated pair, with the start offset equal to the file size. A record already
                // at progress 1 skips this. In both cases the PC is told that the file exists.
                if(data.msgRecord.progress != 1)
                {
                    QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                            String.valueOf(System.currentTimeMillis()));
                    QualityReportUtil.SetReportValue(session,"cIsNFCFileExist", String.valueOf(1));
                    QualityReportUtil.SetReportValue(session,"cNFCResult",TResuilt_Suc_2);
                    QualityReportUtil.ReportData(this.dataLineHandler.getApp(), session, true,actFAFileNFCDown);
                    data.nearbyStarted = true;

                    onDownloadBegin(true,data,data.nearbyUrl,data.msgRecord.filesize);
                    this.onDownloadDone(true,data,true,8,0,0,tempFileName,data.nearbyUrl);
                }

                this.notifyFileExist(dataLineHandler.app.getAccount(), session, isAutoRecv);
            }
        }
    }


    /**
     * 通知PC端文件已经存在
     * @param toUin
     * @param session
     * @return
     */
    private boolean notifyFileExist(String toUin, long session, boolean isAutoRecv)
    {
        // Needs a network, like notifyCancelToPc. The operation code is ThumbExist when isAutoRecv
        // is set and FileExist otherwise; the rest of the request is the same.
        if(NetworkUtil.isNetSupport(BaseApplication.getContext()))
        {
            QLog.d(sTagName, 1, "NotifyFileExist: gonna to cancel file transfer from pc session = "
                    + session);
            ToServiceMsg servicemsg = this.dataLineHandler.createToServiceMsg("MessageSvc.RequestTransFile");
            servicemsg.addAttribute("cookie", session);
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_TOUIN", Long.parseLong(toUin));
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_SESSIONID", session);
            if(isAutoRecv)
            {
                servicemsg.extraData.putByte("CMD_PARAM_CONTROLCMD_OPERATETYPE",
                        (byte)TransferState.ThumbExist.ordinal());
            }
            else
            {
                servicemsg.extraData.putByte("CMD_PARAM_CONTROLCMD_OPERATETYPE",
                        (byte)TransferState.FileExist.ordinal());
            }
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LREQSEQ", System.currentTimeMillis());
            servicemsg.extraData.putLong("CMD_PARAM_CONTROLCMD_LCODE", 0);
            byte[] bt = {};
            servicemsg.extraData.putByteArray("CMD_PARAM_CONTROLCMD_VMSG",bt);


            this.dataLineHandler.send(servicemsg);
            return true;
        }
        return false;
    }


    /**
     * 更新传输进度，缩略图不更新
     * @param data 传输任务
     * @param progressValue 进度
     */
    public void updateTransferProgress(TransferSession data, float progressValue)
    {
        // Progress is kept only for real files with a record; thumbnail uploads never move it.
        if(data.msgRecord == null)
        {
            return;
        }
        if(data.isThumb == true)
        {
            return;
        }
        // The stored value only rises. The UI still gets the value passed in, so with 0.6 stored,
        // an update of 0.4 leaves the record at 0.6 but sends 0.4.
        if(data.msgRecord.progress < progressValue)
        {
            data.msgRecord.progress = progressValue;
        }


        dataLineHandler.notifyUI(4, true,
                new Object []{data.fileInfo.lUIN,Long.parseLong(data.fileInfo.strUuid), progressValue});
    }



    /**
     * 响应PC主动的文件操作动作
     * @param req_msg 操作消息
     * @param msgkey
     */
    public void onFileOperate(MsgType0x210SubMsgType0xe req_msg, int msgtime,
                              short msgseq, long msgkey)
    {
        // Reacts to control messages from the PC for a live session. Cancel and Pause both cancel
        // the transfer without unregistering the file from the local server. FileExist finishes a
        // send as if it had been delivered. Other codes are ignored.
        QLog.d(sTagName, 1, "onFileOpdrate: MsgType0x210SubMsgType0xe. session = " +
                msgkey+" operate = "+req_msg.uint32_operate);

        long session = req_msg.uint64_sessionid;
        TransferSession data = (TransferSession)this.sessions.getSession(session);
        if(data == null)
        {
            QLog.d(sTagName, 1, "onFileOperate: session not found! session = " +
                session+" operate = "+req_msg.uint32_operate);
            return;
        }

        if(TransferState.Cancel.ordinal() == req_msg.uint32_operate) //cancel
        {
            QLog.d(sTagName, 1, "file has been cancelled by pc!");
            this.cancelFileInternal(dataLineHandler.app.getAccount(), data.sessionId, false);
            return;
        }
        else if(TransferState.Pause.ordinal() == req_msg.uint32_operate) //pause
        {
            QLog.d(sTagName, 1, "file has been cancelled by pc!");
            this.cancelFileInternal(dataLineHandler.app.getAccount(), data.sessionId, false);
            return;
        }
        else if(TransferState.FileExist.ordinal() == req_msg.uint32_operate) //文件存在
        {
            QLog.d(sTagName, 1, "file exist on pc!");

            // Only sending sessions react to FileExist. The nearby report records success, and a
            // local success reply makes handleNotifyPeer complete and remove the session. The
            // relay upload is then stopped, using the session object already held.
            if(data.isSend)
            {
                QualityReportUtil.SetReportValue(session,"cIsNFCFileExist",
                                        String.valueOf(1));
                QualityReportUtil.SetReportValue(session,"dwNFCEnd",
                                            String.valueOf(System.currentTimeMillis()));
                QualityReportUtil.SetReportValue(session,"cNFCResult",TResuilt_Suc_2);
                QualityReportUtil.ReportData(this.dataLineHandler.getApp(),session, true,actFAFileNFCUp);
                final FromServiceMsg servicefrom = new FromServiceMsg();
                servicefrom.setMsgSuccess();
                handleNotifyPeer(data.request, servicefrom, null);

                //停止上传
                this.httpUpload.stop(data.fileInfo.strUrl, data);
                return;
            }
        }

        return;
    }


    /**
     * 处理服务返回的文件上传结束
     * 关键信息是session
     * @param dc
     * @param ds
     * @param obj
     */
    public void handleFileUploadComplete(ToServiceMsg dc, FromServiceMsg ds,Object obj)
    {
        // Handles the server's reply after the relay upload finishes. The nearby channel is
        // reported as overtaken by the relay. The relay result follows the reply, and
        // handleNotifyPeer then finishes the send.
        TransferSession data = (TransferSession)this.sessions.get(dc.getAttribute("cookie"));
        if(data == null)
        {
            QLog.d(sTagName, 1, "handleFileUploadComplete: session not found! session = "+dc.getAttribute("cookie"));
            dataLineHandler.onSendEnd((Long)dc.getAttribute("cookie"), false);
            return;
        }
        QLog.d(sTagName, 1, "handleFileUploadComplete: session = " + data.sessionId);

        QualityReportUtil.SetReportValue(data.sessionId,"dwNFCEnd",
                                String.valueOf(System.currentTimeMillis()));
        QualityReportUtil.SetReportValue(data.sessionId,"cNFCResult",
                TResuilt_Cancel_FTNComplete_30);
        QualityReportUtil.SetReportValue(data.sessionId,"dwFTNEnd",
                String.valueOf(System.currentTimeMillis()));
        if(ds==null || !ds.isSuccess())
        {
            QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                                                TResuilt_SendDataFail_FTN_36);
            QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, false,actFAFileFTNUp);
        }
        else
        {
            QualityReportUtil.SetReportValue(data.sessionId,"cFTNResult",
                    TResuilt_Suc_2);
            QualityReportUtil.ReportData(this.dataLineHandler.getApp(), data.sessionId, true,actFAFileFTNUp);
        }

        // The same reply is passed on, so the success or failure of the upload decides the outcome
        // of the send.
        this.handleNotifyPeer(dc,  ds, obj);
    }

    /**
     * 处理通知对端的回复
     * 关键信息是session
     * @param dc
     * @param ds
     * @param obj
     */
    public void handleNotifyPeer(ToServiceMsg dc, FromServiceMsg ds,Object obj)
    {
        // Finishes a send from a reply, or from a locally built one. Success marks a non-thumbnail
        // message completed; failure marks it failed. Both paths remove the session and then send
        // any parked original file, so a thumbnail always hands over to its original. dc must
        // carry the "cookie" attribute.
        TransferSession data = (TransferSession)this.sessions.get(dc.getAttribute("cookie"));
        if(data == null)
        {
            QLog.d(sTagName, 1, "handleNotifyPeer: session not found! session = "
                    + dc.getAttribute("cookie"));
            dataLineHandler.onSendEnd((Long)dc.getAttribute("cookie"), false);
            return;
        }
        QLog.d(sTagName, 1, "handleNotifyPeer: session = " + data.sessionId );
        if(ds!=null && ds.isSuccess())
        {
            // Thumbnails never mark the message completed; the original file's own send does that.
            if(data.msgRecord != null && !data.isThumb) //不是缩略图
            {
                data.msgRecord.issuc=true;
                data.msgRecord.progress = 1f;

                this.dataLineHandler.getApp().getDataLineMsgProxy().markMsgCompleted(data.msgRecord.msgId);
            }


            QLog.d(sTagName, 1, "handleNotifyPeer: 2cachedMsg.remove end. session =" + data.sessionId);

            // The session must be removed before sendFile runs for pendingPath, because sendFile
            // refuses a session id that is still stored.
            this.sessions.removeSession(data.sessionId);

            this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();

            dataLineHandler.notifyUI(2, true,
                    new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});


            //缩略图发完后接着发原文件
            if(data.isThumb && data.pendingPath != null) //是缩略图，且有原路径
            {
                this.sendFile(this.dataLineHandler.getApp().getAccount(),
                        data.pendingPath, data.localPath,EFILETYPE.values()[data.fileInfo.cFileType],data.sessionId);
            }
            else
            {
                dataLineHandler.onSendEnd((Long)dc.getAttribute("cookie"), data.isThumb);
            }
        }
        else
        {
            // A failed notice ends the send with UI event 2 and success false. No report is
            // written here.
            if(data.msgRecord!= null)
            {
                data.msgRecord.issuc=false;
            }
            QLog.w(sTagName, 2, "failed to upload file: session = "+data.sessionId);
            if(data.msgRecord!= null)
            {
                data.msgRecord.issuc=false;
            }

            this.dataLineHandler.app.getDataLineCheckTask().markAllInactive();

            dataLineHandler.notifyUI(2, false,
                    new Object []{data.fileInfo.lUIN, data.sessionId, data.localPath});

            QLog.d(sTagName, 1, "handleNotifyPeer: 1cachedMsg.remove end. session =" + data.sessionId);
            this.sessions.removeSession(data.sessionId);

            if(data.isThumb&& data.pendingPath != null) //是缩略图，且有原路径
            {
                this.sendFile(this.dataLineHandler.getApp().getAccount(),
                        data.pendingPath, data.localPath,EFILETYPE.values()[data.fileInfo.cFileType],data.sessionId);
            }
            else
            {
                dataLineHandler.onSendEnd((Long)dc.getAttribute("cookie"), data.isThumb);
            }
        }
    }


    /**
     * 取消所有任务
     */
    public void cancelAllTasks()
    {
        QLog.d(sTagName, 1, "munually cancel all tasks!");
        // Iterates over a copy of the map, because cancelFile removes each session from sessions
        // while the loop runs.
        SessionMap backupSessions = (SessionMap)this.sessions.clone();
        for (TransferSession session : (Collection<TransferSession>) backupSessions.values())
        {
            this.cancelFile(dataLineHandler.app.getAccount(), session.sessionId);
            // The flag is cleared on the snapshot's object once its session is cancelled.
            session.wifiUploadStarted = false;
        }
        // The local HTTP server stops only after every session has been cancelled.
        this.httpServer.stop();
    }

    private void refreshMessageList(){
        // The message list is refreshed with force set when the handler is not in the foreground.
        boolean bForce = false;
        if(!this.dataLineHandler.isForeground){
            bForce = true;
        }
        this.dataLineHandler.getApp().refreshMsgList(1, bForce, false);
	}

	private boolean isAutoReceiveEnabled()
    {
        // Reads the "auto_receive_files" preference, which is off if unset. onRelayFileComing uses
        // it for small files when not on Wi-Fi.
        return this.dataLineHandler.getApp().getPreferences().getBoolean("auto_receive_files", false);
    }

}
