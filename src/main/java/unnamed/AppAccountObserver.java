package unnamed;

import com.tencent.qqlite.app.QQAppInterface;

import mqq.observer.AccountObserver;

/** When the runtime's account has signed in, it goes online with the status it keeps (applyOnlineStatus). */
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
        }
    }
}
