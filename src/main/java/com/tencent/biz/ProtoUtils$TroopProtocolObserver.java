/*
 * Receives a network result through onReceive, optionally moves handling to a worker thread, and
 * gives the subclass a result code plus payload through onDataReceived. With parseMode 1 the
 * Bundle's "data" bytes are parsed as an OIDB SSO package and only its body buffer is delivered.
 * With parseMode 2 the raw bytes are delivered unchanged. parseMode, callbackRef and runInline are
 * public fields that callers set before a response arrives.
 */
package com.tencent.biz;

import android.os.Bundle;

import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.lang.ref.WeakReference;

import mqq.observer.BusinessObserver;

import tencent.im.oidb.oidb_sso$OIDBSSOPkg;

/**
 * 本抽象类内部 会处理 自行解析的部分，并把 最后的 业务包 传给回调接口
 */
public abstract class ProtoUtils$TroopProtocolObserver implements BusinessObserver {

    public int parseMode = PARSE_MODE_V2;
    public WeakReference callbackRef = new WeakReference(null);
    public boolean runInline = true;// 为false时在子线程中执行解析

    private static final int PARSE_MODE_NONE = 2;// 不需要解析,直接将byte[] data传给回调接口。
    private static final int PARSE_MODE_V2 = 1;// 需要解析出oidb_sso包，传给回调接口的data是oidb body buffer(byte[])

    @Override
    public void onReceive(final int type, final boolean success, final Bundle data) {
        
        // When runInline is true, onDataReceived runs on whatever thread delivered onReceive.
        // Otherwise it runs on a ThreadManager sub thread, so subclasses must not assume a
        // particular thread.
        if (runInline)
            handleResponse(type, success, data);
        else {
            ThreadManager.runOnSubThread(new Runnable() {

                public void run() {
                    handleResponse(type, success, data);
                }
            });
        }
    }

    /**
     * Every failure path reports null data with result -1, or with the server's nonzero result
     * code, and the original Bundle is always passed through.
     */
    private void handleResponse(final int type, final boolean success, final Bundle data) {
        if (!success) {
            onDataReceived(-1, null, data);
            return;
        }
        byte[] buffer = data.getByteArray("data");

        // The raw bytes are passed as they are, so data is null here if the Bundle had no "data"
        // entry.
        if (parseMode == PARSE_MODE_NONE) {//直接回调
            onDataReceived(0, buffer, data);
        } else if (parseMode == PARSE_MODE_V2) {//解析，并做一些校验
            oidb_sso$OIDBSSOPkg pkg = new oidb_sso$OIDBSSOPkg();
            try {
                // Bytes that fail to parse are reported as -1 with null data.
                pkg.mergeFrom(buffer);
            } catch (InvalidProtocolBufferMicroException e) {
                onDataReceived(-1, null, data);
                return;
            }

            // A nonzero server result is passed through as the code. For example, a result of 5
            // becomes onDataReceived(5, null, data).
            if (pkg.uint32_result.get() != 0) {
                onDataReceived(pkg.uint32_result.get(), null, data);
                return;
            }
            if (pkg == null) {
                onDataReceived(-1, null, data);
                return;
            }

            if (!pkg.uint32_result.has()) {
                onDataReceived(-1, null, data);
                return;
            }

            if (!pkg.bytes_bodybuffer.has()) {
                onDataReceived(-1, null, data);
                return;
            } else if (pkg.bytes_bodybuffer.get() == null) {
                onDataReceived(-1, null, data);
                return;
            } else {
                // The result passed here is always 0, because nonzero results returned earlier.
                onDataReceived(pkg.uint32_result.get(), pkg.bytes_bodybuffer.get().toByteArray(), data);
            }
        }
    }

    public abstract void onDataReceived(int result, byte[] data, Bundle parseBundle);

}
