/*
 * Hosts a record view inside a fragment and routes recognized text back onto the UI thread.
 * createContentView gets the activity and its app, then builds the record view through the
 * overridable createRecordView using the subclass's record mode. The record view's container
 * becomes the fragment's root. Text that arrives through onText is wrapped in a UiTextRunnable and
 * run on the activity's UI thread, where it reaches the subclass's onRecordText. Destroying the
 * view releases the record view and clears the container.
 */
package com.tencent.mobileqq.voice.translate.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.qqrecord.BaseRecordView;
import com.tencent.mobileqq.qqrecord.BaseRecordView$RecordListener;
import com.tencent.mobileqq.qqrecord.RecordView;

public abstract class QQRecordFragment extends BaseFragment implements BaseRecordView$RecordListener {
    /**
     * 翻译视图的父容器
     */
    protected ViewGroup recordContainer;

    /**
     * 声音录制视图
     */
    protected BaseRecordView recordView;

    protected QQAppInterface app;
    public BaseActivity activity;
    public Handler handler;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        activity = (BaseActivity) getActivity();
        app = activity.app;
        // Created during onCreateView, so the handler is bound to the looper of the UI thread.
        handler = new Handler();
        this.recordView = createRecordView(activity, getRecordMode());
        initRecordView(activity);

        return recordContainer;
    }

    /**
     * 创建 RecordView
     */
    public BaseRecordView createRecordView(BaseActivity activity, int recordMode) {
        return new RecordView(activity, recordMode);
    }

    /**
     * 从RecordView取得recordContainer
     */
    public void initRecordView(Context context) {
        // Keeps an existing container. onDestroyView sets it to null, so the next view creation
        // fetches it again.
        if (recordContainer != null) return;
        recordContainer = recordView.getContainer();
    }

    @Override
    public void initViews(View contentView) {
        recordView.setRecordListener(this);
    }

    protected abstract int getRecordMode();

    /** The same string resource, under the name the contact search's fragment gives it. */
    protected int getTitleResId() {
        return getRecordMode();
    }

    protected abstract void onRecordText(String text);

    @Override
    public void onText(String text) {
        activity.runOnUiThread(new UiTextRunnable(this, text));
    }


    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recordView != null) recordView.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recordView.release();
        recordContainer = null;
    }
}
