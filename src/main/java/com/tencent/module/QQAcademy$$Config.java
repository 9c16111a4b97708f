/*
 * Creates a Module_QQAcademy, stores it in the static field and registers it under QQAcademy in
 * IModule.delegates before init runs.
 */
package com.tencent.module;

import com.tecent.module.compiler.KeepNotProguard;

@KeepNotProguard
public final class QQAcademy$$Config {

    static Module_QQAcademy delegate;

    public static void initModuleDelegate() {
        delegate = new Module_QQAcademy();
        IModule.delegates.put("QQAcademy", delegate);
        delegate.init();
    }
}
