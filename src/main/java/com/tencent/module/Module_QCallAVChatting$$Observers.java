package com.tencent.module;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;

/**
 * Routes "module_event_type_qcallavchatting" events to Module_QCallAVChatting on the post thread:
 * 1 whether a call goes on (isCallSupported), 2 call a friend (startCall with context, uin,
 * nickName, bitmap, onlyAudio).
 */
public class Module_QCallAVChatting$$Observers extends ModuleObserver implements IObserver.post {
    private final Module_QCallAVChatting module;

    public Module_QCallAVChatting$$Observers(IModule delegate) {
        log("Module_QCallAVChatting$Observers", "initialize");
        IModule.addObserver(this, "module_event_type_qcallavchatting", 1);
        IModule.addObserver(this, "module_event_type_qcallavchatting", 2);
        module = (Module_QCallAVChatting) delegate;
    }

    @Override
    public void onEventPostThread(Event event) {
        if (!(event.params instanceof Event.Params) || !"module_event_type_qcallavchatting".equals(event.moduleType.getName())) {
            return;
        }
        Event.Params param = (Event.Params) event.params;
        switch (event.type) {
        case 1:
            event.result = module.isCallSupported();
            break;
        case 2:
            module.startCall((Context) param.getObject("context"), param.getString("uin"), param.getString("nickName"),
                    (Bitmap) param.getObject("bitmap"), param.getBoolean("onlyAudio"));
            break;
        }
    }

    @Override
    public void unregisterAll() {
        IModule.removeObserver(this);
    }
}
