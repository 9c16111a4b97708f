package unnamed;

import com.tencent.qqlite.activity.TroopSeedActivity;

import mqq.observer.AccountObserver;

/** The web key of the account came: the troop creation page opens with it; without one the page shows its error. */
public class AccountListener extends AccountObserver {
    private final TroopSeedActivity a;

    public AccountListener(TroopSeedActivity a) {
        this.a = a;
    }

    @Override
    public void onGetVKey(boolean isSuccess, String vkey) {
        if (a.accountObserver != this) {
            return;
        }
        if (isSuccess) {
            a.loadUrl(String.format(TroopSeedActivity.URL_FOR_CREATE_TROOP, vkey, a.app.getCurrentAccountUin()));
        } else {
            a.showErrorView(true);
        }
    }
}
