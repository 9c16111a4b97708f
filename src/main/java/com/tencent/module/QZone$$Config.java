/*
 * Creates a Module_QZone, stores it in the static field and registers it under QZone in
 * IModule.delegates before init runs.
 */
package com.tencent.module;

import com.tecent.module.compiler.KeepNotProguard;

@KeepNotProguard
public final class QZone$$Config {

    static Module_QZone delegate;

    public static void initModuleDelegate() {
        delegate = new Module_QZone();
        IModule.delegates.put("QZone", delegate);
        delegate.init();
    }
}
