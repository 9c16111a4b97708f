package com.tencent.module;

import com.tecent.module.compiler.KeepNotProguard;

/** Registers the avatar module under "CmShow", as the other modules' configs do. */
@KeepNotProguard
public final class CmShow$$Config {

    static Module_CmShow delegate;

    public static void initModuleDelegate() {
        delegate = new Module_CmShow();
        IModule.delegates.put("CmShow", delegate);
        delegate.init();
    }
}
