package com.tencent.qqwearservice.sender;

import com.tencent.qqwearservice.protocols.Protocol;

/**
 * 用于处理请求状态的回调
 * 
 */
public interface RequestListener {

    /**
     * 请求验证，返回true时请求才会继续，被取消的请求必定不会调用onSuccess和onError方法。
     *
     *  @param req 进入请求处理流程/环境的请求。
     *  @return 返回true标示请求或流程/环境有效
     */
    public boolean isRequestValid(Protocol req);

    /**
     * 当成功收到响应时的回调。
     * @param response 发送成功的请求。
     */
    public void onSuccess(Protocol response);

    /**
     * 有请求发生错误时的回调。
     * 
     * @param req
     * @param errorType 错误
     * @param errMessage 错误消息，可能为空
     */
    public void onError(Protocol req, ErrorType errorType, String errMessage);

    /**
     * 当回复类命令成功收到手表反馈时的回调。
     * 
     * @param response 来自手表反馈对象。
     */
    public void onReceive(Protocol response);
}
