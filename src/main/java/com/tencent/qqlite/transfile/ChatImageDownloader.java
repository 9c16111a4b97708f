/*
 * Downloads chat images into the output stream that a URL drawable load supplies, taking either
 * the one-to-one path or the group/discussion path according to the URL host. Each path first
 * copies a local file when one exists. Otherwise it takes a download URL from the headers, or asks
 * the message handler for one and waits on a MessageObserverImpl for the reply. It then fetches
 * the URL over HTTP with ranged retries and records timing and outcome in step infos passed to
 * reportResult. The static pbOn flag chooses, for one-to-one images, between a protobuf batch
 * request and the older downloadPhoto call. Failures are logged, reported when allowed and
 * rethrown unchanged.
 */
package com.tencent.qqlite.transfile;

import android.os.SystemClock;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.image.DownloadParams;
import com.tencent.image.URLDrawableHandler;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import mqq.app.AccountNotMatchException;

import org.apache.http.Header;

import tencent.im.cs.cmd0x352.cmd0x352.GetImgUrlReq;
import tencent.im.cs.cmd0x352.cmd0x352.ReqBody;

public class ChatImageDownloader extends AbstractImageDownloader implements ProtocolDownloaderConstants {
    /**
     * Passed as the uin type to requestGroupPicUrl for discussion pictures, beside
     * GROUP_TYPE_NORMAL for groups.
     */
    private static final byte DISCUSS_TYPE_NORMAL = 2;
    /**
     * Size string sent with a full-size group or discussion URL request; the thumbnail value "200"
     * also matches the "/200" path suffix added to thumbnail URLs later.
     */
    private static final String GROUP_PIC_SIZE_NORMAL = "0";
    private static final String GROUP_PIC_SIZE_THUMB_SMALL = "200";
    private static final byte GROUP_TYPE_NORMAL = 1;
    /**
     * Appended to one-to-one download URLs for thumbnails, both for URLs built from a legacy reply
     * and for URLs taken directly from a uuid or an "http/" path.
     */
    private static final String IMG_THUMB_EXTENSION = "&size=100*100";
    /**
     * Log tag for the group/discussion path; downloadImage overwrites it before each group or
     * discussion download, and the helpers parseFileNameFromUrl and replaceDomainWithIp log under
     * whatever value it holds then.
     */
    private static String TAG_GROUP_OR_DISCUSS = "_GROUP_FILE";
    /**
     * Storage source values read from a stored message; buildGetImgUrlBody maps "ftn" to storage
     * type 2, "picplatform" to 1 and anything else, including null, to 255.
     */
    private static final String StorageFtn = "ftn";
    private static final String StoragePicPlatform = "picplatform";
    private static final String TAG = "ChatImageDownloader";
    /**
     * Chooses the one-to-one URL lookup: true sends a protobuf batch and builds URLs from the
     * reply's address list, false uses downloadPhoto and a single IP address. It is read from
     * AppSetting once, when the class loads.
     */
    public static boolean pbOn;

    static {
        pbOn = AppSetting.usePbProtocol;
    }

    /**
     * Keeps the application, which both download paths use to look up the account's QQAppInterface
     * by the my_uin header.
     */
    public ChatImageDownloader(BaseApplicationImpl app) {
        this.application = app;
        this.tag = TAG;
    }

    @Override
    public File downloadImage(OutputStream outStream, DownloadParams downloadParams, URLDrawableHandler handler) {
        URL url = downloadParams.url;
        Header[] headers = downloadParams.headers;
        String type = url.getHost();
        if (type.equals("C2C")) {
            boolean isThumb = url.getProtocol().equals("chatthumb");
            downloadC2CFile(url, headers, outStream, handler, isThumb);
        } else if (type.equals("Troup") || type.equals("Disscussion")) {
            boolean isThumb = url.getProtocol().equals("chatthumb");
            boolean isTroup = type.equals("Troup");
            // Set before the download starts so every log line of this call, including those from
            // helper methods, carries the group or discussion label.
            TAG_GROUP_OR_DISCUSS = isTroup ? "_GROUP_FILE" : "_DISCUSS_FILE";
            downloadGroupOrDiscussFile(url, headers, outStream, handler, isThumb, isTroup);
        }
        return null;
    }

    /**
     * Writes a group or discussion image into outStream. Headers supply the uins, message time and
     * id, a local file and a server path. A local file is copied when it exists; otherwise the URL
     * comes from the path, from server_path, or from requestGroupPicUrl. It is then fetched across
     * the group download IP list. The step variable records how far the call got, so the catch
     * block fills the matching step info before reporting and rethrowing.
     */
    protected void downloadGroupOrDiscussFile(URL url, Header[] headers, OutputStream outStream, URLDrawableHandler handler, boolean isThumb, boolean isTroup) {
        // uptimeMillis does not jump with wall-clock changes, so the total duration given to
        // reportResult stays consistent; the step start and end times use currentTimeMillis
        // instead.
        long startDownTime = SystemClock.uptimeMillis();
        String serverPath = url.toString();
        String startForwardUrl = null;
        String actualUrl = null;
        // These defaults mark headers that were not supplied; on the conversion branch a msgTime
        // still at -1 or a null uin fails with 9005.
        String sId = "-1";
        String myUin = null;
        String peerUin = null;
        long msgTime = -1;
        Step step = Step.INIT;
        String file = url.getFile();
        String localPath = null;
        boolean isOtherTerm = false;
        int trycount = 1;
        FileMsg.StepBaseInfo startBaseInfo = null;
        FileMsg.StepTransInfo stepTransInfo = null;
        try {
            // Header names are matched exactly, and a later header with the same name overwrites
            // the earlier value. A non-numeric msg_time makes Long.parseLong throw, which the
            // catch block turns into 9001.
            int length = headers.length;
            for (int i = 0; i < length; i++) {
                Header header = headers[i];
                if ("my_uin".equals(header.getName())) {
                    myUin = header.getValue();
                } else if ("peer_uin".equals(header.getName())) {
                    peerUin = header.getValue();
                } else if ("other_terim".equals(header.getName())) {
                    isOtherTerm = true;
                } else if ("file".equals(header.getName())) {
                    localPath = header.getValue();
                } else if ("msg_id".equals(header.getName())) {
                    sId = header.getValue();
                } else if ("msg_time".equals(header.getName())) {
                    msgTime = Long.parseLong(header.getValue());
                } else if ("server_path".equals(header.getName())) {
                    startForwardUrl = header.getValue();
                }
            }
            QLog.d(TAG_GROUP_OR_DISCUSS, 2, "[group_file][down][start]  ,localPath:" + localPath + ",serverPath:" + serverPath + ",msgTime:" + msgTime + ",msgId:" + sId);
            // Fetched up front because both the URL request and the HTTP send go through this
            // runtime.
            QQAppInterface app = (QQAppInterface) this.application.getAppRuntime(myUin);
            boolean needConverUrl = true;
            boolean keepServerPath = false;
            // A "file" header points at a picture sent from this device; it is copied as it stands
            // with no network request, and a missing file ends the call with 9003.
            if (localPath != null) {
                File file2 = new File(localPath);
                if (!file2.exists()) {
                    QLog.d(TAG_GROUP_OR_DISCUSS, 2, "file(send) exist,user delete? not exist:" + localPath + ", url:" + serverPath);
                    throw new FileDownloadFailedException(9003, 0, "file(send) not exitst:" + file, false, false);
                }
                QLog.d(TAG_GROUP_OR_DISCUSS, "file(send) exist, copy file from:" + localPath + ", url:" + serverPath);
                copyFromFile(outStream, file2, handler);
                return;
            }
            // A received picture carries its saved path after "file/": "file//sdcard/a.jpg" has
            // indexOf 0, so substring(5) gives "/sdcard/a.jpg".
            if (file.startsWith("file/") || file.startsWith("/file/")) {
                int sIndex = file.indexOf("file/");
                File file2 = new File(file.substring(sIndex + 5));
                if (file2.exists()) {
                    QLog.d(TAG_GROUP_OR_DISCUSS, "file(receive) exist, copy to cache, url:" + serverPath);
                    copyFromFile(outStream, file2, handler);
                    return;
                }
                // With the saved file gone, server_path is the only way left to fetch the picture;
                // an empty value or the literal text "null" ends with 9003.
                if (startForwardUrl == null || startForwardUrl.length() <= 0 || "null".equals(startForwardUrl)) {
                    throw new FileDownloadFailedException(9003, 0, "file(receive) not exitst:" + file, false, false);
                }
                // A server path with a query string still needs conversion, and keepServerPath
                // keeps it as the source of the pic name; a path without "?" is downloaded
                // directly.
                if (startForwardUrl.contains("?")) {
                    keepServerPath = true;
                } else {
                    needConverUrl = false;
                }
            }
            // A legacy "http/" path without a query already holds the address: the text after the
            // first "http/" is used as the URL.
            if ((file.startsWith("http/") || file.startsWith("/http/")) && !file.contains("?")) {
                actualUrl = file.substring(file.indexOf("http/") + 5);
            } else if (!needConverUrl) {
                actualUrl = startForwardUrl;
            } else {
                // Unless server_path is kept, the URL file part after its first five characters
                // becomes the source the pic name is parsed from.
                String filePath = file.substring(5);
                if (!keepServerPath) {
                    startForwardUrl = filePath;
                }
                QLog.d(TAG_GROUP_OR_DISCUSS, "serverPath=" + startForwardUrl);
                // The other_terim header only has to be present; the peer uin is then replaced by
                // the user's own uin.
                if (isOtherTerm) {
                    peerUin = myUin;
                }
                // All three values must be present before a server request, and each missing one
                // is named in the 9005 message.
                if (peerUin == null || myUin == null || msgTime == -1) {
                    StringBuffer errMsgSb = new StringBuffer("wrong argument(header) for group/discuss. ");
                    if (peerUin == null) {
                        errMsgSb.append(" peerUin is not set. ");
                    }
                    if (myUin == null) {
                        errMsgSb.append(" myUin is not set. ");
                    }
                    if (msgTime == -1) {
                        errMsgSb.append(" msgTime is not set. ");
                    }
                    throw new FileDownloadFailedException(9005, 0, errMsgSb.toString(), false);
                }
                if (app == null || !app.isLogin()) {
                    throw new FileDownloadFailedException(0, 0, "Account is logout", false, false);
                }
                if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
                    throw new FileDownloadFailedException(0, 0, "No alive Network", false, false);
                }
                // The step info is created just before step changes, so whenever the catch block
                // sees CONVERT_URL, startBaseInfo is non-null.
                startBaseInfo = new FileMsg.StepBaseInfo();
                step = Step.CONVERT_URL;
                startBaseInfo.startTime = System.currentTimeMillis();
                MessageObserverImpl observer = new MessageObserverImpl();
                // The name comes from the "pic=" query parameter; without it the conversion fails
                // with 9005 before any request is sent.
                String pic = parseFileNameFromUrl(startForwardUrl);
                if (pic == null || pic.length() <= 0) {
                    throw new FileDownloadFailedException(9005, 0, "parseFileNameFromUrl error.", false);
                }
                String groupPicSize = isThumb ? GROUP_PIC_SIZE_THUMB_SMALL : GROUP_PIC_SIZE_NORMAL;
                int uinType = isTroup ? GROUP_TYPE_NORMAL : DISCUSS_TYPE_NORMAL;
                QLog.i(TAG_GROUP_OR_DISCUSS, "Step.CONVERT_URL,myuin=" + myUin + ",peeruin=" + peerUin + ",fileName=" + pic + ",picSize=" + groupPicSize);
                // seq++ takes a new sequence number for this request. Both uins are parsed as
                // longs, so a non-numeric header throws here and ends as 9001. The reply is
                // delivered to the observer.
                app.getMessageHandler().requestGroupPicUrl(MobileQQService.seq++, Long.valueOf(myUin).longValue(), Long.valueOf(peerUin).longValue(), (byte) uinType, pic, groupPicSize, observer);
                // done is checked under the observer's lock before waiting, so a reply that
                // arrived earlier is not missed; wait returns on a notify or after 245000 ms, that
                // is 245 seconds.
                synchronized (observer) {
                    if (!observer.done) {
                        observer.wait(245000);
                    }
                }
                if (!observer.done) {
                    throw new FileDownloadFailedException(9043, 0, "should never occur.or msf has problems.", false);
                }
                // The observer's ipIndex is recorded as the try count of the URL step.
                startBaseInfo.tryCount = observer.ipIndex;
                if (observer.retCode != 0) {
                    // files older than 30 days are reported as expired
                    if (observer.retCode == 9033 && System.currentTimeMillis() - (1000 * msgTime) > 2592000000L) {
                        // msgTime is in seconds, so it is scaled by 1000 first; 2,592,000,000 ms
                        // is 30 × 86,400,000, so a 9033 for a picture sent 31 days ago is reported
                        // as 9036.
                        throw new FileDownloadFailedException(9036, observer.errMsg, observer.errDetail, false);
                    }
                    throw new FileDownloadFailedException(observer.retCode, observer.errMsg, observer.errDetail, false);
                }
                // A zero retCode is not enough on its own: the observer must also have set
                // success.
                if (!observer.success) {
                    throw new FileDownloadFailedException(observer.retCode, observer.errMsg, observer.errDetail, false);
                }
                // The returned address is the base that the size suffix and the vuin parameter are
                // added to below.
                actualUrl = observer.downUrl;
                startBaseInfo.endTime = System.currentTimeMillis();
                startBaseInfo.success = true;
            }
            // the picture size is selected by the last path segment
            int sizeIndex = actualUrl.lastIndexOf("/0");
            if (sizeIndex > 0 && sizeIndex < actualUrl.length()) {
                if (isThumb) {
                    actualUrl = actualUrl.substring(0, sizeIndex) + "/200";
                }
            } else if (isThumb) {
                actualUrl = actualUrl + "/200";
            } else {
                actualUrl = actualUrl + "/0";
            }
            actualUrl = actualUrl + "?vuin=" + myUin;
            QLog.i(TAG_GROUP_OR_DISCUSS, "Step.CONVERT_URL success, actualUrl=" + actualUrl);
            stepTransInfo = new FileMsg.StepTransInfo();
            step = Step.DOWNLOAD_FILE;
            stepTransInfo.startTime = System.currentTimeMillis();
            // The processer is given outStream and handler; after each send the loop reads its
            // bytesRead, contentLength and writeFailed.
            ImageDownloaderProcesser processer = new ImageDownloaderProcesser(outStream, handler);
            DownloaderHttpMsg httpMsg = new DownloaderHttpMsg(actualUrl, null, processer, true);
            httpMsg.setRequestProperty("Net-type", NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1 ? "wifi" : "gprs");
            httpMsg.setPriority(5);
            httpMsg.setNeedNotify(true);
            httpMsg.threadNum = 1;
            // resumable is 1 here and 0 on the one-to-one path; both paths still send a Range
            // header built from the bytes already read.
            httpMsg.resumable = 1;
            // Identity encoding asks for an uncompressed body, so bytesRead and contentLength
            // count the same image bytes.
            httpMsg.setRequestProperty("Accept-Encoding", "identity");
            long beginTime = System.currentTimeMillis();
            // Whether the group download address list exists is recorded as a performance event,
            // as a failure with code 9007 when it is null or empty.
            ArrayList<String> ipList = FMTSrvAddrProvider.getInstance().getIpList(FMTSrvAddrProvider.FMTSrvAddrType.SRV_GROUP_DOWN);
            if (ipList != null && ipList.size() > 0) {
                HashMap<String, String> extra = new HashMap<>();
                StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(null, "actDownGroupPicNoIpList", true, 0L, 0L, extra, "");
            } else {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("param_FailCode", String.valueOf(9007));
                StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(null, "actDownGroupPicNoIpList", false, 0L, 0L, extra, "");
            }
            // Each pass sends one request; the loop ends on success, on a failed write to the
            // cache, or when RichMediaStrategy declines another try.
            boolean retry = true;
            int transferedSize = 0;
            trycount = 1;
            while (retry) {
                // With three addresses, tries 1, 2, 3, 4 use list indexes 1, 2, 0, 1; with no list
                // the URL is left unchanged.
                actualUrl = replaceDomainWithIp(actualUrl, ipList, trycount);
                httpMsg.setRequestUrl(actualUrl);
                QLog.i(TAG_GROUP_OR_DISCUSS, "Step.DOWNLOAD_FILE trycount=" + trycount + ",url=" + actualUrl + ",msgId=" + sId);
                // Resumes from what was already received: after 4096 bytes the next try asks for
                // "bytes=4096-", and the first try asks from 0.
                httpMsg.setRequestProperty("Range", "bytes=" + transferedSize + "-");
                // These flags are reset on every pass so that values left from an earlier attempt
                // do not decide this one.
                processer.writeFailed = false;
                httpMsg.success = false;
                httpMsg.noCache = false;
                // The outcome is read from processer and httpMsg as soon as this call returns.
                app.getHttpCommunicator().sendMsg(httpMsg, null, true);
                transferedSize = processer.bytesRead;
                if (processer.writeFailed) {
                    stepTransInfo.serverCode = httpMsg.serverCode;
                    throw new FileDownloadFailedException(9003, 0, "write to Cache failed", false);
                }
                // Reaching contentLength counts as success even if httpMsg did not flag it, e.g.
                // contentLength 5000 and bytesRead 5000; a contentLength of 0 or less never forces
                // success.
                if (processer.contentLength > 0 && transferedSize >= processer.contentLength) {
                    httpMsg.success = true;
                }
                if (httpMsg.success) {
                    QLog.d(TAG_GROUP_OR_DISCUSS, 2, "[group_file][down][result] success  ,localPath:" + localPath + ",serverPath:" + serverPath + ",msgTime:" + msgTime + ",msgId:" + sId);
                    break;
                }
                // The address just used is marked as failed before the retry decision is made.
                FMTSrvAddrProvider.getInstance().reportFailedAddress(FMTSrvAddrProvider.FMTSrvAddrType.SRV_GROUP_DOWN, actualUrl);
                RichMediaStrategy.NetPolicy policy = RichMediaStrategy.getPolicy(BaseApplication.getContext());
                // The decision takes the HTTP error code, the attempt number and the milliseconds
                // since the first send.
                if (RichMediaStrategy.testRetryAndDoSleep(policy, httpMsg.errorCode, trycount, System.currentTimeMillis() - beginTime, true, 0)) {
                    trycount++;
                } else {
                    retry = false;
                }
            }
            // When every attempt fails, the HTTP codes are copied into the step info and thrown as
            // the download error.
            if (!httpMsg.success) {
                stepTransInfo.serverCode = httpMsg.serverCode;
                stepTransInfo.errorCode = httpMsg.errorCode;
                stepTransInfo.errorMsg = httpMsg.errorMsg;
                throw new FileDownloadFailedException(httpMsg.errorCode, httpMsg.detailCode, httpMsg.errorMsg, false);
            }
            stepTransInfo.success = httpMsg.success;
            stepTransInfo.endTime = System.currentTimeMillis();
            stepTransInfo.bytesWritten = processer.bytesRead;
            stepTransInfo.totalSize = processer.contentLength;
            // The report type depends on group or discussion and on thumbnail or full size; the
            // URL reported is the final one, or the original URL if none was built.
            String reportType = isTroup ? (isThumb ? "dim.group_thumbpic_down" : "dim.group_pic_down") : (isThumb ? "dim.discuss_thumbpic_down" : "dim.discuss_pic_down");
            String reportAction = isTroup ? "actGroupPicDownloadV1" : "actDiscussPicDown";
            ReportData reportData = new ReportData(peerUin, reportType, reportAction, file, actualUrl == null ? serverPath : actualUrl);
            reportData.msgTime = msgTime;
            reportResult(reportData, true, (int) (SystemClock.uptimeMillis() - startDownTime), 0, "", startBaseInfo, stepTransInfo);
        } catch (Exception e) {
            int errorCode;
            long detailCode = 0;
            boolean needReport = true;
            String errDetail = null;
            if (e instanceof FileDownloadFailedException) {
                FileDownloadFailedException failedEx = (FileDownloadFailedException) e;
                errorCode = failedEx.errorCode;
                detailCode = failedEx.detailCode;
                needReport = failedEx.report;
                errDetail = failedEx.getMessage();
            } else if (e instanceof AccountNotMatchException) {
                needReport = false;
                errorCode = 9001;
            } else {
                errorCode = 9001;
            }
            if (errorCode == 9001) {
                errDetail = getExceptionMessage(e);
            }
            // Only the step that was running gets the failure data; a failure in INIT is reported
            // with whatever step infos are still null.
            if (step == Step.CONVERT_URL) {
                startBaseInfo.success = false;
                startBaseInfo.endTime = System.currentTimeMillis();
                startBaseInfo.errorCode = errorCode;
                startBaseInfo.detailCode = detailCode;
                startBaseInfo.errorMsg = errDetail;
            } else if (step == Step.DOWNLOAD_FILE) {
                stepTransInfo.success = false;
                stepTransInfo.endTime = System.currentTimeMillis();
                stepTransInfo.tryCount = trycount;
                stepTransInfo.errorCode = errorCode;
                stepTransInfo.detailCode = detailCode;
                stepTransInfo.errorMsg = errDetail;
            }
            if (needReport) {
                String reportType = isTroup ? (isThumb ? "dim.group_thumbpic_down" : "dim.group_pic_down") : (isThumb ? "dim.discuss_thumbpic_down" : "dim.discuss_pic_down");
                String reportAction = isTroup ? "actGroupPicDownloadV1" : "actDiscussPicDown";
                ReportData reportData = new ReportData(peerUin, reportType, reportAction, file, actualUrl == null ? serverPath : actualUrl);
                reportData.msgTime = msgTime;
                reportResult(reportData, false, (int) (SystemClock.uptimeMillis() - startDownTime), errorCode, errDetail, startBaseInfo, stepTransInfo);
            }
            StringBuilder logStrBuilder = new StringBuilder("[group_file][down][result] failed");
            logStrBuilder.append("msgId:").append(sId).append(",localPath:").append(localPath).append(",actualUrl:").append(actualUrl).append(",errorCode:").append(errorCode).append(",detailErrCode:").append(detailCode).append(",errmsg:").append(errDetail);
            QLog.e(TAG_GROUP_OR_DISCUSS, 2, logStrBuilder.toString(), e);
            // Rethrows the original exception, checked or not, so the caller sees it unchanged
            // after the logging and reporting.
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes a one-to-one chat image into outStream. A sent file or a saved received file is
     * copied when present. Otherwise the URL comes from the uuid, from an "http/" path, or from a
     * server request whose reply fills the observer. The download then retries with ranged
     * requests and, when pbOn is set, can move across the addresses in the reply.
     */
    protected void downloadC2CFile(URL url, Header[] headers, OutputStream outStream, URLDrawableHandler handler, boolean isThumb) {
        long startDownTime = SystemClock.uptimeMillis();
        String serverPath = url.toString();
        QLog.d("_C2C_FILE", "C2C Image download start, url:" + serverPath);
        String uuid = null;
        String sId = "-1";
        String myUin = null;
        String peerUin = null;
        long msgTime = -1;
        String actualUrl = null;
        Step step = Step.INIT;
        String file = url.getFile();
        String localPath = null;
        String ipstr = null;
        boolean isOtherTerm = false;
        int trycount = 1;
        // Counts URL requests; it becomes the URL step's try count when pbOn is set, and on any
        // failure during that step.
        int urlTryCount = 1;
        FileMsg.StepBaseInfo startBaseInfo = null;
        FileMsg.StepTransInfo startTransInfo = null;
        try {
            int length = headers.length;
            for (int i = 0; i < length; i++) {
                Header header = headers[i];
                if ("my_uin".equals(header.getName())) {
                    myUin = header.getValue();
                } else if ("peer_uin".equals(header.getName())) {
                    peerUin = header.getValue();
                } else if ("other_terim".equals(header.getName())) {
                    isOtherTerm = true;
                } else if ("file".equals(header.getName())) {
                    localPath = header.getValue();
                } else if ("msg_time".equals(header.getName())) {
                    msgTime = Long.parseLong(header.getValue());
                } else if ("msg_id".equals(header.getName())) {
                    sId = header.getValue();
                } else if ("server_path".endsWith(header.getName())) {
                    uuid = header.getValue();
                }
            }
            QLog.d("_C2C_FILE", 2, "[c2c_file][down][start]  ,localPath:" + localPath + ",serverPath:" + uuid + ",msgId:" + sId + ",msgTime:" + msgTime + ",url:" + url);
            QQAppInterface app = (QQAppInterface) this.application.getAppRuntime(myUin);
            MessageObserverImpl observer = new MessageObserverImpl();
            boolean hasUuid;
            // A uuid counts only when it is non-empty and is not the literal text "null".
            if (uuid != null && uuid.length() > 0 && !uuid.equals("null")) {
                hasUuid = true;
            } else {
                hasUuid = false;
            }
            boolean needConverUrl = true;
            // A "file" header marks a picture sent from this device; when it exists it is copied
            // with no network request.
            if (localPath != null) {
                File file2 = new File(localPath);
                if (file2.exists()) {
                    QLog.d("_C2C_FILE", 2, "file(send) exist, copy file from:" + localPath + ", url:" + serverPath + ",msgId=" + sId);
                    copyFromFile(outStream, file2, handler);
                    return;
                }
                // Falls back to the server only for a uuid that is not an http address, has at
                // least 37 characters and is not a local path; a 36-character uuid, for example,
                // ends with 9003.
                if (!hasUuid || uuid.toLowerCase().startsWith("http://") || uuid.length() < 37 || FileUtils.isLocalPath(uuid)) {
                    QLog.d("_C2C_FILE", 2, "file(send) not exist ,user delete?," + localPath + ", url:" + serverPath + ",uuid=" + uuid + ",msgId=" + sId);
                    throw new FileDownloadFailedException(9003, 0, "file(send) not exitst:" + file, false, false);
                }
                needConverUrl = true;
                QLog.d("_C2C_FILE", 2, "file(send) not exist ,user delete?," + localPath + ", url:" + serverPath + ",needConverUrl=true,uuid=" + uuid + ",msgId=" + sId);
            } else {
                // A received picture is looked up by the saved path after "file/", as on the group
                // path.
                if (file.startsWith("/file/") || file.startsWith("file/")) {
                    File file2 = new File(file.substring(file.indexOf("file/") + 5));
                    if (file2.exists()) {
                        QLog.d("_C2C_FILE", "file exist(receive), copy to cache, url:" + serverPath);
                        copyFromFile(outStream, file2, handler);
                        return;
                    }
                    if (!hasUuid) {
                        QLog.d("_C2C_FILE", 2, "file(receive) not exist ,user delete?," + localPath + ", url:" + serverPath + ",uuid=" + uuid + ",msgId=" + sId);
                        throw new FileDownloadFailedException(9003, 0, "file(receive) old data not exitst:" + file, false, false);
                    }
                    // An http uuid is already a download address; any other uuid still has to be
                    // converted by the server.
                    if (uuid.toLowerCase().startsWith("http://")) {
                        needConverUrl = false;
                        actualUrl = uuid;
                    } else {
                        needConverUrl = true;
                        actualUrl = null;
                    }
                    QLog.d("_C2C_FILE", 2, "file(receive) not exist ,user delete?," + localPath + ", url:" + serverPath + ",needConverUrl=" + needConverUrl + ",uuid=" + uuid + ",msgId=" + sId);
                }
                // Checked after the "file/" case, so an "http/" path decides the URL: the text
                // after the first "http/" is used and no conversion runs.
                if (file.startsWith("/http/") || file.startsWith("http/")) {
                    needConverUrl = false;
                    actualUrl = file.substring(file.indexOf("http/") + 5);
                    QLog.d("_C2C_FILE", 2, "receive .old http data:" + actualUrl + ",msgId=" + sId);
                }
            }
            // The server lookup uses the URL path unless a uuid was supplied, which takes its
            // place.
            if (needConverUrl) {
                String path = url.getPath();
                if (hasUuid) {
                    path = uuid;
                }
                QLog.d("_C2C_FILE", 2, "<--downloadC2CImage serverPath=" + path + ",msgId=" + sId);
                if (isOtherTerm) {
                    peerUin = myUin;
                }
                if (peerUin == null || myUin == null || msgTime == -1) {
                    StringBuffer errMsgSb = new StringBuffer("wrong argument(header) for C2C. ");
                    if (peerUin == null) {
                        errMsgSb.append(" peerUin is not set. ");
                    }
                    if (myUin == null) {
                        errMsgSb.append(" myUin is not set. ");
                    }
                    if (msgTime == -1) {
                        errMsgSb.append(" msgTime is not set. ");
                    }
                    throw new FileDownloadFailedException(9005, 0, errMsgSb.toString(), false);
                }
                if (app == null || !app.isLogin()) {
                    throw new FileDownloadFailedException(0, 0, "Account is logout", false, false);
                }
                if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
                    throw new FileDownloadFailedException(0, 0, "No alive Network.", false, false);
                }
                // The step info is created right before step changes, so the catch block only sees
                // CONVERT_URL with a non-null startBaseInfo.
                startBaseInfo = new FileMsg.StepBaseInfo();
                step = Step.CONVERT_URL;
                startBaseInfo.startTime = System.currentTimeMillis();
                urlTryCount = 1;
                // Leaves by break after a good reply or by an exception; with pbOn a retryable
                // retCode allows one repeat, so at most two requests are sent.
                while (true) {
                    QLog.i("_C2C_FILE", "stepUrl, CONVERT_URL @time:" + startBaseInfo.startTime + ",msgId=" + sId + ",urlTrycount=" + urlTryCount);
                    requestDownloadUrl(isThumb, sId, myUin, peerUin, app, observer, path);
                    // done is checked under the lock before waiting, so an early reply is not
                    // missed; the wait lasts at most 245000 ms.
                    synchronized (observer) {
                        if (!observer.done) {
                            observer.wait(245000);
                        }
                    }
                    if (pbOn) {
                        startBaseInfo.tryCount = urlTryCount;
                    } else {
                        startBaseInfo.tryCount = observer.ipIndex;
                    }
                    // This comes before the done check, so a legacy request that timed out with no
                    // address also ends as 9034.
                    if (!pbOn && observer.ipAddress == 0) {
                        throw new FileDownloadFailedException(9034, observer.errMsg, observer.errDetail, false);
                    }
                    if (!observer.done) {
                        throw new FileDownloadFailedException(9043, observer.errMsg, "should never occur.or msf has problems.", false);
                    }
                    if (pbOn && observer.retCode != 0) {
                        // shouldRetryByRetCode decides whether the server code allows a repeat; on
                        // the second request any non-zero code is thrown.
                        if (!BuddyTransfileProcessor.shouldRetryByRetCode(observer.retCode) || urlTryCount >= 2) {
                            throw new FileDownloadFailedException(observer.retCode, observer.errMsg, observer.errDetail, false);
                        }
                        QLog.d("_C2C_FILE", "download c2c server say retry.serverRetCode:" + observer.errMsg);
                        urlTryCount++;
                        // A new observer is needed because the old one already has done set, which
                        // would skip the wait for the repeated request.
                        observer = new MessageObserverImpl();
                        continue;
                    }
                    if (!observer.success) {
                        throw new FileDownloadFailedException(observer.retCode, observer.errMsg, "get url error.", false);
                    }
                    break;
                }
                if (pbOn) {
                    // Index 0 matches the starting value of ipSwitchCount in the download loop;
                    // ipstr stays null, so the report uses the file path instead of an address.
                    actualUrl = generatePbUrl(observer, 0);
                    ipstr = null;
                } else {
                    ipstr = PkgTools.int2IPNet(observer.ipAddress);
                    actualUrl = "http://" + ipstr + "/?ver=2&rkey=" + observer.downUrl;
                    if (isThumb) {
                        actualUrl = actualUrl + IMG_THUMB_EXTENSION;
                    }
                }
                QLog.d("_C2C_FILE", "<--downloadC2CImage actualUrl=" + actualUrl + ",msgId=" + sId);
                startBaseInfo.endTime = System.currentTimeMillis();
                startBaseInfo.success = true;
                QLog.i("_C2C_FILE", "stepUrl success @time:" + startBaseInfo.endTime + ",msgId=" + sId);
            } else if (isThumb) {
                // A URL taken directly from the uuid or path only gets the thumbnail suffix added.
                actualUrl = actualUrl + IMG_THUMB_EXTENSION;
            }
            startTransInfo = new FileMsg.StepTransInfo();
            step = Step.DOWNLOAD_FILE;
            startTransInfo.startTime = System.currentTimeMillis();
            QLog.i("_C2C_FILE", "stepTrans, DOWNLOAD_FILE @time:" + startTransInfo.startTime + ",msgId=" + sId);
            ImageDownloaderProcesser processer = new ImageDownloaderProcesser(outStream, handler);
            DownloaderHttpMsg httpMsg = new DownloaderHttpMsg(actualUrl, null, processer, true);
            httpMsg.setRequestProperty("Net-type", NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1 ? "wifi" : "gprs");
            httpMsg.setPriority(5);
            httpMsg.setNeedNotify(true);
            httpMsg.threadNum = 1;
            httpMsg.resumable = 0;
            httpMsg.setRequestProperty("Accept-Encoding", "identity");
            long beginTime = System.currentTimeMillis();
            boolean retry = true;
            // Index into the reply's address list, starting at 0 to match the URL built from the
            // first address.
            int ipSwitchCount = 0;
            int transferedSize = 0;
            trycount = 1;
            while (retry) {
                // Resumes from the bytes already read, e.g. "bytes=4096-" after 4096 bytes; the
                // flags below are reset so an earlier attempt cannot decide this one.
                httpMsg.setRequestProperty("Range", "bytes=" + transferedSize + "-");
                processer.writeFailed = false;
                httpMsg.success = false;
                httpMsg.noCache = false;
                app.getHttpCommunicator().sendMsg(httpMsg, null, true);
                transferedSize = processer.bytesRead;
                if (processer.writeFailed) {
                    startTransInfo.serverCode = httpMsg.serverCode;
                    throw new FileDownloadFailedException(9003, 0, "write to Cache failed", false);
                }
                // Reaching contentLength counts as success even when httpMsg did not flag it; a
                // contentLength of 0 or less never forces this.
                if (processer.contentLength > 0 && transferedSize >= processer.contentLength) {
                    httpMsg.success = true;
                }
                if (httpMsg.success) {
                    QLog.d("_C2C_FILE", "<--downloadC2CImage msg.successed msgid=" + sId + ",url=" + url.toString() + ",actualUrl=" + actualUrl);
                    break;
                }
                RichMediaStrategy.NetPolicy policy = RichMediaStrategy.getPolicy(BaseApplication.getContext());
                if (RichMediaStrategy.testRetryAndDoSleep(policy, httpMsg.errorCode, trycount, System.currentTimeMillis() - beginTime, false, 0)) {
                    trycount++;
                    // on connection errors switch to the next server address
                    if (pbOn && (httpMsg.errorCode == 9014 || httpMsg.errorCode == 9016 || httpMsg.errorCode == 9021)) {
                        // With three addresses the index moves 0, 1, 2, 0, and the same message is
                        // pointed at the new address.
                        ipSwitchCount = nextIpIndex(observer, ipSwitchCount);
                        httpMsg.setUrl(generatePbUrl(observer, ipSwitchCount));
                    }
                } else {
                    retry = false;
                }
            }
            // When every attempt fails, the HTTP codes go into the step info and are thrown as the
            // download error.
            if (!httpMsg.success) {
                startTransInfo.serverCode = httpMsg.serverCode;
                startTransInfo.errorCode = httpMsg.errorCode;
                startTransInfo.detailCode = httpMsg.detailCode;
                startTransInfo.errorMsg = httpMsg.errorMsg;
                throw new FileDownloadFailedException(httpMsg.errorCode, httpMsg.detailCode, httpMsg.errorMsg, false);
            }
            startTransInfo.success = httpMsg.success;
            startTransInfo.endTime = System.currentTimeMillis();
            startTransInfo.bytesWritten = processer.bytesRead;
            startTransInfo.totalSize = processer.contentLength;
            QLog.d("_C2C_FILE", 2, "[c2c_file][down][result] success  ,localPath:" + localPath + ",serverPath:" + uuid + ",msgId:" + sId);
            // The legacy path reports the server address in place of the file path; the URL
            // reported falls back to the original when none was built.
            ReportData reportData = new ReportData(peerUin, isThumb ? "dim.buddy_thumbpic_down" : "dim.buddy_pic_down", "actC2CPicDownloadV1", ipstr == null ? file : ipstr, actualUrl == null ? serverPath : actualUrl);
            reportData.msgTime = msgTime;
            reportResult(reportData, true, (int) (SystemClock.uptimeMillis() - startDownTime), 0, "", startBaseInfo, startTransInfo);
        } catch (Exception e) {
            String errDetail = null;
            int errorCode;
            long detailCode;
            boolean needReport;
            // FileDownloadFailedException keeps its code, detail, report flag and message;
            // AccountNotMatchException becomes 9001 without a report; any other exception becomes
            // 9001 with a report.
            if (e instanceof FileDownloadFailedException) {
                FileDownloadFailedException failedEx = (FileDownloadFailedException) e;
                errorCode = failedEx.errorCode;
                detailCode = failedEx.detailCode;
                needReport = failedEx.report;
                errDetail = failedEx.getMessage();
            } else if (e instanceof AccountNotMatchException) {
                errorCode = 9001;
                detailCode = 0;
                needReport = false;
            } else {
                errorCode = 9001;
                detailCode = 0;
                needReport = true;
            }
            if (errorCode == 9001) {
                errDetail = getExceptionMessage(e);
            }
            if (step == Step.CONVERT_URL) {
                startBaseInfo.success = false;
                startBaseInfo.endTime = System.currentTimeMillis();
                // The URL step's try count is overwritten with the number of URL requests actually
                // sent.
                startBaseInfo.tryCount = urlTryCount;
                startBaseInfo.errorCode = errorCode;
                startBaseInfo.detailCode = detailCode;
                startBaseInfo.errorMsg = errDetail;
            } else if (step == Step.DOWNLOAD_FILE) {
                startTransInfo.success = false;
                startTransInfo.endTime = System.currentTimeMillis();
                startTransInfo.tryCount = trycount;
                startTransInfo.errorCode = errorCode;
                startTransInfo.detailCode = detailCode;
                startTransInfo.errorMsg = errDetail;
            }
            if (needReport) {
                ReportData reportData = new ReportData(peerUin, isThumb ? "dim.buddy_thumbpic_down" : "dim.buddy_pic_down", "actC2CPicDownloadV1", ipstr == null ? file : ipstr, actualUrl == null ? serverPath : actualUrl);
                reportData.msgTime = msgTime;
                reportResult(reportData, false, (int) (SystemClock.uptimeMillis() - startDownTime), errorCode, errDetail, startBaseInfo, startTransInfo);
            }
            StringBuilder logStrBuilder = new StringBuilder("[c2c_file][down][result] failed");
            logStrBuilder.append("msgId:").append(sId).append(",localPath:").append(localPath).append(",actualUrl:").append(actualUrl).append(",errorCode:").append(errorCode).append(",detailErrCode：").append(detailCode).append(",errmsg:").append(errDetail);
            QLog.e("_C2C_FILE", 2, logStrBuilder.toString(), e);
            // Rethrows the original exception unchanged after the logging and reporting.
            throw sneakyThrow(e);
        }
    }

    /**
     * Both branches deliver the reply to the same observer that the caller waits on; only the
     * protobuf branch looks up the stored message for its storage source.
     */
    private void requestDownloadUrl(boolean isThumb, String sId, String myUin, String peerUin, QQAppInterface app, MessageObserverImpl observer, String serverPath) {
        if (pbOn) {
            sendPbDownloadRequest(app, isThumb, myUin, peerUin, serverPath, observer, getStorageSource(sId, peerUin, app));
        } else {
            app.getMessageHandler().downloadPhoto(myUin, peerUin, serverPath, observer);
        }
    }

    private String getStorageSource(String sId, String peerUin, QQAppInterface app) {
        String storageSource = null;
        MessageRecord msgRecord = app.getMessageFacade().queryMessage(peerUin, 0, Long.valueOf(sId).longValue());
        if (msgRecord != null) {
            String msg = msgRecord.msg;
            if (!(msg == null || msg.length() <= 0 || msg.charAt(0) != '\u0016')) {
                String[] strs = msg.split("\\|");
                if (!(strs == null || strs.length < 7)) {
                    storageSource = strs[6];
                }
            }
        } else {
            QLog.w("_C2C_FILE", "can't find the msgrecord");
        }
        QLog.d("_C2C_FILE", "storageSource:" + storageSource);
        return storageSource;
    }

    @Override
    public boolean useDiskCache() {
        // Always true, so images fetched by this downloader are kept in the disk cache.
        return true;
    }

    /**
     * Returns the value of the "pic=" parameter after the first '?': "x?a=1&pic=abc.jpg" gives
     * "abc.jpg". If several are present the last one wins; null comes back when there is no '?',
     * when '?' is the last character, or when no pic parameter exists.
     */
    private String parseFileNameFromUrl(String url) {
        String ret = null;
        if (!(url == null || url.length() <= 0 || !url.contains("?"))) {
            int start = url.indexOf("?");
            if (start >= 0 && start < url.length() - 1) {
                String[] params = url.substring(start + 1).split("\\&");
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].startsWith("pic=")) {
                            ret = params[i].substring("pic=".length());
                            QLog.d(TAG_GROUP_OR_DISCUSS, "ParseFileNameFromUrl ok! url: " + ret);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The pattern removes the scheme, host and the slash after it, so the result begins with addr
     * exactly as it is stored in the list; a null or empty entry leaves the URL unchanged.
     */
    private String replaceDomainWithIp(String url, ArrayList<String> ipList, int trycount) {
        if (ipList == null || ipList.size() == 0) {
            return url;
        }
        String addr = (String) ipList.get(trycount % ipList.size());
        if (addr == null || addr.length() <= 0) {
            QLog.e(TAG_GROUP_OR_DISCUSS, 2, "replaceDomainWithIp error,addr = " + null + ",ret = " + url);
            return url;
        }
        String ret = url.replaceFirst("http://[^/\\s]*/", addr);
        QLog.d(TAG_GROUP_OR_DISCUSS, "replaceDomainWithIp success,ret = " + ret);
        return ret;
    }

    /**
     * Builds a request context with uin type 0 and the uuid as UTF-8 bytes, turns it into a
     * ReqBody, and sends eight messages to "LongConn.OffPicDown" as one batch under a single
     * sequence number. A uuid that could not be encoded ends with 9006.
     */
    private void sendPbDownloadRequest(QQAppInterface app, boolean isThumb, String srcUin, String dstUin, String serverPath, MessageObserverImpl observer, String storageSource) {
        BuddyTransfileProcessor$Request uiReq = new BuddyTransfileProcessor$Request();
        uiReq.srcUin = srcUin;
        uiReq.dstUin = dstUin;
        uiReq.uinType = 0;
        uiReq.isThumb = isThumb;
        try {
            uiReq.uuidBytes = serverPath.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            QLog.e("_C2C_FILE", "serverPath convert error");
            uiReq.uuidBytes = null;
        }
        BuddyTransfileProcessor$TranCtxt pbReqParam = new BuddyTransfileProcessor$TranCtxt();
        pbReqParam.request = uiReq;
        // This is the request just stored on the context; the check catches uuidBytes left null
        // after the encoding failure.
        BuddyTransfileProcessor$Request request = pbReqParam.request;
        if (request == null || request.uuidBytes == null) {
            throw new FileDownloadFailedException(9006, 0, "pb req real url,param Illegal", false);
        }
        QLog.d("_C2C_FILE", "pb req real url,uiReq=" + request);
        ReqBody pbObject = buildGetImgUrlBody(pbReqParam, storageSource);
        byte[] reqContent = pbObject.toByteArray();
        QLog.d("_C2C_FILE", pbObject.toString());
        // All eight messages share the same context, body, payload bytes and observer.
        BuddyTransfileProcessor$MyToServiceMsg[] tosvcMsg = new BuddyTransfileProcessor$MyToServiceMsg[8];
        for (int i = 0; i < 8; i++) {
            BuddyTransfileProcessor$MyToServiceMsg myToServiceMsg = new BuddyTransfileProcessor$MyToServiceMsg("mobileqq.service", request.srcUin, "LongConn.OffPicDown");
            myToServiceMsg.extras.put("attr_tranctxt", pbReqParam);
            myToServiceMsg.extras.put("attr_pbobj", pbObject);
            myToServiceMsg.observer = observer;
            myToServiceMsg.putWupBuffer(reqContent);
            tosvcMsg[i] = myToServiceMsg;
        }
        app.getMessageHandler().sendMsgBatch(MobileQQService.seq++, tosvcMsg, observer);
    }

    /**
     * Fills one GetImgUrlReq from the request context and wraps it in a ReqBody with sub command
     * 2. The client type, build version and platform type are fixed values; the storage type comes
     * from storageSource.
     */
    private ReqBody buildGetImgUrlBody(BuddyTransfileProcessor$TranCtxt pbOutParam, String storageSource) {
        int commandId = 1;
        // sendPbDownloadRequest always sets uin type 0, so isGroup is false for every body built
        // there.
        boolean isGroup = pbOutParam.request.uinType == 1;
        BuddyTransfileProcessor$InnerRequest pbInnerParam = pbOutParam.innerRequest;
        BuddyTransfileProcessor$Request uiReq2 = pbOutParam.request;
        GetImgUrlReq pbSubObject = new GetImgUrlReq();
        pbSubObject.setDstUin(Long.parseLong(pbOutParam.request.dstUin));
        pbSubObject.setSrcUin(Long.parseLong(pbOutParam.request.srcUin));
        pbSubObject.setIsGroup(isGroup);
        pbSubObject.setUuid(ByteStringMicro.copyFrom(uiReq2.uuidBytes));
        pbSubObject.setClientType(5);
        pbSubObject.setBuildVersion(9);
        if (StorageFtn.equals(storageSource)) {
            pbSubObject.setStorageType(2);
        } else if (StoragePicPlatform.equals(storageSource)) {
            pbSubObject.setStorageType(1);
        } else {
            pbSubObject.setStorageType(255);
        }
        pbSubObject.setPlatformType(1);
        // A thumbnail asks for download size 4 with command 1; a full image asks for size 16 with
        // command 2.
        int downLoadSize = uiReq2.isThumb ? 4 : 16;
        if (!uiReq2.isThumb) {
            commandId = 2;
        }
        pbSubObject.setDownloadSize(downLoadSize).setCommandId(commandId);
        ReqBody pbObject = new ReqBody();
        pbObject.setSubCmd(2);
        pbObject.addGetImgUrlReq(pbSubObject);
        // The body is also stored on the context's inner request, the same context attached to
        // each message as "attr_tranctxt".
        pbInnerParam.data = pbObject;
        return pbObject;
    }

    public String generatePbUrl(MessageObserverImpl observer, int ipIndex) {
        String result = "";
        try {
            boolean isAddressOk;
            if (observer.ipList == null || observer.ipList.size() <= 0) {
                isAddressOk = true;
            } else {
                isAddressOk = false;
            }
            StringBuilder url = new StringBuilder();
            url.append("http://");
            if (isAddressOk) {
                url.append(observer.downUrl);
            } else {
                // Masking with 0xffffffffL reads the stored int as unsigned, so a negative value
                // still maps into 0 to 4294967295 before int2IPNet formats it.
                long intIP = ((Integer) observer.ipList.get(ipIndex)).intValue() & 0xffffffffL;
                long intPort = ((Integer) observer.portList.get(ipIndex)).intValue();
                url.append(PkgTools.int2IPNet(intIP));
                url.append(":");
                url.append(String.valueOf(intPort));
            }
            url.append(observer.urlSuffix);
            result = url.toString();
            QLog.d("_C2C_FILE", "<--generatePbUrl url=" + result + ",ipIndex=" + ipIndex);
        } catch (Exception e) {
            e.printStackTrace();
            QLog.e("_C2C_FILE", 2, "getUrlFailed observer.downUrl=" + observer.downUrl);
            result = "";
        }
        return result;
    }

    /**
     * Moves to the next entry and wraps to 0 at the end of the list: with three entries, 2 becomes
     * 0. With a null list the index just increases by one.
     */
    public int nextIpIndex(MessageObserverImpl observer, int currentIpIndex) {
        int ipIndex = currentIpIndex + 1;
        if (!(observer.ipList == null || ipIndex < observer.ipList.size())) {
            ipIndex = 0;
        }
        QLog.d("ChatImageDownloader", "ipIndex from " + currentIpIndex + " to " + ipIndex);
        return ipIndex;
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception leaves here without a
        // throws clause; the RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler sees that the path ends.
        throw (T) thrown;
    }
}
