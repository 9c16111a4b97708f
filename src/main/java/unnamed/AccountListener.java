package unnamed;

import com.tencent.qqlite.activity.TroopSeedActivity;

import mqq.observer.AccountObserver;

/** The web key of the account came: the troop creation page opens with it; without one the page shows its error. */
public class AccountListener extends AccountObserver {
    private final TroopSeedActivity activity;

    public AccountListener(TroopSeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetVKey(boolean isSuccess, String vkey) {
        if (activity.accountObserver != this) {
            return;
        }
        if (isSuccess) {
            activity.loadUrl(String.format(TroopSeedActivity.URL_FOR_CREATE_TROOP, vkey, activity.app.getCurrentAccountUin()));
        } else {
            activity.showErrorView(true);
        }
    }
}
