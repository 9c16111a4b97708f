package unnamed;

import android.content.Intent;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;

/**
 * The troop or friend of the options screen changed: its info and members are shown again; once
 * the troop is gone from the list (quit or disbanded), the screen leaves for the conversations.
 */
public class FriendListChangeObserver2 extends FriendListObserver {
    private final ChatOptionActivity activity;

    public FriendListChangeObserver2(ChatOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        if (activity.chatType == 1 && ((FriendManager) activity.app.getManager("FRIEND_MANAGER")).findTroopInfo(activity.chatUin) == null) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab_index", 0).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        }
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (isSuccess && activity.chatType == 1 && activity.chatUin.equals(troopUin)) {
            activity.bindTroopInfo(null);
        }
    }

    @Override
    protected void onUpdateTroopInfoList(boolean isSuccess, ArrayList troops) {
        if (isSuccess && activity.chatType == 1) {
            activity.bindTroopInfo(null);
        }
    }

    @Override
    protected void onUpdateTroopMemberCard(boolean isSuccess, ArrayList cards) {
        activity.postRefresh();
    }

    @Override
    protected void onModifyTroopMemberCard(boolean isSuccess, ArrayList cards, boolean fromPush) {
        if (!fromPush) {
            activity.showToast(0, isSuccess ? "修改成功" : "修改失败");
        }
        activity.postRefresh();
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (isSuccess) {
            activity.postRefresh();
        }
    }
}
