/*
 * Hosts the comment recording screen. On creation it sets a title-less layout, makes the fragment
 * container visible and places a new QZoneCommentRecordFragment in it, keeping a reference. A back
 * press is handled normally unless that fragment reports it is intercepting it.
 */
package com.tencent.mobileqq.activity.voice.translate.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.voice.translate.view.QQRecordFragment;
import com.tencent.qqlite.modules.qzone.R;

public class QZoneVoiceTranslatedToTextActivity extends BaseActivity {
    private View container;
    private FragmentManager fragmentManager;

    private QQRecordFragment recordFragment;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        // Layout must be set before initViews, which looks up views inside it.
        setContentView(R.layout.c);
        initViews();
        return true;
    }

    private void initViews() {
        findContainer();
        showRecordFragment();
    }

    private void findContainer() {
        container = findViewById(R.id.M);
    }

    /**
     * 启动录音面板
     */
    private void showRecordFragment() {
        fragmentManager = getFragmentManager();
        container.setVisibility(View.VISIBLE);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        QZoneCommentRecordFragment fragment = new QZoneCommentRecordFragment();
        recordFragment = fragment;
        // replace removes any fragment already in the container, so only this one is shown.
        ft.replace(com.tencent.qqlite.R.id.fm, fragment);
        ft.commit();
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        // Called with the intent, it removes the window title before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void doOnBackPressed() {
        // Back goes through the default handling when no fragment exists or the fragment does not
        // intercept; otherwise it is left to the fragment.
        if (recordFragment == null) {
            super.doOnBackPressed();
        } else if (!recordFragment.isInterceptingBack()) {
            super.doOnBackPressed();
        }
    }
}
