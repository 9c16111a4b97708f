/*
 * The load states of the recent list: loading, loaded, empty or failed.
 */
package com.tencent.mobileqq.activity.conversation;

enum LoadState {
    /**
     * 加载中.
     */
    Loading,

    /**
     * 完成加载.
     */
    Done,

    /**
     * 空数据.
     */
    Empty,

    /**
     * 加载失败.
     */
    Fail;
}
