package unnamed;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Added when the app comes back to the foreground: once the friends' online states have been
 * fetched again, the status push is registered anew, and the observer removes itself.
 */
public class StatusObserver extends FriendListObserver {
    private final QQAppInterface app;

    public StatusObserver(QQAppInterface app) {
        this.app = app;
    }

    private void onStatesFetched(boolean isSuccess) {
        app.removeObserver(this);
        if (isSuccess) {
            app.postStatusPushDelayed(true, 0L);
        }
    }

    @Override
    protected void onUpdateOnlineFriend(boolean isSuccess, String[] uins) {
        onStatesFetched(isSuccess);
    }

    @Override
    protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
        if (isComplete) {
            onStatesFetched(isSuccess);
        }
    }
}
