/*
 * Builds the fragment's view in a fixed order that subclasses fill in: create the root view, bind
 * its child views, then load data. It also offers a back-press hook that returns false unless a
 * subclass overrides it.
 */
package com.tencent.mobileqq.voice.translate.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);

        // initViews runs before initData, so data loading can rely on the views being bound
        // already.
        initViews(contentView);
        initData();

        return contentView;
    }

    public boolean isInterceptingBack() {
        return false;
    }

    /** The back press is kept (isInterceptingBack): the activity does not handle it. */
    public boolean allowsBackPress() {
        // Returns whatever isInterceptingBack gives, so false unless a subclass overrides one of
        // the two methods.
        return isInterceptingBack();
    }

    /**
     * 子类实现此方法创建根View
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * 子类实现此方法初始化Views
     */
    public abstract void initViews(View contentView);

    /**
     * 子类实现此方法初始化数据
     */
    public abstract void initData();

}
