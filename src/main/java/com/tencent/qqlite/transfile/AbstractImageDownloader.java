package com.tencent.qqlite.transfile;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.image.ProtocolDownloader;
import com.tencent.image.URLDrawableHandler;
import com.tencent.image.Utils;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.statistics.StatisticCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Base of the app's image downloaders for the URLDrawable schemes (chatimg, lbsimg, ...): the
 * application they work for, a log tag, and copying a file that is already local.
 */
public abstract class AbstractImageDownloader implements ProtocolDownloader {
    protected BaseApplicationImpl application;
    protected String tag;

    /** Copies the local file into the stream, with progress; reports a failure to the handler. */
    protected void copyFromFile(OutputStream outStream, File file, URLDrawableHandler handler) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            Utils.copy(in, outStream, file.length(), handler);
        } catch (IOException e) {
            handler.onFileDownloadFailed(9301);
            throw e;
        } finally {
            in.close();
        }
    }

    /** The exception's class and message, and its cause's, for error reports. */
    public static String getExceptionMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        String msg = e.getClass().getSimpleName() + ": " + e.getMessage();
        Throwable cause = e.getCause();
        return cause == null || cause == e ? msg : msg + " caused by " + getExceptionMessage(cause);
    }

    /**
     * Reports a picture download: its outcome, cost (ms) and size, and, when it failed, its code,
     * message and the step it failed in.
     */
    protected void reportResult(ReportData data, boolean success, int cost, int errorCode, String errMsg, FileMsg.StepBaseInfo urlStep, FileMsg.StepTransInfo transStep) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("param_peerUin", String.valueOf(data.peerUin));
        params.put("param_url", String.valueOf(data.url));
        params.put("param_msgTime", String.valueOf(data.msgTime));
        if (!success) {
            params.put("param_FailCode", String.valueOf(errorCode));
            params.put("param_errorDesc", String.valueOf(errMsg));
            params.put("param_step", transStep != null ? "download" : urlStep != null ? "url" : "init");
        }
        if (urlStep != null) {
            params.put("param_urlTryCount", String.valueOf(urlStep.tryCount));
        }
        long size = transStep != null ? transStep.bytesWritten : 0;
        StatisticCollector.getInstance(BaseApplication.getContext()).collectPerformance(null, data.action, success, cost, size, params, data.type);
    }
}
