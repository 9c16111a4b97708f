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
    private final ChatOptionActivity a;

    public FriendListChangeObserver2(ChatOptionActivity a) {
        this.a = a;
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        if (a.chatType == 1 && ((FriendManager) a.app.getManager("FRIEND_MANAGER")).findTroopInfo(a.chatUin) == null) {
            if (a.progressDialog != null) {
                a.progressDialog.dismiss();
            }
            a.startActivity(new Intent(a, MainActivity.class).putExtra("tab_index", 0).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            a.finish();
        }
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) {
        if (isSuccess && a.chatType == 1 && a.chatUin.equals(troopUin)) {
            a.bindTroopInfo(null);
        }
    }

    @Override
    protected void onUpdateTroopInfoList(boolean isSuccess, ArrayList troops) {
        if (isSuccess && a.chatType == 1) {
            a.bindTroopInfo(null);
        }
    }

    @Override
    protected void onUpdateTroopMemberCard(boolean isSuccess, ArrayList cards) {
        a.postRefresh();
    }

    @Override
    protected void onModifyTroopMemberCard(boolean isSuccess, ArrayList cards, boolean fromPush) {
        if (!fromPush) {
            a.showToast(0, isSuccess ? "修改成功" : "修改失败");
        }
        a.postRefresh();
    }

    @Override
    protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
        if (isSuccess) {
            a.postRefresh();
        }
    }
}
