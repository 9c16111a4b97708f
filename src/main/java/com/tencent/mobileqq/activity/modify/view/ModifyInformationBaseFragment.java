/*
 * Template for the modify pages' fragments: onCreateView builds the view through createView,
 * passes it to initViews, and only then runs initData, so data setup comes after the controls are
 * wired.
 */
package com.tencent.mobileqq.activity.modify.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ModifyInformationBaseFragment extends Fragment {

    private long lastUpdateTime = 0L;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The abstract hooks are package-private, so only subclasses in this package can implement
        // them.
        View view = createView(inflater, container);
        initViews(view);
        initData();
        return view;
    }

    /**
     * 创建视图
     *
     * @param inflater  布局填充器
     * @param container 布局的容器
     * @return 返回当前Fragment的主视图
     */
    abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化界面上的控件的点击事件、长按事件等
     *
     * @param view 当前Fragment的主视图，需要根据它来完成初始化工作
     * @attention 这个方法必须在onCreateView -> createView方法执行之后才能执行
     */
    abstract void initViews(View view);

    /**
     * 初始化页面内容
     */
    abstract void initData();
}
