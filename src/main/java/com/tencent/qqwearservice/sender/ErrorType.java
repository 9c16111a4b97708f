/*
 * Error kinds passed to RequestListener.onError; PutDataTask chooses one from a numeric connection
 * code or put-status code.
 */
package com.tencent.qqwearservice.sender;

public enum ErrorType {

    /**
     * 请求被取消
     */
    Canceled,
    /**
     * 请求处理被中断
     */
    Interrupted,
    /**
     * 请求处理超时
     */
    Timeout,
    /**
     * 服务端异常返回
     */
    ServiceError,
    /**
     * 请求未送达
     */
    NetworkError,
    /**
     * 其他错误
     */
    Error
}
