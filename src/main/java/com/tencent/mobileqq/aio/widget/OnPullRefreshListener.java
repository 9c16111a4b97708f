package com.tencent.mobileqq.aio.widget;

/** Told when a pull on a RefreshViewBase is released past its refresh row. */
public interface OnPullRefreshListener {
    void onPullDownToRefresh(RefreshViewBase refreshView);

    void onPullUpToRefresh(RefreshViewBase refreshView);
}
