package unnamed;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** The own signature or face changed: the profile shows it; a finished face upload lets the face be changed again. */
public class DetailProfileFriendListObserver extends FriendListObserver {
    private final DetailProfileActivity activity;

    public DetailProfileFriendListObserver(DetailProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChangeSignature(boolean isSuccess, String signature) {
        if (isSuccess) {
            activity.signature = signature;
        }
        activity.setSignature(activity.signature);
    }

    @Override
    protected void onUpdateCustomHead(boolean isSuccess, String uin) {
        if (uin != null && uin.equals(activity.app.getCurrentAccountUin())) {
            activity.setAvatarEnabled(true);
            activity.updateAvatar(activity.avatarType);
        }
    }
}
