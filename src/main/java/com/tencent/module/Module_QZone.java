/*
 * Delegate for QZone. It builds the publishing intent for QZoneActivity, hooks a handler into the
 * feed alert service, reads alert counts, and hands text plus images to the write service as a
 * shuoshuo post. Each call goes to a service singleton, and this class keeps no state of its own.
 */
package com.tencent.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.syteria.app.QZoneFeedAlertService;
import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tecent.module.compiler.ModuleDelegate;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.module.compiler.WatchEvent;

import java.util.List;

@ModuleDelegate
@WatchEvent
public class Module_QZone extends IModule {

    public static Module_QZone getInstance() {
        return Module_QZone$Module_QZoneHolder.instance;
    }

    @Override
    public Intent createIntent(Activity context, Object[] params) {
        // params[0] and params[1] must be Strings, text then image; other types throw
        // ClassCastException.
        String text = (String) params[0];
        String image = (String) params[1];

        Intent intent = new Intent(context, QZoneActivity.class);
        intent.putExtra("publish_text", text);
        intent.putExtra("publish_image", image);

        return intent;
    }

    @Override
    public Class getActivityClass() {
        return QZoneActivity.class;
    }

    @WatchEvent
    public void registerFeedAlert() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        QZoneFeedAlertService.getInstance().registerHandler(new Handler(), 11);
    }

    @WatchEvent
    public Object[] getFeedAlertCounts() {
        int friendAlertCount = QZoneFeedAlertService.getInstance().getAlertCount(2);
        int myAlertCount = QZoneFeedAlertService.getInstance().getAlertCount(1);
        // Index 0 holds the count for 2 and index 1 the count for 1, both boxed as Integer.
        return new Object[]{friendAlertCount, myAlertCount};
    }

    @WatchEvent
    public void publishShuoShuo(String content, List images) {
        QzoneShuoShuoParams params = new QzoneShuoShuoParams();
        params.content = content;
        params.images = images;
        QZoneWriteOperationService publish = QZoneWriteOperationService.getInstance();
        publish.publishShuoshuo(params);
    }

    @WatchEvent
    public String getAliasActivityName() {
        return "com.tencent.qqlite.modules.qzone.QzoneAliaActivity";
    }
}
