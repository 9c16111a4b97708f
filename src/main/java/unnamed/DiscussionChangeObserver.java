package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.model.FriendManager;

/**
 * The discussion of the options screen changed: its name and members are shown again; once it is
 * gone from the list (quit), the screen leaves for the conversations. Its share link is copied.
 */
public class DiscussionChangeObserver extends DiscussionObserver {
    private final ChatOptionActivity a;

    public DiscussionChangeObserver(ChatOptionActivity a) {
        this.a = a;
    }

    private boolean isThis(String uin) {
        return a.chatType == 3000 && a.chatUin != null && a.chatUin.equals(uin);
    }

    private void showName() {
        a.refreshDiscussionName();
        if (a.titleNameView != null) {
            a.titleNameView.setText(a.chatName);
        }
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess) {
        if (a.chatType == 3000 && ((FriendManager) a.app.getManager("FRIEND_MANAGER")).findDiscussionInfo(a.chatUin) == null) {
            if (a.progressDialog != null) {
                a.progressDialog.dismiss();
            }
            a.startActivity(new Intent(a, MainActivity.class).putExtra("tab_index", 0).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            a.finish();
        }
    }

    @Override
    protected void onUpdateDiscussionInfo(boolean isSuccess, String discussionUin) {
        if (isThis(discussionUin)) {
            showName();
            ChatOptionActivity.reloadDiscussionMembers(a, a.chatUin);
        }
    }

    @Override
    protected void onUpdateDiscussionMember(boolean isSuccess, String discussionUin) {
        if (isThis(discussionUin)) {
            ChatOptionActivity.reloadDiscussionMembers(a, a.chatUin);
        }
    }

    @Override
    protected void onChangeDiscussionName(boolean isSuccess, String discussionUin, String name) {
        if (isThis(discussionUin)) {
            showName();
        }
    }

    @Override
    protected void onGetShareUrl(boolean isSuccess, String discussionUin, String url) {
        if (a.shareAnimation != null) {
            a.shareAnimation.stop();
        }
        if (isSuccess && url != null) {
            ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setText(url);
            ChatOptionActivity.sCopyBtnCount++;
            a.showToast(0, a.getString(R.string.copied));
        } else {
            a.showToast(0, "获取讨论组链接失败");
        }
    }
}
