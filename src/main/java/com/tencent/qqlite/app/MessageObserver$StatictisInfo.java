/*
 * Holds a request's result code, retry count and detail reason, which defaults to
 * NO_DETAIL_REASON, for the observer callbacks.
 */
package com.tencent.qqlite.app;

public class MessageObserver$StatictisInfo {
    public int resultCode = 1000;
    public int retryCount = 0;
    public static final long NO_DETAIL_REASON = Long.MAX_VALUE;
    public static final long DETAIL_REASON_UNKNOWN = 2139062142L;// 未知原因
    public static final long DETAIL_REASON_DECODE_FAIL = 2139062143L;// 解码失败
    public long detailReason = NO_DETAIL_REASON;
}
