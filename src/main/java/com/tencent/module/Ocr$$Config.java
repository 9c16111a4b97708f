package com.tencent.module;

import com.tecent.module.compiler.KeepNotProguard;

/** Registers Module_Ocr under "Ocr", as the other modules' configs register theirs. */
@KeepNotProguard
public final class Ocr$$Config {

    static Module_Ocr delegate;

    public static void initModuleDelegate() {
        delegate = new Module_Ocr();
        IModule.delegates.put("Ocr", delegate);
        delegate.init();
    }
}
