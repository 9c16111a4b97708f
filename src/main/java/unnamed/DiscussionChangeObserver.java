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
    private final ChatOptionActivity activity;

    public DiscussionChangeObserver(ChatOptionActivity activity) {
        this.activity = activity;
    }

    private boolean isThis(String uin) {
        return activity.chatType == 3000 && activity.chatUin != null && activity.chatUin.equals(uin);
    }

    private void showName() {
        activity.refreshDiscussionName();
        if (activity.titleNameView != null) {
            activity.titleNameView.setText(activity.chatName);
        }
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess) {
        if (activity.chatType == 3000 && ((FriendManager) activity.app.getManager("FRIEND_MANAGER")).findDiscussionInfo(activity.chatUin) == null) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab_index", 0).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        }
    }

    @Override
    protected void onUpdateDiscussionInfo(boolean isSuccess, String discussionUin) {
        if (isThis(discussionUin)) {
            showName();
            ChatOptionActivity.reloadDiscussionMembers(activity, activity.chatUin);
        }
    }

    @Override
    protected void onUpdateDiscussionMember(boolean isSuccess, String discussionUin) {
        if (isThis(discussionUin)) {
            ChatOptionActivity.reloadDiscussionMembers(activity, activity.chatUin);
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
        if (activity.shareAnimation != null) {
            activity.shareAnimation.stop();
        }
        if (isSuccess && url != null) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(url);
            ChatOptionActivity.sCopyBtnCount++;
            activity.showToast(0, activity.getString(R.string.copied));
        } else {
            activity.showToast(0, "获取讨论组链接失败");
        }
    }
}
