package unnamed;

import com.tencent.qqlite.app.FriendsManagerImp;

import mqq.observer.AccountObserver;

/** When the account has signed in, the friend manager loads its friends, troops and discussions. */
public class FriendsAccountObserver extends AccountObserver {
    private final FriendsManagerImp manager;

    public FriendsAccountObserver(FriendsManagerImp manager) {
        this.manager = manager;
    }

    @Override
    protected void onLoginSuccess(String account) {
        super.onLoginSuccess(account);
        manager.reloadFriendCache();
        manager.refreshTroopCache();
        manager.reloadDiscussionCache();
    }
}
