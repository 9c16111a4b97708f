package com.tencent.mobileqq.wearable.callback;

/**
 * 手表端回调监控基类.
 * 
 */
public abstract class BaseListener {

}
