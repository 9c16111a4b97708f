package unnamed;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;

/**
 * Waits for the friend infos that a notification asked for because it had no name to show
 * (getNotifyName): each answer frees its uin, and a message notification of that friend is shown
 * again, quietly, with the name. Removes itself when no answer is awaited any more.
 */
public class FriendListObserverImpl extends FriendListObserver {
    private final QQAppInterface app;

    public FriendListObserverImpl(QQAppInterface app) {
        this.app = app;
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (uin == null || !app.notifiedUins.remove(uin)) {
            return;
        }
        if (app.notifiedUins.isEmpty()) {
            app.removeObserver(this);
        }
        QQMessageFacade facade = app.getMessageFacade();
        QQMessageFacade.Message last = facade == null ? null : facade.getLastMessage();
        if (isSuccess && last != null && uin.equals(last.frienduin) && app.isWorkInBackground()) {
            app.showReadedMsgNotification(last);
        }
    }
}
