package unnamed;

import com.tencent.qqlite.activity.Conversation;

import mqq.observer.AccountObserver;

/** The account signed in again: the conversation tab loads its data; a failed sign-in ends its loading. */
public class AccountObserverImpl extends AccountObserver {
    private final Conversation conversation;

    public AccountObserverImpl(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onLoginSuccess(String account) {
        conversation.onAccountAvailable();
    }

    @Override
    protected void onLoginFailed(String account, String message, String detail, int code) {
        conversation.updateLoadingState();
    }
}
