/*
 * Uploads and downloads pictures and voice clips for traditional group chats over HTTP, and
 * decodes the picture and voice segments embedded in incoming group messages. For an upload,
 * sendFile checks the local file and sendRedirect asks the send service for upload hosts.
 * processUploadResp then either finishes at once or sends a file command, and
 * processPostFileCmdResp and processSendFileDataResp post the file one blockSize slice at a time
 * until sendFinishMsg sends the group message. For a download, receiveFile either asks for a fresh
 * URL and continues in onRedirect, or fetches directly; onHttpResponse appends each body to a temp
 * file and moves it into place at the reported total length. Replies reach the instance through
 * msgObserver and onHttpResponse, and failures funnel into onError, which may call retry() and so
 * start3() again. The static parse and URL helpers turn segments into protocol strings and keep a
 * list of seen pictures, which later back-references resolve by index.
 */
package com.tencent.qqlite.transfile.group;

import ActionMsg.MsgBody;

import GroupPic.HostInfo;

import android.net.Uri;
import android.os.Bundle;

import com.qq.taf.jce.HexUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageFactoryReceiver;
import com.tencent.qqlite.service.message.storage.StorageMessage;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.transfile.AbstractImageDownloader;
import com.tencent.qqlite.transfile.BaseTransProcessor;
import com.tencent.qqlite.transfile.FMTSrvAddrProvider;
import com.tencent.qqlite.transfile.FMTSrvAddrProvider.FMTSrvAddrType;
import com.tencent.qqlite.transfile.FileIoHelper;
import com.tencent.qqlite.transfile.FileMsg;
import com.tencent.qqlite.transfile.RichMediaStrategy;
import com.tencent.qqlite.transfile.RichMediaStrategy.NetPolicy;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.StringUtil;
import com.tencent.qqlite.utils.httputils.HttpCommunicator;
import com.tencent.qqlite.utils.httputils.HttpMsg;
import com.tencent.qqlite.utils.httputils.IProcessor;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 传统群聊天图片消息处理类
 *
 */
public class GroupTransFileProcessor extends BaseTransProcessor implements IProcessor {
    public static final String TAG = "GROUP_FILE";
    /**
     * Checked by sendFile against the recorded fileMsg.fileSize: 1 * 1024 * 1024 = 1048576 bytes,
     * and anything larger fails with 9063 before any request is made.
     */
    public static final int FILE_MAX_SIZE = 1 * 1024 * 1024; // 1M

    /**
     * prepareDownloadUrl appends this to a query-style URL to form thumbUrl, but only for busiType
     * 1 and 65537.
     */
    public static final String IMG_THUMB_EXTENSION = "&size2=100"; // 用于下载群聊天图片最小尺寸的缩略图

    /**
     * Size parameter for requestGroupPicUrl: receiveFile sends "0" by default and switches to the
     * "100" value only for busiType 65537.
     */
    public static final String GROUP_PIC_SIZE_NORMAL = "0";
    public static final String GROUP_PIC_SIZE_THUMB_SMALL = "100";
    public static final String GROUP_PIC_SIZE_THUMB_MIDDLE = "200";
    public static final String GROUP_PIC_SIZE_THUMB_LARGE = "640";

    /**
     * Type flag sent with the upload request: sendRedirect uses the PTT value for busiType 2 and
     * the normal-picture value for everything else, while sendUploadRequest always packs the
     * normal-picture value.
     */
    public static final short GROUP_TYPE_EMO = 1000;
    public static final short GROUP_TYPE_NORMAL_PIC = 1100; // 传统群聊天图片
    public static final short GROUP_TYPE_PTT = 1200; // PTT

    public static final byte GROUP_TYPE_NORMAL = 1; // 普通群
    public static final byte GROUP_TYPE_DISCUSS = 2; // 讨论组

    /**
     * onRedirect increments retryCount on each failure-image location and retries while it is at
     * most 3, so attempts 1, 2 and 3 retry and the fourth reports error 9011.
     */
    static final int MAX_RETRY_TIME = 3;

    /**
     * The upload moves REDIRECT (sendRedirect) -> SEND_CMD (sendUploadRequest) -> SEND_DATA (each
     * block) and returns to FREE on finish, cancel or failure; sendFinishMsg does nothing when the
     * state is FREE and fileName is empty.
     */
    public static final byte STATUS_FREE = 0;
    public static final byte STATUS_REQUEST_REDIRECT = 1;
    public static final byte STATUS_REQUEST_SEND_CMD = 2;
    public static final byte STATUS_REQUEST_SEND_DATA = 3;
    public byte sendState = STATUS_FREE;

    // 群号 -> 上次请求群信息的时间
    static HashMap refreGroupMap = new HashMap();

    //
    // 群聊天图片发送相关

    public boolean isStopped;
    protected GroupPicMsgPkger msgPkger = new GroupPicMsgPkger(); // 报文打包解包类
    /**
     * Built in sendUploadRequest from serverAddr and rebuilt with the server's fileId after the
     * file-command reply; every data block in sendFileData is POSTed to this URL.
     */
    String postUrl;
    protected String fileName = ""; // 上传文件名(用md5)
    /**
     * Set in sendRedirect as the file digest followed by the digest of fileName; with two 16-byte
     * MD5 digests that is 32 bytes, at offsets 0-15 and 16-31.
     */
    protected byte[] fileKeyBytes; // 文件MD5 + 文件名MD5
    protected short packetSeq = 0; // 序号，每次发包自增
    public long fileId = 0l; // 服务器返回的文件ID
    /**
     * Taken from the file-command reply; as a short it is at most 32767 bytes per slice.
     */
    protected short blockSize = 0; // 每一数据块的大小，slice大小，构造发送报文
    protected short blockIndex = 0; // 当前是第几块数据,从0开始

    protected String[] defaultHosts = new String[] {
            "groupfile.example", "groupfile2.example", "groupfile3.example", "groupfile4.example"
    };
    String defaultPort = "8080";
    /**
     * onError advances this modulo the host count on upload retries and sets it back to 0 once
     * retrying stops.
     */
    int curRedirectIndex = 0; // 当前使用的redirectIpPort下标
    /**
     * Each row holds five ints: the four IP octets in dotted order, then the port.
     * processRedirectResp or parseHostInfo fills the rows, and makeRedirectAddr and
     * buildTransMsgBody read the row at curRedirectIndex.
     */
    int[][] redirectIpPort; // 服务器返回的IP和端口信息
    String serverAddr = ""; // 从redirectIpPort[curSel]获取ip和port拼成的一个字符串

    /**
     * Zero-length array used as a monitor, so that onHttpResponse handles one response at a time
     * for this instance.
     */
    protected int[] syncLock = new int[0];
    /**
     * onError adds transferredSize here on every error, and the sum feeds the progress value given
     * to the retry policy.
     */
    protected long totalTransferred = 0; // 重试时候，已传输的文件大小
    /**
     * Set by prepareDownloadUrl when a URL with no query contains "/0" after its first character.
     */
    protected boolean isRangeMode = false;
    /**
     * Shared by two counters: the policy-driven retries in onError and the failure-image retries
     * in onRedirect.
     */
    protected int retryCount;

    /**
     * 0 stores the file key in the send service's picture cache and 1 removes it; 1 also selects
     * the discussion action names in reportPttStat.
     */
    protected int chatType = 0;
    /**
     * processDownloadUrlResp allows one extra receiveFile for replyCode 4 while this is below 1.
     */
    public int retryTimes = 0;

    /**
     * Compared with the message age in processDownloadUrlResp: 30 * 24 * 60 * 60 * 1000 =
     * 2592000000 ms, which exceeds the int range, hence the long literal; the voice window works
     * out to 604800000 ms.
     */
    private long picExpireMillis = 30l * 24 * 60 * 60 * 1000; // 图片过期时间为30天
    private long pttExpireMillis = 7l * 24 * 60 * 60 * 1000; // ptt过期时间为7天

    /**
     * groupId is the group uin parsed from the constructor argument; groupCode is the troop code
     * from FriendManager and stays 0 while unknown.
     */
    protected long groupId;
    /**
     * sendRedirect refuses to upload while this is 0, because the upload request and the upload
     * URL both carry it.
     */
    protected long groupCode;
    protected long selfUin;
    protected HttpCommunicator httpComm;
    /**
     * Passed to the send service by sendFinishMsg; the value 1011 selects the variant that appends
     * extraText and sends the duration.
     */
    protected int extraFlag;

    /**
     * Outcome of parsing one segment. resultType is -1 when nothing was parsed, -1000 when plain
     * text was taken, and otherwise a protocol result code. consumedLength of 0 means a segment
     * was rejected; transTroopPhotoToMsg turns it into an absolute end index.
     */
    public static class ParseResult {
        public int resultType = -1;
        public int extraType;
        public int consumedLength = 0;
        public int picIndex = -1;
        public String actionText = null;
        public String picUrl = "";

        ParseResult() {
        }
    }

    /**
     * resultCode keeps its default of 1 only if no branch runs; the URL helpers set it to -2000
     * for a picture, -2001 for a face key or -2002 for voice.
     */
    public static class ProtocolResult {
        public String protocolData = "";
        public int resultCode = 1;

        ProtocolResult() {
        }
    }

    /**
     * Added to app in start3 and removed in stop. It is also passed to every send-service call in
     * this class, which routes upload-host replies to processUploadResp and URL replies to
     * processDownloadUrlResp.
     */
    MessageObserver msgObserver = new MessageObserver() {

        public void onUploadGroupPicResp(MessageFactoryReceiver.SendUploadGroupPicRespStruct recvStruct) {
            processUploadResp(recvStruct);
        }

        public void onGetGroupPicUrlResp(Bundle extraData) {
            processDownloadUrlResp(extraData);
        }
    };

    /**
     * Parses uin as the numeric group id, so a non-numeric uin throws NumberFormatException. It
     * then resolves the troop code and records either a local path or an http URL, depending on
     * which form the caller supplied.
     */
    public GroupTransFileProcessor(String uin, String url, boolean flag, String filePath, int busiType,
            FileIoHelper fileIoHelper, int extraFlag) {
        super(uin, url, flag, fileIoHelper);
        setActive(false);
        setBusiType(busiType);
        fileMsg.priority = 1;
        groupId = Long.valueOf(uin);
        groupCode = getTroopCode(uin);
        // With no cached troop code, troop info is requested; the reply does not touch this
        // instance, but fillGroupCode in retry can later pick up the cached result.
        if (groupCode == 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            // 同一个群10分钟内只请求一次群信息
            if (!refreGroupMap.containsKey(uin) || currentTimeMillis - (Long) refreGroupMap.get(uin) > 600000L) {
                refreGroupMap.put(uin, currentTimeMillis);
                FriendListHandler handler = (FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
                if (handler != null) {
                    ArrayList list = new ArrayList();
                    QLog.d(TAG, "send getMultiTroopInfo " + uin);
                    list.add(Long.valueOf(Long.parseLong(uin)));
                    handler.getMultiTroopInfo(list);
                }
            }
        }
        selfUin = Long.valueOf(app.getCurrentUin());
        httpComm = app.getHttpCommunicator();
        // Only a local path becomes filePath, together with its derived thumbnail path; for
        // downloads prepareLocalFile otherwise generates the destination.
        if (FileUtils.isLocalPath(filePath)) {
            fileMsg.filePath = filePath;
            fileMsg.thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(fileMsg.filePath));
            QLog.d(TAG, "file.filePath:" + filePath + "\nfile.thumbPath:" + fileMsg.thumbPath);
        }
        // startsWith("http") also accepts https URLs; any other url leaves fileUrl for
        // prepareDownloadUrl to take from serverPath.
        if (url != null && url.startsWith("http")) {
            fileMsg.fileUrl = url;
            QLog.d(TAG, "file.fileUrl:" + fileMsg.fileUrl);
        }
        // For busiType 65538 the path doubles as the file key, so sendRedirect decodes it as hex
        // instead of hashing the file.
        if (busiType == 65538) {
            fileMsg.fileKey = fileMsg.filePath;
            fileMsg.fileExt = "gif";
        }
        this.extraFlag = extraFlag;
    }

    /**
     * 根据群号获取troopcode
     * @param uin
     * @return
     */
    protected long getTroopCode(String uin) {
        // Returns 0 when FriendManager has no TroopInfo for uin, and callers treat 0 as "code
        // unknown".
        FriendManager friendManager = (FriendManager) app
                .getManager("FRIEND_MANAGER");
        TroopInfo info = friendManager.getTroopInfo(uin);
        return info != null ? Long.valueOf(info.troopcode).longValue() : 0;
    }

    /** 补全groupCode */
    private void fillGroupCode(String uin) {
        // Only fills a still-zero code, so a known troop code is never overwritten by a later
        // lookup.
        if (groupCode == 0) {
            FriendManager friendManager = (FriendManager) app
                    .getManager("FRIEND_MANAGER");
            TroopInfo info = friendManager
                    .getTroopInfo(uin);
            if (info != null) {
                groupCode = Long.valueOf(info.troopcode).longValue();
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tencent.qqlite.transfile.BaseTransProcessor#pauseTrans()
     */
    @Override
    public void pauseTrans() {
        super.pauseTrans();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tencent.qqlite.transfile.BaseTransProcessor#retry()
     */
    @Override
    public void retry() {
        // Updates the state, resets the base class, fills a missing troop code and drops any
        // partial download stream before start3 runs the whole transfer again from its first step.
        QLog.d(TAG, "group retry");
        fileMsg.updateState(2, 1);
        super.retry();

        if( groupCode == 0 ) {
            fillGroupCode(String.valueOf(groupId));
        }
        // closeRevStream zeroes transferredSize and nulls the stream, so prepareLocalFile opens
        // the temp file again and the download restarts at byte 0.
        closeRevStream();

        start3();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tencent.qqlite.transfile.BaseTransProcessor#start3()
     */
    @Override
    public void start3() {
        super.start3();

        if (fileMsg.direction == 0) {
            QLog.d(TAG, 2, "[group_file][up][start]"
                            + ",type:" + fileMsg.busiType
                            + ",filePath:" + fileMsg.filePath
                            + ",serverPath:" + fileMsg.serverPath
                            + ",msgId:" + fileMsg.msgId);
        }
        else {
            QLog.d(TAG, 2, "[group_file][down][start]" + ",type:" + fileMsg.busiType
                            + ",filePath:" + fileMsg.filePath
                            + ",serverPath:" + fileMsg.serverPath
                            + ",msgId:" + fileMsg.msgId);
        }

        // Without a logged-in account the start is abandoned silently, with no status or error.
        if (app == null || "0".equals(app.getCurrentUin())) {
            return;
        }

        // onError here has a null request, which it accepts only while fileMsg.curRequest is also
        // null.
        if (!NetworkUtil.isNetSupport(app.getAppContext())) {
            setError(9004, "start");
            onError(null, null);
            return;
        }

        // Direction 1 reports 2001 and direction 0 reports 1001 as the starting status.
        int type = fileMsg.direction == 1 ? 2001 : 1001;
        notifyStatus(type);
        // The observer must be registered before the worker thread issues requests, or replies to
        // them would not reach this instance.
        app.addObserver(msgObserver);
        super.start3();

        // The worker thread only issues the first request; the rest of the transfer continues from
        // observer and HTTP callbacks.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (fileMsg.direction == 0) {
                    sendFile();
                } else {
                    receiveFile();
                }
            }

        }).start();
    }

    private void onPttStat(int status) {
    }

    @Override
    protected void onProgress(int status, int progress, long spendTime) {
        // busiType 2 statuses go to reportPttStat, while busiType 1 goes to onPttStat, whose body
        // is empty; the base class always handles the status afterwards.
        if (fileMsg.busiType == 2) {
            reportPttStat(status);
        } else if (fileMsg.busiType == 1) {
            onPttStat(status);
        }
        super.onProgress(status, progress, spendTime);
    }

    /**
     * 下载文件
     */
    public final void receiveFile() {
        // Download entry point, run from start3's thread and again from processDownloadUrlResp for
        // its single retry.
        isStopped = false;
        QLog.d(TAG, "troop onReceiveFile serverPath= " + fileMsg.serverPath);

        // false means neither fileUrl nor serverPath starts with http.
        if (!prepareDownloadUrl()) {
            setError(1, 9013, "onReceiveFile init url fail");
            notifyStatus(2005);
            return;
        }

        // prepareLocalFile has already reported its error through onError, so returning here is
        // enough.
        if (!prepareLocalFile()) {
            return;
        }

        // A file already present at filePath counts as downloaded. Because picture names are
        // MD5(serverPath).jpg, a picture fetched before hits this branch and posts 2003 without
        // any network request.
        if (fileMsg.filePath != null && fileMsg.filePath.length() > 0) {
            File localFile = new File(fileMsg.filePath);
            if (localFile != null && localFile.exists()) {
                QLog.d(TAG, "---------transFile: file already exists. filePath:"
                        + fileMsg.filePath);
                sendTransMsg(false);
                postProgress(2003, 0, 200L);
                app.getTransFileManager().notifyTransDone(fileMsg.sessionId, fileMsg.msgId);
                return;
            }
        }

        String fileNameParsed;
        String param = "0";
        // A URL with a query carries the picture name in pic= and needs a fresh download URL.
        // Example: ...get?pic=a.jpg&gid=5 requests a.jpg; the answer comes back through
        // processDownloadUrlResp and onRedirect.
        if (fileMsg.fileUrl.contains("?")) {
            long vuin = Long.valueOf(app.getCurrentUin());
            fileNameParsed = parseFileNameFromUrl(fileMsg.fileUrl);
            if (fileNameParsed != null && fileNameParsed.length() > 0) {
                if (fileMsg.busiType == 65537) {
                    param = GROUP_PIC_SIZE_THUMB_SMALL;
                }
                QLog.d(TAG, "start req down url with extension : " + param);

                setStep(1);
                requestGroupPicUrl(vuin, groupId, (byte) 1, fileNameParsed, param);
            }
            else {
                setError(1, 9005, "");
                notifyStatus(2005);
            }
        } else {
            // A path-style URL is fetched directly; busiType 65537 fetches the thumbnail URL that
            // prepareDownloadUrl built.
            String validUrl = null;
            if (fileMsg.busiType == 65537) {
                validUrl = fileMsg.thumbUrl;
            }
            else {
                validUrl = fileMsg.fileUrl;
            }

            if (fileMsg.busiType == 1) {
                QLog.d(TAG, "GroupRcvPic5,recvdata,msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
            }

            setStep(2);
            sendHttpRequest(validUrl);
        }
    }

    /**
     * For busiType 1 and 65537 the host is swapped for the provider's address and "?vuin=" plus
     * the current uin is appended, which assumes the URL has no query yet. The request becomes
     * fileMsg.curRequest, and onHttpResponse and onError compare every reply against it.
     */
    private void sendHttpRequest(String url) {
        setStep(2);
        if (fileMsg.busiType == 1 || fileMsg.busiType == 65537) {
            String ipUrl = replaceDomainWithIp(url);
            url = ipUrl + "?vuin=" + app.getCurrentUin();
        }

        QLog.d(TAG, "final url: " + url);
        HttpMsg httpMsg = new HttpMsg(url, null, this, true);
        httpMsg.setRetryTimes(5);
        httpMsg.setFlag(true);
        httpMsg.addHeader("Accept-Encoding", "identity");
        httpMsg.busiType = fileMsg.busiType;
        httpMsg.timeoutMs = fileMsg.priority == 1 ? 1 : 3000;
        fileMsg.curRequest = httpMsg;
        httpComm.sendRequest(httpMsg);
    }

    private String replaceDomainWithIp(String url) {
        String addr = FMTSrvAddrProvider.getInstance().getAddress(FMTSrvAddrType.SRV_GROUP_DOWN);
        if (addr != null && addr.length() > 0) {
            QLog.d(TAG, "replaceDomainWithIp ==================");
            QLog.d(TAG, "replaceDomainWithIp, addr :" + addr);
            QLog.d(TAG, "replaceDomainWithIp: " + url);

            url = url.replaceFirst("http://[^/\\s]*/", addr);

            QLog.d(TAG, "replaceDomainWithIp: " + url);
            QLog.d(TAG, "replaceDomainWithIp ==================");
        }
        return url;
    }

    private String parseFileNameFromUrl(String url) {
        if( url == null || url.length() <= 0 || !url.contains("?") ) {
            return null;
        }
        int idx = url.indexOf("?");
        if( idx < 0 || idx >= url.length() - 1 ) {
            return null;
        }

        String params = url.substring(idx + 1);
        String[] subStrs = params.split("\\&");
        if( subStrs != null ) {
            String fileNameParsed = null;
            for( int i=0; i < subStrs.length; i++ ) {
                if( subStrs[i].startsWith("pic=") ) {
                    fileNameParsed = subStrs[i].substring(4);
                    QLog.d(TAG, "ParseFileNameFromUrl ok! url: " + fileNameParsed);
                }
            }
            return fileNameParsed;
        }
        return null;
    }

    private boolean prepareDownloadUrl() {
        // serverPath is the fallback when no fileUrl was given.
        if( fileMsg.fileUrl == null ) {
            fileMsg.fileUrl = fileMsg.serverPath;
        }
        if( fileMsg.fileUrl != null && fileMsg.fileUrl.startsWith("http") ) {
            // Picture types get thumbUrl = query URL + IMG_THUMB_EXTENSION; the full URL is kept
            // for fileUrl.
            if( fileMsg.fileUrl.contains("?") ) {
                if (fileMsg.busiType == 1 || fileMsg.busiType == 65537) {
                    fileMsg.thumbUrl = fileMsg.fileUrl + IMG_THUMB_EXTENSION;
                }
            }
            else {
                int idx = fileMsg.fileUrl.lastIndexOf("/0");
                if( idx > 0 && idx < fileMsg.fileUrl.length() ) {
                    if (fileMsg.busiType == 1 || fileMsg.busiType == 65537) {
                        fileMsg.thumbUrl = fileMsg.fileUrl.substring(0, idx) + "/100";
                    }
                    isRangeMode = true;
                }
                else {
                    setDownloadUrls(fileMsg.fileUrl);
                }
            }
        }
        else {
            QLog.d(TAG, "download group pic error!!!, no url");
            return false;
        }
        return true;
    }

    private void setDownloadUrls(String url) {
        if (fileMsg.busiType == 1 || fileMsg.busiType == 65537) {
            url = removeSuffix(url, "/100");
            url = removeSuffix(url, "/0");
            if (!url.endsWith("/")) {
                url += "/";
            }
            fileMsg.fileUrl = url + "0";
            fileMsg.thumbUrl = url + "100";
        } else {
            fileMsg.fileUrl = url;
        }
    }

    private String removeSuffix(String text, String suffix) {
        // Since endsWith held, the last occurrence is the suffix itself, so exactly that trailing
        // part is cut.
        if (text.endsWith(suffix)) {
            return text.substring(0, text.lastIndexOf(suffix));
        } else {
            return text;
        }
    }

    private boolean prepareLocalFile() {
        String errMsg = "";
        // Without a local destination one is generated under the photo directory; with one already
        // set, the temp file is opened only when no stream is open, so a stream kept from an
        // earlier attempt is reused.
        if( fileMsg.filePath == null || fileMsg.filePath.length() == 0 ||
                               !FileUtils.isLocalPath(fileMsg.filePath) ) {
            fileMsg.filePath = makeLocalFilePath(false);
            fileMsg.thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(),
                    Uri.parse(fileMsg.filePath));
            // Data is written to filePath + ".tmp" and moved to its final name only once
            // onHttpResponse sees the full length.
            fileMsg.tmpPath = fileMsg.filePath + ".tmp";
            fileMsg.createTmpFile(fileMsg.tmpPath);
        }
        else if( fileMsg.revStream == null ) {
            try {
                fileMsg.thumbPath = ImageUtil.getThumbPath(BaseApplication.getContext(), Uri.parse(fileMsg.filePath));
                fileMsg.tmpPath = fileMsg.filePath + ".tmp";

                fileMsg.createTmpFile(fileMsg.tmpPath);

            } catch (Exception e) {
                errMsg = e.toString();
            }
        }
        // Success is judged only by fileMsg.revStream being non-null after the steps above; an
        // exception text caught earlier is appended to the 9003 error.
        if( fileMsg.revStream == null ) {
            QLog.d(TAG, "init group pic local file error!!!");
            setError(9003, "init group pic local file error" + errMsg);
            onError(fileMsg.curRequest, null);
            return false;
        }
        return true;
    }

    /** Device storage path + /photo/ */
    private String makeLocalFilePath(boolean createFile) {
        // Picture types are named MD5(serverPath) + ".jpg", so the same server picture always maps
        // to the same file; other types get a timestamp-based ".amr" name. With createFile set, an
        // existing file is replaced by an empty one, and a failing createNewFile is ignored.
        String rootpath = AppConstants.SDCARD_PATH + "photo/";
        File filepath = new File(rootpath);
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        String filepathStr;

        if (fileMsg.busiType == 1 || fileMsg.busiType == 65537) {
            String md5 = MD5.toMD5(fileMsg.serverPath);
            filepathStr = AppConstants.SDCARD_PATH + "photo/" + md5 + ".jpg";
        }
        else {
            filepathStr = AppConstants.SDCARD_PATH + "photo/" + FileMsg.getTransFileDateTime()
                    + ".amr";
        }

        if (createFile) {
            File f = new File(filepathStr);
            if (f.exists()) {
                f.delete();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
            }
        }

        return filepathStr;
    }

    //
    // 上传文件，群聊图片相关

    public final void sendFile() {
        // Checks in order a non-empty path, the recorded fileSize against FILE_MAX_SIZE,
        // existence, readability and a non-zero length on disk; each failure goes to onError with
        // null requests.
        QLog.d(TAG, "onSendFile, filepath: " + fileMsg.filePath);

        if (fileMsg.filePath == null || "".equals(fileMsg.filePath)) {
            setError(9005, "filePath null ");
            onError(null, null);
            return;
        }
        if( fileMsg.fileSize > FILE_MAX_SIZE ) {
            setError(9063, "too big");
            onError(null, null);
            return;
        }
        File localFile = new File(fileMsg.filePath);
        if (!localFile.exists()) {
            setError(9042, "sendFile not exist " + fileMsg.filePath);
            onError(null, null);
            return;
        }

        if (!localFile.canRead()) {
            setError(9070, "sendFile not readable " + fileMsg.filePath);
            onError(null, null);
            return;
        }

        if (localFile.length() <= 0) {
            setError(9071, "file size 0 " + fileMsg.filePath);
            onError(null, null);
            return;
        }

        // Clears per-upload counters so that a retried upload starts again from block 0 with a new
        // fileId.
        fileName = "";
        fileKeyBytes = null;
        packetSeq = 0; // 序号，每次发包自增
        fileId = 0;
        blockSize = 0; // 每一数据块的大小，slice大小，构造发送报文
        blockIndex = 0;

        if (fileMsg.busiType == 65538) {
            fileMsg.fileKey = fileMsg.filePath;
        }

        // Without a signature the upload does not proceed here: step 0 is set and the observer is
        // registered with the transfer file manager instead of sending the redirect.
        if (app.getSignature() == null) {
            setStep(0);
            app.transFileManager.addObserver(msgObserver);
        }
        else {
            sendRedirect();
        }
    }

    /** 发送重定向请求 */
    public void sendRedirect() {
        // Derives the file key and name, then asks the send service for upload hosts; the reply
        // continues in processUploadResp.
        setStep(1);
        QLog.d(TAG, "sendRedirect groupcode: " + groupCode + " filepath:" + fileMsg.filePath);

        if (isStopped) {
            cancelSend();
            return;
        }

        // The upload request carries groupCode, so an unresolved code of 0 fails here with 9005.
        if (groupCode == 0) {
            QLog.d(TAG, "group sendRedirect groupcode is null!!");
            setError(1, 9005, "sendRedirect,groupcode null");
            onError(fileMsg.curRequest, null);
            return;
        }

        FileInputStream is = null;
        try {
            byte[] fileMD5;
            // Without a key, the MD5 is streamed over fileMsg.fileSize bytes and its hex form
            // becomes fileKey; with a key, the hex is decoded instead and the file is not opened.
            if (fileMsg.fileKey == null) {
                is = new FileInputStream(fileMsg.filePath);
                fileMD5 = MD5.toMD5Byte(is, fileMsg.fileSize);
                if (fileMD5 == null) {
                    setError(9041, "get md5 failed " + fileMsg.filePath);
                    onError(fileMsg.curRequest, null);
                    return;
                } else {
                    fileMsg.fileKey = HexUtil.bytes2HexStr(fileMD5);
                    fileName = fileMsg.fileKey + fileMsg.fileExt;
                }
            }
            else {
                fileMD5 = HexUtil.hexStr2Bytes(fileMsg.fileKey);
                // busiType 65538 always names the file with ".gif"; other types append fileExt.
                if (fileMsg.busiType == 65538) {
                    fileName = fileMsg.fileKey + ".gif";
                    is = null;
                }
                else {
                    fileName = fileMsg.fileKey + fileMsg.fileExt;
                    is = null;
                }
            }
            QLog.d(TAG, "troop fileName: " + fileName);
            byte[] bFileName = MD5.toMD5Byte(fileName);

            // The combined key has the file digest first and the name digest second, and it
            // travels in every packed upload message.
            fileKeyBytes = new byte[fileMD5.length + bFileName.length];
            PkgTools.copyData(fileKeyBytes, 0, fileMD5, fileMD5.length);
            PkgTools.copyData(fileKeyBytes, fileMD5.length, bFileName, bFileName.length);

            long selfuin = Long.valueOf(app.getCurrentUin());
            // chatType 0 stores the file key under MD5(groupId) + "-" + msgId in the send
            // service's picture cache, while chatType 1 removes that entry.
            if (chatType == 0) {
                if (app.getSendService() != null && app.getSendService().getPicCache() != null) {
                    app.getSendService().getPicCache().put(MD5.toMD5(String.valueOf(groupId)) + "-" + fileMsg.msgId, fileMsg.fileKey);
                }
            }
            else if (chatType == 1) {
                if (app.getSendService() != null && app.getSendService().getPicCache() != null) {
                    app.getSendService().getPicCache().remove(MD5.toMD5(String.valueOf(groupId)) + "-" + fileMsg.msgId, fileMsg.fileKey);
                }
            }

            // fileSize is cast to int for the request, which holds within FILE_MAX_SIZE.
            if( fileMsg.busiType == 2 ) {
                sendGroupPicMsg(selfuin, groupCode, (byte)1,
                        GROUP_TYPE_PTT, fileName, (int)fileMsg.fileSize, fileMD5,
                        app.getSignature());
            }
            else {
                sendGroupPicMsg(selfuin, groupCode, (byte)1,
                        GROUP_TYPE_NORMAL_PIC, fileName, (int)fileMsg.fileSize, fileMD5,
                        app.getSignature());
            }
            sendState = STATUS_REQUEST_REDIRECT;
        } catch (FileNotFoundException e) {
            setError(9042, AbstractImageDownloader.getExceptionMessage(e));
            onError(fileMsg.curRequest, null);
        } catch (NullPointerException e2) {
            setError(9046, AbstractImageDownloader.getExceptionMessage(e2));
            onError(fileMsg.curRequest, null);
        } finally {
            // The stream is non-null only when the MD5 was computed from the file, so the key
            // branch has nothing to close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Runs when isStopped is seen mid-upload and clears all upload state, including fileMsg,
     * through resetSendState.
     */
    public void cancelSend() {
        QLog.d(TAG, "cancelSend");
        sendState = STATUS_FREE;
        resetSendState();
    }

    /**
     * After this, fileName is empty and the state is FREE, which is the condition that makes
     * sendFinishMsg return early.
     */
    public void resetSendState() {
        fileName = "";
        fileMsg.reset();
        fileKeyBytes = null;
        packetSeq = 0; // 序号，每次发包自增
        fileId = 0;
        blockSize = 0; // 每一数据块的大小，slice大小，构造发送报文
        blockIndex = 0;
        sendState = STATUS_FREE;
    }

    @Override
    public void stop() {
        // isStopped is set before the current request is cancelled, so callbacks already running
        // cancel instead of issuing the next step.
        super.stop();
        isStopped = true;

        QLog.d(TAG, "stop");

        // Cancels the in-flight HTTP request by its sequence number, then resets upload state and
        // unregisters the observer so no further replies reach this instance.
        if( fileMsg.curRequest != null ) {
            int reqId = fileMsg.curRequest.getSeq();
            app.getHttpCommunicator().cancel(reqId);
        }
        if( fileMsg.direction == 0 ) {
            cancelSend();
        }

        app.removeObserver(msgObserver);
    }

    @Override
    protected void onTimeout() {
        // No timeout error is raised when errCode is already 2003 or 1003; otherwise it becomes
        // 9014 and goes through onError with the current request, which passes its stale-request
        // check.
        if (!((fileMsg.errCode == 2003) || (fileMsg.errCode == 1003))) {
            QLog.d(TAG, "transfile time out");
            setError(2, 9014, "timeout");
            onError(fileMsg.curRequest, null);
        }
    }

    @Override
    public void sendTransMsg(boolean isFail) {
        // Rebuilds the protocol string stored in the group message for msgId. A failed upload
        // records size -1, while downloads keep the real size.
        long iSize = fileMsg.fileSize;

        if (isFail && fileMsg.direction == 0) {
            iSize = -1;
        }

        String protocolStr = "";
        // busiType 65538 is described by fileKey, or by the path when the key is empty, plus the
        // send flag.
        if (fileMsg.busiType == 65538) {
            String model;
            if (fileMsg.fileKey != null && fileMsg.fileKey.length() > 0) {
                model = fileMsg.fileKey;
            } else {
                model = fileMsg.filePath;
            }
            protocolStr = TransfileUtile.makeTransFileProtocolData(model,
                    fileMsg.fileSize, fileMsg.busiType,
                    fileMsg.sendFlag == 1);
        }
        else if (fileMsg.busiType == 2) {
            protocolStr = TransfileUtile.makeTransFileProtocolData(fileMsg.filePath,
                    iSize, 2, false, fileMsg.fileUrl);

            // Also repoints a cached voice message whose pttUrl still equals serverPath to the
            // local file.
            QQMessageFacade.Message pttMsg = app.getMessageFacade().findMessage("" + groupId, 1);
            if (pttMsg != null && pttMsg.pttUrl != null && pttMsg.pttUrl.equals(fileMsg.serverPath)) {
                pttMsg.pttUrl = fileMsg.filePath;
            }
        }
        else if (fileMsg.busiType == 1
                || fileMsg.busiType == 65537) {
            protocolStr = TransfileUtile.makeTransFileProtocolData(fileMsg.filePath,
                    iSize, 1, false, fileMsg.fileUrl);
        } // 讨论组动作消息
        MessageRecord mr = app.getMessageRecordManager().getMessageRecord(String.valueOf(groupId), 1, fileMsg.msgId);
        // Share-app action messages and msgtype -30003 keep their action wrapper; only the inner
        // message text is replaced by the new protocol string.
        if (mr != null && (ActionMsgUtil.isShareAppActionMsg(mr.msgtype) || mr.msgtype == -30003)){
            MsgBody oriMsg = ActionMsgUtil.decode(mr.msg);
            oriMsg.msg = protocolStr;
            protocolStr = ActionMsgUtil.encode(oriMsg.msg, oriMsg.action, oriMsg.shareAppID);
            QLog.d(TAG, "file.msgId=" + fileMsg.msgId+"\nprotocolStr=" + protocolStr);
        }
        QLog.d(TAG, "protocolStr" + protocolStr);
        QLog.d(TAG, "protocolStr:  " + (int)protocolStr.charAt(protocolStr.length() - 1));
        app.getMessageFacade().updateMessage(String.valueOf(groupId),
                1, fileMsg.msgId, protocolStr);
    }

    public void finishTransfer() {
        // Uploads delete the pending message record before reporting 1004, while downloads report
        // 2004.
        if( fileMsg.direction == 0 ) {
            clearMsgRecord();
            notifyStatus(1004);
        }
        else {
            notifyStatus(2004);
        }
    }

    private void closeRevStream() {
        // Only for downloads: the partial stream is closed and dropped, with close errors ignored,
        // and transferredSize returns to 0.
        if (fileMsg != null && fileMsg.direction == 1 && fileMsg.revStream != null) {
            fileMsg.transferredSize = 0l;
            try {
                fileMsg.revStream.close();
            } catch (IOException e) {
            }
            fileMsg.revStream = null;
        }
    }

    @Override
    public void onHttpResponse(HttpMsg req, HttpMsg resp) {
        // Replies after stop are dropped. A reply to a request other than curRequest throws into
        // the catch; its onError call then returns at once, because the same request mismatch is
        // checked there.
        synchronized (syncLock) {

            QLog.d(TAG, "decode isStop: " + isStopped);
            if (!isStopped) {
                try {
                    if (fileMsg == null) {
                        throw (new Exception("send or recv mFile==null"));
                    }
                    if (req != fileMsg.curRequest) {
                        closeRevStream();
                        throw (new Exception("send or recv req!=mFile.curRequest"));
                    }
                    refreshState();

                    QLog.d(TAG, "troop decode getResponseCode:"
                            + resp.getResponseCode());

                    if (fileMsg.direction == 0) {
                        if ((resp.getResponseCode() == 200)
                                || (resp.getResponseCode() == 206)) {
                            // As read here: flag byte at 0, shorts at 1, 3, 5 (command id) and 7,
                            // a 4-byte value at 9 and the terminal type at 13. The payload copied
                            // for the handlers starts at offset 21, and a body shorter than 22
                            // bytes throws into the catch as 9023.
                            byte[] buf = resp.getData();

                            byte bFlag = buf[0];
                            PkgTools.getShortData(buf, 1);
                            PkgTools.getShortData(buf, 3);
                            short commandId = PkgTools.getShortData(buf, 5);
                            PkgTools.getShortData(buf, 7);
                            PkgTools.getLongData(buf, 9);
                            byte bTerminalType = buf[13];
                            byte[] r2 = new byte[7];
                            PkgTools.copyData(r2, 0, buf, r2.length);
                            byte[] data = new byte[buf.length - 22];
                            PkgTools.copyData(data, 0, buf, 21, data.length);

                            QLog.d(TAG, "troop file decode Cmd = " + commandId);
                            // 96 is answered by processRedirectResp, 98 by the file-command
                            // handler (which yields fileId and blockSize) and 100 by the block
                            // acknowledgement handler; any other id fails the upload with 9007.
                            switch (commandId) {
                            case 96:
                                processRedirectResp(data);
                                break;
                            case 98:
                                QLog.d(TAG, "GroupPicMsgPkger.HTTP_POST_FILECMD ");
                                processPostFileCmdResp(data);
                                break;
                            case 100:
                                processSendFileDataResp(data);
                                break;
                            default:
                                sendState = STATUS_FREE;
                                setError(2, 9007, "troop file decode Cmd = " + commandId);
                                notifyStatus(1005);
                                sendTransMsg(true);
                                stop();
                                break;
                            }
                        }
                    } else if ((fileMsg.direction == 1)) {
                        if ((resp.getResponseCode() == 200)
                                || (resp.getResponseCode() == 206)) {

                            // Each 200 or 206 body is appended and fileSize takes the reported
                            // total length. Example: with a total of 3000 and bodies of 1024, 1024
                            // and 952, progress is reported twice and the third body completes the
                            // file.
                            if (fileMsg.revStream != null) {
                                byte[] tmp = resp.getData();
                                QLog.d(TAG, "response.getData().length = "
                                        + resp.getData().length);
                                QLog.d(TAG, "response.getData() " + tmp[0]);
                                fileMsg.revStream.write(tmp);
                                fileMsg.transferredSize = fileMsg.transferredSize
                                        + (long) resp.getData().length;
                                fileMsg.fileSize = resp.getTotalLen();
                                QLog.d(TAG, "received! resp code:"
                                        + resp.getResponseCode()
                                        + " group mFile.transferedSize/response.getTotalLen():"
                                        + fileMsg.transferredSize + "/"
                                        + resp.getTotalLen());
                                if (fileMsg.transferredSize >= resp
                                        .getTotalLen()) {

                                    stopTimer();

                                    // busiType 65537 downloads only the thumbnail, so the temp
                                    // file becomes thumbPath rather than filePath.
                                    String localFileName = fileMsg.busiType == 65537 ?
                                        fileMsg.thumbPath : fileMsg.filePath;

                                    if (!FileUtils.moveFile(fileMsg.tmpPath, localFileName)) {
                                        setError(2, 9003, "move");
                                        onError(fileMsg.curRequest, null);
                                        return;
                                    }

                                    // The message is updated and curRequest cleared before 2003 is
                                    // posted, so any late callback for this request is treated as
                                    // stale.
                                    setStepResult(2);
                                    sendTransMsg(false);
                                    fileMsg.closeStream();
                                    fileMsg.curRequest = null;

                                    postStatus(2003, 200L);
                                    app.getTransFileManager().notifyTransDone(fileMsg.sessionId, fileMsg.msgId);
                                }
                                else {
                                    notifyProgress();
                                }
                            }
                            else {
                                QLog.d(TAG, "group decode : file.revStream is null: ");
                                setError(2, 9003, "");
                                onError(fileMsg.curRequest, null);
                            }
                        }// 200 or 206
                    }// receive
                } catch (Exception e) {
                    e.printStackTrace();
                    QLog.d(TAG, "group decode exception: " + e);
                    setError(2, 9023, "");
                    onError(req, resp);
                }
            }
        }
    }

    /** 解析重定向请求返回 */
    private void processRedirectResp(byte[] data) {
        // Handles the reply to command 96 from the HTTP host.
        QLog.d(TAG, "GroupSendPtt2,process rederect.msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
        if (isStopped) {
            cancelSend();
            return;
        }

        if (app.getSignature() == null) {
            sendTransMsg(true);
            setError(1, 9008,
                    " processorRedirectResp app.getSignature() = null");
            notifyStatus(1005);
            stop();
            return;
        }
        // Decrypts with the session sig key; the plain text is a return code (short), a length
        // (short) and that many bytes of variable data.
        Cryptor cry = new Cryptor();
        byte[] deData = cry.decrypt(data, app.getSigKey());
        int nIndex = 0;
        short wReturnCode = PkgTools.getShortData(deData, nIndex); // 返回码
        nIndex += 2;
        int nLen = PkgTools.getShortData(deData, nIndex); // datalen
        nIndex += 2;
        byte[] varData = new byte[nLen]; // varData
        PkgTools.copyData(varData, 0, deData, nIndex, varData.length);
        QLog.d(TAG, "processorRedirectResp wReturnCode = " + wReturnCode);
        String strData = "";

        switch (wReturnCode) {
        case 0: {
            int iIndex = 0;
            // 返回数据格式：2byte HOST段数 + host段信息
            // 每个host段信息：4byte IP地址、2byte IP端口
            short wHostSum = PkgTools.getShortData(varData, iIndex);
            iIndex += 2;
            redirectIpPort = new int[wHostSum][];
            int[] ipport;
            for (int i = 0; i < wHostSum; i++) {
                ipport = new int[5];
                ipport[0] = varData[iIndex + 3] & 0xFF;
                ipport[1] = varData[iIndex + 2] & 0xFF;
                ipport[2] = varData[iIndex + 1] & 0xFF;
                ipport[3] = varData[iIndex] & 0xFF;

                iIndex += 4;
                short shPort = PkgTools.getShortData(varData, iIndex);
                iIndex += 2;
                ipport[4] = shPort;
                redirectIpPort[i] = ipport;
            }
            QLog.d(TAG, "GroupSendPtt3,redirect success.msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
            sendUploadRequest();
        }
            break;
        // Code 1 carries a GBK text that becomes the 9011 error message; code 2 fails with 9025,
        // and any other code changes nothing.
        case 1:
            try {
                strData = new String(varData, "gbk"); // varData应该是字符串表示
                sendState = STATUS_FREE;
            } catch (Exception e) {
            }
            setError(2, 9011, strData);
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            break;
        case 2:
            try {
                sendState = STATUS_FREE;
                setError(2, 9025, "");
                notifyStatus(1005);
                sendTransMsg(true);
                stop();
            } catch (Exception e) {
            }
            break;
        default:
            break;
        }
    }

    /** 发送上传文件请求 */
    private void sendUploadRequest() {
        // Packs the file command (packetSeq then incremented, the current fileId, normal-picture
        // type, groupCode, size, fileKeyBytes and fileName) and POSTs it to the upload host.
        if (isStopped) {
            cancelSend();
            return;
        }

        if (app.getSignature() == null || fileName == null) {
            setError(1, 9008, "app.getSignature() = null");
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            return;
        }
        byte[] filebByte = fileName.getBytes();
        short wSigLen = app.getSignature() == null ? (short) 0: (short)app.getSignature().length;

        byte[] msgData = msgPkger.packMessage(selfUin, packetSeq++, app.getSigKey(),
                fileId, wSigLen, app.getSignature(), (short) GROUP_TYPE_NORMAL_PIC, groupCode,
                fileMsg.fileSize, fileKeyBytes, (short) filebByte.length,
                filebByte, (short) 0, new byte[0]);
        setStep(2);
        HttpMsg httpMsg = new HttpMsg("", new byte[0],
                this, true);

        // serverAddr is recomputed from the current row, so a host index changed by onError takes
        // effect here; with no valid row it is "" and the URL has an empty host.
        serverAddr = makeRedirectAddr();
        postUrl = "http://" + serverAddr + "/grouppic/fileup?ver=1.0.0&groupuin=" + groupCode
                + "&postuin=" + selfUin + "&filesize="
                + fileMsg.fileSize + "&fileid=" + fileId;
        QLog.d(TAG, "url = " + postUrl);
        httpMsg.setUrl(postUrl);
        httpMsg.setMethod("POST");
        httpMsg.setRetryTimes(5);
        httpMsg.setBody(msgData);
        httpMsg.busiType = fileMsg.busiType;
        httpMsg.timeoutMs = fileMsg.priority == 1 ? 1 : 3000;
        fileMsg.curRequest = httpMsg;
        httpComm.sendRequest(httpMsg);
        sendState = STATUS_REQUEST_SEND_CMD;
    }

    private String makeRedirectAddr() {
        int[] ipNet;
        if (redirectIpPort == null || redirectIpPort.length <= curRedirectIndex
                || (ipNet = redirectIpPort[curRedirectIndex]) == null || ipNet.length <= 4) {
            if (redirectIpPort != null) {
                QLog.e(TAG, "makeRedirectAddr error!!! redirectIpPort.length:" + redirectIpPort.length + " curSel:" + curRedirectIndex);
            } else {
                QLog.e(TAG, "makeRedirectAddr error!!! redirectIpPort is null");
            }
            return "";
        }
        return ipNet[0] + "." + ipNet[1] + "." + ipNet[2] + "." + ipNet[3] + ":" + ipNet[4];
    }

    private void processPostFileCmdResp(byte[] data) {
        // Handles command 98: the decrypted reply is a 4-byte fileId, a short return code, a short
        // block size, then a length-prefixed field.
        if (isStopped) {
            cancelSend();
            return;
        }
        if (app.getSignature() == null) {
            setError(1, 9008,
                    "processorPostFileCmdResp app.getSignature() = null");
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            return;
        }

        Cryptor cry = new Cryptor();
        String strData;
        byte[] deData = cry.decrypt(data, app.getSigKey());
        int nIndex = 0;
        fileId = PkgTools.getLongData(deData, nIndex);
        nIndex += 4; // 4byte 文件ID
        short wReturnCode = PkgTools.getShortData(deData, nIndex);
        nIndex += 2; // 2byte 返回码
        blockSize = PkgTools.getShortData(deData, nIndex);
        nIndex += 2; // 2byte 本次支持的块大小
        QLog.d(TAG, "processorPostFileCmdResp wReturnCode = " + wReturnCode);
        byte[] varData;
        switch (wReturnCode) {
        // On 0, postUrl is rebuilt with the server's fileId and the first block goes out;
        // blockIndex is still 0 from sendFile.
        case 0: {
            int nLen = PkgTools.getShortData(deData, nIndex);
            nIndex += 2;
            varData = new byte[nLen];

            PkgTools.copyData(varData, 0, deData, varData.length);
            postUrl = "http://" + serverAddr + "/grouppic/fileup?ver=1.0.0&groupuin=" + groupCode
                    + "&postuin=" + selfUin + "&filesize="
                    + fileMsg.fileSize + "&fileid=" + fileId;
            sendFileData();
        }
            break;
        case 6:
            // Case 6 only adds a log line before the shared failure path, which reads the UTF text
            // and fails with 9026.
            QLog.d(TAG, "send photo failed, size exceed server limit");
            // do not break here
        default:
            int nLen = PkgTools.getShortData(deData, nIndex);
            nIndex += 2; // 2byte 变长数据计数域
            strData = PkgTools.getUTFString(deData, nIndex, nLen); // varData--返回码不为0时的文字描述，用于调试追踪
            setError(2, 9026, "returnCode:" + wReturnCode + (strData == null ? "" : strData));
            sendState = STATUS_FREE;
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            break;
        }
    }

    private void sendFileData() {
        // Sends the block at blockIndex, whose offset is blockIndex * blockSize; the last block
        // carries only the remainder.
        setStep(2);
        if (isStopped) {
            cancelSend();
            return;
        }
        if (app.getSignature() == null) {
            setError(2, 9008, "app.getSignature() = null");
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            return;
        }

        int fromPos = blockIndex * blockSize;
        byte bLastFlag = 0;
        // Example: fileSize 10000 and blockSize 4096 give blocks at 0 and 4096 of 4096 bytes, then
        // 8192 with 1808 bytes and the last flag, since 8192 + 4096 >= 10000.
        if (blockIndex * blockSize + blockSize >= fileMsg.fileSize) {
            bLastFlag = 1;
        }
        // Progress counts only blocks already acknowledged, because blockIndex advances only after
        // the server confirms a block.
        fileMsg.transferredSize = blockIndex * blockSize;
        notifyProgress();

        int readLen = (bLastFlag == 1) ? ((int) fileMsg.fileSize - blockIndex * blockSize)
                : blockSize;
        byte[] varData = null;
        varData = fileMsg.readSlice(fromPos, readLen);
        // A null slice means the file could not be read at that range, and the upload fails with
        // 9003.
        if (varData != null) {
            QLog.d(TAG, "------------sendFileDataCmd fromPos: " + fromPos
                    + " readLen: " + readLen);
            short wSigLen = app.getSignature() == null ? (short) 0
                    : (short) app.getSignature().length;
            byte[] msgData = msgPkger.packMessage(selfUin, packetSeq++, app.getSigKey(), fileId,
                    wSigLen, app.getSignature(), (short) bLastFlag,
                    blockIndex, varData);

            HttpMsg httpMsg = new HttpMsg("", new byte[0],
                    this, true);
            httpMsg.setUrl(postUrl);
            httpMsg.setMethod("POST");
            httpMsg.setRetryTimes(5);
            httpMsg.setBody(msgData);
            httpMsg.busiType = fileMsg.busiType;
            httpMsg.timeoutMs = fileMsg.priority == 1 ? 1 : 3000;
            fileMsg.curRequest = httpMsg;
            httpComm.sendRequest(httpMsg);

            sendState = STATUS_REQUEST_SEND_DATA;
        }
        else {
            QLog.w(TAG, "sendFileDataCmd-> getSendStreamSlice returns null");
            setError(2, 9003, "sendFileDataCmd varData null");
            onError(fileMsg.curRequest, null);
            return;
        }
    }

    /** 发送结束消息，包括插入db，组织protocolStr等 */
    protected void sendFinishMsg() {
        // Returns early when the upload was already cancelled or reset. This also keeps a second
        // call for the same upload from sending the message twice.
        if ( "".equals(fileName) && sendState == STATUS_FREE ) {
            return;
        }

        setStepResult(2);
        setStep(3);
        stopTimer();

        QLog.d(TAG, "send group finish write db finish");

        // busiType 2 is sent with groupCode and the file path. Other types go through the extended
        // form when extraFlag is 1011, adding extraText on a new line and the duration, and
        // through the simple form otherwise.
        String strData = buildTransMsgBody(fileMsg.busiType);
        if (fileMsg.busiType == 2) {
            app.getSendService().sendGroupFileMsg(String.valueOf(groupId), String.valueOf(groupCode),
                    strData, fileMsg.filePath, extraFlag,
                    msgObserver);
        }
        else { // group
            if (1011 == extraFlag) {
                strData += "\n" + fileMsg.extraText;
                app.getSendService().sendGroupFileMsgExt(String.valueOf(groupId), strData,
                        fileMsg.duration, extraFlag, msgObserver);
            }
            else {
                app.getSendService().sendGroupFileMsgSimple(String.valueOf(groupId), strData,
                        extraFlag, msgObserver);
            }
        }

        QLog.d((TAG), "send group finishsend msg to server finish~~file.filePath = " + fileMsg.filePath + "~~String.valueOf(groupID) = " + String.valueOf(groupId) + "~~String.valueOf(groupcode) = " + String.valueOf(groupCode));
        QLog.d((TAG), "send group finishsend msg to server finish");

        // 进度百分之百
        fileMsg.transferredSize = fileMsg.fileSize;
        fileMsg.reset();
        sendState = STATUS_FREE;

        resetSendState();
    }  //end of sendfinishmsg

    private void reportPttStat(int retCode) {
        // Reports voice timing to StatisticCollector. Uploads report 1003 as success and 1005 as
        // failure, with the URL, server and group added on failure; downloads report 2003 and
        // 2005, and other statuses are not reported. Cost is 0 when startTime was never set (below
        // 1).
        if (fileMsg != null) {
            long startTime = fileMsg.startTime;
            long costTime = startTime < 1 ? 0 : System.currentTimeMillis() - startTime;
            HashMap<String, String> param = new HashMap<String, String>();
            if( fileMsg.direction == 0 ) {
                String action = "";
                if (chatType == 1) {
                    action = "actDiscussPttUp";
                } else {
                    action = "actGroupPttUp";
                }
                if (1003 == retCode) {
                    StatisticCollector.getInstance(BaseApplication.getContext()).reportAction(
                            app.getCurrentUin(), action, true, costTime,
                            fileMsg.fileSize, param, "");
                } else if (1005 == retCode) {
                    param.put("param_url", fileMsg.serverPath);
                    param.put("param_Server", serverAddr);
                    param.put("param_grpUin", "" + groupId);
                    StatisticCollector.getInstance(BaseApplication.getContext()).reportAction(
                            app.getCurrentUin(), action, false, costTime,
                            fileMsg.fileSize, param, "");
                }
            }
            else if( fileMsg.direction == 1 || fileMsg.direction == 2 ) {
                String action = "";
                if (chatType == 1) {
                    action = "actDiscussPttDown";
                } else {
                    action = "actGroupPttDown";
                }

                if (2003 == retCode) {
                    StatisticCollector.getInstance(BaseApplication.getContext()).reportAction(
                            app.getCurrentUin(), action, true, costTime,
                            fileMsg.fileSize, param, "");
                } else if (2005 == retCode) {
                    StatisticCollector.getInstance(BaseApplication.getContext()).reportAction(
                            app.getCurrentUin(), action, false, costTime,
                            fileMsg.fileSize, param, "");
                }
            }
        }
    }

    private void processSendFileDataResp(byte[] data) {
        // Handles command 100: the decrypted reply is fileId, a short return code, then a
        // length-prefixed field.
        if (isStopped) {
            cancelSend();
            return;
        }
        if (app.getSignature() == null) {
            setError(2, 9008,
                    "processorSendFileDataResp app.getSignature() = null");
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            return;
        }
        Cryptor cry = new Cryptor();
        byte[] deData = cry.decrypt(data, app.getSigKey());
        int nIndex = 0;
        fileId = PkgTools.getLongData(deData, nIndex); // 4byte 文件ID
        nIndex += 4;
        short wReturnCode = PkgTools.getShortData(deData, nIndex); // 2byte 返回码
        nIndex += 2;
        QLog.d(TAG, "processorSendFileDataResp wReturnCode = " + wReturnCode);
        int nLen;
        byte[] varData;
        switch (wReturnCode) {
        case 0: {
            nLen = PkgTools.getShortData(deData, nIndex);
            nIndex += 2;
            varData = new byte[nLen];

            PkgTools.copyData(varData, 0, deData, varData.length);
            // Same test as the last-block flag in sendFileData: once the acknowledged block
            // reaches fileSize the upload finishes; otherwise the next block is sent, so at most
            // one block is ever in flight.
            if (blockIndex * blockSize + blockSize >= fileMsg.fileSize) {
                // 最后一块，结束
                QLog.d(TAG, "GroupSendPic4, data finsih.msgId:"
                        + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
                QLog.d(TAG, "GroupSendPtt4, data finish.msgId:"
                        + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
                sendFinishMsg();
            } else {
                // 继续
                blockIndex++;
                sendFileData();
            }
        }
            break;
        // Code 1 fails with the server's UTF text as 9027; other codes fail with 9027 and the code
        // in the message.
        case 1: {
            nLen = PkgTools.getShortData(deData, nIndex);
            nIndex += 2;
            String strData = PkgTools.getUTFString(deData, nIndex, nLen); // varData--返回码不为0时的文字描述，用于调试追踪
            setError(2, 9027, strData);
            sendState = STATUS_FREE;
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
        }
            break;
        default:
            sendState = STATUS_FREE;
            setError(2, 9027,
                    "processorSendFileDataResp wReturnCode = "
                            + wReturnCode);
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            break;
        }

    }

    protected String buildTransMsgBody(int busiType) {
        // Builds the text body announcing the uploaded file, in the layout that
        // parseGroupMsg0x1516 reads back for marker 0x36. The body starts with the char 65 +
        // fileName length, so a 36-char name gives 'e', followed by "A1B".
        StringBuffer buf = new StringBuffer();
        int leng = 0;
        if (fileName != null) {
            leng = fileName.length();
        }
        leng += 65;
        buf.append((char)leng);
        buf.append('A');
        buf.append('1');
        buf.append('B');

        // Integer.toHexString treats the int as unsigned, so it never exceeds 8 chars, and left
        // padding keeps each field at exactly 8; e.g. fileId 255 gives six spaces then "ff". The
        // IP and port fields below use the same padding.
        String str4I = Integer.toHexString((int) fileId);
        if (str4I.length() < 8) {
            for (int i = 0, j = 8 - str4I.length(); i < j; i++) {
                buf.append(' ');
            }
        }
        buf.append(str4I);

        // The host octets are taken in reverse order, combined into a number and written in hex as
        // the IP field.
        byte[] tmp = new byte[] {
                (byte) redirectIpPort[curRedirectIndex][3], (byte) redirectIpPort[curRedirectIndex][2],
                (byte) redirectIpPort[curRedirectIndex][1], (byte) redirectIpPort[curRedirectIndex][0]
        };
        long tmp2 = PkgTools.getLongData(tmp, 0);
        String strIP = Long.toHexString(tmp2);
        if (strIP.length() < 8) {
            for (int i = 0, j = 8 - strIP.length(); i < j; i++) {
                buf.append(' ');
            }
        }
        buf.append(strIP);

        String str2H = Integer.toHexString(redirectIpPort[curRedirectIndex][4]);
        if (str2H.length() < 8) {
            for (int i = 0, j = 8 - str2H.length(); i < j; i++) {
                buf.append(' ');
            }
        }
        buf.append(str2H);

        if (app.getSignature() == null) {
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
            return "";
        }

        // The sig key bytes become a string in the platform charset; the parser reads exactly 16
        // chars at this position.
        String tkey = new String(app.getSigKey());
        buf.append(tkey);

        buf.append(fileName);
        buf.append('A');

        // set chatid size
        String tm = String.valueOf(buf.length() + 5);
        StringBuffer buf2 = new StringBuffer();
        if (tm.length() < 3) {
            for (int i = 0, j = 3 - tm.length(); i < j; i++) {
                buf2.append(' ');
            }
        }
        buf2.append(buf.length() + 5);
        buf2.insert(0, '6');
        if( fileName.endsWith(".amr") ) {
            buf2.insert(0, '\u0016'); // 消息类型22表示ptt
        }
        else {
            buf2.insert(0, '\u0015');
        }
        buf2.append(buf);
        buf2.toString();
        return buf2.toString();
    }

    @Override
    public void onError(HttpMsg req, HttpMsg resp) {
        // Calls whose request is not curRequest are ignored, which also covers a repeated call
        // after curRequest was cleared, so each failure is handled once.
        QLog.d(TAG, "troop handle error.errCode:" + errCode + " errDesc:" + errDesc);
        if( fileMsg == null || fileMsg.curRequest != req ) {
            QLog.d(TAG, "repeated handleError, return...");
            return;
        }
        if (resp != null) {
            QLog.d(TAG, "error code: 0x" + Integer.toHexString(resp.errorCode));
            QLog.d(TAG, "error string: " + resp.getErrorMessage());
        }

        // When the retry policy allows another attempt, an upload moves to the next host, wrapping
        // so that with 3 hosts index 2 becomes 0, and retry() restarts from the start.
        if( isRetryable(req, resp) ) {
            NetPolicy policy = RichMediaStrategy.getPolicy(BaseApplication.getContext());

            long timeCost = System.currentTimeMillis() - fileMsg.retryTimer.startTime;
            totalTransferred += fileMsg.transferredSize;
            int currentProgress = fileMsg.fileSize == 0 ? 0 : (int)(totalTransferred / fileMsg.fileSize);
            if( RichMediaStrategy.testRetryAndDoSleep(policy, errCode,
                    retryCount, timeCost, true, currentProgress) ) {
                retryCount++;
                if( fileMsg.direction == 0 && redirectIpPort != null
                && curRedirectIndex < redirectIpPort.length ) {
                    curRedirectIndex++;
                    curRedirectIndex %= redirectIpPort.length;
                }
                retry();
                return;
            }
        }
        // Out of retries: counters reset, an upload deletes its pending message and reports 1005,
        // and a download refreshes the provider's cached address and posts 2005; stop() then ends
        // the transfer either way.
        curRedirectIndex = 0;
        retryCount = 0;

        sendState = STATUS_FREE;
        fileMsg.curRequest = null;

        if( fileMsg.direction == 0 ) {
            fileMsg.reset();
            sendTransMsg(true);
            clearMsgRecord();
            notifyStatus(1005);
        }
        else {
            if (fileMsg.busiType == 1 || fileMsg.busiType == 65537) {
                FMTSrvAddrProvider.getInstance().updateAddress(FMTSrvAddrType.SRV_GROUP_DOWN,
                        fileMsg.fileUrl);
            }
            fileMsg.closeStream();
            postStatus(2005, 300L);
        }
        stop();
    }

    protected void clearMsgRecord() {
        app.getMessageFacade().deleteMessage( "" + groupId,
                1, fileMsg.msgId );
    }

    public static String replaceGroupPicUrl(String url) {
        QLog.d(TAG, "replaceGroupPic begin Url= " + url);
        String picUrl = url;

        if (url.contains(".gif")) {
            picUrl = (String) url.subSequence(0, url.indexOf("size="));
        }

        if (picUrl.contains("&encodetype=1")) {
            picUrl = picUrl.replaceAll("&encodetype=1", "");
        }

        if (picUrl.endsWith("/100")) {
            picUrl = picUrl.substring(0, picUrl.lastIndexOf("/100"));
        }
        else if (picUrl.endsWith("/0")) {
            picUrl = picUrl.substring(0, picUrl.lastIndexOf("/0"));
        }

        QLog.d(TAG, "replaceGroupPic end Url= " + picUrl);

        return picUrl;
    }

    @Override
    public void onRedirect(String loc) {
        QLog.d(TAG, "handleRedirect loc: " + loc + " \n retryTime: " + retryCount);
        QLog.d(TAG, "GroupRcvPtt2,msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);

        // A location pointing at the failure image counts as a failed attempt and is bounded by
        // MAX_RETRY_TIME.
        if (loc.contains("images/failimg.gif")) {
            QLog.d(TAG, "loc contains failimg.gif");
            retryCount++;
            if (retryCount > MAX_RETRY_TIME) {
                retryCount = 0;
                setError(2, 9011, "handleRedirect");
                onError(fileMsg.curRequest, null);
            }
            else {
                retry();
            }
        }
        else {
            // 替换loc为http://**
            if( fileMsg.busiType == 2 ) { // 是请求ptt的url
                fileMsg.fileUrl = loc;
            }
            else {
                loc = replaceGroupPicUrl(loc);
                setDownloadUrls(loc);
            }

            sendTransMsg(false);

            String validUrl = null;
            // replaceGroupPicUrl has already stripped "/100" and "/0" from picture locations, so
            // pictures always take the derived thumbnail or full URL here, and other types use loc
            // itself.
            if (fileMsg.busiType == 65537 && !loc.endsWith("/100")) {
                validUrl = fileMsg.thumbUrl;
            }
            else if (fileMsg.busiType == 1 && !loc.endsWith("/0")){
                validUrl = fileMsg.fileUrl;
            }
            else {
                validUrl = loc;
            }
            QLog.d(TAG, "request again, url:" + validUrl);

            QLog.d(TAG, "GroupRcvPtt3,msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
            sendHttpRequest(validUrl);
        }
    }

    @Override
    public boolean isRetryable(HttpMsg req, HttpMsg rsp, int resultCode) {
        return true;
    }

    private static void addGroupPicItem(
        String fileName, String PSKKey, String fileID,
        String groupUin, List picList) {
        // The four keys written here are exactly those the 0x37 branches of parseGroupMsg0x1516
        // read; a picture's position in picList is the index a back-reference uses.
        HashMap hashMap = new HashMap();
        hashMap.put("fileName", fileName);
        hashMap.put("PSKKey", PSKKey);
        hashMap.put("fileID", fileID);
        hashMap.put("groupuin", groupUin);
        picList.add(hashMap);
    }

    // Raw byte data to string
    public static String groupPicException(byte data[]) {
        // Writes each byte's hex form followed by ", ", so n bytes give n pairs with a trailing
        // separator.
        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            bf.append(HexUtil.byte2HexStr(data[i]));
            bf.append(", ");
        }
        return bf.toString();
    }

    /**
     * 解析群消息中的图片/语音片段
     *
     * @param data
     *            网络流数据
     * @param message
     *            输出这个message内部变量content
     * @param startIndex
     *            从数据流哪个地方开始处理
     * @param uin
     *            群号
     * @param GTime
     *            消息时间
     * @param new_help
     *            已解析的图片信息列表
     * @return
     */
    public static synchronized GroupTransFileProcessor.ParseResult transTroopPhotoToMsg(byte[] data,
            StorageMessage message, int startIndex, String uin, long GTime,
            final List new_help) {
        // Static and synchronized on the class. Scans from startIndex, parsing a 0x15/0x16 segment
        // only if no plain-text byte has been taken yet; a segment that fails to parse is taken as
        // text.
        GroupTransFileProcessor.ParseResult result = new GroupTransFileProcessor.ParseResult();
        int totalLen = data.length;
        int curIndex = startIndex;
        boolean bError = false;
        boolean isParseLast = false;// 是否解析到了0x15/0x16片段
        ByteArrayOutputStream bis_content = new ByteArrayOutputStream();
        while (curIndex < totalLen) {
            if (data[curIndex] == (byte) (0x15)
                    || data[curIndex] == (byte) (0x16)) {
                // After any text byte, the next marker ends the scan, and consumedLength is the
                // index where the text stopped, with resultType -1000.
                if (bError) {
                    break;
                }

                result = parseGroupMsg0x1516(data, curIndex, totalLen
                        - curIndex, message, uin, GTime, new_help);

                // A parsed segment turns consumedLength into an absolute end: a 60-byte segment
                // starting at index 0 gives 60.
                if (result.consumedLength > 0) {
                    result.consumedLength += curIndex;
                    isParseLast = true;
                    break;
                }
            }
            result.resultType = -1000;
            byte value = data[curIndex++];
            bis_content.write(value);
            result.consumedLength = curIndex;
            bError = true;
        }
        // Without a parsed segment the collected bytes, passed through EmoWindow.encodeEmo and
        // read as UTF-8, become the message content.
        if (!isParseLast) {
            try {
                message.record.content = new String(EmoWindow.encodeEmo(bis_content.toByteArray()), "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
        }

        return result;
    }

    public static GroupTransFileProcessor.ProtocolResult getGroupPicUrl(String fileName, String PSKKey,
            String fileID, String groupUin, long GTime) {
        GroupTransFileProcessor.ProtocolResult tmpRet = new GroupTransFileProcessor.ProtocolResult();
        if (fileName.endsWith(".amr")) {
            StringBuffer sb = new StringBuffer();
            String strUrl = sb
                    .append("http://quntu.example/cgi/svr/chatimg/get?pic=")
                    .append(fileName).append("&gid=").append(groupUin)
                    .append("&time=").append(GTime).append("&msfid=")
                    .append(app.getCurrentUin()).toString();
            tmpRet.protocolData = TransfileUtile.makeTransFileProtocolData(strUrl, 0,
                    2, false, strUrl);
            tmpRet.resultCode = -2002;
            QLog.d(TAG, "url = " + strUrl);
        } else {
            // URL转换，最终输出或影响控制变量的有protocaldata,resultcode
            updateProtocolResult(tmpRet, fileName, PSKKey, fileID, groupUin,
                    GTime);
        }
        return tmpRet;
    }

    // 解析以0x15/0x16开头的群图片/语音片段
    public static GroupTransFileProcessor.ParseResult parseGroupMsg0x1516(byte[] data, int startIndex,
            int howmuch, String uin, long GTime,
            final List oldResult, boolean isManager) {
        GroupTransFileProcessor.ParseResult result = new GroupTransFileProcessor.ParseResult();
        if (howmuch < 6) {// 最少需要6个字节
            return result;
        }
        byte startMark = data[startIndex];
        if (startMark == (byte) (0x15) || startMark == (byte) (0x16)) {
        } else
            return result;

        result.resultType = (startMark == (byte) (0x15)) ? 1 : 2;
        byte secondMark = data[startIndex + 1];
        // 0x36 is a full entry: the chars at offsets 3 and 4 give the segment length as two
        // digits, e.g. '8','7' for 87. The length must be at least 6, fit inside howmuch and data,
        // and end with 'A'.
        if (secondMark == (byte) (0x36)) {
            int realChatDataSize = (data[startIndex + 3] - (byte) 48) * 10
                    + (data[startIndex + 4] - (byte) 48);
            if (realChatDataSize < 6 || howmuch < realChatDataSize
                    || startIndex + realChatDataSize > data.length) {
                result.consumedLength = 0;
                return result;
            }
            if (data[realChatDataSize + startIndex - 1] != (byte) 65) {
                result.consumedLength = 0;
                return result;
            }
            // Offset 5 holds fileName length + 65, followed by three marker chars, the last read
            // as extraType + 65; for a body from buildTransMsgBody that is "A1B", so extraType is
            // 1.
            int pos = startIndex + 2 + 3;
            int cstr_off = (int) (data[pos] - (byte) 65);
            pos++;
            int PSKKey_off = (int) (data[pos] - (byte) 65);
            pos++;
            byte cstr = data[pos];
            pos++;
            result.extraType = (int) (data[pos] - (byte) 65);
            pos++;
            // Requires room for the 40 fixed chars (8 fileId, 8 IP, 8 port, 16 key) plus the name
            // before the segment end.
            if (cstr_off < 0 || pos + 40 + cstr_off > startIndex + realChatDataSize) {
                result.consumedLength = 0;
                return result;
            }

            String fileId = PkgTools.utf8Byte2String(data, pos, 8);
            pos += 8;
            String ip = PkgTools.utf8Byte2String(data, pos, 8);
            pos += 8;
            // The IP and port are parsed from hex only as a format check, and the results are not
            // kept; a malformed value throws NumberFormatException out of this method.
            PkgTools.int2IPNet(Long.parseLong(ip.trim(), 16));

            String port = PkgTools.utf8Byte2String(data, pos, 8);
            pos += 8;
            Long.parseLong(port.trim(), 16);

            String PSKKey = PkgTools.utf8Byte2String(data, pos, 16);
            pos += 16;
            String fileName = PkgTools.utf8Byte2String(data, pos, cstr_off);

            // URL转换，最终输出或影响控制变量的有protocaldata,resultcode
            ProtocolResult tmpRet = getGroupPicUrl(fileName, PSKKey, fileId,
                    uin, GTime);
            result.picUrl = tmpRet.protocolData;
            result.resultType = tmpRet.resultCode;

            // 向去冗余统一表中添加消息
            addGroupPicItem(fileName, PSKKey, fileId, uin, oldResult);

            result.consumedLength = realChatDataSize;
            // A 0x0a right after the segment starts action text that runs to the end of data, and
            // consumedLength is enlarged to cover it.
            if (isManager && howmuch > realChatDataSize
                    && data[realChatDataSize + startIndex] == (byte) (0x0a)) {
                try {
                    result.actionText = new String(data, realChatDataSize + startIndex + 1,
                            data.length - (realChatDataSize + startIndex + 1), "utf-8");
                    result.consumedLength += (howmuch - (realChatDataSize + startIndex));
                } catch (Exception e) {
                    QLog.w(TAG, "troop_mixed,decode action error");
                }
            }
        } else if (secondMark == (byte) (0x37)) {
            int realChatDataSize = 0;
            if (data[startIndex + 3] == (byte) (0x20)) {
                realChatDataSize = (data[startIndex + 4] - (byte) 48);
            } else
                realChatDataSize = (data[startIndex + 3] - (byte) 48) * 10
                        + (data[startIndex + 4] - (byte) 48);
            if (realChatDataSize < 6 || howmuch < realChatDataSize
                    || startIndex + realChatDataSize > data.length) {
                result.consumedLength = 0;
                return result;
            }
            if (data[realChatDataSize + startIndex - 1] != (byte) 65) {
                result.consumedLength = 0;
                return result;
            }
            int pos = startIndex + 2 + 3;
            byte cstr_off = (byte) (data[pos] - 65);
            if (oldResult == null || cstr_off < 0 || cstr_off >= oldResult.size()) {
                result.consumedLength = 0;
                return result;
            }
            GroupTransFileProcessor.ProtocolResult tmpRet = getGroupPicUrl(
                    (String) ((HashMap) oldResult.get(cstr_off))
                            .get("fileName"),
                    (String) ((HashMap) oldResult.get(cstr_off)).get("PSKKey"),
                    (String) ((HashMap) oldResult.get(cstr_off))
                            .get("fileID"),
                    (String) ((HashMap) oldResult.get(cstr_off))
                            .get("groupuin"), GTime);

            result.picUrl = tmpRet.protocolData;
            result.resultType = tmpRet.resultCode;
            result.consumedLength = realChatDataSize;
            // Masked to an unsigned value; the range check above already kept it between 0 and the
            // list size.
            result.picIndex = cstr_off & 0xff;

            if (isManager && howmuch > realChatDataSize
                    && data[realChatDataSize + startIndex] == (byte) (0x0a)) {
                try {
                    result.actionText = new String(data, realChatDataSize + startIndex + 1,
                            data.length - (realChatDataSize + startIndex + 1), "utf-8");
                    result.consumedLength += (howmuch - (realChatDataSize + startIndex));
                } catch (Exception e) {
                    QLog.w(TAG, "troop_mixed,decode action err    or");
                }
            }
        }

        return result;
    }

    // 解析以0x15/0x16开头的群图片/语音片段，结果写入message
    public static GroupTransFileProcessor.ParseResult parseGroupMsg0x1516(byte[] data, int startIndex,
            int howmuch, StorageMessage message, String uid, long GTime,
            final List help) {
        // Reads the same two layouts as the isManager overload, but stores the protocol data in
        // message.record.content and skips the fourth marker char instead of keeping it as
        // extraType. Trailing 0x0a action text is always captured, without enlarging
        // consumedLength.
        GroupTransFileProcessor.ParseResult result = new GroupTransFileProcessor.ParseResult();
        if (howmuch < 6) {// 最少需要6个字节
            return result;
        }
        byte startMark = data[startIndex];
        if (startMark == (byte) (0x15) || startMark == (byte) (0x16)) {

        } else
            return result;

        result.resultType = (startMark == (byte) (0x15)) ? 1 : 2;
        byte secondMark = data[startIndex + 1];

        if (secondMark == (byte) (0x36)) {
            // 解释变长
            int realChatDataSize = (data[startIndex + 3] - (byte) 48) * 10
                    + (data[startIndex + 4] - (byte) 48);
            if (realChatDataSize < 6 || howmuch < realChatDataSize
                    || startIndex + realChatDataSize > data.length) {
                result.consumedLength = 0;
                return result;
            }
            if (data[realChatDataSize + startIndex - 1] != (byte) 65) // 也就是A,数据头尾判对
            {
                result.consumedLength = 0;
                return result;
            }
            // 按标准协议解码
            int pos = startIndex + 2 + 3;
            int fileName_off = (int) (data[pos] - (byte) 65);
            pos++;
            int PSKKey_off = (int) (data[pos] - (byte) 65);
            pos++;
            byte cstr = data[pos];
            pos++;
            cstr = data[pos];
            pos++;
            if (fileName_off < 0 || pos + 40 + fileName_off > startIndex + realChatDataSize) {
                result.consumedLength = 0;
                return result;
            }

            String fileId = PkgTools.utf8Byte2String(data, pos, 8);
            pos += 8;
            String ip = PkgTools.utf8Byte2String(data, pos, 8);
            pos += 8;
            PkgTools.int2IPNet(Long.parseLong(ip.trim(), 16));
            String port = PkgTools.utf8Byte2String(data, pos, 8);
            pos += 8;
            Long.parseLong(port.trim(), 16);
            String PSKKey = PkgTools.utf8Byte2String(data, pos, 16);
            QLog.d(TAG, "PSKKey received");
            pos += 16;
            String fileName = PkgTools.utf8Byte2String(data, pos, fileName_off);

            ProtocolResult tmpRet = getGroupPicUrl(message, fileName, PSKKey,
                    fileId, uid, GTime);
            message.record.content = tmpRet.protocolData;
            result.resultType = tmpRet.resultCode;

            // Adds the entry to help so that later back-references in the same message can resolve
            // it.
            addGroupPicItem(fileName, PSKKey, fileId, uid, help);

            result.consumedLength = realChatDataSize;
            if (howmuch > realChatDataSize
                    && data[realChatDataSize + startIndex] == (byte) (0x0a)) {
                try {
                    result.actionText = new String(data, realChatDataSize + startIndex + 1,
                                    data.length - (realChatDataSize + startIndex + 1), "utf-8");
                } catch (Exception e) {
                    QLog.w(TAG, "troop_mixed,decode action error");
                }
            }
        } else if (secondMark == (byte) (0x37)) {
            // 解释变长
            int realChatDataSize = 0;
            if (data[startIndex + 3] == (byte) (0x20)) {
                realChatDataSize = (data[startIndex + 4] - (byte) 48);
            } else
                realChatDataSize = (data[startIndex + 3] - (byte) 48) * 10
                        + (data[startIndex + 4] - (byte) 48);
            if (realChatDataSize < 6 || howmuch < realChatDataSize
                    || startIndex + realChatDataSize > data.length) {
                result.consumedLength = 0;
                return result;
            }
            if (data[realChatDataSize + startIndex - 1] != (byte) 65) // 也就是A,数据头尾判对
            {
                result.consumedLength = 0;
                return result;
            }
            // 按标准协议解码
            int pos = startIndex + 2 + 3;
            // The index is one char minus 65 and must lie within help, or the segment is rejected
            // with consumedLength 0.
            byte cstr_off = (byte) (data[pos] - 65);
            if (help == null || cstr_off < 0 || cstr_off >= help.size()) {
                result.consumedLength = 0;
                return result;
            }
            ProtocolResult tmpRet = getGroupPicUrl(message,
                    (String) ((HashMap) help.get(cstr_off)).get("fileName"),
                    (String) ((HashMap) help.get(cstr_off)).get("PSKKey"),
                    (String) ((HashMap) help.get(cstr_off)).get("fileID"),
                    (String) ((HashMap) help.get(cstr_off)).get("groupuin"),
                    GTime);

            message.record.content = tmpRet.protocolData;
            result.resultType = tmpRet.resultCode;
            result.consumedLength = realChatDataSize;
            if (howmuch > realChatDataSize
                    && data[realChatDataSize + startIndex] == (byte) (0x0a)) {
                try {
                    result.actionText = new String(data, realChatDataSize + startIndex + 1,
                                    data.length - (realChatDataSize + startIndex + 1), "utf-8");
                } catch (Exception e) {
                    QLog.w(TAG, "troop_mixed,decode action error");
                }
            }
        }

        return result;
    }

    public static GroupTransFileProcessor.ProtocolResult getGroupPicUrl(StorageMessage message,
            String fileName, String PSKKey, String fileID, String groupUin,
            long GTime) {
        GroupTransFileProcessor.ProtocolResult tmpRet = new GroupTransFileProcessor.ProtocolResult();
        if (fileName.endsWith(".amr")) {
            StringBuffer sb = new StringBuffer();
            String strUrl = sb
                    .append("http://quntu.example/cgi/svr/chatimg/get?pic=")
                    .append(fileName).append("&gid=").append(groupUin)
                    .append("&time=").append(GTime).append("&msfid=")
                    .append(app.getCurrentUin()).toString();
            tmpRet.protocolData = TransfileUtile.makeTransFileProtocolData(strUrl, 0,
                    2, false);
            tmpRet.resultCode = -2002;
            QLog.d(TAG, "url = " + strUrl);
        } else {
            // URL转换，最终输出或影响控制变量的有protocaldata,resultcode
            updateProtocolResult(tmpRet, fileName, PSKKey, fileID, groupUin,
                    GTime);
        }
        return tmpRet;
    }

    private static void updateProtocolResult(ProtocolResult tmpRet,
            String fileName, String PSKKey, String fileID, String groupUin,
            long GTime) {
        QLog.d(TAG, "fileID = " + fileID
                + "--groupuin = " + groupUin + "--picName = " + fileName);

        int myId = -1;
        String md5 = "";
        // If the name without its extension is an MD5 that either EmoWindow table maps to a
        // position, the record becomes busiType 65538 keyed by that MD5 with resultCode -2001;
        // otherwise it is a type 1 picture with -2000. A name with no '.' after its first char is
        // never matched.
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            md5 = fileName.substring(0, index);
            QLog.d(TAG, "group pic received. md5:" + md5);
            if (md5 != null
                    && (EmoWindow.MD5ToPosition(md5) != -1 || EmoWindow
                            .billd2MD5ToPosition(md5) != -1)) {
                myId = 1;
            }
        }

        String url = "http://quntu.example/cgi/svr/chatimg/get?pic="
                + fileName + "&gid=" + groupUin + "&time=" + GTime
                + "&msfid=" + app.getCurrentUin();
        if (myId != -1) {
            tmpRet.protocolData = TransfileUtile
                    .makeTransFileProtocolData(
                            md5,
                            0,
                            65538,
                            false, url);
            tmpRet.resultCode = -2001;
        } else {
            tmpRet.protocolData = TransfileUtile.makeTransFileProtocolData(
                    url, 0, 1, false, url);
            tmpRet.resultCode = -2000;
        }
        QLog.d(TAG, "url = " + url);
    }

    protected void sendGroupPicMsg(long selfuin, long groupCode, byte chatType,
            short typeFlag, String filename, int filesize,
            byte[] fileMD5, byte[] sig) {
        // Takes and then increments the shared MobileQQService.seq. The observer passed along is
        // the one whose onUploadGroupPicResp forwards the reply to processUploadResp.
        QLog.d(TAG, "GroupSendPic1, send sso server req.msgId:"
                + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
        app.getSendService().sendGroupPicReq(MobileQQService.seq++, selfuin, groupCode, chatType, typeFlag,
                filename, filesize, fileMD5, sig, msgObserver);
    }

    private void requestGroupPicUrl(long selfuin, long groupCode, byte chatType,
            String picNameParsed, String sizeParam) {
        // Also uses the shared sequence counter; the observer's onGetGroupPicUrlResp forwards the
        // reply to processDownloadUrlResp.
        QLog.d(TAG, "GroupRcvPic1,send get url req. msgId:"
                + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
        app.getSendService().sendGroupUrlReq(MobileQQService.seq++, selfuin, groupCode, chatType, picNameParsed,
                sizeParam, msgObserver);
    }

    private void processUploadResp(MessageFactoryReceiver.SendUploadGroupPicRespStruct recvStruct) {

        QLog.d(TAG, "GroupSendPic2,sso response.msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
        // fileId from the reply is kept for the upload URL and the packed messages.
        int replyCode = recvStruct.replyCode;
        byte exist = recvStruct.exist;
        long uin = recvStruct.uin;
        fileId = recvStruct.fileId;

        QLog.d(TAG, "req upload replyCode:" + replyCode + " exist:" + exist + " uin:" + uin + " fileId:" + fileId);

        ArrayList hosts = recvStruct.hosts;

        // replyCode 0 with at least one parseable host fills redirectIpPort and serverAddr, then
        // continues with the file command.
        if( replyCode == 0 ) {
            if (hosts != null && hosts.size() > 0) {
                if (parseHostInfo(hosts)) {
                    serverAddr = makeRedirectAddr();
                    // exist == 1 skips all data transfer and goes straight to sendFinishMsg, which
                    // builds its body from the host row just parsed.
                    if( exist == 1 ) { // 服务器中已有该图片，直接发送结束消息
                        setStep(2);
                        setStepResult(2);
                        fileMsg.updateState(5, 0);

                        QLog.d(TAG, "onUploadRedirectReturn, pic exist!!!!");

                        sendFinishMsg();
                    }
                    else {
                        QLog.d(TAG, "GroupSendPic3,start send FileCmd.msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
                        sendUploadRequest();
                    }
                }
                else {
                    QLog.d(TAG, "onUploadRedirectReturn, parseHostInfo failed!");
                    sendTransMsg(true);
                    stop();
                    setError(1, 9007, "onUploadRedirectReturn, parseHostInfo failed");
                    notifyStatus(1005);
                }
            }
            else {
                sendTransMsg(true);
                stop();
                setError(1, 9028, "");
                notifyStatus(1005);
                QLog.d(TAG, "onUploadRedirectReturn, hosts invalid!");
            }
        }
        else {
            QLog.d(TAG, "onUploadRedirectReturn error, replyCode: " + replyCode);
            setError(1, 9007, "onUploadRedirectReturn error, replyCode: " + replyCode);
            notifyStatus(1005);
            sendTransMsg(true);
            stop();
        }
    }

    private void processDownloadUrlResp(Bundle extraData) {
        // Handles the reply to requestGroupPicUrl; on replyCode 0, a non-empty URL continues in
        // onRedirect.
        QLog.d(TAG, "GroupRcvPic2,url return.msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
        int replyCode = extraData.getInt("replyCode");
        String url = extraData.getString("url");
        if (replyCode == 0) {
            if (url != null && url.length() > 0) {
                QLog.d(TAG, "onDownloadUrlReturn ok, url: " + url);
                QLog.d(TAG, "GroupRcvPic3,url ok.msgId:" + fileMsg.msgId + " filekey:" + fileMsg.fileKey);
                onRedirect(url);
            }
            else {
                QLog.d(TAG, "onDownloadUrlReturn error, url invalid");
                setError(1, 9034, "onDownloadUrlReturn url invalid");
                notifyStatus(2005);
                sendTransMsg(true);
                stop();
            }
        }
        else {
            // Codes 1 to 4 map to errors 9030 to 9033, and any other code to 9007.
            QLog.d(TAG, "onDownloadUrlReturn error, replyCode: " + replyCode + " errString:" + getErrorString(1, replyCode));
            int errCode = 9007;
            switch (replyCode) {
            case 1:
                errCode = 9030;
                break;
            case 2:
                errCode = 9031;
                break;
            case 3:
                errCode = 9032;
                break;
            case 4:
                errCode = 9033;
                break;
            default:
                break;
            }
            // Code 4 gets one more receiveFile on a new thread while retryTimes is below 1; any
            // later failure reports the error.
            if (replyCode == 4 && retryTimes < 1) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        retryTimes++;
                        receiveFile();
                    }
                }).start();
            }
            else {
                MessageRecord record = app.getMessageRecordManager().getMessageRecord(String.valueOf(groupId),
                        1, fileMsg.msgId);
                if (record != null) {
                    // record.time is in seconds. A picture message 31 days old is 2678400000 ms
                    // old, above the 2592000000 ms window, so it reports 9036 instead; dateStr
                    // keeps the message time either way.
                    long time = ((long) record.time) * 1000;
                    long current = System.currentTimeMillis();
                    long expireTime = current - time;
                    boolean isExpired = false;
                    if ((fileMsg.busiType == 1 || fileMsg.busiType == 65537)
                            && expireTime > picExpireMillis) {
                        isExpired = true;
                    } else if (fileMsg.busiType == 2
                            && expireTime > pttExpireMillis) {
                        isExpired = true;
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(time);
                    fileMsg.dateStr = sdf.format(date);

                    if (isExpired) {
                        errCode = 9036;
                    }
                }
                setError(1, errCode, "errString:" + getErrorString(1, replyCode) + "retryTimes:" + (retryTimes + 1));
                notifyStatus(2005);
                sendTransMsg(true);
                stop();
            }
        }
    }

    private String getErrorString(int transType, int errCode) {
        // Only transType 1 is mapped: codes 2 to 4 get their own text and any other code,
        // including 1, the generic text, while other transTypes give "error".
        String errString = "error";
        if (transType == 1) {
            switch (errCode) {
            case 2:
                errString = "redirect failed";
                break;
            case 3:
                errString = "secure hit";
                break;
            case 4:
                errString = "file not found";
                break;
            default:
                errString = "system error, eg. decode pkg failed";
                break;
            }
        }

        return errString;
    }

    private boolean parseHostInfo(ArrayList hosts) {
        // Replaces redirectIpPort with one row per host; the IP is read as unsigned 32-bit and
        // split from its dotted form into octets. A host whose dotted form lacks four parts leaves
        // a null row, which makeRedirectAddr rejects, and the result is true if at least one row
        // was filled.
        boolean bValid = false;
        if( hosts == null || hosts.size() <= 0 ) {
            return bValid;
        }
        redirectIpPort = new int[hosts.size()][];
        QLog.d(TAG, "======hosts received=====");
        for( int i=0; i < hosts.size(); i++ ) {
            long ip = ((HostInfo)hosts.get(i)).uIP & 0xFFFFFFFFL;
            QLog.d(TAG, "ip form server:" + ip);

            String strIP = PkgTools.int2IP(ip);
            QLog.d(TAG, strIP);
            String[] subStrs = strIP.split("\\.");
            if( subStrs == null || subStrs.length != 4 ) {
                continue;
            }
            redirectIpPort[i] = new int[5];
            redirectIpPort[i][0] = Integer.valueOf(subStrs[0]).intValue() & 0xFF;
            redirectIpPort[i][1] = Integer.valueOf(subStrs[1]).intValue() & 0xFF;
            redirectIpPort[i][2] = Integer.valueOf(subStrs[2]).intValue() & 0xFF;
            redirectIpPort[i][3] = Integer.valueOf(subStrs[3]).intValue() & 0xFF;
            redirectIpPort[i][4] = ((HostInfo)hosts.get(i)).shPort;
            bValid = true;
        }
        QLog.d(TAG, "==========================");
        return bValid;
    }

    @Override
    public String getGroupIdStr() {
        return "" + groupId;
    }

    @Override
    public String getServerIp() {
        return StringUtil.getIPFromUrl(serverAddr);
    }
}
