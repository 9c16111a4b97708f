package unnamed;

import android.widget.CompoundButton;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.app.FriendsManagerImp;

/** Moves the contact out of (checked) or into (unchecked) the -1002 group; the switch shows whether it is outside. */
public class FriendGroupToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final ChatOptionActivity activity;

    public FriendGroupToggleListener(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FriendsManagerImp fm = (FriendsManagerImp) activity.app.getManager("FRIEND_MANAGER");
        Friends friend = fm.findFriend(activity.chatUin);
        if (friend != null) {
            friend.groupid = isChecked ? 0 : -1002;
            fm.updateFriend(friend);
        }
    }
}
