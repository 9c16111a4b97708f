/*
 * Routes QQAcademy module events to a Module_QQAcademy delegate. The constructor subscribes this
 * observer to event types 1 through 10 of module_event_type_qqacademy and keeps the delegate,
 * which must be a Module_QQAcademy or the cast throws. onEventPostThread unpacks the arguments
 * each type needs from Event.Params, calls the matching delegate method and, for queries, stores
 * the answer in event.result for the poster to read. onEventUIThread checks the same module but
 * handles no type, and unregisterAll hands this observer to IModule.removeObserver.
 */
package com.tencent.module;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;

import tencent.im.s2c.msgtype0x210.submsgtype0x134.submsgtype0x134;

public class Module_QQAcademy$$Observers extends ModuleObserver implements IObserver.main, IObserver.post {

    private Module_QQAcademy academy;

    public Module_QQAcademy$$Observers(IModule delegate) {

        log("Module_QQAcademy$Observers", "initialize");

        // These ten type numbers match the ten cases handled in onEventPostThread.
        IModule.addObserver(this, "module_event_type_qqacademy", 4);
        IModule.addObserver(this, "module_event_type_qqacademy", 6);
        IModule.addObserver(this, "module_event_type_qqacademy", 8);
        IModule.addObserver(this, "module_event_type_qqacademy", 10);
        IModule.addObserver(this, "module_event_type_qqacademy", 1);
        IModule.addObserver(this, "module_event_type_qqacademy", 7);
        IModule.addObserver(this, "module_event_type_qqacademy", 9);
        IModule.addObserver(this, "module_event_type_qqacademy", 5);
        IModule.addObserver(this, "module_event_type_qqacademy", 3);
        IModule.addObserver(this, "module_event_type_qqacademy", 2);

        academy = (Module_QQAcademy) delegate;
    }

    @Override
    public void onEventPostThread(Event event) {

        log("Module_QQAcademy$Observers", "onEventPostThread");

        // Events without Event.Params, null included, are dropped before any type is checked, even
        // types that need no arguments, such as 4 or 9.
        if (!(event.params instanceof Event.Params)) {
            return;
        }

        Event.Params param = (Event.Params) event.params;

        if ("module_event_type_qqacademy".equals(event.moduleType.getName())) {
            // A type outside 1 to 10 falls through the switch and leaves event.result unchanged.
            switch (event.type) {
                case 1: {
                    log("Module_QQAcademy$Observers", "event_type=1");
                    submsgtype0x134.MsgBody body = (submsgtype0x134.MsgBody) param.getObject("body");
                    academy.handlePushBody(body);
                    break;
                }
                case 2: {
                    log("Module_QQAcademy$Observers", "event_type=2");
                    QQAppInterface app = (QQAppInterface) param.getObject("app");
                    String appName = param.getString("appName");
                    // The result is the extracted app path or null; see extractArkApp.
                    event.result = academy.extractArkApp(app, appName);
                    break;
                }
                case 3: {
                    log("Module_QQAcademy$Observers", "event_type=3");
                    String toAppName = param.getString("toAppName");
                    String view = param.getString("view");
                    String data = param.getString("data");
                    // The result tells whether the requested app matches the name stored for the
                    // current account.
                    event.result = academy.handleAppLaunch(toAppName, view, data);
                    break;
                }
                case 4: {
                    log("Module_QQAcademy$Observers", "event_type=4");
                    academy.refreshActivityData();
                    break;
                }
                case 5: {
                    log("Module_QQAcademy$Observers", "event_type=5");
                    // Primitive answers are boxed into event.result, e.g. a Boolean for type 5 and
                    // an Integer for type 7.
                    event.result = academy.isActivityRunning();
                    break;
                }
                case 6: {
                    log("Module_QQAcademy$Observers", "event_type=6");
                    event.result = academy.getAppInfo();
                    break;
                }
                case 7: {
                    log("Module_QQAcademy$Observers", "event_type=7");
                    event.result = academy.getActivityCount();
                    break;
                }
                case 8: {
                    log("Module_QQAcademy$Observers", "event_type=8");
                    QQAppInterface app = (QQAppInterface) param.getObject("app");
                    // The force flag becomes the appPath argument of refreshDataCodec, which
                    // clears the loaded daily state before calling checkUpdate.
                    boolean force = param.getBoolean("force");
                    academy.refreshDataCodec(app, force);
                    break;
                }
                case 9: {
                    log("Module_QQAcademy$Observers", "event_type=9");
                    // The result is null when no daily info is held.
                    event.result = academy.getDailyInfoJson();
                    break;
                }
                case 10: {
                    log("Module_QQAcademy$Observers", "event_type=10");
                    QQAppInterface app = (QQAppInterface) param.getObject("app");
                    // This does nothing once the daily configuration has loaded since the last
                    // refreshDataCodec.
                    academy.requestDailyConfig(app);
                    break;
                }
            }
        }
    }

    @Override
    public void onEventUIThread(Event event) {

        log("Module_QQAcademy$Observers", "onEventUIThread");

        if (!(event.params instanceof Event.Params)) {
            return;
        }

        Event.Params param = (Event.Params) event.params;

        // No UI-thread cases exist, so events delivered here only produce the log line.
        if ("module_event_type_qqacademy".equals(event.moduleType.getName())) {
            switch (event.type) {
            }
        }
    }

    @Override
    public void unregisterAll() {
        IModule.removeObserver(this);
    }
}
