/*
 * Creates a Module_QCallAVChatting, stores it in the static field and registers it in
 * IModule.delegates under QCallAVChatting before calling init. Each call replaces the field with a
 * new instance.
 */
package com.tencent.module;

import com.tecent.module.compiler.KeepNotProguard;

@KeepNotProguard
public final class QCallAVChatting$$Config {

    static Module_QCallAVChatting delegate;

    public static void initModuleDelegate() {
        delegate = new Module_QCallAVChatting();
        IModule.delegates.put("QCallAVChatting", delegate);
        delegate.init();
    }
}
