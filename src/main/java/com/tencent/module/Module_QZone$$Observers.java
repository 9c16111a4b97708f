package com.tencent.module;

import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;

/**
 * Routes "module_event_type_qzone" events to Module_QZone on the post thread: 1 registers the
 * feed alerts, 2 answers the alert counts (friends' feeds, own feeds) as the event's result.
 */
public class Module_QZone$$Observers extends ModuleObserver implements IObserver.post {
    private final Module_QZone qzone;

    public Module_QZone$$Observers(IModule delegate) {
        log("Module_QZone$Observers", "initialize");
        IModule.addObserver(this, "module_event_type_qzone", 1);
        IModule.addObserver(this, "module_event_type_qzone", 2);
        qzone = (Module_QZone) delegate;
    }

    @Override
    public void onEventPostThread(Event event) {
        if (!"module_event_type_qzone".equals(event.moduleType.getName())) {
            return;
        }
        switch (event.type) {
            case 1:
                qzone.registerFeedAlert();
                break;
            case 2:
                event.result = qzone.getFeedAlertCounts();
                break;
        }
    }

    @Override
    public void unregisterAll() {
        IModule.removeObserver(this);
    }
}
