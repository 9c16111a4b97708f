package unnamed;

import com.tencent.module.IModule;
import com.tencent.module.event.Event;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.observer.AccountObserver;

/**
 * When the runtime's account has signed in, it goes online with the status it keeps
 * (applyOnlineStatus), and the academy module hears of the account (event 8): its codec goes on
 * this runtime's packets and the account's activity is fetched.
 */
public class AppAccountObserver extends AccountObserver {
    private final QQAppInterface app;

    public AppAccountObserver(QQAppInterface app) {
        this.app = app;
    }

    @Override
    protected void onLoginSuccess(String account) {
        super.onLoginSuccess(account);
        if (account == null || account.equals(app.getAccount())) {
            app.applyOnlineStatus();
            if (IModule.getModule("QQAcademy") != null) {
                Event.Params params = new Event.Params();
                params.put("app", app);
                params.put("force", true);
                IModule.post("module_event_type_qqacademy", 8, params);
            }
        }
    }
}
