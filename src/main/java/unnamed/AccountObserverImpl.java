package unnamed;

import com.tencent.qqlite.activity.Conversation;

import mqq.observer.AccountObserver;

/** The account signed in again: the conversation tab loads its data; a failed sign-in ends its loading. */
public class AccountObserverImpl extends AccountObserver {
    private final Conversation c;

    public AccountObserverImpl(Conversation c) {
        this.c = c;
    }

    @Override
    protected void onLoginSuccess(String account) {
        c.onAccountAvailable();
    }

    @Override
    protected void onLoginFailed(String account, String message, String detail, int code) {
        c.updateLoadingState();
    }
}
