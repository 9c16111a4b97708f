/*
 * Picture-save view that gives the save flow the adapter's context and the app interface held in
 * its field. The context is obtained through WeakReferenceFactory.create and cast back to Context.
 */
package com.tencent.mobileqq.activity.qzone;

import android.content.Context;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.util.WeakReferenceFactory;
import com.tencent.mobileqq.utils.file.PicSaveView;

class QZoneViewPagerAdapter$ImageSaveView extends PicSaveView {
    QZoneViewPagerAdapter adapter;
    QQAppInterface appInterface;

    @Override
    public Context getContext() {
        // adapter must be set before the save flow asks for a context.
        return (Context) WeakReferenceFactory.create(adapter.context);
    }

    @Override
    public QQAppInterface getAppInterface() {
        return appInterface;
    }
}
