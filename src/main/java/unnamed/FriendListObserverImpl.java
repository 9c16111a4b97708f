package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity;
import com.tencent.extension.util.QRUtils;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;

/**
 * Waits for the friend infos that a notification asked for because it had no name to show
 * (getNotifyName): each answer frees its uin, and a message notification of that friend is shown
 * again, quietly, with the name. Removes itself when no answer is awaited any more.
 * For the scanner it tells the user how the friend request sent from a scanned card went.
 */
public class FriendListObserverImpl extends FriendListObserver {
    private final QQAppInterface app;
    private final ScanerActivity scaner;

    public FriendListObserverImpl(QQAppInterface app) {
        this.app = app;
        this.scaner = null;
    }

    public FriendListObserverImpl(ScanerActivity scaner) {
        this.app = null;
        this.scaner = scaner;
    }

    @Override
    protected void onAddFriend(boolean isSuccess, String uin) {
        if (scaner != null) {
            QRUtils.showQQToast(scaner, isSuccess ? 2 : 1, isSuccess ? R.string.add_friend_done : R.string.add_friend_failed);
        }
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (app == null || uin == null || !app.notifiedUins.remove(uin)) {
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
