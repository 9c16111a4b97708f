/*
 * Delegate for the sport feature. It names SportMainActivity as its screen, builds no intent,
 * starts praised-message loading, and creates step-service and sport-manager objects on request.
 * Each factory method returns a fresh object only for its one type number and null otherwise, so
 * callers must handle null.
 */
package com.tencent.module;

import android.app.Activity;
import android.content.Intent;

import com.tecent.module.compiler.ModuleDelegate;
import com.tencent.mobileqq.activity.sport.model.data.SportNewPraisedMessageHttpManager;
import com.tencent.mobileqq.activity.sport.view.SportMainActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.sport.SportManager;
import com.tencent.mobileqq.sport.StepServiceAsync;
import com.tencent.module.compiler.WatchEvent;

@ModuleDelegate
@WatchEvent
public class Module_Sport extends IModule {

    public static Module_Sport getInstance() {
        return Module_Sport$Module_SportHolder.instance;
    }

    @Override
    public Intent createIntent(Activity context, Object[] params) {
        return null;
    }

    @Override
    public Class getActivityClass() {
        return SportMainActivity.class;
    }

    @WatchEvent
    public void fetchPraisedMessages(QQAppInterface app) {
        // The outcome is reported as sport event type 2 by Module_Sport$LikeCountConsumer.
        SportNewPraisedMessageHttpManager.getInstance().loadPraisedMessages(app, new Module_Sport$LikeCountConsumer(this));
    }

    @WatchEvent
    public StepServiceAsync createStepService(Integer type) {
        // The Integer is unboxed for the comparison, so null throws NullPointerException; each
        // call with 46 creates a new instance.
        if (type == 46)
            return new StepServiceAsync();
        return null;
    }

    @WatchEvent
    public SportManager createSportManager(QQAppInterface app, Integer type) {
        // Same pattern with 59; app is passed to the SportManager constructor, and a new instance
        // is made each time.
        if (type == 59)
            return new SportManager(app);
        return null;
    }
}
