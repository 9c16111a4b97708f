package com.tencent.module;

import android.app.Activity;
import android.content.Intent;

import com.tecent.module.compiler.ModuleDelegate;
import com.tencent.mobileqq.activity.cmshow.CmShowActionActivity;
import com.tencent.mobileqq.activity.cmshow.CmShowActivity;

/**
 * The avatar module: its screen is the avatar home (CmShowActivity); the intent it makes opens the
 * action list, which the chat's control tab hands the chat's session to.
 */
@ModuleDelegate
public class Module_CmShow extends IModule {

    public static Module_CmShow getInstance() {
        return Module_CmShow$Module_CmShowHolder.instance;
    }

    @Override
    public Intent createIntent(Activity context, Object[] params) {
        return new Intent(context, CmShowActionActivity.class);
    }

    @Override
    public Class getActivityClass() {
        return CmShowActivity.class;
    }
}
