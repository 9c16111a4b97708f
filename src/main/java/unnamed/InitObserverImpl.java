package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.QQInitObserver;

/**
 * The start of the account reports its steps: the conversation tab reloads its list and its
 * loading state; the main screen shows the unread count.
 */
public class InitObserverImpl extends QQInitObserver {
    private final Conversation conversation;
    private final MainActivity activity;

    public InitObserverImpl(Conversation conversation) {
        this.conversation = conversation;
        this.activity = null;
    }

    public InitObserverImpl(MainActivity activity) {
        this.conversation = null;
        this.activity = activity;
    }

    private void changed() {
        if (conversation != null) {
            conversation.updateLoadingState();
            conversation.scheduleRefresh();
        } else {
            activity.mainHandler.sendEmptyMessage(MainActivity.ACTION_SHOW_TAB_NOTIFY_CONV);
        }
    }

    @Override
    protected void onAccountChecked(boolean isLoggedIn) {
        changed();
    }

    @Override
    protected void onListLoaded(int step, boolean isSuccess, int listKind) {
        changed();
    }

    @Override
    protected void onStepFinished(int step, boolean isSuccess) {
        changed();
    }
}
