package com.tencent.module;

import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Routes "module_event_type_sport" events to Module_Sport, as Module_QQAcademy$$Observers does for
 * its module: type 1 (the find page's refresh, with "app") starts the account's step counting and
 * fetches the praised messages, whose like count comes back as type 2.
 */
public class Module_Sport$$Observers extends ModuleObserver implements IObserver.post {
    private final Module_Sport sport;

    public Module_Sport$$Observers(IModule delegate) {
        IModule.addObserver(this, "module_event_type_sport", 1);
        sport = (Module_Sport) delegate;
    }

    @Override
    public void onEventPostThread(Event event) {
        if (event.type == 1 && event.params instanceof Event.Params) {
            QQAppInterface app = (QQAppInterface) ((Event.Params) event.params).getObject("app");
            // the account's sport manager counts the device's steps from then on (made once)
            app.getManager(QQAppInterface.SPORT_MANAGER_ID);
            sport.fetchPraisedMessages(app);
        }
    }

    @Override
    public void unregisterAll() {
        IModule.removeObserver(this);
    }
}
