package unnamed;

import com.tencent.qqlite.app.QQAppInterface;

import mqq.observer.AccountObserver;

/** When the runtime's account has signed in, its server config and message sync start. */
public class AppAccountObserver extends AccountObserver {
    private final QQAppInterface app;

    public AppAccountObserver(QQAppInterface app) {
        this.app = app;
    }

    @Override
    protected void onLoginSuccess(String account) {
        super.onLoginSuccess(account);
        if (account == null || account.equals(app.getAccount())) {
            app.checkAndInitServer();
        }
    }
}
