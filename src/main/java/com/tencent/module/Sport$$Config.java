/*
 * Creates a Module_Sport, stores it in the static field and registers it under Sport in
 * IModule.delegates before init runs.
 */
package com.tencent.module;

import com.tecent.module.compiler.KeepNotProguard;

@KeepNotProguard
public final class Sport$$Config {

    static Module_Sport delegate;

    public static void initModuleDelegate() {
        delegate = new Module_Sport();
        IModule.delegates.put("Sport", delegate);
        delegate.init();
    }
}
